/*
 * Robolectric tests that drive the app's reminder screens against the backend reached through
 * ApiClient. Each test creates reminders through the API with send and answer, or stores rows
 * directly with stored and keep. It then starts MainActivity or a reminder screen and waits until
 * the local Reminder_Recieved_Offline_model store or a shown list reaches the expected state.
 * Lists are read back as "|"-joined view texts through read and its wrappers. The date helpers
 * work in the default time zone, so awayFromMidnight has to run before any date is computed;
 * zoneBack puts the zone back after each test. The ids map ties each sent title to its server
 * event id for the later answer and server calls.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.ICON;
import static com.cymero.mindbook.Screen.LABEL;
import static com.cymero.mindbook.Screen.bound;
import static com.cymero.mindbook.Screen.pickDate;
import static com.cymero.mindbook.Screen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.ReminderCategoryActivity;
import com.cymero.mindbook.activity.ReminderDetailActivity;
import com.cymero.mindbook.activity.ReminderFilter;
import com.cymero.mindbook.activity.RemindersTodayUpComingHistoryActivity;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.fragment.RemiderFragment;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** Viewing and answering reminders: home tab, reminders tab, day detail, category screen, whole lists and the filter. */
@RunWith(RobolectricTestRunner.class)
public class ReminderViewsTest {
    /**
     * The Robolectric application context, used both to build screens and as the context passed to
     * Myfunctions and LocalBroadcastManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Ann is the logged-in user whose screens are read; Bea is a stored contact who sends most
     * reminders.
     */
    private LoginResponseLogin ann, bea;
    /**
     * Title to server event id, filled by send; answer and server look reminders up by title here,
     * so each title is used once per test.
     */
    private final Map<String, String> ids = new HashMap<>();
    /**
     * Read when the instance is built, which JUnit does once per test, so zoneBack can undo the
     * change made by awayFromMidnight.
     */
    private final TimeZone zone = TimeZone.getDefault();
    /** When Pills, the reminder due in half an hour, is due. */
    private String pillsAt;

    @Before
    public void users() throws Exception {
        // screens that earlier tests left open keep their push receivers in the one LocalBroadcastManager; a new one
        // keeps this test's pushes from starting their syncs, whose answers would land in this test's store
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        // The static singleton field is private, so it is opened by reflection; setting it to null
        // makes the next getInstance build a new manager.
        instance.setAccessible(true);
        instance.set(null, null);
        // Ann is logged in first, and her mail id is then stored under "mailid" for code that
        // reads it from shared preferences.
        ann = TestSupport.loggedIn(app, "Ann");
        Myfunctions.setSharedpreference(app, "mailid", ann.getMailid());
        bea = TestSupport.user("Bea", "Sender");
        TestSupport.contact(bea);
    }

    /** Bea's reminders to Ann and Ann's own, on five days and four categories. */
    private void reminders() throws Exception {
        // Must run before any in or at call: at 23:45, in(30) would fall on tomorrow and move
        // Pills from Today to Upcoming.
        awayFromMidnight();
        String a = ann.getUserid(), b = bea.getUserid();
        // Kept so the today-detail test can format the exact time it expects for Pills.
        pillsAt = in(30);
        // Eight reminders. Ann receives seven of them; Report goes only to Bea, and Gym goes to
        // both because attendees are a comma-separated id list.
        send(bea, a, "health", "Pills", pillsAt);
        send(bea, a, "health", "Call", in(-30));
        send(bea, a, "finance", "Tax", at(-1, "10:00"));
        send(bea, a, "work", "Standup", at(1, "09:00"));
        send(bea, a, "health", "Lunch", at(1, "12:30"));
        send(ann, b, "work", "Report", at(1, "11:00"));
        send(bea, a, "health", "Dentist", at(2, "10:00"));
        send(ann, a + "," + b, "lifestyle", "Gym", at(3, "07:00"));
    }

    // ---- 1. home tab ----

    @Test
    public void homeTabShowsUnreadBadgesAndTheAcceptedUpcomingAndOpensItsScreens() throws Exception {
        // Answers are given on the server before MainActivity starts, so its first sync already
        // stores them as accepted.
        reminders();
        answer(ann, "Standup", "accept");
        answer(ann, "Gym", "accept");
        answer(ann, "Tax", "accept");
        keep(stored(bea.getUserid(), ann.getUserid(), "travel", day(2), 0), "Trip", "[]"); // a from-date without its time
        // Nine stored rows: the eight sent reminders plus the locally kept Trip.
        MainActivity main = main(9);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; position 0
        // is the Home page.
        View home = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainpager + ":0").getView();
        // Badges in order health, others, finance, travel, payments, work, lifestyle; an empty
        // string means the badge is hidden.
        assertEquals(Arrays.asList("4", "", "1", "", "", "1", "1"), Arrays.asList(badge(home, R.id.health_count), badge(home, R.id.others_count),
                badge(home, R.id.finance_count), badge(home, R.id.travel_count), badge(home, R.id.payments_count), badge(home, R.id.work_count),
                badge(home, R.id.lifestyle_count)));
        RecyclerView top = home.findViewById(R.id.rvtop_reminder);
        // Only accepted reminders still ahead are listed: Standup tomorrow and Gym in three days,
        // the latter shown with sender "You" because Ann sent it. Tax was accepted but lies
        // yesterday.
        assertEquals(Arrays.asList("Standup|Bea Sender|" + dmy(1) + "|09:00 AM", "Gym|You|" + dmy(3) + "|07:00 AM"), topRows(top));

        top.getChildAt(1).findViewById(R.id.eventTitle).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(TODODESCRIPTION.class.getName(), detail.getComponent().getClassName());
        assertEquals(ids.get("Gym"), ((ScheduledEvents) detail.getParcelableExtra("Property")).getEventId());

        // accepted elsewhere: expanding the list syncs, and the sync reloads it
        answer(ann, "Dentist", "accept");
        // The first click collapses the list and the second expands it again, which is what starts
        // the sync.
        home.findViewById(R.id.rlreminder_count_layout).performClick();
        assertEquals(View.GONE, top.getVisibility());
        home.findViewById(R.id.rlreminder_count_layout).performClick();
        assertEquals(View.VISIBLE, top.getVisibility());
        TestSupport.until(() -> Config.DO_NOT_SHOW_TO_ACCEPT.equals(local("Dentist").getAcceptedreminder()));
        // Rows are in date order: Standup (day 1), Dentist (day 2), Gym (day 3).
        assertEquals(Arrays.asList("Standup", "Dentist", "Gym"), titles(top));

        // Eight tiles; both the Others tile and the generic category tile open the category
        // "Others".
        int[] tiles = {R.id.health, R.id.lifestyle, R.id.finance, R.id.travel, R.id.payment, R.id.work, R.id.others, R.id.category};
        List<String> opened = new ArrayList<>();
        for (int tile : tiles) {
            home.findViewById(tile).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(ReminderCategoryActivity.class.getName(), next.getComponent().getClassName());
            opened.add(next.getStringExtra("category"));
        }
        assertEquals(Arrays.asList("health", "lifestyle", "finance", "travel", "payment", "work", "Others", "Others"), opened);

        Class<?>[] screens = {NewConversation.class, createtodo.class};
        // Two menu items, each clicked once by its label and once by its icon, so the floating
        // button is opened four times. Both screens get empty "att" and "name" extras.
        for (int item = 0; item < 2; item++) {
            for (int part : new int[]{LABEL, ICON}) {
                home.findViewById(R.id.activity_main_rfab).performClick();
                find(home, part).get(item).performClick();
                Intent next = shadowOf(main).getNextStartedActivity();
                assertEquals(screens[item].getName(), next.getComponent().getClassName());
                assertEquals("", next.getStringExtra("att"));
                assertEquals("", next.getStringExtra("name"));
            }
        }

        // on the Contacts tab the Home tab's view is gone, and with it its reload every minute
        ((ViewPager) main.findViewById(R.id.mainpager)).setCurrentItem(3, false);
        // Idling runs every task already due, so the last task still scheduled must be less than
        // 30 seconds away; a pending one-minute Home reload would fail this.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() < SystemClock.uptimeMillis() + 30000);
    }

    // ---- 2. reminders tab ----

    @Test
    public void remindersTabCountsAndListsDaysFromTheCacheThenTheServer() throws Exception {
        reminders();
        MainActivity main = main(8);
        ViewPager tabsPager = main.findViewById(R.id.mainpager);
        // Position 2 is the Reminders tab; its page fragment is found by the same switcher tag as
        // Home.
        tabsPager.setCurrentItem(2, false);
        Fragment rf = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainpager + ":2");
        TabLayout tabs = rf.getView().findViewById(R.id.tab_layout_notify);
        // Counts cover reminders received by Ann: Today 1 (Pills), Upcoming 4 (Standup, Lunch,
        // Dentist, Gym), History 2 (Call, half an hour past, and Tax).
        assertEquals(Arrays.asList("Today 1", "Upcoming 4", "History 2"), tabCounts(tabs));
        TestSupport.until(() -> days(page(rf, 0)).equals(Arrays.asList(dmy(0) + "|1|0|1")));
        // Day rows read date|received|sent|unread. Day 1 has Standup and Lunch received and Report
        // sent, so "2|1|2"; day 3's Gym counts as both received and sent.
        List<String> upcoming = Arrays.asList(dmy(1) + "|2|1|2", dmy(2) + "|1|0|1", dmy(3) + "|1|1|1");
        tabs.getTabAt(1).select();
        TestSupport.until(() -> days(page(rf, 1)).equals(upcoming));
        tabs.getTabAt(2).select();
        TestSupport.until(() -> days(page(rf, 2)).equals(Arrays.asList(dmy(0) + "|1|0|!", dmy(-1) + "|1|0|!")));

        // a push reloads: the cached days show at once, the server's answer then adds the new day
        send(bea, ann.getUserid(), "travel", "Flight", at(4, "06:00"));
        // The sync variant delivers on this thread before returning, so the assertion that follows
        // sees the cached days before the server's answer adds day 4.
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("pushNotification"));
        assertEquals(upcoming, days(page(rf, 1)));
        TestSupport.until(() -> days(page(rf, 1)).size() == 4);

        // The second upcoming row is day 2; its detail intent carries the date as yyyy-MM-dd,
        // category "all" and the Upcoming screen code.
        page(rf, 1).getChildAt(1).findViewById(R.id.calenderLayout).performClick();
        Intent day = shadowOf(main).getNextStartedActivity();
        assertEquals(ReminderDetailActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(day(2), day.getStringExtra("date"));
        assertEquals("all", day.getStringExtra("category"));
        assertEquals(Config.SCREEN_UPCOMING, day.getIntExtra("valpostion", -1));

        // after the reminders sync, Upcoming reloads when it is opened again
        send(bea, ann.getUserid(), "payment", "Rent", at(5, "08:00"));
        // Rent is fetched by MainActivity's own reminder sync; the test waits until it is stored
        // before selecting the tab, which then shows days 1 to 5.
        main.getreminders();
        TestSupport.until(() -> Reminder_Recieved_Offline_model.find(Reminder_Recieved_Offline_model.class, "TITLE = ?", "Rent").size() == 1);
        tabs.getTabAt(1).select();
        TestSupport.until(() -> days(page(rf, 1)).size() == 5);
        tabs.getTabAt(2).select();

        // back on the tab after another one, its open page shows again
        tabsPager.setCurrentItem(0, false);
        tabsPager.setCurrentItem(2, false);
        // The fragment is looked up again after leaving the tab, since the pager may have rebuilt
        // the page.
        Fragment again = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainpager + ":2");
        TestSupport.until(() -> days(page(again, 2)).equals(Arrays.asList(dmy(0) + "|1|0|!", dmy(-1) + "|1|0|!")));
    }

    @Test
    public void aRemindersTabMadeForOneCategoryCountsItAndHoldsOneReceiver() throws Exception {
        awayFromMidnight();
        // Only the health reminder should count: the work one is excluded by the fragment's
        // category.
        stored(bea.getUserid(), ann.getUserid(), "health", in(30), 0).save();
        stored(bea.getUserid(), ann.getUserid(), "work", in(40), 0).save();
        // Taken before the fragment exists, so the assertion at the end isolates the receivers the
        // fragment adds.
        int receivers = pushReceivers();
        // hosted by a screen with no receivers of its own, outside any window, so its pages are not made
        ActivityController<ReminderFilter> host = Robolectric.buildActivity(ReminderFilter.class).setup();
        Fragment health = RemiderFragment.newInstance("", "0", "health");
        host.get().getSupportFragmentManager().beginTransaction().add(health, "reminders").commitNow();
        TabLayout tabs = health.getView().findViewById(R.id.tab_layout_notify);
        tabs.getTabAt(2).select();
        // Only Today shows a count, 1 for the health reminder; the other tabs' count views are
        // hidden.
        assertEquals(Arrays.asList("Today 1", "Upcoming", "History"), tabCounts(tabs));
        // left and shown again twice, it listens to pushes once
        host.pause().resume().pause().resume();
        assertEquals(receivers + 1, pushReceivers());
    }

    // ---- 3. day detail ----

    @Test
    public void dayDetailListsSearchesAndAnswersWithACalendarEvent() throws Exception {
        reminders();
        main(8);
        // Report, sent by Ann, as if to an id that starts with Ann's: only in the Sent tab
        Reminder_Recieved_Offline_model report = local("Report");
        // The stored attendee id only starts with Ann's id, so Report must not match Ann as a
        // recipient.
        report.setAttenddes(ann.getUserid() + "0");
        report.save();
        ReminderDetailActivity d = detail(day(1), "all", Config.SCREEN_UPCOMING);
        // Tab 0 lists the day's received reminders in time order, with the sender's full name.
        assertEquals(Arrays.asList("Standup|Sender: Bea Sender|09:00 AM", "Lunch|Sender: Bea Sender|12:30 PM"), rows(list(d, 0)));
        TabLayout tabs = d.findViewById(R.id.tab_layout_notify);
        tabs.getTabAt(1).select();
        assertEquals(Arrays.asList("Report|Recipient: Bea Sender|11:00 AM"), rows(list(d, 1)));

        tabs.getTabAt(0).select();
        d.findViewById(R.id.lo).performClick();
        ((EditText) d.findViewById(R.id.edt_search)).setText("LUN");
        // The search is case-insensitive ("LUN" finds Lunch), and its results go to a separate
        // list for the received tab.
        assertEquals(Arrays.asList("Lunch|Sender: Bea Sender|12:30 PM"), rows(d.findViewById(R.id.recyclerviewchatreciever)));
        d.findViewById(R.id.iv_back_search).performClick();
        assertEquals(View.GONE, d.findViewById(R.id.ll_search).getVisibility());
        assertEquals(2, rows(list(d, 0)).size());
        tabs.getTabAt(1).select();
        d.findViewById(R.id.lo).performClick();
        ((EditText) d.findViewById(R.id.edt_search)).setText("bea");
        // "bea" is not in the title "Report", so the sent-tab search also matches the recipient's
        // name.
        assertEquals(Arrays.asList("Report|Recipient: Bea Sender|11:00 AM"), rows(d.findViewById(R.id.recyclerviewchat)));
        ((EditText) d.findViewById(R.id.edt_search)).setText("lunch");
        assertEquals(0, rows(d.findViewById(R.id.recyclerviewchat)).size());
        // With the search open, Back closes it and shows the tabs again instead of finishing the
        // screen.
        d.onBackPressed();
        assertEquals(View.VISIBLE, d.findViewById(R.id.tabview).getVisibility());
        assertTrue(!d.isFinishing());

        tabs.getTabAt(0).select();
        View standup = list(d, 0).getChildAt(0);
        assertEquals(View.VISIBLE, standup.findViewById(R.id.accept).getVisibility());
        // a server error answers the first try
        TestSupport.serverError("chat/reminderacceptinvitation.php", true);
        try {
            standup.findViewById(R.id.accept).performClick();
            // Waits for the logged 500 response of the accept call, so the failed first try is
            // complete before the retry.
            TestSupport.until(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("<-- 500") && l.msg.contains("reminderacceptinvitation")));
        } finally {
            TestSupport.serverError("chat/reminderacceptinvitation.php", false);
        }
        standup.findViewById(R.id.accept).performClick();
        TestSupport.until(() -> "Accepted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        Reminder_Recieved_Offline_model saved = local("Standup");
        // A successful accept marks the stored row both as accepted and as read.
        assertEquals(Config.DO_NOT_SHOW_TO_ACCEPT, saved.getAcceptedreminder());
        assertEquals(Config.READ_STATE, saved.getRead());
        assertEquals("accepted", server("Standup").getStatus());
        // The row is re-read through bound, because the adapter rebinds after the answer and the
        // old child may be stale.
        View accepted = bound(list(d, 0), 0);
        assertEquals(View.INVISIBLE, accepted.findViewById(R.id.accept).getVisibility());
        assertEquals(View.VISIBLE, accepted.findViewById(R.id.reject).getVisibility());
        // Accepting also inserts a calendar event, built from the reminder: location "Here" from
        // send, a start of tomorrow 09:00, and guests Bea then Ann.
        TestSupport.until(() -> event("Standup") != null);
        Event e = event("Standup");
        assertEquals("Here", e.getLocation());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(at(1, "09:00")).getTime(), e.getStart().getDateTime().getValue());
        List<String> guests = new ArrayList<>();
        for (EventAttendee g : e.getAttendees()) guests.add(g.getEmail());
        assertEquals(Arrays.asList(bea.getMailid(), ann.getMailid()), guests);

        // Child 1 is Lunch. Rejecting stores the rejection, creates no calendar event, and keeps
        // the accept button visible.
        list(d, 0).getChildAt(1).findViewById(R.id.reject).performClick();
        TestSupport.until(() -> "Rejected Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Config.DO_NOT_SHOW_TO_ACCEPT, local("Lunch").getRejectedreminder());
        assertEquals("rejected", server("Lunch").getStatus());
        assertNull(event("Lunch"));
        assertEquals(View.VISIBLE, bound(list(d, 0), 1).findViewById(R.id.accept).getVisibility());
    }

    // ---- 4. category screen, whole lists and the filter ----

    @Test
    @SuppressWarnings("unchecked")
    public void categoryPagesStepBackAndTheWholeListsLeadToTheFilter() throws Exception {
        reminders();
        // Early is sent at midnight today, so it is already past; Bea accepts Report so the
        // filtered list can show "Accepted".
        send(ann, bea.getUserid(), "work", "Early", at(0, "00:00"));
        answer(bea, "Report", "accept");
        // Nine stored rows: the eight from reminders plus Early.
        main(9);
        ReminderCategoryActivity cat = category("health");
        assertEquals("Health Reminders", ((TextView) cat.findViewById(R.id.oaverflowIconn)).getText().toString());
        // Opening a category screen sets this static MainActivity flag.
        assertTrue(MainActivity.movedtocategory);
        TabLayout tabs = cat.findViewById(R.id.tab_layout_notify);
        // Only health reminders received by Ann count: Today Pills, Upcoming Lunch and Dentist,
        // History Call.
        assertEquals(Arrays.asList("Today 1", "Upcoming 2", "History 1"), tabCounts(tabs));
        TestSupport.until(() -> days(page(cat, 0)).equals(Arrays.asList(dmy(0) + "|1|0|1")));
        tabs.getTabAt(2).select();
        TestSupport.until(() -> days(page(cat, 2)).equals(Arrays.asList(dmy(0) + "|1|0|!")));
        tabs.getTabAt(1).select();
        TestSupport.until(() -> days(page(cat, 1)).equals(Arrays.asList(dmy(1) + "|1|0|1", dmy(2) + "|1|0|1")));
        page(cat, 1).getChildAt(0).findViewById(R.id.calenderLayout).performClick();
        Intent day = shadowOf(cat).getNextStartedActivity();
        assertEquals("health", day.getStringExtra("category"));
        // Standup shares the day but is work, so the health-filtered detail shows Lunch alone.
        assertEquals(Arrays.asList("Lunch|Sender: Bea Sender|12:30 PM"), rows(list(detail(day.getStringExtra("date"), "health", Config.SCREEN_UPCOMING), 0)));

        // the open Upcoming tab shows the whole list; its filter opens ReminderFilter
        tabs.getTabAt(1).select();
        Intent whole = shadowOf(cat).getNextStartedActivity();
        assertEquals("UpComing", whole.getStringExtra("type"));
        assertEquals(day(1), whole.getStringExtra("date"));
        assertEquals("health", whole.getStringExtra("category"));
        RemindersTodayUpComingHistoryActivity all = Robolectric.buildActivity(RemindersTodayUpComingHistoryActivity.class, whole).setup().get();
        TestSupport.until(() -> days(all.findViewById(R.id.recyclerview)).equals(Arrays.asList(dmy(1) + "|1|0|1", dmy(2) + "|1|0|1")));

        all.findViewById(R.id.lo).performClick();
        android.app.Dialog filter = ShadowDialog.getLatestDialog();
        // Saving with no dates picked only shows a toast; from tomorrow to today is refused next.
        filter.findViewById(R.id.tv_dialog_save).performClick();
        assertEquals("Enter all Fields", ShadowToast.getTextOfLatestToast());
        pickDate(filter, R.id.fromdate, 1);
        pickDate(filter, R.id.todate, 0);
        filter.findViewById(R.id.tv_dialog_save).performClick();
        assertEquals("To Date Should be less than From date ", ShadowToast.getTextOfLatestToast());
        pickDate(filter, R.id.fromdate, 0);
        pickDate(filter, R.id.todate, 2);
        // textdesc selects descending order, sent as type "DESC"; the dates are widened to the
        // start and end of their days.
        filter.findViewById(R.id.textdesc).performClick();
        filter.findViewById(R.id.tv_dialog_save).performClick();
        Intent range = shadowOf(all).getNextStartedActivity();
        assertEquals(day(0) + " 00:00:00", range.getStringExtra("fromdate"));
        assertEquals(day(2) + " 23:59:59", range.getStringExtra("todate"));
        assertEquals("DESC", range.getStringExtra("type"));
        ReminderFilter found = Robolectric.buildActivity(ReminderFilter.class, range).setup().get();
        RecyclerView shown = found.findViewById(R.id.recyclerview);
        // Descending by start across all categories and both directions within today to day 2:
        // Dentist 10:00, Lunch 12:30, Report 11:00, Standup 09:00 (day 1), then Pills, Call and
        // Early today. Gym and Tax fall outside the range.
        assertEquals(Arrays.asList("Dentist", "Lunch", "Report", "Standup", "Pills", "Call", "Early"), titles(shown));
        assertEquals("Report|Recipient: Bea Sender|11:00 AM", rows(shown).get(2));
        // one row bound to the answered Report, then to Early, which has no answer, then to Dentist, received
        RecyclerView.Adapter<RecyclerView.ViewHolder> rowAdapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) shown.getAdapter();
        // One holder is rebound to several positions to check that each bind sets the status views
        // anew rather than keeping the previous row's state.
        RecyclerView.ViewHolder row = rowAdapter.createViewHolder(shown, rowAdapter.getItemViewType(2));
        rowAdapter.bindViewHolder(row, 2);
        assertEquals("Accepted", text(row.itemView, R.id.acceptstat));
        rowAdapter.bindViewHolder(row, 6);
        assertEquals("Pending", text(row.itemView, R.id.acceptstat));
        assertEquals(R.drawable.pendingdes, shadowOf(((ImageView) row.itemView.findViewById(R.id.pendingstatus)).getDrawable()).getCreatedFromResId());
        rowAdapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.acceptlay).getVisibility());
        found.findViewById(R.id.lo).performClick();
        ((EditText) found.findViewById(R.id.edt_search)).setText("den");
        assertEquals(Arrays.asList("Dentist"), titles(shown));
        // Closing the search brings back all seven rows.
        found.findViewById(R.id.iv_close).performClick();
        assertEquals(7, titles(shown).size());
        found.onBackPressed();
        assertEquals(View.GONE, found.findViewById(R.id.ll_search).getVisibility());
        assertTrue(!found.isFinishing());
        // Row 1 is Lunch.
        bound(shown, 1).findViewById(R.id.reject).performClick();
        TestSupport.until(() -> "Rejected Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Config.DO_NOT_SHOW_TO_ACCEPT, local("Lunch").getRejectedreminder());
        assertEquals("rejected", server("Lunch").getStatus());

        tabs.getTabAt(2).select();
        // The first select switches to History and the second, on the now open tab, starts the
        // whole History list.
        tabs.getTabAt(2).select();
        Intent history = shadowOf(cat).getNextStartedActivity();
        assertEquals("History", history.getStringExtra("type"));
        RemindersTodayUpComingHistoryActivity past = Robolectric.buildActivity(RemindersTodayUpComingHistoryActivity.class, history).setup().get();
        TestSupport.until(() -> days(past.findViewById(R.id.recyclerview)).equals(Arrays.asList(dmy(0) + "|1|0|!")));
        bound(past.findViewById(R.id.recyclerview), 0).findViewById(R.id.calenderLayout).performClick();
        Intent pastDay = shadowOf(past).getNextStartedActivity();
        // A past day opens the detail with the History screen code and keeps the category.
        assertEquals(Arrays.asList(day(0), "health", "" + Config.SCREEN_HISTORY),
                Arrays.asList(pastDay.getStringExtra("date"), pastDay.getStringExtra("category"), "" + pastDay.getIntExtra("valpostion", -1)));

        // Back steps through the pages before leaving
        ViewPager pages = cat.findViewById(R.id.pager);
        // After the History steps the pager is on page 2; Back moves one page left, and only Back
        // on page 0 finishes the screen.
        cat.onBackPressed();
        assertEquals(1, pages.getCurrentItem());
        cat.findViewById(R.id.img).performClick();
        assertEquals(0, pages.getCurrentItem());
        cat.onBackPressed();
        assertTrue(cat.isFinishing());
    }

    // ---- rules ----

    @Test
    public void todayUpcomingAndHistoryWindowsAndTheUnreadCounts() throws Exception {
        // The reminders below are one to three minutes from now and must stay on today's date.
        awayFromMidnight();
        String me = ann.getUserid(), other = bea.getUserid();
        List<Reminder_Recieved_Offline_model> list = Arrays.asList(
                stored(other, me, "health", in(-1), 0), stored(other, me, "health", in(1), 0), stored(other, me, "work", at(1, "00:00"), 0),
                stored(other, me, "work", at(-3, "08:00"), 0), stored(other, me, "health", in(2), Config.READ_STATE),
                stored(me, other, "health", in(3), 0), stored(me, other + "," + me, "health", at(5, "08:00"), 0));
        // The three-days-ago work reminder gets an empty sender name. This makes the "work"
        // history count hidden and leaves the "all" history count at 1.
        list.get(3).setSendername("");
        TextView tv = new TextView(app);
        // Counts are unread reminders received by "me": today only in(1) counts (in(2) is read,
        // in(3) was sent by me); upcoming counts tomorrow's work one and the day-5 one whose
        // attendees include me.
        Myfunctions.gettoday_count(tv, "all", list, me);
        assertEquals("1", tv.getText().toString());
        Myfunctions.getupcoming_count(tv, "", list, me);
        assertEquals("2", tv.getText().toString());
        Myfunctions.getupcoming_count(tv, "work", list, me);
        assertEquals("1", tv.getText().toString());
        Myfunctions.getHistory_count(tv, "all", list, me);
        assertEquals("1", tv.getText().toString());
        assertEquals(View.VISIBLE, tv.getVisibility());
        Myfunctions.getHistory_count(tv, "work", list, me);
        assertEquals(View.GONE, tv.getVisibility());
        // getcount_bycategory takes no list and reads the store, so the rows are saved first.
        for (Reminder_Recieved_Offline_model r : list) r.save();
        Myfunctions.getcount_bycategory(tv, "Health", me);
        assertEquals("3", tv.getText().toString());
        Myfunctions.getcount_bycategory_date(tv, "all", day(0), list, Config.SCREEN_TODAY, me);
        assertEquals("1", tv.getText().toString());
        Myfunctions.getcount_bycategory_date(tv, "all", day(0), list, Config.SCREEN_HISTORY, me);
        assertEquals("1", tv.getText().toString());
    }

    @Test
    public void todaysDetailShowsTheRestOfTheDayAndItsHistoryTheEarlierPartClosed() throws Exception {
        reminders();
        main(8);
        // Converts the stored 24-hour time into the 12-hour form the rows show.
        String pills = new SimpleDateFormat("hh:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pillsAt));
        assertEquals(Arrays.asList("Pills|Sender: Bea Sender|" + pills), rows(list(detail(day(0), "all", Config.SCREEN_TODAY), 0)));
        // Today's history holds Call, due half an hour ago, and hides its klkl view.
        View call = list(detail(day(0), "all", Config.SCREEN_HISTORY), 0).getChildAt(0);
        assertEquals("Call", ((TextView) call.findViewById(R.id.eventTitle)).getText().toString());
        assertEquals(View.GONE, call.findViewById(R.id.klkl).getVisibility());
        assertEquals(1, rows(list(detail(day(-1), "all", Config.SCREEN_HISTORY), 0)).size());
        // Yesterday holds only Tax, which is finance, so the health filter leaves the list empty.
        assertEquals(0, rows(list(detail(day(-1), "health", Config.SCREEN_HISTORY), 0)).size());
    }

    @Test
    public void dayDetailShowsStoredRemindersWithoutAttendeesOrAnswersAlsoWhenRecreated() throws Exception {
        awayFromMidnight();
        String b = bea.getUserid();
        // Rows with null attendees and an empty members list, as a sync could leave them. The one
        // with an empty from-date must be skipped rather than stop the screen.
        keep(stored(b, null, "health", at(1, "16:30"), 0), "Later", "[]");
        keep(stored(b, null, "health", in(30), 0), "Soon", "[]");
        keep(stored(b, null, "health", "", 0), "Undated", "[]"); // a from-date that does not parse
        Intent i = new Intent(app, ReminderDetailActivity.class).putExtra("date", day(1)).putExtra("category", "all").putExtra("valpostion", Config.SCREEN_UPCOMING);
        // recreate() rebuilds the activity, so the assertions run on the second instance.
        ReminderDetailActivity d = Robolectric.buildActivity(ReminderDetailActivity.class, i).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Later|Sender: Bea Sender|04:30 PM"), rows(list(d, 0)));
        list(d, 0).getChildAt(0).findViewById(R.id.calenderLayout).performClick();
        // The detail parcel carries the start as dd-MM-yyyy with a 12-hour time.
        assertEquals(dmy(1) + " 04:30 PM", ((ScheduledEvents) shadowOf(d).getNextStartedActivity().getParcelableExtra("Property")).getStartDate());
        assertEquals(Arrays.asList("Soon"), titles(list(detail(day(0), "all", Config.SCREEN_TODAY), 0)));
    }

    @Test
    public void eachCategoryKeepsItsOwnCachedDays() throws Exception {
        send(bea, ann.getUserid(), "finance", "Loan", at(2, "10:00"));
        send(bea, ann.getUserid(), "lifestyle", "Yoga", at(3, "10:00"));
        // Two rows: Loan and Yoga.
        main(2);
        ReminderCategoryActivity finance = category("finance");
        TestSupport.until(() -> days(page(finance, 1)).equals(Arrays.asList(dmy(2) + "|1|0|1")));
        ReminderCategoryActivity lifestyle = category("lifestyle");
        TestSupport.until(() -> days(page(lifestyle, 1)).equals(Arrays.asList(dmy(3) + "|1|0|1")));
        // a push reloads both screens: each shows its own cached days until the server answers
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("pushNotification"));
        assertEquals(Arrays.asList(dmy(2) + "|1|0|1"), days(page(finance, 1)));
        assertEquals(Arrays.asList(dmy(3) + "|1|0|1"), days(page(lifestyle, 1)));
    }

    @Test
    public void aPausedPageSkipsPushesAndNeitherAServerErrorNorLeavingBeforeTheAnswerStopsTheApp() throws Exception {
        send(bea, ann.getUserid(), "travel", "Train", at(2, "10:00"));
        ActivityController<ReminderCategoryActivity> c = Robolectric.buildActivity(ReminderCategoryActivity.class,
                new Intent(app, ReminderCategoryActivity.class).putExtra("category", "travel")).setup();
        TestSupport.until(() -> days(page(c.get(), 1)).size() == 1);
        List<String> train = days(page(c.get(), 1));
        c.pause();
        // The adapter is captured while paused; the same instance after the push shows that no
        // reload replaced it.
        RecyclerView.Adapter<?> shown = page(c.get(), 1).getAdapter();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("pushNotification"));
        assertSame(shown, page(c.get(), 1).getAdapter());
        // back on screen, an HTTP error answer leaves the cached days
        TestSupport.serverError("chat/getremindersreceiveddate.php", true);
        try {
            c.resume();
            // Resuming reloads against a failing endpoint; the days must stay as they were cached.
            TestSupport.settle(2000);
            assertEquals(train, days(page(c.get(), 1)));
        } finally {
            TestSupport.serverError("chat/getremindersreceiveddate.php", false);
        }
        // the answers of a reload come after the screen is gone
        c.pause().resume().pause().stop().destroy();
        TestSupport.settle(2000);
    }

    @Test
    public void wholeListSkipsPushesWhilePausedAndSaysWhenTheServerFails() throws Exception {
        ActivityController<RemindersTodayUpComingHistoryActivity> c = Robolectric.buildActivity(RemindersTodayUpComingHistoryActivity.class,
                new Intent(app, RemindersTodayUpComingHistoryActivity.class).putExtra("type", "History").putExtra("date", day(1))).setup();
        View loading = c.get().findViewById(R.id.loading);
        // The first load has finished once the loading view is gone.
        TestSupport.until(() -> loading.getVisibility() == View.GONE);
        c.pause();
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("pushNotification"));
        assertEquals(View.GONE, loading.getVisibility());
        // an HTTP error status, then no answer at all: the loading view goes and a toast says why
        TestSupport.serverError("chat/getremindersreceiveddatehistory.php", true);
        try {
            c.resume();
            TestSupport.until(() -> loading.getVisibility() == View.GONE && ShadowToast.shownToastCount() > 0);
        } finally {
            TestSupport.serverError("chat/getremindersreceiveddatehistory.php", false);
        }
        int toasts = ShadowToast.shownToastCount();
        // With the backend unreachable, a resume must end with the loading view gone and one more
        // toast.
        TestSupport.backendDown(true);
        try {
            c.pause().resume();
            TestSupport.until(() -> loading.getVisibility() == View.GONE && ShadowToast.shownToastCount() > toasts);
        } finally {
            TestSupport.backendDown(false);
        }
        assertEquals("Unable to reach the server", ShadowToast.getTextOfLatestToast());
    }

    // ---- screens ----

    private MainActivity main(int reminders) {
        // WorkTestInit.init is called before the activity is built. The wait stops at the exact
        // row count, so callers pass every stored reminder, including ones kept locally.
        WorkTestInit.init(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.until(() -> Reminder_Recieved_Offline_model.count(Reminder_Recieved_Offline_model.class) == reminders);
        return main;
    }

    private ReminderCategoryActivity category(String name) {
        return Robolectric.buildActivity(ReminderCategoryActivity.class, new Intent(app, ReminderCategoryActivity.class).putExtra("category", name)).setup().get();
    }

    private ReminderDetailActivity detail(String date, String category, int screen) {
        Intent i = new Intent(app, ReminderDetailActivity.class).putExtra("date", date).putExtra("category", category).putExtra("valpostion", screen);
        ReminderDetailActivity d = Robolectric.buildActivity(ReminderDetailActivity.class, i).setup().get();
        // Runs work posted during setup so the day's lists are filled before the caller reads
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return d;
    }

    private static RecyclerView list(ReminderDetailActivity d, int tab) {
        // Pages are found by their switcher tag; tab 0 holds the received reminders and tab 1 the
        // sent ones.
        return d.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView().findViewById(R.id.recyclerview);
    }

    /** The day list of a Today/Upcoming/History page of the Reminders tab or a category screen. */
    private static RecyclerView page(Object host, int n) {
        // The Reminders tab keeps its pages in its child fragment manager and a category screen in
        // its own, and the list ids differ between them.
        boolean tab = host instanceof Fragment;
        Fragment f = (tab ? ((Fragment) host).getChildFragmentManager() : ((FragmentActivity) host).getSupportFragmentManager())
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + n);
        // Null when the page is not made yet or has no view; read turns that into an empty list.
        return f == null || f.getView() == null ? null : f.getView().findViewById(tab ? R.id.recyclerview : R.id.recyclerviewactivity);
    }

    /** The rows a shown list holds, as the texts of the given views joined by "|"; "" for a hidden view. */
    private static List<String> read(RecyclerView rv, int... ids) {
        List<String> out = new ArrayList<>();
        // An absent, hidden or adapter-less list reads as having no rows.
        if (rv == null || rv.getVisibility() != View.VISIBLE || rv.getAdapter() == null) return out;
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Every adapter position is read, including rows not currently laid out.
            View row = bound(rv, i);
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                View v = row.findViewById(id);
                String text = ((TextView) v).getText().toString();
                // Walks from the view up to the row itself; if any view on the way is not visible,
                // the text counts as "".
                for (; v != row.getParent(); v = (View) v.getParent()) if (v.getVisibility() != View.VISIBLE) text = "";
                texts.add(text);
            }
            out.add(String.join("|", texts));
        }
        return out;
    }

    /** Day rows: date|received|sent|unread badge. */
    private static List<String> days(RecyclerView rv) {
        return read(rv, R.id.eventTitle, R.id.received, R.id.sent, R.id.unreadCount);
    }

    /** Reminder rows: title|sender line|time. */
    private static List<String> rows(RecyclerView rv) {
        return read(rv, R.id.eventTitle, R.id.eventsender, R.id.time);
    }

    private static List<String> topRows(RecyclerView rv) {
        return read(rv, R.id.eventTitle, R.id.eventsender, R.id.date, R.id.time);
    }

    private static List<String> titles(RecyclerView rv) {
        return read(rv, R.id.eventTitle);
    }

    /**
     * A tab reads "Today 1" when its count view is visible, or just "Today" when it is hidden.
     */
    private static List<String> tabCounts(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View v = tabs.getTabAt(i).getCustomView();
            TextView count = v.findViewById(R.id.tv_count);
            out.add(text(v, R.id.tv_title) + (count.getVisibility() == View.VISIBLE ? " " + count.getText() : ""));
        }
        return out;
    }

    private static String badge(View home, int id) {
        TextView t = home.findViewById(id);
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    /**
     * Depth-first, parent before children, so matches come in layout order and the home test can
     * pick menu items by index.
     */
    private static List<View> find(View v, int id) {
        List<View> out = new ArrayList<>();
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), id));
        return out;
    }

    // ---- data ----

    private void send(LoginResponseLogin from, String to, String category, String title, String when) throws Exception {
        // The start and end are both set to the same time; location and description are fixed, and
        // the returned event id is recorded under the title.
        ids.put(title, ApiClient.getClient().insertreminders("", category, "", from.getUserid(), title, "Here", "About " + title, to, when, when)
                .execute().body().getEventid());
    }

    private void answer(LoginResponseLogin who, String title, String type) throws Exception {
        // Fails the test unless the server answers "Success".
        assertEquals("Success", ApiClient.getClient().reminderacceptinvitation(who.getUserid(), ids.get(title), type).execute().body().getSuccess());
    }

    private TodoResponse.Users server(String title) throws Exception {
        // The first chat member entry the server returns for this reminder and Ann.
        return ApiClient.getClient().getremindersreceivedforid(ids.get(title), ann.getUserid(), "", "", "").execute().body().getChatmemberlist().get(0);
    }

    private Reminder_Recieved_Offline_model local(String title) {
        // Throws if no stored row has the title, so callers wait for the sync first.
        return Reminder_Recieved_Offline_model.find(Reminder_Recieved_Offline_model.class, "TITLE = ?", title).get(0);
    }

    /** The calendar event inserted for this test's user, read back through the served calendar client. */
    private Event event(String title) {
        // Any failure of the calendar call becomes an unchecked exception, so polling lambdas can
        // call this.
        try {
            com.google.api.services.calendar.Calendar cal = new com.google.api.services.calendar.Calendar.Builder(new NetHttpTransport(),
                    JacksonFactory.getDefaultInstance(), null).setRootUrl("https://api.example/").setApplicationName("test").build();
            for (Event e : cal.events().list("primary").execute().getItems()) {
                // Ann must be the second attendee, the position an accepted invitation puts her
                // in, so other events with the same summary are skipped.
                if (title.equals(e.getSummary()) && e.getAttendees() != null && e.getAttendees().get(1).getEmail().equals(ann.getMailid())) return e;
            }
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Reminder_Recieved_Offline_model stored(String sender, String attendees, String category, String from, int read) {
        // Returned unsaved so callers can adjust the row or pass it in a list without storing it.
        Reminder_Recieved_Offline_model r = new Reminder_Recieved_Offline_model();
        r.setSender(sender);
        r.setSendername("Someone");
        r.setAttenddes(attendees);
        r.setCategory(category);
        r.setFromdate(from);
        r.setRead(read);
        return r;
    }

    /** How many receivers the app's LocalBroadcastManager holds for "pushNotification" (one per registration). */
    private int pushReceivers() throws Exception {
        // The manager's private action map is read by reflection; an action with no registration
        // has no entry and counts 0.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> records = (List<?>) ((Map<?, ?>) actions.get(LocalBroadcastManager.getInstance(app))).get("pushNotification");
        return records == null ? 0 : records.size();
    }

    /** A stored reminder as the sync leaves it, under the title (also its id), with the members' JSON. */
    private static void keep(Reminder_Recieved_Offline_model r, String title, String members) {
        // The title doubles as reminder id, and the end equals the start.
        r.setReminder_id(title);
        r.setTitle(title);
        r.setTodate(r.getFromdate());
        r.setChatmembertotallist(members);
        r.setFromtimeexceed("yes");
        r.setLocation("");
        r.save();
    }

    /** The clock's local time is set to the noon hour by the time zone, so half an hour either side stays on the same day. */
    private static void awayFromMidnight() {
        // Example: at 20:xx UTC the offset is 12 − 20 = −8 hours, so local time is 12:xx. Offsets
        // range from −11 to +12, and only the default for this JVM changes.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - OffsetDateTime.now(ZoneOffset.UTC).getHour())));
    }

    @After
    public void zoneBack() {
        // answers still on their way (OkHttp names a thread by the address it fetches) land in this test, not in the
        // next one's store
        TestSupport.until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp https:")));
        // Runs callbacks already queued on the main thread before the zone changes back.
        shadowOf(Looper.getMainLooper()).idle();
        TimeZone.setDefault(zone);
    }

    private static String at(int days, String time) {
        // at(1, "09:00") gives tomorrow as yyyy-MM-dd followed by " 09:00:00", the format the
        // server and store use.
        return day(days) + " " + time + ":00";
    }

    private static String in(int minutes) {
        // Now in the default zone, moved by the given minutes, which may be negative.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime());
    }

    private static String day(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // The date alone, used for intent extras and filter ranges.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String dmy(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        // The dd-MM-yyyy form the day rows show.
        return new SimpleDateFormat("dd-MM-yyyy").format(c.getTime());
    }
}
