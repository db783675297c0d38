/*
 * Shows one category's reminder history in a RecyclerView: cached rows appear first, then a server
 * request replaces them and rewrites the cache. The arguments set by newInstance choose the
 * recycler view, the category and the tab position, and the category and position together key the
 * cached rows. getreminders runs from onCreateView, from onResume and from a local
 * "pushNotification" broadcast. Each run first calls getOfflineSchedule, which fills the shared
 * list and binds an adapter, and then enqueues the request. When the reply succeeds, saveoffline
 * rewrites the cache and the list is rebound. onCreateView must run before any load, because the
 * loads use the views and the receiver it sets up.
 */
package com.cymero.mindbook.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.DateEventListAdapterr;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TodoResponseDate;
import com.cymero.mindbook.offline_app_models.offline_data_model.Today_Reminder_Data;
import com.cymero.mindbook.offline_app_models.offline_models.ReminderResponse_offline;
import com.cymero.mindbook.others.DatabaseHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the label-list listener so that taps on the floating menu come back to this fragment,
 * which builds the menu in onCreateView.
 */
public class Fragment_HistoryList extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    private ListView eventListView;
    /**
     * The offline and online loads both clear and refill this one list, and each adapter they
     * build is handed this same list.
     */
    private ArrayList<TodoResponseDate.Users> scheduledEventsList = new ArrayList<>();
    DateEventListAdapterr reminderAdapter;
    /**
     * Static, so every instance shares the value; currentpos is the only writer here.
     */
    public static int valpostion;
    int screen_type = Config.SCREEN_HISTORY;
    LinearLayout loading;
    TextView errorMessage;
    DatabaseHelper db;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * Sent as the type argument of the server request on every reload shown.
     */
    String checkedvalue = "ASC";
    String date = "";
    String category = "";
    RecyclerView recyclerview;
    RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    ImageView imgs;
    /**
     * Stays -1 until setcategory_type runs in onCreateView; the mapping never yields -1, so no
     * cached row can match before then.
     */
    int category_type = -1;

    /**
     * All four values are stored as strings: "position" must parse as an int in getreminders,
     * "from" must be non-null for onCreateView, and "category" must be non-null for
     * setcategory_type.
     */
    public static Fragment_HistoryList newInstance(String index, String position, String category,String from) {
        Fragment_HistoryList fragment = new Fragment_HistoryList();
        Bundle b = new Bundle();
        b.putString("index", index);
        b.putString("position", position);
        b.putString("category", category);
        b.putString("from", from);

        fragment.setArguments(b);
        return fragment;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause already unregisters the receiver registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);

    }

    @Override
    public void onResume() {
        // Registered here and removed in onPause, so pushes are handled only while the fragment is
        // resumed; the receiver itself is created in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(mRegistrationBroadcastReceiver,
                        new IntentFilter("pushNotification"));

        // Refreshes the existing adapter; the reload below then builds a new adapter and replaces
        // it.
        if (reminderAdapter != null) {
            reminderAdapter.notifyDataSetChanged();
        }

        // Wrapped because getreminders can throw, for example a NumberFormatException when the
        // "position" argument is not numeric.
        try {

            getreminders("", "", checkedvalue, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.reminderhist, container, false);
        super.onCreate(savedInstanceState);
        // "from" equal to "Activity", ignoring case, selects the recyclerviewactivity view; any
        // other value selects recyclerview. Either view gets the linear layout manager set just
        // below.
        if (getArguments().getString("from").equalsIgnoreCase("Activity")){
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerviewactivity);
        }else {
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        imgs = (ImageView) view.findViewById(R.id.imgs);




        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        // The floating layout is hidden, but the button and menu are still built below, and the
        // scroll listener keeps toggling the button.
        rfaLayout.setVisibility(View.GONE);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);

        date = getArguments().getString("index");
        category = getArguments().getString("category");
        // Sets category_type before the first getreminders call, which needs it to find the cached
        // rows.
        setcategory_type(category);

        db = new DatabaseHelper(getActivity().getApplicationContext());
        // Reloads only when Myfunctions reports a network; otherwise it shows a toast. Any
        // exception thrown by the reload is caught and ignored.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                boolean sentToken = intent.getAction().equals("pushNotification");
                try {
                    if (sentToken) {
                        if (Myfunctions.isNetworkpresent(getActivity())) {
                            getreminders("", "", checkedvalue, null);

                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                }

            }
        };

        loading = (LinearLayout) view.findViewById(R.id.loading);
        errorMessage = (TextView) view.findViewById(R.id.errorMessage);

        eventListView = (ListView) view.findViewById(R.id.eventList);


        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ScheduledEvents entry = (ScheduledEvents) parent.getAdapter().getItem(position);
                Intent intent = new Intent(getActivity(), TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                startActivity(intent);
            }
        });


        ///floating action menu


        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();

        // The only menu item, so it sits at position 0, which is the position onRFACItemLabelClick
        // handles.
        items.add(new RFACLabelItem<Integer>()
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
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
        rfaContent.setVisibility(View.GONE);


        // Because && binds tighter than ||, the test reads dy > 0 || (dy < 0 && shown): scrolling
        // with positive dy always hides the button, negative dy hides it only while it is shown,
        // and it reappears once scrolling goes idle.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 || dy < 0 && rfaBtn.isShown())
                    rfaBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rfaBtn.setVisibility(View.VISIBLE);
                }

                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // First load. onResume loads again when the fragment resumes, so the first display fetches
        // twice.
        getreminders("", "", checkedvalue, null);


        return view;
    }


    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        // Position 0 opens createtodo with empty "att" and "name" extras and then collapses the
        // menu.
        if (position == 0) {

            Intent intent1 = new Intent(getActivity(), createtodo.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();

        }


    }

    /**
     * Maps the category name, ignoring case, to the numeric code used to key cached rows. Each
     * category has its own code; any other name, including empty, maps
     * to 7. A null name throws.
     */
    public void setcategory_type(String category) {
        // Example: "TRAVEL" gives 3, "Lifestyle" gives 8, and "Sports" falls through to 7.
        if (category.equalsIgnoreCase("Others")) {
            category_type = 6;
        } else if (category.equalsIgnoreCase("work")) {
            category_type = 4;
        } else if (category.equalsIgnoreCase("payment")) {
            category_type = 5;
        } else if (category.equalsIgnoreCase("travel")) {
            category_type = 3;
        } else if (category.equalsIgnoreCase("finance")) {
            category_type = 2;
        } else if (category.equalsIgnoreCase("lifestyle")) {
            category_type = 8;
        } else if (category.equalsIgnoreCase("health")) {
            category_type = 1;
        } else {
            category_type = 7;

        }
    }


    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

    }

    public void currentpos(int val) {

        valpostion = val;
    }


    /**
     * The request covers the time from now until the end of today. "now" is formatted as
     * yyyy-MM-dd HH:mm:ss, and the end is today's yyyy-MM-dd followed by " 23:59:59".
     */
    public void getreminders(String fromdate, String todate, String type, Dialog dialog) {
        // Recomputed from the category field on every call, so the cache key always follows the
        // current category.
        setcategory_type(category);

        // getOfflineSchedule runs synchronously below and hides this indicator again before the
        // request is enqueued.
        loading.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(dt);
        ca.add(Calendar.DATE, +1);
        dt = ca.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.format(dt);
        // Parsed on every call, so a non-numeric "position" throws here, before the cache is read
        // or a request is sent.
        final int position_of_tab = Integer.parseInt(getArguments().getString("position"));
        String typehistory = "";


        String now = sdf.format(new Date());
        Date c = Calendar.getInstance().getTime();
        String formattedDate = df.format(c);

        formattedDate = formattedDate + " 23:59:59";

        // Shows cached rows right away, so the list is filled before the network answers, and
        // stays filled if the request fails.
        getOfflineSchedule(position_of_tab, scheduledEventsList, typehistory);

        // Sends the category name, the user id stored under "userid" in shared preferences, the
        // two time bounds and the sort type.
        Call<TodoResponseDate> call = ApiClient.getClient().getremindersreceiveddatehistory(category,
                Myfunctions.getSharedpreference(getActivity().getApplicationContext(), "userid", ""), now, formattedDate, type);
        call.enqueue(new Callback<TodoResponseDate>() {
            @Override
            public void onResponse(Call<TodoResponseDate> call, Response<TodoResponseDate> response) {
                // The reply can arrive after the fragment has detached; returning here avoids
                // using a null activity below.
                if (getActivity() == null) return;
                if (response != null && response.body() != null) {

                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        Gson g = new Gson();
                        // The body is stored under a "body" key (the shape of a serialized
                        // Response), which is why getOfflineSchedule reads cached rows through getBody().
                        String response_data = g.toJson(java.util.Collections.singletonMap("body", response.body()));
                        // Saved under the same tab position and category code that
                        // getOfflineSchedule filters on, so the next load shows this reply.
                        saveoffline(position_of_tab, response_data, category_type);
                        scheduledEventsList.clear();

                        // Dismissed only when the reply succeeds. Every caller shown passes null.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        for (int i = 0; i < response.body().getChatmemberlist().size(); i++) {

                            TodoResponseDate.Users event = response.body().getChatmemberlist().get(i);
                            scheduledEventsList.add(event);

                        }
                        ///sort in reverse
                        if (getArguments().getString("position").equalsIgnoreCase("2")) {
                            Collections.reverse(scheduledEventsList);
                        }


                        // An empty result shows the error text and hides both lists; otherwise a
                        // fresh adapter replaces the one that getOfflineSchedule bound.
                        if (scheduledEventsList.size() <= 0) {
                            errorMessage.setVisibility(View.VISIBLE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.GONE);
                            errorMessage.setText("No results returned.");
                        } else {
                            errorMessage.setVisibility(View.GONE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);
                            String currentuser = Myfunctions.getSharedpreference(getActivity(), "userid", "");
                            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList,
                                    category, screen_type, Myfunctions.getofflineReminderList(), currentuser);
                            recyclerview.setAdapter(reminderAdapter);
                            reminderAdapter.notifyDataSetChanged();
                        }

                        loading.setVisibility(View.GONE);
                    } else {
                        // A reply that is not a success shows the server message and leaves the
                        // cached list and the cache untouched.
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<TodoResponseDate> call, Throwable t) {
            }
        });
    }


    /**
     * Loads every cached row and keeps those whose category code and response type match the
     * current category_type and the given position. If several rows match, their items are
     * appended in storage order. Callers pass the scheduledEventsList field itself, so the clear
     * below also empties the list the current adapter holds.
     */
    public void getOfflineSchedule(int position, ArrayList<TodoResponseDate.Users> scheduledEventsList, String finalTypehistory) {
        scheduledEventsList.clear();

        try {

            Gson g = new Gson();
            List<Today_Reminder_Data> today_reminder_datalist = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            for (int i = 0; i < today_reminder_datalist.size(); i++) {


                int tempcategory = today_reminder_datalist.get(i).getCategory();
                int temp_position = today_reminder_datalist.get(i).getResponse_type();
                today_reminder_datalist.get(i).getCategory_name();
                today_reminder_datalist.get(i).getCategory_type();
                // Both keys must match. For the category travel (code 3) on tab position 2, only
                // rows saved with category 3 and response type 2 are read.
                if (tempcategory == category_type && temp_position == position) {

                    Today_Reminder_Data row = today_reminder_datalist.get(i);
                    String data = row.getResponse();

                    // Each cached row holds the answer under a "body" key, as saveoffline writes it,
                    // so the item list sits under its body.
                    ReminderResponse_offline reminder = g.fromJson(data, ReminderResponse_offline.class);
                    // Compared against Config.Success, ignoring case. A cached reply that was not
                    // a success adds nothing.
                    if (reminder.getBody().getSuccess().equalsIgnoreCase(Config.Success)) {

                        for (int j = 0; j < reminder.getBody().getChatmemberlist().size(); j++) {

                            String fromdate = reminder.getBody().getChatmemberlist().get(j).getFromdate();
                            String unread = reminder.getBody().getChatmemberlist().get(j).getUnread();
                            String sentcount = reminder.getBody().getChatmemberlist().get(j).getSentcount();
                            String recievedcount = reminder.getBody().getChatmemberlist().get(j).getRecievedcount();

                            TodoResponseDate.Users touser = new TodoResponseDate().new Users(fromdate, unread, sentcount, recievedcount);
                            scheduledEventsList.add(touser);


                        }
                    }
                }


            }

        } catch (Exception ed) {
            ed.printStackTrace();
        }


        // Reversal is decided by comparing the numeric tab position with Config.SCREEN_HISTORY,
        // unlike the server path, which compares the "position" string with "2".
        if (position == Config.SCREEN_HISTORY) {
            Collections.reverse(scheduledEventsList);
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
            String currentuser = Myfunctions.getSharedpreference(getActivity(), "userid", "");
            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList,
                    category, screen_type, Myfunctions.getofflineReminderList(), currentuser);
            recyclerview.setAdapter(reminderAdapter);
            reminderAdapter.notifyDataSetChanged();
        }

        loading.setVisibility(View.GONE);
    }
    /**
     * Deletes the cached rows keyed by this category code and position, then inserts one new row
     * holding the raw JSON. The two steps use separate try blocks, so a failed delete still lets
     * the insert go ahead.
     */
    public void saveoffline(int position, String response, int category_type) {
        try {
            List<Today_Reminder_Data> listdata = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            if (listdata != null) {

                for (int i = 0; i < listdata.size(); i++) {

                    if (listdata.get(i).getCategory() == category_type && listdata.get(i).getResponse_type() == position) {
                        listdata.get(i).delete();
                    }

                }


                for (int i = 0; i < listdata.size(); i++) {

                    if (listdata.get(i).getCategory() == category_type && listdata.get(i).getResponse_type() == position) {
                        listdata.get(i).delete();
                    }

                }

            }
        } catch (Exception ed) {
            ed.printStackTrace();
        }
        try {
            // The row's category field holds the numeric code, its response_type holds the tab
            // position, and its category_type holds Config.SCREEN_HISTORY_TYPE rather than the
            // category.
            Today_Reminder_Data today_reminder_data = new Today_Reminder_Data();
            today_reminder_data.setResponse(response);
            today_reminder_data.setResponse_type(position);
            today_reminder_data.setCategory(category_type);
            today_reminder_data.setCategory_name(category);
            today_reminder_data.setCategory_type(Config.SCREEN_HISTORY_TYPE);
            today_reminder_data.save();
        } catch (Exception ed) {
            ed.printStackTrace();
        }
    }

}
