/*
 * Shows one category's reminders in a single tab: today, upcoming or history, picked by the
 * numeric "position" argument. Each refresh first fills the list from rows cached in the local
 * Today_Reminder_Data table through getOfflineSchedule. It then asks the server through Retrofit,
 * stores the new response with saveoffline and rebuilds the RecyclerView adapter from the result.
 * Refreshes run when the view is created, on every resume and on each local "pushNotification"
 * broadcast received between onResume and onPause. The offline and online paths share
 * scheduledEventsList, and each clears and refills it. A cached row is keyed by category_type
 * together with the tab position.
 */
package com.cymero.mindbook.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
 * Implements the label-list listener so that taps on the floating menu's label items arrive in
 * onRFACItemLabelClick.
 */
public class RemindersTodayUpComingHistoryFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    RecyclerView recyclerview;
    ImageView imgs;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;
    /**
     * Static, so every instance shares it; the only write in this class is in currentpos.
     */
    public static int valpostion;
    /**
     * Replaced on each getreminders call with the Config screen constant for the tab and then
     * passed to the adapter, so the starting 4 only lasts until the first fetch.
     */
    int screen_type = 4;

    DateEventListAdapterr reminderAdapter;
    LinearLayout loading;
    TextView errorMessage;
    private ListView eventListView;
    /**
     * Sort order passed to the API as the "type" argument on every refresh in this class.
     */
    String checkedvalue = "ASC";
    DatabaseHelper db;

    String date = "";
    String category="";
    /**
     * Numeric code derived from category by setcategory_type; it is part of the offline cache key
     * together with the tab position.
     */
    int category_type = -1;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * All four values are stored as strings. "position" must parse as an integer because
     * getreminders calls Integer.parseInt on it, and "from" equal to "Activity" (ignoring case)
     * selects the alternate RecyclerView id in onCreateView.
     */
    public static RemindersTodayUpComingHistoryFragment newInstance(String index, String position, String category, String from) {
        RemindersTodayUpComingHistoryFragment fragment = new RemindersTodayUpComingHistoryFragment();
        Bundle b = new Bundle();
        b.putString("index", index);
        b.putString("position", position);
        b.putString("category", category);
        b.putString("from", from);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * Shared by the offline and online loaders; each clears it before filling, and the adapter
     * gets this same list instance.
     */
    private ArrayList<TodoResponseDate.Users> scheduledEventsList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver a second time, after onPause has already removed it.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onResume() {
        // Registered before the refresh below, so a push that arrives while that request is
        // running triggers another refresh.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));

        if(reminderAdapter!=null){
            reminderAdapter.notifyDataSetChanged();
        }
        try {
            // Runs a full offline-then-online reload on every resume; because onCreateView also
            // calls getreminders, the first display sends two requests.
            getreminders("", "", checkedvalue, null);
        }catch (Exception d){
            d.printStackTrace();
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
        // Requires arguments with a non-null "from" value; otherwise this line throws before any
        // view is set up.
        if(getArguments().getString("from").equalsIgnoreCase("Activity")) {
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerviewactivity);
        }else {
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        imgs = (ImageView) view.findViewById(R.id.imgs);



        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        // The floating action layout is hidden here, so the "New Reminder" menu stays out of view
        // unless something else shows it.
        rfaLayout.setVisibility(View.GONE);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);

        date = getArguments().getString("index");
        category = getArguments().getString("category");
        // Computes category_type early so the receiver and fetch below can use it; getreminders
        // computes it again on each call.
        setcategory_type(category);

        db = new DatabaseHelper(getActivity().getApplicationContext());
        // Reacts only to the "pushNotification" action. It reloads when Myfunctions reports a
        // network and shows a toast otherwise, and it silently drops any exception thrown during
        // the reload.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("pushNotification")) {
                    try {
                        if (Myfunctions.isNetworkpresent(getActivity())) {
                            getreminders("", "", checkedvalue, null);
                        } else {
                            Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                    }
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
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The only menu item, so it arrives as position 0 in onRFACItemLabelClick.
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
                .setIconShadowColor(Color.GRAY)
        ;
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();
        rfaContent.setVisibility(View.GONE);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so this reads dy > 0 || (dy < 0 && shown). For
                // example, dy = 5 always hides the button, dy = -3 hides it only while it is
                // shown, and dy = 0 leaves it alone.
                if(dy > 0 || dy < 0 && rfaBtn.isShown()) {
                    rfaBtn.setVisibility(View.INVISIBLE);
                }
            }


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Brings the button back once scrolling stops, pairing with the hide in
                // onScrolled.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // First load; it needs loading, errorMessage, eventListView and recyclerview to be
        // assigned already, which is why it comes last.
        getreminders("", "", checkedvalue, null);
        return view;


    }


    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {


        // Position 0 is the single "New Reminder" item. It opens createtodo with empty "att" and
        // "name" extras and then collapses the floating menu.
        if (position == 0) {
            Intent intent = new Intent(getActivity(), createtodo.class);
            intent.putExtra("att", "");
            intent.putExtra("name", "");
            startActivity(intent);
            rfabHelper.toggleContent();
        }

    }

    /**
     * Matches case-insensitively, so "Work" and "WORK" both give 4. Any unmatched string,
     * including an empty one, falls through to 7, and a null category throws.
     */
    public void setcategory_type(String category){
        if(category.equalsIgnoreCase("Others")){
            category_type = 6;
        }else if(category.equalsIgnoreCase("work")){
            category_type = 4;
        }else if(category.equalsIgnoreCase("payment")){
            category_type = 5;
        }else if(category.equalsIgnoreCase("travel")){
            category_type = 3;
        }else if(category.equalsIgnoreCase("finance")){
            category_type = 2;
        }else if(category.equalsIgnoreCase("lifestyle")){
            category_type = 8;
        }else if(category.equalsIgnoreCase("health")){
            category_type = 1;
        }else{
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
     * Chooses the endpoint and date window from the tab position, shows the cached rows at once
     * and then replaces them with the server result when it arrives. The dialog d, if given, is
     * dismissed only after a successful response.
     */
    public void getreminders(String start, String end, String type, final Dialog d) {
        setcategory_type(category);
        int position_of_tab = -1;
        loading.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Call<TodoResponseDate> call = null;

        // Moves one day ahead of now with Calendar.add, which also handles month and year
        // rollover. The yyyy-MM-dd form of that day becomes the start of the upcoming window.
        Date dt = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(dt);
        ca.add(Calendar.DATE, 1);
        dt = ca.getTime();

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDatetom = df.format(dt);
        // Throws NumberFormatException if "position" is not numeric.
        position_of_tab =  Integer.parseInt(getArguments().getString("position"));
        // Upcoming runs from midnight tomorrow ("yyyy-MM-dd 00:00:00") to the caller's end value.
        if (getArguments().getString("position").equalsIgnoreCase("1")) {
            String typehistory = "";
            screen_type = Config.SCREEN_UPCOMING;
            String fromdate = formattedDatetom + " 00:00:00";
            // Cached rows are drawn before the request is queued, so the list shows stored data
            // while the network call is in flight.
            getOfflineSchedule(position_of_tab,scheduledEventsList,typehistory);
            call = ApiClient.getClient().getremindersreceiveddate(category, Myfunctions.getSharedpreference(getActivity().getApplicationContext(), "userid", ""), fromdate, end, type);
        } else if (getArguments().getString("position").equalsIgnoreCase("2")) {
            String typehistory = "History";
            screen_type = Config.SCREEN_HISTORY;
            String fromdate = sdf.format(new Date());
            getOfflineSchedule(position_of_tab,scheduledEventsList,typehistory);
            call = ApiClient.getClient().getremindersreceiveddatehistory(category, Myfunctions.getSharedpreference(getActivity().getApplicationContext(), "userid", ""), fromdate, end, type);
        } else if (getArguments().getString("position").equalsIgnoreCase("0")) {
            String typehistory = "";
            screen_type = Config.SCREEN_TODAY;
            String fromdate = sdf.format(new Date());
            Date c = Calendar.getInstance().getTime();
            String formattedDate = df.format(c);
            end = formattedDate + " 23:59:59";
            getOfflineSchedule(position_of_tab,scheduledEventsList,typehistory);
            call = ApiClient.getClient().getremindersreceiveddatetoday(category, Myfunctions.getSharedpreference(getActivity().getApplicationContext(), "userid", ""), fromdate, end, type);
        }

        // A copy the anonymous callback can capture, since position_of_tab is reassigned above.
        int finalPosition_of_tab = position_of_tab;
        // Only positions 0, 1 and 2 assign call, so the "position" argument must be one of them.
        call.enqueue(new Callback<TodoResponseDate>() {
            @Override
            public void onResponse(Call<TodoResponseDate> call, Response<TodoResponseDate> response) {
                // The response can arrive after the fragment has detached; returning here avoids
                // using a null activity below.
                if (getActivity() == null) return;
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        Gson g = new Gson();
                        // The stored JSON nests the payload under a "body" key (the shape of a
                        // serialized Response). That is why getOfflineSchedule reads it
                        // back through ReminderResponse_offline.getBody().
                        String response_data = g.toJson(java.util.Collections.singletonMap("body", response.body()));
                        // Caches the wrapped response under the current category and tab before
                        // the UI is rebuilt, so the next offline read sees this result.
                        saveoffline(finalPosition_of_tab,response_data,category_type);
                        scheduledEventsList.clear();
                        if (d != null) {
                            d.dismiss();
                        }

                        for (int i = 0; i < response.body().getChatmemberlist().size(); i++) {
                            TodoResponseDate.Users event = response.body().getChatmemberlist().get(i);
                            scheduledEventsList.add(event);
                        }

                        // History rows are shown in the reverse of the order the server returned
                        // them.
                        if (getArguments().getString("position").equalsIgnoreCase("2")) {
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

                            String currentuser = Myfunctions.getSharedpreference(getActivity(),"userid","");
                            // A new adapter is built on every successful load, using the current
                            // screen_type and the current user id from shared preferences.
                            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList,category,screen_type, Myfunctions.getofflineReminderList(),currentuser);
                            recyclerview.setAdapter(reminderAdapter);
                            reminderAdapter.notifyDataSetChanged();
                        }

                        loading.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                    }

                }
            }

            // Failures do nothing, so the list keeps whatever getOfflineSchedule already drew.
            @Override
            public void onFailure(Call<TodoResponseDate> call, Throwable t) {


            }

        });

    }

    /**
     * The local category_type string declared inside the loop hides the field. That is why the
     * match below uses this.category_type, the numeric code.
     */
    public void getOfflineSchedule(int position, ArrayList<TodoResponseDate.Users> scheduledEventsList,String finalTypehistory) {


            scheduledEventsList.clear();
            try {
                Gson g = new Gson();
                // Loads every cached row and filters them in memory by category code and tab
                // position.
                List<Today_Reminder_Data> today_reminder_datalist = Today_Reminder_Data.listAll(Today_Reminder_Data.class);

                for (int i = 0; i < today_reminder_datalist.size(); i++) {
                    int tempcategory = today_reminder_datalist.get(i).getCategory();
                    int temp_position = today_reminder_datalist.get(i).getResponse_type();

                    String category_name = today_reminder_datalist.get(i).getCategory_name();
                    String category_type = today_reminder_datalist.get(i).getCategory_type();

                    // A row matches only when both its stored category code and its response type
                    // equal the current ones.
                    if(tempcategory==this.category_type&&temp_position==position){
                        Today_Reminder_Data row = today_reminder_datalist.get(i);
                        String data = row.getResponse();
                        ReminderResponse_offline reminder = g.fromJson(data, ReminderResponse_offline.class);
                        // Each cached user entry is rebuilt from only four fields: fromdate,
                        // unread, sentcount and recievedcount.
                        if (reminder.getBody().getSuccess().equalsIgnoreCase(Config.Success)) {

                            for (int j = 0; j < reminder.getBody().getChatmemberlist().size(); j++) {
                                String fromdate = reminder.getBody().getChatmemberlist().get(j).getFromdate();
                                String unread = reminder.getBody().getChatmemberlist().get(j).getUnread();
                                String sentcount = reminder.getBody().getChatmemberlist().get(j).getSentcount();
                                String recievedcount = reminder.getBody().getChatmemberlist().get(j).getRecievedcount();
                                TodoResponseDate touserresponse = new TodoResponseDate();
                                TodoResponseDate.Users touser = touserresponse.new Users(fromdate, unread, sentcount, recievedcount);

                                scheduledEventsList.add(touser);
                            }
                        }
                    }

                }
            }catch (Exception f){
                f.printStackTrace();
            }
            if (position==Config.SCREEN_HISTORY) {
                Collections.reverse(scheduledEventsList);
            }
            // Same empty or filled view switching as the online path, so an empty cache shows "No
            // results returned." until the server replies.
            if (scheduledEventsList.size() <= 0) {
                errorMessage.setVisibility(View.VISIBLE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.GONE);
                errorMessage.setText("No results returned.");
            } else {
                errorMessage.setVisibility(View.GONE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                String currentuser = Myfunctions.getSharedpreference(getActivity(),"userid","");
                reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList,category,screen_type,Myfunctions.getofflineReminderList(),currentuser);
                recyclerview.setAdapter(reminderAdapter);
                reminderAdapter.notifyDataSetChanged();
            }

            loading.setVisibility(View.GONE);

    }

    /**
     * Deletes every cached row with the same category code and position, then inserts one new row
     * holding the JSON, which leaves a single fresh entry for that key.
     */
    public void saveoffline(int position, String response,int category_type) {
        // Delete previous data start
        try {
            List<Today_Reminder_Data> listdata = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            if (listdata != null) {
                for (int i = 0; i < listdata.size(); i++) {
                    if(listdata.get(i).getCategory()==category_type&&listdata.get(i).getResponse_type()==position){
                        listdata.get(i).delete();
                    }
                }
                for (int i = 0; i < listdata.size(); i++) {
                    if(listdata.get(i).getCategory()==category_type&&listdata.get(i).getResponse_type()==position){
                        listdata.get(i).delete();
                    }

                }
            }
        } catch (Exception f) {
            f.printStackTrace();
        }
        // Delete previous data end

        // Save offline
        String category_time = "";
        try {
            // Create Object of this table and set values
            Today_Reminder_Data reminder_data = new Today_Reminder_Data();
            reminder_data.setResponse(response);

            // Chooses a readable label for the row by comparing position with the Config screen
            // constants; if none match, the label stays empty.
            if(position==Config.SCREEN_TODAY){
                category_time = "today";
            }else if(position==Config.SCREEN_UPCOMING){
                category_time = "upcoming";
            }else if(position==Config.SCREEN_HISTORY){
                category_time = "history";
            }

            // Response type and category code form the lookup key that getOfflineSchedule and the
            // delete loops above match on.
            reminder_data.setResponse_type(position);
            reminder_data.setCategory(category_type);
            reminder_data.setCategory_name(category);
            reminder_data.setCategory_type(category_time);
            reminder_data.save();

        } catch (Exception f) {
            f.printStackTrace();
        }

    }
}
