/*
 * Opens each screen of the app under Robolectric with the extras its callers pass, for a user who
 * is logged in. It first creates a friend and a group through the API client, and writes a small
 * photo and an empty clip to the cache directory. Each screen is built, set up and given time for
 * its main looper to drain. Anything it throws is recorded under the screen's name instead of
 * ending the run, so one final assertion reports every screen that crashed.
 */
package com.cymero.mindbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import androidx.work.WorkManager;

import com.cymero.mindbook.activity.*;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.photoeditor.EditImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Every screen of the app opens on the extras its callers pass, for a logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application context, used both for the intents and for the cache files.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        WorkTestInit.init(app);
    }

    /**
     * Extras come as key, value pairs: to(X, "a", "1", "b", "2") puts a=1 and b=2. An odd count
     * throws ArrayIndexOutOfBoundsException when it reads the missing value at k + 1.
     */
    private Intent to(Class<? extends Activity> screen, String... extras) {
        Intent i = new Intent(app, screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        return i;
    }

    /**
     * Copies the values into a java.util.ArrayList, so the list extras carry that concrete list
     * type.
     */
    private static ArrayList<String> list(String... s) {
        return new ArrayList<>(Arrays.asList(s));
    }

    @Test
    public void everyScreenOpensOnItsCallersExtras() throws Exception {
        LoginResponseLogin me = TestSupport.loggedIn(app, "Uma");
        LoginResponseLogin friend = TestSupport.user("Vijay", "Nair");
        // Member ids are quoted with single quotes and joined by a comma, for example 'u1','u2'.
        // The same string goes to the group insert and to the chatmembers extras.
        String members = "'" + me.getUserid() + "','" + friend.getUserid() + "'";
        // The call runs synchronously, and the value in its response body becomes the group id
        // that the group screens receive. The authorisation header is "Bearer " followed by the
        // user id, and the first argument is the current time.
        String groupId = ApiClient.getClient().insertgroupchatUsers(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
                "Bearer " + me.getUserid(), "", "", "Friends", me.getUserid(), me.getUserid(), "", members).execute().body().getValue();
        // The day the reminder, upcoming and history screens open on, formatted as yyyy-MM-dd.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        File photo = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 8 by 8 bitmap is compressed to JPEG, so the image editor gets a file that
            // decodes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File clip = new File(app.getCacheDir(), "clip.mp4");
        // Only the path of this file is passed, to the video upload screen, so it stays empty.
        clip.createNewFile();
        ScheduledEvents event = new ScheduledEvents();
        event.setEventId("1");

        // Insertion order fixes both the order the screens open in and the order of the crash
        // report. A repeated label would replace the earlier intent.
        Map<String, Intent> screens = new LinkedHashMap<>();
        screens.put("launcher", to(ViewPagerSplashActivity.class));
        screens.put("login", to(LoginActivity.class));
        screens.put("forgot password", to(ForgotPasswordActivity.class));
        screens.put("main (from splash)", to(MainActivity.class, "change", "change"));
        screens.put("blocked users", to(BlockedUsers.class));
        screens.put("own profile", to(UpdatedProfileActivity.class, "userid", me.getUserid()));
        screens.put("other profile", to(UpdatedProfileActivity.class, "userid", friend.getUserid()));
        screens.put("invite", to(InviteActivity.class));
        screens.put("new conversation", to(NewConversation.class, "att", "", "name", ""));
        screens.put("new group", to(GroupReminderSetters.class, "att", "", "name", ""));
        screens.put("group created", to(GroupCreatedActivity.class, "name", "Vijay Nair", "id", friend.getUserid(), "image", "")
                .putExtra("getDisplayname", list("Vijay Nair")).putExtra("getIsonline", list("0"))
                .putExtra("getReceiverid", list(friend.getUserid())).putExtra("getimage", list("")));
        screens.put("group info", to(GroupInfoDetail.class, "groupid", groupId, "groupname", "Friends"));
        screens.put("group info (chat)", to(GroupInfoDetail.class, "groupid", groupId, "Fname", "Friends", "image", "",
                "admin", me.getUserid(), "created_by", me.getUserid(), "created_at", "", "chatmembers", members));
        screens.put("add participants", to(Group_Add_Participants.class, "group_id", groupId, "chatmembers", members));
        // valuevalue is an int extra, so it is added with putExtra rather than through to(), which
        // only takes strings.
        screens.put("chat", to(UserChat.class, "to_user_id", friend.getUserid(), "to_user_name", "Vijay Nair", "image", "", "from", "")
                .putExtra("valuevalue", 1));
        screens.put("group chat", to(UserChat.class, "to_user_id", groupId, "to_user_name", "Friends", "image", "", "from", "group",
                "chatmembers", members, "admin", me.getUserid()));
        screens.put("forward", to(Forwoard_Messages_Activity.class, "message", "hello", "image", "", "audio", "",
                "video_image", "", "video", "", "type", "", "file", ""));
        screens.put("video upload", to(UploadVideoActivity.class, "imageUri", clip.getPath(), "to_user_id", friend.getUserid(),
                "to_user_name", "Vijay Nair", "image", "", "from", ""));
        screens.put("edit image", to(EditImageActivity.class, "URI", Uri.fromFile(photo).toString()));
        screens.put("web page", to(WebViewActivity.class, "URLMINDBOOK", "https://chat.example/app/page.html"));
        screens.put("new reminder", to(createtodo.class, "att", "", "name", ""));
        screens.put("reminder attendees", to(CreateEventTODO.class, "attatt", ""));
        screens.put("reminder category", to(ReminderCategoryActivity.class, "category", "work"));
        screens.put("reminder day", to(ReminderDetailActivity.class, "date", today, "category", "work").putExtra("valpostion", 0));
        screens.put("upcoming day", to(RemindersTodayUpComingHistoryActivity.class, "date", today, "type", "UpComing"));
        screens.put("history day", to(RemindersTodayUpComingHistoryActivity.class, "date", today, "type", "History"));
        // The event carries id "1", the same id the notification case passes as a string extra.
        screens.put("reminder detail", to(TODODESCRIPTION.class).putExtra("Property", event));
        screens.put("reminder from notification", to(TODODESCRIPTION.class, "id", "1"));
        screens.put("reminder filter", to(ReminderFilter.class));

        Map<String, String> crashed = new LinkedHashMap<>();
        for (Map.Entry<String, Intent> s : screens.entrySet()) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(s.getValue().getComponent().getClassName());
                Activity a = Robolectric.buildActivity(c, s.getValue()).setup().get();
                // Ten rounds of a 30 ms sleep followed by an idle give other threads about 300 ms
                // in total to post to the main looper, and each idle runs whatever they posted.
                for (int k = 0; k < 10; k++) {
                    Thread.sleep(30);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                // The main screen must also show four tabs, and each of its two unique work names
                // must have exactly one work entry.
                if (a instanceof MainActivity) {
                    assertEquals(4, ((TabLayout) a.findViewById(R.id.tabs)).getTabCount());
                    for (String worker : new String[]{"Message_SyncWorker", "Reminder_Worker"}) {
                        assertEquals(worker, 1, WorkManager.getInstance().getWorkInfosForUniqueWork(worker).get().size());
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable records failed assertions as well as crashes, with the
                // throwable's toString as the reason.
                t.printStackTrace();
                crashed.put(s.getKey(), String.valueOf(t));
            }
        }
        // Comparing against an empty map makes the failure message list every crashed screen
        // together with its error.
        assertEquals("screens that crash on open", new LinkedHashMap<String, String>(), crashed);
    }
}
