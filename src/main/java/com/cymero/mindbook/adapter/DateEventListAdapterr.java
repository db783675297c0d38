/*
 * Shows one row per date entry in a RecyclerView. Each row turns the entry's from-date into a
 * title, fills the received and sent counts, and asks Myfunctions.getcount_bycategory_date to fill
 * the unread badge for the adapter's category, screen and user from the shared reminder list. The
 * text that call leaves in the badge decides whether the badge container shows. On the history
 * screen the row is greyed and any non-empty badge becomes "!". Tapping a row clears the entry's
 * unread value and opens either the today/upcoming/history list or the reminder detail screen.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.ReminderDetailActivity;
import com.cymero.mindbook.activity.RemindersTodayUpComingHistoryActivity;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.TodoResponseDate;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DateEventListAdapterr extends RecyclerView.Adapter<DateEventListAdapterr.MyViewHolder> {

    Activity activity;
    ArrayList<TodoResponseDate.Users> arrayList_contactlist;
    String category;
    /**
     * Compared against Config.SCREEN_HISTORY in onBindViewHolder and forwarded as the "valpostion"
     * extra; the four-argument constructor leaves it at the int default 0.
     */
    int screen_from;
    List<Reminder_Recieved_Offline_model> reminder_data;
    String current_user="";

    public DateEventListAdapterr(Activity activity, ArrayList<TodoResponseDate.Users> arrayList, String category, int screen_from, List<Reminder_Recieved_Offline_model> reminder_data, String current_user) {
        this.activity = activity;
        this.category=category;
        this.screen_from=screen_from;
        this.arrayList_contactlist = arrayList;
        this.reminder_data=reminder_data;
        this.current_user=current_user;

    }
    public DateEventListAdapterr(Activity activity, ArrayList<TodoResponseDate.Users> arrayList, List<Reminder_Recieved_Offline_model> reminder_data, String current_user) {
        this.activity = activity;
        this.arrayList_contactlist = arrayList;
        // An empty category is turned into "all" on first bind, so adapters built with this
        // constructor query with "all" and forward "all".
        this.category="";
        this.reminder_data=reminder_data;
        this.current_user=current_user;

    }

    /**
     * Returning the position makes every row its own view type, so the RecyclerView never hands a
     * holder bound for one position to another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public DateEventListAdapterr.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_filter, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DateEventListAdapterr.MyViewHolder holder, final int position) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date start_date;
        try {
            // The stored from-date is read as year-month-day and rewritten as day-month-year for
            // the title. If it doesn't parse, the exception is only printed and the title keeps
            // its previous text.
            start_date= sdf.parse(arrayList_contactlist.get(position).getFromdate());
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String s = inputFormat.format(start_date);
            holder.txtTitle.setText(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.received.setText(arrayList_contactlist.get(position).getRecievedcount());
        holder.sent.setText(arrayList_contactlist.get(position).getSentcount());
        // This overwrites the field, so once it is set to "all", every later bind and click uses
        // "all".
        if(category.equalsIgnoreCase("")){
            category="all";
        }
        // The helper gets the raw from-date, not the reformatted title, and writes into the badge
        // view; the checks below read whatever text it leaves there.
        Myfunctions.getcount_bycategory_date(holder.unreadCount,category,arrayList_contactlist.get(position).getFromdate(),reminder_data,screen_from,current_user);

        if(holder.unreadCount.getText().toString().length()>0){
            holder.llop.setVisibility(View.VISIBLE);
        }else{
            holder.llop.setVisibility(View.GONE);
        }
        // The sent/received block is hidden only when both counts are empty strings; one non-empty
        // count keeps it visible.
        if(arrayList_contactlist.get(position).getSentcount().equalsIgnoreCase("") && arrayList_contactlist.get(position).getRecievedcount().equalsIgnoreCase("")){
            holder.sentid.setVisibility(View.GONE);
        }else{
            holder.sentid.setVisibility(View.VISIBLE);
        }


        // The listener captures the bind-time position but reads the title text at click time, so
        // the branch taken depends on what the title shows then.
        holder.calenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.txtTitle.getText().toString().equalsIgnoreCase("UpComing")){
                    arrayList_contactlist.get(position).setUnread("0");
                    Intent intent =new Intent(activity, RemindersTodayUpComingHistoryActivity.class);
                    intent.putExtra("date",arrayList_contactlist.get(position).getFromdate());
                    intent.putExtra("type","UpComing");
                    activity.startActivity(intent);
                }else if(holder.txtTitle.getText().toString().equalsIgnoreCase("History")){
                    arrayList_contactlist.get(position).setUnread("0");
                    Intent intent =new Intent(activity, RemindersTodayUpComingHistoryActivity.class);
                    intent.putExtra("date",arrayList_contactlist.get(position).getFromdate());
                    intent.putExtra("type","History");
                    activity.startActivity(intent);
                }else {
                    // Unread is reset on the list item before navigating; nothing here calls
                    // notifyItemChanged, so the click doesn't redraw the row.
                    arrayList_contactlist.get(position).setUnread("0");
                    Intent intent = new Intent(activity, ReminderDetailActivity.class);
                    intent.putExtra("date", arrayList_contactlist.get(position).getFromdate());
                    intent.putExtra("category", category);
                    intent.putExtra("valpostion", screen_from);
                    activity.startActivity(intent);
                }

            }
        });

        // Runs after llop's visibility was set, so that visibility follows the helper's original
        // badge text and only the displayed text is swapped for "!".
        if(screen_from==Config.SCREEN_HISTORY){

            holder.calenderLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.greyrect));
            holder.viewcolor.setBackgroundColor(activity.getResources().getColor(R.color.white));
            if(holder.unreadCount.getText().length()>0){
                holder.unreadCount.setText("!");
            }

        }
    }

    @Override
    public int getItemCount() {
        return arrayList_contactlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView  txtTitle, unreadCount,received,sent;
        LinearLayout calenderLayout,llop,sentid;
        View viewcolor;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.eventTitle);
            viewcolor=itemView.findViewById(R.id.viewcolor);
            unreadCount = (TextView) itemView.findViewById(R.id.unreadCount);
            received = (TextView) itemView.findViewById(R.id.received);
            sent = (TextView) itemView.findViewById(R.id.sent);
            calenderLayout = itemView.findViewById(R.id.calenderLayout);
            llop = itemView.findViewById(R.id.llop);
            sentid = itemView.findViewById(R.id.sentid);

        }
    }
}
