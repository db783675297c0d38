/*
 * Shows the reminders of one category in a three-page pager (Today, Upcoming, History), with a
 * count badge on each tab and a search bar that filters two reminder lists. onCreate reads the
 * "category" extra, builds the pager adapter with it, links the tabs to the pager, gives each tab
 * a custom view and attaches two ReminderAdapter instances to two RecyclerViews. Each page change
 * tells the shown fragment its position and refreshes that tab's badge through setcount, and
 * onResume refreshes the selected tab's badge as well. A local broadcast receiver, registered in
 * onResume and removed in onPause, warns about lost connectivity, and onBackPressed steps back
 * through the pages and search mode before leaving the screen.
 */
package com.cymero.mindbook.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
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

import com.cymero.mindbook.R;
import com.cymero.mindbook.ViewPager.ViewPagerAdapterMenuToday;
import com.cymero.mindbook.adapter.ReminderAdapter;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.fragment.RemindersTodayUpComingHistoryFragment;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.RecyclerTouchListener;

import java.util.ArrayList;
import java.util.List;

public class ReminderCategoryActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    private Toolbar toolbar;
    ReminderAdapter chatFragmentAdapter, chatFragmentAdapterreceiver;
    /**
     * onSingleTapUp returns true, so the detector reports each single tap as handled.
     */
    final GestureDetector gestureDetector = new GestureDetector(getBaseContext(), new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    });
    ArrayList<Getcontactlist> arrayList = new ArrayList<>();
    /**
     * Must stay equal to the number of entries in Titles, because the pager adapter receives both
     * values and setupTabIcons builds one custom view per title.
     */
    int Numboftabs = 3;
    DatabaseHelper db;
    String category;

    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<>();
    EditText edt_search;
    LinearLayout ll_search, layoutone, tabview, deleteA;
    ImageView iv_back_search, iv_close, deleteitems, imgg, searchf;
    private ViewPagerAdapterMenuToday adapter;
    private ViewPager pager;
    Point p;
    int getPosition = -1;
    private static ProgressDialog pd;
    String token, deleteuserid = "";
    RecyclerView recyclerView, recyclerviewchatreciever;
    TabLayout tabLayout;
    boolean value = false;
    TextView errorMessage, title;
    private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 178;
    Animation animation;
    /**
     * scheduledEventsList backs chatFragmentAdapter, which is shown in recyclerviewchatreciever,
     * while scheduledEventsListreciever backs chatFragmentAdapterreceiver, which is shown in
     * recyclerView. The empty checks in the search click handlers read these lists to choose
     * between the result list and errorMessage.
     */
    private List<ScheduledEvents> scheduledEventsList = new ArrayList<>();
    private List<ScheduledEvents> scheduledEventsListreciever = new ArrayList<>();

    /**
     * Static reference to the most recently created instance, assigned in onCreate so that other
     * code can reach the running activity.
     */
    public static ReminderCategoryActivity fa;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home);
        // Sets MainActivity's flag to record that the category screen has been opened.
        MainActivity.movedtocategory = true;
        fa = this;
        // The permission request is asynchronous, so the rest of onCreate runs whatever the user
        // answers.
        requestAppPermissions();
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading Contacts");
        // Built on the application context rather than the activity.
        db = new DatabaseHelper(getApplicationContext());
        ImageView img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        value = true;
        deleteitems = (ImageView) findViewById(R.id.deleteitems);
        edt_search = (EditText) findViewById(R.id.edt_search);
        imgg = (ImageView) findViewById(R.id.imgg);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_notify);
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        TextView oaverflowIconn = (TextView) findViewById(R.id.oaverflowIconn);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        // Leaves search mode and redraws chatFragmentAdapter from its current data. Unlike
        // iv_back_search, it clears no query and leaves tabview and the toolbar colour as they
        // are.
        imgg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_search.setVisibility(View.GONE);
                layoutone.setVisibility(View.VISIBLE);
                deleteA.setVisibility(View.GONE);
                chatFragmentAdapter.notifyDataSetChanged();
            }
        });

        // load the animation
        animation = AnimationUtils.loadAnimation(ReminderCategoryActivity.this,
                R.anim.slide_in_right);
        ImageView lo = (ImageView) findViewById(R.id.lo);
        // searchf below is bound to this same R.id.lo view, so the search click handlers attached
        // on tab selection sit on a hidden icon.
        lo.setVisibility(View.GONE);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        layoutone = (LinearLayout) findViewById(R.id.layoutone);
        tabview = (LinearLayout) findViewById(R.id.tabview);
        deleteA = (LinearLayout) findViewById(R.id.deleteA);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        searchf = (ImageView) findViewById(R.id.lo);

        iv_back_search = (ImageView) findViewById(R.id.iv_back_search);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        setSupportActionBar(toolbar);
        if (getIntent().hasExtra("category")) {
            category = getIntent().getStringExtra("category");
            // Matches the category without regard to case and sets the matching screen title. For
            // example, "Travel" becomes "Travel Reminders". A value not listed here leaves the
            // title text that the layout defines.
            if (category.equalsIgnoreCase("health"))
                oaverflowIconn.setText("Health Reminders");
            else if (category.equalsIgnoreCase("lifestyle"))
                oaverflowIconn.setText("Lifestyle Reminders");
            else if (category.equalsIgnoreCase("finance"))
                oaverflowIconn.setText("Finance Reminders");
            else if (category.equalsIgnoreCase("travel"))
                oaverflowIconn.setText("Travel Reminders");
            else if (category.equalsIgnoreCase("payment"))
                oaverflowIconn.setText("Payment Reminders");
            else if (category.equalsIgnoreCase("work"))
                oaverflowIconn.setText("Work Reminders");
            else if (category.equalsIgnoreCase("others"))
                oaverflowIconn.setText("Other Reminders");

        } else {
            // An empty category is still passed to the pager adapter and to the count helpers, and
            // the title keeps its layout text.
            category = "";

        }

        // Creating The ViewPagerAdapterMenuToday and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new ViewPagerAdapterMenuToday(getSupportFragmentManager(), Titles, Numboftabs, "", category, "activity");

        // Holds the saved "userid", or "" when none is stored. setcount and prepareTabView read
        // the same preference again on their own.
        token = Myfunctions.getSharedpreference(ReminderCategoryActivity.this, "userid", "");

        pager = (ViewPager) findViewById(R.id.pager);

        pager.setAdapter(adapter);
        // Keeps at most one page alive on each side of the current one. From Today, the History
        // page may not exist yet, which is why the fragment lookup in onPageSelected can return
        // null.
        pager.setOffscreenPageLimit(1);


        recyclerView = (RecyclerView) findViewById(R.id.recyclerviewchat);
        recyclerviewchatreciever = (RecyclerView) findViewById(R.id.recyclerviewchatreciever);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot
        // serve two RecyclerViews at once.
        recyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManagerreciever = new LinearLayoutManager(this);

        recyclerviewchatreciever.setLayoutManager(linearLayoutManagerreciever);
        final LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this);
        // The click and long-click handlers are empty, so taps on list items trigger nothing here.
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

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For Today (position 0), the search icon opens recyclerView with
                // chatFragmentAdapterreceiver. For Upcoming (position 1), it opens
                // recyclerviewchatreciever with chatFragmentAdapter. Selecting History changes
                // neither the click handler nor the text watchers, so the handlers set for the
                // previous tab stay in place.
                if (tab.getPosition() == 0) {

                    searchf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            edt_search.setText("");
                            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                            ll_search.setVisibility(View.VISIBLE);
                            layoutone.setVisibility(View.GONE);
                            deleteA.setVisibility(View.GONE);
                            // With no reminders in the list, errorMessage takes the place of the
                            // result list.
                            if (scheduledEventsListreciever.size() == 0) {
                                recyclerView.setVisibility(View.GONE);
                                errorMessage.setVisibility(View.VISIBLE);
                            } else {
                                errorMessage.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                            tabview.setVisibility(View.GONE);
                            ll_search.startAnimation(animation);

                        }
                    });

                    edt_search.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            // The null check matters because a tab can be selected while
                            // setupWithViewPager runs, before the adapters are created at the end
                            // of onCreate.
                            if (chatFragmentAdapterreceiver != null) {
                                chatFragmentAdapterreceiver.filter(String.valueOf(charSequence));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });


                } else if (tab.getPosition() == 1) {

                    // Besides showing recyclerviewchatreciever, this branch hides recyclerView,
                    // because both lists share the area that tabview gives up.
                    searchf.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            edt_search.setText("");
                            toolbar.setBackgroundColor(getResources().getColor(R.color.white));
                            ll_search.setVisibility(View.VISIBLE);
                            layoutone.setVisibility(View.GONE);
                            deleteA.setVisibility(View.GONE);
                            // Checks scheduledEventsList, the list behind chatFragmentAdapter,
                            // which is the adapter shown in recyclerviewchatreciever.
                            if (scheduledEventsList.size() == 0) {
                                recyclerviewchatreciever.setVisibility(View.GONE);
                                errorMessage.setVisibility(View.VISIBLE);
                            } else {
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
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            if (chatFragmentAdapter != null) {
                                chatFragmentAdapter.filter(String.valueOf(charSequence));
                            }
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                        }
                    });


                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // tapping the open Upcoming or History tab shows its whole list
                RemindersTodayUpComingHistoryActivity.open(ReminderCategoryActivity.this, tab.getPosition(), category);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Sets the same page again without a smooth scroll.
                pager.setCurrentItem(position, false);
                // The lookup relies on the "android:switcher:<pager id>:<position>" tag that
                // FragmentPagerAdapter gives its fragments. The casts below assume the page order
                // Today, Upcoming, History, matching Titles. A page not made yet yields null and
                // is skipped.
                Fragment page = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());

                // For example, swiping to History gives position 2, so the fragment receives
                // currentpos(2) and setcount(2) refreshes the badge through getHistory_count.
                if (position == 0) {

                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(0);
                } else if (position == 1) {

                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(1);
                } else {

                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(2);
                }
                // Refreshes the badge of the newly selected tab from the offline reminder list.
                setcount(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        // Reacts only to the "pushNotification" action, and only shows a toast when no network is
        // present. Because it is registered through LocalBroadcastManager, it receives broadcasts
        // from inside this app only.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("pushNotification")) {

                    if (!Myfunctions.isNetworkpresent(ReminderCategoryActivity.this))
                        Toast.makeText(ReminderCategoryActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
            }
        };


        // Leaves search mode: it shows the tab strip and pager area again, hides both result lists
        // and restores colorPrimary on the toolbar. setText("") also fires the TextWatchers added
        // on tab selection, so those filters run with empty text as well.
        iv_back_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
                chatFragmentAdapter.filter("");
                ll_search.setVisibility(View.GONE);
                layoutone.setVisibility(View.VISIBLE);
                deleteA.setVisibility(View.GONE);
                tabview.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerviewchatreciever.setVisibility(View.GONE);
                toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));


            }
        });
        // Unlike iv_back_search, this keeps search mode open and only clears the query and resets
        // both filters.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_search.setText("");
                if (chatFragmentAdapter != null) {
                    chatFragmentAdapter.filter("");
                }
                if (chatFragmentAdapterreceiver != null) {
                    chatFragmentAdapterreceiver.filter("");
                }
            }
        });

        // Must run before setupTabIcons, because it creates the tabs from the pager adapter, and
        // getTabAt returns null until then. If setupTabIcons fails, the exception is printed, the
        // tabs keep their default views and setcount later catches the missing custom view.
        tabLayout.setupWithViewPager(pager);
        try {
            setupTabIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both adapters are created after all the tab and search wiring, which is why the search
        // listeners check them for null.
        chatFragmentAdapterreceiver = new ReminderAdapter(ReminderCategoryActivity.this, scheduledEventsListreciever, "", 1);

        recyclerView.setAdapter(chatFragmentAdapterreceiver);

        chatFragmentAdapter = new ReminderAdapter(ReminderCategoryActivity.this, scheduledEventsList, "", 2);


        recyclerviewchatreciever.setAdapter(chatFragmentAdapter);

        // Connectivity is checked once at start-up; later changes only produce a toast through the
        // receiver.
        if (!Myfunctions.isNetworkpresent(ReminderCategoryActivity.this))
            Toast.makeText(ReminderCategoryActivity.this, "No Internet Connection", Toast.LENGTH_SHORT).show();

    }

    /**
     * Finds the tv_count view inside the custom tab view built by prepareTabView and lets the
     * matching Myfunctions helper fill it. For example, position 1 calls getupcoming_count with
     * the category, the offline reminder list and the saved user id.
     */
    private void setcount(int position) {
        try {
            // A missing tab (for example when no tab is selected and the position is -1) or a
            // missing custom view makes this chain throw. The catch prints the trace and leaves
            // the badge unchanged.
            TextView tv_count = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_count);
            String currentUser = Myfunctions.getSharedpreference(ReminderCategoryActivity.this, "userid", "");
            if (position == 0) {
                Myfunctions.gettoday_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
            } else if (position == 1) {
                Myfunctions.getupcoming_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
            } else if (position == 2) {
                Myfunctions.getHistory_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
    }


    private void requestAppPermissions() {
        // On API levels below 21 no request is made at all.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Returns early only when all four permissions are already granted. Otherwise all four
            // are requested together under REQUEST_WRITE_STORAGE_REQUEST_CODE.
            if (hasReadPermissions() && hasWritePermissions() && hasAudioPermissions() && hasTaskPermissions()) {
                return;
            }

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS, Manifest.permission.RECORD_AUDIO}, REQUEST_WRITE_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onBackPressed() {
        // Page stepping comes first: from History, back goes to Upcoming, then to Today. Only on
        // Today does back close an open search bar, and only after that does it leave the screen.
        if (pager.getCurrentItem() != 0)
            pager.setCurrentItem(pager.getCurrentItem() - 1, false);
        else if (ll_search.getVisibility() == View.VISIBLE) {
            // Performs the same reset as iv_back_search, and the watchers also fire on the empty
            // text here.
            edt_search.setText("");
            chatFragmentAdapter.filter("");
            ll_search.setVisibility(View.GONE);
            layoutone.setVisibility(View.VISIBLE);
            deleteA.setVisibility(View.GONE);
            tabview.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            recyclerviewchatreciever.setVisibility(View.GONE);
            toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        } else
            super.onBackPressed();
    }

    /**
     * Each has…Permissions helper compares checkSelfPermission against PERMISSION_GRANTED for one
     * permission, and requestAppPermissions is their only caller.
     */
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
        // The receiver is registered here and unregistered in onPause, so it only hears broadcasts
        // while the screen is in the foreground. mRegistrationBroadcastReceiver is assigned in
        // onCreate, which always runs before onResume.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        super.onResume();
        // getSelectedTabPosition can return -1 when no tab is selected. setcount then catches the
        // failed lookup.
        setcount(tabLayout.getSelectedTabPosition());


    }

    /**
     * The order here must match the page order that the fragment casts in onPageSelected assume,
     * because setupTabIcons and prepareTabView index tabs by these positions.
     */
    private CharSequence Titles[] = {"Today", "Upcoming", "History"};

    private void setupTabIcons() {
        try {
            for (int i = 0; i < Titles.length; i++) {
                // getTabAt returns null if the tabs were not yet created from the pager. The
                // resulting exception stops the loop, and any tabs not reached keep their default
                // view.
                tabLayout.getTabAt(i).setCustomView(prepareTabView(i));
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    private View prepareTabView(int pos) {
        // Inflated with no parent, because TabLayout attaches the view when it is set as the tab's
        // custom view.
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);

        tv_title.setText(Titles[pos]);

        // The badge starts hidden. The count helper receives the view itself, so any text or
        // visibility it shows is up to that helper.
        tv_count.setVisibility(View.GONE);
        String currentUser = Myfunctions.getSharedpreference(ReminderCategoryActivity.this, "userid", "");
        if (pos == 0) {
            Myfunctions.gettoday_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
        } else if (pos == 1) {
            Myfunctions.getupcoming_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
        } else if (pos == 2) {
            Myfunctions.getHistory_count(tv_count, category, Myfunctions.getofflineReminderList(), currentUser);
        }
        return view;
    }

    /**
     * Assigned in onCreate and used by onResume and onPause. The Activity lifecycle order
     * guarantees it is set before either of them runs.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;


    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the same receiver instance that onResume registered, which keeps each
        // register call paired with an unregister.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs whenever the window gains or loses focus and overwrites p each time with the
        // current on-screen position of iv_close.
        int[] location = new int[2];
        ImageView button = (ImageView) findViewById(R.id.iv_close);
        button.getLocationOnScreen(location);

        // Initialize the Point with x, and y positions
        p = new Point();
        p.x = location[0];
        p.y = location[1];
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        // Only the invite item opens another screen. The method returns true for every item, which
        // marks the selection as handled.
        int id = menuItem.getItemId();

        if (id == R.id.invite){

            Myfunctions.OpenActivity(ReminderCategoryActivity.this,InviteActivity.class);
        }

        return true;
    }
}
