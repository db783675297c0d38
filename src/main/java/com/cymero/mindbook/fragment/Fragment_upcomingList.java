/*
 * Shows one category's reminders from tomorrow onward as a date list, drawing first on a local
 * cache and then replacing it with the server's answer. onCreateView reads the arguments set by
 * newInstance and turns the category into a numeric code. It then sets up the floating menu, the
 * scroll handling and a push-notification receiver, and calls getreminders. getreminders draws the
 * cached rows at once through getOfflineSchedule. It then sends a Retrofit request whose success
 * rewrites the cache through saveoffline and rebuilds the adapter over the shared
 * scheduledEventsList. The same reload runs on every resume and on each local pushNotification
 * broadcast between resume and pause.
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

public class Fragment_upcomingList extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    private ListView eventListView;
    TextView errorMessage;
    LinearLayout loading;

    /**
     * One list instance shared by the cache path, the network path and every adapter built here;
     * each path clears it in place before refilling it.
     */
    private ArrayList<TodoResponseDate.Users> scheduledEventsList =new ArrayList<>();
     /**
      * Screen code handed to each DateEventListAdapterr built in this class.
      */
     int screen_type = Config.SCREEN_UPCOMING;
    /**
     * Sort direction sent as the request's type argument; every reload in this class passes it
     * unchanged.
     */
    String checkedvalue="ASC";
    /**
     * Static, so the value set through currentpos is shared by every instance of this fragment
     * rather than kept per tab.
     */
    public  static  int valpostion=0;
    RecyclerView recyclerview;
    ImageView imgs;
    DateEventListAdapterr reminderAdapter;
    String date="",category="";
    DatabaseHelper db;
    RapidFloatingActionLayout  rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Numeric cache key for the category; it is -1 until setcategory_type runs and is worked out
     * again at the start of each getreminders.
     */
    int category_type=-1;
    /**
     * Created in onCreateView, registered in onResume and unregistered in onPause and onDestroy.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * All four values are stored as strings. position must parse as an int in getreminders, and
     * category must be non-null for setcategory_type. A from equal to Activity, ignoring case,
     * selects the recyclerviewactivity list instead of recyclerview, and a null from throws in
     * onCreateView.
     */
    public static Fragment_upcomingList newInstance(String index, String postion, String category, String from) {
        Fragment_upcomingList fragment = new Fragment_upcomingList();
        Bundle b = new Bundle();
        b.putString("index",index);
        b.putString("position",postion);
        b.putString("category",category);
        b.putString("from",from);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onResume() {
        // Registering here rather than in onCreateView means broadcasts trigger reloads only
        // between resume and pause.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Refreshes any existing adapter at once, before the reload below replaces it.
        if (reminderAdapter != null){
            reminderAdapter.notifyDataSetChanged();
        }
        try{
            // Runs on each resume, so right after creation the fetch made in onCreateView is
            // followed by this one.
            getreminders("","", checkedvalue, null);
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


        if (getArguments().getString("from").equalsIgnoreCase("Activity")){
            recyclerview=(RecyclerView)view.findViewById(R.id.recyclerviewactivity);
        }else {
            recyclerview=(RecyclerView)view.findViewById(R.id.recyclerview);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        imgs=(ImageView)view.findViewById(R.id.imgs);




        rfaLayout = view.findViewById(R.id.activity_main_rfal);
        // The floating menu's layout starts hidden.
        rfaLayout.setVisibility(View.GONE);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);



        date=getArguments().getString("index");
        category=getArguments().getString("category");

        // Must run before getreminders reads category_type; a null category argument throws here.
        setcategory_type(category);
        db = new DatabaseHelper(getActivity().getApplicationContext());



        // Refetches when a pushNotification broadcast arrives; without a network it only shows a
        // toast, and any exception from the reload is swallowed.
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




        loading = (LinearLayout)view.findViewById(R.id.loading);
        errorMessage = (TextView)view.findViewById(R.id.errorMessage);
        eventListView = (ListView)view.findViewById(R.id.eventList);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cast assumes the ListView's adapter holds ScheduledEvents items.
                ScheduledEvents entry = (ScheduledEvents)parent.getAdapter().getItem(position);


                Intent intent = new Intent(getActivity(), TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                startActivity(intent);
            }
        });



        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The only menu entry, which is why onRFACItemLabelClick treats position 0 as New
        // Reminder.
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
                .setIconShadowColor(0xff888888)
        ;
        // build() ties the layout, the button and the content together; rfabHelper is used later
        // to collapse the menu.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

        rfaContent.setVisibility(View.GONE);


        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView  recyclerView, int dx, int dy) {
                // && binds tighter than ||, so any downward scroll hides the button, while an
                // upward one hides it only when it is shown. For example, dy = 12 always hides it
                // and dy = -12 hides it only if visible.
                if (dy > 0 || dy < 0 && rfaBtn.isShown()) {
                    rfaBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView  recyclerView, int newState) {
                // Brings the button back once scrolling stops, so it is hidden only while the list
                // moves.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });


        // First load; getOfflineSchedule touches loading, errorMessage, eventListView and
        // recyclerview at once, so all of them must be bound above this call.
        getreminders("","", checkedvalue, null);

        return view;
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Position 0 is the single New Reminder item. The intent carries empty att and name
        // extras, and toggleContent collapses the open menu after the launch.
        if (position == 0) {
            Intent intent1 = new Intent(getActivity(), createtodo.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);

            rfabHelper.toggleContent();
        }
    }



    /**
     * Case-insensitive match to the numeric code used as the cache key. Each category has its own
     * code, and anything unlisted gives 7. A null category throws.
     */
    public  void setcategory_type(String category){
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

    public  void  currentpos(int val){

        valpostion=val;
    }


    /**
     * Draws the cache at once, then asks the server for this category's reminders starting at
     * tomorrow midnight. The request sends the category, the stored userid (empty if unset), that
     * start time, todate and type. The dialog, if one is given, is dismissed only on a successful
     * response.
     */
    public void getreminders(String fromdate, String todate,String type,final Dialog dialog)
    {
        setcategory_type(category);
        // Shown here but hidden again by getOfflineSchedule before the request is sent.
        loading.setVisibility(View.VISIBLE);
        SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        Calendar ca=Calendar.getInstance();
        ca.setTime(dt);
        // Calendar.add rolls over month and year, so on the last day of a month the date becomes
        // the 1st of the next month.
        ca.add(Calendar.DATE,+1);

        dt = ca.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(dt);
        // Tab index that also selects the cache rows; a non-numeric position throws
        // NumberFormatException here, before any request is made.
        final int position_of_tab=Integer.parseInt(getArguments().getString("position"));
        String typehistory="";

        // start of tomorrow
        String format= formattedDate+" 00:00:00";

        // Draws the cache synchronously so the screen has content while the call is in flight.
        getOfflineSchedule(position_of_tab,scheduledEventsList,typehistory);

        Call<TodoResponseDate> call = ApiClient.getClient().getremindersreceiveddate(category,Myfunctions.getSharedpreference(getActivity().getApplicationContext(),"userid",""), format, todate,type);
        call.enqueue(new Callback<TodoResponseDate>() {
            @Override
            public void onResponse(Call<TodoResponseDate> call, final Response<TodoResponseDate> response) {
                // The callback can arrive after the fragment is detached; without this check
                // getActivity() would be null for the toasts, preferences and adapter below.
                if (getActivity() == null) return;
                if (response != null && response.body() != null) {
                    if(response.body().getSuccess().equalsIgnoreCase("Success"))
                    {
                        Gson g = new Gson();
                        // The cached JSON has the payload under a "body" key (the shape of a
                        // serialized Response). getOfflineSchedule relies on that shape
                        // through ReminderResponse_offline.getBody().
                        String response_data=g.toJson(java.util.Collections.singletonMap("body", response.body()));
                        // Stored under the current tab and category code, replacing the earlier
                        // entry for that pair.
                        saveoffline(position_of_tab,response_data,category_type);




                            // Clears the cached rows shown earlier so the server list replaces
                            // them instead of extending them.
                            scheduledEventsList.clear();
                        if (dialog!=null) {
                            dialog.dismiss();
                        }
                        // Rows keep the server's order here; only the cache path reverses them,
                        // and only for the history tab.
                        for(int i=0;i<response.body().getChatmemberlist().size();i++)
                        {
                            TodoResponseDate.Users event = response.body().getChatmemberlist().get(i);
                            scheduledEventsList.add(event);
                        }

                        if (scheduledEventsList.size() <= 0) {
                            errorMessage.setVisibility(View.VISIBLE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.GONE);
                            errorMessage.setText("No results returned.");
                        }else {
                            errorMessage.setVisibility(View.GONE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);

                            String currentuser = Myfunctions.getSharedpreference(getActivity(), "userid", "");

                            // A new adapter is built over the same list on every successful
                            // response.
                            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList, category, screen_type, Myfunctions.getofflineReminderList(), currentuser);
                            recyclerview.setAdapter(reminderAdapter);
                            reminderAdapter.notifyDataSetChanged();
                        }

                        loading.setVisibility(View.GONE);



                    }else {
                        // On a non-success answer only a toast appears; the cached rows stay on
                        // screen and the dialog stays open.
                        Toast.makeText(getActivity(), response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // A failed call leaves the cached rows as they are, with no message.
            @Override
            public void onFailure(Call<TodoResponseDate> call,final Throwable t) {

            }
        });
    }

    /**
     * Rebuilds the list from stored rows whose category code equals category_type and whose
     * response type equals position. Each matching row's JSON is parsed as a wrapper holding a
     * body. Its members are copied only when its success flag matches Config.Success, and only
     * fromdate, unread, sentcount and recievedcount carry over into the new Users objects.
     */
    public  void getOfflineSchedule(int position,ArrayList<TodoResponseDate.Users> scheduledEventsList,String finalTypehistory){

        // Clears the caller's list in place; here that list is the field the current adapter also
        // holds.
        scheduledEventsList.clear();

        try{
            Gson g  = new Gson();
            // All stored rows are loaded and then filtered in memory.
            List<Today_Reminder_Data> today_reminder_datalist  = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            for(int i=0; i<today_reminder_datalist.size(); i++){
                int tempcategory=0;
                tempcategory = today_reminder_datalist.get(i).getCategory();
                int temp_position = today_reminder_datalist.get(i).getResponse_type();
                String temp_categoryname = today_reminder_datalist.get(i).getCategory_name();
                String tempscreentype = today_reminder_datalist.get(i).getCategory_type();

                // Example: category health gives code 1, so on tab 0 only rows saved with category
                // 1 and response type 0 are read.
                if(tempcategory==category_type && temp_position==position) {
                    Today_Reminder_Data row = today_reminder_datalist.get(i);
                    String data = row.getResponse();
                    ReminderResponse_offline reminder = g.fromJson(data, ReminderResponse_offline.class);
                    if ((reminder.getBody().getSuccess()).equalsIgnoreCase(Config.Success)) {

                        for (int j = 0; j < reminder.getBody().getChatmemberlist().size(); j++) {
                            String fromdate = reminder.getBody().getChatmemberlist().get(j).getFromdate();
                            String unread = reminder.getBody().getChatmemberlist().get(j).getUnread();
                            String sentcount = reminder.getBody().getChatmemberlist().get(j).getSentcount();
                            String recievedcount = reminder.getBody().getChatmemberlist().get(j).getRecievedcount();

                            TodoResponseDate todoResponseDate = new TodoResponseDate();
                            TodoResponseDate.Users touser = todoResponseDate.new Users(fromdate, unread, sentcount, recievedcount);
                            scheduledEventsList.add(touser);
                        }
                    }
                }
            }
        }catch(Exception f){
            f.printStackTrace();
        }

        // The history tab shows cached entries in the reverse of their stored order.
        if (position==Config.SCREEN_HISTORY) {
            Collections.reverse(scheduledEventsList);
        }

        if (scheduledEventsList.size() <= 0){
            errorMessage.setVisibility(View.VISIBLE);
            eventListView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.GONE);
            errorMessage.setText("No results returned.");
        }else{
            errorMessage.setVisibility(View.GONE);
            eventListView.setVisibility(View.GONE);
            recyclerview.setVisibility(View.VISIBLE);
            String currentuser = Myfunctions.getSharedpreference(getActivity(),"userid","");
            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList, category, screen_type, Myfunctions.getofflineReminderList(), currentuser);
            recyclerview.setAdapter(reminderAdapter);
            reminderAdapter.notifyDataSetChanged();
        }
        // Hidden in both branches, so the spinner goes away as soon as the cache has been drawn.
        loading.setVisibility(View.GONE);


    }

    /**
     * Replaces the cache entry for one tab and category code: matching rows are deleted, then one
     * new row is saved with the response JSON, the category name and Config.SCREEN_UPCOMING_TYPE.
     * The two try blocks are separate, so a failed delete still lets the save run.
     */
    public void saveoffline(int position, String response, int category_type) {

        try{
            List<Today_Reminder_Data> listdata = Today_Reminder_Data.listAll(Today_Reminder_Data.class);

            if(listdata!=null) {
                for (int i = 0; i < listdata.size(); i++) {

                    // Rows for other tabs or categories are kept.
                    if ((listdata.get(i).getCategory() == category_type) && listdata.get(i).getResponse_type() == position) {

                        listdata.get(i).delete();

                    }
                }

                for (int i = 0; i < listdata.size(); i++) {

                    if ((listdata.get(i).getCategory() ==category_type ) && listdata.get(i).getResponse_type() == position) {

                        listdata.get(i).delete();

                    }
                }
            }


        }catch (Exception f){
            f.printStackTrace();
        }


        try{
            Today_Reminder_Data today_reminder_data = new Today_Reminder_Data();
            today_reminder_data.setResponse(response);
            today_reminder_data.setResponse_type(position);
            today_reminder_data.setCategory(category_type);
            today_reminder_data.setCategory_name(category);
            today_reminder_data.setCategory_type(Config.SCREEN_UPCOMING_TYPE);
            today_reminder_data.save();
        }catch (Exception f){
            f.printStackTrace();
        }



    }
}
