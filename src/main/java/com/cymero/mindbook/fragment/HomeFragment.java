/*
 * Runs the home screen: seven category tiles that each open a reminder list for their category and
 * carry a count badge, a collapsible panel of upcoming reminders, and a floating action menu for
 * starting a conversation or a reminder. Reminders come from locally stored offline rows.
 * getReminder_offlineData calls getTop_five_Reminder, which keeps upcoming reminders the current
 * user accepted, fills scheduledEventsList, sorts it by start time, notifies the adapter and
 * refreshes the badges. onViewCreated finds every view before anything else uses them, runs one
 * load at once and then repeats it once a minute on mUiHandler until onDestroyView clears that
 * handler. onResume also refreshes the badges; it comes after onViewCreated, whose views
 * getreminder_count writes to.
 */
package com.cymero.mindbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.ReminderCategoryActivity;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.TopFiveReminder_Adapter;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Chatmembertotallist;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TotalUsers;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.cymero.mindbook.others.DatabaseHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * View references live in fields that onViewCreated sets, and getreminder_count,
 * getTop_five_Reminder and the reload loop all depend on that having run. Implementing the
 * label-list listener routes the floating menu's taps back to onRFACItemLabelClick and
 * onRFACItemIconClick.
 */
public class HomeFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    RecyclerView rvtop_reminder;
    LinearLayoutManager linearLayoutManagerreciever;
    LinearLayout work, travel, finance, health, lifestyle, others, payment;
    DatabaseHelper db;
    RelativeLayout rlreminder_count_layout;
    TopFiveReminder_Adapter topfiveAdapter;
    ImageView imgdropdown;
    TextView health_count, lifestyle_count, finance_count, travel_count, payment_count, work_count, others_count, category;
    TextView dumyhealth,dumylifestyle,dumyfinance,dumypayment,dumytravel,dumywork;
    /**
     * Shared between the reload and the adapter: it is handed to TopFiveReminder_Adapter when the
     * view is built, and each reload clears and refills this same object before notifying the
     * adapter, instead of passing a new list. As a field it outlives onDestroyView, so a rebuilt
     * view starts out holding the previous load.
     */
    public List<ScheduledEvents> scheduledEventsList = new ArrayList<>();
    /**
     * Orders by the raw from-date string rather than a parsed date. The stored format "yyyy-MM-dd
     * HH:mm:ss" is fixed-width with the largest unit first, so text order matches time order: for
     * the same day, "09:30:00" sorts before "14:00:00" because '0' is less than '1' at the first
     * differing character.
     */
    Comparator<ScheduledEvents> byDate = new Comparator<ScheduledEvents>() {
        @Override
        public int compare(ScheduledEvents ord1, ScheduledEvents ord2) {

            {
                return ord1.getStartDatee().compareToIgnoreCase(ord2.getStartDatee());
            }
        }
    };

    /**
     * This is utilized to create {@code Fragment} instance by passing {@code position} parameter.
     */
    public static HomeFragment newInstance(int position) {
        // Arguments placed with setArguments are kept by the framework when it recreates the
        // fragment, unlike constructor parameters, so the index survives restoration.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt("index", position);
        fragment.setArguments(args);
        return fragment;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here too would give the view a parent before the manager
        // adds it.
        return inflater.inflate(R.layout.menus_fragment, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Stops the reload loop started in onViewCreated, which starts it again with a new view.
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // These two views and the label list built at the end of this method are joined by
        // RapidFloatingActionHelper, so both must be found before build() is called.
        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);


        health = (LinearLayout) view.findViewById(R.id.health);
        lifestyle = (LinearLayout) view.findViewById(R.id.lifestyle);
        finance = (LinearLayout) view.findViewById(R.id.finance);
        travel = (LinearLayout) view.findViewById(R.id.travel);
        category = (TextView) view.findViewById(R.id.category);

        payment = (LinearLayout) view.findViewById(R.id.payment);
        work = (LinearLayout) view.findViewById(R.id.work);
        others = (LinearLayout) view.findViewById(R.id.others);
        dumyhealth = (TextView) view.findViewById(R.id.dumyhealth);
        dumylifestyle = (TextView) view.findViewById(R.id.dumylifestyle);
        dumyfinance = (TextView) view.findViewById(R.id.dumyfinance);
        dumytravel = (TextView) view.findViewById(R.id.dumytravel);
        dumywork = (TextView) view.findViewById(R.id.dumywork);
        dumypayment = (TextView) view.findViewById(R.id.dumypayment);
        rvtop_reminder = (RecyclerView) view.findViewById(R.id.rvtop_reminder);
        rlreminder_count_layout = (RelativeLayout) view.findViewById(R.id.rlreminder_count_layout);
        imgdropdown = (ImageView) view.findViewById(R.id.imgdropdown);


        health_count = (TextView) view.findViewById(R.id.health_count);
        lifestyle_count = (TextView) view.findViewById(R.id.lifestyle_count);
        finance_count = (TextView) view.findViewById(R.id.finance_count);
        travel_count = (TextView) view.findViewById(R.id.travel_count);
        payment_count = (TextView) view.findViewById(R.id.payments_count);
        work_count = (TextView) view.findViewById(R.id.work_count);
        others_count = (TextView) view.findViewById(R.id.others_count);

        db = new DatabaseHelper(getActivity());

        //setting adapters..
        topfiveAdapter = new TopFiveReminder_Adapter(getActivity(), scheduledEventsList, "");


        //checking for view visibility..
        if (scheduledEventsList.size() > 0) {
            rlreminder_count_layout.setVisibility(View.VISIBLE);
        } else if (scheduledEventsList.size() <= 0) {
            rlreminder_count_layout.setVisibility(View.GONE);
        }
        // The first load runs at once so the panel and badges do not wait a minute. It happens
        // before the adapter is attached to the RecyclerView, which works because the adapter
        // already exists and notifying it needs no attached view.
        getReminder_offlineData();

        // the reload loop runs on mUiHandler, which onDestroyView clears
        final Handler handler = mUiHandler;

        // reload the reminders every minute
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                getReminder_offlineData();
                handler.postDelayed(this, 60000);
            }
        }, 60000);


        //setting managers..
        linearLayoutManagerreciever = new LinearLayoutManager(getActivity());
        rvtop_reminder.setLayoutManager(linearLayoutManagerreciever);
        rvtop_reminder.setAdapter(topfiveAdapter);

        //reminder on click...
        rlreminder_count_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the header flips the list between shown and hidden and swaps the arrow
                // icon to match. Opening also asks MainActivity.fa to refresh its reminders; any
                // exception there, including fa being null, is swallowed so the list still opens.
                if (rvtop_reminder.getVisibility() == View.VISIBLE) {
                    rvtop_reminder.setVisibility(View.GONE);

                    imgdropdown.setImageResource(R.drawable.open);
                } else {

                    rvtop_reminder.setVisibility(View.VISIBLE);
                    imgdropdown.setImageResource(R.drawable.arrowup);
                    try {
                        MainActivity.fa.getreminders();
                    } catch (Exception e) {

                    }

                }

            }
        });

        //set reminder category list...
        others.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tile passes its category name in the "category" extra. These strings match
                // the ones getreminder_count passes for the badges, including the capital O in
                // "Others", so renaming one means changing both places to keep a tile and its
                // badge in step.
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "Others");
                startActivity(intent);
            }
        });


        //set reminder category list...
        category.setOnClickListener(new View.OnClickListener() {

            // The category label opens the same "Others" list as the Others tile.
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "Others");
                startActivity(intent);
            }
        });


        work.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "work");
                startActivity(intent);

            }
        });

        payment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "payment");
                startActivity(intent);

            }
        });

        travel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "travel");
                startActivity(intent);

            }
        });

        finance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "finance");
                startActivity(intent);

            }
        });
        lifestyle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "lifestyle");
                startActivity(intent);
            }
        });
        health.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReminderCategoryActivity.class);
                intent.putExtra("category", "health");
                startActivity(intent);
            }
        });

        // Item order fixes the positions the click callbacks test: "New Conversation" is position
        // 0 and "New Reminder" is position 1, so reordering these adds means swapping the branches
        // in onRFACItemLabelClick and onRFACItemIconClick. Colours are ARGB ints, and the leading
        // 0xff makes them fully opaque.
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem()
                .setLabel("New Conversation")
                .setResId(R.drawable.menumessage)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem()
                .setLabel("New Reminder")
                .setResId(R.drawable.menunotification)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );


        rfaContent
                .setItems(items)
                .setIconShadowColor(0xff888888)
        ;
        // build() ties the button, layout and label list together. rfabHelper is null until this
        // point, which is why toggle checks it.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();


    }

    @Override
    public void onResume() {

        // Runs on every return to the fragment, so counts changed on another screen show when the
        // user comes back. It depends on the count views found in onViewCreated, which runs before
        // onResume.
        getreminder_count();
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Hides all seven badges first, then hands each view, its category and the user id from shared
     * preferences to Myfunctions.getcount_bycategory. Showing and filling a badge is left to that
     * helper, so a badge it does not touch stays hidden.
     */
    public void getreminder_count() {
        others_count.setVisibility(View.GONE);
        work_count.setVisibility(View.GONE);
        payment_count.setVisibility(View.GONE);
        health_count.setVisibility(View.GONE);
        travel_count.setVisibility(View.GONE);
        lifestyle_count.setVisibility(View.GONE);
        finance_count.setVisibility(View.GONE);


        //getting current user from shared preferences...
        String currentuser = Myfunctions.getSharedpreference(getActivity(), "userid", "");

        //getcount with applying appropriate filters...
        Myfunctions.getcount_bycategory(others_count, "Others", currentuser);
        Myfunctions.getcount_bycategory(work_count, "work", currentuser);
        Myfunctions.getcount_bycategory(payment_count, "payment", currentuser);
        Myfunctions.getcount_bycategory(health_count, "health", currentuser);
        Myfunctions.getcount_bycategory(travel_count, "travel", currentuser);
        Myfunctions.getcount_bycategory(lifestyle_count, "lifestyle", currentuser);
        Myfunctions.getcount_bycategory(finance_count, "finance", currentuser);

    }


    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Handled the same way as onRFACItemIconClick, so a tap on the label or the icon does the
        // same thing. Position 0 starts NewConversation and position 1 starts createtodo, each
        // with empty "att" and "name" extras. The menu is open when an item is tapped, so the
        // toggleContent call that follows folds it away. Any other position does nothing.
        if (position == 0) {
            Intent intent1 = new Intent(getActivity(), NewConversation.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);

            rfabHelper.toggleContent();
        } else if (position == 1) {
            Intent intent1 = new Intent(getActivity(), createtodo.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);

            rfabHelper.toggleContent();
        }

    }


    /**
     * These objects are utilized to set {@code FloatingActionButton}
     */
    private List<FloatingActionMenu> menus = new ArrayList<>();
    /**
     * Created when the fragment is constructed, so the no-argument constructor binds it to that
     * thread's Looper, and the reload runs there. The reload loop posts to this handler and
     * onDestroyView clears it, so both must reach this same field.
     */
    private Handler mUiHandler = new Handler();
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;

    /**
     * Collapses the menu only when it is expanded, because toggleContent would otherwise open it.
     * The null checks cover calls made before onViewCreated has built the menu, and any exception
     * is swallowed.
     */
    public void toggle() {
        try {
            if (rfaLayout != null && rfaLayout.isExpanded()) {

                if (rfabHelper != null)
                    rfabHelper.toggleContent();
            }
        } catch (Exception e) {

        }


    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

        // Same positions and actions as onRFACItemLabelClick.
        if (position == 0) {
            Intent intent1 = new Intent(getActivity(), NewConversation.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);

            rfabHelper.toggleContent();
        } else if (position == 1) {
            Intent intent1 = new Intent(getActivity(), createtodo.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);

            rfabHelper.toggleContent();
        }
    }


    /**
     * Rebuilds scheduledEventsList from every stored offline reminder. It keeps rows whose
     * from-date is now or later and turns each into a ScheduledEvents, taking names from local
     * contacts. Only accepted reminders go into a temporary list, which is copied across without
     * repeated event ids, sorted by start, and then the panel and badges are refreshed. A failure
     * inside one reminder skips only that reminder; a failure outside it ends the reload with the
     * list possibly cleared and the adapter not yet notified.
     */
    public void getTop_five_Reminder() {
        try {
            // Cleared first because every reload re-reads all rows; without this each minute would
            // append the same reminders again.
            scheduledEventsList.clear();
            List<ScheduledEvents> tempReminderList = new ArrayList<>();

            List<Reminder_Recieved_Offline_model> data = Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);

            if (data != null) {
                ScheduledEvents scheduledEvents;
                // The current time is read once, so every reminder in this pass is judged against
                // the same instant.
                Date today_date = Calendar.getInstance().getTime();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                for (int reminder_counter = 0; reminder_counter < data.size(); reminder_counter++) {
                    // A from-date that fails to parse gives null, and only that reminder is
                    // skipped.
                    Date reminderdate = format.parse(data.get(reminder_counter).getFromdate().toString(), new ParsePosition(0));

                    // The comparison is to the millisecond while stored dates stop at seconds, so
                    // a reminder at 10:15:30 is dropped as soon as the clock passes 10:15:30.000;
                    // equals matches only when the current time has zero milliseconds.
                    if (reminderdate != null && (reminderdate.equals(today_date) || reminderdate.after(today_date))) {
                        try {
                            Reminder_Recieved_Offline_model event;
                            ContactList sender_contact;
                            event = data.get(reminder_counter);
                            // This throwing parse cannot fail for the from-date, which already
                            // parsed above, but a bad to-date throws here and the catch below
                            // skips just this reminder.
                            Date reminder_cureent_date = format.parse(data.get(reminder_counter).getFromdate());
                            Date enddate = format.parse(event.getTodate());


                            // Display format with 12-hour time and an AM/PM marker, so a stored
                            // "13:05:00" shows as "01:05 PM". The raw strings are kept as well in
                            // startDatee and endDatee, which the sort uses.
                            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                            String formattedStartDate = df.format(reminder_cureent_date);
                            String formattedEndDate = df.format(enddate);

                            scheduledEvents = new ScheduledEvents();
                            scheduledEvents.setEventId(event.getReminder_id());
                            scheduledEvents.setStartDatee(event.getFromdate());
                            scheduledEvents.setEndDatee(event.getTodate());
                            scheduledEvents.setDescription(event.getDescription());
                            scheduledEvents.setEventSummery(event.getTitle());
                            scheduledEvents.setEmailid(event.getEmailid());
                            scheduledEvents.setLocation(event.getLocation());
                            scheduledEvents.setCreated_at(event.getCreatedAt());
                            scheduledEvents.setAcceptedreminder(event.getAcceptedreminder());
                            scheduledEvents.setRejectedreminder(event.getRejectedreminder());
                            scheduledEvents.setStartDate(formattedStartDate);
                            scheduledEvents.setCategory(event.getCategory());
                            scheduledEvents.setSubcategory(event.getSubcategory());
                            scheduledEvents.setAcceptedcount(event.getAcceptedcount());
                            scheduledEvents.setFromtimeexceed(event.getFromtimeexceed());
                            scheduledEvents.setMobilenumber(event.getMobilenumber());
                            // Starts from the stored sender name; a matching local contact
                            // replaces it with first and last name joined by a space.
                            scheduledEvents.setEventsender(event.getSendername());
                            scheduledEvents.setSender(event.getSender());
                            sender_contact = Myfunctions.getUser_by_user_id(event.getSender());
                            if (sender_contact != null) {
                                scheduledEvents.setEventsender(sender_contact.getFirstname() + " " + sender_contact.getLastname());
                            }
                            ArrayList<TotalUsers> list = new ArrayList<>();
                            // The member list is stored as a JSON array string. Gson maps each
                            // element onto Chatmembertotallist, which is copied into a TotalUsers
                            // whose type is the reminder's category. A null or malformed string
                            // throws and skips the whole reminder.
                            JSONArray arrayj = new JSONArray(event.getChatmembertotallist());
                            for (int j = 0; j < arrayj.length(); j++) {
                                Gson g = new Gson();
                                String jsondata = arrayj.get(j).toString();
                                Chatmembertotallist chatmembertotallist = g.fromJson(jsondata, Chatmembertotallist.class);
                                String firstname = chatmembertotallist.getFirstname();
                                String type = event.getCategory();
                                String lastname = chatmembertotallist.getLastname();
                                String emailid = chatmembertotallist.getEmailid();
                                String userid = chatmembertotallist.getUserid();
                                String accepted = chatmembertotallist.getAccepted();
                                String rejected = chatmembertotallist.getRejected();
                                TotalUsers user = new TotalUsers(firstname, type, lastname, emailid, userid, accepted, rejected);
                                // Local contact names take precedence over the names stored in the
                                // JSON, the same rule as for the sender.
                                ContactList contactList_temp = Myfunctions.getUser_by_user_id(userid);
                                if (contactList_temp != null) {
                                    user.setLastname(contactList_temp.getLastname());
                                    user.setFirstname(contactList_temp.getFirstname());
                                }
                                list.add(user);
                            }
                            scheduledEvents.setChatmembertotallist(list);
                            scheduledEvents.setEndDate(formattedEndDate);
                            StringBuffer names = new StringBuffer();
                            if (event.getAttenddes() != null) {
                                // Counts comma-separated entries, so "a,b,c" gives "3 Recipients";
                                // with no attendee string the field is left unset.
                                String[] elements = event.getAttenddes().split(",");
                                scheduledEvents.setAttendees(elements.length + " Recipients");
                            }

                            //getting current user from shared preferences..
                            String currentuser = Myfunctions.getSharedpreference(getActivity(), "userid", "");

                            //checking if the current user is the sender; only reminders accepted by the user are kept..
                            if (scheduledEvents.getSender().equalsIgnoreCase(currentuser)) {
                                //current user have sended reminder..
                                scheduledEvents.setFrom("0");
                                // Looks for the sender's own entry in the member list, and only
                                // that entry's accepted and rejected flags matter. An entry with
                                // accepted YES adds the reminder; the "You" sender name set right
                                // after still shows because the list holds the same object. A
                                // sender listed twice with YES is added twice, and the
                                // de-duplication below removes the repeat.
                                for (int reminder_reciver_counter = 0; reminder_reciver_counter < scheduledEvents.getChatmembertotallist().size(); reminder_reciver_counter++) {
                                    String reciver_id = scheduledEvents.getChatmembertotallist().get(reminder_reciver_counter).getUserid();
                                    if (reciver_id.equalsIgnoreCase(scheduledEvents.getSender())) {
                                        String accepted = scheduledEvents.getChatmembertotallist().get(reminder_reciver_counter).getAccepted();
                                        String rejected = scheduledEvents.getChatmembertotallist().get(reminder_reciver_counter).getRejected();
                                        if (accepted.equalsIgnoreCase(Config.YES)) {
                                            scheduledEvents.setAcceptedreminder(Config.DO_NOT_SHOW_TO_ACCEPT);
                                            tempReminderList.add(scheduledEvents);
                                            scheduledEvents.setEventsender("You");
                                        } else {
                                            scheduledEvents.setAcceptedreminder(Config.SHOW_TO_ACCEPT);

                                        }
                                        if (rejected.equalsIgnoreCase((Config.YES))) {
                                            scheduledEvents.setRejectedreminder(Config.DO_NOT_SHOW_TO_ACCEPT);
                                        } else {
                                            scheduledEvents.setRejectedreminder(Config.SHOW_TO_ACCEPT);

                                        }


                                    }
                                }
                            } else {
                                // For received reminders the stored acceptedreminder flag decides:
                                // only those already marked DO_NOT_SHOW_TO_ACCEPT are kept.
                                scheduledEvents.setFrom("0");
                                if (scheduledEvents.getAcceptedreminder().equalsIgnoreCase(Config.DO_NOT_SHOW_TO_ACCEPT)) {
                                    tempReminderList.add(scheduledEvents);
                                }
                                // A missing stored sender name clears the display name, even when
                                // a local contact supplied one above.
                                if (event.getSendername() == null || event.getSendername().equalsIgnoreCase("")) {
                                    scheduledEvents.setEventsender("");
                                }


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            // Copies across while dropping repeated event ids, compared without case, so the first
            // copy wins: for ids "A1" and "a1" only the earlier one is kept. Each kept item is
            // marked with send/receive type 1.
            for (int i = 0; i < tempReminderList.size(); i++) {
                boolean added = false;
                for (int j = 0; j < scheduledEventsList.size(); j++) {
                    String temp_id1 = scheduledEventsList.get(j).getEventId();
                    String temp_id2 = tempReminderList.get(i).getEventId();
                    if (temp_id1.equalsIgnoreCase(temp_id2)) {
                        added = true;
                        break;
                    }
                }
                if (!added) {
                    tempReminderList.get(i).setSent_recieve_type(1);
                    scheduledEventsList.add(tempReminderList.get(i));
                }

            }


            // Sorting after de-duplication and before the notify lets the adapter show the final
            // order in one refresh.
            Collections.sort(scheduledEventsList, byDate);

            topfiveAdapter.notifyDataSetChanged();
            //checking for view visibility..
            if (scheduledEventsList.size() > 0) {
                rlreminder_count_layout.setVisibility(View.VISIBLE);
            } else if (scheduledEventsList.size() <= 0) {
                rlreminder_count_layout.setVisibility(View.GONE);
            }
            // Badges are refreshed on every reload as well as on resume, so the minute loop keeps
            // them current.
            getreminder_count();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called by onViewCreated and by the minute loop. It only delegates, so the loop does exactly
     * what getTop_five_Reminder does.
     */
    public void getReminder_offlineData() {

        //load the upcoming reminders
        getTop_five_Reminder();
    }
}
