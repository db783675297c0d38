/*
 * Binds a list of Item objects to horizontal grid cells, each showing the item's title and an
 * image. A non-empty image string is loaded with Picasso, using R.drawable.user as both
 * placeholder and error image. A null or empty string loads that same drawable through Glide
 * instead.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.modelclass.Item;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GridInviteListAdapter extends RecyclerView.Adapter<GridInviteListAdapter.MyViewHolder> {

    Activity activity;
  ArrayList<Item> arrayList_contactlist;

    public GridInviteListAdapter(Activity activity, ArrayList<Item> arrayList) {
        this.activity = activity;
      this.arrayList_contactlist = arrayList;
    }

    /**
     * Each position is its own view type, so a holder bound to one position is never reused for a
     * different one.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public GridInviteListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_grid, parent, false);
        return new GridInviteListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GridInviteListAdapter.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList_contactlist.get(position).getTitle());

        // Null is checked before equals, so a null image takes the Glide branch instead of
        // throwing a NullPointerException.
        if (arrayList_contactlist.get(position).getImage() != null && !arrayList_contactlist.get(position).getImage().equals("")) {
            // Picasso shows the placeholder until the load finishes and swaps in the error
            // drawable if the string can't be loaded.
            Picasso.with(activity).load(arrayList_contactlist.get(position).getImage()).error(R.drawable.user).placeholder(R.drawable.user).into(((MyViewHolder) holder).imageItem);
        } else {
            Glide.with(activity)
                    .load(R.drawable.user)
                    .into(((MyViewHolder) holder).imageItem);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList_contactlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imageItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.item_text);
            imageItem = (ImageView)itemView.findViewById(R.id.item_image);

        }
    }
}
