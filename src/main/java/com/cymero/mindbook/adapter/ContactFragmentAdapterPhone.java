/*
 * Lists contacts in a RecyclerView and splits them by getAlreadyexists(). A contact with value 1
 * gets a Glide-loaded profile picture that opens full size, and tapping its row or name opens
 * UserChat. Any other contact gets a picture decoded from a file path on the device and an invite
 * button that asks the host MainActivity for share URLs. arrayList holds the rows shown and is
 * read at bind time and at click time. arrayList_contactlist is the search source: filter matches
 * against it and setContact replaces its contents. After either list changes, only filter calls
 * notifyDataSetChanged.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Locale;

public class ContactFragmentAdapterPhone extends RecyclerView.Adapter<ContactFragmentAdapterPhone.MyViewHolder> {
    Activity activity;
    /**
     * Rows currently shown. It starts as the caller's own list, so filter's clear also empties the
     * list passed to the constructor.
     */
    ArrayList<Getcontactlist> arrayList;
    /**
     * Search source for filter. It is filled from the constructor's list and refilled in place by
     * setContact.
     */
    ArrayList<Getcontactlist> arrayList_contactlist;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        public TextView tv_contact_name;
        /**
         * Invite button, shown only for contacts whose getAlreadyexists() is not 1.
         */
        LinearLayout invite;
        ImageView online;
        RelativeLayout relative;

        public MyViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            online=(ImageView)itemView.findViewById(R.id.online);
            relative=(RelativeLayout)itemView.findViewById(R.id.relative);
            invite=(LinearLayout)itemView.findViewById(R.id.invite);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);

        }
    }

    /**
     * The given list becomes arrayList as it is, while its items are copied by reference into
     * arrayList_contactlist. Because of that copy, clearing the shown rows leaves the search
     * source intact.
     */
    public ContactFragmentAdapterPhone(Activity activity, ArrayList<Getcontactlist> contactModelsArrayList) {
        this.activity = activity;
        this.arrayList = contactModelsArrayList;
        arrayList_contactlist = new ArrayList<Getcontactlist>();
        arrayList_contactlist.addAll(arrayList);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_phonecontacts, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // position is captured by the listeners below and looked up in arrayList when tapped, so
        // after a filter the same index can refer to a different contact.
        holder.tv_contact_name.setText(arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname());

        // Only app users with an image open it full size on a tap.
        holder.circleImageView.setOnClickListener(null);
        // A null or empty image uses the user drawable. Otherwise getAlreadyexists() picks how the
        // string is read: with value 1 it is passed to Glide, and with any other value it is
        // decoded as a file path.
        if(arrayList.get(position).getStr_image() != null && !arrayList.get(position).getStr_image().equals("")) {
            if (!arrayList.get(position).getStr_image().equals("")) {
                if (arrayList.get(position).getAlreadyexists()==1) {
                    // A value containing either substring is loaded as given. Any other value, for
                    // example "abc.jpg", becomes Appconfig.profileimg + "abc.jpg" for both the
                    // thumbnail and the full-size popup.
                    if (arrayList.get(position).getStr_image().contains("googleusercontent") || arrayList.get(position).getStr_image().contains("graph.facebook.com")) {
                        Glide.with(activity).load(arrayList.get(position).getStr_image())
                                .into(holder.circleImageView);
                        holder.circleImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Exceptions while opening the popup are printed and swallowed so
                                // the tap does not end the app.
                                try {
                                    PhotoFullPopupWindow photoFullPopupWindow = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, arrayList.get(position).getStr_image(), null);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });

                    } else {
                        Glide.with(activity).load(Appconfig.profileimg + arrayList.get(position).getStr_image())
                                .into(holder.circleImageView);

                        holder.circleImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                try {
                                    PhotoFullPopupWindow photoFullPopupWindow = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + arrayList.get(position).getStr_image(), null);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                }
                else {
                    // The string is decoded as a file path on the calling thread. decodeFile
                    // returns null when the file cannot be read or is not an image, and that case
                    // falls through to the profile_sample drawable. No full-size listener is set
                    // on this branch, so the picture stays untappable.
                    Bitmap bitmap = BitmapFactory.decodeFile(arrayList.get(position).getStr_image());



                    if (bitmap != null) {
                        holder.circleImageView.setImageBitmap(bitmap);
                    } else {
                        // If the fallback also fails, the exception is ignored and the view keeps
                        // whatever it showed before.
                        try {
                            bitmap= BitmapFactory.decodeResource(activity.getResources(), R.drawable.profile_sample);
                            holder.circleImageView.setImageBitmap(bitmap);
                        }catch (Exception e)
                        {

                        }

                    }
                }
            }
        }
        else {
            Glide.with(activity)
                    .load(R.drawable.user).into(holder.circleImageView);

        }

        // Visibility is set in both branches, so a recycled row never keeps the previous contact's
        // invite state.
        if(arrayList.get(position).getAlreadyexists()==1){
            holder.invite.setVisibility(View.GONE);
        }
        else
        {
            holder.invite.setVisibility(View.VISIBLE);
            // The click casts the adapter's activity to MainActivity to call getShareURLs, so this
            // adapter needs a MainActivity host or the tap throws ClassCastException. The
            // contact's user id is then stored under "invities" with
            // Myfunctions.setSharedpreference.
            holder.invite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)activity).getShareURLs();
                    // The flag is read again at click time from the current list, because position
                    // may point at another contact by then.
                    if(arrayList.get(position).getAlreadyexists()!=1) {
                        Myfunctions.setSharedpreference(activity,"invities",arrayList.get(position).getStr_userid());
                    }

                }
            });

        }



        // Only contacts with getAlreadyexists() equal to 1 open UserChat; tapping any other row
        // does nothing. The contact's user id is saved under "SelectedId" first, and the blocking
        // extras are put only when non-null.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(arrayList.get(position).getAlreadyexists()==1) {


                    String userid = arrayList.get(position).getStr_userid();
                    String username = arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname();
                    String image = arrayList.get(position).getStr_image();

                    Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                    Intent intent = new Intent(activity, UserChat.class);
                    intent.putExtra("to_user_id", userid);

                    if (arrayList.get(position).getBlockedUsers() != null) {
                        intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                    }
                    if (arrayList.get(position).getBlockedby() != null) {
                        intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                    }
                    intent.putExtra("image", image);
                    intent.putExtra("to_user_name", username);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);
                }


            }
        });

        // Mirrors the row tap: same condition, same preference write, same extras in a different
        // order.
        holder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(arrayList.get(position).getAlreadyexists()==1) {
                    String userid = arrayList.get(position).getStr_userid();
                    String username = arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname();
                    String image = arrayList.get(position).getStr_image();

                    Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                    Intent intent = new Intent(activity, UserChat.class);
                    if (arrayList.get(position).getBlockedUsers() != null) {
                        intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                    }
                    if (arrayList.get(position).getBlockedby() != null) {
                        intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                    }
                    intent.putExtra("to_user_id", userid);
                    intent.putExtra("image", image);
                    intent.putExtra("to_user_name", username);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);

                }

            }
        });

        // The online indicator is hidden on every row of this list.
        holder.online.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts only the rows currently shown, not the search source.
        return arrayList.size();
    }

    // Filters the shown contacts by first name, last name or user id
    public void filter(String charText) {

        // A contact is kept when the lowercased query appears in its first name, last name or user
        // id. For example, "lee" keeps a contact whose first name is "Leena" or whose last name is
        // "Lee". The tests stop at the first match, so a null field is reached only if the earlier
        // ones did not match; that null throws, and the exception is caught and printed without a
        // notify.
        try {
            charText = charText.toLowerCase(Locale.getDefault());

            // Clearing first rebuilds the shown rows from scratch on each call. An empty query
            // copies the whole search source back.
            arrayList.clear();
            if (charText.length() == 0) {
                arrayList.addAll(arrayList_contactlist);
            } else {
                for (Getcontactlist wp : arrayList_contactlist) {
                    if (wp.getStr_firstname().toLowerCase(Locale.getDefault()).contains(charText) || wp.getStr_lastname().toLowerCase(Locale.getDefault()).contains(charText) || wp.getStr_userid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayList.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the search source in place but leaves the shown rows alone and does not notify. The
     * new contacts appear only after the next filter call; for example, filter("") then shows all
     * of them.
     */
    public void setContact(ArrayList<Getcontactlist> contactlists) {

        arrayList_contactlist.clear();
        arrayList_contactlist.addAll(contactlists);

    }
}
