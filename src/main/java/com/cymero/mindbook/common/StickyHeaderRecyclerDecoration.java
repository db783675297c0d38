/*
 * Each draw pass finds the adapter position of the topmost visible child and asks the listener for
 * the header position of its section. The listener binds that section's data into the one header
 * view this class holds, and may hide it. The view is then measured at the list's width and laid
 * out. Before drawing, the children are scanned for another header row that overlaps the pinned
 * header's bottom edge. The listener owns all section logic; this class only measures, places and
 * draws.
 */
package com.cymero.mindbook.common;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cymero.mindbook.R;

/**
 * Draws the header of the section at the top of the list pinned over it; the next header pushes
 * it up when it arrives.
 */
public class StickyHeaderRecyclerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Supplies the section mapping and the binding; it is called on every draw pass, so its
     * methods should be cheap.
     */
    private final StickyHeaderInterface mListener;
    /**
     * The header view is inflated once and never attached to the RecyclerView (attachToRoot is
     * false), so it is measured, laid out and drawn by hand here.
     */
    private final View mHeader;

    public StickyHeaderRecyclerDecoration(RecyclerView recyclerView, StickyHeaderInterface listener) {
        mListener = listener;
        mHeader = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.header_item, recyclerView, false);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Index 0 is the first child laid out, which is the topmost visible row; an empty list
        // draws nothing.
        View topChild = parent.getChildAt(0);
        if (topChild == null) {
            return;
        }
        int topPosition = parent.getChildAdapterPosition(topChild);
        // A child that is being removed or animated can have no adapter position, so nothing is
        // pinned on that frame.
        if (topPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = mListener.getHeaderPositionForItem(topPosition);
        // bindHeaderData hides the views for position 0 and never shows them again
        mHeader.setVisibility(View.VISIBLE);
        mHeader.findViewById(R.id.txtHeader).setVisibility(View.VISIBLE);
        mListener.bindHeaderData(mHeader, headerPosition);
        // The binder may leave the header hidden, as the comment above notes, and then nothing is
        // drawn.
        if (mHeader.getVisibility() != View.VISIBLE) {
            return;
        }

        // The width is exact at the list's width and the height is unspecified, so the header
        // takes its own wrap height. getChildMeasureSpec then removes the list's padding: a width
        // of 1080 with 16 px padding on each side gives a MATCH_PARENT header 1048 px.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
        mHeader.measure(ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), mHeader.getLayoutParams().width),
                ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), mHeader.getLayoutParams().height));
        // The header is placed at 0,0 because its position on screen comes only from the canvas
        // translation below.
        mHeader.layout(0, 0, mHeader.getMeasuredWidth(), mHeader.getMeasuredHeight());

        int bottom = mHeader.getBottom();
        int offset = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the first child that straddles the header's bottom edge is checked; the loop
            // stops there whether or not that child is a header.
            if (child.getBottom() > bottom && child.getTop() <= bottom) {
                int position = parent.getChildAdapterPosition(child);
                if (position != headerPosition && mListener.isHeader(position)) {
                    // The offset is negative and lifts the pinned header. Example: header height
                    // 120 and next header top at 80 give an offset of -40, so the drawn header
                    // ends exactly where the next one starts.
                    offset = child.getTop() - bottom;
                }
                break;
            }
        }

        // Save and restore keep the translation from shifting anything drawn after this
        // decoration.
        c.save();
        c.translate(parent.getPaddingLeft(), offset);
        mHeader.draw(c);
        c.restore();
    }

    /**
     * Callers implement this to map any item to its section header, bind a header, and tell header
     * rows apart from other rows.
     */
    public interface StickyHeaderInterface {
        int getHeaderPositionForItem(int itemPosition);

        void bindHeaderData(View header, int headerPosition);

        boolean isHeader(int itemPosition);
    }
}
