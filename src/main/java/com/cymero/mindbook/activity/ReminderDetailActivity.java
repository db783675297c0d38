/*
 * Shows one date's received and sent reminders in two tabs backed by a ViewPager, with a search
 * mode that lays a filterable RecyclerView over the tabs. onCreate starts a background fetch of
 * received reminders and merges the result into the local offline store. It also clears that
 * date's notifications, asks for permissions and builds the pager from the intent's date, category
 * and position extras. Search handlers, text watchers and back handling share the static adapters
 * and event lists; opening search hides the tabs and shows the search bar, and leaving it restores
 * them. The static fa points at the live instance until back leaves the screen.
 */
package com.cymero.mindbook.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.ViewPager.ViewPagerAdapterMenu;
import com.cymero.mindbook.adapter.ReminderAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.fragment.SentAndRecievedReminderFragment;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReminderDetailActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Request code sent with the combined permission request, so a result callback can be matched
     * to it.
     */
    private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 178;
    final GestureDetector gestureDetector = new GestureDetector(getBaseContext(),
            new GestureDetector.SimpleOnGestureListener() {
                public boolean onSingleTapUp(MotionEvent e) {
                    return true; // tap should return true so that other events get reported
                }
            });
    RecyclerView recyclerView, recyclerviewchatreciever;
    EditText edt_search;
    ImageView iv_back_search;
    ImageView iv_close;
    LinearLayout tabview, deleteA, ll_search, layoutone;
    ImageView imgg, deleteitems;
    String token;
    Animation animation;
    TabLayout tabLayout;
    /**
     * Both adapters stay null until the search icon is pressed on the matching tab; every caller
     * except the imgg handler checks for null before filtering.
     */
    static ReminderAdapter chatFragmentAdapter;
    static ReminderAdapter chatFragmentAdapterreceiver;
    Point p;
    private Toolbar toolbar;
    ImageView searchf;
    TextView title;
    ArrayList<Getcontactlist> arrayList = new ArrayList<>();
    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<>();
    /**
     * Index 0 is the received tab and index 1 the sent tab; setupTabIcons loops over this array,
     * so the pager must produce at least this many tabs.
     */
    private CharSequence Titles[] = new CharSequence[]{"Recieved", "Sent"};
    int Numboftabs = 2;
    boolean value = false;
    int intval = 0;
    String category;
    TextView errorMessage;
    /**
     * The search handlers read these lists when they build a search adapter; an empty list shows
     * errorMessage instead of the list.
     */
    public static List<ScheduledEvents> scheduledEventsList = new ArrayList<>();
    public static List<ScheduledEvents> scheduledEventsListreciever = new ArrayList<>();

    private static ProgressDialog pd;

    /**
     * Set in onCreate and cleared only when back leaves the screen, so other code can reach the
     * running instance through it.
     */
    public static ReminderDetailActivity fa;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        fa = this;
        // Fetches asynchronously and its callback only writes to local storage, never to views, so
        // it can start before the layout is wired.
        getreminders();
        // Request required permissions
        requestAppPermissions();
        pd = new ProgressDialog(this);

        pd.setCancelable(false);
        pd.setMessage("Loading Contacts");

        final ImageView img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });

        value = true;
        deleteitems = (ImageView) findViewById(R.id.deleteitems);
        edt_search = (EditText) findViewById(R.id.edt_search);
        imgg = (ImageView) findViewById(R.id.imgg);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_notify);
        errorMessage = findViewById(R.id.errorMessage);

        FloatingActionButton fabupload = (FloatingActionButton) findViewById(R.id.fab);
        fabupload.setVisibility(View.GONE);

        // Each notification id is the date extra with hyphens removed plus one digit 0 to 9, so
        // digits "1205" and i = 3 give 12053; the intent must carry a "date" extra and the result
        // must fit an int.
        for (int i=0;i<10;i++){
            int id = Integer.parseInt((getIntent().getStringExtra("date")).replace("-","")+i);
            Myfunctions.cancelNotification(this,id);
        }


        // ll_search, layoutone and deleteA are assigned further down in onCreate, which is fine
        // because the click can only run afterwards; both static adapters must already exist,
        // meaning search was opened on each tab.
        imgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ll_search.setVisibility(View.GONE);
                layoutone.setVisibility(View.VISIBLE);
                deleteA.setVisibility(View.GONE);


                chatFragmentAdapter.notifyDataSetChanged();

                chatFragmentAdapterreceiver.notifyDataSetChanged();

            }
        });
        animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_right);
        // Initializing Toolbar and setting it as the actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        layoutone = (LinearLayout) findViewById(R.id.layoutone);
        tabview = (LinearLayout) findViewById(R.id.tabview);

        deleteA = (LinearLayout) findViewById(R.id.deleteA);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        searchf = (ImageView) findViewById(R.id.lo);
        iv_back_search = (ImageView) findViewById(R.id.iv_back_search);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        setSupportActionBar(toolbar);
        // Must run before the pager adapter is built, since category is passed into it.
        getData();
        //Assigning our view pager
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter receives the date, the category from getData and the "valpostion" extra,
        // which defaults to 0 when absent.
        adapter = new ViewPagerAdapterMenu(getSupportFragmentManager(), Titles, Numboftabs,getIntent().getStringExtra("date"),category,getIntent().getIntExtra("valpostion",0));
        pager.setAdapter(adapter);

        token = Myfunctions.getSharedpreference(this, "userid", "");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewchat);
        recyclerviewchatreciever = (RecyclerView) findViewById(R.id.recyclerviewchatreciever);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManagerreciever = new LinearLayoutManager(this);
        recyclerviewchatreciever.setLayoutManager(linearLayoutManagerreciever);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        // Both touch listeners have empty click and long-click callbacks.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        recyclerviewchatreciever.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // Each selection rebinds the search icon for that tab and adds a new TextWatcher, as
        // addTextChangedListener adds and never replaces, so after visiting both tabs every
        // keystroke filters both adapters that exist.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if (tab.getPosition() == 1) {
                    searchf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The sent tab builds its search adapter from scheduledEventsList with
                            // mode 1 and shows it in recyclerView.
                            chatFragmentAdapterreceiver = new ReminderAdapter(ReminderDetailActivity.this, scheduledEventsList , "",1);
                            recyclerView.setAdapter(chatFragmentAdapterreceiver);
                            chatFragmentAdapterreceiver.notifyDataSetChanged();
                            edt_search.setText("");
                            // The toolbar turns white in search mode and goes back to colorPrimary
                            // when search closes.
                            toolbar.setBackgroundColor(getResources().getColor(R.color.white));

                            ll_search.setVisibility(View.VISIBLE);
                            layoutone.setVisibility(View.GONE);
                            deleteA.setVisibility(View.GONE);

                            if(scheduledEventsList.size()==0){
                                recyclerView.setVisibility(View.GONE);
                                errorMessage.setVisibility(View.VISIBLE);
                            }
                            else {
                                errorMessage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            tabview.setVisibility(View.GONE);
                            ll_search.startAnimation(animation);

                        }
                    });

                    edt_search.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {
                            if(chatFragmentAdapterreceiver !=null)
                                chatFragmentAdapterreceiver.filter(String.valueOf(s));
                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                } else if (tab.getPosition() == 0) {
                    searchf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The received tab builds its search adapter from
                            // scheduledEventsListreciever with mode 2 and shows it in
                            // recyclerviewchatreciever, hiding the other list.
                            chatFragmentAdapter = new ReminderAdapter(ReminderDetailActivity.this, scheduledEventsListreciever, "",2);
                            recyclerviewchatreciever.setAdapter(chatFragmentAdapter);
                            chatFragmentAdapter.notifyDataSetChanged();

                            edt_search.setText("");
                            toolbar.setBackgroundColor(getResources().getColor(R.color.white));

                            ll_search.setVisibility(View.VISIBLE);
                            layoutone.setVisibility(View.GONE);
                            deleteA.setVisibility(View.GONE);

                            if(scheduledEventsListreciever.size()==0){
                                recyclerviewchatreciever.setVisibility(View.GONE);
                                errorMessage.setVisibility(View.VISIBLE);
                            }
                            else {
                                recyclerviewchatreciever.setVisibility(View.VISIBLE);
                                errorMessage.setVisibility(View.GONE);
                            }

                            recyclerView.setVisibility(View.GONE);
                            tabview.setVisibility(View.GONE);
                            ll_search.startAnimation(animation);

                        }
                    });
                    edt_search.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count,
                                                      int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before,
                                                  int count) {

                            if(chatFragmentAdapter !=null)
                                chatFragmentAdapter.filter(String.valueOf(s));

                        }

                        @Override
                        public void afterTextChanged(Editable s) {

                        }
                    });

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //Implementing onPageChangeListener
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pager.setCurrentItem(position, false); //Change the current position of the viewpager

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Leaves search mode: it clears the query, drops both filters, asks the visible page to
        // refresh and restores the tab layout and toolbar colour.
        iv_back_search.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                edt_search.setText("");
                if(chatFragmentAdapter !=null)
                    chatFragmentAdapter.filter("");
                if(chatFragmentAdapterreceiver!=null)
                    chatFragmentAdapterreceiver.filter("");

                // Finds the visible page by the tag "android:switcher:" + pager id + ":" + index,
                // so it relies on the pager adapter registering fragments under that tag and on
                // the page being a SentAndRecievedReminderFragment.
                SentAndRecievedReminderFragment page =(SentAndRecievedReminderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
                page.notichange();
                ll_search.setVisibility(View.GONE);

                layoutone.setVisibility(View.VISIBLE);
                deleteA.setVisibility(View.GONE);
                tabview.setVisibility(View.VISIBLE);

                recyclerView.setVisibility(View.GONE);
                recyclerviewchatreciever.setVisibility(View.GONE);

                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

            }
        });
        // Clears the query and drops both filters but stays in search mode, unlike the back arrow.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {

                edt_search.setText("");

                if(chatFragmentAdapter !=null)
                    chatFragmentAdapter.filter("");
                if(chatFragmentAdapterreceiver!=null)
                    chatFragmentAdapterreceiver.filter("");

            }
        });

        // Linking the pager creates the tabs, so setupTabIcons has to come after this or getTabAt
        // would find no tabs.
        tabLayout.setupWithViewPager(pager);

        try {
            // Also catches a NumberFormatException from a non-numeric "Count" preference, so tab
            // setup failing never stops the screen from opening.
            setupTabIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // getIntent still returns the launching intent because setIntent is never called, so the
        // extras read in onCreate are not replaced by this one.
        processIntentAction(intent);
        super.onNewIntent(intent);
    }

    private void processIntentAction(Intent intent) {
        // A null action or any action other than the three below is ignored without feedback.
        if (intent.getAction() != null) {
            switch (intent.getAction()) {
                case "YES_ACTION":
                    Toast.makeText(this, "Yes :)", Toast.LENGTH_SHORT).show();
                    break;
                case "MAYBE_ACTION":
                    Toast.makeText(this, "Maybe :|", Toast.LENGTH_SHORT).show();
                    break;
                case "NO_ACTION":
                    Toast.makeText(this, "No :(", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    private void requestAppPermissions() {
        // Returns early on devices older than Lollipop and asks for nothing there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;

        // If all four are granted it returns; if any one is missing it requests all four together,
        // the granted ones included.
        if (hasReadPermissions() && hasWritePermissions() && hasAudioPermissions() && hasTaskPermissions()) {
            return;
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.GET_TASKS, Manifest.permission.RECORD_AUDIO}, REQUEST_WRITE_STORAGE_REQUEST_CODE);

    }
    @Override
    public void onBackPressed() {
        // The first back press while searching only closes search, running the same steps as the
        // back arrow; only a press outside search clears fa and leaves.
        if(ll_search.getVisibility()==View.VISIBLE) {


            edt_search.setText("");
            if (chatFragmentAdapter != null)
                chatFragmentAdapter.filter("");
            if (chatFragmentAdapterreceiver != null)
                chatFragmentAdapterreceiver.filter("");

            SentAndRecievedReminderFragment page =(SentAndRecievedReminderFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());
            page.notichange();
            ll_search.setVisibility(View.GONE);

            layoutone.setVisibility(View.VISIBLE);
            deleteA.setVisibility(View.GONE);
            tabview.setVisibility(View.VISIBLE);

            recyclerView.setVisibility(View.GONE);
            recyclerviewchatreciever.setVisibility(View.GONE);

            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        }
        else {
            fa = null;
            super.onBackPressed();
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }
    private boolean hasTaskPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED);
    }


    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasAudioPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private ViewPagerAdapterMenu adapter;

    private ViewPager pager;


    //Setup custom tabs here
    private void setupTabIcons() {
        int count = 0;
        // A missing or empty "Count" preference leaves count at 0; any other value must parse as
        // an int.
        if(!Myfunctions.getSharedpreference(getApplicationContext(),"Count","").equalsIgnoreCase("")) {
            count = Integer.parseInt(Myfunctions.getSharedpreference(getApplicationContext(), "Count", ""));
        }
        // Stores the count in slot 1 of the shared unread array; the badge built below stays
        // hidden whatever the count is.
        Appconfig.unreadCount[1] = count;
        for (int i = 0; i < Titles.length; i++) {
            tabLayout.getTabAt(i).setCustomView(prepareTabView(i));
        }


    }
    //Prepare and return Tab View
    private View prepareTabView(int pos) {
        // Inflated without a parent because TabLayout attaches it as the tab's custom view.
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        tv_title.setText(Titles[pos]);
        // The count badge is hidden on every tab.
        tv_count.setVisibility(View.GONE);
        return view;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Reads iv_close's screen position when focus changes, after layout, since before layout
        // the view has no on-screen position yet.
        final int location[] = new int[2];

        ImageView button = (ImageView) findViewById(R.id.iv_close);
        button.getLocationOnScreen(location);

        //Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }


    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Only the invite item opens a screen; every other id is accepted without action.
        if (id == R.id.invite) {

            Myfunctions.OpenActivity(this, InviteActivity.class);
        }
        // Returning true marks the chosen item as handled and selected for each id.
        return true;
    }


    private void getData() {


        try {
            // A missing "category" extra becomes an empty string rather than null before it
            // reaches the pager adapter.
            if (getIntent().hasExtra("category")) {
                category = getIntent().getStringExtra("category");
            } else{
                category = "";
            }
            }
        catch (Exception d)
        {d.printStackTrace();}


    }

    public static void refreshList() {
}

public void getreminders() {

    // The reminder count and last-sync value become strings through concatenation before the
    // request.
    final String isreminderall = "" + Myfunctions.getreminder_count();
    final String lastdate = "" + Myfunctions.get_reminder_last_synced();

    // The request carries the count, the stored user id (empty if none) and the last-sync value;
    // the response is handled on a later callback, not inside this method.
    Call<TodoResponse> call = ApiClient.getClient().getremindersreceivedall(isreminderall, Myfunctions.getSharedpreference(getApplicationContext(),
            "userid", ""), lastdate);
    call.enqueue(new Callback<TodoResponse>() {
        @Override
        public void onResponse(Call<TodoResponse> call, Response<TodoResponse> response) {

            if (response != null && response.body() != null) {
                // The data is saved only when success reads "Success", in any letter case; other
                // values and network failures are ignored without a retry or message.
                if (response.body().getSuccess().equalsIgnoreCase("Success")) {

                    try {
                    // Exceptions while saving are only printed, so a bad reply never reaches the
                    // user.
                    savereminder_list(response.body().getChatmemberlist());
                    } catch (Exception f) {

                        f.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<TodoResponse> call, Throwable t) {

        }
    });

}

    // Updates stored reminders that already exist and stores the new ones as unread
    public static void savereminder_list(ArrayList<TodoResponse.Users> chatmemberlist)
    {

        try {
            // All stored records are loaded once before the loop, so records inserted during this
            // call are not matched by later items in the same list.
            List<Reminder_Recieved_Offline_model> offline_models = Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
            if (offline_models != null) {
                // Merge costs stored-count times incoming-count comparisons; with 50 stored and 20
                // incoming that is 1,000 id checks.
                for (int i = 0; i < chatmemberlist.size(); i++) {
                    boolean found = false;
                    // The inner loop does not stop at the first match, so every stored record with
                    // that id, in any letter case, is updated.
                    for (int j = 0; j < offline_models.size(); j++) {
                        if (offline_models.get(j).getReminder_id().equalsIgnoreCase(chatmemberlist.get(i).getId())) {
                            found = true;

                            // Only acceptance counts, chat members, time-exceeded flag, rejection
                            // and status are refreshed; title, dates, sender, category and read
                            // state keep their stored values.
                            offline_models.get(j).setAcceptedcount(chatmemberlist.get(i).getAcceptedcount());

                            offline_models.get(j).setAcceptedreminder(chatmemberlist.get(i).getAcceptedreminder());

                            Gson g = new Gson();
                            // The member list is stored as a JSON string, as the offline model
                            // keeps it in a single text field.
                            String jsondaat = g.toJsonTree(chatmemberlist.get(i).getChatmembertotallist()).toString();
                            offline_models.get(j).setChatmembertotallist(jsondaat);
                            offline_models.get(j).setFromtimeexceed(chatmemberlist.get(i).getFromtimeexceed());
                            offline_models.get(j).setRejectedreminder(chatmemberlist.get(i).getRejectedreminder());
                            offline_models.get(j).setStatus(chatmemberlist.get(i).getStatus());
                            // Each match is saved on its own, so an exception later in the loop
                            // leaves updates made so far in place.
                            offline_models.get(j).save();


                        }
                    }

                    // Two new items with the same id in one list each create a record, because the
                    // list was loaded before either was saved.
                    if (!found) {

                        // New reminders copy every field from the reply, including the sender and
                        // the schedule.
                        Reminder_Recieved_Offline_model offline_model = new Reminder_Recieved_Offline_model();

                        offline_model.setAcceptedcount(chatmemberlist.get(i).getAcceptedcount());
                        offline_model.setAcceptedreminder(chatmemberlist.get(i).getAcceptedreminder());
                        offline_model.setAttenddes(chatmemberlist.get(i).getAttenddes());
                        offline_model.setCategory(chatmemberlist.get(i).getCategory());

                        Gson g = new Gson();
                        String jsondaat = g.toJsonTree(chatmemberlist.get(i).getChatmembertotallist()).toString();

                        offline_model.setChatmembertotallist(jsondaat);

                        offline_model.setCreatedAt(chatmemberlist.get(i).getCreated_at());
                        offline_model.setDescription(chatmemberlist.get(i).getDescription());
                        offline_model.setEmailid(chatmemberlist.get(i).getEmailid());
                        offline_model.setFromdate(chatmemberlist.get(i).getFromdate());
                        offline_model.setFromtimeexceed(chatmemberlist.get(i).getFromtimeexceed());
                        offline_model.setReminder_id(chatmemberlist.get(i).getId());
                        offline_model.setLocation(chatmemberlist.get(i).getLocation());
                        offline_model.setMobilenumber(chatmemberlist.get(i).getMobilenumber());
                        offline_model.setRejectedreminder(chatmemberlist.get(i).getRejectedreminder());
                        offline_model.setSender(chatmemberlist.get(i).getSender());
                        offline_model.setSendername(chatmemberlist.get(i).getSendername());
                        offline_model.setStatus(chatmemberlist.get(i).getStatus());
                        offline_model.setSubcategory(chatmemberlist.get(i).getSubcategory());
                        offline_model.setTitle(chatmemberlist.get(i).getTitle());
                        offline_model.setTodate(chatmemberlist.get(i).getTodate());
                        // New records always start unread, while updated ones keep whatever read
                        // state they had.
                        offline_model.setRead(Config.UNREAD_STATE);

                        offline_model.save();

                    }
                }

            }
        } catch (Exception d) {
            // Any exception, such as a null list or a null stored id, ends the whole merge at that
            // item; items handled before it stay saved.
            d.printStackTrace();
        }


    }

}
