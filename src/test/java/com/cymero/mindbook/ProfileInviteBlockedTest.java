/*
 * Drives the profile, invite and blocked-users screens under Robolectric and checks each result
 * twice, on screen and through direct ApiClient calls to the backend. Before every test, setUp
 * logs in a new user whose first name carries digits of a fresh mobile number, empties the local
 * UserProfile and ContactList tables, and initialises WorkManager for tests. Screens are reached
 * the way a user reaches them: a menu click or tap is captured as a started Intent through the
 * activity's shadow, and that Intent then builds the next activity. Answers that arrive
 * asynchronously are awaited by polling with TestSupport.until. The private helpers at the end
 * read server profiles, create other users, type into fields, find list rows by text and block
 * users.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.clickPositive;
import static com.cymero.mindbook.Screen.tap;
import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.contact;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cymero.mindbook.activity.BlockedUsers;
import com.cymero.mindbook.activity.InviteActivity;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.UpdatedProfileActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.adapter.InviteAdapterPhone;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.UpdateProfile;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.UserProfile;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Profile (own and another user's), the invitation and the blocked users list, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileInviteBlockedTest {
    /**
     * Robolectric application, used by the assertions that read shared preferences and the latest
     * popup window.
     */
    private Application app;
    /**
     * The user logged in for this test; its id, e-mail and mobile number are what the own-profile
     * screens are expected to show.
     */
    private LoginResponseLogin me;
    /**
     * This test's unique first name; a profile screen counts as loaded once txt_personalname shows
     * it.
     */
    private String first;

    /**
     * Runs before each test, so every test starts logged in as a new user and with empty local
     * profile and contact tables.
     */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // substring(6) keeps the characters from index 6 onward; were the number 9876543210, the
        // name would be Mia3210, so each test gets a different name.
        first = "Mia" + TestSupport.newMobile().substring(6);
        me = TestSupport.loggedIn(app, first);
        // Both tables are emptied so that later checks such as listAll(...).get(0) and count(...)
        // see only rows this test created.
        UserProfile.deleteAll(UserProfile.class);
        ContactList.deleteAll(ContactList.class);
        WorkTestInit.init(app);
    }

    /**
     * Checks that the own profile opens editable and prefilled from the login, that error answers
     * change nothing, that a number held by someone else is refused, and that a valid edit is
     * stored on the server.
     */
    @Test
    public void ownProfileFromMenuIsEditedAndSaved() throws Exception {
        UpdatedProfileActivity p = openOwnProfileFromMenu();
        // The own profile shows Submit; the read-only view of another user hides it, as the chat
        // test checks.
        assertEquals(View.VISIBLE, p.findViewById(R.id.btn_Submit).getVisibility());
        assertEquals(me.getMobilenumber(), text(p, R.id.setting_phone));
        assertEquals(me.getMailid(), text(p, R.id.setting_email));

        // HTTP error answers to the update and to the profile request change nothing
        TestSupport.serverError("nameupdates.php", true);
        TestSupport.serverError("getuserprofile.php", true);
        try {
            p.findViewById(R.id.btn_Submit).performClick();
            clickPositive(ShadowDialog.getLatestDialog());
            // Rebuilding the screen from the same Intent makes it ask for the profile again while
            // that endpoint still fails.
            Robolectric.buildActivity(UpdatedProfileActivity.class, p.getIntent()).setup();
            TestSupport.settle(2000);
        } finally {
            TestSupport.serverError("nameupdates.php", false);
            TestSupport.serverError("getuserprofile.php", false);
        }

        // another user's number is refused with the server's message
        type(p, R.id.setting_phone, other("Bea").getMobilenumber());
        p.findViewById(R.id.btn_Submit).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        // The toast carries the server's refusal message; until keeps polling because the answer
        // comes back asynchronously.
        TestSupport.until(() -> ShadowToast.showedToast("Mobile number is invalid or used by another user"));
        // The server copy still holds the original number, so the refused update wrote nothing.
        assertEquals(me.getMobilenumber(), serverProfile(me.getUserid()).getMobilenumber());

        type(p, R.id.setting_profilename, "Mia Rose");
        type(p, R.id.edt_biography, "Painter");
        type(p, R.id.setting_email, "mia.rose@example.com");
        // A fresh number that no user holds, so this update is accepted.
        String mobile = TestSupport.newMobile();
        type(p, R.id.setting_phone, mobile);
        // Submit only opens a confirmation dialog; nothing is sent until clickPositive confirms
        // it.
        p.findViewById(R.id.btn_Submit).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        TestSupport.until(() -> ShadowToast.showedToast("Profile updated successfully!"));

        // Read back from the server rather than from the screen, so these assertions prove the
        // values were saved.
        UpdateProfile.Myprofile saved = serverProfile(me.getUserid());
        assertEquals("Mia Rose", saved.getFirstname());
        assertEquals("Painter", saved.getBiography());
        assertEquals("mia.rose@example.com", saved.getEmailid());
        assertEquals(mobile, saved.getMobilenumber());
    }

    /**
     * Walks the photo flow: the camera icon starts a content picker, the picked file goes to the
     * crop screen, the cropped file is uploaded on submit, and the avatar then opens a full-size
     * popup.
     */
    @Test
    public void newPhotoIsPickedCroppedUploadedAndOpensFullSize() throws Exception {
        UpdatedProfileActivity p = openOwnProfileFromMenu();
        p.findViewById(R.id.iv_userimage_camera).performClick();
        // The picker is started for a result, so the shadow records the request instead of running
        // another activity.
        ShadowActivity.IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 64x48 PNG in the cache directory, handed back as if the user had picked it.
        Uri picked = Uri.fromFile(imageFile(new File(p.getCacheDir(), "picked.png"), 64, 48));
        // Delivering the picker result is what makes the screen start the crop activity next.
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(Crop.REQUEST_CROP, crop.requestCode);
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(picked, crop.intent.getData());
        // the crop screen writes a square image to the output it was given
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Robolectric does not run the crop activity, so the test writes its square 48x48 result
        // itself at that path.
        imageFile(new File(out.getPath()), 48, 48);
        shadowOf(p).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, out));

        p.findViewById(R.id.btn_Submit).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        // The upload is taken as finished once the userimage preference is non-empty; its value is
        // the file name the server returned.
        TestSupport.until(() -> !Myfunctions.getSharedpreference(app, "userimage", "").isEmpty());
        // The server's profile must name the same file as the local preference.
        String image = serverProfile(me.getUserid()).getUserimage();
        assertEquals(image, Myfunctions.getSharedpreference(app, "userimage", ""));
        byte[] jpeg = TestSupport.get(Appconfig.profileimg + image);
        // A JPEG file starts with the bytes FF D8, so the stored image is a JPEG although both
        // files written here were PNGs.
        assertTrue(jpeg.length > 2 && (jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        final ImageView avatar = p.findViewById(R.id.iv_user_image);
        // The avatar is clicked only after it holds a bitmap and is enabled.
        TestSupport.until(() -> avatar.getDrawable() instanceof BitmapDrawable && avatar.isEnabled());
        avatar.performClick();
        // The full-size view is a PopupWindow, reached through the application's shadow.
        PopupWindow full = shadowOf(app).getLatestPopupWindow();
        assertNotNull(full);
        assertTrue(full.isShowing());
    }

    /**
     * Opens another user's profile from the chat title and checks it is read-only, shows that
     * user's details, and leaves the own preferences and cached profile as they were.
     */
    @Test
    public void anotherUsersProfileFromChatIsReadOnlyAndKeepsOwnDetails() throws Exception {
        // Opening the own profile first fills the local cache and preferences with own details,
        // which the end of this test checks are still there.
        openOwnProfileFromMenu().finish();
        LoginResponseLogin bea = other("Bea");
        // Gives Bea a biography and an image on the server so her profile has details to load.
        ApiClient.getClient().userprofiledetails(bea.getUserid(), "Climber", bea.getMailid(), bea.getMobilenumber(), bea.getFirstname(),
                Base64.encodeToString(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}, Base64.DEFAULT)).execute();
        contact(bea);

        // The extras UserChat is started with: partner id and name, with empty image and from.
        Intent chat = new Intent(app, UserChat.class).putExtra("to_user_id", bea.getUserid()).putExtra("to_user_name", bea.getFirstname())
                .putExtra("image", "").putExtra("from", "");
        UserChat c = Robolectric.buildActivity(UserChat.class, chat).setup().get();
        c.findViewById(R.id.tv_title).performClick();
        // Tapping the title starts the profile screen with the partner's id in the "userid" extra.
        Intent profile = shadowOf(c).getNextStartedActivity();
        assertEquals(bea.getUserid(), profile.getStringExtra("userid"));
        // Only create() runs first, so the e-mail field can be checked empty before any server
        // answer lands; start, resume and visible follow.
        ActivityController<UpdatedProfileActivity> pc = Robolectric.buildActivity(UpdatedProfileActivity.class, profile).create();
        assertEquals("", text(pc.get(), R.id.setting_emaill));
        final UpdatedProfileActivity p = pc.start().resume().visible().get();
        // The e-mail field is filled only once the server answers with Bea's details.
        TestSupport.until(() -> text(p, R.id.setting_emaill).equals(bea.getMailid()));
        assertEquals(bea.getMobilenumber(), text(p, R.id.setting_phonel));
        assertEquals(bea.getFirstname(), text(p, R.id.txt_personalname));
        // Submit, camera icon and bgg are all hidden for another user's profile.
        assertEquals(View.GONE, p.findViewById(R.id.btn_Submit).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.iv_userimage_camera).getVisibility());
        assertEquals(View.GONE, p.findViewById(R.id.bgg).getVisibility());

        // Loading Bea's profile did not write her image or name into the own preferences.
        assertEquals("", Myfunctions.getSharedpreference(app, "userimage", ""));
        assertEquals(first, Myfunctions.getSharedpreference(app, "firstname", ""));
        // The single cached profile row is still the logged-in user's.
        UserProfile cached = UserProfile.listAll(UserProfile.class).get(0);
        assertEquals(me.getUserid(), cached.getUserid());
        assertEquals(me.getMailid(), cached.getEmailid());
    }

    /**
     * Caches the own profile online, then reopens it offline: fields come from the cache, the
     * camera is refused, and edits are saved only locally until the screen is opened again.
     */
    @Test
    public void offlineProfileComesFromCacheAndEditsStayLocal() throws Exception {
        // Opens the own profile directly by Intent with the own user id, without the menu.
        Intent own = new Intent(app, UpdatedProfileActivity.class).putExtra("userid", me.getUserid());
        final UpdatedProfileActivity online = Robolectric.buildActivity(UpdatedProfileActivity.class, own).setup().get();
        // Waiting for the name confirms the online load finished, which is what fills the local
        // cache.
        TestSupport.until(() -> text(online, R.id.txt_personalname).equals(first));
        online.finish();

        // With no active network the app sees the device as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Only created, not resumed: the fields must already be filled from the cache, with no
        // waiting.
        final UpdatedProfileActivity p = Robolectric.buildActivity(UpdatedProfileActivity.class, own).create().get();
        assertEquals(first, text(p, R.id.setting_profilename));
        assertEquals(me.getMobilenumber(), text(p, R.id.setting_phone));
        // the stand-in still answers the profile request: let that answer land before editing
        TestSupport.until(() -> text(p, R.id.txt_personalname).equals(first));
        p.findViewById(R.id.iv_userimage_camera).performClick();
        // The camera needs a connection, so it shows a toast and starts no picker.
        assertTrue(ShadowToast.showedToast("Requires Internet Connection"));
        assertNull(shadowOf(p).getNextStartedActivityForResult());

        type(p, R.id.setting_profilename, "Mia Offline");
        type(p, R.id.edt_biography, "Travelling");
        p.findViewById(R.id.btn_Submit).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        // An offline save shows its own message and closes the screen.
        assertTrue(ShadowToast.showedToast("Profile saved successfully"));
        assertTrue(p.isFinishing());
        UserProfile row = UserProfile.listAll(UserProfile.class).get(0);
        assertEquals("Mia Offline", row.getFirstname());
        assertEquals("Travelling", row.getBiography());
        // Exactly one row has UPDATED set to 0, while the server below still has the old name, so
        // the edit is held locally.
        assertEquals(1, UserProfile.count(UserProfile.class, "UPDATED = ?", new String[]{"0"}));
        assertEquals(first, serverProfile(me.getUserid()).getFirstname());

        // Opened again while still offline, the screen shows the locally saved name.
        UpdatedProfileActivity again = Robolectric.buildActivity(UpdatedProfileActivity.class, own).create().get();
        assertEquals("Mia Offline", text(again, R.id.setting_profilename));
    }

    /**
     * Lists two contacts on the invite screen, narrows them with the search field, chooses both,
     * and checks the SMS Intent that sending starts.
     */
    @Test
    public void chosenContactsAreSearchedAndInvitedBySms() throws Exception {
        LoginResponseLogin bea = other("Bea"), cal = other("Cal");
        // contact() saves each user as a contact, whose listed name is first name plus "Friend".
        contact(bea);
        contact(cal);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertEquals("Invite friends", menu.findItem(R.id.invite).getTitle().toString());
        // Runs the toolbar's invite item as if it were tapped.
        menu.performIdentifierAction(R.id.invite, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), open.getComponent().getClassName());
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, open).setup().get();
        RecyclerView list = invite.findViewById(R.id.genericrecyclerview);
        assertNotNull(row(list, bea.getFirstname() + " Friend"));
        assertNotNull(row(list, cal.getFirstname() + " Friend"));
        // The view with id lop stays hidden until a contact is chosen.
        assertEquals(View.GONE, invite.findViewById(R.id.lop).getVisibility());

        shadowOf(invite).clickMenuItem(R.id.action_search);
        Toolbar search = invite.findViewById(R.id.searchtoolbar);
        SearchView query = (SearchView) search.getMenu().findItem(R.id.action_filter_search).getActionView();
        // Filters by Cal's unique first name; false sets the query without submitting it.
        query.setQuery(cal.getFirstname(), false);
        assertEquals(1, list.getAdapter().getItemCount());
        tap(list, row(list, cal.getFirstname() + " Friend"), 0);
        // Choosing a contact shows lop and the send button.
        assertEquals(View.VISIBLE, invite.findViewById(R.id.lop).getVisibility());
        assertEquals(View.VISIBLE, invite.findViewById(R.id.eMessageSendd).getVisibility());
        RecyclerView chosen = invite.findViewById(R.id.horizontalgenericrecyclerview);
        assertEquals(1, chosen.getAdapter().getItemCount());
        assertNotNull(row(chosen, cal.getFirstname() + " Friend"));

        // Clearing the query brings back both rows, and the chosen strip keeps Cal.
        query.setQuery("", false);
        assertEquals(2, list.getAdapter().getItemCount());
        tap(list, row(list, bea.getFirstname() + " Friend"), 0);
        assertEquals(2, chosen.getAdapter().getItemCount());
        // The adapter still holds both contacts whatever the filter showed.
        assertEquals(2, ((InviteAdapterPhone) list.getAdapter()).getAllItems().size());

        invite.findViewById(R.id.eMessageSendd).performClick();
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each number is followed by "; ", in the order Bea then Cal, although Cal was chosen
        // first.
        assertEquals("smsto:" + bea.getMobilenumber() + "; " + cal.getMobilenumber() + "; ", sms.getDataString());
        // The message names the inviter by first name and the last name Tester, as the assertion
        // expects.
        assertEquals(first + "  Tester  invited you to join mind-book. To join, click on the link join/mind-book.in", sms.getStringExtra("sms_body"));
        // The invite screen closes once it has started the SMS Intent.
        assertTrue(invite.isFinishing());
    }

    /**
     * Blocks two users through the API, then checks the blocked list shows them, opens Cal's
     * photo, survives a rebound row, and unblocks each one through its confirmation dialog until
     * the empty message shows.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void blockedUsersFromMenuAreListedAndUnblocked() throws Exception {
        LoginResponseLogin bea = other("Bea"), cal = other("Cal");
        contact(bea);
        // Cal gets an image on the server but is not saved as a contact, so his row shows his
        // number and has a photo to open.
        ApiClient.getClient().userprofiledetails(cal.getUserid(), "", cal.getMailid(), cal.getMobilenumber(), cal.getFirstname(),
                Base64.encodeToString(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2}, Base64.DEFAULT)).execute();
        // Both blocks are made through the API before the screen opens, so the list is loaded from
        // the server with two rows.
        block(bea);
        block(cal);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_blocked);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BlockedUsers.class.getName(), open.getComponent().getClassName());
        BlockedUsers blocked = Robolectric.buildActivity(BlockedUsers.class, open).setup().get();
        final RecyclerView list = blocked.findViewById(R.id.recyclerview);
        // The adapter exists only after the server answers, so the wait checks for it before
        // counting rows.
        TestSupport.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // a saved contact shows the contact's name, anyone else the mobile number
        View beaRow = row(list, bea.getFirstname() + " Friend");
        View calRow = row(list, cal.getMobilenumber());
        assertNotNull(beaRow);
        assertNotNull(calRow);
        calRow.findViewById(R.id.contact_pro_image).performClick();
        PopupWindow calsPhoto = shadowOf(app).getLatestPopupWindow();
        assertTrue(calsPhoto.isShowing());
        calsPhoto.dismiss();
        // Cal's row rebound (recycled) to Bea, who has no photo, opens none
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(calRow), list.getChildAdapterPosition(beaRow));
        calRow.findViewById(R.id.contact_pro_image).performClick();
        assertSame(calsPhoto, shadowOf(app).getLatestPopupWindow());
        // Rebinds every row to its own data again before further clicks.
        list.getAdapter().notifyDataSetChanged();

        beaRow.findViewById(R.id.txtunblockuser).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names the user by the saved contact name.
        assertEquals("Unblock to receive messages from " + bea.getFirstname() + " Friend", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for both the toast and the list shrinking to one row.
        TestSupport.until(() -> ShadowToast.showedToast("Unblocked User") && list.getAdapter().getItemCount() == 1);
        assertNotNull(row(list, cal.getMobilenumber()));
        // The server confirms that only Cal is still blocked.
        BlockResponse server = ApiClient.getClient().getblockedUsers(me.getUserid()).execute().body();
        assertEquals(1, server.getChatmemberlist().size());
        assertEquals(cal.getUserid(), server.getChatmemberlist().get(0).getUserid());

        row(list, cal.getMobilenumber()).findViewById(R.id.txtunblockuser).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.until(() -> list.getAdapter().getItemCount() == 0);
        // With no rows left the list is hidden and the error message is shown.
        assertEquals(View.VISIBLE, blocked.findViewById(R.id.errorMessage).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Asks the server directly, bypassing the app's screens, and returns the first profile entry
     * of the answer.
     */
    private static UpdateProfile.Myprofile serverProfile(String userid) throws Exception {
        return ApiClient.getClient().getProfileDetails(userid).execute().body().getMyprofile().get(0);
    }

    /**
     * Opens the main screen, runs its profile menu item, checks the started Intent targets
     * UpdatedProfileActivity, builds it from that Intent, and returns once the own first name is
     * shown.
     */
    private UpdatedProfileActivity openOwnProfileFromMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.action_profile);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdatedProfileActivity.class.getName(), profile.getComponent().getClassName());
        final UpdatedProfileActivity p = Robolectric.buildActivity(UpdatedProfileActivity.class, profile).setup().get();
        TestSupport.until(() -> text(p, R.id.txt_personalname).equals(first));
        return p;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /** Another user, with a first name no other test uses (the backend keys e-mail ids on it). */
    private static LoginResponseLogin other(String name) throws Exception {
        // The name gets the same kind of suffix as in setUp, so names stay unique across tests.
        String mobile = TestSupport.newMobile();
        return TestSupport.user(name + mobile.substring(6), "Friend", mobile, "Secret#123");
    }

    /**
     * Writes a solid red w by h PNG at full quality to f and returns f; the parent folder must
     * already exist.
     */
    private static File imageFile(File f, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Lays the list out and returns the row showing the text (null when none does). */
    private static View row(RecyclerView rv, String text) {
        // A RecyclerView creates its child views only during layout, so it is measured and laid
        // out at 1080x5000 before its children are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 5000);
        // Only laid-out children are searched; a row placed below 5000 pixels would not be found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches text views whose text contains the searched text,
            // ignoring case, so the first row holding it is returned.
            rv.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Blocks u for the logged-in user through the API, with a bearer header built from the user
     * id, and fails unless the answer says Success.
     */
    private void block(LoginResponseLogin u) throws Exception {
        assertEquals("Success", ApiClient.getClient().blockusers("Bearer " + me.getUserid(), me.getUserid(), u.getUserid()).execute().body().getSuccess());
    }
}
