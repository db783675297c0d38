/*
 * Robolectric tests of MainActivity's Conversation tab, run against the test backend that
 * TestSupport seeds with users, contacts and messages. Each test logs Ann in and seeds chats. It
 * then builds MainActivity, through main() or its own controller, and reaches the
 * ConversationFragment with conversationTab(), which must run after the activity is set up. Rows
 * are compared as "time|name|count|last message" strings built by ChatTest.rows, and started
 * activities are read back through ChatTest.started. The tests check that a cached list is
 * replaced by the server's, that a "pushNotification" broadcast reloads the list only while the
 * activity is resumed, and what the floating button's two entries open.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.ChatTest.find;
import static com.cymero.mindbook.ChatTest.rows;
import static com.cymero.mindbook.ChatTest.started;
import static com.cymero.mindbook.TestSupport.contact;
import static com.cymero.mindbook.TestSupport.say;
import static com.cymero.mindbook.TestSupport.until;
import static com.cymero.mindbook.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.fragment.ConversationFragment;
import com.cymero.mindbook.modelclass.LoginResponseLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The Conversation tab: the chat list (cached, then the server's), opening a chat, and the floating button. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    /**
     * Application context shared by the tests for logins, broadcasts and WorkTestInit.
     */
    final Context ctx = RuntimeEnvironment.getApplication();

    /** MainActivity with the Conversation tab tapped. */
    ConversationFragment conversationTab(MainActivity main) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        // Idling the main looper lets the work queued by the tab switch run before the fragment
        // list is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The fragment at index 1 of the manager's list is taken as the Conversation tab, matching
        // tab 1 selected above.
        return (ConversationFragment) main.getSupportFragmentManager().getFragments().get(1);
    }

    MainActivity main() {
        // WorkTestInit.init runs before every MainActivity built by these tests.
        WorkTestInit.init(ctx);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void tabListsChatsFromCacheThenServerAndOpensOne() throws Exception {
        // Cid is never made a contact, so his row shows his mobile number instead of a contact
        // name.
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend"), cid = user("Cid", "Friend");
        contact(bob, "Bobby", "Contact");
        say(bob, ann, "hi");
        say(bob, ann, "see you at 5 😀");
        // Cid's single stored "message" with empty fields is the row expected to read "Invitation"
        // with a count of 1.
        TestSupport.store(cid, ann, "message", "", "", "");

        ConversationFragment tab = conversationTab(main());
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        // The list fills asynchronously; two rows means one per sender, with Bob's two messages
        // merged into one row with count 2.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        List<String> shown = rows(list);
        // The leading time is stripped before comparing; note the space after the mobile number.
        assertEquals(cid.getMobilenumber() + " |1|Invitation", shown.get(0).replaceFirst("^\\d+:\\d\\d [AP]M\\|", ""));
        assertTrue(shown.get(1), shown.get(1).matches("\\d+:\\d\\d [AP]M\\|Bobby Contact\\|2\\|see you at 5 😀"));

        // the next load shows the cached list at once, then the server's
        say(bob, ann, "newer");
        // The old adapter is kept to prove that the reload swaps in a new one at once, before the
        // server answers.
        RecyclerView.Adapter<?> before = list.getAdapter();
        tab.getchatmamberswithdialog(ann.getUserid());
        assertNotSame(before, list.getAdapter());
        // Right after the call the rows still come from the cache, so Bob's last message is still
        // the old one.
        assertTrue(rows(list).get(1).endsWith("|see you at 5 😀"));
        // Once the server answers, Bob's row shows three messages ending in "newer".
        until(() -> rows(list).stream().anyMatch(r -> r.endsWith("|Bobby Contact|3|newer")));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Bob's row may move to the top after "newer", so its position is taken from the rows
        // before clicking it.
        list.getLayoutManager().findViewByPosition(rows(list).get(0).contains("Bobby") ? 0 : 1).performClick();
        Intent chat = started(tab.getActivity());
        assertEquals(UserChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.getUserid(), chat.getStringExtra("to_user_id"));
        // The chat receives Bob's contact name, "Bobby Contact", not his own user name.
        assertEquals("Bobby Contact", chat.getStringExtra("to_user_name"));
        assertEquals("", chat.getStringExtra("from"));

        // a row that showed a photo's icon keeps none when it shows a text message
        say(cid, ann, "image", "", "", "");
        tab.getchatmamberswithdialog(ann.getUserid());
        until(() -> rows(list).get(0).endsWith("|Image"));
        RecyclerView.Adapter<RecyclerView.ViewHolder> chats = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // One holder is bound to row 0 and then rebound to row 1, as on scrolling; the left
        // drawable set for the image row must be cleared for the text row.
        RecyclerView.ViewHolder row = chats.createViewHolder(list, chats.getItemViewType(0));
        chats.bindViewHolder(row, 0);
        TextView last = row.itemView.findViewById(R.id.lastmessage);
        assertNotNull(last.getCompoundDrawables()[0]);
        chats.bindViewHolder(row, 1);
        assertEquals("newer", last.getText().toString());
        assertNull(last.getCompoundDrawables()[0]);
    }

    @Test
    public void pushReloadsTheTabOnlyWhileItShows() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        say(bob, ann, "hi");
        WorkTestInit.init(ctx);
        // The controller is kept so that the test can pause and resume the activity itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = conversationTab(main.get()).getView().findViewById(R.id.recyclerview);
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // After one full pause and resume cycle the activity is left paused, so the first
        // broadcast arrives while the tab is not showing.
        main.pause().resume().pause();
        TestSupport.backendDown(true);
        try {
            // The sleep and the idle let any load started by the resume above finish before the
            // adapter is sampled.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            RecyclerView.Adapter<?> paused = list.getAdapter();
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("pushNotification"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // While the activity is paused, the broadcast must leave the adapter untouched.
            assertSame(paused, list.getAdapter());

            main.resume();
            // The adapter is sampled after resuming, so a reload caused by the resume itself does
            // not count toward the check below.
            RecyclerView.Adapter<?> resumed = list.getAdapter();
            LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("pushNotification"));
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // Once resumed, the same broadcast replaces the adapter, even with the backend down.
            assertNotSame(resumed, list.getAdapter());
        } finally {
            // The backend is brought back up whatever the outcome.
            TestSupport.backendDown(false);
        }
    }

    @Test
    public void floatingButtonStartsConversationOrReminder() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        contact(bob, "Bobby", "Contact");
        ConversationFragment tab = conversationTab(main());
        // The floating button opens a menu whose entries are found by their text.
        tab.getView().findViewById(R.id.activity_main_rfab).performClick();
        // Idling lets the menu open before its entries are searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find(tab.getView(), "New Conversation").performClick();
        Intent next = started(tab.getActivity());
        assertEquals(NewConversation.class.getName(), next.getComponent().getClassName());

        // NewConversation is built from the exact intent the tab started.
        NewConversation pick = Robolectric.buildActivity(NewConversation.class, next).setup().get();
        find(pick.getWindow().getDecorView(), "Bobby Contact").performClick();
        Intent chat = started(pick);
        assertEquals(UserChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.getUserid(), chat.getStringExtra("to_user_id"));
        UserChat screen = Robolectric.buildActivity(UserChat.class, chat).setup().get();
        // A chat with no messages shows this prompt with the contact name; the test waits for it
        // to appear after loading.
        until(() -> Screen.texts(screen).contains("Start a Conversation with Bobby Contact"));
        assertEquals("Bobby Contact", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());

        tab.getView().findViewById(R.id.activity_main_rfab).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        find(tab.getView(), "New Reminder").performClick();
        Intent reminder = started(tab.getActivity());
        assertEquals(createtodo.class.getName(), reminder.getComponent().getClassName());
        // A reminder started from this button carries an empty "att" extra, the same value
        // CreateReminderTest.screen() passes.
        assertEquals("", reminder.getStringExtra("att"));
    }
}
