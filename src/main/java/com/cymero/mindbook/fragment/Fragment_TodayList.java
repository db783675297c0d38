/*
 * Shows the reminders for the rest of today for the user id stored in shared preferences, filtered
 * by the category and tab position passed as arguments. Each load first paints the list from a
 * locally cached JSON copy (getOfflineSchedule), then requests the same range from the server; a
 * successful reply replaces the cached row through saveoffline and redraws the list, while a
 * failed call leaves the cached view in place. Loads start from onCreateView, onResume and a local
 * "pushNotification" broadcast, which is registered in onResume and unregistered in onPause. A
 * floating action menu offers a single item that opens the reminder-creation screen.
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
 * Implements the label-list listener so taps on the floating menu entries come back to
 * onRFACItemLabelClick and onRFACItemIconClick.
 */
public class Fragment_TodayList extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener{
   /**
    * Shared by getOfflineSchedule and the network callback: both clear and refill this same list
    * and hand it to a new adapter, so a server reply overwrites the cached rows on screen.
    */
   private ArrayList<TodoResponseDate.Users> scheduledEventsList = new ArrayList<TodoResponseDate.Users>();
    TextView errorMessage;
    /**
     * Static, so the value written by currentpos is shared by every instance of this fragment.
     */
    static public  int valpostion;
    LinearLayout loading;
    private ListView eventListView;
    RecyclerView recyclerview;
    RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    DateEventListAdapterr reminderAdapter;
    DatabaseHelper db;
    ImageView imgs;
    /**
     * Passed to each DateEventListAdapterr built here; fixed to the today screen.
     */
    int screen_type=Config.SCREEN_TODAY;
    /**
     * Sent as the type argument of every server request made from this fragment.
     */
    String checkedvalue="ASC";
    String date="",category="";
    /**
     * Stays -1 until setcategory_type maps the category name; together with the tab position it
     * keys the cache rows.
     */
    int category_type=-1;
    private RapidFloatingActionHelper rfabHelper;


    /**
     * Every argument is read later as a string: position must parse as an int (getreminders calls
     * Integer.parseInt and throws otherwise), category must be non-null for setcategory_type, and
     * a from value of "Activity" in any case selects the recyclerviewactivity view.
     */
    public static Fragment_TodayList newInstance(String index, String position,String category,String from) {
        Fragment_TodayList fragment = new Fragment_TodayList();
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
        // onPause already stops the push receiver registered in onResume.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);

    }
    /**
     * Reloads each time the fragment returns to the foreground, so the list picks up changes made
     * while another screen was on top; any exception from the load is printed and ignored.
     */
    @Override
    public void onResume() {
        // register push notification receiver
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        // Redraws the current adapter at once, before the new load replaces it.
        if(reminderAdapter != null)
        {
            reminderAdapter.notifyDataSetChanged();
        }
        try {
            getreminders("", "",checkedvalue,null);
        }
        catch (Exception d)
        {
            d.printStackTrace();
        }
        super.onResume();

    }

    @Override
    public void onPause() {
       // Pairs with the registration in onResume, so no refresh broadcast reaches the fragment
       // while it is paused.
       LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
       super.onPause();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.reminderhist, container, false);
        super.onCreate(savedInstanceState);


        // Throws a NullPointerException if the fragment was not built through newInstance or the
        // "from" argument is missing.
        if(getArguments().getString("from").equalsIgnoreCase("Activity"))
        {
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerviewactivity);
        }
        else {
            recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);

        imgs = (ImageView) view.findViewById(R.id.imgs);
        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        rfaLayout.setVisibility(View.GONE);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);
        date=getArguments().getString("index");
        category=getArguments().getString("category");
        setcategory_type(category);
        db=new DatabaseHelper(getActivity().getApplicationContext());
        // Created here but registered only in onResume, which runs after onCreateView, so the
        // field is set by the time registerReceiver uses it.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {
                    // new push message is received
                    try {
                     // Reloads only when a connection is present; offline, a toast is shown and
                     // the current list stays. Any exception from the reload is swallowed.
                     if(Myfunctions.isNetworkpresent(getActivity()))
                        {
                            getreminders("", "",checkedvalue,null);
                        }
                        else {
                            Toast.makeText(getActivity(),"No Internet Connection",Toast.LENGTH_SHORT).show();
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
                Intent intent=new Intent(getActivity(),TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                startActivity(intent);
            }
        });
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // The single menu entry; onRFACItemLabelClick recognises it by its list position 0.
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
        // build() wires the layout, button and content together; the helper is kept so
        // onRFACItemLabelClick can collapse the menu.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,  rfaBtn,
                rfaContent
        ).build();
        rfaContent.setVisibility(View.GONE);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so any downward scroll hides the button and an upward
                // scroll hides it only while it is shown.
                if(dy>0 || dy<0 && rfaBtn.isShown())
                    rfaBtn.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back as soon as scrolling stops.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Starts the first load; it touches the loading, error and list views, so it has to come
        // after they are looked up above.
        getreminders("", "",checkedvalue,null);
        return  view;
    }
    /**
     * Position 0 is the only item added in onCreateView. It opens createtodo with empty att and
     * name extras, then toggleContent closes the expanded menu.
     */
    @Override public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        if(position==0)
        {
            Intent intent1=new Intent(getActivity(),createtodo.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();
        }
    }

    @Override public void onRFACItemIconClick(int position, RFACLabelItem item) {
    }
    /**
     * Maps the category name, ignoring case, to its numeric code: health 1, finance 2, travel 3,
     * work 4, payment 5, others 6, lifestyle 8, and any other name 7; for example "Work" gives 4.
     * A null category throws a NullPointerException at the first comparison.
     */
    public void setcategory_type(String category)
    {
        if(category.equalsIgnoreCase("Others"))
        {
            category_type=6;
        }
        else
        {
            if(category.equalsIgnoreCase("work"))
            {
                category_type=4;
            }
            else
            {
                if(category.equalsIgnoreCase("payment"))
                {
                    category_type=5;
                }
                else
                {
                    if(category.equalsIgnoreCase("travel"))
                    {
                        category_type=3;
                    }
                    else
                    {
                        if(category.equalsIgnoreCase("finance"))
                        {
                            category_type=2;
                        }
                        else
                        {
                            if(category.equalsIgnoreCase("lifestyle"))
                            {
                                category_type=8;
                            }
                            else
                            {
                                if(category.equalsIgnoreCase("health"))
                                {
                                    category_type=1;
                                }
                                else
                                {
                                    category_type=7;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Writes the static valpostion, so the last value set by any instance is what all instances
     * see.
     */
    public void currentpos(int val)
    {
        valpostion=val;
    }

    /**
     * Loads today's reminders in two stages: the cached copy is shown synchronously, then an
     * asynchronous server call may replace it. dialog, when given, is dismissed only on a
     * successful reply.
     */
    public  void getreminders(final String fromdate, final String todate, final String type, final Dialog dialog)
    {
        // Recomputed from category on every load, so the cache filter and saveoffline use the code
        // of the current category.
        setcategory_type(category);
        // Shown here and hidden again at the end of getOfflineSchedule, before the server replies.
        loading.setVisibility(View.VISIBLE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dt = new Date();
        Calendar ca = Calendar.getInstance();
        ca.setTime(dt);
        ca.add(Calendar.DATE, 1);
        dt = ca.getTime();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(dt);
        // The tab position from the arguments; it selects the cache row and, when equal to
        // Config.SCREEN_HISTORY, reverses the cached list.
        int position_of_tab = Integer.parseInt(getArguments().getString("position"));
        String typehistory="";
        // Start of the requested range, for example 14:05:30 on the current day; the end set below
        // is then 23:59:59 of that same day.
        String now = sdf.format(new Date());
        Date c = Calendar.getInstance().getTime();
        // The upper bound is the last second of today, in the same pattern as now. Since now is
        // the current moment, the range covers what is left of today.
        formattedDate = df.format(c)+" 23:59:59";
        // Fills scheduledEventsList from the cache and updates the views before the network call
        // is sent, so a list is on screen even when the call fails.
        getOfflineSchedule(position_of_tab,scheduledEventsList,typehistory);
        // Arguments in order: category name, user id read from shared preferences, range start,
        // range end and sort type.
        Call<TodoResponseDate> call = ApiClient.getClient().getremindersreceiveddatetoday(category,Myfunctions.getSharedpreference(getActivity().getApplicationContext(),"userid",""), now, formattedDate,type);
        call.enqueue(new Callback<TodoResponseDate>() {
            @Override
            public void onResponse(Call<TodoResponseDate> call, Response<TodoResponseDate> response) {
                // The reply can arrive after the fragment has been detached; without this check
                // the Toast and shared-preference calls below would get a null context.
                if (getActivity() == null) return;
                // A null body, as Retrofit gives for an HTTP error status, is ignored, leaving the
                // cached list on screen.
                if(response!= null && response.body() != null) {

                    String responsecode  = response.body().getSuccess();
                    if (responsecode.equalsIgnoreCase("Success")) {
                        Gson g=new Gson();
                        // The body is stored under a "body" key (the shape of a serialized
                        // Response); getOfflineSchedule reads it back through that extra layer.
                        String response_data=g.toJson(java.util.Collections.singletonMap("body", response.body()));
                        // Replaces the cached row for this category and tab before the list is
                        // rebuilt, so the next load starts from this reply.
                        saveoffline(position_of_tab,response_data,category_type);
                        // Drops the cached rows added by getOfflineSchedule so the server list is
                        // not appended to them.
                        scheduledEventsList.clear();

                        if(dialog != null)
                            dialog.dismiss();

                        for (int i = 0; i < response.body().getChatmemberlist().size(); i++) {
                                    TodoResponseDate.Users event = response.body().getChatmemberlist().get(i);
                                    scheduledEventsList.add(event);
                        }


                        // Same view switching as in getOfflineSchedule: an empty reply hides both
                        // lists and shows the message.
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
                            // A new adapter is built on each load rather than updating the old
                            // one; the notifyDataSetChanged in onResume acts on whichever adapter
                            // was set last.
                            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList, category,screen_type, Myfunctions.getofflineReminderList(),currentuser);
                            recyclerview.setAdapter(reminderAdapter);
                            reminderAdapter.notifyDataSetChanged();
                        }
                        loading.setVisibility(View.GONE);
                    }
                    else {
                        // On a code other than Success only the server message is shown; the
                        // cached list and the loading state left by getOfflineSchedule stay as
                        // they are.
                        Toast.makeText(getActivity(),response.body().getMessage(),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Network failures are ignored, so the cached list shown by getOfflineSchedule
            // remains.
            @Override
            public void onFailure(Call<TodoResponseDate> call, Throwable t) {
            }
        });
    }

    /**
     * Rebuilds the given list from Today_Reminder_Data rows whose category equals category_type
     * and whose response type equals position, then switches the views to the list or to the empty
     * message. Only fromdate, unread, sentcount and recievedcount of each cached entry are
     * restored. Any parse or database error is printed and the entries read so far are kept.
     */
    public void getOfflineSchedule(int position,ArrayList<TodoResponseDate.Users> scheduledEventsList,String finalTypehistory)
    {
        scheduledEventsList.clear();
        try {
            Gson g = new Gson();
            List<Today_Reminder_Data> today_reminder_datalist = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            //iterate - loop and get each item at a time but this just
            //loops through the items
            for (int i = 0; i < today_reminder_datalist.size(); i++) {
                int tempcategory = today_reminder_datalist.get(i).getCategory();
                int temp_position=today_reminder_datalist.get(i).getResponse_type();
                String  tempcategory_name=today_reminder_datalist.get(i).getCategory_name();
                String tempcategory_type=today_reminder_datalist.get(i).getCategory_type();
                // Both keys must match; for example health on tab 0 reads only rows saved with
                // category 1 and response type 0.
                if(tempcategory==category_type && temp_position==position) {
                    Today_Reminder_Data row = today_reminder_datalist.get(i);
                    String data = row.getResponse();
                    // The cached text has the shape of a serialized Retrofit Response, so the
                    // reminder payload sits under getBody() rather than at the top level.
                    ReminderResponse_offline reminder = g.fromJson(data, ReminderResponse_offline.class);
                    // Only cached replies whose success code equals Config.Success, ignoring case,
                    // contribute entries.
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
        }
        catch (Exception f)
        {
            f.printStackTrace();
        }
        // History tabs show the cached entries in reverse order.
        if(position == Config.SCREEN_HISTORY)
        {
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
            reminderAdapter = new DateEventListAdapterr(getActivity(), scheduledEventsList, category,screen_type, Myfunctions.getofflineReminderList(),currentuser);
            recyclerview.setAdapter(reminderAdapter);
            reminderAdapter.notifyDataSetChanged();
        }
        // Hides the spinner in every case, including an empty or failed cache read.
        loading.setVisibility(View.GONE);

    }

    /**
     * Replaces the cache entry keyed by tab position and category code: matching rows are deleted,
     * then one new row holds response. The category_type parameter shadows the field, while the
     * saved category name still comes from the category field. A failure in either step is printed
     * and not rethrown.
     */
    public  void saveoffline(int position,String response,int category_type)
    {
        //delete data exist from a category
        try {


            // All rows are loaded and filtered in memory, since matching is done through the
            // getters rather than a query.
            List<Today_Reminder_Data> listdata = Today_Reminder_Data.listAll(Today_Reminder_Data.class);
            if(listdata != null) {
                for (int i = 0; i < listdata.size(); i++) {
                    int temp_cat = listdata.get(i).getCategory();
                    int temp_position=listdata.get(i).getResponse_type();
                    if(temp_cat==category_type && temp_position==position)
                    {
                        Today_Reminder_Data row = listdata.get(i);
                        row.delete();
                    }
                }
                for (int i = 0; i < listdata.size(); i++) {
                    int temp_cat = listdata.get(i).getCategory();
                    int temp_position=listdata.get(i).getResponse_type();
                    if(temp_cat==category_type && temp_position==position)
                    {
                        Today_Reminder_Data row = listdata.get(i);
                        row.delete();
                    }
                }
            }
        }
        catch (Exception f)
        {
            f.printStackTrace();
        }
        //save it
        try {
            Today_Reminder_Data today_reminder_data = new Today_Reminder_Data();
            today_reminder_data.setResponse(response);
            today_reminder_data.setResponse_type(position);
            today_reminder_data.setCategory(category_type);
            today_reminder_data.setCategory_name(category);
            // Every row written here is tagged with the today screen type.
            today_reminder_data.setCategory_type(Config.SCREEN_TODAY_TYPE);
            today_reminder_data.save();
        }
        catch (Exception f)
        {
            f.printStackTrace();
        }
    }

}
