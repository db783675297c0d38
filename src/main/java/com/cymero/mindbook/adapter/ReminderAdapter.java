package com.cymero.mindbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.model.EventAttendee;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.ReminderDetailActivity;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.modelclass.ScheduledEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReminderAdapter extends RecyclerView.Adapter<ReminderAdapter.MyViewHolder> {
    private Context context;
    String fromsenders;
    private LayoutInflater inflater;
    /**
     * When this is 2, every bound event is marked viewed and drawn in normal weight with the alert
     * icon hidden.
     */
    int screen_type = 0;

    /**
     * The rows shown, and the same List object the constructor received, so filter clears and
     * refills the caller's list.
     */
    private List<ScheduledEvents> scheduledEventslist;
    /**
     * Snapshot of the constructor's list that filter draws from. It holds the same ScheduledEvents
     * objects, so flag changes made while binding or after a reply show up here too, but items
     * added to the displayed list later do not.
     */
    private List<ScheduledEvents> scheduledEventsss;
    /**
     * View holder class*/
    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * The row's views are looked up once per holder from event_view_layout, so each bind only
         * sets values.
         */
        LinearLayout klkl,fromsender,calenderLayout,acceptlay;
        TextView eventsender,eventTitle, date, acceptstat, time;
        ImageView reject, pendingstatus, accept, imgalert;

        public MyViewHolder(View item) {
            super(item);
            klkl = (LinearLayout) item.findViewById(R.id.klkl);
            fromsender = (LinearLayout) item.findViewById(R.id.fromsender);
            calenderLayout = (LinearLayout) item.findViewById(R.id.calenderLayout);
            acceptlay = (LinearLayout) item.findViewById(R.id.acceptlay);
            eventsender = (TextView) item.findViewById(R.id.eventsender);
            eventTitle = (TextView) item.findViewById(R.id.eventTitle);
            date = (TextView) item.findViewById(R.id.date);
            acceptstat = (TextView) item.findViewById(R.id.acceptstat);
            time = (TextView) item.findViewById(R.id.time);
            reject = (ImageView) item.findViewById(R.id.reject);
            pendingstatus = (ImageView) item.findViewById(R.id.pendingstatus);
            accept = (ImageView) item.findViewById(R.id.accept);
            imgalert = (ImageView) item.findViewById(R.id.imgalert);
        }
    }

    public ReminderAdapter(Context context, List<ScheduledEvents> eventList,String fromsenders,int screen_type_value) {
        this.context = context;
        this.fromsenders=fromsenders;
        scheduledEventslist=eventList;
        scheduledEventsss=new ArrayList<>();
        scheduledEventsss.addAll(eventList);
        this.screen_type = screen_type_value;
        try {
            inflater = LayoutInflater.from(this.context);
        } catch (Exception e) {
        }
    }

    /**
     * Lowercases the query in the default locale and rebuilds the displayed list from the
     * snapshot. An empty query restores every event; otherwise an event stays if its non-null
     * sender or its summary contains the query, e.g. "ali" keeps an event whose sender is "Alice".
     * On any exception the stack trace is printed and notifyDataSetChanged is skipped.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Clearing before refilling stops matches from being added twice when the query
            // changes.
            scheduledEventslist.clear();
            if (charText.length() == 0) {
                scheduledEventslist.addAll(scheduledEventsss);
            } else {
                for (ScheduledEvents wp : scheduledEventsss) {

                    if ((wp.getEventsender()!=null && wp.getEventsender().toLowerCase(Locale.getDefault()).contains(charText))||wp.getEventSummery().toLowerCase(Locale.getDefault()).contains(charText)) {
                        scheduledEventslist.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }catch (Exception e){

            e.printStackTrace();
        }
    }

    /**
     * Sends the user's accept or reject for the event whose id is value. When the reply arrives,
     * this adapter's list is updated at position and ReminderDetailActivity.scheduledEventsListreciever
     * by the event id. Without a connection only a toast is shown and nothing is sent.
     */
    public void acceptwhitelist(String value, final int position, final String type) {
        boolean online = Myfunctions.isNetworkpresent(context);
        if (!online) {
            Toast.makeText(context, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
        } else {

            // Sends the stored "userid" preference, the event id and the answer type. position
            // must still index the same event in scheduledEventslist when the reply arrives,
            // because the handler reads the event from there.
            Call<BlockResponse> call= ApiClient.getClient().reminderacceptinvitation(Myfunctions.getSharedpreference(context.getApplicationContext(),"userid",""),value,type);
            call.enqueue(new Callback<BlockResponse>() {
                @Override
                public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                    // State changes only when the success field equals "Success" in any case; any
                    // other value toasts the server's message, and a null body changes nothing.
                    if (response!=null && response.body()!=null){
                        if (response.body().getSuccess().equalsIgnoreCase("Success")){
                            if (type.equalsIgnoreCase("accept")){
                                try {
                                    // The calendar event gets two attendees: the email returned by
                                    // the server and the user's stored "mailid".
                                    EventAttendee[] eventAttendeeEmail = new EventAttendee[2];
                                    EventAttendee eventAttendee =new EventAttendee();
                                    eventAttendee.setEmail(response.body().getEmailid());
                                    EventAttendee eventAttendees =new EventAttendee();
                                    eventAttendees.setEmail(Myfunctions.getSharedpreference(context,"mailid",""));
                                    eventAttendeeEmail[0]=eventAttendee;
                                    eventAttendeeEmail[1]=eventAttendees;
                                    String myDate = scheduledEventslist.get(position).getStartDatee();
                                    String endmyDate = scheduledEventslist.get(position).getEndDatee();
                                    // Start and end must parse as "yyyy-MM-dd HH:mm:ss". A
                                    // ParseException skips the calendar insert and the flag
                                    // updates below, but the list is still redrawn and the toast
                                    // still shown.
                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date startdate = sdf.parse(myDate);
                                    Date endDate = sdf.parse(endmyDate);
                                    long startdatetimeInMillis = startdate.getTime();
                                    long endDatetimeInMillis = endDate.getTime();

                                    Date startDate = new Date(startdatetimeInMillis);
                                    Date endDates = new Date(endDatetimeInMillis);

                                    // DateTime wraps the two instants in the form createEventAsync
                                    // takes.
                                    final DateTime start = new DateTime(startDate);
                                    final DateTime end = new DateTime(endDates);
                                    // Failures of the calendar insert and of the reminders reload
                                    // are swallowed so that the flag updates below still run.
                                    try {
                                        MainActivity.fa.createEventAsync(scheduledEventslist.get(position).getEventSummery()
                                                , scheduledEventslist.get(position).getLocation()
                                                , scheduledEventslist.get(position).getDescription()
                                                , start, end
                                                , eventAttendeeEmail
                                        );
                                    } catch (Exception e) {
                                    }
                                    try {
                                        MainActivity.fa.getreminders();
                                    }catch (Exception e){
                                    }
                                    // An accept sets rejectedreminder to "show" and
                                    // acceptedreminder to "dontshow" on every event with this id
                                    // in the detail screen's static list, then on this row. The
                                    // reject branch sets the reverse pair. In onBindViewHolder
                                    // these flags decide which of the accept and reject buttons
                                    // appears.
                                    for (ScheduledEvents e : ReminderDetailActivity.scheduledEventsListreciever) if (e.getEventId().equals(value)) {
                                        e.setRejectedreminder("show");
                                        e.setAcceptedreminder("dontshow");
                                        e.setIsviwed(true);
                                    }
                                    // refreshList redraws the detail screen from its static list,
                                    // so both screens show the new flags.
                                    ReminderDetailActivity.refreshList();
                                    scheduledEventslist.get(position).setRejectedreminder("show");
                                    scheduledEventslist.get(position).setAcceptedreminder("dontshow");
                                    scheduledEventslist.get(position).setIsviwed(true);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                notifyDataSetChanged();
                                Toast.makeText(context, "Accepted Successfully", Toast.LENGTH_SHORT).show();
                                }else{
                                Toast.makeText(context, "Rejected Successfully", Toast.LENGTH_SHORT).show();
                                scheduledEventslist.get(position).setRejectedreminder("dontshow");
                                scheduledEventslist.get(position).setAcceptedreminder("show");
                                scheduledEventslist.get(position).setIsviwed(true);
                                for (ScheduledEvents e : ReminderDetailActivity.scheduledEventsListreciever) if (e.getEventId().equals(value)) {
                                    e.setRejectedreminder("dontshow");
                                    e.setAcceptedreminder("show");
                                    e.setIsviwed(true);
                                }
                                ReminderDetailActivity.refreshList();
                                notifyDataSetChanged();
                            }
                            // Runs for accept and reject alike, once the server reports success.
                            Myfunctions.save_reminder_data(value);
                        }else{
                            Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // A failed call shows nothing and changes no state.
                @Override
                public void onFailure(Call<BlockResponse> call, Throwable t) {

                }
            });
        }
    }

    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.event_view_layout, parent, false);
        return new MyViewHolder(view);
    }

    /*bind view with holder*/
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder eventHolder, final int position) {
        // Binding both reads and writes the event: past events get their answer flags replaced and
        // several paths set isviwed, so these changes persist in the list objects beyond this row.
        final ScheduledEvents scheduledEvents = scheduledEventslist.get(position);

        Log.e("event id ", scheduledEvents.getEventId()+" reject "
                +scheduledEvents.getRejectedreminder()+" accept "
                +scheduledEvents.getAcceptedreminder());
        String tempDate=scheduledEvents.getStartDatee();


        boolean toggleForHistoryUnread = false;

        // If the start time fails to parse, currReminderDate stays null and the past and unread
        // checks below are skipped.
        Date today_date= Calendar.getInstance().getTime();
        Date currReminderDate = null;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            currReminderDate = format.parse(tempDate);
        }catch (ParseException e2){
            e2.printStackTrace();
        }
        // An event whose start is before now gets Config.DO_NOT_SHOW_TO_ACCEPT_REJECT in both
        // flags. The checks below treat that as hide reject and mark the event viewed.
        if(currReminderDate!=null && currReminderDate.before(today_date)){
            scheduledEvents.setAcceptedreminder(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT);
            scheduledEvents.setRejectedreminder(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT);
        }

        eventHolder.calenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScheduledEvents entry=scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                intent.putExtra("Property",entry);
                context.startActivity(intent);


            }
        });

        eventHolder.eventTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHolder.calenderLayout.performClick();
            }
        });

        eventHolder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHolder.calenderLayout.performClick();
            }
        });


        eventHolder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHolder.calenderLayout.performClick();
            }
        });

        // Read before this bind marks anything viewed. An unviewed past event is therefore drawn
        // as unread on this bind, even though it is marked viewed below, and is drawn normal on
        // the next bind.
        boolean tempIsViewed=scheduledEvents.isIsviwed();

        eventHolder.eventsender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventHolder.calenderLayout.performClick();
            }
        });

        // Accept is offered only when fromtimeexceed is "yes" and acceptedreminder is "show";
        // INVISIBLE keeps its space in the row.
        if (scheduledEvents.getFromtimeexceed().equalsIgnoreCase("yes") && (scheduledEvents.getAcceptedreminder()!=null && scheduledEvents.getAcceptedreminder().equalsIgnoreCase("show"))) {
            eventHolder.accept.setVisibility(View.VISIBLE);
        } else {
            eventHolder.accept.setVisibility(View.INVISIBLE);
        }


        if (scheduledEvents.getFromtimeexceed().equalsIgnoreCase("yes") && (scheduledEvents.getRejectedreminder()!=null && scheduledEvents.getRejectedreminder().equalsIgnoreCase("show"))) {
            eventHolder.reject.setVisibility(View.VISIBLE);
        } else {
            eventHolder.reject.setVisibility(View.INVISIBLE);
        }

        // This runs after reject's visibility was set, so GONE overrides it and also removes the
        // button's space. The event is counted as viewed.
        if (scheduledEvents.getAcceptedreminder()!=null && scheduledEvents.getAcceptedreminder().equalsIgnoreCase(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT)) {
            eventHolder.reject.setVisibility(View.GONE);
            scheduledEvents.setIsviwed(true);
        }

        if (scheduledEvents.getAcceptedreminder()!=null && scheduledEvents.getAcceptedreminder().equalsIgnoreCase("yes")) {
            eventHolder.reject.setVisibility(View.INVISIBLE);
        }

        if (scheduledEvents.getRejectedreminder()!=null && scheduledEvents.getRejectedreminder().equalsIgnoreCase(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT)) {
            scheduledEvents.setIsviwed(true);
        }

        // toggleForHistoryUnread becomes true only for an unviewed event whose parsed start is
        // before now.
        if(currReminderDate!=null && tempIsViewed==false) {
            if(currReminderDate.before(today_date))//History
                toggleForHistoryUnread=true;
            else //upcoming
                toggleForHistoryUnread = false;
        }

        String sender_ID=scheduledEvents.getSender();
        String currentuser = Myfunctions.getSharedpreference(context, "userid", "");
        // This stays false on every path here, so the bold test below depends only on isviwed and
        // toggleForHistoryUnread.
        boolean show_bold_with_senderID=false;
        if(sender_ID.equalsIgnoreCase(currentuser)){
            show_bold_with_senderID=false;
        }

        if(screen_type==2){
            scheduledEvents.setIsviwed(true);
            toggleForHistoryUnread=false;
        }

        // Bold text plus the alert icon marks an unread row. Both branches set every styled view,
        // so a recycled holder never keeps the previous row's weight.
        if ((scheduledEvents.isIsviwed() ==false && show_bold_with_senderID==false) || toggleForHistoryUnread) {

            eventHolder.imgalert.setVisibility(View.VISIBLE);
            setTextbold(eventHolder.eventTitle);
            setTextbold(eventHolder.eventsender);
            setTextbold(eventHolder.acceptstat);
            setTextbold(eventHolder.date);
            setTextbold(eventHolder.time);
        } else {
            eventHolder.imgalert.setVisibility(View.INVISIBLE);
            setTextnormal(eventHolder.eventTitle);
            setTextnormal(eventHolder.eventsender);
            setTextnormal(eventHolder.acceptstat);
            setTextnormal(eventHolder.date);
            setTextnormal(eventHolder.time);
        }
        // klkl is shown only when fromtimeexceed is "yes" and at least one flag is null or "show".
        // For example, after a reply sets one flag to "show" it stays visible, while two non-null
        // flags that are not "show" hide it.
        if (scheduledEvents.getFromtimeexceed().equalsIgnoreCase("yes") && (scheduledEvents.getAcceptedreminder()!=null && !scheduledEvents.getAcceptedreminder().equalsIgnoreCase("show")) &&
                (scheduledEvents.getRejectedreminder()!=null && !scheduledEvents.getRejectedreminder().equalsIgnoreCase("show"))) {
            eventHolder.klkl.setVisibility(View.GONE);
        } else {
            if (scheduledEvents.getFromtimeexceed().equalsIgnoreCase("yes")) {
                eventHolder.klkl.setVisibility(View.VISIBLE);
            } else {
                eventHolder.klkl.setVisibility(View.GONE);
            }
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        // These listeners capture this bind's event id and position, which acceptwhitelist uses to
        // find the row when the reply arrives.
        eventHolder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptwhitelist(scheduledEvents.getEventId(),position,"reject");
            }
        });

        eventHolder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                acceptwhitelist(scheduledEvents.getEventId(),position,"accept");
            }
        });

        // Reset first because holders are recycled; events the user sent hide it again.
        eventHolder.acceptlay.setVisibility(View.VISIBLE);
        // getFrom "1" marks an event the user sent, shown with a green background and "Sender:
        // You". "0" and any other value get the red background and the sender's name, or the
        // mobile number when the name is null; "0" also hides the status icon.
        if (scheduledEvents.getFrom().equalsIgnoreCase("1")) {
            eventHolder.acceptlay.setVisibility(View.GONE);
               eventHolder.calenderLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.todogreenbg));

            eventHolder.eventsender.setText("Sender: You");
        } else if (scheduledEvents.getFrom().equalsIgnoreCase("0")) {

            eventHolder.pendingstatus.setVisibility(View.GONE);
                       eventHolder.calenderLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.todoredbg));
            if (scheduledEvents.getEventsender() != null) {
                eventHolder.eventsender.setText("Sender: " + scheduledEvents.getEventsender());
            } else {
                if (scheduledEvents.getMobilenumber() != null) {
                    eventHolder.eventsender.setText("Sender: " + scheduledEvents.getMobilenumber());
                }
            }
        } else {
            eventHolder.calenderLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.todoredbg));

            if (scheduledEvents.getEventsender() != null) {
                eventHolder.eventsender.setText("Sender: " + scheduledEvents.getEventsender());
            } else {
                if (scheduledEvents.getMobilenumber() != null) {
                    eventHolder.eventsender.setText("Sender: " + scheduledEvents.getMobilenumber());
                }
            }
        }

        if ((scheduledEvents.getEventsender() != null&&!scheduledEvents.getEventsender().equalsIgnoreCase(""))) {

            eventHolder.fromsender.setVisibility(View.VISIBLE);

        } else {
            eventHolder.fromsender.setVisibility(View.VISIBLE);
        }

        // For sent events the sender line is replaced by the recipients. With more than one
        // member, the attendee text is shown with its own "Recipients" word removed so the prefix
        // is not doubled. With one member, that member's answer sets the status, Pending until
        // they answer. With none, the status is Pending.
        eventHolder.acceptstat.setText("");
        if (scheduledEvents.getFrom().equalsIgnoreCase("1")) {
            // With two or more members and attendees "Recipients X, Y", the line reads
            // "Recipients:  X, Y".
            if (scheduledEvents.getChatmembertotallist().size() > 1) {


                eventHolder.acceptlay.setVisibility(View.GONE);
                eventHolder.pendingstatus.setVisibility(View.GONE);
                eventHolder.eventsender.setText("Recipients: " + scheduledEvents.getAttendees().replace("Recipients", ""));


            } else {
                eventHolder.acceptlay.setVisibility(View.GONE);

                eventHolder.pendingstatus.setVisibility(View.VISIBLE);

                eventHolder.eventsender.setText("Recipient: " + scheduledEvents.getEventsender());
                if (scheduledEvents.getChatmembertotallist().size() > 0) {
                    // If a member has both flags set to "yes", Accepted wins because it is checked
                    // first.
                    if (scheduledEvents.getChatmembertotallist().get(0).getAccepted().equalsIgnoreCase("yes")) {
                        eventHolder.acceptstat.setText("Accepted");
                        eventHolder.pendingstatus.setImageResource(R.drawable.acceptdes);
                    } else if (scheduledEvents.getChatmembertotallist().get(0).getRejected().equalsIgnoreCase("yes")) {
                        eventHolder.acceptstat.setText("Rejected");
                        eventHolder.pendingstatus.setImageResource(R.drawable.rejectdes);
                    } else {
                        eventHolder.acceptstat.setText("Pending");
                        eventHolder.pendingstatus.setImageResource(R.drawable.pendingdes);
                    }
                } else {
                    eventHolder.acceptstat.setText("Pending");
                    eventHolder.pendingstatus.setImageResource(R.drawable.pendingdes);
                }

            }

        }

        eventHolder.eventTitle.setText(scheduledEvents.getEventSummery());
        try {
            String todateFormate = "dd-MM-yyyy", totimeFormate;
            // Config.HOUR_FORMATE_24 picks the time pattern, so a 14:30 start shows "14:30" or
            // "02:30 PM".
            if (Config.HOUR_FORMATE_24)
                totimeFormate = "HH:mm";
            else totimeFormate = "hh:mm a";


            String time = Myfunctions.getFormattedDate(
                    "yyyy-MM-dd HH:mm:ss", totimeFormate, scheduledEvents.getStartDatee());
            // The date column shows the start's day as "dd-MM-yyyy".
            String startDate = Myfunctions.getFormattedDate(
                    "yyyy-MM-dd HH:mm:ss", todateFormate, scheduledEvents.getStartDatee());
            eventHolder.date.setText(startDate);
            eventHolder.time.setText(time);
            if (time.equalsIgnoreCase("18:05")) {


                scheduledEventslist.get(position);
            }

        } catch (Exception e) {
            // A formatting failure leaves the date and time views with whatever text they held
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, so the count follows filter.
        return scheduledEventslist.size();

    }

    /**
     * A null typeface with a style asks the TextView for the default family in that style.
     */
    private void setTextbold(TextView textView){
        try{textView.setTypeface(null, Typeface.BOLD);}catch (Exception d){d.printStackTrace();}
    }
    private void setTextnormal(TextView textView){
        try{textView.setTypeface(null, Typeface.NORMAL);}catch (Exception d){d.printStackTrace();}
    }
}
