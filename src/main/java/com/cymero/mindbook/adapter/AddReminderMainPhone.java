/*
 * Displays a selectable, searchable list of ForwardMessageResponse contacts and groups, with each
 * row showing a name, a selection highlight and an avatar. Avatars follow the same source rules as
 * the grid adapter: full Google/Facebook addresses, otherwise profile or chat prefixes, otherwise
 * placeholders. setFilter swaps in a new displayed list, and on its first call it snapshots the
 * unfiltered list. As a result, getAllItems returns the full list both before and after filtering,
 * while getShownItems and getSelectedItems work on the displayed rows. visibletest controls
 * whether the last row's linearlayout is shown on the next bind.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AddReminderMainPhone extends RecyclerView.Adapter<AddReminderMainPhone.MyViewHolder> {

    /**
     * The displayed list. It starts as the caller's list object and is replaced by a fresh list on
     * each setFilter.
     */
    ArrayList<ForwardMessageResponse> arrayList;
    /**
     * Snapshot of the unfiltered list, filled once on the first setFilter and never refilled.
     */
    ArrayList<ForwardMessageResponse> arrayList_contactlist = new ArrayList<>();
    Activity activity;
    MyInterface myInterface;
    /**
     * When true, bind shows linearlayout only on the last row and hides it elsewhere. visibletest
     * does not notify, so rows already bound keep their state until the caller refreshes.
     */
    public boolean visible = false;
    public void visibletest(boolean visible) {
        this.visible = visible;
    }

    /**
     * Stays true until the first setFilter; it decides whether getAllItems returns the displayed
     * list or the snapshot.
     */
    boolean valone = true;

    public AddReminderMainPhone(Activity activity, ArrayList<ForwardMessageResponse> arrayList, MyInterface myInterface) {
        this.myInterface = myInterface;
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is only ever bound to one position.
        return position;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fwdlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        final ForwardMessageResponse modelclass = arrayList.get(position);
        holder.tv_contact_name.setText(modelclass.getName());

        // For example, with 5 rows only position 4 shows linearlayout; when visible is false,
        // linearlayout keeps whatever state the inflated layout gives it.
        if (visible) {
            if (position == (arrayList.size() - 1)) {
                holder.linearlayout.setVisibility(View.VISIBLE);
            } else {
                holder.linearlayout.setVisibility(View.GONE);
            }
        }

        holder.message.setVisibility(View.GONE);

        // The highlight is read from the model on every bind, so toggling isSelected shows only
        // after the row is rebound.
        holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.bgg) : Color.WHITE);

        if (arrayList.get(position).getUserimage() != null && !arrayList.get(position).getUserimage().equals("")) {
            // A null type skips this branch and is loaded with the chatimage prefix like a group.
            if (arrayList.get(position).getType() != null && !arrayList.get(position).getType().equalsIgnoreCase("group")) {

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

            } else {
                Glide.with(activity).load(Appconfig.chatimage + arrayList.get(position).getUserimage()).into(holder.circleImageView);
                holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            PhotoFullPopupWindow subscriptionWindow =
                                    new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view, Appconfig.chatimage + arrayList.get(position).getUserimage(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } else {
            // No image: non-group rows get the user drawable, and groups or null types get
            // menugroup, with no tap listener.
            if (arrayList.get(position).getType() != null && !arrayList.get(position).getType().equalsIgnoreCase("group")) {
                Glide.with(activity).load(R.drawable.user).into(holder.circleImageView);
            } else {
                Glide.with(activity).load(R.drawable.menugroup).into(holder.circleImageView);
            }
        }
    }


    public ArrayList<ForwardMessageResponse> getSelectedItems() {
        // Only the displayed list is scanned, so a selected item hidden by the current filter is
        // not returned; results keep the display order in a new list.
        ArrayList<ForwardMessageResponse> box = new ArrayList<>();
        for (ForwardMessageResponse p : arrayList) {
            if (p.isSelected()) {
                box.add(p);
            }
        }
        return box;
    }

    /**
     * The full, unfiltered list: the displayed list before any filter, the snapshot after one.
     */
    public ArrayList<ForwardMessageResponse> getAllItems() {
        if (valone) {
            return arrayList;
        }
        return arrayList_contactlist;
    }

    public ArrayList<ForwardMessageResponse> getShownItems() {
        return arrayList;
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView circleImageView;
        RelativeLayout mvImage1;
        LinearLayout Text;
        public TextView tv_contact_name, message;
        RelativeLayout relative, relativelayout, layoutrelative;
        private View view;
        LinearLayout linearlayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            view = itemView;
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            linearlayout = itemView.findViewById(R.id.linearlayout);
            Text = itemView.findViewById(R.id.Text);
            message = itemView.findViewById(R.id.message);
            relative = itemView.findViewById(R.id.relative);
            relativelayout = itemView.findViewById(R.id.relativelayout);
            layoutrelative = itemView.findViewById(R.id.layoutrelative);
            mvImage1 = itemView.findViewById(R.id.mvImage1);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);

        }
    }


    /**
     * Example: with 10 contacts, a first setFilter with 3 matches stores all 10 in the snapshot
     * and shows 3. A second setFilter with 2 shows 2 and leaves the snapshot at 10, because valone
     * is already false.
     */
    public void setFilter(List<ForwardMessageResponse> filteredModelList) {
        if (valone) {
            valone = false;
            arrayList_contactlist.addAll(arrayList);
        }
        // The matches are copied into a new list instead of clearing arrayList, so the caller's
        // original list is left untouched and later edits to filteredModelList do not reach the
        // adapter.
        arrayList = new ArrayList<>();
        arrayList.addAll(filteredModelList);
        notifyDataSetChanged();
    }
}
