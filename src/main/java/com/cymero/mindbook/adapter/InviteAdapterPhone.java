/*
 * Shows forward-message contacts in a RecyclerView, each row with a name, a selection background
 * and a Glide-loaded profile picture that opens a full-size popup when tapped. Rows are bound from
 * the current list. The first setFilter call copies that list into a saved list, and every later
 * filter replaces the current list. So getAllItems returns the saved copy once filtering has
 * begun, while getShownItems and getSelectedItems work on the current list. Selection state lives
 * on the items themselves through isSelected.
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
import com.bumptech.glide.request.RequestOptions;
import com.cymero.mindbook.R;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class InviteAdapterPhone  extends RecyclerView.Adapter<InviteAdapterPhone.MyViewHolder> {

    /**
     * When true, binding shows linearlayout on the last row only and hides it on every other row;
     * when false, binding leaves its visibility alone.
     */
    public boolean visible = false;
    Activity activity;
    ArrayList<ForwardMessageResponse> arrayList;
    /**
     * Unfiltered copy, filled once by the first setFilter call and never updated afterwards.
     */
    ArrayList<ForwardMessageResponse> arrayList_contactlist = new ArrayList<>();
    MyInterface myInterface;
    /**
     * Stays true until the first setFilter call and decides which list getAllItems returns.
     */
    boolean valone = true;
    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public void visibletest(boolean check) {
        visible = check;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private View view;
        public TextView tv_contact_name;
        CircleImageView circleImageView;
        LinearLayout linearlayout;
        LinearLayout Text;
        public TextView message;
        RelativeLayout relativelayout,relative,layoutrelative,mvImage1;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            linearlayout = (LinearLayout) itemView.findViewById(R.id.linearlayout);
            Text = (LinearLayout)itemView.findViewById(R.id.Text);
            message = (TextView)itemView.findViewById(R.id.message);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            relativelayout = (RelativeLayout) itemView.findViewById(R.id.relativelayout);
            layoutrelative = (RelativeLayout) itemView.findViewById(R.id.layoutrelative);
            mvImage1 = (RelativeLayout)itemView.findViewById(R.id.mvImage1);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
        }
    }

    public InviteAdapterPhone(Activity activity, ArrayList<ForwardMessageResponse> arrayList, MyInterface myInterface) {
        this.activity = activity;
        this.arrayList = arrayList;
        this.myInterface = myInterface;
    }


    @NonNull
    @Override
    public InviteAdapterPhone.MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fwdlist, viewGroup, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final ForwardMessageResponse modelclass = arrayList.get(position);
        holder.tv_contact_name.setText(modelclass.getName());

        if (visible) {
            if (position == arrayList.size() - 1) {
                holder.linearlayout.setVisibility(View.VISIBLE);
            } else {
                holder.linearlayout.setVisibility(View.GONE);
            }
        }
        holder.message.setVisibility(View.GONE);
        // Set on every bind so a reused view never keeps another row's selection colour.
        holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground): Color.WHITE);

        // Cleared first so a row without an image never keeps a listener that opens another row's
        // picture.
        holder.circleImageView.setOnClickListener(null);
        // Null or empty image names fall through to the default drawable below.
        if(arrayList.get(position).getUserimage() != null && !arrayList.get(position).getUserimage().equals("")){
            // Google and Facebook images are full URLs; others are relative to the profile image base
            if (!arrayList.get(position).getUserimage().contains("googleusercontent") && !arrayList.get(position).getUserimage().contains("graph.facebook.com")) {
                // A value such as "abc.jpg" is prefixed with Appconfig.profileimg, while one
                // containing graph.facebook.com is loaded unchanged in the else branch.
                Glide.with(activity)
                        .load(Appconfig.profileimg + arrayList.get(position).getUserimage())
                        .apply(new RequestOptions().error(R.drawable.profile))
                        .into(holder.circleImageView);

                holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // The popup is constructed only for its effect of showing itself; the
                            // reference is not used.
                            PhotoFullPopupWindow pw = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v,Appconfig.profileimg + arrayList.get(position).getUserimage(),null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                Glide.with(activity)
                        .load(arrayList.get(position).getUserimage())
                        .apply(new RequestOptions().error(R.drawable.profile))
                        .into(holder.circleImageView);

                holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PhotoFullPopupWindow pw = new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v,arrayList.get(position).getUserimage(),null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }else{
            // No click listener is set here, so the placeholder cannot be opened.
            Glide.with(activity).load(R.drawable.user).into(holder.circleImageView);
        }

    }

    /**
     * Reads only the shown list, so selected items hidden by the current filter are not returned.
     */
    public ArrayList<ForwardMessageResponse> getSelectedItems() {
        ArrayList<ForwardMessageResponse> box = new ArrayList<>();
        for (ForwardMessageResponse p : arrayList) {
            if (p.isSelected()) {
                box.add(p);
            }
        }
        return box;
    }

    /**
     * The full, unfiltered list: the shown list before the first setFilter, the saved one after.
     */
    public ArrayList<ForwardMessageResponse> getAllItems() {
        if(valone) {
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


    /**
     * Example: with 10 contacts, filtering to 3 saves all 10 and shows 3. A later call with 10
     * items shows 10 again, but the saved list stays as it was. The items are shared objects, so
     * selecting a filtered item also marks it in the saved list.
     */
    public void setFilter(List<ForwardMessageResponse> filteredModelList) {
        if (valone) {
            valone = false;
            arrayList_contactlist.addAll(arrayList);
        }

        // A new list is built rather than clearing the old one, so the constructor's list and the
        // caller's filteredModelList are never modified.
        arrayList = new ArrayList<>();
        arrayList.addAll(filteredModelList);
        notifyDataSetChanged();

    }
}
