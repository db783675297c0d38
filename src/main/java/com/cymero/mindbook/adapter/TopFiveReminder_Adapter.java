package com.cymero.mindbook.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ScheduledEvents;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TopFiveReminder_Adapter extends RecyclerView.Adapter<TopFiveReminder_Adapter.MyViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The displayed rows. This is the caller's own list object, which filter clears and refills in
     * place.
     */
    private List<ScheduledEvents> scheduledEventslist;
    /**
     * A copy of the events as they were at construction, which filter always starts from. Items
     * added to the caller's list afterwards are not in it.
     */
    private List<ScheduledEvents> scheduledEventsss;
    String fromsenders;

    public TopFiveReminder_Adapter(Context context, List<ScheduledEvents> scheduledEvents, String fromsenders) {

        this.context = context;
        this.fromsenders = fromsenders;
        this.scheduledEventslist = scheduledEvents;
        this.scheduledEventsss = new ArrayList<>();
        scheduledEventsss.addAll(scheduledEvents);
        try {
            inflater = LayoutInflater.from(context);
        } catch (Exception e) {
        }
    }

    /**
     * Lowercases the query with the default locale. An empty query restores every event; otherwise
     * it keeps events whose sender or summary contains the query, so "ra" keeps an event sent by
     * "Rahul". If an exception is thrown, the stack trace is printed and the list keeps whatever
     * had been added before the exception.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            scheduledEventslist.clear();
            if (charText.length() == 0) {
                scheduledEventslist.addAll(scheduledEventsss);

            } else {
                for (ScheduledEvents wp : scheduledEventsss) {
                    // Because && binds tighter than ||, the null check guards only the sender
                    // test. The summary is tested for every event, including those with a null
                    // sender.
                    if (wp.getEventsender() != null && wp.getEventsender().toLowerCase(Locale.getDefault()).contains(charText) || wp.getEventSummery().toLowerCase(Locale.getDefault()).contains(charText)) {
                        scheduledEventslist.add(wp);
                    }
                }
            }
            // The whole backing list was replaced, so a full refresh is required; item-level
            // notifications would not match.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // so the layout params resolve against it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.top_five_reminder_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopFiveReminder_Adapter.MyViewHolder eventHolder, final int position) {

        final ScheduledEvents scheduledEvents = scheduledEventslist.get(position);
        // Each of the five listeners reads the list at the bound position when clicked, not when
        // bound, so it launches whatever event sits at that index at click time.
        eventHolder.calenderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ScheduledEvents entry = scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                // putExtra compiles with this object only because ScheduledEvents is Serializable
                // or Parcelable. The receiving screen reads it under the same key.
                intent.putExtra("Property", entry);
                context.startActivity(intent);


            }
        });

        eventHolder.eventTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ScheduledEvents entry = scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                context.startActivity(intent);
            }
        });

        eventHolder.date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ScheduledEvents entry = scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                context.startActivity(intent);
            }
        });

        eventHolder.time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ScheduledEvents entry = scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                context.startActivity(intent);
            }
        });

        eventHolder.eventsender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ScheduledEvents entry = scheduledEventslist.get(position);
                Intent intent = new Intent(context, TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                context.startActivity(intent);
            }
        });


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Holders are recycled, and an earlier row of type "1" may have hidden this layout, so it
        // is made visible again before the checks.
        eventHolder.acceptlay.setVisibility(View.VISIBLE);
        // A from value of "1" marks an event the user sent, which has no accept controls. For any
        // other value the sender name is shown, or the mobile number when the name is null; if
        // both are null, the recycled text stays.
        if (scheduledEvents.getFrom().equalsIgnoreCase("1")) {
            eventHolder.acceptlay.setVisibility(View.GONE);
            eventHolder.eventsender.setText("You");
        } else if (scheduledEvents.getFrom().equalsIgnoreCase("0")) {
            if (scheduledEvents.getEventsender() != null) {
                eventHolder.eventsender.setText("" + scheduledEvents.getEventsender());
            } else if (scheduledEvents.getMobilenumber() != null) {
                eventHolder.eventsender.setText("" + scheduledEvents.getMobilenumber());
            }
        } else {
            if (scheduledEvents.getEventsender() != null) {
                eventHolder.eventsender.setText("" + scheduledEvents.getEventsender());
            } else if (scheduledEvents.getMobilenumber() != null) {
                eventHolder.eventsender.setText("" + scheduledEvents.getMobilenumber());
            }
        }
        reminder_icon(scheduledEvents, eventHolder.imgtodo_icon);


        // For the user's own events, this replaces the "You" set above. With more than one chat
        // member the row shows the attendees string with the word "Recipients" stripped; otherwise
        // it shows the single recipient name.
        if (scheduledEvents.getFrom().equalsIgnoreCase("1")) {
            if (scheduledEvents.getChatmembertotallist().size() > 1) {
                eventHolder.acceptlay.setVisibility(View.GONE);
                eventHolder.eventsender.setText("Recipients: " + scheduledEvents.getAttendees().replace("Recipients", ""));
            } else {
                eventHolder.acceptlay.setVisibility(View.GONE);
                eventHolder.eventsender.setText("Recipient: " + scheduledEvents.getEventsender());
            }
        }
        eventHolder.eventTitle.setText(scheduledEvents.getEventSummery());

        try {


            // The start date is parsed as "yyyy-MM-dd HH:mm:ss" and split into a date and a time.
            // A time part of 14:05:00 becomes "14:05" in 24-hour mode or "02:05 PM" otherwise.
            String todateFormate = "dd-MM-yyyy";
            String totimeFormate;
            if (Config.HOUR_FORMATE_24) {
                totimeFormate = "HH:mm";
            } else {
                totimeFormate = "hh:mm a";
            }
            String time = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", totimeFormate, scheduledEvents.getStartDatee());
            String startDate = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", todateFormate, scheduledEvents.getStartDatee());
            eventHolder.date.setText(startDate);
            eventHolder.time.setText(time);
        } catch (Exception e) {
            // If parsing fails, the date and time views keep whatever text a recycled row left
            // behind.
            e.printStackTrace();
        }


    }

    // Shows at most five reminders
    @Override
    public int getItemCount() {
        // Caps the row count at five: a list of 3 shows 3, and a list of 8 shows only the first 5.
        return scheduledEventslist.size() < 5 ? scheduledEventslist.size() : 5;
    }

    /**
     * Matches the category case-insensitively to a drawable. "all" and any unknown category both
     * get the othersmenu icon, so every row gets an icon set and no recycled icon is left showing.
     */
    private void reminder_icon(ScheduledEvents scheduledEvents, ImageView imgtodo_icon) {
        if (scheduledEvents.getCategory().equalsIgnoreCase("health")) {
            imgtodo_icon.setImageResource(R.drawable.health);
        } else if (scheduledEvents.getCategory().equalsIgnoreCase("lifestyle")) {
            imgtodo_icon.setImageResource(R.drawable.lifestyle);
        } else if (scheduledEvents.getCategory().equalsIgnoreCase("finance")) {
            imgtodo_icon.setImageResource(R.drawable.finance);
        } else if (scheduledEvents.getCategory().equalsIgnoreCase("travel")) {
            imgtodo_icon.setImageResource(R.drawable.travel);
        } else if (scheduledEvents.getCategory().equalsIgnoreCase("work")) {
            imgtodo_icon.setImageResource(R.drawable.work);
        } else if (scheduledEvents.getCategory().equalsIgnoreCase("payment")) {
            imgtodo_icon.setImageResource(R.drawable.payments);

        } else if (scheduledEvents.getCategory().equalsIgnoreCase("payment")) {
            imgtodo_icon.setImageResource(R.drawable.payments);
        }
     else if (scheduledEvents.getCategory().equalsIgnoreCase("all")) {
            imgtodo_icon.setImageResource(R.drawable.othersmenu);
        } else {
            imgtodo_icon.setImageResource(R.drawable.othersmenu);
        }


    }

    /**
     * Looks up the row's child views once per inflated layout, so binding a recycled row does not
     * call findViewById again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout lntodo;
        RelativeLayout calenderLayout;
        TextView eventsender, eventTitle, date, time;
        ImageView imgtodo_icon;

        LinearLayout acceptlay;

        public MyViewHolder(View item) {
            super(item);
            calenderLayout = item.findViewById(R.id.calenderLayout);
            acceptlay = item.findViewById(R.id.acceptlay);
            eventsender = item.findViewById(R.id.eventsender);
            eventTitle = item.findViewById(R.id.eventTitle);
            date = item.findViewById(R.id.date);
            time = item.findViewById(R.id.time);
            imgtodo_icon = item.findViewById(R.id.imgtodo_icon);
        }
    }

}
