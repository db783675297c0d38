/*
 * Collects static helpers used across the app. They cover string preferences kept in one private
 * file, connectivity, keyboard, notification and date formatting, and lookups in the local Sugar
 * ContactList table that become Getcontactlist or ForwardMessageResponse rows. They also clear and
 * unlock the offline send queues. The rest works on received reminders stored locally: marking
 * them read, saving accept/reject answers, rebuilding a ScheduledEvents object, and unread badge
 * counts. Each count variant picks a time window, counts matching rows in unread_count (which
 * checks each one with is_unread_received), then shows or hides a TextView through set_count.
 */
package com.cymero.mindbook.common;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.cymero.mindbook.activity.ReminderDetailActivity;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TotalUsers;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Offline;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.orm.SugarRecord;
import com.orm.query.Select;
import com.orm.util.NamingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Myfunctions {

    // own file: "LOGIN" is written by MyFirebaseMessagingService
    private static final String PREFS = "MindBookPrefs";
    /**
     * The format the reminder fromdate strings are parsed with when counting.
     */
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /**
     * Returned by reference from the getters below, so changes made by any caller are seen by all.
     */
    private static final ArrayList<Getcontactlist> allMindbook_user = new ArrayList<>();
    private static final ArrayList<Getcontactlist> all_nonMindBookUser = new ArrayList<>();

    public static String getSharedpreference(Context context, String key, String defValue) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, defValue);
    }

    /**
     * apply() writes in the background. A read right after it in the same process already sees the
     * new value.
     */
    public static void setSharedpreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean isNetworkpresent(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives false when there is no connectivity service or no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void OpenActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    public static void hideKeyboarddialog(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view the decor view's token is used, so the keyboard can still be
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void cancelNotification(Context context, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels the untagged notification with this id. The tagged variant follows.
        manager.cancel(id);
        // chat notifications below API 26 are posted with tag "1"
        manager.cancel("1", id);
    }

    // e.g. ("yyyy-MM-dd HH:mm:ss", "hh:mm a", "2020-01-05 14:30:00") -> "02:30 PM"; "" if unparsable
    public static String getFormattedDate(String fromPattern, String toPattern, String date) {
        try {
            // Builds both formatters with the default locale. Any parse failure or null input
            // returns "" instead of throwing.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ---------------- contacts ----------------

    public static ContactList getUser_by_user_id(String userid) {
        // Gives null for a null id or when no row matches. When several rows share the id, the
        // first one found is returned.
        if (userid == null) {
            return null;
        }
        List<ContactList> list = ContactList.find(ContactList.class, "USERID = ?", userid);
        return list.size() > 0 ? list.get(0) : null;
    }

    public static ContactList getsingle_user_by_id(String userid) {
        return getUser_by_user_id(userid);
    }

    public static ContactList getUser_by_number(String mobilenumber) {
        if (mobilenumber == null) {
            return null;
        }
        List<ContactList> list = ContactList.find(ContactList.class, "MOBILENUMBER = ?", mobilenumber);
        return list.size() > 0 ? list.get(0) : null;
    }

    // Mind-Book contacts except the given user, numbers normalized like the phone book ones
    public static ArrayList<Getcontactlist> getall_allmindbook_contacts(String userid) {
        // Rows come sorted by first name. Rows without a user id are skipped, as is the given
        // user, compared without case. A null userid skips only the rows without an id.
        ArrayList<Getcontactlist> result = new ArrayList<>();
        for (ContactList contact : ContactList.listAll(ContactList.class, "FIRSTNAME")) {
            if (contact.getUserid() == null || contact.getUserid().equalsIgnoreCase(userid)) {
                continue;
            }
            Getcontactlist item = new Getcontactlist();
            item.setStr_userid(contact.getUserid());
            // Empty strings replace nulls so the adapter and the filter can use the text fields
            // without null checks.
            item.setStr_firstname(contact.getFirstname() == null ? "" : contact.getFirstname());
            item.setStr_lastname(contact.getLastname() == null ? "" : contact.getLastname());
            item.setStr_image(contact.getImageurl() == null ? "" : contact.getImageurl());
            item.setNumber(normalize_number(contact.getMobilenumber()));
            item.setIsuseronline("0");
            item.setBlockedUsers("");
            item.setBlockedby("");
            item.setFav("");
            item.setAlreadyexists(1);
            result.add(item);
        }
        return result;
    }

    // "+91 (98) 765-43210" -> "9876543210", as ContactFragment does it
    public static String normalize_number(String number) {
        if (number == null) {
            return "";
        }
        // "+91" and the separators are removed anywhere in the text, then at most one leading zero
        // is dropped. For example, "0 98765 43210" gives "09876543210", which gives "9876543210".
        String value = number.replace("+91", "").replace("-", "").replace(" ", "").replace(")", "").replace("(", "").trim();
        if (value.startsWith("0")) {
            value = value.substring(1);
        }
        return value;
    }

    public static ArrayList<Getcontactlist> getAllMindbook_user() {
        return allMindbook_user;
    }

    public static ArrayList<Getcontactlist> getAll_nonMindBookUser() {
        return all_nonMindBookUser;
    }

    // All Mind-Book contacts as single-user rows; rows whose id is in preselected come back selected
    public static ArrayList<ForwardMessageResponse> getallrecepeint(ArrayList<ForwardMessageResponse> preselected) {
        // The user id goes into two constructor slots, and the name is trimmed, so a contact with
        // no last name gives "Ann", not "Ann ".
        ArrayList<ForwardMessageResponse> result = new ArrayList<>();
        for (ContactList contact : ContactList.listAll(ContactList.class, "FIRSTNAME")) {
            if (contact.getUserid() == null) {
                continue;
            }
            String name = (contact.getFirstname() == null ? "" : contact.getFirstname()) + " " + (contact.getLastname() == null ? "" : contact.getLastname());
            ForwardMessageResponse row = new ForwardMessageResponse("", "", name.trim(), "", "",
                    contact.getImageurl() == null ? "" : contact.getImageurl(), "", "",
                    contact.getUserid(), contact.getUserid(), false, "", "");
            // ArrayList.contains decides selection, so a row is selected when
            // ForwardMessageResponse.equals matches it to one in preselected. A null list means
            // nothing is selected.
            row.setSelected(preselected != null && preselected.contains(row));
            result.add(row);
        }
        return result;
    }

    // ---------------- offline chat / reminders queue ----------------

    public static void clearofflinechat(String senderId, String receiverId) {
        // Deletes only the messages queued from senderId to receiverId, not the other direction.
        Offline_chat_Model.deleteAll(Offline_chat_Model.class, "SENDERID = ? AND RECIEVERID = ?", senderId, receiverId);
    }

    public static void unloackmessage() {
        // Sets LOCKED to "0" on every queued message, with no filter. NamingHelper gives the table
        // name Sugar made for the class.
        SugarRecord.executeQuery("UPDATE " + NamingHelper.toSQLName(Offline_chat_Model.class) + " SET LOCKED = ?", "0");
    }

    public static void unlokremonder() {
        SugarRecord.executeQuery("UPDATE " + NamingHelper.toSQLName(Reminder_Offline.class) + " SET LOCKED = ?", "0");
    }

    // ---------------- stored reminders ----------------

    public static List<Reminder_Recieved_Offline_model> getofflineReminderList() {
        return Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
    }

    // number of stored reminders, sent to the server as "isreminderall"
    public static long getreminder_count() {
        return Reminder_Recieved_Offline_model.count(Reminder_Recieved_Offline_model.class);
    }

    // created_at of the newest stored reminder, "" when none
    public static String get_reminder_last_synced() {
        // The newest row is found by sorting CREATED_AT in descending order. The empty string also
        // covers a row whose created_at is null.
        Reminder_Recieved_Offline_model last = Select.from(Reminder_Recieved_Offline_model.class).orderBy("CREATED_AT DESC").first();
        return last == null || last.getCreatedAt() == null ? "" : last.getCreatedAt();
    }

    public static void reminder_read(String reminderId) {
        for (Reminder_Recieved_Offline_model reminder : find_reminder(reminderId)) {
            reminder.setRead(Config.READ_STATE);
            reminder.save();
        }
    }

    // after accept/reject: keep the answer shown in the received list and mark the reminder read
    public static void save_reminder_data(String reminderId) {
        // Scans the receiver list held by ReminderDetailActivity without stopping early, so the
        // last event with a matching id is the one used. reminderId must not be null.
        ScheduledEvents answered = null;
        for (ScheduledEvents event : ReminderDetailActivity.scheduledEventsListreciever) {
            if (reminderId.equalsIgnoreCase(event.getEventId())) {
                answered = event;
            }
        }
        for (Reminder_Recieved_Offline_model reminder : find_reminder(reminderId)) {
            // When no event matches, the stored accept/reject values stay as they are, but the
            // reminder is still marked read below.
            if (answered != null) {
                reminder.setAcceptedreminder(answered.getAcceptedreminder());
                reminder.setRejectedreminder(answered.getRejectedreminder());
            }
            reminder.setRead(Config.READ_STATE);
            reminder.save();
        }
    }

    private static List<Reminder_Recieved_Offline_model> find_reminder(String reminderId) {
        return Reminder_Recieved_Offline_model.find(Reminder_Recieved_Offline_model.class, "REMINDERID = ?", reminderId);
    }

    public static ScheduledEvents getReminder_byId(String eventId, String userid) {
        List<Reminder_Recieved_Offline_model> list = find_reminder(eventId);
        if (list.size() == 0) {
            return null;
        }
        // Only the first stored row with this id is used. The start and end dates go into both
        // pairs of date fields.
        Reminder_Recieved_Offline_model event = list.get(0);
        ScheduledEvents scheduledEvents = new ScheduledEvents();
        scheduledEvents.setEventId(event.getReminder_id());
        scheduledEvents.setEventSummery(event.getTitle());
        scheduledEvents.setCategory(event.getCategory());
        scheduledEvents.setSubcategory(event.getSubcategory());
        scheduledEvents.setDescription(event.getDescription());
        scheduledEvents.setLocation(event.getLocation());
        scheduledEvents.setStartDatee(event.getFromdate());
        scheduledEvents.setEndDatee(event.getTodate());
        scheduledEvents.setStartDate(event.getFromdate());
        scheduledEvents.setEndDate(event.getTodate());
        scheduledEvents.setEmailid(event.getEmailid());
        scheduledEvents.setMobilenumber(event.getMobilenumber());
        scheduledEvents.setCreated_at(event.getCreatedAt());
        scheduledEvents.setAcceptedcount(event.getAcceptedcount());
        scheduledEvents.setAcceptedreminder(event.getAcceptedreminder());
        scheduledEvents.setRejectedreminder(event.getRejectedreminder());
        scheduledEvents.setFromtimeexceed(event.getFromtimeexceed());
        scheduledEvents.setEventsender(event.getSendername());
        scheduledEvents.setSender(event.getSender());
        // "1" means the current user sent the reminder, compared without case; "0" covers a null
        // userid.
        scheduledEvents.setFrom(userid != null && userid.equalsIgnoreCase(event.getSender()) ? "1" : "0");
        scheduledEvents.setIsviwed(event.getRead() == Config.READ_STATE);
        if (event.getAttenddes() != null) {
            // Counts the comma-separated attendee ids. For example, "12,34,56" gives "3
            // Recipients".
            scheduledEvents.setAttendees(event.getAttenddes().split(",").length + " Recipients");
        }
        ArrayList<TotalUsers> members = new ArrayList<>();
        try {
            // Every member gets the reminder's own category. optString gives "" for missing keys.
            // A JSON error stops parsing but keeps the members read before it.
            JSONArray array = new JSONArray(event.getChatmembertotallist());
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                TotalUsers user = new TotalUsers(member.optString("firstname"), event.getCategory(), member.optString("lastname"),
                        member.optString("emailid"), member.optString("userid"), member.optString("accepted"), member.optString("rejected"));
                user.setStatusread(member.optString("statusread"));
                members.add(user);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scheduledEvents.setChatmembertotallist(members);
        return scheduledEvents;
    }

    // ---------------- unread counts ----------------
    // A reminder counts when it is unread, in the category ("" / "all" = any) and received by the
    // user: sent by someone else (with a sender name, as the received tab shows) or sent to himself.
    // Windows: history = before now, today = now .. tomorrow 00:00, upcoming = from tomorrow 00:00.

    public static void gettoday_count(TextView textView, String category, List<Reminder_Recieved_Offline_model> list, String currentUser) {
        // Today's badge counts reminders starting from now up to the next midnight. Ones already
        // past today are left out.
        set_count(textView, unread_count(list, category, currentUser, new Date(), start_of_day(1)));
    }

    public static void getupcoming_count(TextView textView, String category, List<Reminder_Recieved_Offline_model> list, String currentUser) {
        // From the next midnight onward, with no upper bound.
        set_count(textView, unread_count(list, category, currentUser, start_of_day(1), null));
    }

    public static void getHistory_count(TextView textView, String category, List<Reminder_Recieved_Offline_model> list, String currentUser) {
        // Everything that started before now, including earlier today.
        set_count(textView, unread_count(list, category, currentUser, null, new Date()));
    }

    public static void getcount_bycategory(TextView textView, String category, String currentUser) {
        // Counts every stored reminder with no time window, so only read state, category and
        // receiver decide.
        set_count(textView, unread_count(getofflineReminderList(), category, currentUser, null, null));
    }

    // one day row (date yyyy-MM-dd); today's row keeps to the part of the day its screen shows
    public static void getcount_bycategory_date(TextView textView, String category, String date, List<Reminder_Recieved_Offline_model> list, int screen_from, String currentUser) {
        // The window is the given day, from midnight to the next midnight. Only when that day is
        // today does the screen narrow it: the today screen starts at now, history ends at now,
        // and upcoming keeps the whole day. For example, at 15:00 a reminder set for 10:00 today
        // counts in the history row and not in the today row. An unparsable date leaves the count
        // at 0, which hides the badge.
        int count = 0;
        try {
            Calendar day = Calendar.getInstance();
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
            Date from = day.getTime();
            day.add(Calendar.DATE, 1);
            Date to = day.getTime();
            if (from.equals(start_of_day(0))) {
                if (screen_from == Config.SCREEN_TODAY) {
                    from = new Date();
                } else if (screen_from == Config.SCREEN_HISTORY) {
                    to = new Date();
                }
            }
            count = unread_count(list, category, currentUser, from, to);
        } catch (Exception e) {
            e.printStackTrace();
        }
        set_count(textView, count);
    }

    private static void set_count(TextView textView, int count) {
        // A zero count clears the text and removes the view, so no "0" badge is shown.
        if (count > 0) {
            textView.setText(String.valueOf(count));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    // start in [from, to); null = open end
    private static int unread_count(List<Reminder_Recieved_Offline_model> list, String category, String currentUser, Date from, Date to) {
        // The window includes from and excludes to; a null bound is open. A null list counts 0.
        int count = 0;
        if (list == null) {
            return 0;
        }
        SimpleDateFormat format = new SimpleDateFormat(DATE_TIME);
        for (Reminder_Recieved_Offline_model reminder : list) {
            try {
                // One formatter is reused for the loop. A row whose fromdate does not parse is
                // logged and skipped without stopping the count.
                Date start = format.parse(reminder.getFromdate());
                if ((from == null || !start.before(from)) && (to == null || start.before(to))
                        && is_unread_received(reminder, category, currentUser)) {
                    count++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    private static boolean is_unread_received(Reminder_Recieved_Offline_model reminder, String category, String currentUser) {
        // Only rows not in READ_STATE can count.
        if (reminder.getRead() == Config.READ_STATE) {
            return false;
        }
        // A null, empty or "all" category matches any reminder. Otherwise categories are compared
        // without case.
        if (category != null && !category.equals("") && !category.equalsIgnoreCase("all") && !category.equalsIgnoreCase(reminder.getCategory())) {
            return false;
        }
        // currentUser must not be null. A reminder sent by the user counts only when the user is
        // also among its attendees.
        if (currentUser.equalsIgnoreCase(reminder.getSender())) {
            if (reminder.getAttenddes() == null) {
                return false;
            }
            for (String id : reminder.getAttenddes().split(",")) {
                // Ids are trimmed before comparing, so "12, 34" matches user "34".
                if (id.trim().equalsIgnoreCase(currentUser)) {
                    return true;
                }
            }
            return false;
        }
        // A reminder from someone else counts only when it carries a non-empty sender name.
        return reminder.getSendername() != null && !reminder.getSendername().equals("");
    }

    private static Date start_of_day(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The day is added after the clock is zeroed, so 1 gives the next midnight, with month and
        // year rollover handled by Calendar.
        calendar.add(Calendar.DATE, plusDays);
        return calendar.getTime();
    }
}
