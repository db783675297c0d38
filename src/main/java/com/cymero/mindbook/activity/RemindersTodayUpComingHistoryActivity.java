/*
 * Loads a user's reminders for one category from the server and shows them in a RecyclerView,
 * either as an upcoming list starting from the date in the intent or as a history list measured
 * against the current moment. A load runs on create, on every resume, and on each local
 * "pushNotification" broadcast received while the screen is in front, each time only when the
 * network is present. The sort order in checkedvalue is shared by each load and by the filter
 * dialog, which gathers a day range into static fields and hands it to ReminderFilter. The static
 * open helper builds the "type", "date" and "category" extras that every load reads, and the
 * floating button opens createtodo.
 */
package com.cymero.mindbook.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.DateEventListAdapterr;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.fragment.SentAndRecievedReminderFragment;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TodoResponseDate;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class RemindersTodayUpComingHistoryActivity extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    /**
     * Static handle to the running instance: set in onCreate and cleared to null only on the
     * back-press path.
     */
    public static RemindersTodayUpComingHistoryActivity fa;
    Context context;

    RecyclerView recyclerview;
    private ListView eventListView;
    /**
     * Reused across loads: a successful response clears it and refills it, and the same list
     * object is handed to each new adapter.
     */
    private ArrayList<TodoResponseDate.Users> scheduledEventsList = new ArrayList<>();

    TextView errorMessage;

    LinearLayout loading;

    private BroadcastReceiver mRegistrationBroadcastReceiver;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    RapidFloatingActionLayout rfaLayout;

    /**
     * Either "ASC" or "DESC"; sent as the type argument of each load and as the "type" extra to
     * ReminderFilter, and reset to "ASC" by the dialog's clear button.
     */
    String checkedvalue = "ASC";


    ImageView imgs;
    ImageView img;

    /**
     * Static date-picker state: from records which field opened the picker, and the shared
     * callback reads it to decide which field to fill.
     */
    static String from="";
    static TextView fromdate;
    static TextView todate;
    String category = "";


    /**
     * Hold date-only "yyyy-MM-dd" strings from the picker; fromdatetime and todatetime are what
     * CheckDates compares, while the text fields carry the same days with times added.
     */
    static String datetime="",todatetime="",fromdatetime="";

    /**
     * onPause already unregisters the receiver registered in onResume.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
    }

    @Override
    public void onResume() {
        // Each time the screen returns to the front it listens for "pushNotification" broadcasts
        // until it pauses, and reloads the list, or only shows a toast when offline.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        if(Myfunctions.isNetworkpresent(this))
            getreminders("","",checkedvalue,null);
        else
            showMessage("No Internet Connection");
        super.onResume();
    }

    @Override
    public void onPause()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remindertoday);
        fa = this;
        context=this;
        // A missing extra becomes the empty category, which is sent to the server as is.
        if(getIntent().hasExtra("category"))
            category = getIntent().getStringExtra("category");
        else
            category = "";
        recyclerview = (RecyclerView)findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);



        imgs=(ImageView)findViewById(R.id.imgs);
        img=(ImageView)findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) findViewById(R.id.activity_main_rfab);



        // Created here but only registered while resumed, so broadcasts sent while the screen is
        // paused are not received.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("pushNotification")) {
                    if(Myfunctions.isNetworkpresent(RemindersTodayUpComingHistoryActivity.this))
                        getreminders("","",checkedvalue,null);
                    else
                        showMessage("No Internet Connection");
                }
            }
        };

        loading = (LinearLayout) this.findViewById(R.id.loading);
        errorMessage = (TextView) this.findViewById(R.id.errorMessage);
        eventListView = (ListView)this.findViewById(R.id.eventList);

        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScheduledEvents entry = (ScheduledEvents)parent.getAdapter().getItem(position);
                Intent detailIntent = new Intent(RemindersTodayUpComingHistoryActivity.this, TODODESCRIPTION.class);
                detailIntent.putExtra("Property", entry);
                startActivity(detailIntent);
            }
        });

        // The menu has a single item, so onRFACItemLabelClick sees only position 0.
        rfaLayout.setVisibility(View.GONE);
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(this);
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem<Integer>()
                .setLabel("New Reminder")
                .setResId(R.drawable.menunotes)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );

        rfaContent.setItems(items)
                .setIconShadowColor(0xff888888);
        rfabHelper = new RapidFloatingActionHelper(
                this,
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Because && binds tighter than ||, this reads dy > 0 || (dy < 0 && shown): a
                // scroll with dy 5 always hides the button, and one with dy -5 hides it only if it
                // is showing.
                if (dy > 0 ||dy<0 && rfaBtn.isShown()) {
                    rfaBtn.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The button comes back once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Since onResume follows onCreate, a fresh start sends this request and then the one from
        // onResume.
        if(Myfunctions.isNetworkpresent(RemindersTodayUpComingHistoryActivity.this))
            getreminders("","",checkedvalue,null);
        else
            showMessage("No Internet Connection");

        findViewById(R.id.lo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilter();
            }
        });
    }

    /** Opens the whole Upcoming (tab 1, from tomorrow) or History (tab 2) list of a category ("" or "all": any). */
    public static void open(Context context, int tab, String category) {
        // Tab 0 returns without starting anything, tab 1 means "UpComing", and any other value
        // means "History". The date is always tomorrow, since Calendar.add rolls past month and
        // year ends.
        if (tab == 0)
            return;
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        context.startActivity(new Intent(context, RemindersTodayUpComingHistoryActivity.class)
                .putExtra("type", tab == 1 ? "UpComing" : "History")
                .putExtra("date", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()))
                .putExtra("category", category));
    }

    // filter dialog: a day range and the order; ReminderFilter shows the stored reminders in it
    private void showFilter() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.filterval);
        fromdate = (TextView) dialog.findViewById(R.id.fromdate);
        todate = (TextView) dialog.findViewById(R.id.todate);
        final TextView textasc = (TextView) dialog.findViewById(R.id.textasc);
        final TextView textdesc = (TextView) dialog.findViewById(R.id.textdesc);
        View.OnClickListener pickDay = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields share this listener. Comparing the clicked view picks the target,
                // and the picker opens on today.
                from = v == fromdate ? "fromdate" : "todate";
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(RemindersTodayUpComingHistoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePicker months are zero-based, hence month + 1, and each part is
                        // zero-padded, so month index 0 and day 5 end in "-01-05".
                        datetime = String.format("%04d-%02d-%02d", year, month + 1, day);
                        if (from.equals("fromdate")) {
                            fromdatetime = datetime;
                            // The text gets start or end times so the range covers whole days.
                            // This text, not fromdatetime, is what ReminderFilter receives.
                            fromdate.setText(datetime + " 00:00:00");
                        } else {
                            todatetime = datetime;
                            todate.setText(datetime + " 23:59:59");
                        }
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
            }
        };
        fromdate.setOnClickListener(pickDay);
        todate.setOnClickListener(pickDay);
        View.OnClickListener order = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticks the tapped option and unticks the other one.
                checkedvalue = v == textasc ? "ASC" : "DESC";
                textasc.setCompoundDrawablesWithIntrinsicBounds(v == textasc ? R.drawable.tick : R.drawable.untick, 0, 0, 0);
                textdesc.setCompoundDrawablesWithIntrinsicBounds(v == textdesc ? R.drawable.tick : R.drawable.untick, 0, 0, 0);
            }
        };
        textasc.setOnClickListener(order);
        textdesc.setOnClickListener(order);
        dialog.findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties only the visible fields, not fromdatetime or todatetime. Save
                // checks the field text, so a cleared dialog cannot be submitted until both days
                // are picked again.
                fromdate.setText("");
                todate.setText("");
                checkedvalue = "ASC";
                textasc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick, 0, 0, 0);
                textdesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.untick, 0, 0, 0);
            }
        });
        dialog.findViewById(R.id.tv_dialog_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each dialog has fresh fields, so once both are non-empty, both stored dates were
                // picked in this dialog before CheckDates sees them.
                if (fromdate.getText().length() == 0 || todate.getText().length() == 0) {
                    showMessage("Enter all Fields");
                } else if (!SentAndRecievedReminderFragment.CheckDates(fromdatetime, todatetime)) {
                    showMessage("To Date Should be less than From date ");
                } else {
                    startActivity(new Intent(RemindersTodayUpComingHistoryActivity.this, ReminderFilter.class)
                            .putExtra("fromdate", fromdate.getText().toString())
                            .putExtra("todate", todate.getText().toString())
                            .putExtra("type", checkedvalue));
                    // The dialog stays open on either validation message and closes only after
                    // ReminderFilter is started.
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Cleared here only; leaving the screen by another path keeps the reference.
        fa=null;
        super.onBackPressed();
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Position 0 is the only menu item. It opens createtodo with empty "att" and "name"
        // extras, then toggleContent collapses the menu.
        switch (position) {
            case 0:
                Intent intent=new Intent(RemindersTodayUpComingHistoryActivity.this,createtodo.class);
                intent.putExtra("att","");
                intent.putExtra("name","");
                startActivity(intent);
                rfabHelper.toggleContent();
                break;
        }
    }

    /**
     * Icon taps do nothing; only label taps act.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

    }



    /**
     * Chooses the endpoint by the intent's "type" extra, which must be present or equalsIgnoreCase
     * throws. todate and type are passed through unchanged, and callers here pass "" and
     * checkedvalue. A non-null dialog is dismissed only after a successful response.
     */
    public void getreminders(String fromdate, String todate, final String type, final Dialog dialog) {

        loading.setVisibility(View.VISIBLE);

        Call<TodoResponseDate> call;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        if(getIntent().getStringExtra("type").equalsIgnoreCase("UpComing"))
        {
            // Upcoming lists start at midnight of the intent's date, which open sets to tomorrow.
            String date = getIntent().getStringExtra("date")+" 00:00:00";
            call = ApiClient.getClient().getremindersreceiveddate(category,Myfunctions.getSharedpreference(getApplicationContext(),"userid",""),date,todate,type);
        }
        else
        {
            // History uses the current moment, formatted in the device's default time zone.
            String date = sdf.format(new Date());
            call = ApiClient.getClient().getremindersreceiveddatehistory(category,Myfunctions.getSharedpreference(getApplicationContext(),"userid",""),date,todate,type);
        }
        // The request runs in the background. Retrofit on Android delivers these callbacks on the
        // main thread, which is why they can touch views directly.
        call.enqueue(new retrofit2.Callback<TodoResponseDate>() {
            @Override
            public void onResponse(Call<TodoResponseDate> call, Response<TodoResponseDate> response) {

                // Retrofit gives a null body for non-2xx responses, so these also end up in the
                // "Unable to reach the server" branch.
                if(response!=null && response.body()!=null) {
                    if(response.body().getSuccess().equalsIgnoreCase("Success")) {
                        // Clearing first makes the list reflect only this response, not the
                        // previous load.
                        scheduledEventsList.clear();
                        if(dialog!=null)
                            dialog.dismiss();

                        for(int i=0;i<response.body().getChatmemberlist().size();i++) {

                            TodoResponseDate.Users event = response.body().getChatmemberlist().get(i);
                            scheduledEventsList.add(event);
                        }

                        // An empty result hides both lists and shows "No results returned." in
                        // their place.
                        if (scheduledEventsList.size() <= 0) {
                            errorMessage.setVisibility(View.VISIBLE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.GONE);
                            errorMessage.setText("No results returned.");
                        } else {
                            errorMessage.setVisibility(View.GONE);
                            eventListView.setVisibility(View.GONE);
                            recyclerview.setVisibility(View.VISIBLE);

                            String currentuser=Myfunctions.getSharedpreference(context,"userid","");
                            // The screen constant tells the adapter whether it is drawing the
                            // upcoming or the history list, using the same "type" test as the
                            // endpoint choice.
                            int screen = getIntent().getStringExtra("type").equalsIgnoreCase("UpComing") ? Config.SCREEN_UPCOMING : Config.SCREEN_HISTORY;
                            // A new adapter is built on each load with the offline reminder list
                            // and the current user id, replacing any earlier one.
                            DateEventListAdapterr reminderAdapter = new DateEventListAdapterr(RemindersTodayUpComingHistoryActivity.this, scheduledEventsList, category, screen, Myfunctions.getofflineReminderList(), currentuser);
                            recyclerview.setAdapter(reminderAdapter);
                            reminderAdapter.notifyDataSetChanged();
                        }
                        // The loading view is hidden here and on each failure below.
                        loading.setVisibility(View.GONE);
                    }
                    else
                    {
                        loading.setVisibility(View.GONE);
                        // A reply whose success field is not "Success" shows the server's own
                        // message.
                        Toast.makeText(RemindersTodayUpComingHistoryActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    loading.setVisibility(View.GONE);
                    showMessage("Unable to reach the server");
                }

            }

            @Override
            public void onFailure(Call<TodoResponseDate> call, Throwable t) {
                // Network errors and conversion failures land here and show the same toast as a
                // missing body.
                loading.setVisibility(View.GONE);
                showMessage("Unable to reach the server");
            }
        });
    }

    /**
     * Uses the context stored in onCreate, so it must not run before onCreate.
     */
    private void showMessage(String message) {
        Toast.makeText(context,message, Toast.LENGTH_SHORT).show();
    }


}
