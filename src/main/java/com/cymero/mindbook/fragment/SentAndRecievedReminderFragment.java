/*
 * Shows the reminders of one day as either a sent list or a received list, built from all stored
 * Reminder_Recieved_Offline_model rows. The creation arguments carry the day, the tab, a category
 * filter and a screen mode. getData copies them into fields before every load in onCreateView and
 * onResume. getreminders clears the static list on ReminderDetailActivity that belongs to the tab
 * and calls getReminder_offlineData. That method filters the rows by screen mode, day and
 * category, turns each match into a ScheduledEvents through gettodays_reminder or
 * getReminder_list_otherday, and appends the results to the shared list, which is then sorted and
 * handed to a new ReminderAdapter. A floating action menu on the same screen opens the
 * new-conversation and new-reminder screens.
 */
package com.cymero.mindbook.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.ReminderCategoryActivity;
import com.cymero.mindbook.activity.ReminderDetailActivity;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.ReminderAdapter;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Chatmembertotallist;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TotalUsers;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

/**
 * Implements the label-list listener so that taps on the two floating menu entries are handled
 * here. Tab 1 fills and shows ReminderDetailActivity.scheduledEventsListreciever, and any other
 * tab value fills and shows scheduledEventsList. Both lists are static, so other classes see
 * whatever this fragment loaded last.
 */
public class SentAndRecievedReminderFragment extends Fragment implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {


   private   ListView eventListView;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Shown with the text "No results returned." when the static list for the tab is empty after a
     * load.
     */
    TextView errorMessage;
    LinearLayout loading;
    ReminderAdapter reminderAdapter;
    RecyclerView recyclerview;
    /**
     * Passed on as the type argument of every getreminders call.
     */
    String checkedvalue="ASC";
    /**
     * The list's day as yyyy-MM-dd text, read from DATE_TAG. Both datech and
     * getReminder_offlineData parse it with that pattern.
     */
    String date="";
    /**
     * Category filter from CATEGORY_TAG. A value of "all" in any case lets every row through; any
     * other value must equal a row's category, ignoring case.
     */
    String category="";
    ImageView imgs;

    RapidFloatingActionLayout rfaLayout;

    /**
     * Serves as both the from bound and the to bound of the day filter in getReminder_offlineData.
     * getData refreshes it from date.
     */
    String selectedDate = "";

    /**
     * 1 selects the received list and adapter type 1. Any other value, including the initial 0,
     * selects the sent list and type 2.
     */
    int tabscreen_type=0;
    /**
     * Screen mode from SCREEN_TAG. It is compared with Config.SCREEN_TODAY and
     * Config.SCREEN_HISTORY to choose a time window, and SCREEN_HISTORY also reverses the sorted
     * list. getData replaces the initial 5 before any load.
     */
    int screen_from=5;
    /**
     * True when date is the current day according to datech. The TODAY and HISTORY time windows
     * apply only while it is true.
     */
    boolean is_today=false;

    /**
     * Compares only the day part of two yyyy-MM-dd strings. It returns true when d1 falls on or
     * before d2: one day earlier gives true, the same day gives true, and a later day gives false.
     * Text that does not parse prints a stack trace and returns false, because b starts out false.
     */
    public static boolean CheckDates(String d1, String d2) {
        SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;
        try {
            // Each branch parses both strings again. A failure in any of them jumps to the catch
            // with b unchanged.
            if(dfDate.parse(d1).before(dfDate.parse(d2)))
            {
                b = true;//If start date is before end date
            }
            else if(dfDate.parse(d1).equals(dfDate.parse(d2)))
            {
                b = true;//If two dates are equal
            }
            else
            {
                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return b;

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * getData runs again before the reload so that the fields match the arguments. The list is
     * then rebuilt from the stored rows every time the fragment returns to the foreground, so
     * changes made to those rows while another screen was open show up.
     */
    @Override
    public void onResume() {
        getData();
        // Same tab choice as in onCreateView: 1 reloads the received list and any other value
        // reloads the sent list.
        if(tabscreen_type==1)
            getreminders(1,"",checkedvalue,screen_from,is_today);
        else
            getreminders(2,"",checkedvalue,screen_from,is_today);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    /**
     * Copies the four arguments written by newInstance into fields. getArguments() must return a
     * Bundle here, so the fragment has to be created through newInstance or be given a Bundle with
     * the same keys.
     */
    private void getData() {
        tabscreen_type=getArguments().getInt(Config.SENT_RECIVE_TAB_TAG);
        date=getArguments().getString(Config.DATE_TAG);
        // selectedDate follows date so that the day filter in getReminder_offlineData uses the day
        // from the arguments.
        selectedDate=date;
        // is_today depends on date, so it is recomputed each time date is read.
        is_today=datech(date);

        category=getArguments().getString(Config.CATEGORY_TAG);
        screen_from=getArguments().getInt(Config.SCREEN_TAG);
    }

    /**
     * selectedDate is set on the field here and again from the date argument by getData(), so a
     * fragment the system recreates reads the same day.
     */
    public static SentAndRecievedReminderFragment newInstance(String date, int tabscreen_type, String category,int Positions) {
        SentAndRecievedReminderFragment fragment = new SentAndRecievedReminderFragment();
        Bundle b=new Bundle();
        b.putString(Config.DATE_TAG,date);
        b.putInt(Config.SCREEN_TAG,Positions);
        b.putInt(Config.SENT_RECIVE_TAB_TAG,tabscreen_type);
        b.putString(Config.CATEGORY_TAG,category);
        fragment.setArguments(b);
        fragment.selectedDate = date;
        return fragment;
    }
    /**
     * Builds the recycler, the floating menu and the scroll handling, then loads the first list.
     * getData must run before getreminders so that the tab, day, category and screen mode are
     * already set.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.remiderlist, container, false);
        super.onCreate(savedInstanceState);

        recyclerview=view.findViewById(R.id.recyclerview);
        // The recycler cannot lay out the ReminderAdapter rows until it has a layout manager, here
        // a vertical LinearLayoutManager.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        imgs=view.findViewById(R.id.imgs);

        rfaLayout = (RapidFloatingActionLayout)view.findViewById(R.id.activity_main_rfal);
        // The floating action layout starts out hidden.
        rfaLayout.setVisibility(View.GONE);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);

        getData();
        is_today=datech(date);
        loading=view.findViewById(R.id.loading);
        errorMessage=view.findViewById(R.id.errorMessage);
        eventListView=view.findViewById(R.id.eventList);
        eventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View arg1, int position,
                                    long arg3) {
                ScheduledEvents entry = (ScheduledEvents)
                        adapter.getAdapter().getItem(position);
                Intent intent=new Intent(getActivity(),TODODESCRIPTION.class);
                intent.putExtra("Property", entry);
                startActivity(intent);
            }
        });
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        // Order matters: index 0 is New Conversation and index 1 is New Reminder. This matches the
        // position checks in onRFACItemLabelClick and onRFACItemIconClick.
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
                .setResId(R.drawable.menunotes)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );
        rfaContent
                .setItems(items)
                .setIconShadowColor(0xff888888);

        // The helper ties the layout, button and content together. Its toggleContent is what both
        // click handlers call to close the menu after starting a screen.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

        rfaContent.setVisibility(View.GONE);
        // Hides the floating button while the list moves and shows it again once scrolling stops.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // && binds tighter than ||, so this reads dy > 0 || (dy < 0 && rfaBtn.isShown()).
                // Any downward scroll hides the button; an upward scroll hides it only while it is
                // shown.
                if(dy > 0 ||dy<0 && rfaBtn.isShown())
                {
                    rfaBtn.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SCROLL_STATE_IDLE marks the end of a drag or fling, so the button comes back
                // only then.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    rfaBtn.setVisibility(View.VISIBLE);
                }
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // First load: 1 selects the received list and any other value the sent list. onResume
        // loads again afterwards.
        if(1==tabscreen_type)
            getreminders(1,"",checkedvalue,screen_from,is_today);
        else
            getreminders(2,"",checkedvalue,screen_from,is_today);


        // The toast appears only when ReminderCategoryActivity.fa is set and no network is
        // present. The list is still built from the stored rows either way.
        if(ReminderCategoryActivity.fa!=null) {
            if (!Myfunctions.isNetworkpresent(getActivity())) {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }


        return view;
    }

    /**
     * Returns true when my_date names the current day. The current time is formatted as yyyy-MM-dd
     * and parsed back, which gives local midnight today. my_date is parsed with the same pattern,
     * which also gives a midnight, and parsing stops after the day, so any trailing time is
     * ignored. Equal millisecond values mean today. A ParseException prints its trace and leaves
     * the result false.
     */
    public boolean datech(String my_date) {
        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String formattedDate = df.format(c);
        boolean isToday = false;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");


        try {
            Date strDate = sdf.parse(my_date);
            if (sdf.parse(formattedDate).getTime() == strDate.getTime()) {
                isToday = true;
            }else
                isToday = false;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isToday;
    }

    /**
     * Position 0 opens NewConversation and position 1 opens createtodo, each with empty "att" and
     * "name" extras. toggleContent then collapses the menu. Any other position does nothing.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        if(position==0){
            Intent intent1=new Intent(getActivity(),NewConversation.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();

        }else if(position==1){
            Intent intent1=new Intent(getActivity(),createtodo.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();
        }
    }

    /**
     * Same handling as the label click, so tapping an entry's icon or its label behaves the same
     * way.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        if(position==0){
            Intent intent1=new Intent(getActivity(),NewConversation.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();

        }else if(position==1){
            Intent intent1=new Intent(getActivity(),createtodo.class);
            intent1.putExtra("att","");
            intent1.putExtra("name","");
            startActivity(intent1);
            rfabHelper.toggleContent();
        }
    }

    /**
     * Sorts by the raw startDatee text. With zero-padded yyyy-MM-dd HH:mm:ss values, text order is
     * time order, oldest first. For example, a 09:00 start sorts before a 14:30 start on the same
     * day because '0' comes before '1'.
     */
    Comparator<ScheduledEvents> byDate = new Comparator<ScheduledEvents>(){
        public int compare(ScheduledEvents ord1, ScheduledEvents ord2) {
            // ascending order
            return ord1.getStartDatee().compareToIgnoreCase(ord2.getStartDatee());
        }
    };




    /**
     * Clears the static list for the tab and refills it through getReminder_offlineData. It then
     * either shows the empty message, or sorts the list oldest first, reverses it in history mode
     * so the newest comes first, and binds a new ReminderAdapter. The clear has to come first
     * because getReminder_offlineData compares new items against what is already in the shared
     * list.
     */
    public void getreminders(int tabposition,String todate,String type,int from_screen,boolean istoday){

        if(tabposition==1){
            ReminderDetailActivity.scheduledEventsListreciever.clear();
            getReminder_offlineData(tabposition,from_screen,is_today);
        }
        else{
            ReminderDetailActivity.scheduledEventsList.clear();
            getReminder_offlineData(tabposition,from_screen,istoday);
        }
        if(tabposition==1){
            // A size of zero hides both list views and leaves only the message visible.
            if(ReminderDetailActivity.scheduledEventsListreciever.size()<=0){
                errorMessage.setVisibility(View.VISIBLE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.GONE);
                errorMessage.setText("No results returned.");
            }
            else{
                errorMessage.setVisibility(View.GONE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                Collections.sort(ReminderDetailActivity.scheduledEventsListreciever,byDate);
                // Reversing after the ascending sort puts the latest start at the top on the
                // history screen.
                if(from_screen==Config.SCREEN_HISTORY){
                    Collections.reverse(ReminderDetailActivity.scheduledEventsListreciever);
                }
                // The received list is paired with 1 and the sent list with 2, matching the tab
                // number.
                reminderAdapter=new ReminderAdapter(getActivity(),ReminderDetailActivity.scheduledEventsListreciever,"",1);
                recyclerview.setAdapter(reminderAdapter);
                reminderAdapter.notifyDataSetChanged();
            }
        }
        else{
            if(ReminderDetailActivity.scheduledEventsList.size()<=0){
                errorMessage.setVisibility(View.VISIBLE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.GONE);
                errorMessage.setText("No results returned.");
            }
            else {
                errorMessage.setVisibility(View.GONE);
                eventListView.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
                Collections.sort(ReminderDetailActivity.scheduledEventsList, byDate);
                if (from_screen == Config.SCREEN_HISTORY) {
                    Collections.reverse(ReminderDetailActivity.scheduledEventsList);
                }
                reminderAdapter=new ReminderAdapter(getActivity(),ReminderDetailActivity.scheduledEventsList,"",2);
                recyclerview.setAdapter(reminderAdapter);
                reminderAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Lets other classes redraw the current list after they change the shared static lists. It
     * does nothing until a non-empty load has created an adapter, because the adapter is only
     * built in that branch.
     */
    public void notichange(){
        if(reminderAdapter!=null)
            reminderAdapter.notifyDataSetChanged();
    }

    /**
     * Reads every stored reminder row and keeps the ones that match the screen mode, day and
     * category. It converts them into two temporary lists, sent and received, and then appends
     * only the list for tab_position to the matching static list. Any exception that escapes, such
     * as selectedDate failing to parse, is printed and ends the load.
     */
    private void getReminder_offlineData(int tab_position, int screenfrom,boolean is_today) {
        try {

            // One pass fills both temporary lists. Only one of them is copied out, chosen by
            // tab_position, and the other is dropped.
            List<ScheduledEvents> temp_scheduledEventsList = new ArrayList<ScheduledEvents>();
            List<ScheduledEvents> temp_scheduledEventsListreciever = new ArrayList<ScheduledEvents>();
            temp_scheduledEventsList.clear();
            temp_scheduledEventsListreciever.clear();
            List<Reminder_Recieved_Offline_model> data=Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
            if(data!=null) {
                // Both bounds are the same day, so the day test below is an equality check against
                // midnight of selectedDate.
                String fromdate = selectedDate;
                String todate = selectedDate;
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                Date startdate = format.parse(fromdate);
                Date end_date = format.parse(todate);
                for (int i = 0; i < data.size(); i++) {
                    // DateFormat.parse reads only as much text as the pattern needs, so a stored
                    // yyyy-MM-dd HH:mm:ss value gives just its day at midnight. That is what lets
                    // it equal startdate below. A from-date that does not parse gives null, and only
                    // that row is skipped.
                    Date date_temp = format.parse(data.get(i).getFromdate(), new ParsePosition(0));
                    String category_temp = data.get(i).getCategory();

                    // When the filter is "all" in any case, the row's category is replaced by
                    // "all" so the equality checks below pass for every row. Otherwise the row's
                    // own category must equal the filter, ignoring case.
                    if (category.equalsIgnoreCase("") || category.equalsIgnoreCase("all")) {
                        category_temp = "all";
                    } else
                        category_temp = data.get(i).getCategory();

                    // In today mode on today's date, only reminders that start after the current
                    // moment and before midnight tonight are kept. A matching row outside that
                    // window is dropped here and never reaches the day test below.
                    if (screenfrom == Config.SCREEN_TODAY && is_today && category.equalsIgnoreCase(category_temp)) {

                        Date today_date = Calendar.getInstance().getTime();
                        Calendar calendar = Calendar.getInstance();
                        // tomorrow is the current time plus one day, formatted and parsed back to
                        // its midnight. At 15:00, for example, the window runs from 15:00 to the
                        // end of today.
                        calendar.add(Calendar.DAY_OF_YEAR, 1);
                        Date tomorrow = calendar.getTime();
                        SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat tommorowformate = new SimpleDateFormat("yyyy-MM-dd");
                        String tomorowstring = tommorowformate.format(tomorrow);
                        tomorrow = tommorowformate.parse(tomorowstring);
                        String reminderdate = data.get(i).getFromdate();
                        // Uses the full date-time pattern so that the time of day counts. Text
                        // without a time part gives null, and the row is skipped.
                        Date reminder_dateTime = dateformate.parse(reminderdate, new ParsePosition(0));
                        if (reminder_dateTime != null && reminder_dateTime.after(today_date) && reminder_dateTime.before(tomorrow)) {
                            gettodays_reminder(startdate, data, format, temp_scheduledEventsList, temp_scheduledEventsListreciever, i);
                        }

                    } else if (screenfrom == Config.SCREEN_HISTORY && is_today && category.equalsIgnoreCase(category_temp)) {

                        Date today_date = Calendar.getInstance().getTime();
                        Date yesterday = Calendar.getInstance().getTime();
                        SimpleDateFormat dateformate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat tommorowformate = new SimpleDateFormat("yyyy-MM-dd");
                        String yesterdaystring = tommorowformate.format(yesterday);
                        yesterday = tommorowformate.parse(yesterdaystring);

                        String reminderdate = data.get(i).getFromdate();
                        Date reminder_dateTime = dateformate.parse(reminderdate, new ParsePosition(0));
                        if (reminder_dateTime != null && reminder_dateTime.before(today_date) && reminder_dateTime.after(yesterday)) {
                            gettodays_reminder(startdate, data, format, temp_scheduledEventsList, temp_scheduledEventsListreciever, i);

                            /*Past reminders can no longer be accepted or rejected*/
                            for (int recived_reminder_counter = 0; recived_reminder_counter < temp_scheduledEventsListreciever.size(); recived_reminder_counter++) {
                                temp_scheduledEventsListreciever.get(recived_reminder_counter).setAcceptedreminder(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT);
                                temp_scheduledEventsListreciever.get(recived_reminder_counter).setRejectedreminder(Config.DO_NOT_SHOW_TO_ACCEPT_REJECT);
                            }

                        }

                    } else if (date_temp != null && (date_temp.equals(startdate) || date_temp.equals(end_date)) && category.equalsIgnoreCase(category_temp))
                        getReminder_list_otherday(startdate, data, format, temp_scheduledEventsList, temp_scheduledEventsListreciever, i);
                }


                if (tab_position == 2) {

                    for (int i = 0; i < temp_scheduledEventsList.size(); i++) {
                        boolean added = false;
                        // added is reassigned on every comparison, so an item is appended unless
                        // its event id matched, ignoring case, that of the last entry in the
                        // shared list. A null event id throws and ends the load through the outer
                        // catch.
                        for (int j = 0; j < ReminderDetailActivity.scheduledEventsList.size(); j++) {
                            String temp_id1 = ReminderDetailActivity.scheduledEventsList.get(j).getEventId();
                            String temp_id2 = temp_scheduledEventsList.get(i).getEventId();
                            if (temp_id1.equalsIgnoreCase(temp_id2))
                                added = true;
                            else
                                added = false;
                        }
                        if (!added)
                            ReminderDetailActivity.scheduledEventsList.add(temp_scheduledEventsList.get(i));
                    }
                } else if (tab_position == 1) {

                    for (int i = 0; i < temp_scheduledEventsListreciever.size(); i++) {
                        boolean added = false;
                        // Same append rule for the received list.
                        for (int j = 0; j < ReminderDetailActivity.scheduledEventsListreciever.size(); j++) {
                            String temp_id1 = ReminderDetailActivity.scheduledEventsListreciever.get(j).getEventId();
                            String temp_id2 = temp_scheduledEventsListreciever.get(i).getEventId();
                            if (temp_id1.equalsIgnoreCase(temp_id2))
                                added = true;
                            else
                                added = false;
                        }
                        if (!added) {
                            // Received items are marked with sent_recieve_type 1 just before they
                            // enter the shared list.
                            temp_scheduledEventsListreciever.get(i).setSent_recieve_type(1);
                            ReminderDetailActivity.scheduledEventsListreciever.add(temp_scheduledEventsListreciever.get(i));
                        }
                    }
                }
                ReminderDetailActivity.scheduledEventsList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts one stored row into a ScheduledEvents and files it as sent, received or both. Start
     * and end must parse as yyyy-MM-dd HH:mm:ss, and the member list must be a JSON array.
     * Otherwise the exception is printed and the row is left out of both lists.
     */
    private void getReminder_list_otherday(Date startdate, List<Reminder_Recieved_Offline_model> data, SimpleDateFormat format, List<ScheduledEvents> temp_scheduledEventsList, List<ScheduledEvents> temp_scheduledEventsListreciever, int position) {
        try {
            Reminder_Recieved_Offline_model event = data.get(position);
            String category = event.getCategory();
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = dateTimeFormat.parse(data.get(position).getFromdate());
            Date enddate = dateTimeFormat.parse(event.getTodate());
            // Display form of the times: a 14:30 start becomes 02:30 PM after the day-month-year
            // part.
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            String formattedStartDate = df.format(date);
            String formattedEndDate = df.format(enddate);
            ScheduledEvents scheduledEvents = new ScheduledEvents();
            scheduledEvents.setEventId(event.getReminder_id());
            // The raw stored text goes into startDatee and endDatee, which byDate sorts on. The
            // formatted text goes into startDate and endDate.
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
            scheduledEvents.setEventsender(event.getSendername());
            scheduledEvents.setSender(event.getSender());


            // Only Config.READ_STATE counts as viewed; any other read value shows as unread.
            if (event.getRead() == Config.READ_STATE) {
                scheduledEvents.setIsviwed(true);
            } else {
                scheduledEvents.setIsviwed(false);
            }

            ArrayList<TotalUsers> list = new ArrayList<TotalUsers>();
            // Each element of the member JSON array is mapped with Gson to a Chatmembertotallist
            // and then to a TotalUsers whose type is the row's category. A contact stored under
            // the same user id replaces the first and last names taken from the JSON.
            JSONArray arrayj = new JSONArray(event.getChatmembertotallist());
            for (int j = 0; j < arrayj.length(); j++) {
                Gson g = new Gson();
                String jsondata = arrayj.get(j).toString();
                Chatmembertotallist chatmembertotallist = g.fromJson(jsondata, Chatmembertotallist.class);
                String firstname = chatmembertotallist.getFirstname();
                String type = category;
                String lastname = chatmembertotallist.getLastname();
                String emailid = chatmembertotallist.getEmailid();
                String userid = chatmembertotallist.getUserid();
                String accepted = chatmembertotallist.getAccepted();
                String rejected = chatmembertotallist.getRejected();
                TotalUsers user = new TotalUsers(firstname, type, lastname, emailid, userid, accepted, rejected);
                ContactList contactList = Myfunctions.getUser_by_user_id(userid);
                if(contactList!=null){
                    user.setLastname(contactList.getLastname());
                    user.setFirstname(contactList.getFirstname());
                }

                list.add(user);
            }

            scheduledEvents.setChatmembertotallist(list);


            scheduledEvents.setEndDate(formattedEndDate);
            StringBuffer text = new StringBuffer();
            if (event.getAttenddes() != null) {
                String[] elements = event.getAttenddes().split(",");
                // Counts the comma-separated entries: "u1,u2,u3" gives "3 Recipients". Without
                // attendees the field stays unset.
                scheduledEvents.setAttendees(elements.length + " Recipients");
            }

            boolean self_sent_reminder = false;
            // The current user's id is read from the "userid" preference, with an empty string
            // when it is absent.
            String currentUser = Myfunctions.getSharedpreference(getActivity(), "userid", "");
            String eventSender = event.getSender();
            // A reminder counts as self-sent when the current id appears exactly in the attendee
            // list and also equals the sender, ignoring case. Such a row goes into both lists. A
            // null sender throws a NullPointerException on this check or the next one, and the row
            // is dropped by the catch.
            if (event.getAttenddes() != null && Arrays.asList(event.getAttenddes().split(",")).contains(currentUser) && eventSender.equalsIgnoreCase(currentUser))
                self_sent_reminder = true;


            if (self_sent_reminder)
                setsed_recieveBoth(scheduledEvents, temp_scheduledEventsList, temp_scheduledEventsListreciever);
            else if (eventSender.equalsIgnoreCase(currentUser)) {
                // For a reminder sent by the current user, from is "1". With exactly one member,
                // the sender label becomes that member's contact name, so the sent list names the
                // single recipient.
                scheduledEvents.setFrom("1");

                if (scheduledEvents.getChatmembertotallist().size() == 1) {

                    ContactList contactList = Myfunctions.getUser_by_user_id(scheduledEvents.getChatmembertotallist().get(0).getUserid());
                    if (contactList != null)
                        scheduledEvents.setEventsender(contactList.getFirstname() + " " + contactList.getLastname());
                }
                if (scheduledEvents.getChatmembertotallist().size() > 1) {

                }

                temp_scheduledEventsList.add(scheduledEvents);
            } else {
                // For a received reminder, from is "0". It is listed only when the row has a
                // non-empty sender name, which is then replaced by the sender's contact name if
                // that contact exists. With no sender name, the row goes into neither list.
                scheduledEvents.setFrom("0");
                if (event.getSendername() != null && !event.getSendername().equalsIgnoreCase("")) {

                    ContactList contactList = Myfunctions.getUser_by_user_id(event.getSender());
                    if (contactList != null)
                        scheduledEvents.setEventsender(contactList.getFirstname() + " " + contactList.getLastname());
                    temp_scheduledEventsListreciever.add(scheduledEvents);
                } else {
                    scheduledEvents.setEventsender("");
                }
            }
        } catch (Exception io) {
            io.printStackTrace();

        }
    }

    /**
     * Builds a ScheduledEvents from one row that passed the TODAY or HISTORY time window. It files
     * the row as sent, received or both in the same way as getReminder_list_otherday. Parse or
     * JSON failures are printed and drop the row.
     */
    private void gettodays_reminder(Date startdate, List<Reminder_Recieved_Offline_model> data, SimpleDateFormat format, List<ScheduledEvents> temp_scheduledEventsList, List<ScheduledEvents> temp_scheduledEventsListreciever, int position) {
        try {
            Reminder_Recieved_Offline_model event = data.get(position);
            SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // These parses use the throwing String overload, so a row whose end date lacks a time
            // is dropped even though its start passed the window.
            Date date = dateTimeFormat.parse(data.get(position).getFromdate());
            Date enddate = dateTimeFormat.parse(event.getTodate());
            SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
            String formattedStartDate = df.format(date);
            String formattedEndDate = df.format(enddate);
            ScheduledEvents scheduledEvents = new ScheduledEvents();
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
            scheduledEvents.setEventsender(event.getSendername());
            scheduledEvents.setSender(event.getSender());


            if (event.getRead() == Config.READ_STATE) {
                scheduledEvents.setIsviwed(true);
            } else {
                scheduledEvents.setIsviwed(false);
            }

            ArrayList<TotalUsers> list = new ArrayList<TotalUsers>();
            JSONArray arrayj = new JSONArray(event.getChatmembertotallist());
            for (int j = 0; j < arrayj.length(); j++) {
                Gson g = new Gson();
                String jsondata = arrayj.get(j).toString();
                Chatmembertotallist chatmembertotallist = g.fromJson(jsondata, Chatmembertotallist.class);
                String firstname = chatmembertotallist.getFirstname();
                // Member type is the row's category, as in getReminder_list_otherday.
                String type = event.getCategory();
                String lastname = chatmembertotallist.getLastname();
                String emailid = chatmembertotallist.getEmailid();
                String userid = chatmembertotallist.getUserid();
                String accepted = chatmembertotallist.getAccepted();
                String rejected = chatmembertotallist.getRejected();
                TotalUsers user = new TotalUsers(firstname, type, lastname, emailid, userid, accepted, rejected);
                ContactList contactList = Myfunctions.getUser_by_user_id(userid);
                if(contactList!=null){
                    user.setLastname(contactList.getLastname());
                    user.setFirstname(contactList.getFirstname());
                }
                list.add(user);
            }

            scheduledEvents.setChatmembertotallist(list);
            scheduledEvents.setEndDate(formattedEndDate);
            StringBuffer text = new StringBuffer();
            if (event.getAttenddes() != null) {
                String[] elements = event.getAttenddes().split(",");
                scheduledEvents.setAttendees(elements.length + " Recipients");
            }

            boolean self_sent_reminder = false;
            String currentUser = Myfunctions.getSharedpreference(getActivity(), "userid", "");
            String eventSender = event.getSender();
            // Same self-sent test as in getReminder_list_otherday; a null sender ends in the
            // catch.
            if (event.getAttenddes() != null && Arrays.asList(event.getAttenddes().split(",")).contains(currentUser) && eventSender.equalsIgnoreCase(currentUser))
                self_sent_reminder = true;


            if (self_sent_reminder)
                setsed_recieveBoth(scheduledEvents, temp_scheduledEventsList, temp_scheduledEventsListreciever);
            else if (event.getSender().equalsIgnoreCase(currentUser)) {
                scheduledEvents.setFrom("1");

                if (scheduledEvents.getChatmembertotallist().size() == 1) {

                    ContactList contactList = Myfunctions.getUser_by_user_id(scheduledEvents.getChatmembertotallist().get(0).getUserid());
                    if (contactList != null)
                        scheduledEvents.setEventsender(contactList.getFirstname() + " " + contactList.getLastname());
                }
                if (scheduledEvents.getChatmembertotallist().size() > 1) {

                }

                temp_scheduledEventsList.add(scheduledEvents);
            } else {
                scheduledEvents.setFrom("0");
                if (event.getSendername() != null && !event.getSendername().equalsIgnoreCase("")) {

                    ContactList contactList = Myfunctions.getUser_by_user_id(event.getSender());
                    if (contactList != null)
                        scheduledEvents.setEventsender(contactList.getFirstname() + " " + contactList.getLastname());
                    temp_scheduledEventsListreciever.add(scheduledEvents);
                } else {
                    scheduledEvents.setEventsender("");
                }
            }
        } catch (Exception io) {
            io.printStackTrace();

        }
    }


    /**
     * Splits a self-sent reminder into two ScheduledEvents so that it appears in both tabs: a sent
     * copy with from "1" added to temp_scheduledEventsList, and a received copy with from "0"
     * added to temp_scheduledEventsListreciever. Every displayed field is copied across one at a
     * time.
     */
    private void setsed_recieveBoth(ScheduledEvents events, List<ScheduledEvents> temp_scheduledEventsList, List<ScheduledEvents> temp_scheduledEventsListreciever) {
        ScheduledEvents temprecivedEvent = new ScheduledEvents();
        ScheduledEvents tempSent_Event = new ScheduledEvents();

        tempSent_Event.setIsviwed(events.isIsviwed());
        tempSent_Event.setEventsender(events.getEventsender());
        tempSent_Event.setEventId(events.getEventId());
        tempSent_Event.setStartDatee(events.getStartDatee());
        tempSent_Event.setEndDatee(events.getEndDatee());
        tempSent_Event.setDescription(events.getDescription());
        tempSent_Event.setEventSummery(events.getEventSummery());
        tempSent_Event.setEmailid(events.getEmailid());
        tempSent_Event.setLocation(events.getLocation());
        tempSent_Event.setCreated_at(events.getCreated_at());
        tempSent_Event.setAcceptedreminder(events.getAcceptedreminder());
        tempSent_Event.setRejectedreminder(events.getRejectedreminder());
        tempSent_Event.setStartDate(events.getStartDate());
        tempSent_Event.setCategory(events.getCategory());
        tempSent_Event.setSubcategory(events.getSubcategory());
        tempSent_Event.setAcceptedcount(events.getAcceptedcount());
        tempSent_Event.setFromtimeexceed(events.getFromtimeexceed());
        tempSent_Event.setMobilenumber(events.getMobilenumber());
        tempSent_Event.setEventsender(events.getEventsender());
        tempSent_Event.setSender(events.getSender());
        tempSent_Event.setChatmembertotallist(events.getChatmembertotallist());
        tempSent_Event.setEndDate(events.getEndDate());
        tempSent_Event.setAttendees(events.getAttendees());


        tempSent_Event.setFrom("1");

        // With a single member, the sent copy names that member from the contacts, or "You" when
        // the member is the current user. The "You" check runs last, so it overrides the contact
        // name.
        if (events.getChatmembertotallist().size() == 1) {

            String sender_id = tempSent_Event.getChatmembertotallist().get(0).getUserid();
            ContactList contactList = Myfunctions.getUser_by_user_id(sender_id);
            if (contactList != null)
                tempSent_Event.setEventsender(contactList.getFirstname() + " " + contactList.getLastname());
            if (sender_id.equalsIgnoreCase(Myfunctions.getSharedpreference(getActivity(), "userid", "")))
                tempSent_Event.setEventsender("You");
        }


        temp_scheduledEventsList.add(tempSent_Event);


        temprecivedEvent.setIsviwed(events.isIsviwed());
        temprecivedEvent.setEventsender(events.getEventsender());
        temprecivedEvent.setEventId(events.getEventId());
        temprecivedEvent.setStartDatee(events.getStartDatee());
        temprecivedEvent.setEndDatee(events.getEndDatee());
        temprecivedEvent.setDescription(events.getDescription());
        temprecivedEvent.setEventSummery(events.getEventSummery());
        temprecivedEvent.setEmailid(events.getEmailid());
        temprecivedEvent.setLocation(events.getLocation());
        temprecivedEvent.setCreated_at(events.getCreated_at());
        temprecivedEvent.setAcceptedreminder(events.getAcceptedreminder());
        temprecivedEvent.setRejectedreminder(events.getRejectedreminder());
        temprecivedEvent.setStartDate(events.getStartDate());
        temprecivedEvent.setCategory(events.getCategory());
        temprecivedEvent.setSubcategory(events.getSubcategory());
        temprecivedEvent.setAcceptedcount(events.getAcceptedcount());
        temprecivedEvent.setFromtimeexceed(events.getFromtimeexceed());
        temprecivedEvent.setMobilenumber(events.getMobilenumber());
        temprecivedEvent.setEventsender(events.getEventsender());
        temprecivedEvent.setSender(events.getSender());
        temprecivedEvent.setChatmembertotallist(events.getChatmembertotallist());
        temprecivedEvent.setEndDate(events.getEndDate());
        temprecivedEvent.setAttendees(events.getAttendees());
        temprecivedEvent.setFrom("0");
        // The received copy always shows "You" as its sender, because the current user sent it.
        temprecivedEvent.setEventsender("You");

        // Finds the member whose user id equals the sender, who here is the current user, and
        // takes the accept and reject flags from that member's own answers. An accepted value
        // equal to Config.YES gives DO_NOT_SHOW_TO_ACCEPT and anything else gives SHOW_TO_ACCEPT,
        // and the rejected value maps to the same two constants. A null answer throws; the calling
        // builder's catch then drops the received copy while the sent copy stays in its list.
        for (int reminder_reciver_counter = 0; reminder_reciver_counter < temprecivedEvent.getChatmembertotallist().size(); reminder_reciver_counter++) {
            String reciver_id = temprecivedEvent.getChatmembertotallist().get(reminder_reciver_counter).getUserid();
            if (reciver_id.equalsIgnoreCase(temprecivedEvent.getSender())) {
                String accepted = temprecivedEvent.getChatmembertotallist().get(reminder_reciver_counter).getAccepted();
                String rejected = temprecivedEvent.getChatmembertotallist().get(reminder_reciver_counter).getRejected();
                if (accepted.equalsIgnoreCase(Config.YES))
                    temprecivedEvent.setAcceptedreminder(Config.DO_NOT_SHOW_TO_ACCEPT);
                else
                    temprecivedEvent.setAcceptedreminder(Config.SHOW_TO_ACCEPT);

                if (rejected.equalsIgnoreCase(Config.YES))
                    temprecivedEvent.setRejectedreminder(Config.DO_NOT_SHOW_TO_ACCEPT);
                else
                    temprecivedEvent.setRejectedreminder(Config.SHOW_TO_ACCEPT);
            }
        }

        temp_scheduledEventsListreciever.add(temprecivedEvent);

    }
}
