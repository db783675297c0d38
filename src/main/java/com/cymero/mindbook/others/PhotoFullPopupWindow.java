/*
 * The constructor does all the work. It inflates the given layout full-screen, wires the close
 * view to dismiss, starts Glide loading imageUrl into the photo view, and then shows the popup
 * centred over the anchor's window.
 */
package com.cymero.mindbook.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cymero.mindbook.R;

/**
 * Full-screen image popup, shown as soon as it is created. The bitmap (if any) stays as the
 * placeholder while Glide loads the url.
 */
public class PhotoFullPopupWindow extends PopupWindow {

    public PhotoFullPopupWindow(Context context, int layout, View anchor, String imageUrl, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A focusable popup with a background drawable lets the back key dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        View view = getContentView();
        // The layout must contain iv_photo_close and iv_photo_full; otherwise findViewById returns
        // null and the constructor throws.
        view.findViewById(R.id.iv_photo_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView photo = (ImageView) view.findViewById(R.id.iv_photo_full);
        // A null bitmap means no placeholder, so the view shows nothing until Glide finishes.
        Glide.with(context).load(imageUrl)
                .apply(new RequestOptions().placeholder(bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap)))
                .into(photo);

        // The anchor must already be attached to a window, since showAtLocation uses its window
        // token.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
