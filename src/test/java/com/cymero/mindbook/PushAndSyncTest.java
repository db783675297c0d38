/*
 * Tests what the app does with push data and with its offline queues. Pushes are passed straight
 * to a freshly set up MyFirebaseMessagingService; the tests then check which chats reload, which
 * notifications are posted and where tapping them leads, and how many "pushNotification" local
 * broadcasts the counter receiver collects. Other tests check that a new FCM token reaches the
 * backend with the next login, and how Message_SyncWorker and Reminder_Worker send queued rows
 * when offline, online or while the sync endpoints are down. The fields hold the context, the
 * network state captured at construction, opened activity controllers and received broadcasts.
 * tearDown destroys opened activities, unregisters the receiver, restores the network and brings
 * the sync endpoints back up, so no state carries into the next test.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.backend;
import static com.cymero.mindbook.TestSupport.chat;
import static com.cymero.mindbook.TestSupport.cipher;
import static com.cymero.mindbook.TestSupport.messages;
import static com.cymero.mindbook.TestSupport.name;
import static com.cymero.mindbook.TestSupport.plain;
import static com.cymero.mindbook.TestSupport.say;
import static com.cymero.mindbook.TestSupport.until;
import static com.cymero.mindbook.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.impl.WorkManagerImpl;

import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.MyFirebaseMessagingService;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.SharedPreferenceConstants;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Offline;
import com.cymero.mindbook.offline_syc.Message_SyncWorker;
import com.cymero.mindbook.offline_syc.Reminder_Worker;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Push messages (MyFirebaseMessagingService, NotificationHandler), the FCM token, and the offline sync workers. */
@RunWith(RobolectricTestRunner.class)
public class PushAndSyncTest {
    /**
     * JUnit creates a new instance for every test, so all these fields start fresh each time.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final ConnectivityManager network = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    /**
     * The network state at construction, put back whenever a test goes online again and in
     * tearDown.
     */
    private final NetworkInfo online = network.getActiveNetworkInfo();
    /**
     * Controllers from open(), so tearDown can finish every activity a test started.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Every local broadcast with the pushNotification action, in the order received.
     */
    private final List<Intent> broadcasts = new ArrayList<>();
    private final BroadcastReceiver counter = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent i) {
            broadcasts.add(i);
        }
    };

    @Before
    public void setUp() {
        WorkTestInit.init(ctx);
        // The field is static, so it is reset to empty before every test instead of carrying over
        // from the last one.
        UserChat.isPresent = "";
        // Registered with LocalBroadcastManager, so only in-process broadcasts with this action
        // are counted.
        LocalBroadcastManager.getInstance(ctx).registerReceiver(counter, new IntentFilter("pushNotification"));
    }

    @After
    public void tearDown() throws Exception {
        // pause, stop and destroy follow the lifecycle order that setup() left each activity in.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(counter);
        shadowOf(network).setActiveNetworkInfo(online);
        // Brings the sync endpoints back up even when a test failed while they were down.
        backend("test/syncdown.php", "down=0");
    }

    /**
     * Deciphers each message with plain, keeping the list's order.
     */
    static List<String> texts(List<ChatMessagesResponse.chatmessagelist> list) throws Exception {
        List<String> out = new ArrayList<>();
        for (ChatMessagesResponse.chatmessagelist m : list) out.add(plain(m.getMessage()));
        return out;
    }

    /** Takes the sync endpoints down; the number of sync calls refused so far. */
    static int syncDown() {
        try {
            // Every call sets down=1, so polling it keeps the endpoints down; the count comes from
            // stripping non-digits, so an answer like "refused 3" gives 3, and an answer without
            // digits throws, which is turned into an AssertionError.
            return Integer.parseInt(backend("test/syncdown.php", "down=1").replaceAll("\\D", ""));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The data of a push as the backend sends it for a chat message (text enciphered, attachments by type name). */
    static Map<String, String> chatPush(LoginResponseLogin from, LoginResponseLogin to, String message, String image) {
        // Fixed timestamp and empty blockedUsers and blockedby; the keys are spelled as the push
        // data uses them, including reciever_id.
        return data("type", "chat", "sender", name(from), "firstname", from.getFirstname(), "lastname", from.getLastname(),
                "mobilenumber", from.getMobilenumber(), "sender_id", from.getUserid(), "reciever_id", to.getUserid(), "message", message,
                "image", image, "subtitle", name(from), "timestamp", "2024-01-05 10:00:00", "blockedUsers", "", "blockedby", "");
    }

    /**
     * Takes keys and values in turn; an odd count throws on the last key, and a repeated key keeps
     * its later value.
     */
    static Map<String, String> data(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** Hands the push to the app's messaging service, as Firebase does. */
    void receive(Map<String, String> data) {
        // A new service is set up for each push, so its onCreate runs before the message arrives.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").setData(data).build());
        // Idling the main looper runs whatever the service posted, such as notifications,
        // broadcasts and screen updates, before the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Title and text joined as "title: text", for example "Cid Friend: Call me, a+b%".
     */
    static String shown(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    static Intent tap(Notification n) {
        // The Intent inside the notification's PendingIntent, that is, what a tap would start.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    <T extends android.app.Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible.
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        opened.add(a);
        return a.get();
    }

    void background() {
        // Lists the app's only running process with cached importance, so a check of running
        // processes finds the app in the background.
        ActivityManager.RunningAppProcessInfo p = new ActivityManager.RunningAppProcessInfo(ctx.getPackageName(), 1, null);
        p.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(p));
    }

    static String png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 40x30 RGB image, all black since a new BufferedImage starts zeroed, as PNG, encoded in
        // Base64 without line breaks.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Runs a sync worker once, as WorkManager does (synchronously here). */
    static void run(Class<? extends Worker> worker) {
        // A new one-time request is built from the class on every call, so repeated runs are
        // separate pieces of work.
        WorkManager.getInstance().enqueue(OneTimeWorkRequest.from(worker));
    }

    /**
     * Checks that a push for the open chat reloads it without a notification, while a push from
     * someone else posts one that reopens that chat.
     */
    @Test
    public void chatPushReloadsTheOpenChatAndNotifiesOtherChats() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend"), cid = user("Cid", "Friend");
        MainActivity main = open(MainActivity.class, new Intent(ctx, MainActivity.class));
        ((ViewPager) main.findViewById(R.id.mainpager)).setCurrentItem(1, false);
        UserChat withBob = open(UserChat.class, chat(ann, bob));
        until(() -> text(withBob).contains("No messages"));

        // The push carries the value say returns for a message Bob really sent to Ann.
        receive(chatPush(bob, ann, say(bob, ann, "message", "Lunch at one?", "", ""), ""));
        // The service keeps the last push's receiver and blockedby in static fields.
        assertEquals(ann.getUserid(), MyFirebaseMessagingService.toUserId);
        assertEquals("", MyFirebaseMessagingService.blockedby);
        until(() -> text(withBob).contains("Lunch at one?"));
        // The chat already open with Bob reloads and posts no notification.
        assertEquals(0, notifications().size());

        // The + and % characters check that the text is shown as sent, not URL-decoded.
        receive(chatPush(cid, ann, say(cid, ann, "message", "Call me, a+b%", "", ""), ""));
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Cid Friend: Call me, a+b%", shown(n));
        // Both pushes were broadcast, including the one for the chat that was open.
        assertEquals(2, broadcasts.size());
        until(() -> text(main).contains("Call me, a+b%"));
        Intent target = tap(n);
        assertEquals(UserChat.class.getName(), target.getComponent().getClassName());
        assertEquals(cid.getUserid(), target.getStringExtra("to_user_id"));
        UserChat withCid = open(UserChat.class, target);
        until(() -> text(withCid).contains("Call me, a+b%"));
        // Opening the chat from the notification leaves no notification posted.
        assertEquals(0, notifications().size());
    }

    @Test
    public void imagePushInBackgroundShowsTheBigPictureAndOpensTheChat() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        // Bob really sends an image; the file name the server gives it is what the push carries.
        say(bob, ann, "image", "", png(), "");
        String file = messages(ann, bob).get(0).getImage();
        // The app must be in the background before the push arrives.
        background();

        receive(chatPush(bob, ann, "image", file));
        Notification n = notifications().getAllNotifications().get(0);
        assertEquals("Bob Friend: image", shown(n));
        // A picture extra shows the notification uses the big-picture layout.
        assertNotNull(n.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(bob.getUserid(), tap(n).getStringExtra("to_user_id"));
        assertEquals(UserChat.class.getName(), tap(n).getComponent().getClassName());
    }

    /**
     * Sends group chat, invitation, accepted invitation and new reminder pushes, checks each is
     * broadcast and notified with its own tap target, then turns notifications off and checks
     * pushes are still broadcast but post nothing.
     */
    @Test
    public void everyOtherPushTypeIsBroadcastAndNotifiedOnlyWhenNotificationsAreOn() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        // A reminder dated tomorrow, so it lies in the future whenever the test runs.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
        // Creates a real reminder from Bob to Ann on the server; its event id goes into the push
        // and must come back in the tap Intent.
        String eventid = ApiClient.getClient().insertreminders("", "Health", "", bob.getUserid(), "Dentist", "Clinic", "Checkup",
                ann.getUserid(), tomorrow + " 9:30:00", tomorrow + " 9:30:59").execute().body().getEventid();
        String group = "GRP" + bob.getUserid();
        // The group message is enciphered like chat text, and the group id becomes the recorded
        // receiver.
        receive(data("type", "groupchat", "group_id", group, "group_name", "Team", "sender", name(bob), "mobilenumber", bob.getMobilenumber(),
                "sender_id", bob.getUserid(), "reciever_id", group, "message", cipher("Team lunch"), "image", "", "subtitle", "Team"));
        assertEquals(group, MyFirebaseMessagingService.toUserId);
        receive(data("type", "invitation", "sender", name(bob), "mobilenumber", bob.getMobilenumber(), "title", "Invitation",
                "message", "Bob Friend wants to chat with you", "myid", ann.getUserid()));
        receive(data("type", "acceptinvitation", "sender", name(bob), "mobilenumber", bob.getMobilenumber(), "title", "Invitation accepted",
                "message", "Bob Friend accepted your invitation", "value", bob.getUserid()));
        receive(data("type", "inserreminder", "eventid", eventid, "title", "Dentist", "message", "Bob Friend sent you a reminder",
                "sender", name(bob), "mobilenumber", bob.getMobilenumber(), "fromdate", tomorrow + " 09:30:00", "category", "Health"));

        // One broadcast for each of the four pushes.
        assertEquals(4, broadcasts.size());
        List<String> shown = new ArrayList<>();
        Map<String, Intent> targets = new HashMap<>();
        for (Notification n : notifications().getAllNotifications()) {
            shown.add(shown(n));
            targets.put(shown(n), tap(n));
        }
        // Sorting makes the comparison independent of the order the notifications were posted in.
        Collections.sort(shown);
        assertEquals(Arrays.asList("Bob Friend: Bob Friend wants to chat with you", "Bob Friend: Team lunch",
                "Dentist: Bob Friend sent you a reminder", "Invitation accepted: Bob Friend accepted your invitation"), shown);
        assertEquals(MainActivity.class.getName(), targets.get("Bob Friend: Bob Friend wants to chat with you").getComponent().getClassName());
        Intent reminder = targets.get("Dentist: Bob Friend sent you a reminder");
        assertEquals(eventid, reminder.getStringExtra("id"));
        TODODESCRIPTION detail = open(TODODESCRIPTION.class, reminder);
        until(() -> ((TextView) detail.findViewById(R.id.eventDes)).getText().toString().equals("Checkup"));

        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // With notificationblock set to "block", the next two pushes are still broadcast, making
        // six, but post no notification.
        Myfunctions.setSharedpreference(ctx, SharedPreferenceConstants.notificationblock, "block");
        receive(chatPush(bob, ann, say(bob, ann, "message", "Still there?", "", ""), ""));
        receive(data("type", "reminder", "eventid", eventid, "title", "Dentist", "message", "Starts soon"));
        assertEquals(6, broadcasts.size());
        assertEquals(0, notifications().size());
    }

    /**
     * Checks that a token received before login is sent to the backend when the user logs in.
     */
    @Test
    public void newTokenReachesTheBackendWithTheNextLogin() throws Exception {
        String mobile = TestSupport.newMobile();
        LoginResponseLogin ann = TestSupport.user("Ann", "Tester", mobile, "Secret#123");
        // The token contains the new mobile number, so it is unique to this test.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("fcm-token-" + mobile);

        LoginActivity login = open(LoginActivity.class, new Intent(ctx, LoginActivity.class));
        ((EditText) login.findViewById(R.id.login_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.login_password)).setText("Secret#123");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishes once the login has succeeded.
        until(login::isFinishing);
        // The backend's record for Ann must hold exactly this token.
        assertTrue(backend("getfcm.php", "userid=" + ann.getUserid()).contains("\"fcmid\":\"fcm-token-" + mobile + "\""));
    }

    @Test
    public void offlineMessageIsSentByTheScheduledWorkerWhenTheNetworkIsBack() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        open(MainActivity.class, new Intent(ctx, MainActivity.class));
        // Opening the main screen schedules two periodic jobs, each every 15 minutes and on any
        // network.
        List<JobInfo> jobs = ((JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(2, jobs.size());
        for (JobInfo job : jobs) {
            assertTrue(job.isPeriodic());
            assertEquals(TimeUnit.MINUTES.toMillis(15), job.getIntervalMillis());
            assertEquals(JobInfo.NETWORK_TYPE_ANY, job.getNetworkType());
        }

        UserChat withBob = open(UserChat.class, chat(ann, bob));
        until(() -> text(withBob).contains("No messages"));
        // With no network, sending queues the message in Offline_chat_Model instead.
        shadowOf(network).setActiveNetworkInfo(null);
        ((EditText) withBob.findViewById(R.id.editWriteMessagesend)).setText("see you later");
        withBob.findViewById(R.id.img_send_message).performClick();
        assertEquals(1, Offline_chat_Model.count(Offline_chat_Model.class));

        shadowOf(network).setActiveNetworkInfo(online);
        // The unique work named Message_SyncWorker is started at once by its id rather than
        // waiting for its schedule.
        String id = WorkManager.getInstance().getWorkInfosForUniqueWork("Message_SyncWorker").get().get(0).getId().toString();
        WorkManagerImpl.getInstance().startWork(id);
        // The row is deleted once sent, and Bob's chat then shows the message.
        until(() -> Offline_chat_Model.count(Offline_chat_Model.class) == 0);
        UserChat bobSees = open(UserChat.class, chat(bob, ann));
        until(() -> text(bobSees).contains("see you later"));
    }

    /**
     * Saves a queued outgoing row; the text is stored encoded as the app queues it, with + for a
     * space and %-escapes, which the worker decodes when sending.
     */
    Offline_chat_Model queued(LoginResponseLogin from, LoginResponseLogin to, String type, String text, String path, long at) {
        Offline_chat_Model m = new Offline_chat_Model();
        m.setSender_id(from.getUserid());
        m.setReciever_id(to.getUserid());
        m.setMessage(text);
        m.setMessage_type(type);
        m.setCreated_at("2024-01-05 10:00:00");
        m.setFilepath(path);
        m.setSystemtimes(at);
        m.save();
        return m;
    }

    /**
     * Checks that nothing is sent offline, and that online all text rows go first in one batch,
     * then each image with its picture, although the image row has the earliest time.
     */
    @Test
    public void textRowsGoInOneBatchThenImagesWithTheirPictureAndNothingWhileOffline() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        File photo = new File(ctx.getFilesDir(), "photo.png");
        // Writes the decoded PNG to a file the image row points at.
        java.nio.file.Files.write(photo.toPath(), Base64.decode(png(), Base64.DEFAULT));
        queued(ann, bob, "image", "look+at+this", photo.getPath(), 1);
        queued(ann, bob, "message", "first+one", "", 2);
        queued(ann, bob, "message", "second%21", "", 3);

        shadowOf(network).setActiveNetworkInfo(null);
        run(Message_SyncWorker.class);
        shadowOf(Looper.getMainLooper()).idle();
        // Offline, the run sends nothing and all three rows stay queued.
        assertEquals(3, Offline_chat_Model.count(Offline_chat_Model.class));

        shadowOf(network).setActiveNetworkInfo(online);
        run(Message_SyncWorker.class);
        until(() -> Offline_chat_Model.count(Offline_chat_Model.class) == 0);
        List<ChatMessagesResponse.chatmessagelist> got = messages(bob, ann);
        // Text rows first, then the image; "+" became a space and "%21" became "!".
        assertEquals(Arrays.asList("first one", "second!", "look at this"), texts(got));
        assertEquals("", got.get(0).getImage());
        // The sent image is stored on the server under a .jpg name.
        assertTrue(got.get(2).getImage().endsWith(".jpg"));
    }

    /**
     * Saves a queued reminder from one user to another, dated two days ahead at 18:5 in the saved
     * string; the title's hash offsets systemtime so two rows differ, and locked is set as given.
     */
    Reminder_Offline offline(LoginResponseLogin from, LoginResponseLogin to, String title, int locked) {
        String day = new SimpleDateFormat("yyyy-MM-dd ").format(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(2));
        Reminder_Offline r = new Reminder_Offline();
        r.setCategorycustomtype("Family");
        r.setCategorytype("Others");
        r.setCurrentDateandTime("2024-01-05 10:00:00");
        r.setUser_id(from.getUserid());
        r.setEvent_title(title);
        r.setEventlocation("Home");
        r.setEvent_description("Bring cake");
        r.setAttribute(to.getUserid());
        // The day string ends with a space, so this gives "yyyy-MM-dd 18:5:00".
        r.setFrom_date(day + "18:5:00");
        r.setTondatetime(day + "18:5:59");
        r.setSystemtime(System.currentTimeMillis() + title.hashCode());
        r.setLocked(locked);
        r.save();
        return r;
    }

    /**
     * Reminders the user has received, as title/category/subcategory strings, sorted so the order
     * of the server's answer does not matter.
     */
    List<String> received(LoginResponseLogin me) throws Exception {
        List<String> out = new ArrayList<>();
        for (TodoResponse.Users u : ApiClient.getClient().getremindersreceivedall("", me.getUserid(), "").execute().body().getChatmemberlist())
            out.add(u.getTitle() + "/" + u.getCategory() + "/" + u.getSubcategory());
        Collections.sort(out);
        return out;
    }

    /**
     * Checks that a run sends only the unlocked row and deletes only it, leaving the locked row
     * queued but unlocked so the next run sends it.
     */
    @Test
    public void offlineRemindersAreSentOnlyWhenUnlockedAndOnlySentRowsRemoved() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bea = user("Bea", "Friend");
        offline(ann, bea, "Birthday", 0);
        Reminder_Offline busy = offline(ann, bea, "Picnic", 1);

        run(Reminder_Worker.class);
        until(() -> Reminder_Offline.count(Reminder_Offline.class) == 1);
        assertEquals(Arrays.asList("Birthday/Others/Family"), received(bea));
        // The Picnic row is still stored after the first run, now with locked 0.
        assertEquals(0, Reminder_Offline.findById(Reminder_Offline.class, busy.getId()).getLocked());

        run(Reminder_Worker.class);
        until(() -> Reminder_Offline.count(Reminder_Offline.class) == 0);
        assertEquals(Arrays.asList("Birthday/Others/Family", "Picnic/Others/Family"), received(bea));
    }

    /**
     * Checks that while the sync endpoints are down each worker makes its attempts once, keeps its
     * rows queued and unlocked, and sends them on the next run once the endpoints are up.
     */
    @Test
    public void failedSendsKeepTheRowsUnlockedWithoutResendingAndTheNextRunSendsThem() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        queued(ann, bob, "message", "kept", "", 7);
        Reminder_Offline row = offline(ann, bob, "Yoga", 0);
        // Thread count before the runs, compared at the end.
        long threads = TestSupport.dispatchers();
        // Takes the sync endpoints down and notes how many calls had been refused so far.
        int before = syncDown();
        run(Message_SyncWorker.class);
        run(Reminder_Worker.class);
        // the message batch, then the first row on its own; the reminders once
        until(() -> syncDown() == before + 3 && Reminder_Offline.findById(Reminder_Offline.class, row.getId()).getLocked() == 0);
        // About 400 ms of further waiting and idling; the refused count must not grow, so no send
        // is retried.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(before + 3, syncDown());
        assertEquals(1, Offline_chat_Model.count(Offline_chat_Model.class));
        // Bob has received no reminder.
        assertEquals(Collections.emptyList(), received(bob));

        // Endpoints up again, so the same rows can be sent.
        backend("test/syncdown.php", "down=0");
        run(Message_SyncWorker.class);
        run(Reminder_Worker.class);
        until(() -> Offline_chat_Model.count(Offline_chat_Model.class) + Reminder_Offline.count(Reminder_Offline.class) == 0);
        assertEquals(Arrays.asList("kept"), texts(messages(bob, ann)));
        assertEquals(Arrays.asList("Yoga/Others/Family"), received(bob));
        // the sends share one request queue (four network threads)
        assertTrue(TestSupport.dispatchers() <= threads + 4);
    }

    /**
     * Checks that a queued message with no type ends the run as succeeded while its row stays
     * queued.
     */
    @Test
    public void aRowThatFailsToBuildEndsTheRunAndStaysQueued() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        // A null message type is what keeps this row from being built into a send.
        queued(ann, bob, null, "no+type", "", 9);
        OneTimeWorkRequest work = OneTimeWorkRequest.from(Message_SyncWorker.class);
        WorkManager.getInstance().enqueue(work);
        // enqueue runs the work at once here, so it has already finished as SUCCEEDED.
        assertEquals(WorkInfo.State.SUCCEEDED, WorkManager.getInstance().getWorkInfoById(work.getId()).get().getState());
        assertEquals(1, Offline_chat_Model.count(Offline_chat_Model.class));
    }
}
