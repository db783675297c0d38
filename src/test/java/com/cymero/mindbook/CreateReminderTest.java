package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.ICON;
import static com.cymero.mindbook.Screen.LABEL;
import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cymero.mindbook.activity.CreateEventTODO;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.AddReminderMainPhone;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.modelclass.GroupChatMemberResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.offline_app_models.offline_models.Group_ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Offline;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.cymero.mindbook.others.NotificationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

/** Creating reminders: the create screen, the recipient picker, sending online or offline, and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateReminderTest {
    /**
     * Application context for preferences, system services and logins.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void presetCategoriesFillTheTitleFromTheirMenus() {
        createtodo s = open();
        // presets and labels are parallel arrays: labels[i] is the menu expected after clicking
        // presets[i].
        int[] presets = {R.id.health, R.id.lifestyle, R.id.finance, R.id.travel, R.id.work, R.id.payment};
        String[][] labels = {{"Medicine", "Doctor", "Fitness"}, {"Sports", "Shopping", "Food", "Entertainment"},
                {"Investment", "Insurance", "Banking"}, {"Booking", "Planning", "Itinerary"},
                {"Deadline", "Meeting", "Training"}, {"Fees", "Taxes", "Bills"}};
        for (int i = 0; i < presets.length; i++) {
            s.findViewById(presets[i]).performClick();
            assertEquals(View.VISIBLE, s.findViewById(R.id.activity_main_rfal).getVisibility());
            assertEquals(Arrays.asList(labels[i]), menuLabels(s));
            for (int j = 0; j < labels[i].length; j++) {
                // Picking a title closes the menu, so from the second title on the preset is
                // clicked again to reopen it.
                if (j > 0) s.findViewById(presets[i]).performClick();
                // Even indexes click the label and odd ones the icon, showing that both parts of a
                // preset entry fill the title; for Health, "Medicine" is picked by label, "Doctor"
                // by icon and "Fitness" by label.
                menu(s, j % 2 == 0 ? LABEL : ICON).get(j).performClick();
                assertEquals(labels[i][j], text(s, R.id.eventTitle));
                assertEquals(View.GONE, s.findViewById(R.id.activity_main_rfal).getVisibility());
            }
        }
        // The title is not empty after the last pick ("Bills"), so the clear button shows.
        assertEquals(View.VISIBLE, s.findViewById(R.id.clear).getVisibility());
        s.findViewById(R.id.clear).performClick();
        assertEquals("", text(s, R.id.eventTitle));
        assertEquals(View.GONE, s.findViewById(R.id.clear).getVisibility());

        // seCheck shows the extra fields block on one click and hides it on the next.
        s.findViewById(R.id.seCheck).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.message_content_viewss).getVisibility());
        s.findViewById(R.id.seCheck).performClick();
        assertEquals(View.GONE, s.findViewById(R.id.message_content_viewss).getVisibility());
    }

    @Test
    public void customCategoriesAreNamedGetUpToFiveTitlesAndAreRenamedOrDeleted() {
        ActivityController<createtodo> c = screen();
        createtodo s = c.get();
        // slots, names and the preference keys "customone" to "customthree" are matched by index.
        int[] slots = {R.id.customone, R.id.customtwo, R.id.customthree};
        int[] names = {R.id.tv_customone, R.id.tv_customtwo, R.id.tv_customthree};
        for (int i = 0; i < 3; i++) {
            s.findViewById(slots[i]).performClick();
            // An empty name is refused with a toast, and dialogEnter checks that the dialog stays
            // open, so the same dialog takes the real name next.
            dialogEnter("");
            assertEquals("Enter All Fields", ShadowToast.getTextOfLatestToast());
            dialogEnter("Errands" + i);
            assertEquals("Category created successfully!", ShadowToast.getTextOfLatestToast());
            assertEquals("Errands" + i, text(s, names[i]));
            // The name is saved under "custom" plus the slot's word; slot 0 uses "customone".
            assertEquals("Errands" + i, Myfunctions.getSharedpreference(app, "custom" + new String[]{"one", "two", "three"}[i], ""));
            s.findViewById(slots[i]).performClick();
            // In a custom menu the first entry, whose label is empty, adds a title; its icon opens
            // the title dialog.
            menu(s, ICON).get(0).performClick();
            dialogEnter("Title" + i);
            s.findViewById(slots[i]).performClick();
            // The add entry's empty label comes first, followed by the stored titles.
            assertEquals(Arrays.asList("", "Title" + i), menuLabels(s));
            menu(s, LABEL).get(1).performClick();
            assertEquals("Title" + i, text(s, R.id.eventTitle));
        }
        // Four more titles on the first slot bring it to five: Title0 and More1 to More4.
        for (int t = 1; t < 5; t++) {
            s.findViewById(R.id.customone).performClick();
            menu(s, ICON).get(0).performClick();
            dialogEnter("More" + t);
        }
        s.findViewById(R.id.customone).performClick();
        // The latest dialog is remembered so the test can show that a refused sixth title opens no
        // new one.
        Dialog last = ShadowDialog.getLatestDialog();
        menu(s, ICON).get(0).performClick();
        assertEquals("Max 5 csustom titles allowed!", ShadowToast.getTextOfLatestToast());
        assertTrue(last == ShadowDialog.getLatestDialog());

        s.findViewById(R.id.customone).performClick();
        assertEquals(Arrays.asList("", "Title0", "More1", "More2", "More3", "More4"), menuLabels(s));
        // Icon 2 belongs to More1 (index 0 is the add entry, index 1 is Title0); on a stored
        // custom title the icon asks to delete it.
        menu(s, ICON).get(2).performClick();
        assertEquals("Are you sure you want to delete the custom title More1?", dialogText(R.id.tv_text));
        // In these dialogs tv_title is the confirm control, as dialogEnter also uses it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        // a preset icon after a custom menu fills the title and asks nothing
        last = ShadowDialog.getLatestDialog();
        // A preset's icon at index 1 fills "Doctor" straight away, with no dialog.
        s.findViewById(R.id.health).performClick();
        menu(s, ICON).get(1).performClick();
        assertEquals("Doctor", text(s, R.id.eventTitle));
        assertTrue(last == ShadowDialog.getLatestDialog());

        // titles and names are kept for the next screen
        c.pause().stop().destroy();
        c = screen();
        s = c.get();
        assertEquals("Errands0", text(s, R.id.tv_customone));
        s.findViewById(R.id.customone).performClick();
        assertEquals(Arrays.asList("", "Title0", "More2", "More3", "More4"), menuLabels(s));

        // editonee opens a popup menu offering Rename and Delete for the first category.
        s.findViewById(R.id.editonee).performClick();
        popupItem("Rename");
        dialogEnter("Chores");
        assertEquals("Category renamed successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("Chores", Myfunctions.getSharedpreference(app, "customone", ""));
        s.findViewById(R.id.editonee).performClick();
        popupItem("Delete");
        assertEquals("Are you sure you want to delete the category Chores?", dialogText(R.id.tv_text));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        // A deleted category's slot falls back to the label "Custom", hides its edit control and
        // has its preference emptied.
        assertEquals("Custom", text(s, R.id.tv_customone));
        assertEquals(View.GONE, s.findViewById(R.id.editonee).getVisibility());
        assertEquals("", Myfunctions.getSharedpreference(app, "customone", ""));

        // deletecustomtwo asks for the same confirmation before clearing the second category.
        s.findViewById(R.id.deletecustomtwo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        assertEquals("Custom", text(s, R.id.tv_customtwo));
        assertEquals(View.GONE, s.findViewById(R.id.edittwoo).getVisibility());
        c.pause().stop().destroy();
        // A fresh screen keeps only the third category, still named Errands2.
        s = open();
        assertEquals("Custom", text(s, R.id.tv_customone));
        assertEquals("Custom", text(s, R.id.tv_customtwo));
        assertEquals("Errands2", text(s, R.id.tv_customthree));
    }

    @Test
    public void recipientPickerReturnsContactsAndGroupsAndPreselectsThem() throws Exception {
        LoginResponseLogin a = TestSupport.loggedIn(app, "Ann");
        LoginResponseLogin d = TestSupport.user("Dan", "Member");
        // Creates the group "Team" on the server with Dan as its member (his id is sent in single
        // quotes) and keeps the returned group id.
        String group = ApiClient.getClient().insertgroupchatUsers("", "Bearer " + a.getUserid(), "", "", "Team", a.getUserid(),
                a.getUserid(), "", "'" + d.getUserid() + "'").execute().body().getValue();
        LoginResponseLogin b;
        do {  // a contact whose id holds the group id (e.g. USID12 and group 1) is not taken for the group
            b = TestSupport.user("Bea", "Recipient");
        } while (!b.getUserid().contains(group));
        contact(b);
        contact(TestSupport.user("Cid", "Other"));
        // groups() copies the server's groups into the local table the picker reads.
        groups(a);

        createtodo s = open();
        s.findViewById(R.id.eventAttendee).performClick();
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        // With nothing chosen yet, the picker is started with an empty "attatt" extra.
        assertEquals("", pick.getStringExtra("attatt"));
        CreateEventTODO picker = picker(pick);
        assertEquals(Arrays.asList("Bea Recipient", "Cid Other", "Team"), names(picker, false));
        AddReminderMainPhone rows = (AddReminderMainPhone) ((RecyclerView) picker.findViewById(R.id.genericrecyclerview)).getAdapter();
        // getAllItems holds every row, while names() reads getShownItems, the filtered view.
        assertEquals(3, rows.getAllItems().size());
        shadowOf(picker).clickMenuItem(R.id.action_search);
        // The search field sits in the separate search toolbar that the search action shows.
        SearchView search = (SearchView) ((Toolbar) picker.findViewById(R.id.searchtoolbar)).getMenu().findItem(R.id.action_filter_search).getActionView();
        search.setQuery("bea", false);
        assertEquals(Arrays.asList("Bea Recipient"), names(picker, false));
        // Position 0 of the filtered list is Bea; after the query is cleared, position 2 of the
        // full list is Team.
        tap(picker, 0);
        search.setQuery("", false);
        tap(picker, 2);
        // With a selection made, the bottom label reads "Send Reminder".
        assertEquals("Send Reminder", text(picker, R.id.text_too));
        assertEquals(Arrays.asList("Bea Recipient", "Team"), names(picker, true));
        // Filtering removed no rows, so all three are still held.
        assertEquals(3, rows.getAllItems().size());
        picker.findViewById(R.id.eMessageSendd).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result is replayed into the screen with the original request intent.
        shadowOf(s).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Chosen names are joined with a comma after each, including the last.
        assertEquals("Bea Recipient,Team,", text(s, R.id.eventAttendee));

        s.findViewById(R.id.eventAttendee).performClick();
        pick = shadowOf(s).getNextStartedActivityForResult().intent;
        // Reopening passes the chosen ids back as "attatt", the user id then the group id, and the
        // picker preselects both.
        assertEquals(b.getUserid() + "," + group, pick.getStringExtra("attatt"));
        picker = picker(pick);
        assertEquals(Arrays.asList("Bea Recipient", "Team"), names(picker, true));
        // Going back leaves the screen's recipients unchanged.
        picker.onBackPressed();
        shadowOf(s).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Bea Recipient,Team,", text(s, R.id.eventAttendee));
        // With only Bea's id, whose text contains the group id, Team must not be preselected.
        assertEquals(Arrays.asList("Bea Recipient"), names(picker(new Intent().putExtra("attatt", b.getUserid())), true));

        ((EditText) s.findViewById(R.id.eventTitle)).setText("Team lunch");
        fill(s, tomorrow(), 10, 0);
        s.findViewById(R.id.createEvent).performClick();
        // The send finishes asynchronously, so the test waits for the reminder to land in the
        // local received table.
        TestSupport.until(() -> Reminder_Recieved_Offline_model.count(Reminder_Recieved_Offline_model.class) == 1);
        String attendees = Reminder_Recieved_Offline_model.first(Reminder_Recieved_Offline_model.class).getAttenddes();
        // The group is expanded into its member, so Dan is an attendee alongside Bea.
        assertTrue(attendees, attendees.contains(b.getUserid()) && attendees.contains(d.getUserid()));
    }

    @Test
    public void sentReminderReachesTheRecipientThroughItsNotification() throws Exception {
        // Bea is created before Ann logs in; Ann is the sender.
        LoginResponseLogin b = TestSupport.user("Bea", "Recipient");
        TestSupport.loggedIn(app, "Ann");
        contact(b);
        createtodo s = open();
        s.findViewById(R.id.health).performClick();
        // Label 1 of the health menu fills the title "Doctor"; the stored category is checked as
        // Health below.
        menu(s, LABEL).get(1).performClick();
        choose(s, 0);
        s.findViewById(R.id.createEvent).performClick();
        // Sending with a title and a recipient but no date or description is refused.
        assertEquals("Please enter all values!", ShadowToast.getTextOfLatestToast());
        fill(s, tomorrow(), 14, 30);
        // seCheck reveals the location field, which is filled next.
        s.findViewById(R.id.seCheck).performClick();
        ((EditText) s.findViewById(R.id.eventLocation)).setText("Clinic");
        s.findViewById(R.id.createEvent).performClick();
        TestSupport.until(() -> "Reminder sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(s.isFinishing());
        TestSupport.until(() -> Reminder_Recieved_Offline_model.count(Reminder_Recieved_Offline_model.class) == 1);
        Reminder_Recieved_Offline_model kept = Reminder_Recieved_Offline_model.first(Reminder_Recieved_Offline_model.class);
        assertEquals("Doctor", kept.getTitle());
        assertEquals("Health", kept.getCategory());
        // The stored range starts at the picked minute and ends at its 59th second, here 14:30:00
        // to 14:30:59.
        assertEquals(day(tomorrow()) + " 14:30:00", kept.getFromdate());
        assertEquals(day(tomorrow()) + " 14:30:59", kept.getTodate());

        // Bea's phone: the push shows a notification that opens the reminder by id
        Reminder_Recieved_Offline_model.deleteAll(Reminder_Recieved_Offline_model.class);
        Myfunctions.setSharedpreference(app, "userid", b.getUserid());
        // The reminder id goes in as the second argument and ends up in the intent that the
        // notification opens.
        new NotificationHandler(app).displayNotification("Doctor", kept.getReminder_id(), "", "", "", "", "", "Ann", "", "", "", "", "New reminder");
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // The intent saved behind the notification's tap opens the detail screen.
        Intent open = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        TODODESCRIPTION td = Robolectric.buildActivity(TODODESCRIPTION.class, open).setup().get();
        TestSupport.until(() -> text(td, R.id.eventTitle).equals("Doctor"));
        assertEquals("Health", text(td, R.id.categgory));
        assertEquals("Bring the report", text(td, R.id.eventDes));
        assertEquals("Clinic", text(td, R.id.eventLocation));
        assertEquals("Ann Tester", text(td, R.id.eventsender));
        // Ann appears as organiser with the separator line; Bea, shown as "You", has no answer
        // text and no tick.
        assertEquals(Arrays.asList("Ann Tester|Organiser|line", "You|"), members(td));
        // Opening the detail screen clears the notification and marks the newly stored local copy
        // as read.
        assertEquals(0, notifications.size());
        assertEquals(Config.READ_STATE, Reminder_Recieved_Offline_model.first(Reminder_Recieved_Offline_model.class).getRead());
    }

    @Test
    public void failedSendCanBeSentAgainAndFailedLoadsStopLoading() throws Exception {
        TestSupport.loggedIn(app, "Ann");
        contact(TestSupport.user("Bea", "Recipient"));
        createtodo s = open();
        ((EditText) s.findViewById(R.id.eventTitle)).setText("Dentist");
        fill(s, tomorrow(), 11, 0);
        choose(s, 0);
        // The same send button is reused for every attempt below.
        View send = s.findViewById(R.id.createEvent);
        // the server answers HTTP 500, then not at all: the screen stays and can send again, and the
        // detail's own load ends with a message
        for (boolean down : new boolean[]{false, true}) {
            // On the first pass both endpoints answer HTTP 500; on the second the errors are off
            // and the whole backend is down.
            TestSupport.serverError("chat/insertreminders.php", !down);
            TestSupport.serverError("chat/getremindersreceivedforid.php", !down);
            TestSupport.backendDown(down);
            // Resetting the toasts stops a message from the previous pass from satisfying the
            // check below.
            ShadowToast.reset();
            try {
                send.performClick();
                // The test treats the send as finished once the button is enabled again.
                TestSupport.until(send::isEnabled);
                // A detail screen for id "1" is opened only to see its own load fail and end.
                TODODESCRIPTION td = Robolectric.buildActivity(TODODESCRIPTION.class, new Intent().putExtra("id", "1")).setup().get();
                TestSupport.until(() -> td.findViewById(R.id.loading).getVisibility() == View.GONE);
                assertEquals("Unable to reach the server", ShadowToast.getTextOfLatestToast());
            } finally {
                TestSupport.serverError("chat/insertreminders.php", false);
                TestSupport.serverError("chat/getremindersreceivedforid.php", false);
                TestSupport.backendDown(false);
            }
            // After a failure the create screen hides its spinner and stays open, so the reminder
            // can be sent again.
            assertEquals(View.GONE, s.findViewById(R.id.loading).getVisibility());
            assertFalse(s.isFinishing());
        }
        // Now only the received-reminders call fails: the send succeeds and the spinner still goes
        // away.
        TestSupport.serverError("chat/getremindersreceivedforid.php", true);
        try {
            send.performClick();
            TestSupport.until(() -> "Reminder sent successfully!".equals(ShadowToast.getTextOfLatestToast()));
            TestSupport.until(() -> s.findViewById(R.id.loading).getVisibility() == View.GONE);
        } finally {
            TestSupport.serverError("chat/getremindersreceivedforid.php", false);
        }
    }

    @Test
    public void detailShowsEachMembersAnswerFromServerAndLocalCopy() throws Exception {
        // Forces 12-hour display, since the start time is checked below as "09:05 AM".
        Config.HOUR_FORMATE_24 = false;
        LoginResponseLogin a = TestSupport.loggedIn(app, "Ann");
        List<LoginResponseLogin> m = new ArrayList<>();
        for (String n : new String[]{"Bea", "Cid", "Dan"}) m.add(TestSupport.user(n, "Member"));
        // The reminder is inserted straight through the API with the unpadded time "9:5:00", the
        // same form the create screen stores offline.
        String id = ApiClient.getClient().insertreminders("Errands", "Others", "", a.getUserid(), "Pharmacy", "Main St", "Pick up",
                m.get(0).getUserid() + "," + m.get(1).getUserid() + "," + m.get(2).getUserid(), day(tomorrow()) + " 9:5:00", day(tomorrow()) + " 9:5:59")
                .execute().body().getEventid();
        // Bea accepts and Cid rejects; Dan never answers and stays pending.
        ApiClient.getClient().reminderacceptinvitation(m.get(0).getUserid(), id, "accept").execute();
        ApiClient.getClient().reminderacceptinvitation(m.get(1).getUserid(), id, "reject").execute();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(Integer.parseInt(id),
                new android.support.v4.app.NotificationCompat.Builder(app, "mindbook").setSmallIcon(R.drawable.user).build());

        // The notification posted just above uses the reminder id as its id, so its removal shows
        // that the detail screen cancels it.
        TODODESCRIPTION td = Robolectric.buildActivity(TODODESCRIPTION.class, new Intent().putExtra("id", id)).setup().get();
        TestSupport.until(() -> text(td, R.id.eventTitle).equals("Pharmacy"));
        // The organiser, who is the logged-in user, reads "You" with a line; each invitee shows an
        // answer and a tick.
        List<String> expected = Arrays.asList("You|Organiser|line", "Bea Member|Accepted|tick", "Cid Member|Rejected|tick", "Dan Member|Pending|tick");
        // Opening by an "id" extra and by a "Property" ScheduledEvents carrying only the id must
        // give the same screen.
        for (TODODESCRIPTION shown : new TODODESCRIPTION[]{td, Robolectric.buildActivity(TODODESCRIPTION.class,
                new Intent().putExtra("Property", event(id))).setup().get()}) {
            assertEquals("Others", text(shown, R.id.categgory));
            assertEquals("Errands", text(shown, R.id.subcateggory));
            assertEquals("Pick up", text(shown, R.id.eventDes));
            // The unpadded 9:5 is shown zero-padded in 12-hour form.
            assertEquals(dmy(tomorrow()) + " 09:05 AM", text(shown, R.id.eventStart));
            // Shows 3, the number of invitees, although only one accepted, followed by a space.
            assertEquals("3 ", text(shown, R.id.acceptedcdount));
            assertEquals("You", text(shown, R.id.eventsender));
            assertEquals(expected, members(shown));
        }
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
        assertEquals(Config.READ_STATE, Reminder_Recieved_Offline_model.first(Reminder_Recieved_Offline_model.class).getRead());
    }

    @Test
    public void pastDayAndTimeAreRefusedAndOfflineSendKeepsTheLastPickedTime() throws Exception {
        LoginResponseLogin a = TestSupport.loggedIn(app, "Ann");
        LoginResponseLogin b = TestSupport.user("Bea", "Recipient");
        contact(b);
        // With no active network, creating falls back to saving the reminder locally.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        createtodo s = open();
        ((EditText) s.findViewById(R.id.eventTitle)).setText("Call the bank");
        // The time field refuses to open until a date is picked.
        s.findViewById(R.id.todate).performClick();
        assertEquals("Please provide date first", ShadowToast.getTextOfLatestToast());
        s.findViewById(R.id.fromdate).performClick();
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar today = Calendar.getInstance();
        // Past days cannot be picked: the date dialog's minimum date falls on today.
        assertEquals(day(today), new SimpleDateFormat("yyyy-MM-dd").format(date.getDatePicker().getMinDate() + 10000));
        // Confirming without changing the date keeps today, which the field shows as dd/MM/yyyy.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(dmy(today).replace('-', '/'), text(s, R.id.fromdate));
        // Midnight today has already passed, so the time is refused and the time field stays
        // empty.
        pickTime(s, 0, 0);
        assertEquals("Invalid Time!", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(s, R.id.todate));

        fill(s, tomorrow(), 18, 45);
        // Picking the date again clears the time already chosen.
        pickDate(s, tomorrow());
        assertEquals("", text(s, R.id.todate));
        pickTime(s, 9, 5);
        // The time is shown in 12-hour form with a leading space.
        assertEquals(" 09:05 AM", text(s, R.id.todate));
        choose(s, 0);
        s.findViewById(R.id.createEvent).performClick();
        // Without a network the reminder is saved instead of sent.
        assertEquals("Reminder saved successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        Reminder_Offline row = Reminder_Offline.first(Reminder_Offline.class);
        assertEquals("Call the bank", row.getEvent_title());
        assertEquals(a.getUserid(), row.getUser_id());
        assertEquals(Arrays.asList(b.getUserid()), Arrays.asList(row.getAttribute().split(",")));
        // The stored time is the last one picked, 9:05, not the earlier 18:45, and is written
        // unpadded as "9:5:00".
        assertEquals(day(tomorrow()) + " 9:5:00", row.getFrom_date());
        assertEquals(day(tomorrow()) + " 9:5:59", row.getTondatetime());
        assertEquals("Bring the report", row.getEvent_description());
        // The offline row is stored with a lock value of 0.
        assertEquals(0, row.getLocked());
    }

    // ---- screens ----

    private static createtodo open() {
        // Builds a fresh createtodo and returns only the activity.
        return screen().get();
    }

    private static ActivityController<createtodo> screen() {
        // Starts the screen with empty "att" and "name" extras; the controller is returned so
        // tests can destroy and rebuild the screen.
        return Robolectric.buildActivity(createtodo.class, new Intent().putExtra("att", "").putExtra("name", "")).setup();
    }

    /** Picks a day and time and types the description. */
    private static void fill(createtodo s, Calendar day, int hour, int minute) {
        // The date comes first, since the time field refuses to open without one.
        pickDate(s, day);
        pickTime(s, hour, minute);
        ((EditText) s.findViewById(R.id.eventDes)).setText("Bring the report");
    }

    private static void pickDate(createtodo s, Calendar day) {
        s.findViewById(R.id.fromdate).performClick();
        // Idling lets the click's dialog show before it is read as the latest dialog.
        idle();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so no month offset is needed.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void pickTime(createtodo s, int hour, int minute) {
        s.findViewById(R.id.todate).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // hour runs from 0 to 23; the screen shows it in 12-hour form, so 9 and 5 become " 09:05
        // AM".
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Chooses the n-th row in the recipient picker and sends it back. */
    private static void choose(createtodo s, int n) {
        s.findViewById(R.id.eventAttendee).performClick();
        // The picker's request is read from the screen's shadow so its result can be replayed by
        // hand.
        Intent pick = shadowOf(s).getNextStartedActivityForResult().intent;
        CreateEventTODO picker = picker(pick);
        tap(picker, n);
        picker.findViewById(R.id.eMessageSendd).performClick();
        shadowOf(s).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static CreateEventTODO picker(Intent pick) {
        CreateEventTODO picker = Robolectric.buildActivity(CreateEventTODO.class, pick).setup().get();
        // The picker's list is filled asynchronously, so this waits until an adapter is set.
        TestSupport.until(() -> ((RecyclerView) picker.findViewById(R.id.genericrecyclerview)).getAdapter() != null);
        return picker;
    }

    /** Names in the picker's list (or only the selected ones). */
    private static List<String> names(CreateEventTODO picker, boolean selected) {
        List<String> out = new ArrayList<>();
        for (ForwardMessageResponse r : ((AddReminderMainPhone) ((RecyclerView) picker.findViewById(R.id.genericrecyclerview)).getAdapter()).getShownItems()) {
            // When selected is false every shown row is listed in display order; when it is true,
            // only the selected rows are.
            if (!selected || r.isSelected()) out.add(r.getName());
        }
        return out;
    }

    /** A finger tap on the n-th row of the picker's list. */
    private static void tap(CreateEventTODO picker, int n) {
        RecyclerView list = picker.findViewById(R.id.genericrecyclerview);
        // Laying the list out at a fixed 1000 by 2000 makes the layout manager create child views;
        // without them findViewByPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        Screen.tap(list, list.getLayoutManager().findViewByPosition(n), 0);
        idle();
    }

    /** Views with the given id in the open floating label menu, in menu order. */
    private static List<View> menu(Activity a, int id) {
        // Views are matched by id in a depth-first walk of the menu's view tree, so the list
        // follows the tree's order.
        return find(a.findViewById(R.id.activity_main_rfal), v -> v.getId() == id, new ArrayList<>());
    }

    private static List<String> menuLabels(Activity a) {
        List<String> out = new ArrayList<>();
        for (View v : menu(a, LABEL)) out.add(((TextView) v).getText().toString());
        return out;
    }

    private static List<View> find(View v, Predicate<View> match, List<View> out) {
        if (match.test(v)) out.add(v);
        // Pre-order recursion: a parent is added before its children.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), match, out);
        return out;
    }

    /** Types into the open name/title dialog and confirms. */
    private static void dialogEnter(String value) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_title)).setText(value);
        d.findViewById(R.id.tv_title).performClick();
        // The dialog stays open only for an empty value, which the screen refuses; any other value
        // must close it.
        assertEquals(value.isEmpty(), d.isShowing());
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /** Clicks the item with this title in the popup menu on screen. */
    private static void popupItem(String title) {
        // The latest popup window comes from the application's shadow; its first ListView holds
        // the menu items.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) find(popup, v -> v instanceof ListView, new ArrayList<>()).get(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item whose text equals the title is clicked, with no item view passed.
            if (list.getAdapter().getItem(i).toString().equals(title)) list.performItemClick(null, i, i);
        }
        idle();
    }

    /** Rows of the detail screen's member list, "name|answer[|tick][|line]", bound into one reused row as on scrolling. */
    private static List<String> members(TODODESCRIPTION td) {
        RecyclerView list = td.findViewById(R.id.recyclerview);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder of view type 0 is reused for every position, so any field a row fails to
        // reset carries into the next row's text.
        RecyclerView.ViewHolder h = adapter.createViewHolder(list, 0);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            adapter.bindViewHolder(h, i);
            // Each row reads as the trimmed name, then the answer, then "|tick" and "|line" only
            // when those views are visible.
            out.add(((TextView) h.itemView.findViewById(R.id.tv_contact_name)).getText().toString().trim() + "|"
                    + ((TextView) h.itemView.findViewById(R.id.description)).getText()
                    + (h.itemView.findViewById(R.id.senttick).getVisibility() == View.VISIBLE ? "|tick" : "")
                    + (h.itemView.findViewById(R.id.viewseperator).getVisibility() == View.VISIBLE ? "|line" : ""));
        }
        return out;
    }

    private static void idle() {
        // Runs the main-looper tasks due within the next second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    // ---- data ----

    /** The user's groups on this phone, as the contacts tab stores them from the server. */
    private static void groups(LoginResponseLogin u) throws Exception {
        // Each server group becomes a local row holding its name as the first name, its member
        // list and its group id.
        for (GroupChatMemberResponse.chatmemberlist g : ApiClient.getClient().GetGroupChatMembers(u.getUserid()).execute().body().getChatmemberlistList()) {
            Group_ContactList row = new Group_ContactList();
            row.setFirstname(g.getGroup_name());
            row.setChatmembers(g.getChat_members());
            row.setGroup_id(g.getGroup_id());
            row.save();
        }
    }

    private static ScheduledEvents event(String id) {
        ScheduledEvents e = new ScheduledEvents();
        // Only the id is set; the detail screen is expected to fill in everything else itself.
        e.setEventId(id);
        return e;
    }

    private static Calendar tomorrow() {
        Calendar c = Calendar.getInstance();
        // Calendar rolls over past the end of a month, so the last day of a month becomes the
        // first of the next.
        c.add(Calendar.DAY_OF_MONTH, 1);
        return c;
    }

    private static String day(Calendar c) {
        // Zero-padded year-month-day, the form the stored from and to dates use.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String dmy(Calendar c) {
        // Zero-padded day-month-year, the form the detail screen's start field uses; the create
        // screen's date field shows the same order with slashes.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }
}
