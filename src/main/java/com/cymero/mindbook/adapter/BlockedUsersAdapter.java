/*
 * Lists blocked users with a name, an avatar and an unblock button, and filters them by first
 * name. The constructor keeps the caller's list as the displayed list and copies it into
 * arrayList_contactlist as the master; filter clears the displayed list and refills it from that
 * master. An unblock tap is passed to the Recycler_Item_Click_Listener as Config.UNBLOCK together
 * with the row position, so the listener decides what happens. Because the displayed list is the
 * caller's own object, filtering changes the caller's list too.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.others.PhotoFullPopupWindow;
import com.cymero.mindbook.others.Recycler_Item_Click_Listener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.MyViewHolder> {
    ArrayList<BlockResponse.Users> arrayList, arrayList_contactlist;
    Activity activity;
    Recycler_Item_Click_Listener recycler_item_click_listener;

    public BlockedUsersAdapter(Activity activity, ArrayList<BlockResponse.Users> arrayList,
                               Recycler_Item_Click_Listener recycler_item_click_listener) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.arrayList_contactlist = new ArrayList<BlockResponse.Users>();
        // The master is copied once, here; users added to the caller's list later are not in it
        // and are dropped by the next filter.
        arrayList_contactlist.addAll(arrayList);
        this.recycler_item_click_listener = recycler_item_click_listener;
    }

    @NonNull
    @Override
    public BlockedUsersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.block_userlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        // Concatenation writes "null" for a missing first or last name.
        holder.tv_contact_name.setText(arrayList.get(position).getFirstname() +" "+ arrayList.get(position).getLastname());
        holder.txtunblockuser.setVisibility(View.VISIBLE);

        // Holders are recycled between rows, so the old tap listener is cleared first; otherwise a
        // row showing the placeholder would still open the previous user's photo.
        holder.circleImageView.setOnClickListener(null);
        if (arrayList.get(position).getUserimage().equals("")) {
            Glide.with(activity).load(R.drawable.user).into(holder.circleImageView);
        }else {

            if (!arrayList.get(position).getUserimage().equals("")) {
                // These hosts give full addresses that load as is; any other name gets the
                // Appconfig.profileimg prefix. This list has no group case.
                if (arrayList.get(position).getUserimage().contains("googleusercontent") ||
                        arrayList.get(position).getUserimage().contains("graph.facebook.com")) {

                    Glide.with(activity).load(arrayList.get(position).getUserimage()).into(holder.circleImageView);
                    holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PhotoFullPopupWindow subscriptionWindow =
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, arrayList.get(position).getUserimage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    Glide.with(activity).load(Appconfig.profileimg + arrayList.get(position).getUserimage()).into(holder.circleImageView);
                    holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                PhotoFullPopupWindow subscriptionWindow =
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, Appconfig.profileimg + arrayList.get(position).getUserimage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        }
        holder.txtunblockuser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position refers to the displayed list, which after filtering may differ from
                // the master's order.
                recycler_item_click_listener.getClickPosition(Config.UNBLOCK, position);
            }
        });
        // The online indicator is hidden for every row.
        holder.online.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        public TextView tv_contact_name;
        TextView txtunblockuser;
        ImageView online;
        RelativeLayout relative;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            online = (ImageView) itemView.findViewById(R.id.online);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            tv_contact_name=(TextView)itemView.findViewById(R.id.tv_contact_name);
            txtunblockuser=(TextView) itemView.findViewById(R.id.txtunblockuser);
        }
    }


    /**
     * The text is lowercased in the default locale and matched against lowercased first names, so
     * "an" keeps "Anna" and "Dan". Empty text restores the whole master. Any exception is printed
     * and swallowed; if it stops the loop, the list keeps only the matches found so far and no
     * notify happens.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // This clears the caller's list object as well, since the displayed list is shared
            // with it.
            arrayList.clear();
            if (charText.length() == 0) {
                arrayList.addAll(arrayList_contactlist);
            } else {
                for (BlockResponse.Users wp : arrayList_contactlist) {
                    if (wp.getFirstname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayList.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
