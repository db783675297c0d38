/*
 * Binds a list of Item entries to horizontal grid cells, each showing a title and an avatar.
 * onBindViewHolder picks the avatar source. An address containing "googleusercontent" or
 * "graph.facebook.com" is loaded as is; other non-group images get Appconfig.profileimg in front;
 * groups, and items whose type is null, get Appconfig.chatimage in front. An empty image shows a
 * placeholder drawable. Tapping a loaded avatar opens PhotoFullPopupWindow with the same address
 * that was loaded.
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
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import java.util.ArrayList;

public class AddReminderAdapter extends RecyclerView.Adapter<AddReminderAdapter.MyViewHolder> {
    /**
     * This is the caller's list object, not a copy, so changes the caller makes appear after a
     * notify call.
     */
    ArrayList<Item> arrayList_contactlist;
    Activity activity;

    public AddReminderAdapter(Activity activity, ArrayList<Item> arrayList_contactlist) {
        this.activity = activity;
        this.arrayList_contactlist = arrayList_contactlist;
     }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is never reused at a different
        // position. The viewType argument of onCreateViewHolder is therefore the position.
        return position;
    }

    @NonNull
    @Override
    public AddReminderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Inflating against parent with attachToRoot false gives the cell its layout params, while
        // RecyclerView itself attaches the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_grid,parent,false);

        return new AddReminderAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder( @NonNull AddReminderAdapter.MyViewHolder holder, final int position) {
        holder.txtTitle.setText(arrayList_contactlist.get(position).getTitle());

        // Only a non-null, non-empty image name leads to a remote load; anything else drops to the
        // placeholders below.
        if (arrayList_contactlist.get(position).getImage() != null && !arrayList_contactlist.get(position).getImage().equals("")) {

            // A null type fails this test and falls to the chatimage branch, so it is treated like
            // a group.
            if (arrayList_contactlist.get(position).getType() != null && !arrayList_contactlist.get(position).getType().equalsIgnoreCase("group")) {

                // These hosts serve complete addresses, so the value is used without any prefix.
                if (arrayList_contactlist.get(position).getImage().contains("googleusercontent") ||
                        arrayList_contactlist.get(position).getImage().contains("graph.facebook.com")) {

                    Glide.with(activity).load(arrayList_contactlist.get(position).getImage()).into(holder.imageItem);
                    holder.imageItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // The list is read again at click time using the position captured
                                // at bind time.
                                PhotoFullPopupWindow subscriptionWindow =
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, arrayList_contactlist.get(position).getImage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Glide.with(activity).load(Appconfig.profileimg + arrayList_contactlist.get(position).getImage()).into(holder.imageItem);
                    holder.imageItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PhotoFullPopupWindow subscriptionWindow =
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, Appconfig.profileimg + arrayList_contactlist.get(position).getImage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

            } else {
                // For example, a group item with image "g.png" loads Appconfig.chatimage +
                // "g.png".
                Glide.with(activity).load(Appconfig.chatimage + arrayList_contactlist.get(position).getImage()).into(holder.imageItem);
                holder.imageItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PhotoFullPopupWindow subscriptionWindow =
                                    new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, Appconfig.chatimage + arrayList_contactlist.get(position).getImage(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // Non-group items get the user drawable; groups and null types get menugroup. These
            // branches set no tap listener.
            if (arrayList_contactlist.get(position).getType() != null && !arrayList_contactlist.get(position).getType().equalsIgnoreCase("group")) {
                Glide.with(activity).load(R.drawable.user).into(holder.imageItem);
            } else {
                Glide.with(activity).load(R.drawable.menugroup).into(holder.imageItem);
            }
        }
    }

    @Override
    public int getItemCount() {
        return arrayList_contactlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageItem;
        TextView txtTitle;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.item_text);
            imageItem = (ImageView) itemView.findViewById(R.id.item_image);
        }
    }
}
