/*
 * Builds and sends a reminder. The user picks a category and a title, a day and a start time,
 * attendees and a description, then the reminder goes to the server, or is stored on the device
 * when there is no network. Categories are chosen from a floating label menu that is rebuilt on
 * each tap. Six preset categories offer fixed titles, and three user-named custom slots hold up to
 * five titles each in the shared Appconfig lists, which onCreate loads from DatabaseHelper and
 * onPause and onDestroy write back. Day and time come from two static nested dialog fragments that
 * write into static fields, and updateTime finishes the start and end strings that insertreminders
 * sends. After a successful send the screen closes and getreminders fetches the new reminder by
 * id, so savereminder_list can merge it into the locally stored received-reminder rows.
 */
package com.cymero.mindbook.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.api.VolleyRequest;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.custome_view.CustomeProgress;
import com.cymero.mindbook.modelclass.ReminderResponse;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Offline;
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the label-list listener, so a tap on an item's label (onRFACItemLabelClick) or on its
 * icon (onRFACItemIconClick) in any menu built below comes back to this activity. The menus tell
 * items apart only by their label text, their position, and the static customcategory and
 * categorytype values set by the category that opened them.
 */
public class createtodo extends AppCompatActivity implements RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    /**
     * Static so that the static nested picker fragments and updateTime can show toasts without
     * holding an activity reference. It is assigned in onCreate, so it points at the most recently
     * created instance of this screen.
     */
    static Context context;
    /**
     * Static because the picker fragments reach these views through static fields. tv_customone,
     * tv_customtwo and tv_customthree show the three custom slot names, and the exact text Custom
     * marks a slot that has no name yet throughout the class.
     */
    static TextView createEvent, tv_customone, tv_customtwo, tv_customthree;
    /**
     * Set to the running instance in onCreate and set back to null in onBackPressed.
     */
    public static createtodo fa;
    /**
     * fromdate shows the picked day as dd/MM/yyyy. todate shows the picked start time as a 12-hour
     * label, and in the other branch of updateTime it shows the day and time together.
     */
    static TextView fromdate, todate;
    /**
     * from decides which branch the two pickers take. In this class it is only ever set to
     * fromdate, just before a picker opens. customcategory holds categoryone, categorytwo or
     * categorythree while a custom slot's menu is in use, and it is empty after a preset tap.
     */
    static String from = "", customcategory = "", fromfab = "";
    /**
     * datetime is the last picked day as dd/MM/yyyy. fromdatetime keeps the start day in the same
     * form for onTimeSet to split. tondatetime is the end string sent to the server, and
     * updateTime builds it.
     */
    static String datetime = "", fromdatetime = "", tondatetime = "";
    /**
     * fromndatetime is the start string sent to the server: yyyy-MM-dd, a space, and then the time
     * once one is picked. todatetime is the dd/MM/yyyy form of an end day.
     */
    static String fromndatetime = "", todatetime = "";
    /**
     * Calendars that receive the picked day and time. The server receives the string pair above,
     * not these.
     */
    static Calendar startCalendar, endCalendar;
    /**
     * categorytype is the preset name, or Others once a custom slot is chosen, and it is sent as
     * the category. categorycustomtype is the visible name of the custom slot whose title was
     * picked, and each preset tap resets it to empty.
     */
    String categorytype = "", categorycustomtype = "";
    private RapidFloatingActionButton rfaBtn;
    RapidFloatingActionLayout rfaLayout;
    /**
     * Rebuilt on every category tap, so it always drives the content list that was shown last; the
     * click callbacks call toggleContent on it to close the menu.
     */
    private RapidFloatingActionHelper rfabHelper;
    LinearLayout customone, customthree, customtwo;
    DatabaseHelper db;
    LinearLayout whole, listlayout;
    ScrollView eventlayout;
    ImageView img;
    ImageView edittwoo, edittwo, editthree, editthreee, editone, editonee;
    ImageView imgs, deletecustomone, deletecustomthree, deletecustomtwo;
    LinearLayout layoutone, layouttwo, layoutthree, message_content_viewss;
    LinearLayout loading;
    boolean createEventclicked = false;
    CheckBox seCheck;
    LinearLayout health, lifestyle, finance, travel, payment, work;
    ImageView clear;
    private EditText eventDes;
    private EditText eventTitle;
    private EditText eventLocation;
    /**
     * att is the attendee string sent with the reminder. group and groupvalue come back from the
     * attendee picker, and groupvalue is handed back to the picker on the next tap.
     */
    String att = "", group = "", groupvalue = "";

    /**
     * Made non-focusable in onCreate, so a tap opens the attendee picker instead of the keyboard.
     */
    private EditText eventAttendee;

    /**
     * Parses both strings as yyyy-MM-dd HH:mm:ss and returns true when d1 is earlier than or equal
     * to d2, and false when d1 is later. Example: <date> 09:00:00 against <date> 10:00:00 gives
     * true, and the same pair swapped gives false. If either string fails to parse, the exception
     * is printed and false comes back, so unparseable input reads the same as a start after the
     * end.
     */
    public static boolean compareDates(String d1, String d2) {
        boolean dateonehigher = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date1 = sdf.parse(d1);
            Date date2 = sdf.parse(d2);

            // For two parsed dates exactly one of the three tests holds, so the result depends on
            // the order of the three blocks only in that equal times count as in order.
            if (date1.after(date2)) {

                dateonehigher = false;
            }

            if (date1.before(date2)) {

                dateonehigher = true;
            }

            if (date1.equals(date2)) {

                dateonehigher = true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return dateonehigher;
    }

    @Override
    public void onBackPressed() {
        fa = null;
        super.onBackPressed();
    }

    /**
     * Turns a 24-hour pick into a 12-hour label and writes the time into the start or end strings
     * and Calendar. hourss keeps the 24-hour value because hours is rewritten for display, while
     * the server strings and the Calendar need the original hour.
     */
    private static void updateTime(int hours, int mins, Context ctx) {
        int hourss = hours;
        String aTime = "";
        String s;
        String timeSet = "";
        // Hour mapping: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays 12 PM, and 13 to 23 lose 12 and
        // become PM. Example: 14:05 gives 02:05 PM, and 00:40 gives 12:40 AM.
        if (hours > 12) {
            hours -= 12;
            timeSet = "PM";
        } else if (hours == 0) {
            hours += 12;
            timeSet = "AM";
        } else if (hours == 12)
            timeSet = "PM";
        else
            timeSet = "AM";

        // Minutes and hour are padded to two digits only for the label. The server strings below
        // take the unpadded numbers, so 9:05 goes in as 9:5:00, which the parsers in compareDates
        // and onTimeSet still read as nine hours five minutes.
        String minutes = "";
        if (mins < 10)
            minutes = "0" + mins;
        else
            minutes = String.valueOf(mins);

        String hour = "";
        if (hours < 10)
            hour = "0" + hours;
        else
            hour = String.valueOf(hours);
        aTime = new StringBuilder().append(hour).append(':').append(minutes)
                .append(" ").append(timeSet).toString();
        s = new StringBuilder().append(hour).append(':').append(minutes)
                .append(" ").toString();
        // Start path: the picked time goes into startCalendar and the time label, and both server
        // strings are rebuilt from the date prefix.
        if (from.equalsIgnoreCase("fromdate")) {
            startCalendar.set(Calendar.HOUR_OF_DAY, hourss);
            startCalendar.set(Calendar.MINUTE, mins);
            // The label gets a leading space. createEvent only checks that this label is not
            // empty.
            todate.setText(" " + aTime);
            // getTime makes the Calendar compute its time from the fields just set.
            startCalendar.getTime();
            // Both are built from the bare date prefix "<date> " (11 characters), so picking the
            // time again replaces it. With 14:30, the start becomes "<date> 14:30:00" and the end
            // "<date> 14:30:59", so a single pick covers the whole chosen minute.
            tondatetime = fromndatetime.substring(0, 11) + hourss + ":" + mins + ":59";
            fromndatetime = fromndatetime.substring(0, 11) + hourss + ":" + mins + ":00";
        } else {
            endCalendar.set(Calendar.HOUR_OF_DAY, hourss);
            endCalendar.set(Calendar.MINUTE, mins);
            endCalendar.getTime();
            // Appends and does not clear, so a second pass without a new date adds a second time
            // after the first.
            tondatetime = tondatetime + hourss + ":" + mins + ":00";
            if (compareDates(fromndatetime, tondatetime)) {
                todate.setText(datetime + " " + aTime);
            } else {
                Toast.makeText(context, "To Date should be greater than From Date", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Each time the screen leaves the foreground, the stored custom titles are rewritten from the
     * in-memory Appconfig lists. deletecustom runs first, then createcustom runs once per list
     * under the keys customone, customtwo and customthree, which are the keys onCreate reads back
     * with getCustom. Titles added or removed through the menus change only these lists, so this
     * is where they reach storage.
     */
    @Override
    protected void onPause() {

        db.deletecustom();
        db.createcustom(Appconfig.categoryone, "customone");
        db.createcustom(Appconfig.categorytwo, "customtwo");
        db.createcustom(Appconfig.categorythree, "customthree");


        super.onPause();

    }

    /**
     * The same rewrite as onPause, repeated when the screen is destroyed, so the stored titles
     * match the lists at both points.
     */
    @Override
    protected void onDestroy() {

        db.deletecustom();
        db.createcustom(Appconfig.categoryone, "customone");
        db.createcustom(Appconfig.categorytwo, "customtwo");
        db.createcustom(Appconfig.categorythree, "customthree");


        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_event_layout);
        fa = this;
        // Needed at once, to reload the three custom title lists just below.
        db = new DatabaseHelper(getApplicationContext());
        // The Appconfig lists are shared statics. Clearing them before addAll replaces, rather
        // than extends, whatever an earlier screen left in them, so titles are not duplicated when
        // this screen is opened again.
        Appconfig.categoryone.clear();
        Appconfig.categorytwo.clear();
        Appconfig.categorythree.clear();
        Appconfig.categoryone.addAll(db.getCustom("customone"));
        Appconfig.categorytwo.addAll(db.getCustom("customtwo"));
        Appconfig.categorythree.addAll(db.getCustom("customthree"));
        rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) findViewById(R.id.activity_main_rfab);
        // The floating menu stays hidden until a category is tapped. Every category tap makes it
        // visible, and picking an item hides it again.
        rfaLayout.setVisibility(View.GONE);

        editone = (ImageView) findViewById(R.id.editone);
        edittwo = (ImageView) findViewById(R.id.edittwo);
        editthree = (ImageView) findViewById(R.id.editthree);
        editthreee = (ImageView) findViewById(R.id.editthreee);
        edittwoo = (ImageView) findViewById(R.id.edittwoo);
        editonee = (ImageView) findViewById(R.id.editonee);
        // Popup with delete and rename for custom slot one. Delete asks for confirmation;
        // confirming clears the slot's titles, empties the stored name, calls db.deletecustomone,
        // puts the label back to Custom and hides the slot's controls. Rename opens the naming
        // dialog in rename mode for the same slot.
        editonee.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(createtodo.this, v);
                        popupMenu.setOnMenuItemClickListener
                                (new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                final Dialog dialog = new Dialog(createtodo.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.fordeletegroup);
                                                dialog.setCancelable(false);
                                                // Full width, with the height fitted to the content.
                                                // This is set after setContentView, on the dialog's
                                                // own window.
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                                                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                                                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                                                // The question includes the slot's current name,
                                                // read when the dialog is built.
                                                tv_text.setText("Are you sure you want to delete the category " + tv_customone.getText().toString() + "?");
                                                // In the fordeletegroup layout, tv_title acts as the
                                                // confirm control and tv_dialog_close as cancel.
                                                tv_title.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Appconfig.categoryone.clear();
                                                        // An empty preference value is what onCreate treats
                                                        // as an unnamed slot, so the label stays Custom on
                                                        // the next start.
                                                        Myfunctions.setSharedpreference(getApplicationContext(), "customone", "");
                                                        // Custom is the marker text: the slot's click
                                                        // handler treats a slot with this label as unnamed
                                                        // and opens the naming dialog instead of a menu.
                                                        tv_customone.setText("Custom");
                                                        deletecustomone.setVisibility(View.INVISIBLE);
                                                        db.deletecustomone();
                                                        layoutone.setVisibility(View.GONE);
                                                        editonee.setVisibility(View.GONE);

                                                        showmessage("Category deleted successfully!");
                                                        dialog.dismiss();
                                                    }
                                                });
                                                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // Back closes the dialog. The listener returns true
                                                // for every key, so the dialog consumes all key
                                                // events, and setCancelable(false) keeps outside
                                                // taps from closing it.
                                                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            dialog.dismiss();
                                                        }
                                                        return true;
                                                    }
                                                });
                                                dialog.show();
                                                break;
                                            case R.id.rename:
                                                // The tag string tells alertcreate which preference
                                                // key and which controls belong to this slot.
                                                alertcreate("rename", tv_customone, "tv_customone");
                                                break;
                                            default:
                                                // Any item other than delete and rename is reported
                                                // as not handled.
                                                return false;
                                        }
                                        return true;
                                    }
                                });

                        // The same deletecategory menu serves all three slots; the listener set
                        // above decides which slot an item acts on.
                        popupMenu.inflate(R.menu.deletecategory);
                        popupMenu.show();
                    }
                });
        // The same popup for slot two. Its confirm clears categorytwo, calls db.deletecusttwo,
        // empties the customtwo preference and hides the slot's controls.
        edittwoo.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(createtodo.this, v);
                        popupMenu.setOnMenuItemClickListener
                                (new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                final Dialog dialog = new Dialog(createtodo.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.fordeletegroup);
                                                dialog.setCancelable(false);
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                                                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                                                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                                                tv_text.setText("Are you sure you want to delete the category " + tv_customtwo.getText().toString() + "?");
                                                tv_title.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Appconfig.categorytwo.clear();
                                                        db.deletecusttwo();
                                                        Myfunctions.setSharedpreference(getApplicationContext(), "customtwo", "");
                                                        tv_customtwo.setText("Custom");
                                                        deletecustomtwo.setVisibility(View.INVISIBLE);
                                                        layouttwo.setVisibility(View.GONE);
                                                        edittwoo.setVisibility(View.GONE);

                                                        showmessage("Category deleted successfully!");
                                                        dialog.dismiss();
                                                    }
                                                });
                                                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            dialog.dismiss();
                                                        }
                                                        return true;
                                                    }
                                                });
                                                dialog.show();
                                                break;
                                            case R.id.rename:
                                                alertcreate("rename", tv_customtwo, "tv_customtwo");
                                                break;
                                            default:
                                                return false;
                                        }
                                        return true;
                                    }
                                });

                        popupMenu.inflate(R.menu.deletecategory);
                        popupMenu.show();
                    }
                });

        // The same popup for slot three. Its confirm clears categorythree, calls
        // db.deletecustomthree and empties the customthree preference, and it reports success with
        // a direct Toast.
        editthreee.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PopupMenu popupMenu = new PopupMenu(createtodo.this, v);
                        popupMenu.setOnMenuItemClickListener
                                (new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        switch (item.getItemId()) {
                                            case R.id.delete:
                                                final Dialog dialog = new Dialog(createtodo.this);
                                                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                                dialog.setContentView(R.layout.fordeletegroup);
                                                dialog.setCancelable(false);
                                                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                                                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                                                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                                                tv_text.setText("Are you sure you want to delete the category " + tv_customthree.getText().toString() + "?");
                                                tv_title.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        Appconfig.categorythree.clear();
                                                        db.deletecustomthree();
                                                        Myfunctions.setSharedpreference(getApplicationContext(), "customthree", "");
                                                        tv_customthree.setText("Custom");
                                                        deletecustomthree.setVisibility(View.INVISIBLE);
                                                        editthreee.setVisibility(View.GONE);
                                                        layoutthree.setVisibility(View.GONE);
                                                        editthreee.setVisibility(View.GONE);

                                                        Toast.makeText(createtodo.this, "Category deleted successfully!", Toast.LENGTH_SHORT).show();
                                                        dialog.dismiss();
                                                    }
                                                });
                                                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                                                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                                            dialog.dismiss();
                                                        }
                                                        return true;
                                                    }
                                                });
                                                dialog.show();
                                                break;
                                            case R.id.rename:
                                                alertcreate("rename", tv_customthree, "tv_customthree");
                                                break;
                                            default:
                                                return false;
                                        }
                                        return true;
                                    }
                                });

                        popupMenu.inflate(R.menu.deletecategory);
                        popupMenu.show();
                    }
                });

        loading = (LinearLayout) findViewById(R.id.loading);
        layoutone = (LinearLayout) findViewById(R.id.layoutone);
        layouttwo = (LinearLayout) findViewById(R.id.layouttwo);
        layoutthree = (LinearLayout) findViewById(R.id.layoutthree);
        customone = (LinearLayout) findViewById(R.id.customone);
        customtwo = (LinearLayout) findViewById(R.id.customtwo);
        customthree = (LinearLayout) findViewById(R.id.customthree);
        message_content_viewss = (LinearLayout) findViewById(R.id.message_content_viewss);
        // Starts unchecked, and its listener shows message_content_viewss only while the box is
        // checked.
        seCheck = (CheckBox) findViewById(R.id.seCheck);
        clear = (ImageView) findViewById(R.id.clear);
        seCheck.setChecked(false);
        seCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    message_content_viewss.setVisibility(View.VISIBLE);
                } else {
                    message_content_viewss.setVisibility(View.GONE);

                }
            }
        });
        // Empties the title. The TextWatcher set further down then hides this button, because the
        // text is now empty.
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventTitle.setText("");
            }
        });
        health = (LinearLayout) findViewById(R.id.health);
        lifestyle = (LinearLayout) findViewById(R.id.lifestyle);
        finance = (LinearLayout) findViewById(R.id.finance);
        travel = (LinearLayout) findViewById(R.id.travel);
        payment = (LinearLayout) findViewById(R.id.payment);
        work = (LinearLayout) findViewById(R.id.work);

        // Each preset category sets categorytype, drops any earlier custom choice and builds a
        // fresh label menu of its fixed titles. A label tap, or an icon tap (because categorytype
        // is not Others), later copies the title into eventTitle.
        health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Health";
                // A preset replaces a custom category chosen before.
                customcategory = categorycustomtype = "";
                rfaLayout.setVisibility(View.VISIBLE);
                // A new content list and helper are made on every tap, so the menu always shows
                // the titles of the category tapped last.
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                // Every item gets setWrapper(0); the click handlers tell items apart by label and
                // position.
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Medicine")
                        .setResId(R.drawable.health)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Doctor")
                        .setResId(R.drawable.health)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Fitness")
                        .setResId(R.drawable.health)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                // Items are set before the helper is built, and toggleContent below opens the menu
                // right away.
                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // Lifestyle lists four titles: Sports, Shopping, Food and Entertainment. The other presets
        // list three.
        lifestyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Lifestyle";
                customcategory = categorycustomtype = "";
                rfaLayout.setVisibility(View.VISIBLE);
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Sports")
                        .setResId(R.drawable.lifestyle)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Shopping")
                        .setResId(R.drawable.lifestyle)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Food")
                        .setResId(R.drawable.lifestyle)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Entertainment")
                        .setResId(R.drawable.lifestyle)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // Finance titles: Investment, Insurance and Banking, handled like the other presets.
        finance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Finance";
                customcategory = categorycustomtype = "";

                rfaLayout.setVisibility(View.VISIBLE);
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Investment")
                        .setResId(R.drawable.finance)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Insurance")
                        .setResId(R.drawable.finance)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Banking")
                        .setResId(R.drawable.finance)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // Travel titles: Booking, Planning and Itinerary.
        travel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Travel";
                customcategory = categorycustomtype = "";
                rfaLayout.setVisibility(View.VISIBLE);
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Booking")
                        .setResId(R.drawable.traveler)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Planning")
                        .setResId(R.drawable.traveler)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Itinerary")
                        .setResId(R.drawable.traveler)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // Work titles: Deadline, Meeting and Training.
        work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Work";
                customcategory = categorycustomtype = "";
                rfaLayout.setVisibility(View.VISIBLE);
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Deadline")
                        .setResId(R.drawable.work)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Meeting")
                        .setResId(R.drawable.work)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Training")
                        .setResId(R.drawable.work)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );

                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // Payment titles: Fees, Taxes and Bills.
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categorytype = "Payment";
                customcategory = categorycustomtype = "";
                rfaLayout.setVisibility(View.VISIBLE);
                RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                List<RFACLabelItem> items = new ArrayList<>();
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Fees")
                        .setResId(R.drawable.payment)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Taxes")
                        .setResId(R.drawable.payment)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                items.add(new RFACLabelItem<Integer>()
                        .setLabel("Bills")
                        .setResId(R.drawable.payment)
                        .setIconNormalColor(0xfffff3e0)
                        .setIconPressedColor(0xfffff3e0)
                        .setLabelSizeSp(14)
                        .setWrapper(0)
                );
                rfaContent
                        .setItems(items)
                        .setIconShadowColor(Color.GRAY);
                rfabHelper = new RapidFloatingActionHelper(
                        createtodo.this,
                        rfaLayout,
                        rfaBtn,
                        rfaContent
                ).build();
                rfaContent.setVisibility(View.VISIBLE);
                rfabHelper.toggleContent();
            }
        });
        // The list layout is hidden and the form's scroll view shown, so only the form is visible
        // on this screen.
        listlayout = (LinearLayout) findViewById(R.id.listlayout);
        whole = (LinearLayout) findViewById(R.id.whole);
        eventlayout = (ScrollView) findViewById(R.id.eventlayout);
        eventlayout.setVisibility(View.VISIBLE);
        listlayout.setVisibility(View.GONE);
        fromdate = (TextView) findViewById(R.id.fromdate);
        imgs = (ImageView) findViewById(R.id.imgs);

        deletecustomone = (ImageView) findViewById(R.id.deletecustomone);
        deletecustomthree = (ImageView) findViewById(R.id.deletecustomthree);
        deletecustomtwo = (ImageView) findViewById(R.id.deletecustomtwo);
        // Trash icon next to slot one. It shows the same confirmation as the popup's delete.
        // Confirming clears the list, empties the name preference and hides the controls, with no
        // database call here; onPause then writes the emptied list back.
        deletecustomone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(createtodo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fordeletegroup);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                tv_text.setText("Are you sure you want to delete the category " + tv_customone.getText().toString() + "?");
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Appconfig.categoryone.clear();
                        Myfunctions.setSharedpreference(getApplicationContext(), "customone", "");
                        tv_customone.setText("Custom");
                        deletecustomone.setVisibility(View.INVISIBLE);
                        layoutone.setVisibility(View.GONE);
                        editonee.setVisibility(View.GONE);

                        dialog.dismiss();
                    }
                });
                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        });
        // Trash icon for slot two. It clears categorytwo and the customtwo preference and leaves
        // the stored titles for onPause to rewrite.
        deletecustomtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(createtodo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fordeletegroup);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                tv_text.setText("Are you sure you want to delete the category " + tv_customtwo.getText().toString() + "?");
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Appconfig.categorytwo.clear();
                        Myfunctions.setSharedpreference(getApplicationContext(), "customtwo", "");
                        tv_customtwo.setText("Custom");
                        deletecustomtwo.setVisibility(View.INVISIBLE);
                        layouttwo.setVisibility(View.GONE);
                        edittwoo.setVisibility(View.GONE);

                        dialog.dismiss();
                    }
                });
                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        });
        // Trash icon for slot three. It clears categorythree and the customthree preference and
        // leaves the stored titles for onPause to rewrite.
        deletecustomthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(createtodo.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.fordeletegroup);
                dialog.setCancelable(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
                TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
                TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
                tv_text.setText("Are you sure you want to delete the category " + tv_customthree.getText().toString() + "?");
                tv_title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Appconfig.categorythree.clear();
                        Myfunctions.setSharedpreference(getApplicationContext(), "customthree", "");
                        tv_customthree.setText("Custom");

                        deletecustomthree.setVisibility(View.INVISIBLE);
                        layoutthree.setVisibility(View.GONE);
                        editthreee.setVisibility(View.GONE);
                        dialog.dismiss();
                    }
                });
                tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
                dialog.show();
            }
        });
        // Both back icons go through onBackPressed, so the static instance is cleared there as
        // well.
        imgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        eventDes = (EditText) findViewById(R.id.eventDes);
        eventTitle = (EditText) findViewById(R.id.eventTitle);
        // A tap makes the description focusable again, after the custom slot handlers turned that
        // off. Returning false lets the normal touch handling go on, so the field still takes
        // focus and opens the keyboard.
        eventDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);

                return false;
            }
        });
        // A tap on the title makes the description and location fields focusable again as well as
        // the title itself.
        eventTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                eventDes.setFocusable(true);
                eventDes.setFocusableInTouchMode(true);
                eventLocation.setFocusable(true);
                eventLocation.setFocusableInTouchMode(true);

                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        clear.setVisibility(View.GONE);
        // Only afterTextChanged does any work: the clear icon is shown for a title of one or more
        // characters and hidden when the title is empty.
        eventTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().length() >= 1) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        eventLocation = (EditText) findViewById(R.id.eventLocation);
        eventAttendee = (EditText) findViewById(R.id.eventAttendee);
        eventLocation.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                return false;
            }
        });
        // Extras can prefill the attendee field with name and the attendee string for the server
        // with att.
        if (getIntent().hasExtra("name")) {
            eventAttendee.setText(getIntent().getStringExtra("name"));
        }
        if (getIntent().hasExtra("att")) {
            att = getIntent().getStringExtra("att");
        }
        // Opens the attendee picker with request code 23, which onActivityResult checks for. The
        // last groupvalue goes along under the extra attatt.
        eventAttendee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(createtodo.this, CreateEventTODO.class);
                intent.putExtra("attatt", groupvalue);
                startActivityForResult(intent, 23);
            }
        });
        eventAttendee.setFocusable(false);
        // Set here so that later toasts, including those from the picker fragments, have a
        // context.
        context = this;
        // from is set before the picker opens, so onDateSet takes the start-date branch.
        fromdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from = "fromdate";

                datePicker("fromdate");
            }
        });
        createEvent = (TextView) findViewById(R.id.createEvent);
        tv_customone = (TextView) findViewById(R.id.tv_customone);
        tv_customtwo = (TextView) findViewById(R.id.tv_customtwo);
        tv_customthree = (TextView) findViewById(R.id.tv_customthree);
        // Title, date, time, attendees and description must all be non-empty. With a network the
        // reminder is sent; without one it is stored on the device and the screen closes.
        createEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // fromdate holds the day and todate the time, so both being non-empty means a full
                // start day and time were picked.
                if (!eventTitle.getText().toString().equalsIgnoreCase("") && !fromdate.getText().toString().equalsIgnoreCase("") && !todate.getText().toString().equalsIgnoreCase("") && !eventAttendee.getText().toString().equalsIgnoreCase("") && !eventDes.getText().toString().equalsIgnoreCase("")) {
                    if (Myfunctions.isNetworkpresent(createtodo.this)) {
                        insertreminders();
                        // insertreminders has only queued the request when these lines run, and
                        // its reply is handled later on this thread, so the button is disabled and
                        // greyed before any reply can enable it again.
                        createEvent.setEnabled(false);
                        createEvent.setBackgroundResource(R.color.iron);
                    } else {
                        saveReminderoffline();
                    }
                } else {
                    Toast.makeText(context, "Please enter all values!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Assigned after createEvent's listener is set but before any click can run, so the
        // listener finds it set.
        todate = (TextView) findViewById(R.id.todate);
        todate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A time needs a day first. onTimeSet splits fromdatetime and updateTime cuts the
                // date prefix out of fromndatetime, and both are set by onDateSet together with
                // the fromdate label checked here.
                if (!fromdate.getText().toString().equalsIgnoreCase("")) {
                    from = "fromdate";

                    // from is set to fromdate just above, so onTimeSet and updateTime take the
                    // start branch.
                    TimePicker mTimePicker = new TimePicker();
                    mTimePicker.show(getFragmentManager(), "Select time");
                } else {
                    Toast.makeText(context, "Please provide date first", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Restores the slot names saved by alertcreate. An empty preference leaves the label as it
        // is.
        if (!Myfunctions.getSharedpreference(this, "customone", "").equalsIgnoreCase("")) {
            tv_customone.setText(Myfunctions.getSharedpreference(this, "customone", ""));
        }
        if (!Myfunctions.getSharedpreference(this, "customtwo", "").equalsIgnoreCase("")) {
            tv_customtwo.setText(Myfunctions.getSharedpreference(this, "customtwo", ""));
        }
        if (!Myfunctions.getSharedpreference(this, "customthree", "").equalsIgnoreCase("")) {
            tv_customthree.setText(Myfunctions.getSharedpreference(this, "customthree", ""));
        }
        // An unnamed slot opens the naming dialog. A named slot becomes the active custom slot
        // with category Others and gets a menu made of an add item at position 0 followed by its
        // titles at positions 1 to n.
        customone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The description loses focusability here; its touch listener gives it back on the
                // next tap.
                eventDes.setFocusable(false);
                if (tv_customone.getText().toString().equalsIgnoreCase("Custom")) {
                    alertcreate("", tv_customone, "tv_customone");
                } else {
                    // This slot name tells the click handlers which list to read and which slot
                    // name to send as categorycustomtype.
                    customcategory = "categoryone";
                    categorytype = "Others";
                    // The branches differ only in how many titles they list. A list of more than
                    // five titles matches none of them and no menu opens.
                    if (Appconfig.categoryone.size() == 0) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        // The empty label at position 0 marks the add item; onRFACItemIconClick
                        // recognises it by that empty label together with position 0.
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categoryone.size() == 1) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        // Titles follow in list order, so menu position p shows list index p - 1;
                        // the click handlers rely on this mapping.
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categoryone.size() == 2) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categoryone.size() == 3) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categoryone.size() == 4) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categoryone.size() == 5) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        // At five titles the add item shows the addcategorydisable icon, and
                        // tapping it leads to the Max 5 message instead of the add dialog.
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategorydisable)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categoryone.get(4))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    }
                }
            }
        });
        // The same behaviour for slot two, working on categorytwo and tv_customtwo.
        customtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDes.setFocusable(false);
                if (tv_customtwo.getText().toString().equalsIgnoreCase("Custom")) {
                    alertcreate("", tv_customtwo, "tv_customtwo");
                } else {
                    customcategory = "categorytwo";
                    categorytype = "Others";
                    // Empty slot: the menu holds only the add item.
                    if (Appconfig.categorytwo.size() == 0) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorytwo.size() == 1) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorytwo.size() == 2) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorytwo.size() == 3) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorytwo.size() == 4) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorytwo.size() == 5) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategorydisable)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorytwo.get(4))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    }
                }
            }
        });
        // The same behaviour for slot three, working on categorythree and tv_customthree.
        customthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eventDes.setFocusable(false);
                if (tv_customthree.getText().toString().equalsIgnoreCase("Custom")) {
                    alertcreate("", tv_customthree, "tv_customthree");
                } else {
                    customcategory = "categorythree";
                    categorytype = "Others";
                    if (Appconfig.categorythree.size() == 0) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorythree.size() == 1) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorythree.size() == 2) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorythree.size() == 3) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorythree.size() == 4) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    } else if (Appconfig.categorythree.size() == 5) {
                        rfaLayout.setVisibility(View.VISIBLE);
                        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(createtodo.this);
                        rfaContent.setOnRapidFloatingActionContentLabelListListener(createtodo.this);
                        List<RFACLabelItem> items = new ArrayList<>();
                        // As in the other slots, five titles swap in the disabled add icon.
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel("")
                                .setResId(R.drawable.addcategorydisable)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(0))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(1))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(2))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(3))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        items.add(new RFACLabelItem<Integer>()
                                .setLabel(Appconfig.categorythree.get(4))
                                .setResId(R.drawable.deletecategory)
                                .setIconNormalColor(0xfffff3e0)
                                .setIconPressedColor(0xfffff3e0)
                                .setLabelSizeSp(14)
                                .setWrapper(0)
                        );
                        rfaContent
                                .setItems(items)
                                .setIconShadowColor(Color.GRAY);
                        rfabHelper = new RapidFloatingActionHelper(
                                createtodo.this,
                                rfaLayout,
                                rfaBtn,
                                rfaContent
                        ).build();
                        rfaContent.setVisibility(View.VISIBLE);
                        rfabHelper.toggleContent();
                    }
                }

            }
        });
        // Initial controls per slot: an unnamed (Custom) slot hides its rename menu and trash
        // icon, and a named one shows both. INVISIBLE keeps the trash icon's space in the row,
        // while GONE removes the menu icon's space. layoutone, layouttwo and layoutthree are
        // hidden in every case.
        if (tv_customthree.getText().toString().equalsIgnoreCase("Custom")) {
            deletecustomthree.setVisibility(View.INVISIBLE);
            editthreee.setVisibility(View.GONE);
            layoutthree.setVisibility(View.GONE);
        } else {
            editthreee.setVisibility(View.VISIBLE);
            deletecustomthree.setVisibility(View.VISIBLE);
            layoutthree.setVisibility(View.GONE);
        }
        if (tv_customone.getText().toString().equalsIgnoreCase("Custom")) {
            editonee.setVisibility(View.GONE);
            layoutone.setVisibility(View.GONE);
            deletecustomone.setVisibility(View.INVISIBLE);
        } else {
            layoutone.setVisibility(View.GONE);
            editonee.setVisibility(View.VISIBLE);
            deletecustomone.setVisibility(View.VISIBLE);
        }
        if (tv_customtwo.getText().toString().equalsIgnoreCase("Custom")) {
            deletecustomtwo.setVisibility(View.INVISIBLE);
            layouttwo.setVisibility(View.GONE);
            edittwoo.setVisibility(View.GONE);
        } else {
            edittwoo.setVisibility(View.VISIBLE);
            deletecustomtwo.setVisibility(View.VISIBLE);
            layouttwo.setVisibility(View.GONE);
        }
    }

    /**
     * Dialog that names or renames a custom slot. view is the slot's label, and value says which
     * slot it is, so the right preference key (customone, customtwo or customthree) is written and
     * that slot's menu and trash icons are shown. rename only changes the toast wording, and the
     * slot's titles are left untouched.
     */
    public void alertcreate(final String rename, final TextView view, final String value) {
        final Dialog dialog = new Dialog(createtodo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_category);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // In layout_custom_category, tv_title is the confirm control and tv_dialog_close cancels.
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
        final EditText edt_title = (EditText) dialog.findViewById(R.id.edt_title);
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // An empty name keeps the dialog open and shows a message.
                if (!edt_title.getText().toString().equalsIgnoreCase("")) {
                    // The label is set first, and the preference below stores the label's text, so
                    // what is stored is exactly what is shown.
                    view.setText(edt_title.getText().toString());
                    if (value.equalsIgnoreCase("tv_customone")) {
                        Myfunctions.setSharedpreference(getApplicationContext(), "customone", view.getText().toString());
                        layoutone.setVisibility(View.GONE);
                        deletecustomone.setVisibility(View.VISIBLE);
                        editonee.setVisibility(View.VISIBLE);
                    } else if (value.equalsIgnoreCase("tv_customtwo")) {
                        layouttwo.setVisibility(View.GONE);
                        edittwoo.setVisibility(View.VISIBLE);

                        deletecustomtwo.setVisibility(View.VISIBLE);
                        Myfunctions.setSharedpreference(getApplicationContext(), "customtwo", view.getText().toString());
                    } else if (value.equalsIgnoreCase("tv_customthree")) {
                        layoutthree.setVisibility(View.GONE);
                        editthreee.setVisibility(View.VISIBLE);
                        deletecustomthree.setVisibility(View.VISIBLE);
                        Myfunctions.setSharedpreference(getApplicationContext(), "customthree", view.getText().toString());
                    }
                    if (rename.equalsIgnoreCase("rename")) {
                        Toast.makeText(context, "Category renamed successfully!", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, "Category created successfully!", Toast.LENGTH_SHORT).show();
                    }
                    dialog.dismiss();
                    // The keyboard is hidden after the dialog closes, on confirm and on cancel
                    // alike.
                    Myfunctions.hideKeyboarddialog(createtodo.this);
                } else {
                    showmessage("Enter All Fields");
                }
            }
        });
        tv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Myfunctions.hideKeyboarddialog(createtodo.this);
            }
        });
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();

    }

    /**
     * Replaces every input filter on the field with a single length limit, so any filter set on it
     * before is dropped.
     */
    public void setEditTextMaxLength(int length, EditText editText) {
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.LengthFilter(length);
        editText.setFilters(filterArray);
    }

    /**
     * Dialog that adds one title to the custom slot named by customcategory, capped at 25
     * characters. The new title goes on the end of that list, so it appears as the last menu
     * position the next time the slot's menu is built. Duplicates are accepted, and each one takes
     * one of the five places.
     */
    public void alertcreatesubcategory() {
        final Dialog dialog = new Dialog(createtodo.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_custom_category);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A separate heading view gets the reminder-title prompt. alertcreate uses the same layout
        // and leaves this heading unchanged.
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setText("Enter custom Reminder Title");
        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
        final EditText edt_title = (EditText) dialog.findViewById(R.id.edt_title);
        setEditTextMaxLength(25, edt_title);
        tv_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!edt_title.getText().toString().equalsIgnoreCase("")) {
                    // The slot recorded when its menu was built picks the list; the other two
                    // lists are left unchanged.
                    if (customcategory.equalsIgnoreCase("categoryone")) {
                        Appconfig.categoryone.add(edt_title.getText().toString());
                    } else if (customcategory.equalsIgnoreCase("categorytwo")) {
                        Appconfig.categorytwo.add(edt_title.getText().toString());
                    } else if (customcategory.equalsIgnoreCase("categorythree")) {
                        Appconfig.categorythree.add(edt_title.getText().toString());
                    }
                    Toast.makeText(context, "Custom Title created successfully!", Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                    Myfunctions.hideKeyboarddialog(createtodo.this);
                } else {
                    Toast.makeText(context, "Enter All Fields", Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Myfunctions.hideKeyboarddialog(createtodo.this);
            }
        });
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Leaving the picker with back returns an empty "value"; the earlier choice is kept.
        if (requestCode == 23 && !"".equals(data.getStringExtra("value"))) {
            // name is what the attendee field shows, and att is what goes to the server.
            String message = data.getStringExtra("name");
            att = data.getStringExtra("att");
            group = data.getStringExtra("group");
            groupvalue = data.getStringExtra("value");
            // Example: att a and group ,'b' give a,b. An att of ,c alone becomes c.
            if (group != null && !group.equalsIgnoreCase("")) {
                group = group.replace("'", "");
                att = att + group;
            }
            try {
                if (att != null && !att.equalsIgnoreCase("")) {
                    // Only one leading comma is removed, so ,,a becomes ,a.
                    if (att.substring(0, 1).equalsIgnoreCase(",")) {
                        att = att.substring(1);
                    }
                }
            } catch (Exception s) {

            }
            // The visible text is set last, after the server string has been built.
            eventAttendee.setText(message);
        }

    }

    /**
     * Shows the date fragment. Which branch onDateSet takes depends on the static from, which the
     * caller sets before this call.
     */
    public void datePicker(String value) {
        DialogFragment mDatePicker = new DatePickerFragment();
        mDatePicker.show(getFragmentManager(), "Select date");
    }

    /**
     * Sends the reminder through the Retrofit client: the custom type, the category, the creation
     * time, the stored user id, title, location, description, att and the two server date strings.
     * enqueue delivers the reply on the main thread, so the callbacks touch views directly.
     */
    public void insertreminders() {
        loading.setVisibility(View.VISIBLE);
        // Not cancelable, so the dialog stays until a callback dismisses it.
        final CustomeProgress progressbar = new CustomeProgress(createtodo.this, "Sending Reminder...");
        progressbar.show();
        progressbar.setCancelable(false);
        // The creation time uses the device's default time zone and the same pattern as the date
        // strings.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        // No category chosen defaults to Others, for this request only; the offline path stores
        // categorytype as it stands.
        if (categorytype.equalsIgnoreCase("")) {
            categorytype = "Others";
        }
        Call<ReminderResponse> call = ApiClient.getClient().insertreminders(categorycustomtype, categorytype, currentDateandTime, Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                eventTitle.getText().toString(), eventLocation.getText().toString(),
                eventDes.getText().toString(), att, fromndatetime, tondatetime);
        call.enqueue(new Callback<ReminderResponse>() {
            @Override
            public void onResponse(Call<ReminderResponse> call, Response<ReminderResponse> response) {
                progressbar.dismiss();
                // Success needs a body whose success field equals Success, ignoring case. The
                // screen closes first; then, if an event id came back, getreminders fetches that
                // reminder so it is stored on the device.
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                    loading.setVisibility(View.GONE);
                    Toast.makeText(context, "Reminder sent successfully!", Toast.LENGTH_SHORT).show();
                    finish();
                    if (response.body().getEventid().length() > 0) {
                        getreminders(response.body().getEventid(), "", "", "");
                    }
                } else {
                    // Not sent: the screen stays open and the button is enabled again, so the user
                    // can send again.
                    loading.setVisibility(View.GONE);
                    createEvent.setEnabled(true);
                    createEvent.setBackgroundResource(R.color.colorPrimary);
                    // A body without success shows the server's message; an empty body shows
                    // nothing.
                    if (response.body() != null) {
                        Toast.makeText(createtodo.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }

            }

            // A network failure closes the progress dialog and enables the button again, and shows
            // no message.
            @Override
            public void onFailure(Call<ReminderResponse> call, Throwable t) {
                progressbar.dismiss();
                loading.setVisibility(View.GONE);
                createEvent.setEnabled(true);
                createEvent.setBackgroundResource(R.color.colorPrimary);
            }
        });
    }

    /**
     * Posts the same fields as insertreminders as a form map through VolleyRequest to
     * Config.REMINDER_ADD_FOR_RESPONSE. The category is sent as it stands, and handling the reply
     * only means closing the progress dialog.
     */
    private void insertremindersBydata() {
        final CustomeProgress progressbar = new CustomeProgress(createtodo.this, "Sending Reminder...");
        progressbar.show();
        progressbar.setCancelable(false);
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            // Read the same way as in insertreminders: user id from shared preferences, the rest
            // from the fields and the static date strings.
            String sender = Myfunctions.getSharedpreference(getApplicationContext(), "userid", "");
            String title = eventTitle.getText().toString();
            String location = eventLocation.getText().toString();
            String description = eventDes.getText().toString();
            String attenddes = att;
            String fromdate = fromndatetime;
            String todate = tondatetime;
            Map<String, String> map = new HashMap<>();
            // The key categorytype carries categorycustomtype, and the key category carries
            // categorytype.
            map.put("categorytype", categorycustomtype);
            map.put("category", categorytype);
            map.put("created_at", currentDateandTime);
            map.put("sender", sender);
            map.put("title", title);
            map.put("location", location);
            map.put("description", description);
            map.put("attenddes", attenddes);
            map.put("fromdate", fromdate);
            map.put("todate", todate);
            VolleyRequest volleyRequest = new VolleyRequest(new VolleyRequest.OnResultReceived() {
                @Override
                public void onResult(String result) {
                    progressbar.dismiss();
                }

            });
            volleyRequest.volleyPostRequest(Config.REMINDER_ADD_FOR_RESPONSE, context, map);
        } catch (Exception d) {
            // Any exception while building or sending closes the progress dialog, so it does not
            // stay on screen.
            progressbar.dismiss();
            d.printStackTrace();
        }
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Preset labels are checked first, so a custom title equal to a preset word, such as Food,
        // takes the preset branch and leaves categorycustomtype unchanged.
        if (item.getLabel().equalsIgnoreCase("Medicine")) {
            eventTitle.setText("Medicine");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Fitness")) {
            eventTitle.setText("Fitness");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Doctor")) {
            eventTitle.setText("Doctor");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Sports")) {
            eventTitle.setText("Sports");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Shopping")) {
            eventTitle.setText("Shopping");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Food")) {
            eventTitle.setText("Food");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Entertainment")) {
            eventTitle.setText("Entertainment");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Investment")) {
            eventTitle.setText("Investment");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Banking")) {
            eventTitle.setText("Banking");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Insurance")) {
            eventTitle.setText("Insurance");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Insurance")) {
            eventTitle.setText("Insurance");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Booking")) {
            eventTitle.setText("Booking");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Planning")) {
            eventTitle.setText("Planning");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Itinerary")) {
            eventTitle.setText("Itinerary");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Meeting")) {
            eventTitle.setText("Meeting");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Training")) {
            eventTitle.setText("Training");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Business Travel")) {
            eventTitle.setText("Business Travel");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Fees")) {
            eventTitle.setText("Fees");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Taxes")) {
            eventTitle.setText("Taxes");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Bills")) {
            eventTitle.setText("Bills");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (item.getLabel().equalsIgnoreCase("Deadline")) {
            eventTitle.setText("Deadline");
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categoryone") && position == 1) {
            categorycustomtype = tv_customone.getText().toString();
            eventTitle.setText(Appconfig.categoryone.get(0));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categoryone") && position == 2) {
            categorycustomtype = tv_customone.getText().toString();
            eventTitle.setText(Appconfig.categoryone.get(1));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categoryone") && position == 3) {
            categorycustomtype = tv_customone.getText().toString();
            eventTitle.setText(Appconfig.categoryone.get(2));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categoryone") && position == 4) {
            categorycustomtype = tv_customone.getText().toString();
            eventTitle.setText(Appconfig.categoryone.get(3));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categoryone") && position == 5) {
            categorycustomtype = tv_customone.getText().toString();
            eventTitle.setText(Appconfig.categoryone.get(4));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 1) {
            categorycustomtype = tv_customtwo.getText().toString();
            eventTitle.setText(Appconfig.categorytwo.get(0));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 2) {
            categorycustomtype = tv_customtwo.getText().toString();
            eventTitle.setText(Appconfig.categorytwo.get(1));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 3) {
            categorycustomtype = tv_customtwo.getText().toString();
            eventTitle.setText(Appconfig.categorytwo.get(2));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 4) {
            categorycustomtype = tv_customtwo.getText().toString();
            eventTitle.setText(Appconfig.categorytwo.get(3));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 5) {
            categorycustomtype = tv_customtwo.getText().toString();
            eventTitle.setText(Appconfig.categorytwo.get(4));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorythree") && position == 1) {
            categorycustomtype = tv_customthree.getText().toString();
            eventTitle.setText(Appconfig.categorythree.get(0));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorythree") && position == 2) {
            categorycustomtype = tv_customthree.getText().toString();
            eventTitle.setText(Appconfig.categorythree.get(1));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorythree") && position == 3) {
            categorycustomtype = tv_customthree.getText().toString();
            eventTitle.setText(Appconfig.categorythree.get(2));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorythree") && position == 4) {
            categorycustomtype = tv_customthree.getText().toString();
            eventTitle.setText(Appconfig.categorythree.get(3));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        } else if (customcategory.equalsIgnoreCase("categorythree") && position == 5) {
            categorycustomtype = tv_customthree.getText().toString();
            eventTitle.setText(Appconfig.categorythree.get(4));
            eventTitle.setSelection(eventTitle.getText().length());
            rfabHelper.toggleContent();
        }
        // Hidden after every tap, whichever branch ran. Position 0, the add item with an empty
        // label, matches no branch, so a label tap there only hides the menu.
        rfaLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRFACItemIconClick(final int position, RFACLabelItem item) {
        // Preset menus never enter this chain: their labels are not empty, and customcategory is
        // empty for them.
        if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categoryone") && position == 0 && Appconfig.categoryone.size() < 5) {
            alertcreatesubcategory();
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categorytwo") && position == 0 && Appconfig.categorytwo.size() < 5) {
            alertcreatesubcategory();
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categorythree") && position == 0 && Appconfig.categorythree.size() < 5) {
            alertcreatesubcategory();
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categoryone") && position == 0 && Appconfig.categoryone.size() >= 5) {
            showmessage("Max 5 csustom titles allowed!");
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categorytwo") && position == 0 && Appconfig.categorytwo.size() >= 5) {
            showmessage("Max 5 csustom titles allowed!");
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (item.getLabel().equalsIgnoreCase("") && customcategory.equalsIgnoreCase("categorythree") && position == 0 && Appconfig.categorythree.size() >= 5) {
            showmessage("Max 5 csustom titles allowed!");
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (customcategory.equalsIgnoreCase("categorythree") && Appconfig.categorythree.size() <= 5&&position!=0) {
            final Dialog dialog = new Dialog(createtodo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fordeletegroup);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
            tv_text.setText("Are you sure you want to delete the custom title " + Appconfig.categorythree.get(position - 1) + "?");
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Appconfig.categorythree.remove(position - 1);
                    showmessage("Custom Title deleted successfully!");
                    dialog.dismiss();
                }
            });
            tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            dialog.show();
            // The menu closes as soon as the dialog opens, so the next time it opens it is built
            // from the list after any deletion.
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (customcategory.equalsIgnoreCase("categoryone") && Appconfig.categoryone.size() <= 5&&position!=0) {
            final Dialog dialog = new Dialog(createtodo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fordeletegroup);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
            // Same confirmation for slot one, built from categoryone.
            tv_text.setText("Are you sure you want to delete the custom title " + Appconfig.categoryone.get(position - 1) + "?");
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Appconfig.categoryone.remove(position - 1);

                    showmessage("Custom Title deleted successfully!");
                    dialog.dismiss();
                }
            });
            tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            dialog.show();
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        } else if (customcategory.equalsIgnoreCase("categorytwo") && Appconfig.categorytwo.size() <= 5&&position!=0) {
            final Dialog dialog = new Dialog(createtodo.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fordeletegroup);
            dialog.setCancelable(false);
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
            TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
            TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
            // Same confirmation for slot two, built from categorytwo.
            tv_text.setText("Are you sure you want to delete the custom title " + Appconfig.categorytwo.get(position - 1) + " ?");
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Appconfig.categorytwo.remove(position - 1);
                    showmessage("Custom Title deleted successfully!");
                    dialog.dismiss();
                }
            });
            tv_dialog_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                    }
                    return true;
                }
            });
            dialog.show();
            rfabHelper.toggleContent();
            rfaLayout.setVisibility(View.GONE);
        }

        // Custom slots set categorytype to Others, and the check ignores case, so for them an icon
        // tap stops after the chain above and never fills the title.
        if (!categorytype.equalsIgnoreCase("others")) {
            if (item.getLabel().equalsIgnoreCase("Medicine")) {
                eventTitle.setText("Medicine");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Fitness")) {
                eventTitle.setText("Fitness");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Doctor")) {
                eventTitle.setText("Doctor");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Sports")) {
                eventTitle.setText("Sports");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Shopping")) {
                eventTitle.setText("Shopping");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Food")) {
                eventTitle.setText("Food");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Entertainment")) {
                eventTitle.setText("Entertainment");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Investment")) {
                eventTitle.setText("Investment");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Banking")) {
                eventTitle.setText("Banking");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Insurance")) {
                eventTitle.setText("Insurance");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Insurance")) {
                eventTitle.setText("Insurance");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Booking")) {
                eventTitle.setText("Booking");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Planning")) {
                eventTitle.setText("Planning");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Itinerary")) {
                eventTitle.setText("Itinerary");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Meeting")) {
                eventTitle.setText("Meeting");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Training")) {
                eventTitle.setText("Training");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Business Travel")) {
                eventTitle.setText("Business Travel");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Fees")) {
                eventTitle.setText("Fees");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Taxes")) {
                eventTitle.setText("Taxes");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Bills")) {
                eventTitle.setText("Bills");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (item.getLabel().equalsIgnoreCase("Deadline")) {
                eventTitle.setText("Deadline");
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categoryone") && position == 1) {
                categorycustomtype = tv_customone.getText().toString();
                eventTitle.setText(Appconfig.categoryone.get(0));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categoryone") && position == 2) {
                categorycustomtype = tv_customone.getText().toString();
                eventTitle.setText(Appconfig.categoryone.get(1));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categoryone") && position == 3) {
                categorycustomtype = tv_customone.getText().toString();
                eventTitle.setText(Appconfig.categoryone.get(2));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categoryone") && position == 4) {
                categorycustomtype = tv_customone.getText().toString();
                eventTitle.setText(Appconfig.categoryone.get(3));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categoryone") && position == 5) {
                categorycustomtype = tv_customone.getText().toString();
                eventTitle.setText(Appconfig.categoryone.get(4));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 1) {
                categorycustomtype = tv_customtwo.getText().toString();
                eventTitle.setText(Appconfig.categorytwo.get(0));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 2) {
                categorycustomtype = tv_customtwo.getText().toString();
                eventTitle.setText(Appconfig.categorytwo.get(1));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 3) {
                categorycustomtype = tv_customtwo.getText().toString();
                eventTitle.setText(Appconfig.categorytwo.get(2));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 4) {
                categorycustomtype = tv_customtwo.getText().toString();
                eventTitle.setText(Appconfig.categorytwo.get(3));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorytwo") && position == 5) {
                categorycustomtype = tv_customtwo.getText().toString();
                eventTitle.setText(Appconfig.categorytwo.get(4));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorythree") && position == 1) {
                categorycustomtype = tv_customthree.getText().toString();
                eventTitle.setText(Appconfig.categorythree.get(0));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorythree") && position == 2) {
                categorycustomtype = tv_customthree.getText().toString();
                eventTitle.setText(Appconfig.categorythree.get(1));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorythree") && position == 3) {
                categorycustomtype = tv_customthree.getText().toString();
                eventTitle.setText(Appconfig.categorythree.get(2));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorythree") && position == 4) {
                categorycustomtype = tv_customthree.getText().toString();
                eventTitle.setText(Appconfig.categorythree.get(3));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            } else if (customcategory.equalsIgnoreCase("categorythree") && position == 5) {
                categorycustomtype = tv_customthree.getText().toString();
                eventTitle.setText(Appconfig.categorythree.get(4));
                eventTitle.setSelection(eventTitle.getText().length());
                rfabHelper.toggleContent();
            }
            rfaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Static dialog fragment with no reference to the activity. It reads the static from, the date
     * strings and context, and calls the static updateTime.
     */
    public static class TimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar cal = Calendar.getInstance();
            final Calendar c = Calendar.getInstance();
            int hour = c.get(Calendar.HOUR_OF_DAY);
            int minute = c.get(Calendar.MINUTE);
            // Opens at the current time, in 24-hour mode when the device uses it. The callback
            // receives hourOfDay from 0 to 23 either way.
            return new TimePickerDialog(getActivity(), this, hour, minute, DateFormat.is24HourFormat(getActivity()));

        }

        @Override
        public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minute) {
            Calendar datetimes = Calendar.getInstance();
            Calendar cal = Calendar.getInstance();
            datetimes.set(Calendar.HOUR_OF_DAY, hourOfDay);
            datetimes.set(Calendar.MINUTE, minute);
            if (from.equalsIgnoreCase("fromdate")) {
                // fromdatetime is dd/MM/yyyy, so the split gives day, month and year; Calendar
                // months count from 0, hence the - 1. todate's click handler opens this only after
                // fromdate shows text, and onDateSet sets that text together with fromdatetime.
                String[] splited = fromdatetime.split("/");
                Calendar calendar2;
                calendar2 = Calendar.getInstance();
                calendar2.set(Integer.parseInt(splited[2]), Integer.parseInt(splited[1]) - 1, Integer.parseInt(splited[0]), hourOfDay, minute, 0);
                long givenDateTimeInMillis = calendar2.getTimeInMillis();
                long currentTimeInMillis = System.currentTimeMillis();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                try {
                    // The check parses the date prefix of fromndatetime plus the picked time.
                    // Example: today's date with a time one minute in the past is refused with
                    // Invalid Time!, and a time equal to or after now goes on to updateTime.
                    Date mDate = sdf.parse(fromndatetime.substring(0, 11) + hourOfDay + ":" + minute + ":00");
                    long timeInMillisecondsssss = mDate.getTime();
                    if (timeInMillisecondsssss >= currentTimeInMillis) {
                        updateTime(hourOfDay, minute, getActivity());
                    } else {
                        Toast.makeText(context, "Invalid Time!", Toast.LENGTH_LONG).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                // Reached only when from is not fromdate. The end day in todatetime and the picked
                // time are compared with now, through calendar2.
                String[] splited = todatetime.split("/");
                Calendar calendar2;
                calendar2 = Calendar.getInstance();
                calendar2.set(Integer.parseInt(splited[2]), Integer.parseInt(splited[1]) - 1, Integer.parseInt(splited[0]), hourOfDay, minute, 0);
                long givenDateTimeInMillis = calendar2.getTimeInMillis();
                long currentTimeInMillis = System.currentTimeMillis();
                if (calendar2.getTimeInMillis() >= currentTimeInMillis) {
                    updateTime(hourOfDay, minute, getActivity());
                } else {
                    Toast.makeText(context, "Invalid Time!", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Static date dialog. It writes the picked day into the static strings and Calendars and sets
     * the fromdate label.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dpd = new DatePickerDialog(getActivity(), this, year, month, day);
            // The minimum is now minus 10 000 ms, so days before today cannot be picked and today
            // can.
            dpd.getDatePicker().setMinDate(System.currentTimeMillis() - 10000);
            return dpd;
        }

        /**
         * month arrives 0-based. monthstr receives the zero-padded month and daystr the zero-padded
         * day. Month index 2 and day 5 give "05/03/<year>" for display and "<year>-03-05 " for the
         * server string.
         */
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String monthstr;
            String daystr;
            int m = month + 1;
            if (m < 10)
                monthstr = "0" + m;
            else
                monthstr = String.valueOf(m);
            if (day < 10)
                daystr = "0" + day;
            else
                daystr = String.valueOf(day);
            datetime = daystr + "/" +
                    monthstr + "/" + String.valueOf(year);
            // Start path: the display copy goes to fromdatetime, startCalendar takes the day, and
            // fromndatetime is reset to the date prefix that updateTime and onTimeSet later cut
            // back out with substring(0, 11).
            if (from.equalsIgnoreCase("fromdate")) {
                fromdatetime = daystr + "/" +
                        monthstr + "/" + String.valueOf(year);
                // getInstance starts from now, so startCalendar keeps the current hour and minute
                // until updateTime sets the picked ones.
                startCalendar = Calendar.getInstance();
                startCalendar.set(Calendar.DAY_OF_MONTH, day);
                startCalendar.set(Calendar.MONTH, month);
                startCalendar.set(Calendar.YEAR, year);
                fromndatetime = "";
                fromndatetime = String.valueOf(year) + "-" + monthstr + "-" + daystr + " ";
                // The new day holds no time yet, so a time shown for an earlier day is cleared
                // and has to be picked again.
                todate.setText("");

            } else {
                tondatetime = "";
                todatetime = daystr + "/" + monthstr + "/" + String.valueOf(year);
                tondatetime = String.valueOf(year) + "-" + monthstr + "-" + daystr + " ";
                endCalendar = Calendar.getInstance();
                endCalendar.set(Calendar.DAY_OF_MONTH, day);
                endCalendar.set(Calendar.MONTH, month);
                endCalendar.set(Calendar.YEAR, year);
            }
            // fromdate shows datetime on both paths.
            fromdate.setText("" + datetime);
        }
    }

    /**
     * Stores the reminder on the device through save(), with the same fields insertreminders sends
     * plus the save time in milliseconds, then closes the screen. categorytype is stored as it
     * stands, so it can be empty. Any exception is printed and reported in a toast, and the screen
     * stays open.
     */
    private void saveReminderoffline() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            Reminder_Offline reminder_offline = new Reminder_Offline();
            reminder_offline.setCategorycustomtype(categorycustomtype);
            reminder_offline.setCategorytype(categorytype);
            reminder_offline.setCurrentDateandTime(currentDateandTime);
            reminder_offline.setUser_id(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""));
            reminder_offline.setEvent_title(eventTitle.getText().toString());
            reminder_offline.setEventlocation(eventLocation.getText().toString());
            reminder_offline.setEvent_description(eventDes.getText().toString());
            reminder_offline.setAttribute(att);
            reminder_offline.setFrom_date(fromndatetime);
            reminder_offline.setTondatetime(tondatetime);
            reminder_offline.setSystemtime(System.currentTimeMillis());
            reminder_offline.save();
            showmessage("Reminder saved successfully!");
            finish();
        } catch (Exception f) {
            f.printStackTrace();
            showmessage("Unable to save Reminder!");
        }
    }

    /**
     * Short toast through the static context, so it works from any listener in this class.
     */
    private void showmessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Fetches reminders for id and the stored user id with the given date range and type;
     * insertreminders passes the new event id and three empty strings. On a body whose success
     * field equals Success the list goes to savereminder_list; other replies and failures change
     * nothing beyond the loading view.
     */
    public void getreminders(String id, String fromdate, String todate, String type) {
        loading.setVisibility(View.VISIBLE);
        Call<TodoResponse> call = ApiClient.getClient().getremindersreceivedforid(id, Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), fromdate, todate, type);
        call.enqueue(new Callback<TodoResponse>() {
            @Override
            public void onResponse(Call<TodoResponse> call, Response<TodoResponse> response) {
                // The loading view is hidden for any response, whether or not it has a body.
                loading.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("success", response.body().getSuccess());
                            jsonObject.put("message", response.body().getMessage());
                            Gson g = new Gson();
                            String chatlist = g.toJson(response.body().getChatmemberlist());
                            jsonObject.put("chatmemberlist", chatlist);
                            // savereminder_list does the storing. An exception here or in the JSON
                            // step before it is printed and dropped.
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

    /**
     * Merges server reminders into the stored received-reminder rows, matching reminder ids while
     * ignoring case. A match updates only the fields that can change (accepted count, accepted and
     * rejected status, member list, fromtimeexceed) and saves it, and every matching row is
     * updated, not just the first. No match inserts a new row with all fields set. The stored rows
     * are scanned once for each server item.
     */
    private void savereminder_list(ArrayList<TodoResponse.Users> chatmemberlist) {
        try {
            List<Reminder_Recieved_Offline_model> offline_models = Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
            if (offline_models != null) {
                for (int i = 0; i < chatmemberlist.size(); i++) {
                    boolean found = false;
                    for (int j = 0; j < offline_models.size(); j++) {
                        if (offline_models.get(j).getReminder_id().equalsIgnoreCase(chatmemberlist.get(i).getId())) {
                            found = true;
                            offline_models.get(j).setAcceptedcount(chatmemberlist.get(i).getAcceptedcount());
                            offline_models.get(j).setAcceptedreminder(chatmemberlist.get(i).getAcceptedreminder());
                            Gson g = new Gson();
                            // The member list is stored as a JSON string made by Gson.
                            String jsondaat = g.toJsonTree(chatmemberlist.get(i).getChatmembertotallist()).toString();
                            offline_models.get(j).setChatmembertotallist(jsondaat);
                            offline_models.get(j).setFromtimeexceed(chatmemberlist.get(i).getFromtimeexceed());
                            offline_models.get(j).setRejectedreminder(chatmemberlist.get(i).getRejectedreminder());
                            offline_models.get(j).save();
                        }
                    }
                    if (!found) {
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
                        // New rows start unread, and updated rows keep their read state because
                        // the branch above does not touch it.
                        offline_model.setRead(Config.UNREAD_STATE);
                        offline_model.save();
                    }
                }
            }
        } catch (Exception d) {
            // An exception stops the merge partway; rows saved before it stay saved.
            d.printStackTrace();
        }
    }
}
