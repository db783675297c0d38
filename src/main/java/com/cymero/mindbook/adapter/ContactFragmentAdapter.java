/*
 * Shows chat contacts in a RecyclerView, one row per contact, with a name, a round profile picture
 * that can be tapped to open full size, and an online indicator. Tapping the row or the name opens
 * UserChat for that contact. The adapter keeps two lists: arrayList holds the rows shown and is
 * read at bind time and at click time, while arrayList_contactlist is a snapshot taken in the
 * constructor that filter searches. Both filter and setFilter change what arrayList holds and then
 * call notifyDataSetChanged, so the RecyclerView rebinds from the new contents.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Intent;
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
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactFragmentAdapter extends RecyclerView.Adapter<ContactFragmentAdapter.MyViewHolder> {
 Activity activity;
    /**
     * Rows currently shown. The constructor sets this to the caller's own list, so until setFilter
     * swaps in a new list, clearing it in filter also empties the list the caller passed in.
     */
    ArrayList<Getcontactlist> arrayList;
    /**
     * Search source for filter. In this class it is only filled in the constructor, so a filter
     * call with an empty query always brings back the original contacts.
     */
    ArrayList<Getcontactlist> arrayList_contactlist;
boolean valone = true;

    /**
     * Caches the four child views once per inflated row, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        public TextView tv_contact_name;
        ImageView online;
        RelativeLayout relative;

        public MyViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            online=(ImageView)itemView.findViewById(R.id.online);
            relative=(RelativeLayout)itemView.findViewById(R.id.relative);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
        }
    }

    /**
     * The given list becomes arrayList as it is, while its items are copied by reference into a
     * new list. Because of that copy, clearing arrayList later does not empty the search source.
     */
    public ContactFragmentAdapter(Activity activity, ArrayList<Getcontactlist> contactModelsArrayList) {
        this.activity = activity;
        this.arrayList = contactModelsArrayList;
        arrayList_contactlist = new ArrayList<Getcontactlist>();
        arrayList_contactlist.addAll(arrayList);
    }

    /**
     * Replaces the shown rows with a new list holding filteredModelList's items, so arrayList no
     * longer refers to the constructor's list. arrayList_contactlist is untouched, so filter("")
     * still restores every contact.
     */
    public void setFilter(List<Getcontactlist> filteredModelList) {
        arrayList = new ArrayList<>();
        arrayList.addAll(filteredModelList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout parameters be resolved.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cuatom_contact_fragment, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final  int position ) {


        // position is final so the listeners below can capture it. They look it up in arrayList
        // when tapped, so they see whatever that index holds at that moment.
        holder.tv_contact_name.setText(arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname());

        // Holders are recycled, so the previous row's picture listener is cleared first. Without
        // this, a row with no picture could open another contact's photo.
        holder.circleImageView.setOnClickListener(null);
        if(arrayList.get(position).getStr_image() != null && !arrayList.get(position).getStr_image().equals("")) {

            if (!arrayList.get(position).getStr_image().equals("")) {
                // A value containing either substring is loaded as given. Any other value, for
                // example "abc.jpg", is appended to Appconfig.profileimg, giving
                // Appconfig.profileimg + "abc.jpg" for both the thumbnail and the full-size popup.
                if (arrayList.get(position).getStr_image().contains("googleusercontent") || arrayList.get(position).getStr_image().contains("graph.facebook.com")) {
                    Glide.with(activity).load(arrayList.get(position).getStr_image())
                            .into(holder.circleImageView);

                    holder.circleImageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Any exception while opening the popup is printed and swallowed, so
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
        }
        else
        {
            // A null or empty image falls back to the bundled user drawable. Loading it through
            // Glide also replaces any earlier Glide request on this recycled view.
            Glide.with(activity)
                    .load(R.drawable.user).into(holder.circleImageView);

        }

        // Row and name taps start the same chat. The contact's user id is stored under
        // "SelectedId" with Myfunctions.setSharedpreference before UserChat starts. The two
        // blocking extras are put only when non-null, so UserChat finds them absent rather than
        // null.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String userid = arrayList.get(position).getStr_userid();
                String username=arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname();
                String image=arrayList.get(position).getStr_image();

                Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("to_user_id", userid);

                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }

                intent.putExtra("image",image);
                intent.putExtra("to_user_name", username);
                intent.putExtra("from", "");
                activity.startActivity(intent);


            }
        });

        // Same keys and values as the row tap above, put in a different order.
        holder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String userid = arrayList.get(position).getStr_userid();
                String username=arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname();
                String image=arrayList.get(position).getStr_image();

                Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                      Intent intent = new Intent(activity, UserChat.class);
                    if (arrayList.get(position).getBlockedUsers() != null) {
                        intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                    }
                    if (arrayList.get(position).getBlockedby() != null) {
                        intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                    }

                    intent.putExtra("to_user_id", userid);
                    intent.putExtra("image",image);
                    intent.putExtra("to_user_name", username);
                    intent.putExtra("from", "");
                    activity.startActivity(intent);


            }
        });

        if(arrayList.get(position).getIsuseronline()!=null && (arrayList.get(position).getIsuseronline().equals("0")  || arrayList.get(position).getIsuseronline().equals(""))){
            holder.online.setVisibility(View.GONE);

        }else if(arrayList.get(position).getIsuseronline()!=null && arrayList.get(position).getIsuseronline().equals("1")){
            holder.online.setVisibility(View.VISIBLE);
        }

        holder.online.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // Counts only the rows currently shown, which after filtering is the number of matches,
        // not the size of the snapshot.
        return arrayList.size();
    }

    // Filters the shown contacts by first name
    public void filter(String charText) {

        // Matching is a case-insensitive substring test on first name only, with both sides
        // lowercased in the default locale. For example, "an" keeps "Anna" and "Dan" but not
        // "Bob". A null charText throws here, before anything is cleared.
        try {

            charText = charText.toLowerCase(Locale.getDefault());

            // The shown rows are rebuilt from scratch on each call. If a first name is null, the
            // exception is printed, notifyDataSetChanged is skipped, and arrayList keeps only the
            // matches added before it.
            arrayList.clear();
            if (charText.length() == 0) {
                arrayList.addAll(arrayList_contactlist);
            } else {
                for (Getcontactlist wp : arrayList_contactlist) {
                    if (wp.getStr_firstname().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayList.add(wp);
                    }
                }
            }

            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
