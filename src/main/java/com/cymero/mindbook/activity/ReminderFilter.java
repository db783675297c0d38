/*
 * Shows the locally stored reminders whose start time falls inside a date range from the launching
 * intent, ordered oldest-first or newest-first. onCreate reads the range through getData, wires
 * the views, then calls getreminders only if the intent has a "type" extra. getreminders clears
 * scheduledEventsList, which is shared with getReminder_offlineData. That method fills the list by
 * filtering the offline records, converting each into a ScheduledEvents with resolved member
 * names, and sorting with byDateasc. The search bar passes each change in the query to the
 * adapter's filter, and a back press closes an open search bar before leaving the screen.
 */
package com.cymero.mindbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.ReminderAdapter;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class ReminderFilter extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener{


    DatabaseHelper db;
    Animation animation;
    String checkedvalue = "ASC";
    /**
     * Filled only by getReminder_offlineData and handed directly to a new ReminderAdapter, so the
     * adapter shows whatever this list holds after a load.
     */
    private List<ScheduledEvents> scheduledEventsList = new ArrayList<ScheduledEvents>();
    TextView errorMessage;
    private ListView eventListView;
    EditText edt_search;
    ImageView img;
    ImageView iv_back_search, iv_close;
    LinearLayout layoutone, ll_search;
    ImageView searchf, imgs;
    private Toolbar toolbar;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;
    RecyclerView recyclerview;
    ReminderAdapter reminderAdapter;
    /**
     * Both bounds must be in "yyyy-MM-dd HH:mm:ss" form, because getReminder_offlineData parses
     * them with that pattern.
     */
    String from_date = "";
    String to_date = "";
    String category;

    LinearLayout loading;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * getStringExtra returns null for a missing extra, which is not an exception here. The later
     * parse then throws NullPointerException, the outer catch in getReminder_offlineData takes it,
     * and the screen shows "No results returned."
     */
    private void getData() {
        try {

            from_date = getIntent().getStringExtra("fromdate");
            to_date = getIntent().getStringExtra("todate");
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    /**
     * Any failure while loading is only printed, so the visibility step below still runs, and an
     * empty or failed load both end on the error message.
     */
    public void getreminders(String type) {
        scheduledEventsList.clear();
        try {
            getReminder_offlineData();



            // The loader leaves the list sorted ascending by start time, so any value other than
            // "ASC" (case ignored), such as "DESC", reverses it to newest first.
            if (!type.equalsIgnoreCase("ASC")) {

                Collections.reverse(scheduledEventsList);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (scheduledEventsList.size() <= 0) {
            errorMessage.setVisibility(View.VISIBLE);
            eventListView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            errorMessage.setText("No results returned.");

        } else {
            errorMessage.setVisibility(View.GONE);
            eventListView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every load instead of the old one being updated, so
            // reminderAdapter stays null until a load finds at least one reminder.
            reminderAdapter = new ReminderAdapter(ReminderFilter.this, scheduledEventsList, "", 2);
            recyclerview.setAdapter(reminderAdapter);
            reminderAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remindertoday);

        db=new DatabaseHelper(getApplicationContext());
        layoutone = (LinearLayout) findViewById(R.id.layoutone);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        // The slide-in animation is loaded once here and replayed each time the search bar opens.
        animation = AnimationUtils.loadAnimation(ReminderFilter.this, R.anim.slide_in_right);
        edt_search = (EditText) findViewById(R.id.edt_search);

        toolbar = findViewById(R.id.toolbar);

        // Must run before getreminders at the end of onCreate, since loading filters by from_date
        // and to_date.
        getData();

        iv_back_search = (ImageView) findViewById(R.id.iv_back_search);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        setSupportActionBar(toolbar);
        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ReminderFilter.this);
        recyclerview.setLayoutManager(linearLayoutManager);
        imgs = (ImageView) findViewById(R.id.imgs);

        rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) findViewById(R.id.activity_main_rfab);
        loading = (LinearLayout) findViewById(R.id.loading);

        img = (ImageView) findViewById(R.id.img);

        searchf = (ImageView) findViewById(R.id.lo);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderFilter.this.onBackPressed();
            }
        });
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        eventListView = (ListView) findViewById(R.id.eventList);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduledEvents entry = (ScheduledEvents) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ReminderFilter.this, TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                startActivity(intent);
            }
        });

        // The floating menu layout starts hidden, but its helper is still built below so the menu
        // works if the layout is shown.
        rfaLayout.setVisibility(View.GONE);
        /** Create sub items and customize **/
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem> items = new ArrayList<>();
        // The only menu item, so it is position 0, which is the one position onRFACItemLabelClick
        // handles.
        items.add(new com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem<Integer>()
                .setLabel("New Reminder")
                .setResId(R.drawable.menunotes)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );


        rfaContent
                .setItems(items)
                .setIconShadowColor(0xff888888);

        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();


        // Opening search clears any old query and swaps the toolbar's normal content (layoutone)
        // for the search row on a white background.
        searchf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
                toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                ll_search.setVisibility(View.VISIBLE);

                layoutone.setVisibility(View.GONE);
                ll_search.startAnimation(animation);

            }
        });

        // Leaving search resets the adapter filter to an empty query so the full list returns,
        // then restores the normal toolbar. The null check covers screens where no reminders were
        // loaded.
        iv_back_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
                if (reminderAdapter != null) {
                    reminderAdapter.filter("");
                }
                ll_search.setVisibility(View.GONE);

                layoutone.setVisibility(View.VISIBLE);

                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            }
        });

        // Clears the query and the filter but, unlike the back arrow, leaves the search row open.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
                if (reminderAdapter != null) {
                    reminderAdapter.filter("");
                }

            }
        });

        edt_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Filters on every keystroke with the whole current text, not only the changed
                // part.
                if (reminderAdapter != null) {
                    reminderAdapter.filter(String.valueOf(s));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Since && binds tighter than ||, this reads dy > 0 || (dy < 0 && shown): any
                // downward scroll (dy = 5) hides the button, and an upward scroll (dy = -5) hides
                // it only when it is showing.
                if (dy > 0 || dy < 0 && rfaBtn.isShown()) {
                    rfaBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button hidden during scrolling reappears once the list comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Without a "type" extra nothing is loaded, and the list and error views keep their layout
        // state.
        if (getIntent().hasExtra("type"))
            getreminders(getIntent().getStringExtra("type"));


    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        if (position == 0) {


            // Opens the reminder editor with empty "att" and "name" extras, then collapses the
            // floating menu.
            Intent intent1 = new Intent(ReminderFilter.this, createtodo.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);



            rfabHelper.toggleContent();
        }

    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

    }

    @Override
    public void onBackPressed() {
        // A back press with the search row open acts like the back arrow: it clears the query and
        // filter and restores the toolbar without leaving the activity.
        if (ll_search.getVisibility() == View.VISIBLE) {
            edt_search.setText("");
            if (reminderAdapter != null) {
                reminderAdapter.filter("");
            }
            ll_search.setVisibility(View.GONE);
            layoutone.setVisibility(View.VISIBLE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else
            super.onBackPressed();


    }


    /**
     * Loads every stored record through the model's listAll and keeps those whose start date lies
     * within [from_date, to_date]. Each kept record is converted into a ScheduledEvents and added
     * to scheduledEventsList. Records that fail inside the inner try are skipped one at a time.
     */
    private void getReminder_offlineData(){
        try {
            List<Reminder_Recieved_Offline_model> data = Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
            if (data != null)
                {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startdate = format.parse(from_date);
                Date end_date = format.parse(to_date);

                for (int offline_reminder_counter = 0; offline_reminder_counter < data.size(); offline_reminder_counter++) {

                // This parse sits outside the per-record try. An unparseable start date therefore
                // stops the whole loop through the outer catch, and only the records added before
                // it remain.
                Date currentdate = format.parse(data.get(offline_reminder_counter).getFromdate());
                // Both bounds are inclusive: a reminder starting exactly on either bound is kept.
                if(!currentdate.before(startdate) && !currentdate.after(end_date))
                {
                    try {
                        Reminder_Recieved_Offline_model event = data.get(offline_reminder_counter);

                        Date reminderdate = format.parse(data.get(offline_reminder_counter).getFromdate());
                        Date enddate = format.parse(event.getTodate());
                        // Display form: the stored "yyyy-MM-dd HH:mm:ss" is rearranged to
                        // day-month-year on a 12-hour clock, so a time of 14:30:00 becomes "02:30
                        // PM".
                        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

                        String formattedStartDate = df.format(reminderdate);
                        String formattedEndDate = df.format(enddate);


                        ScheduledEvents scheduledEvents = new ScheduledEvents();
                        scheduledEvents.setEventId(event.getReminder_id());


                        // The raw stored strings are kept here, while setStartDate and setEndDate
                        // receive the display form, which byDateasc parses back for sorting.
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
                        scheduledEvents.setSender(event.getSender());


                        ArrayList<TotalUsers> list = new ArrayList<>();


                        // Members are stored as a JSON array string. Each element is mapped by
                        // Gson and typed with the reminder's category. Its names are replaced by
                        // the local contact's names when getUser_by_user_id finds one.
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

                            ContactList contactList = Myfunctions.getUser_by_user_id(userid);
                            if (contactList != null) {
                                user.setLastname(contactList.getLastname());
                                user.setFirstname(contactList.getFirstname());
                            }
                            list.add(user);
                        }
                        scheduledEvents.setChatmembertotallist(list);
                        // The reminder counts as sent ("1") when its sender equals the "userid"
                        // shared preference. The name shown is then the first member's contact
                        // name, and an empty member list throws inside the try, so that record is
                        // dropped.
                        if (event.getSender().equalsIgnoreCase(Myfunctions.getSharedpreference(ReminderFilter.this, "userid", ""))) {
                            scheduledEvents.setFrom("1");


                            ContactList sender_contact = Myfunctions.getsingle_user_by_id(list.get(0).getUserid());
                            if (sender_contact != null) {
                                String sender_name = sender_contact.getFirstname() + " " + sender_contact.getLastname();


                                scheduledEvents.setEventsender(sender_name);
                            }

                        } else {
                            // Received reminders ("0") show the sender's contact name only when a
                            // non-empty sender name is stored. Otherwise the sender label is set
                            // to an empty string.
                            scheduledEvents.setFrom("0");
                            scheduledEvents.setSent_recieve_type(1);
                            if (event.getSendername() != null && !event.getSendername().equalsIgnoreCase("")) {

                                ContactList reciever_contact = Myfunctions.getsingle_user_by_id(event.getSender());
                                if (reciever_contact != null) {
                                    String reciever_name = reciever_contact.getFirstname() + " " + reciever_contact.getLastname();

                                    scheduledEvents.setEventsender(reciever_name);
                                }
                            } else {
                                scheduledEvents.setEventsender("");
                            }


                        }


                        scheduledEvents.setEndDate(formattedEndDate);

                        StringBuffer stringBuffer = new StringBuffer();
                        if (event.getAttenddes() != null) {
                            // Counts the comma-separated attendee entries, so "a,b,c" gives "3
                            // Recipients". An empty string still splits into one element and gives
                            // "1 Recipients".
                            String[] elements = event.getAttenddes().split(",");
                            scheduledEvents.setAttendees(elements.length + " Recipients");
                        }
                        scheduledEventsList.add(scheduledEvents);


                        // Re-sorts after every addition, so the list is in ascending start order
                        // once the loop ends. If the sort throws, the record has already been
                        // added.
                        Collections.sort(scheduledEventsList, byDateasc);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                }


            }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Orders by parsing the display start date back from "dd-MM-yyyy hh:mm a". The comparator
     * never returns 0, so equal times compare as -1. A parse failure leaves a date null, and the
     * getTime call then throws a NullPointerException out of the sort.
     */
    Comparator<ScheduledEvents> byDateasc = new Comparator<ScheduledEvents>() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy hh:mm a");

        @Override
        public int compare(ScheduledEvents ord1, ScheduledEvents ord2) {
            Date d1 = null, d2 = null;
            try {
                d1 = sdf.parse(ord1.getStartDate());
                d2 = sdf.parse(ord2.getStartDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return (d1.getTime() > (d2.getTime()) ? 1 : -1);
        }
    };


}
