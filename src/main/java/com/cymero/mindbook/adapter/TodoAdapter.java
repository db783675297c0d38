package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.modelclass.TotalUsers;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TodoAdapter extends RecyclerView.Adapter<TodoAdapter.MyViewHolder> {

    boolean valone=true;
    /**
     * The rows shown. This is the caller's list until the first setFilter call and a private copy
     * afterwards, so later changes to the caller's list are then no longer displayed.
     */
    ArrayList<TotalUsers> arrayList;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contact_name;
        public TextView description;
        CircleImageView circleImageView;
        ImageView online,senttick;
        RelativeLayout relative;
        View viewseperator;
        public MyViewHolder(View itemView) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.contact_pro_image);
            online = (ImageView) itemView.findViewById(R.id.online);
            senttick = (ImageView) itemView.findViewById(R.id.senttick);
            relative = (RelativeLayout) itemView.findViewById(R.id.relative);
            tv_contact_name = (TextView) itemView.findViewById(R.id.tv_contact_name);
            description = (TextView) itemView.findViewById(R.id.description);
            viewseperator = itemView.findViewById(R.id.viewseperator);
        }
    }

    Activity activity;
    public TodoAdapter(Activity activity, ArrayList<TotalUsers> arrayList) {
        this.activity=activity;
        this.arrayList=arrayList;
    }

    /**
     * Copies the given list rather than keeping it, so the caller can reuse or clear
     * filteredModelList afterwards without affecting the rows.
     */
    public  void setFilter(List<TotalUsers> filteredModelList) {
        arrayList = new ArrayList<>();
        arrayList.addAll(filteredModelList);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tododescriptionlist, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


        holder.tv_contact_name.setText(arrayList.get(position).getFirstname()+" "+ arrayList.get(position).getLastname());
        // Hidden by default because holders are recycled; only Organiser rows turn the separator
        // on.
        holder.viewseperator.setVisibility(View.GONE);

        // Status order: accepted "yes", then rejected "yes", then type. "Organiser" shows that
        // word with no icon and a separator, "you" shows blank, and any other value shows Pending;
        // a user with both flags "yes" reads Accepted.
        if (arrayList.get(position).getAccepted().equalsIgnoreCase("yes")) {
            holder.description.setText("Accepted");
            Drawable img = activity.getResources().getDrawable(R.drawable.acceptdes);
            holder.description.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else if (arrayList.get(position).getRejected().equalsIgnoreCase("yes")) {
            holder.description.setText("Rejected");
            Drawable img = activity.getResources().getDrawable(R.drawable.rejectdes);
            holder.description.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else{
            if (arrayList.get(position).getType()!=null && arrayList.get(position).getType().equalsIgnoreCase("Organiser")) {
                holder.description.setText("Organiser");
                // Clearing the compound drawables matters because a recycled row may still carry a
                // status icon.
                holder.description.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                holder.viewseperator.setVisibility(View.VISIBLE);

            }else if(arrayList.get(position).getType().equalsIgnoreCase("you")){
                holder.description.setText("");
                holder.description.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }else{
                holder.description.setText("Pending");
                Drawable img = activity.getResources().getDrawable(R.drawable.pendingdes);
                holder.description.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
            }
        }




        // A statusread of "yes" shows the read tick, any other non-null value shows the sent tick,
        // and null hides the tick.
        if (arrayList.get(position).getStatusread()!=null&&arrayList.get(position).getStatusread().equalsIgnoreCase("yes")) {
            holder.senttick.setImageResource(R.drawable.readtick);
            holder.senttick.setVisibility(View.VISIBLE);
        }else if (arrayList.get(position).getStatusread()!=null){
            holder.senttick.setImageResource(R.drawable.senttick);
            holder.senttick.setVisibility(View.VISIBLE);
        }
        else{
            holder.senttick.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the current list, including after setFilter.
        return arrayList.size();
    }
}
