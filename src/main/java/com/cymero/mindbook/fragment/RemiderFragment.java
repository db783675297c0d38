package com.cymero.mindbook.fragment;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.ViewPager.ViewPagerAdapterMenuToday;
import com.cymero.mindbook.activity.InviteActivity;
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.RemindersTodayUpComingHistoryActivity;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.ReminderAdapter;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.RecyclerTouchListener;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.List;

public class RemiderFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener,
        NavigationView.OnNavigationItemSelectedListener {
    /**
     * Request code passed with the four permissions that requestAppPermissions asks for in one
     * call.
     */
    private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 178;


    /**
     * toggleContent flips the menu between open and closed, so the isExpanded check makes this
     * call close the menu only. Calling it on a closed menu does nothing, and any exception from
     * the menu is swallowed.
     */
    public void toggle() {
        try {
            if (rfaLayout != null && rfaLayout.isExpanded() && rfabHelper != null)
                rfabHelper.toggleContent();
        } catch (Exception d) {

        }

    }


    /**
     * Public static handle set to the instance whose view was built most recently in onCreateView.
     */
    public static RemiderFragment fa;
    RecyclerView recyclerView, recyclerviewchatreciever;
    String token;
    /**
     * Stores "position" and "category" in the arguments bundle.
     */
    public static RemiderFragment newInstance(String index, String position, String category) {
        RemiderFragment fragment = new RemiderFragment();
        Bundle b = new Bundle();
        b.putString("position", position);
        b.putString("category", category);
        // onCreateView reads back only "category"; if the key is missing, the field keeps its
        // empty default.
        fragment.setArguments(b);
        return fragment;
    }

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Replaced by a new, non-cancelable dialog every time onCreateView runs.
     */
    private static ProgressDialog pd;

    DatabaseHelper db;
    Animation animation;
    Point p;

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; the receiver exists by now because onCreateView
        // builds it before the fragment resumes.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    /**
     * The names are crossed: chatFragmentAdapterreceiver (type 1) goes on recyclerView, and
     * chatFragmentAdapter (type 2) goes on recyclerviewchatreciever.
     */
    ReminderAdapter chatFragmentAdapter, chatFragmentAdapterreceiver;

    TextView title;
    TextView errorMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.homereminder, container, false);

        // The request runs asynchronously, so the view is built whatever the user answers.
        requestAppPermissions();
        fa = this;
        pd = new ProgressDialog(getActivity());
        pd.setCancelable(false);
        pd.setMessage("Loading Contacts");
        db = new DatabaseHelper(getActivity().getApplicationContext());


        //region FLOATING CHAT BUTTON FUNCTIONALITY
        rfaLayout = (RapidFloatingActionLayout) v.findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) v.findViewById(R.id.activity_main_rfab);
        final RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The order of items sets the positions used in onRFACItemLabelClick and
        // onRFACItemIconClick: 0 opens NewConversation and 1 opens createtodo. Reordering this
        // list swaps which screen each entry opens.
        items.add(new RFACLabelItem<Integer>()
                .setLabel("New Conversation")
                .setResId(R.drawable.menumessage)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem<Integer>()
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
        // build() ties the layout, button and label list together; the returned helper is kept for
        // toggle() and for closing the menu after an item is picked.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
        // The label list starts hidden, and menuBuilt marks the menu as built.
        rfaContent.setVisibility(View.GONE);
        menuBuilt=true;
        //endregion

        // Assiging the Sliding Tab Layout View
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout_notify);
        errorMessage = (TextView) v.findViewById(R.id.errorMessage);
        final FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab);

        fab.setVisibility(View.GONE);
        // The category given to newInstance, if any; the main tabs create this fragment without one.
        if (getArguments() != null) category = getArguments().getString("category", category);
        // Creating The ViewPagerAdapter and Passing Fragment Manager, Titles fot the Tabs and Number Of Tabs.
        adapter = new ViewPagerAdapterMenuToday(getChildFragmentManager(), Titles, Numboftabs, date, category, "fragment");
        // token holds the saved user id, with "" when none is stored.
        token = Myfunctions.getSharedpreference(getActivity(), "userid", "");
        // Assigning ViewPager View and setting the adapter

        pager = (ViewPager) v.findViewById(R.id.pager);
        pager.setAdapter(adapter);

        recyclerView = (RecyclerView) v.findViewById(R.id.recyclerviewchat);
        recyclerviewchatreciever = (RecyclerView) v.findViewById(R.id.recyclerviewchatreciever);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManagerreciever = new LinearLayoutManager(getActivity());
        recyclerviewchatreciever.setLayoutManager(linearLayoutManagerreciever);

        LinearLayoutManager linearLayoutManagerUnreadReviews = new LinearLayoutManager(getActivity());
        // Both click callbacks are empty, so taps and long presses on these rows do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        recyclerviewchatreciever.addOnItemTouchListener(new RecyclerTouchListener(getActivity().getApplicationContext(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Only reselection does anything here; plain selection reaches onPageSelected through the
        // link made by setupWithViewPager.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // tapping the open Upcoming or History tab shows its whole list
                RemindersTodayUpComingHistoryActivity.open(getActivity(), tab.getPosition(), category);
            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // Setting the item the pager already reports selected, without animation, keeps
                // getCurrentItem() equal to position for the tag lookup below.
                pager.setCurrentItem(position, false);
                // The lookup uses this fragment's child fragment manager, the same one handed to the
                // adapter above, and the "android:switcher:<pager id>:<position>" tag. If either
                // changes, page comes back null.
                final Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());


                // Every page is a RemindersTodayUpComingHistoryFragment: 0 Today, 1 Upcoming,
                // anything else History. This must follow the order of Titles.
                if (position == 0) {
                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(0);

                    if (pager.getCurrentItem() == 0) {
                        // camefrom is set by reloadReminders(). Only the first Today or Upcoming page
                        // selected after that call reloads its reminders, because the flag is
                        // cleared right away.
                        if (page != null && camefrom) {
                            camefrom = false;
                            ((RemindersTodayUpComingHistoryFragment) page).getreminders("", "", "ASC", null);

                        }
                    }
                } else if (position == 1) {
                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(1);
                    if (1 == pager.getCurrentItem()) {
                        if (page != null && camefrom) {
                            camefrom = false;
                            ((RemindersTodayUpComingHistoryFragment) page).getreminders("", "", "ASC", null);

                        }


                    }
                } else {
                    // The History page only records its position. camefrom stays set, so after
                    // reloadReminders the next Today or Upcoming selection still reloads.
                    if (page != null) ((RemindersTodayUpComingHistoryFragment) page).currentpos(2);

                }
                // Refreshes the count on the newly selected tab after the page has been told its
                // position.
                setcount(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the "pushNotification" action is handled, and then only to warn when there is no
        // network; the list is not refreshed.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    if (!Myfunctions.isNetworkpresent(getActivity())) {
                        Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };


        // setupWithViewPager rebuilds the tabs from the adapter, so setupTabIcons must run after
        // it, or the custom title and count views would be lost.
        tabLayout.setupWithViewPager(pager);
        try {
            setupTabIcons();
        } catch (Exception e) {
            e.printStackTrace();
        }

        chatFragmentAdapterreceiver =
                new ReminderAdapter(getActivity(), scheduledEventsListreciever, "", 1);

        recyclerView.setAdapter(chatFragmentAdapterreceiver);
        chatFragmentAdapter =
                new ReminderAdapter(getActivity(), scheduledEventsList, "", 2);

        recyclerviewchatreciever.setAdapter(chatFragmentAdapter);

        if (!Myfunctions.isNetworkpresent(getActivity())) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        return v;
    }


    /**
     * The index order must match the position checks in onPageSelected, setcount and
     * prepareTabView: 0 Today, 1 Upcoming, 2 History. Numboftabs must equal its length.
     */
    private CharSequence Titles[] = {"Today", "Upcoming", "History"};


    private ViewPagerAdapterMenuToday adapter;
    private ViewPager pager;
    TabLayout tabLayout;

    ArrayList<Getcontactlist> arrayList = new ArrayList<>();

    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<>();

    int Numboftabs = 3, getPosition = -1;
    String deleteuserid = "";
    /**
     * Set by reloadReminders and cleared by the first Today or Upcoming page selection that
     * reloads afterwards.
     */
    boolean camefrom = false;

    /**
     * Finds the count view inside the tab's custom view and refills it for that tab. For example,
     * position 1 calls getupcoming_count; a position outside 0 to 2 changes nothing.
     */
    private void setcount(int position) {
        try {
            String currentUser = Myfunctions.getSharedpreference(getActivity(), "userid", "");

            // getTabAt returns null for a bad index, such as -1 from getSelectedTabPosition when
            // no tab is selected. It also fails if no custom view is set. The catch below prints
            // the NullPointerException and leaves the count unchanged.
            TextView tv = (TextView) tabLayout.getTabAt(position).getCustomView().findViewById(R.id.tv_count);
            if (position == 0) {

                Myfunctions.gettoday_count(tv, category, Myfunctions.getofflineReminderList(), currentUser);
            } else if (position == 1) {
                Myfunctions.getupcoming_count(tv, category, Myfunctions.getofflineReminderList(), currentUser);

            } else if (position == 2) {
                Myfunctions.getHistory_count(tv, category, Myfunctions.getofflineReminderList(), currentUser);
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    private void requestAppPermissions() {
        // Below Lollipop the method returns without checking or asking.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        // All four permissions must already be granted to skip the request; if any one is missing,
        // all four are requested again together.
        if ((hasReadPermissions() && hasWritePermissions() && hasAudioPermissions() && hasTaskPermissions())) {
            return;
        }
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_TASKS, Manifest.permission.RECORD_AUDIO},
                REQUEST_WRITE_STORAGE_REQUEST_CODE);
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getActivity().getBaseContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasTaskPermissions() {
        return (ContextCompat.checkSelfPermission(getActivity().getBaseContext(), Manifest.permission.GET_TASKS) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getActivity().getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasAudioPermissions() {
        return (ContextCompat.checkSelfPermission(getActivity().getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The receiver is registered before super.onResume. The selected tab's count is then
     * recomputed, so it reflects changes made on screens opened from here.
     */
    @Override
    public void onResume() {

        if (!Myfunctions.isNetworkpresent(getActivity())) {
            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        // register push notification receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        super.onResume();
        setcount(tabLayout.getSelectedTabPosition());


    }

    /**
     * Sets camefrom first, then reloads the current page only if it is Today or Upcoming. Example:
     * on History, nothing reloads now; a later swipe to Upcoming reloads it and clears the flag.
     * On Today, the page reloads now and the flag stays true, so the next Upcoming selection
     * reloads too.
     */
    public void reloadReminders() {
        camefrom = true;

        // Uses the same child fragment manager and "android:switcher" tag as onPageSelected; page
        // is null if that page has not been created yet.
        final Fragment page = getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem());


        if (pager.getCurrentItem() == 0) {
            if (page != null) {
                ((RemindersTodayUpComingHistoryFragment) page).getreminders("", "", "ASC", null);

            }
        }
        if (1 == pager.getCurrentItem()) {
            if (page != null) {

                ((RemindersTodayUpComingHistoryFragment) page).getreminders("", "", "ASC", null);

            }


        }
    }


    /**
     * scheduledEventsList feeds the type-2 adapter on recyclerviewchatreciever, and
     * scheduledEventsListreciever feeds the type-1 adapter on recyclerView.
     */
    private List<ScheduledEvents> scheduledEventsList = new ArrayList<>();
    private List<ScheduledEvents> scheduledEventsListreciever = new ArrayList<>();

    /*
     *
     * Setting a custom view with title and count on each tab
     * */
    private void setupTabIcons() {

        try {
            // One try wraps the whole loop, so an exception on one tab leaves every later tab
            // without its custom view.
            for (int i = 0; i < Titles.length; i++) {
                tabLayout.getTabAt(i).setCustomView(prepareTabView(i));
            }
        } catch (Exception d) {
            d.printStackTrace();

        }

    }

    private View prepareTabView(int pos) {
        // Changes the field itself, so later setcount calls and onTabReselected also receive "all"
        // instead of an empty category.
        if (category.equalsIgnoreCase("")) {
            category = "all";
        }
        // Inflated with no parent; the tab becomes its container once setCustomView is called.
        View view = getLayoutInflater().inflate(R.layout.custom_tab, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);

        tv_title.setText(Titles[pos]);

        // The count starts hidden, and it is filled by the count call for this tab below.
        tv_count.setVisibility(View.GONE);
        String currentUser = Myfunctions.getSharedpreference(getActivity(), "userid", "");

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
     * Returns true for any item, but only the invite item opens a screen.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation menu item clicks here.
        int id = item.getItemId();

        if (id == R.id.invite) {
            Myfunctions.OpenActivity(getActivity(), InviteActivity.class);
        }

        return true;
    }

    //region FLOATING CHAT BUTTON FUNCTIONALITY
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;
    boolean menuBuilt = false;

    /**
     * position follows the order of items built in onCreateView. The menu is closed after each
     * activity starts, so it is not left open when the user comes back.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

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
     * Icon clicks behave the same as label clicks, so either part of an entry opens the same
     * screen.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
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

    //endregion
    ArrayList<ChatMemberResponse.chatmemberlist> chatmemberlists = new ArrayList<>();

    ArrayList<ChatMemberResponse.chatmemberlist> chatmemberlistsreceiver = new ArrayList<>();

    /**
     * Both start empty. category may be overwritten from the arguments and then by prepareTabView;
     * date goes to the pager adapter unchanged.
     */
    String category="", date="";


}
