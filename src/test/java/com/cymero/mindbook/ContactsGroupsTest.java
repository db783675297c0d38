/*
 * Robolectric tests drive the Mind-Book contact sync, the Contacts tab of MainActivity, the
 * new-group screens and the group info screen. The backend is started from user(). Each test
 * registers users through ApiClient, seeds phone-book rows into the Phones provider, builds
 * activities, then polls with until() for their asynchronous work to land. setUp resets shared
 * static state so one test cannot leak into the next: Phones.rows, Config.IS_CONTACT_UPDATED, the
 * Myfunctions user lists and GroupInfoDetail.chatmembers. The rows, row and column helpers idle
 * the main looper before reading list children, so pending adapter updates and layout are visible.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.LABEL;
import static com.cymero.mindbook.Screen.tap;
import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.contact;
import static com.cymero.mindbook.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.cymero.mindbook.activity.GroupCreatedActivity;
import com.cymero.mindbook.activity.GroupInfoDetail;
import com.cymero.mindbook.activity.GroupReminderSetters;
import com.cymero.mindbook.activity.Group_Add_Participants;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.adapter.ContactFragmentAdapter;
import com.cymero.mindbook.adapter.ContactFragmentAdapterPhone;
import com.cymero.mindbook.adapter.GroupInfoAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.fragment.ContactFragment;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.GroupChatMemberResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.soundcloud.android.crop.Crop;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Contact sync, the Contacts tab, new groups and group info, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ContactsGroupsTest {
    /**
     * The application context, used for shared preferences, granted permissions, the latest popup
     * window and the connectivity service.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The user the app acts as. setUp registers it and writes its id to the "userid" preference
     * read by the screens.
     */
    private LoginResponseLogin me;

    /** The phone book: rows of {name, number}. */
    public static class Phones extends ContentProvider {
        /**
         * Static so this test class can fill rows while the provider instance created by
         * Robolectric serves them. It is cleared in setUp, and rows come back in insertion order.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as successfully created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A null projection falls back to name, number and photo URI. Any requested column
            // other than name or number gets null, so the photo URI is always null.
            String[] cols = projection != null ? projection : new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Phone.PHOTO_URI};
            // Selection, arguments and sort order are ignored, so every query returns all rows.
            MatrixCursor c = new MatrixCursor(cols);
            for (String[] r : rows) {
                Object[] v = new Object[cols.length];
                // Cells are filled by column name, not position: projection {NUMBER, DISPLAY_NAME}
                // with row {"Bob", "123"} yields the cursor row {"123", "Bob"}.
                for (int i = 0; i < cols.length; i++) v[i] = cols[i].equals(Phone.DISPLAY_NAME) ? r[0] : cols[i].equals(Phone.NUMBER) ? r[1] : null;
                c.addRow(v);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes do nothing: insert returns null, and delete and update report zero rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        // Cleared before the provider is registered, so a fresh query sees only this test's
        // entries.
        Phones.rows.clear();
        // Registers Phones under the contacts authority, so queries the app makes on that
        // authority, such as the phone-number content URI, are answered from Phones.rows.
        Robolectric.setupContentProvider(Phones.class, "com.android.contacts");
        // Starts each test from UNUPDATED. Later tests check that membership changes flip it to
        // UPDATED, and one sets it by hand before resuming MainActivity.
        com.cymero.mindbook.common.Config.IS_CONTACT_UPDATED = com.cymero.mindbook.common.Config.UNUPDATED;
        // The matched and unmatched user lists are static, so results from an earlier sync would
        // otherwise survive into this test.
        Myfunctions.getAllMindbook_user().clear();
        Myfunctions.getAll_nonMindBookUser().clear();
        // Emptied so the membership assertions only see what this test's screens wrote.
        GroupInfoDetail.chatmembers = "";
        WorkTestInit.init(app);
        // Mia is registered first, and every other user is created after her.
        me = user("Mia", "");
        // The first and last names set here are the ones the invite text is built from ("Mia
        // Stone  invited you").
        Myfunctions.setSharedpreference(app, "userid", me.getUserid());
        Myfunctions.setSharedpreference(app, "firstname", "Mia");
        Myfunctions.setSharedpreference(app, "lastname", "Stone");
    }

    @Test
    public void contactSyncAsksForContactsAndKeepsTheMatchedUsers() throws Exception {
        LoginResponseLogin bob = user("Bob", "");
        String n = bob.getMobilenumber();
        // Wraps Bob's number in a country code, parentheses, spaces and a dash. For n =
        // "9876543210" the entry reads "+91 (98) 765-43210".
        phone("Bobby", "+91 (" + n.substring(0, 2) + ") " + n.substring(2, 5) + "-" + n.substring(5));
        phone("Myself", me.getMobilenumber());
        // Replaces the first digit of a fresh, unregistered mobile with "09", giving a number no
        // user owns.
        phone("Plumber", "09" + TestSupport.newMobile().substring(1));

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity main = c.get();
        // The READ_CONTACTS request is made during create, before start, so it is captured right
        // after create().
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_CONTACTS), Arrays.asList(asked.requestedPermissions));
        c.start().resume().visible();
        // Robolectric does not answer permission requests by itself. The permission is granted and
        // the result is then delivered to the activity by hand.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});

        // The sync runs asynchronously, and the store holding exactly one ContactList row means it
        // has finished.
        until(() -> ContactList.count(ContactList.class) == 1);
        ContactList stored = Myfunctions.getsingle_user_by_id(bob.getUserid());
        assertEquals("Bob", stored.getFirstname());
        assertEquals(n, stored.getMobilenumber());
        // The lookup by number must return the same stored record as the lookup by id.
        assertEquals(stored.getUserid(), Myfunctions.getUser_by_number(n).getUserid());
    }

    @Test
    public void contactsTabShowsSectionsAndOpensChatGroupPhotoAndInvite() throws Exception {
        // Bob gets a Base64 image so his row has a photo to open in a popup.
        LoginResponseLogin bob = user("Bob", Base64.encodeToString("photo".getBytes(), Base64.DEFAULT));
        phone("Zed Phone", "+91 " + TestSupport.newMobile());
        phone("Bob at work", bob.getMobilenumber());
        String ann = TestSupport.newMobile();
        // The phone entry has a leading "0"; the invite later asserts the address without it.
        phone("ann", "0" + ann);
        String group = group(me, "Trip", bob.getUserid());

        MainActivity main = main(1).get();
        RecyclerView list = contactsTab(main, "All Contacts");
        // Bob appears once, under the Mind-Book section with his server name rather than his
        // phone-book name. The non-users follow under All Contacts, with "ann" before "Zed Phone".
        assertEquals(Arrays.asList("My Mind-Book Contacts", "Bob Stone", "My Mind-Book Groups", "Trip",
                "All Contacts", "ann", "Zed Phone"), rows(list));

        row(list, "Bob Stone").findViewById(R.id.relative).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(UserChat.class.getName(), chat.getComponent().getClassName());
        assertEquals(bob.getUserid(), chat.getStringExtra("to_user_id"));
        assertEquals("Bob Stone", chat.getStringExtra("to_user_name"));
        // Opening a chat also stores the partner's id in the "SelectedId" preference.
        assertEquals(bob.getUserid(), Myfunctions.getSharedpreference(app, "SelectedId", ""));

        row(list, "Trip").findViewById(R.id.relative).performClick();
        Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupInfoDetail.class.getName(), info.getComponent().getClassName());
        assertEquals(group, info.getStringExtra("groupid"));
        assertEquals("Trip", info.getStringExtra("groupname"));

        // Tapping the profile image of a contact with a photo shows a popup window.
        row(list, "Bob Stone").findViewById(R.id.contact_pro_image).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());

        row(list, "ann").findViewById(R.id.invite).performClick();
        // Idling lets the invite click start its activity. That activity is a chooser that carries
        // the share intent as EXTRA_INTENT.
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(ann, share.getStringExtra("address"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Mia  Stone  invited you"));
    }

    @Test
    public void contactsTabIsRebuiltFromTheStoreWhenTheGroupsRequestFails() throws Exception {
        LoginResponseLogin bob = user("Bob", "");
        phone("Bob", bob.getMobilenumber());
        // Waits for Bob to be synced while the backend is still up.
        ActivityController<MainActivity> c = main(1);
        RecyclerView list;
        // try/finally brings the backend back even if the wait fails, so later tests are not left
        // offline.
        TestSupport.backendDown(true);
        try {
            list = contactsTab(c.get(), "Bob Stone");
        } finally {
            TestSupport.backendDown(false);
        }
        // With the backend down, the tab still lists Bob and shows the connection toast.
        assertEquals("Please Connect To Internet", ShadowToast.getTextOfLatestToast());

        // Kept to detect the rebuild: the wait below ends only when the list holds a different
        // adapter object.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        // With the flag at UPDATED and the group request failing, resuming must rebuild the list
        // from the store alone.
        com.cymero.mindbook.common.Config.IS_CONTACT_UPDATED = com.cymero.mindbook.common.Config.UPDATED;
        TestSupport.serverError("chat/getGroupChatMembers.php", true);
        try {
            c.pause().resume();
            until(() -> list.getAdapter() != shown);
        } finally {
            TestSupport.serverError("chat/getGroupChatMembers.php", false);
        }
        // No groups section appears, because no groups were fetched.
        assertEquals(Arrays.asList("My Mind-Book Contacts", "Bob Stone"), rows(list));
    }

    @Test
    public void newGroupFromTheTabsButtonIsCreatedAndShownInTheTab() throws Exception {
        LoginResponseLogin bob = user("Bob", ""), carl = user("Carl", ""), dina = user("Dina", "");
        phone("Bob", bob.getMobilenumber());
        phone("Carl", carl.getMobilenumber());
        phone("Dina", dina.getMobilenumber());
        // Waits until all three registered users are synced.
        ActivityController<MainActivity> c = main(3);
        MainActivity main = c.get();
        RecyclerView list = contactsTab(main, "Dina Stone");
        View tab = contactFragment(main).getView();
        // The floating button opens its menu, and tapping the LABEL view of that menu starts the
        // member picker.
        tab.findViewById(R.id.activity_main_rfab).performClick();
        tab.findViewById(LABEL).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupReminderSetters.class.getName(), next.getComponent().getClassName());

        GroupReminderSetters pick = Robolectric.buildActivity(GroupReminderSetters.class, next).setup().get();
        RecyclerView people = pick.findViewById(R.id.genericrecyclerview);
        // The picker lists every synced user, sorted by name.
        assertEquals(Arrays.asList("Bob Stone", "Carl Stone", "Dina Stone"), column(people, R.id.tv_contact_name));
        // The search action reveals a separate toolbar whose filter item holds the SearchView.
        shadowOf(pick).clickMenuItem(R.id.action_search);
        SearchView search = (SearchView) ((Toolbar) pick.findViewById(R.id.searchtoolbar)).getMenu().findItem(R.id.action_filter_search).getActionView();
        // "din" narrows the list to Dina alone, matching case-insensitively.
        search.setQuery("din", false);
        assertEquals(Arrays.asList("Dina Stone"), column(people, R.id.tv_contact_name));
        // Dina is picked while filtered and Carl after the filter is cleared. The extras later
        // list them as Carl, Dina, in list order rather than tap order, and Dina's pick survives
        // the filter change.
        tap(people, row(people, "Dina Stone"), 0);
        search.setQuery("", false);
        tap(people, row(people, "Carl Stone"), 0);

        // On a device the started intent is marshalled before the screen clears its lists; take that copy here.
        final Intent[] created = new Intent[1];
        // The parcel round trip copies the intent as it is at start time. Returning null leaves
        // the start to go ahead as usual.
        Instrumentation.ActivityMonitor copy = new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                Parcel p = Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                created[0] = Intent.CREATOR.createFromParcel(p);
                p.recycle();
                return null;
            }
        };
        // The monitor is added only around the click, so only the GroupCreatedActivity start is
        // copied.
        InstrumentationRegistry.getInstrumentation().addMonitor(copy);
        pick.findViewById(R.id.eMessageSendd).performClick();
        InstrumentationRegistry.getInstrumentation().removeMonitor(copy);
        assertEquals(GroupCreatedActivity.class.getName(), created[0].getComponent().getClassName());
        assertEquals("Carl Stone,Dina Stone", created[0].getStringExtra("name"));
        assertEquals(carl.getUserid() + "," + dina.getUserid(), created[0].getStringExtra("id"));
        // Splitting with limit -1 keeps trailing empty entries, so users without images still
        // count. For example, "," splits to ["", ""], matching a two-entry list of empty strings.
        assertEquals(created[0].getStringArrayListExtra("getimage"), Arrays.asList(created[0].getStringExtra("image").split(",", -1)));

        GroupCreatedActivity create = Robolectric.buildActivity(GroupCreatedActivity.class, created[0]).setup().get();
        // The count shows the two picked users; it does not include the creator.
        assertEquals("Participants: 2", text(create, R.id.participants));
        ((EditText) create.findViewById(R.id.group_name)).setText("Hikers");
        create.findViewById(R.id.btn_create).performClick();
        // Creating the group finishes both the create screen and the picker.
        until(create::isFinishing);
        assertTrue(pick.isFinishing());

        // Resuming reloads the tab, which then shows the new group under its section.
        c.pause().resume();
        until(() -> rows(list).contains("Hikers"));
        assertEquals(Arrays.asList("My Mind-Book Contacts", "Bob Stone", "Carl Stone", "Dina Stone", "My Mind-Book Groups", "Hikers"), rows(list));
        GroupChatMemberResponse.chatmemberlist g = ApiClient.getClient().GetGroupChatMembers(me.getUserid()).execute().body().getChatmemberlistList().get(0);
        // The server stores members as quoted ids joined by commas, with the admin first. For
        // example, users A, C and D give "'A','C','D'".
        assertEquals("'" + me.getUserid() + "','" + carl.getUserid() + "','" + dina.getUserid() + "'", g.getChat_members());
    }

    @Test
    public void groupInfoShowsMembersOnlineAndFromTheCacheAndAddsParticipants() throws Exception {
        LoginResponseLogin bob = user("Bob", ""), carl = user("Carl", ""), dina = user("Dina", "");
        contact(bob);
        contact(carl);
        contact(dina);
        // The group holds admin Mia plus Bob and Carl, so the screen counts three participants.
        String group = group(me, "Trip", bob.getUserid(), carl.getUserid());
        GroupInfoDetail info = info(group, "Trip");
        RecyclerView members = info.findViewById(R.id.recyclerview);
        assertEquals("Trip", text(info, R.id.nameGroup));
        assertEquals("3 Participants", text(info, R.id.totalparticipants));
        assertEquals(Arrays.asList("Mia Stone", "Bob Stone", "Carl Stone"), column(members, R.id.tv_contact_name));
        // The creation time reads as dd-dd-yyyy hh:mm followed by AM or PM.
        assertTrue(text(info, R.id.createdtime).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d [AP]M"));

        info.findViewById(R.id.adduser).performClick();
        ShadowActivity.IntentForResult add = shadowOf(info).getNextStartedActivityForResult();
        // The add-participants screen is started for a result with request code 32.
        assertEquals(32, add.requestCode);
        Group_Add_Participants adding = Robolectric.buildActivity(Group_Add_Participants.class, add.intent).setup().get();
        RecyclerView candidates = adding.findViewById(R.id.recyclerview);
        // Only contacts not already in the group are offered, which leaves Dina.
        assertEquals(Arrays.asList("Dina Stone"), column(candidates, R.id.tv_contact_name));
        candidates.getChildAt(0).findViewById(R.id.relative).performClick();
        adding.findViewById(R.id.btn_save).performClick();
        until(adding::isFinishing);
        // Robolectric does not route results back by itself, so the adding screen's result is
        // handed to the info screen by hand.
        shadowOf(info).receiveResult(add.intent, shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        until(() -> text(info, R.id.totalparticipants).equals("4 Participants"));
        assertEquals(Arrays.asList("Mia Stone", "Bob Stone", "Carl Stone", "Dina Stone"), column(members, R.id.tv_contact_name));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next info screen loads members without the server. Showing
        // four members means the add was also written to the local cache.
        shadowOf(cm).setActiveNetworkInfo(null);
        GroupInfoDetail offline = info(group, "Trip");
        assertEquals("4 Participants", text(offline, R.id.totalparticipants));
        assertEquals(4, ((RecyclerView) offline.findViewById(R.id.recyclerview)).getChildCount());
    }

    @Test
    public void groupInfoChangesThePhotoAndRenamesAndBackReturnsThem() throws Exception {
        LoginResponseLogin bob = user("Bob", "");
        String group = group(me, "Trip", bob.getUserid());
        GroupInfoDetail info = info(group, "Trip");

        info.findViewById(R.id.editimage).performClick();
        ShadowActivity.IntentForResult pickPhoto = shadowOf(info).getNextStartedActivityForResult();
        // The photo flow picks first and then crops. Each step is a separate activity result.
        assertEquals(Crop.REQUEST_PICK, pickPhoto.requestCode);
        // Delivers a picked image URI, which must make the screen start the crop step.
        shadowOf(info).receiveResult(pickPhoto.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The crop output URI is a file path. A real 8x8 PNG is written there so the screen has an
        // image to read and upload.
        try (FileOutputStream out = new FileOutputStream(cropped.getPath())) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // The screen shows a progress dialog while uploading, and it closes once the server has
        // answered.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        String photo = serverGroup(me, group).getGroup_image();
        // The server now holds a non-empty image for the group, and the back press must return
        // that same value.
        assertFalse(photo.isEmpty());

        info.findViewById(R.id.edit).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("Road trip");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Road trip", serverGroup(me, group).getGroup_name());

        // Back finishes with RESULT_OK and returns the new image and name in the "groupimage" and
        // "groupname" extras.
        info.findViewById(R.id.back).performClick();
        assertTrue(info.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        assertEquals(photo, shadowOf(info).getResultIntent().getStringExtra("groupimage"));
        assertEquals("Road trip", shadowOf(info).getResultIntent().getStringExtra("groupname"));
    }

    @Test
    public void removingAMemberRemovesOnlyThatMember() throws Exception {
        // ids are USID<n>: remove USID<n/10>, whose id is part of USID<n>'s
        LoginResponseLogin other = user("Ola", "");
        while (other.getUserid().length() < 6 || other.getUserid().startsWith(me.getUserid())) other = user("Ola", "");
        // Drops the last character of the id, so "USID123" gives "USID12". The loop above ensures
        // that this shorter id is not Mia's own.
        String shortId = other.getUserid().substring(0, other.getUserid().length() - 1);
        String group = group(me, "Trip", shortId, other.getUserid());
        GroupInfoDetail info = info(group, "Trip");
        RecyclerView members = info.findViewById(R.id.recyclerview);
        // The rows are Mia, then the short-id user, then Ola. Row 1 is the one removed next.
        assertEquals(3, members.getChildCount());

        members.getChildAt(1).findViewById(R.id.delete).performClick();
        // The confirm dialog is accepted by clicking its tv_title view.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        until(() -> text(info, R.id.totalparticipants).equals("2 Participants"));
        assertEquals(Arrays.asList("Mia Stone", "Ola Stone"), column(members, R.id.tv_contact_name));
        // Ola stays on the server even though Ola's id begins with the removed id. A removal
        // matching by plain substring would also alter Ola's entry.
        assertEquals("'" + me.getUserid() + "','" + other.getUserid() + "'", serverGroup(me, group).getChat_members());
        assertTrue(GroupInfoDetail.chatmembers.contains("'" + other.getUserid() + "'"));
        assertFalse(GroupInfoDetail.chatmembers.contains("'" + shortId + "'"));
        ((GroupInfoAdapter) members.getAdapter()).filter("");
        assertEquals(Arrays.asList("Mia Stone", "Ola Stone"), column(members, R.id.tv_contact_name));
        // A member change sets the flag to UPDATED.
        assertEquals(com.cymero.mindbook.common.Config.UPDATED, com.cymero.mindbook.common.Config.IS_CONTACT_UPDATED);
    }

    @Test
    public void deletingTheLastGroupFromItsMenuEmptiesTheGroupsSection() throws Exception {
        LoginResponseLogin bob = user("Bob", "");
        phone("Bob", bob.getMobilenumber());
        group(me, "Trip", bob.getUserid());
        ActivityController<MainActivity> c = main(1);
        RecyclerView list = contactsTab(c.get(), "Trip");
        row(list, "Trip").findViewById(R.id.relative).performClick();
        // Uses the very intent the Contacts tab started, so the screen opens with that tab's
        // extras.
        GroupInfoDetail info = info(shadowOf(c.get()).getNextStartedActivity());
        // Mia created the group, so her row shows the admin badge and the delete button is
        // visible.
        assertEquals(View.VISIBLE, ((RecyclerView) info.findViewById(R.id.recyclerview)).getChildAt(0).findViewById(R.id.admin).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.deletegroup).getVisibility());

        // the admin's rename dialog takes typed keys (here a backspace)
        info.findViewById(R.id.overflowIconn).performClick();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 0 of the overflow menu opens the rename dialog.
        menu.performItemClick(null, 0, 0);
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        EditText name = rename.findViewById(R.id.userInputDialog);
        // Focus plus an idle pass are needed before key events dispatched to the dialog reach the
        // EditText.
        name.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        // A down and up pair of DEL removes one character: "Trip" becomes "Tri".
        rename.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        rename.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("Tri", name.getText().toString());
        // Cancelling leaves the name unchanged on the server.
        rename.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        info.findViewById(R.id.overflowIconn).performClick();
        menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 1 is checked by its label before the click, so a reordered menu fails here rather
        // than deleting something else.
        assertEquals("Delete group", ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.title)).getText().toString());
        menu.performItemClick(null, 1, 1);
        // Confirming the deletion finishes the screen and shows the toast asserted below.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_title).performClick();
        until(info::isFinishing);
        assertEquals("You have Deleted the group", ShadowToast.getTextOfLatestToast());

        c.pause().resume();
        // After resuming, the tab drops the Trip row along with its section header.
        until(() -> !rows(list).contains("Trip"));
        assertEquals(Arrays.asList("My Mind-Book Contacts", "Bob Stone"), rows(list));
    }

    @Test
    public void aMemberLeavesButCannotDeleteAndSeesTheServersRefusals() throws Exception {
        LoginResponseLogin bob = user("Bob", "");
        // Bob is the admin and Mia a plain member, so her screen shows the member controls.
        String group = group(bob, "Bob's", me.getUserid());
        GroupInfoDetail info = info(group, "Bob's");
        RecyclerView members = info.findViewById(R.id.recyclerview);
        assertEquals(View.VISIBLE, members.getChildAt(0).findViewById(R.id.admin).getVisibility());
        assertEquals(View.GONE, members.getChildAt(1).findViewById(R.id.admin).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.deletegroup).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.exitgroup).getVisibility());
        info.findViewById(R.id.overflowIconn).performClick();
        // A plain member's overflow menu holds one item.
        assertEquals(1, ((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).getAdapter().getCount());
        shadowOf(app).getLatestPopupWindow().dismiss();

        info.findViewById(R.id.edit).performClick();
        AlertDialog rename = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) rename.findViewById(R.id.userInputDialog)).setText("");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "Nothing to update".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the group request returning a server error, the rename dialog must still close.
        TestSupport.serverError("chat/insertgroupchatUsers.php", true);
        try {
            info.findViewById(R.id.edit).performClick();
            ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            until(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            TestSupport.serverError("chat/insertgroupchatUsers.php", false);
        }

        info.findViewById(R.id.deletegroup).performClick();
        // The delete button stays reachable, but the refusal comes back as a toast, the screen
        // stays open and the name on the server is untouched.
        until(() -> "Only the group admin can delete the group".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(info.isFinishing());
        assertEquals("Bob's", serverGroup(bob, group).getGroup_name());

        UserChat.fa = null; // opened from the Contacts tab: no chat screen behind
        // Reset so the exit below can be seen setting the flag to UPDATED.
        com.cymero.mindbook.common.Config.IS_CONTACT_UPDATED = com.cymero.mindbook.common.Config.UNUPDATED;
        info.findViewById(R.id.exitgroup).performClick();
        until(info::isFinishing);
        assertEquals("You have exited the group", ShadowToast.getTextOfLatestToast());
        // After Mia exits, only the admin remains in the server's member list.
        assertEquals("'" + bob.getUserid() + "'", serverGroup(bob, group).getChat_members());
        assertEquals(com.cymero.mindbook.common.Config.UPDATED, com.cymero.mindbook.common.Config.IS_CONTACT_UPDATED);
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void aContactRowReboundToAContactWithoutAPhotoOpensNoPhoto() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        // The position-0 contact of each list has a photo, and each position-1 contact is the one
        // the rebound row shows.
        Getcontactlist bob = new Getcontactlist("Bob", "bob.jpg", "USID1", 1), ann = new Getcontactlist("Ann", "", "USID2", 1),
                zed = new Getcontactlist("Zed", "/sdcard/zed.jpg", "9876543210", 0);
        // Both adapters go through the same steps: show the photo popup for position 0, then
        // rebind that holder to position 1.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new ContactFragmentAdapter(a, new ArrayList<>(Arrays.asList(bob, ann))),
                new ContactFragmentAdapterPhone(a, new ArrayList<>(Arrays.asList(bob, zed)))}) {
            RecyclerView list = new RecyclerView(a);
            list.setLayoutManager(new LinearLayoutManager(a));
            list.setAdapter(adapter);
            // The list is set as the content view and the looper idled, so the list lays out and
            // binds its rows.
            a.setContentView(list);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
            row.itemView.findViewById(R.id.contact_pro_image).performClick();
            PopupWindow bobsPhoto = shadowOf(app).getLatestPopupWindow();
            assertTrue(bobsPhoto.isShowing());
            bobsPhoto.dismiss();
            // Rebinding the same holder mimics reuse during scrolling. Any click state left from
            // the first binding would carry over.
            adapter.bindViewHolder(row, 1);
            row.itemView.findViewById(R.id.contact_pro_image).performClick();
            // No new popup may appear: the latest popup is still the one opened for the first
            // contact.
            assertSame(bobsPhoto, shadowOf(app).getLatestPopupWindow());
        }
    }

    /** A new user "<first> Stone" (no e-mail id, so names may repeat). */
    private static LoginResponseLogin user(String first, String image) throws Exception {
        // Started before the first request. Every test reaches it through user(), Mia included.
        backend.Backend.start();
        // A fresh mobile number keeps registrations apart, since the number is the login.
        String mobile = TestSupport.newMobile();
        ApiClient.getClient().getRegistrationDetails(image, first, "Stone", "", mobile, "Secret#123", "Secret#123").execute();
        // The login body provides the user id and mobile number the tests use.
        return ApiClient.getClient().getLoginDetails(mobile, "Secret#123", "").execute().body();
    }

    private static void phone(String name, String number) {
        // Rows are served in this order, so the order of calls sets the provider's row order.
        Phones.rows.add(new String[]{name, number});
    }

    /** MainActivity with READ_CONTACTS granted, once the sync has stored the given number of Mind-Book users. */
    private ActivityController<MainActivity> main(int users) {
        // Granted before building, so MainActivity can sync without waiting on a permission
        // result.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // The count counts Mind-Book users only: phone contacts who are not users are never
        // stored.
        until(() -> ContactList.count(ContactList.class) == users);
        return c;
    }

    /** Opens the Contacts tab and waits for its list. */
    private RecyclerView contactsTab(MainActivity main, String waitFor) {
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 is the Contacts tab, matching the ":3" position in the fragment tag.
        RecyclerView list = contactFragment(main).getView().findViewById(R.id.recyclerview);
        // Waiting for a known row ensures the asynchronous load has filled the list.
        until(() -> rows(list).contains(waitFor));
        return list;
    }

    private static ContactFragment contactFragment(MainActivity main) {
        // The pager adapter tags its fragments "android:switcher:<pager id>:<position>", which
        // finds the Contacts fragment without a reference to the adapter.
        return (ContactFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainpager + ":3");
    }

    /** The texts of the list rows in order: section titles and contact names. */
    private static List<String> rows(RecyclerView list) {
        // Only laid-out children are read, so the lists must fit the tall screen set in @Config.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Section headers carry txtHeader and contact rows carry tv_contact_name. Whichever
            // the row has is read and trimmed.
            TextView t = row.findViewById(R.id.txtHeader) != null ? row.findViewById(R.id.txtHeader) : row.findViewById(R.id.tv_contact_name);
            out.add(t.getText().toString().trim());
        }
        return out;
    }

    private static View row(RecyclerView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows have no tv_contact_name, so they never match.
            TextView t = list.getChildAt(i).findViewById(R.id.tv_contact_name);
            if (t != null && t.getText().toString().trim().equals(text)) return list.getChildAt(i);
        }
        // The failure message includes the current rows to show what was there instead.
        throw new AssertionError(text + " not in " + rows(list));
    }

    /** A group made on the server by the given admin with the given members; returns its id. */
    private static String group(LoginResponseLogin admin, String name, String... members) throws Exception {
        StringBuilder ids = new StringBuilder();
        // Each id is prefixed with a comma and quoted. For members "B" and "C" this builds
        // ",'B','C'", and substring(1) gives "'B','C'".
        for (String m : members) ids.append(",'").append(m).append("'");
        // The admin's id is sent as the bearer token and as both creator fields. The returned
        // value is the new group's id.
        return ApiClient.getClient().insertgroupchatUsers("", "Bearer " + admin.getUserid(), "", "create", name, admin.getUserid(),
                admin.getUserid(), "", ids.substring(1)).execute().body().getValue();
    }

    /** The group as the server lists it for the user: name, image and members. */
    private static GroupChatMemberResponse.chatmemberlist serverGroup(LoginResponseLogin user, String id) throws Exception {
        // Lists the groups the server returns for that user; null means the user is no longer
        // shown the group.
        for (GroupChatMemberResponse.chatmemberlist g : ApiClient.getClient().GetGroupChatMembers(user.getUserid()).execute().body().getChatmemberlistList())
            if (g.getGroup_id().equals(id)) return g;
        return null;
    }

    private static GroupInfoDetail info(Intent intent) {
        GroupInfoDetail info = Robolectric.buildActivity(GroupInfoDetail.class, intent).setup().get();
        // The screen hides its loading view once members have loaded, so callers can read the list
        // right away.
        until(() -> info.findViewById(R.id.loading).getVisibility() == View.GONE);
        return info;
    }

    private GroupInfoDetail info(String group, String name) {
        // Sends the same groupid and groupname extras that the Contacts tab puts on its intent.
        return info(new Intent(app, GroupInfoDetail.class).putExtra("groupid", group).putExtra("groupname", name));
    }

    /** The texts of one view (by id) in each list row. */
    private static List<String> column(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> out = new ArrayList<>();
        // Every row must contain the given id as a TextView, or the cast or lookup fails.
        for (int i = 0; i < list.getChildCount(); i++) out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString().trim());
        return out;
    }
}
