/*
 * Drives the one-to-one chat screen through whole scenarios under Robolectric, with two or three
 * test users talking through the same server API that the app calls. Each test opens UserChat
 * screens through open(), which records every controller so that closeScreens can tear them down
 * and switch the network back on afterwards. Tests read what is on screen with small view walkers:
 * row and find look for exact texts among shown views, rows and collect flatten every adapter row
 * into text, and banner encodes the invitation area as one string. Because server calls finish
 * asynchronously, most checks wait through until rather than asserting at once.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.bound;
import static com.cymero.mindbook.Screen.clickPositive;
import static com.cymero.mindbook.Screen.pickDate;
import static com.cymero.mindbook.Screen.tap;
import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.chat;
import static com.cymero.mindbook.TestSupport.contact;
import static com.cymero.mindbook.TestSupport.goOffline;
import static com.cymero.mindbook.TestSupport.goOnline;
import static com.cymero.mindbook.TestSupport.messages;
import static com.cymero.mindbook.TestSupport.plain;
import static com.cymero.mindbook.TestSupport.say;
import static com.cymero.mindbook.TestSupport.until;
import static com.cymero.mindbook.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cymero.mindbook.activity.Forwoard_Messages_Activity;
import com.cymero.mindbook.activity.GroupInfoDetail;
import com.cymero.mindbook.activity.UpdatedProfileActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.others.AESHelper;
import com.cymero.mindbook.others.DatabaseHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** One-to-one chat (UserChat): two users talking through the backend stand-in, message actions, menu, filter, title. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * The application context, shared by the test code and by every screen it opens, so
     * preferences written here are the ones the screens read.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Runs after each test: every recorded screen is driven through pause, stop and destroy, and
     * the network is put back online because some tests switch it off with goOffline.
     */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        goOnline();
    }

    /** The next activity the screen started, past the permission requests. */
    static Intent started(android.app.Activity a) {
        // The while loop has an empty body and throws away implicit intents, which have no
        // component. It stops at the first explicit intent, or returns null once the queue of
        // started activities is empty.
        Intent i;
        while ((i = shadowOf(a).getNextStartedActivity()) != null && i.getComponent() == null) ;
        return i;
    }

    /** UserChat as a conversation row opens it, for the given user on this device. */
    ActivityController<UserChat> open(LoginResponseLogin me, LoginResponseLogin other) {
        // setup() runs create, start and resume, so the screen is live and its first server calls
        // are on their way when this returns.
        ActivityController<UserChat> c = Robolectric.buildActivity(UserChat.class, chat(me, other)).setup();
        opened.add(c);
        return c;
    }

    /** The invitation banner: its text and the buttons it shows ("-" for a hidden button). */
    static String banner(UserChat chat) {
        // An empty string means the whole banner is hidden. Otherwise the result is message,
        // invite button and reject button, each hidden button written as "-", for example "Waiting
        // for Response from X|-|-". Tests compare it character for character, spacing included.
        if (chat.findViewById(R.id.errorMessages).getVisibility() != View.VISIBLE) return "";
        TextView invite = chat.findViewById(R.id.buttoninvite);
        // The invite button's label changes with the state: it reads Invite for the sender and
        // Accept for the one who received the invitation, so the label is written out rather than
        // a fixed word.
        return ((TextView) chat.findViewById(R.id.contactsaaa)).getText() + "|" + (invite.getVisibility() == View.VISIBLE ? invite.getText() : "-")
                + "|" + (chat.findViewById(R.id.buttonreject).getVisibility() == View.VISIBLE ? "Reject" : "-");
    }

    /**
     * Puts the text in the message box and clicks send, just as a user would; any check of the
     * outcome is left to the caller.
     */
    static void send(UserChat chat, String text) {
        ((EditText) chat.findViewById(R.id.editWriteMessagesend)).setText(text);
        chat.findViewById(R.id.img_send_message).performClick();
    }

    /** The row of the chat list that shows the text. */
    static View row(RecyclerView rv, String text) {
        // Only rows that are attached as children are searched, so a row that is not laid out
        // cannot be found. The first child holding a shown view with exactly that text is
        // returned.
        for (int i = 0; i < rv.getChildCount(); i++) if (find(rv.getChildAt(i), text) != null) return rv.getChildAt(i);
        return null;
    }

    /** The texts of every row of a list, each row bound on its own (rows off screen too), joined by "|". */
    static List<String> rows(RecyclerView rv) {
        // Walks the adapter's positions instead of the attached children, so rows that are off
        // screen are counted too. A message row gives something like "old one|<time>", which is
        // why the tests split on "|" and keep the first part.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(bound(rv, i), texts);
            out.add(String.join("|", texts));
        }
        return out;
    }

    /**
     * Depth first in view order. A subtree that is not VISIBLE is skipped whole, and empty texts
     * are left out, so hidden time stamps or ticks never reach the joined string.
     */
    static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The shown view with the text, or null. */
    static View find(View v, String text) {
        // Checks the whole text for an exact match, not a substring. Subtrees that are not VISIBLE
        // are cut off, so a hidden view with the same text is never returned; the first match
        // found depth first wins.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps an item of the ⋮ popup menu that is showing. */
    static void menu(UserChat chat, String item) {
        // The overflow click shows the popup, but it only becomes the latest popup once the main
        // looper has run.
        chat.findViewById(R.id.overflowIconn).performClick();
        ShadowLooper.idleMainLooper();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content is either the list itself or a group whose first child is the list;
        // both layouts are handled.
        ListView list = popup.getContentView() instanceof ListView ? (ListView) popup.getContentView() : (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i).toString().equals(item)) {
                // performItemClick gets a null view and uses the position as the id too. The
                // looper is idled again so that a dialog the item opens, such as the clear chat
                // confirmation, is there for the caller.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails the test, so a menu label that has been renamed is caught at once instead of being
        // skipped.
        throw new AssertionError("no menu item " + item);
    }

    /**
     * Sends one text that holds an emoji, "+" and "%" to show that encoding survives the round
     * trip. It checks the text is stored enciphered on the server, that the sender sees it on the
     * right and the receiver on the left, and that a pushNotification broadcast reloads the other
     * user's open chat.
     */
    @Test
    public void twoUsersTalkWithEncipheredText() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        UserChat annChat = open(ann, bob).get();
        until(() -> text(annChat).contains("No messages"));
        assertEquals("Bob Friend", ((TextView) annChat.findViewById(R.id.tv_title)).getText().toString());

        send(annChat, "Hello Bob 😀 a+b%");
        RecyclerView annList = annChat.findViewById(R.id.recyclerview);
        until(() -> row(annList, "Hello Bob 😀 a+b%") != null);
        assertEquals("", ((EditText) annChat.findViewById(R.id.editWriteMessagesend)).getText().toString());
        assertTrue(text(annChat).contains("Today"));
        assertEquals(View.VISIBLE, row(annList, "Hello Bob 😀 a+b%").findViewById(R.id.message_text).getVisibility());
        // Reads the stored message back through the server API: the raw value must not contain the
        // words, and plain() has to recover the exact original text.
        String stored = messages(bob, ann).get(0).getMessage();
        assertFalse(stored.contains("Hello"));
        assertEquals("Hello Bob 😀 a+b%", plain(stored));

        // The receiver's screen is opened as a second activity on the same device, so each side
        // sees its own alignment for the same message.
        UserChat bobChat = open(bob, ann).get();
        RecyclerView bobList = bobChat.findViewById(R.id.recyclerview);
        until(() -> row(bobList, "Hello Bob 😀 a+b%") != null);
        assertEquals(View.VISIBLE, row(bobList, "Hello Bob 😀 a+b%").findViewById(R.id.message_text_left).getVisibility());
        send(bobChat, "Hi Ann");
        until(() -> row(bobList, "Hi Ann") != null);

        // a push reloads Ann's open chat
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("pushNotification").putExtra("message", "Hi Ann"));
        until(() -> row(annList, "Hi Ann") != null);
    }

    /**
     * Gives one message on a fixed past day and one from yesterday, stores both in the local cache
     * as an earlier visit would, then adds a third message that only the server has. On opening,
     * the list must show the cached days followed by the newer message, each day under its own
     * header.
     */
    @Test
    public void cachedMessagesShowByDayThenNewerOnesFromServer() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        say(bob, ann, "message", "old one", "", "2020-01-05 14:30:00");
        // Yesterday is computed from the current calendar, so the "Yesterday" header stays correct
        // whatever day the test runs.
        say(ann, bob, "message", "from yesterday", "", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(yesterday.getTime()));
        // cached as an earlier visit left them, then a new message arrives
        new DatabaseHelper(ctx).check_table_insert_data(ann.getUserid() + "_" + bob.getUserid(), messages(ann, bob));
        say(bob, ann, "fresh one");

        UserChat chat = open(ann, bob).get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        until(() -> text(chat).contains("fresh one"));
        List<String> shown = rows(list);
        // Six rows means three day headers and three messages, one message per day. An older day's
        // header is written day-month-year, against the year-first form used when the message was
        // stored.
        assertEquals(6, shown.size());
        assertEquals(Arrays.asList("05-01-2020", "old one", "Yesterday", "from yesterday", "Today", "fresh one"),
                Arrays.asList(shown.get(0), shown.get(1).split("\\|")[0], shown.get(2), shown.get(3).split("\\|")[0], shown.get(4), shown.get(5).split("\\|")[0]));
    }

    /**
     * chatmessagelist is an inner class, so an outer ChatMessagesResponse instance is needed to
     * create it. Only the id, sender and receiver are set, which is all the table tests below look
     * at.
     */
    static ChatMessagesResponse.chatmessagelist cached(String id, LoginResponseLogin from, LoginResponseLogin to) {
        ChatMessagesResponse.chatmessagelist m = new ChatMessagesResponse().new chatmessagelist();
        m.setMessage_id(id);
        m.setSender_id(from.getUserid());
        m.setReciever_id(to.getUserid());
        return m;
    }

    /**
     * Checks that the cache is kept per ordered pair, skips a message id it already holds, and
     * reports the highest id for the next server sync.
     */
    @Test
    public void perPairTableKeepsEachMessageOnceAndSyncsAfterItsHighestNumericId() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        DatabaseHelper db = new DatabaseHelper(ctx);
        String table = ann.getUserid() + "_" + bob.getUserid();
        // An empty table reports "0" as its highest id.
        assertEquals("0", db.maxid_by_table_name(ann.getUserid(), bob.getUserid()));
        db.check_table_insert_data(table, Arrays.asList(cached("9", ann, bob), cached("10", bob, ann)));
        // Message "10" goes in a second time; the size check of 2 below shows it was not added
        // again.
        db.check_table_insert_data(table, Arrays.asList(cached("10", bob, ann)));
        assertEquals(2, db.getChatmessage_by_table(ann.getUserid(), bob.getUserid()).size());
        // "10" wins over "9", so ids are compared as numbers; a string comparison would have
        // picked "9".
        assertEquals("10", db.maxid_by_table_name(ann.getUserid(), bob.getUserid()));
        // The reversed pair names a different table, so it holds nothing even though the same two
        // users are involved.
        assertEquals(0, db.getChatmessage_by_table(bob.getUserid(), ann.getUserid()).size());
    }

    /**
     * With the network off, a sent text must raise the no connection toast, land once in the
     * offline queue, and still show in the list marked with the offline icon.
     */
    @Test
    public void offlineTextWaitsInOfflineQueue() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        say(bob, ann, "are you coming?");
        UserChat chat = open(ann, bob).get();
        until(() -> text(chat).contains("are you coming?"));
        goOffline();
        // the chat tells offline rows apart from shown ones by their time, to the second
        Thread.sleep(1100);

        send(chat, "see you later");
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        List<Offline_chat_Model> queued = Offline_chat_Model.listAll(Offline_chat_Model.class);
        assertEquals(1, queued.size());
        // The queue keeps the text URL-encoded, so each space is stored as "+".
        assertEquals(ann.getUserid() + ">" + bob.getUserid() + ":message:see+you+later",
                queued.get(0).getSender_id() + ">" + queued.get(0).getReciever_id() + ":" + queued.get(0).getMessage_type() + ":" + queued.get(0).getMessage());
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        until(() -> row(list, "see you later") != null);
        assertEquals(View.VISIBLE, row(list, "see you later").findViewById(R.id.imgoffline).getVisibility());
    }

    /**
     * Walks the invitation through every answer, reopening each side's screen to read the banner
     * it loads. The sequence is: sent, received, rejected as seen by each side, a new invitation
     * from the receiver, and finally a rejection of that one, which ends the chat for good.
     */
    @Test
    public void invitationBannerFollowsBothAnswers() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        ActivityController<UserChat> a = open(ann, bob);
        until(() -> banner(a.get()).equals("Start a Conversation with Bob Friend|Invite|-"));
        // an error status from the server leaves the banner as it was
        TestSupport.serverError("chat/invitesend.php", true);
        try {
            a.get().findViewById(R.id.buttoninvite).performClick();
            TestSupport.settle(1000);
        } finally {
            TestSupport.serverError("chat/invitesend.php", false);
        }
        assertEquals("Start a Conversation with Bob Friend|Invite|-", banner(a.get()));
        a.get().findViewById(R.id.buttoninvite).performClick();
        until(() -> banner(a.get()).equals("Waiting for Response from Bob Friend|-|-"));

        // New screens are opened rather than reusing the old ones, so every banner here comes from
        // a fresh load of the invitation state.
        ActivityController<UserChat> b = open(bob, ann);
        until(() -> banner(b.get()).equals("You Have Recieved Invitation to chat with Ann Tester|Accept|Reject"));
        b.get().findViewById(R.id.buttonreject).performClick();
        until(() -> banner(b.get()).equals("Your have rejected Ann Tester You Can Send invititation to continue the chat|Invite|-"));

        ActivityController<UserChat> a2 = open(ann, bob);
        until(() -> banner(a2.get()).equals("Your Invitation is rejected by  Bob Friend|-|-"));

        ActivityController<UserChat> b2 = open(bob, ann);
        until(() -> banner(b2.get()).equals("You Have Rejected Invitation to chat with Ann Tester You Can Send invitation to continue the chat|Invite|-"));
        b2.get().findViewById(R.id.buttoninvite).performClick();
        until(() -> banner(b2.get()).equals("Waiting for Response from Ann Tester|-|-"));

        // Ann gets Bob's new invitation after she was rejected: rejecting it ends the chat
        ActivityController<UserChat> a3 = open(ann, bob);
        until(() -> banner(a3.get()).equals("You Have Recieved Invitation to chat with Bob Friend|Accept|Reject"));
        a3.get().findViewById(R.id.buttonreject).performClick();
        until(() -> banner(a3.get()).equals("Your Cannot Chat With   Bob Friend anymore|-|-"));
        // Opening the chat once more shows that the final state was kept and not only drawn on the
        // screen that made it.
        ActivityController<UserChat> a4 = open(ann, bob);
        until(() -> banner(a4.get()).equals("Your Cannot Chat With   Bob Friend anymore|-|-"));
    }

    /**
     * After one user invites and the other accepts, the inviter's subtitle must show "online" and
     * then, once the other user leaves the app, "last seen Today at" with the server's time.
     */
    @Test
    public void acceptedInvitationShowsOnlineThenLastSeen() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        ActivityController<UserChat> a = open(ann, bob);
        until(() -> banner(a.get()).endsWith("|Invite|-"));
        a.get().findViewById(R.id.buttoninvite).performClick();
        until(() -> banner(a.get()).startsWith("Waiting"));
        // The inviter's screen is paused here so that resuming it later reloads its state.
        a.pause();

        ActivityController<UserChat> b = open(bob, ann);
        until(() -> banner(b.get()).endsWith("|Accept|Reject"));
        // On the receiving side the invite button reads Accept, so clicking it accepts the
        // invitation.
        b.get().findViewById(R.id.buttoninvite).performClick();
        until(() -> banner(b.get()).isEmpty());

        // the push of the accepted invitation reloads the banner; the subtitle shows once it is gone
        Myfunctions.setSharedpreference(ctx, "userid", ann.getUserid());
        a.resume();
        TextView subtitle = a.get().findViewById(R.id.groupinfo);
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("pushNotification"));
        until(() -> banner(a.get()).isEmpty());
        // The extra pause and resume runs the screen's resume work again, which loads the subtitle
        // now that the banner is gone.
        a.pause().resume();
        until(() -> subtitle.getVisibility() == View.VISIBLE && subtitle.getText().toString().equals("online"));

        Myfunctions.setSharedpreference(ctx, "userid", bob.getUserid());
        // userLeaving sends the leave hint, and the wait that follows lasts until the server
        // reports the user as offline.
        b.userLeaving();
        until(() -> "0".equals(lastSeen(bob).getIsuseronline()));
        Myfunctions.setSharedpreference(ctx, "userid", ann.getUserid());
        a.pause().resume();
        // The server's last seen value is reformatted to the subtitle's clock form; for example
        // 14:05:00 becomes "2:05 PM" in an English locale.
        String at = new SimpleDateFormat("h:mm a").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(lastSeen(bob).getLast_seen()));
        until(() -> subtitle.getText().toString().equals("last seen Today at " + at));
    }

    /**
     * Fetches the user's presence with a blocking call. Any checked failure becomes an
     * AssertionError so that the helper can be used inside until lambdas.
     */
    static com.cymero.mindbook.modelclass.LastSeen lastSeen(LoginResponseLogin u) {
        try {
            return ApiClient.getClient().getLastSeen(u.getUserid()).execute().body();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks the actions that a long press reveals: copy to the clipboard, forward to another
     * contact (including a forward the server refuses), and delete, which must still hold after
     * the chat is reopened.
     */
    @Test
    public void longPressCopyForwardAndDelete() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend"), cid = user("Cid", "Friend");
        contact(cid, "Cid", "Contact");
        say(bob, ann, "keep me 😀");
        say(bob, ann, "delete me");
        ActivityController<UserChat> c = open(ann, bob);
        UserChat chat = c.get();
        RecyclerView list = chat.findViewById(R.id.recyclerview);
        until(() -> row(list, "delete me") != null);

        // A tap lasting 1000 is a long press. It swaps the main toolbar for the selection toolbar,
        // and after copy the main toolbar comes back without the screen closing.
        tap(list, row(list, "keep me 😀"), 1000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.toolbarSecond).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.toolbar).getVisibility());
        chat.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("keep me 😀", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertFalse(chat.isFinishing());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.toolbar).getVisibility());

        tap(list, row(list, "keep me 😀"), 1000);
        chat.findViewById(R.id.forward).performClick();
        Intent fwd = started(chat);
        assertEquals(Forwoard_Messages_Activity.class.getName(), fwd.getComponent().getClassName());
        assertEquals("message", fwd.getStringExtra("type"));
        ActivityController<Forwoard_Messages_Activity> fc = Robolectric.buildActivity(Forwoard_Messages_Activity.class, fwd).setup();
        opened.add(fc);
        RecyclerView people = fc.get().findViewById(R.id.genericrecyclerview);
        // The forward list shows a saved contact by name and a user with no saved name by mobile
        // number followed by a space.
        until(() -> row(people, "Cid Contact") != null && row(people, bob.getMobilenumber() + " ") != null);
        // A tap of 0 is a plain tap; it selects the contact and brings up the send button.
        tap(people, row(people, "Cid Contact"), 0);
        assertEquals(View.VISIBLE, fc.get().findViewById(R.id.eMessageSendd).getVisibility());
        fc.get().findViewById(R.id.eMessageSendd).performClick();
        assertTrue(fc.get().isFinishing());
        until(() -> messages(cid, ann).size() == 1);
        assertEquals("keep me 😀", plain(messages(cid, ann).get(0).getMessage()));
        // a forward the server fails is reported
        ActivityController<Forwoard_Messages_Activity> fc2 = Robolectric.buildActivity(Forwoard_Messages_Activity.class, fwd).setup();
        opened.add(fc2);
        RecyclerView people2 = fc2.get().findViewById(R.id.genericrecyclerview);
        until(() -> row(people2, "Cid Contact") != null);
        tap(people2, row(people2, "Cid Contact"), 0);
        TestSupport.serverError("chat/insertChatMessage.php", true);
        try {
            fc2.get().findViewById(R.id.eMessageSendd).performClick();
            until(() -> "Message not forwarded".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            TestSupport.serverError("chat/insertChatMessage.php", false);
        }
        // After the failed forward the receiver still has only the one message from the earlier
        // forward.
        assertEquals(1, messages(cid, ann).size());

        tap(list, row(list, "delete me"), 1000);
        chat.findViewById(R.id.deleteitems).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        // The row goes away as soon as the dialog is confirmed, while the success toast waits for
        // the server's answer.
        assertNull(row(list, "delete me"));
        until(() -> "Message Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()));
        c.pause().stop().destroy();
        opened.remove(c);

        UserChat again = open(ann, bob).get();
        RecyclerView list2 = again.findViewById(R.id.recyclerview);
        until(() -> row(list2, "keep me 😀") != null);
        assertNull(row(list2, "delete me"));
    }

    /**
     * The overflow menu's clear chat must remove both the shown messages and the queued offline
     * one. Block must stop sending and offer to unblock, and after unblocking, sending must work
     * again.
     */
    @Test
    public void menuClearsChatBlocksAndUnblocks() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        say(bob, ann, "old talk");
        ActivityController<UserChat> c = open(ann, bob);
        UserChat chat = c.get();
        until(() -> text(chat).contains("old talk"));
        goOffline();
        send(chat, "unsent words");
        goOnline();
        // A message sent while offline sits in the queue; putting the network back does not send
        // it by itself.
        assertEquals(1, Offline_chat_Model.count(Offline_chat_Model.class));

        menu(chat, "Clear chat");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to clear messages in this chat?", shadowOf(ask).getMessage().toString());
        clickPositive(ask);
        until(() -> "Messages Cleared Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(text(chat).contains("No messages"));
        assertEquals(0, Offline_chat_Model.count(Offline_chat_Model.class));
        c.pause().stop().destroy();
        opened.remove(c);
        say(bob, ann, "after clearing");
        UserChat again = open(ann, bob).get();
        // Reopening after clearing shows only messages sent after the clear.
        until(() -> text(again).contains("after clearing"));
        assertFalse(text(again).contains("old talk"));

        menu(again, "Block");
        clickPositive(ShadowAlertDialog.getLatestAlertDialog());
        until(() -> "Blocked User".equals(ShadowToast.getTextOfLatestToast()));
        // "x" is the default used for a missing value, so this waits until the blocked state has
        // been saved to preferences.
        until(() -> !Myfunctions.getSharedpreference(ctx, "getBlockedby", "x").equals("x"));
        send(again, "are you there?");
        AlertDialog unblock = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unblock to receive messages from Bob Friend", shadowOf(unblock).getMessage().toString());
        clickPositive(unblock);
        until(() -> "UnBlocked User".equals(ShadowToast.getTextOfLatestToast()));
        // The toast record is reset so that no earlier toast remains before the final send.
        ShadowToast.reset();
        send(again, "are you there?");
        until(() -> text(again).contains("are you there?"));
    }

    /**
     * The filter dialog must reject empty fields and a range that ends before it begins. It shows
     * only messages inside the chosen days, newest first when descending order is chosen, in a
     * separate list that replaces the main chat list.
     */
    @Test
    public void dateFilterListsMessagesOfTheChosenDays() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        // older messages make the whole chat longer than the filtered list
        for (int i = 0; i < 20; i++) say(bob, ann, "message", "older " + i, "", "2020-01-05 14:30:00");
        say(ann, bob, "first today");
        say(bob, ann, "second today");
        UserChat chat = open(ann, bob).get();
        until(() -> text(chat).contains("second today"));

        chat.findViewById(R.id.filter).performClick();
        Dialog filter = ShadowDialog.getLatestDialog();
        filter.findViewById(R.id.tv_dialog_save).performClick();
        assertEquals("Enter all Fields", ShadowToast.getTextOfLatestToast());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The offsets are in days from today: 0 for the start and -1 for the end gives a range
        // that ends before it starts.
        pickDate(filter, R.id.fromdate, 0);
        pickDate(filter, R.id.todate, -1);
        assertEquals(today + " 00:00:00", ((TextView) filter.findViewById(R.id.fromdate)).getText().toString());
        filter.findViewById(R.id.tv_dialog_save).performClick();
        assertEquals("To Date Should be less than From date ", ShadowToast.getTextOfLatestToast());

        pickDate(filter, R.id.todate, 0);
        // A chosen day is widened to a whole day: the start at 00:00:00 and the end at 23:59:00.
        assertEquals(today + " 23:59:00", ((TextView) filter.findViewById(R.id.todate)).getText().toString());
        // textdesc picks descending order, which is why the second message must come before the
        // first in the texts below.
        filter.findViewById(R.id.textdesc).performClick();
        filter.findViewById(R.id.tv_dialog_save).performClick();
        RecyclerView found = chat.findViewById(R.id.recyclerviewfilter);
        until(() -> !filter.isShowing() && row(found, "first today") != null);
        assertEquals(View.GONE, chat.findViewById(R.id.recyclerview).getVisibility());
        List<String> shown = Screen.texts(chat);
        assertTrue(shown.toString(), shown.indexOf("second today") < shown.indexOf("first today"));
        // Filtered rows show the full timestamp, date and seconds included, not just a time of
        // day.
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.matches(today + " \\d\\d:\\d\\d:\\d\\d")));
        // a long press in the filtered list selects that message
        tap(found, row(found, "first today"), 1000);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.toolbarSecond).getVisibility());
        chat.findViewById(R.id.copy).performClick();
        assertEquals("first today", ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A one-to-one chat's title opens the other user's profile. For a group, built through the
     * server API with a quoted and comma-separated member list, the title opens group info for
     * that group id and name.
     */
    @Test
    public void titleOpensProfileOrGroupInfo() throws Exception {
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        UserChat chat = open(ann, bob).get();
        chat.findViewById(R.id.tv_title).performClick();
        Intent profile = started(chat);
        assertEquals(UpdatedProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bob.getUserid(), profile.getStringExtra("userid"));

        String group = TestSupport.newMobile(), members = "'" + ann.getUserid() + "','" + bob.getUserid() + "'";
        assertEquals("Success", ApiClient.getClient().insertgroupchatUsers("2024-01-02 10:00:00", "Bearer " + ann.getUserid(), group, "",
                "Walkers", ann.getUserid(), ann.getUserid(), "", members).execute().body().getSuccess());
        // These extras are the ones a group conversation row passes; "from" set to "group" is what
        // sends the title click to group info.
        Intent i = new Intent(ctx, UserChat.class).putExtra("to_user_id", group).putExtra("to_user_name", "Walkers").putExtra("image", "")
                .putExtra("from", "group").putExtra("chatmembers", members).putExtra("admin", ann.getUserid());
        ActivityController<UserChat> gc = Robolectric.buildActivity(UserChat.class, i).setup();
        opened.add(gc);
        gc.get().findViewById(R.id.tv_title).performClick();
        // The group info screen starts only after a server call, so a one-slot array lets the
        // lambda store the intent it finds, since the lambda cannot assign a local variable.
        Intent[] next = new Intent[1];
        until(() -> (next[0] = started(gc.get())) != null);
        Intent info = next[0];
        assertEquals(GroupInfoDetail.class.getName(), info.getComponent().getClassName());
        assertEquals(group, info.getStringExtra("groupid"));
        assertEquals("Walkers", info.getStringExtra("groupname"));
        ActivityController<GroupInfoDetail> detail = Robolectric.buildActivity(GroupInfoDetail.class, info).setup();
        opened.add(detail);
        until(() -> Screen.texts(detail.get()).contains("Walkers"));
    }

    /**
     * The text is URL-encoded before it is enciphered, as the chat does. The output is lower-case
     * hex, the same for the same key and text, reversible with that key, and different under
     * another key.
     */
    @Test
    public void textsAreEncipheredWithTheSharedSeed() throws Exception {
        String plain = URLEncoder.encode("héllo + 😀", "UTF-8");
        String sent = AESHelper.cipher("YourSecKey", plain);
        assertTrue(sent.matches("[0-9a-f]+"));
        assertEquals(sent, AESHelper.cipher("YourSecKey", plain));
        assertEquals(plain, AESHelper.decipher("YourSecKey", sent));
        assertNotEquals(sent, AESHelper.cipher("OtherKey", plain));
        assertEquals("", AESHelper.decipher("YourSecKey", AESHelper.cipher("YourSecKey", "")));

        // a text that was not enciphered shows a placeholder
        LoginResponseLogin ann = TestSupport.loggedIn(ctx, "Ann"), bob = user("Bob", "Friend");
        // The message is stored without being enciphered, so the chat cannot read it back and
        // shows its placeholder instead.
        TestSupport.store(bob, ann, "message", "plain words", "", "");
        UserChat chat = open(ann, bob).get();
        until(() -> text(chat).contains("Waiting for Message from server"));
    }
}
