/*
 * Robolectric tests that drive the chat screen through sending and opening photos, voice notes,
 * audio, files and video, then check what the server stored, the bytes it serves and the rows the
 * chat shows. Each test opens UserChat for two users and triggers the attachment UI. It then
 * answers the activity the chat started for a result, usually with a file registered in
 * MediaStoreStandIn. The helpers share state: MediaStoreStandIn.rows is a static list that
 * device() clears and re-registers before every test, and opened collects chat controllers so
 * closeScreens() can take them down afterwards. Order matters: sheet() comes before answer(), and
 * edit() or caption() only after the chat has started its editor, because each reads the next
 * started activity from the chat's shadow.
 */
package com.cymero.mindbook;

import static com.cymero.mindbook.Screen.clickPositive;
import static com.cymero.mindbook.Screen.tap;
import static com.cymero.mindbook.Screen.text;
import static com.cymero.mindbook.TestSupport.chat;
import static com.cymero.mindbook.TestSupport.goOffline;
import static com.cymero.mindbook.TestSupport.goOnline;
import static com.cymero.mindbook.TestSupport.messages;
import static com.cymero.mindbook.TestSupport.plain;
import static com.cymero.mindbook.TestSupport.until;
import static com.cymero.mindbook.TestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.cymero.mindbook.activity.UploadVideoActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.activity.WebViewActivity;
import com.cymero.mindbook.adapter.DumyChatAdapter;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.photoeditor.EditImageActivity;
import com.nbsp.materialfilepicker.ui.FilePickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayerStandard;

/** Chat media (UserChat, DumyChatAdapter, UploadVideoActivity): photos, voice notes, audio, files and video through the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {
    /**
     * Application context, used for external cache files and for registering resolvable apps with
     * the shadow package manager.
     */
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Only chats built by open() are collected here; editor, upload and web screens built directly
     * in the tests are not added, so closeScreens() does not destroy them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** The device's media store as pickers, camera and recorder use it: files under content://media/external/<kind>/media/<id>. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Shared across all tests and cleared before each one; the file at index i has id i + 1.
         */
        static final List<File> rows = new ArrayList<>();

        static Uri add(String kind, File f) {
            rows.add(f);
            return Uri.parse("content://media/external/" + kind + "/media/" + rows.size());
        }

        /**
         * Only an all-digit last segment is looked up, as 1-based: .../media/1 gives rows.get(0).
         * A URI ending in a non-numeric segment, such as a collection URI, yields null.
         */
        static File file(Uri u) {
            return u.getLastPathSegment().matches("\\d+") ? rows.get(Integer.parseInt(u.getLastPathSegment()) - 1) : null;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up, because all data lives in the static rows list.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                // Without a selection and with a URI that has no numeric id, file(uri) is null, so
                // no row matches and the cursor comes back empty.
                if (selection != null ? !rows.get(i).getPath().equals(args[0]) : !rows.get(i).equals(file(uri))) continue;
                Object[] row = new Object[projection.length];
                for (int j = 0; j < row.length; j++) row[j] = projection[j].equals("_id") ? (Object) (i + 1) : rows.get(i).getPath();
                c.addRow(row);
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // MIME type comes from the text after the last dot in the name: "beach.jpg" gives
            // "jpg" and then image/jpeg through MimeTypeMap. A name with no dot makes lastIndexOf
            // return -1, so the whole name is treated as the extension; an unresolved id gives
            // null.
            File f = file(uri);
            return f == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(f.getName().substring(f.getName().lastIndexOf('.') + 1));
        }

        @Override
        public Uri insert(Uri uri, ContentValues v) {
            String path = v.getAsString(MediaStore.MediaColumns.DATA);
            return add(uri.getPathSegments().get(1), path != null ? new File(path) : new File(getContext().getCacheDir(), "capture" + rows.size() + ".jpg"));
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens read-only whatever mode is asked for, so the file must already exist on disk.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            // Deletes nothing and reports zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            // Updates nothing and reports zero rows affected.
            return 0;
        }
    }

    @Before
    public void device() {
        // Clearing first restarts ids at 1 for each test, since the list is static and would
        // otherwise carry files from earlier tests.
        MediaStoreStandIn.rows.clear();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // Granted up front so recording audio and reading or writing external storage go ahead
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // These UserChat fields are static and outlive any one activity, so they are reset before
        // each test to keep one test's picked video or audio from reaching the next.
        ReflectionHelpers.setStaticField(UserChat.class, "videouri", null);
        ReflectionHelpers.setStaticField(UserChat.class, "audiouri", null);
    }

    @After
    public void closeScreens() {
        // Runs each opened chat through pause, stop and destroy.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    UserChat open(LoginResponseLogin me, LoginResponseLogin other) {
        // setup() drives create, start and resume with the intent built by chat(me, other) for
        // this pair of users.
        ActivityController<UserChat> c = Robolectric.buildActivity(UserChat.class, chat(me, other)).setup();
        opened.add(c);
        // Waits for the private field chatAdapter to be set, so that row lookups in the tests have
        // an adapter to read.
        until(() -> ReflectionHelpers.getField(c.get(), "chatAdapter") != null);
        return c.get();
    }

    /** The messages the server keeps between the two users, once there are n of them. */
    static List<ChatMessagesResponse.chatmessagelist> server(LoginResponseLogin a, LoginResponseLogin b, int n) {
        // Waits for exactly n messages and then fetches them again for the caller. Tests call this
        // with the expected count after a sleep to show that a rejected or cancelled attachment
        // added nothing.
        until(() -> messages(a, b).size() == n);
        return messages(a, b);
    }

    /** The bytes the server serves for an uploaded file name. */
    static byte[] served(String name) throws Exception {
        // The download URL is Appconfig.chatimage followed by the stored name, the same prefix the
        // tests expect the chat to use when it opens or plays a file.
        return TestSupport.get(Appconfig.chatimage + name);
    }

    File file(String name, long size) throws Exception {
        File f = new File(ctx.getExternalCacheDir(), name);
        // setLength gives a file of exactly size bytes without writing any content, which is
        // enough for tests that check sizes around the upload limits.
        RandomAccessFile out = new RandomAccessFile(f, "rw");
        out.setLength(size);
        out.close();
        return f;
    }

    static void write(File f, String content) throws Exception {
        // Replaces any content with the bytes of the string, so served or downloaded bytes can
        // later be compared as text.
        FileOutputStream out = new FileOutputStream(f);
        out.write(content.getBytes());
        out.close();
    }

    /** Taps an entry of the attachment sheet. */
    static void sheet(UserChat chat, int id) {
        // img_pick_image_1 opens the attachment sheet; the wait covers the time until its fragment
        // has been added.
        chat.findViewById(R.id.img_pick_image_1).performClick();
        until(() -> !chat.getSupportFragmentManager().getFragments().isEmpty());
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) {
            // The entry is clicked in every DialogFragment found, so the sheet is expected to be
            // the only dialog fragment open at that point.
            if (f instanceof DialogFragment) ((DialogFragment) f).getDialog().findViewById(id).performClick();
        }
    }

    /** Answers the activity the screen started last for a result; returns its request. */
    static Intent answer(Activity a, int code, Intent data) {
        // Taking the next started-for-result intent removes it from the shadow's queue, and
        // passing that same intent back makes the chat see its own request code.
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(request, code, data);
        return request;
    }

    /** Answers the picked file path of the file picker, then taps Send in the confirmation. */
    static void pickFile(UserChat chat, File f) {
        // Runs in this order: open the sheet, answer the picker with the path extra, read the
        // confirmation dialog, then press its positive button.
        sheet(chat, R.id.file);
        assertEquals(FilePickerActivity.class.getName(), answer(chat, Activity.RESULT_OK, new Intent().putExtra(FilePickerActivity.RESULT_FILE_PATH, f.getPath())).getComponent().getClassName());
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The title must begin with this exact text, including its leading space, and end with the
        // other user's name.
        assertTrue(((TextView) confirm.findViewById(R.id.dialogTitle)).getText().toString().startsWith(" Are you want to send " + f.getName() + " to "));
        clickPositive(confirm);
    }

    /** EditImageActivity as the chat starts it: caption typed, sent back to the chat. */
    static void edit(UserChat chat, String caption) {
        // Reads the chat's pending request, so nothing else may consume it between answer() and
        // this call.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(EditImageActivity.class.getName(), request.getComponent().getClassName());
        // The editor is built from the very intent the chat sent, so it sees the image the chat
        // passed along.
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, request).setup().get();
        ((EditText) editor.findViewById(R.id.edit_caption)).setText(caption);
        editor.findViewById(R.id.edit_send).performClick();
        // The editor's own result code and data are handed back to the chat, as the system would
        // when the editor finishes.
        shadowOf(chat).receiveResult(request, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    /** UploadVideoActivity as the chat starts it, with the caption typed and sent. */
    static void caption(UserChat chat, String caption, String video) {
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        // The extra "imageUri" holds the content URI string when the video came from the video
        // picker, and the file path when it came from the file picker.
        assertEquals(video, request.getStringExtra("imageUri"));
        UploadVideoActivity post = Robolectric.buildActivity(UploadVideoActivity.class, request).setup().get();
        VideoView player = post.findViewById(R.id.myvideoview);
        assertEquals(video, shadowOf(player).getVideoURIString());
        // The upload screen is expected to start playing the video as soon as it is set up.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        ((EditText) post.findViewById(R.id.editWriteMessagesend)).setText(caption);
        post.findViewById(R.id.eMessageSendd).performClick();
        // The upload screen's result is forwarded to the chat, which then sends the video with its
        // caption.
        shadowOf(chat).receiveResult(request, shadowOf(post).getResultCode(), shadowOf(post).getResultIntent());
    }

    /** The row of the list at the position, once it is shown. */
    static View row(RecyclerView rv, int position) {
        // Waits until the adapter has enough items and the row is bound to a view holder; in the
        // tests the first sent message sits at position 1.
        until(() -> rv.getAdapter().getItemCount() > position && rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(UserChat chat, int position) {
        return row((RecyclerView) chat.findViewById(R.id.recyclerview), position);
    }

    static ResolveInfo app(String pkg, String label) {
        // Builds a minimal resolvable activity named pkg + ".Main"; its label is given as
        // nonLocalizedLabel, so the app list can show it in tv_appname without any resources.
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.nonLocalizedLabel = label;
        ri.activityInfo.applicationInfo = new ApplicationInfo();
        ri.activityInfo.applicationInfo.packageName = pkg;
        return ri;
    }

    static String label(RecyclerView rv, int position) {
        // Reads the app name shown in the row at that position of an app chooser list.
        return text(row(rv, position), R.id.tv_appname);
    }

    @Test
    public void photoFromGalleryIsEditedSentWithCaptionAndOpensFullSize() throws Exception {
        // The caption mixes "+" and "%" so the test checks that it survives encoding on the way to
        // the server and plain() decodes it back.
        LoginResponseLogin me = user("Pia", "Media"), other = user("Olga", "Media");
        UserChat chat = open(me, other);
        sheet(chat, R.id.photo);
        // The photo entry opens a list dialog whose item 1 is "Choose from Gallery".
        ListView choice = ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals("Choose from Gallery", choice.getAdapter().getItem(1).toString());
        shadowOf(choice).performItemClick(1);
        File beach = file("beach.jpg", 3000);
        // The answer carries the 3000-byte file's content URI, and the request is checked to be
        // ACTION_PICK.
        Intent pick = answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("images", beach)));
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        edit(chat, "At the beach + 100%");

        ChatMessagesResponse.chatmessagelist m = server(me, other, 1).get(0);
        assertTrue(served(m.getImage()).length > 0);
        assertEquals("At the beach + 100%", plain(m.getMessage()));
        View row = row(chat, 1);
        assertEquals("At the beach + 100%", text(row, R.id.message_text));
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_image_right).getVisibility());
        // Tapping the image opens UserChat's static popupWindow, and its close button dismisses
        // it.
        row.findViewById(R.id.iv_image_right).performClick();
        assertTrue(UserChat.popupWindow.isShowing());
        UserChat.popupWindow.getContentView().findViewById(R.id.iv_photo_close).performClick();
        assertFalse(UserChat.popupWindow.isShowing());

        // The same conversation opened from the other user's side shows the message in the
        // left-hand layout.
        UserChat theirs = open(other, me);
        View left = row(theirs, 1);
        assertEquals("At the beach + 100%", text(left, R.id.message_text_left));
        left.findViewById(R.id.iv_image_left).performClick();
        assertTrue(UserChat.popupWindow.isShowing());
        // Tapping the row with the value 1000 makes the forward button available; the forward
        // request carries type "image" and the image name the server stored.
        tap(theirs.findViewById(R.id.recyclerview), row(theirs, 1), 1000);
        theirs.findViewById(R.id.forward).performClick();
        Intent forward = shadowOf(theirs).getNextStartedActivityForResult().intent;
        assertEquals("image", forward.getStringExtra("type"));
        assertEquals(m.getImage(), forward.getStringExtra("image"));
    }

    @Test
    public void photoTakenOfflineIsKeptWithItsCaption() throws Exception {
        LoginResponseLogin me = user("Ola", "Media"), other = user("Oda", "Media");
        UserChat chat = open(me, other);
        // The try/finally restores the network even if an assertion fails, so later tests run
        // online.
        goOffline();
        try {
            sheet(chat, R.id.gallery);
            answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("images", file("hill.jpg", 100))));
            edit(chat, "No signal here");
            assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        } finally {
            goOnline();
        }
        // While offline the message is kept in the local Offline_chat_Model table, with its
        // caption URL-encoded and the path of a file that still exists.
        Offline_chat_Model kept = Offline_chat_Model.listAll(Offline_chat_Model.class).get(0);
        assertEquals("image", kept.getMessage_type());
        assertEquals("No signal here", URLDecoder.decode(kept.getMessage(), "UTF-8"));
        assertTrue(new File(kept.getFilepath()).exists());
    }

    @Test
    public void photoFromCameraThroughTheImageDialogIsSent() throws Exception {
        // Both intents are registered so the image dialog lists Gallery and then Camera, in that
        // asserted order.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), app("com.example.gallery", "Gallery"));
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), app("com.example.camera", "Camera"));
        LoginResponseLogin me = user("Cam", "Media"), other = user("Cleo", "Media");
        UserChat chat = open(me, other);
        chat.findViewById(R.id.img_pick_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_user_image).performClick();
        RecyclerView apps = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerview_imagepickerapp);
        assertEquals("Gallery", label(apps, 0));
        assertEquals("Camera", label(apps, 1));
        tap(apps, row(apps, 1), 0);
        Intent capture = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // EXTRA_OUTPUT is a URI that the chat obtained from this provider's insert(); the test
        // writes bytes into that file as a camera app would, and answers with null data since the
        // image lives at the output URI.
        write(MediaStoreStandIn.file((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), "jpeg from the camera");
        shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
        edit(chat, "Selfie");

        assertTrue(served(server(me, other, 1).get(0).getImage()).length > 0);
        assertEquals("Selfie", text(row(chat, 1), R.id.message_text));
    }

    @Test
    public void voiceNoteIsRecordedSentThenDownloadedPlayedSoughtAndPaused() throws Exception {
        // Every data source reports a 4000 ms duration, which is why the seek bar's maximum is
        // expected to be 4000.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        LoginResponseLogin me = user("Vera", "Media"), other = user("Otto", "Media");
        UserChat chat = open(me, other);
        chat.findViewById(R.id.img_send_audio).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_audio).getVisibility());
        MediaRecorder recorder = ReflectionHelpers.getField(chat, "mRecorder");
        // The shadow recorder writes nothing, so the test puts "voice" into the output path itself
        // before stopping; stopping is what sends the note.
        String output = shadowOf(recorder).getOutputPath();
        assertTrue(output, output.startsWith(Environment.getExternalStorageDirectory() + "/MindBook/Audios/"));
        write(new File(output), "voice");
        chat.findViewById(R.id.img_stop_audio_file).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.layout_audio).getVisibility());

        String audio = server(me, other, 1).get(0).getAudio();
        assertEquals("voice", new String(served(audio)));
        // The local copy goes under MindBook/ plus the stored name, and it must not exist until
        // the first tap on play downloads it behind the progress layout.
        File local = new File(Environment.getExternalStorageDirectory(), "MindBook/" + audio);
        assertFalse(local.exists());
        row(chat, 1).findViewById(R.id.imageViewPlay_right).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.progressbar_layout).getVisibility());
        until(() -> chat.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
        assertEquals("voice", new String(java.nio.file.Files.readAllBytes(local.toPath())));

        // A second tap plays the downloaded copy: the seek bar appears and the icon switches to
        // pause.
        row(chat, 1).findViewById(R.id.imageViewPlay_right).performClick();
        ShadowLooper.idleMainLooper();
        View row = row(chat, 1);
        SeekBar bar = row.findViewById(R.id.seekBar_right);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(4000, bar.getMax());
        assertEquals(R.drawable.pausebutton, shadowOf(((ImageView) row.findViewById(R.id.imageViewPlay_right)).getDrawable()).getCreatedFromResId());
        DumyChatAdapter adapter = (DumyChatAdapter) ((RecyclerView) chat.findViewById(R.id.recyclerview)).getAdapter();
        assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(adapter.mPlayer).getDataSource());
        // Dragging to 1500 ms is delivered as a user change, and the player's position is expected
        // to follow it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1500, true);
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.mPlayer.getCurrentPosition() >= 1500);

        // A third tap stops playback: the adapter's player is cleared to null and the icon returns
        // to play.
        row.findViewById(R.id.imageViewPlay_right).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(adapter.mPlayer);
        assertEquals(R.drawable.playbutton, shadowOf(((ImageView) row(chat, 1).findViewById(R.id.imageViewPlay_right)).getDrawable()).getCreatedFromResId());

        // played to its end, the track starts again with one tap
        row(chat, 1).findViewById(R.id.imageViewPlay_right).performClick();
        // Idling 5 s runs past the 4000 ms track, so completion resets the icon to play, and the
        // next tap must start the track again.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(R.drawable.playbutton, shadowOf(((ImageView) row(chat, 1).findViewById(R.id.imageViewPlay_right)).getDrawable()).getCreatedFromResId());
        row(chat, 1).findViewById(R.id.imageViewPlay_right).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.pausebutton, shadowOf(((ImageView) row(chat, 1).findViewById(R.id.imageViewPlay_right)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void cancelledVoiceNoteIsNotSent() throws Exception {
        LoginResponseLogin me = user("Cora", "Media"), other = user("Carl", "Media");
        UserChat chat = open(me, other);
        chat.findViewById(R.id.img_send_audio).performClick();
        // Clearing cancels the recording; the sleep and idle let any delayed work finish before
        // the test checks that no message reached the server.
        chat.findViewById(R.id.clear).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, chat.findViewById(R.id.layout_audio).getVisibility());
        assertEquals(0, server(me, other, 0).size());
    }

    @Test
    public void audioFromAMusicAppIsSentWhenItsTypeAndSizeFit() throws Exception {
        Intent pickAudio = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        // Two apps answer the audio pick intent, but the sheet is expected to list only the one
        // labelled "Music".
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(pickAudio, app("com.nll.acr", "Call Recorder"));
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(pickAudio, app("com.example.music", "Music"));
        LoginResponseLogin me = user("Ada", "Media"), other = user("Abe", "Media");
        UserChat chat = open(me, other);
        sheet(chat, R.id.audio);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Select Audio", ((TextView) sheet.findViewById(R.id.select)).getText().toString());
        RecyclerView apps = sheet.findViewById(R.id.recyclerview_imagepickerapp);
        assertEquals(1, apps.getAdapter().getItemCount());
        assertEquals("Music", label(apps, 0));
        tap(apps, row(apps, 0), 0);

        // 5 * 1024 * 1024 - 1 = 5242879 bytes is accepted, the pick request is aimed at the chosen
        // app's package, and the server serves exactly that many bytes.
        Intent pick = answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("audio", file("song.mp3", 5 * 1024 * 1024 - 1))));
        assertEquals("com.example.music", pick.getPackage());
        assertEquals(5 * 1024 * 1024 - 1, served(server(me, other, 1).get(0).getAudio()).length);
        assertEquals(View.VISIBLE, row(chat, 1).findViewById(R.id.layout_audio_right).getVisibility());

        // openaudiofile is called directly to skip the sheet; 5242880 bytes, exactly 5 MiB, is
        // expected to be refused with a toast.
        chat.openaudiofile("com.example.music");
        answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("audio", file("long.mp3", 5 * 1024 * 1024))));
        assertEquals("Audio File is Too Large Can Upload only till 2 MB", ShadowToast.getTextOfLatestToast());
        chat.openaudiofile("com.example.music");
        // A file with the .ogg extension is refused by type with a toast.
        answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("audio", file("song.ogg", 100))));
        assertEquals("Only mp3,wav,amr Files are Accepted", ShadowToast.getTextOfLatestToast());
        // The wait gives a wrongly sent file time to arrive before the count is checked to still
        // be 1.
        Thread.sleep(500);
        assertEquals(1, server(me, other, 1).size());
    }

    @Test
    public void pickedFilesAreSentByTypeAndOpenedAfterDownload() throws Exception {
        LoginResponseLogin me = user("Fay", "Media"), other = user("Finn", "Media");
        UserChat chat = open(me, other);
        File pdf = file("notes.pdf", 2000);
        pickFile(chat, pdf);
        String name = server(me, other, 1).get(0).getFilepath();
        assertEquals(2000, served(name).length);
        View row = row(chat, 1);
        // The row shows the stored name without ".pdf" and the type "pdf" as the message text.
        assertEquals(name.replace(".pdf", ""), text(row, R.id.file_text_right));
        assertEquals("pdf", text(row, R.id.message_text));
        // Tapping the file downloads it under MindBook/ and then opens it with ACTION_VIEW, typed
        // application/pdf, on the local file URI.
        row.findViewById(R.id.layout_file_right).performClick();
        until(() -> chat.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
        Intent view = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "MindBook/" + name)), view.getData());

        pickFile(chat, file("readme.txt", 10));
        String txt = server(me, other, 2).get(1).getFilepath();
        row(chat, 2).findViewById(R.id.layout_file_right).performClick();
        // A text file instead opens WebViewActivity on the server URL; the wait covers both the
        // download finishing and the progress layout hiding.
        until(() -> new File(Environment.getExternalStorageDirectory(), "MindBook/" + txt).exists() && chat.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE);
        Intent web = shadowOf(chat).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Appconfig.chatimage + txt, web.getStringExtra("URLMINDBOOK"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // The page's WebView is expected to be the first child of the content view, and it loads
        // that server URL.
        assertEquals(Appconfig.chatimage + txt, shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());

        // An .mp3 picked as a file is sent as an audio message rather than a file message.
        pickFile(chat, file("tune.mp3", 300));
        assertEquals(300, served(server(me, other, 3).get(2).getAudio()).length);

        File clip = file("clip.mp4", 400);
        // An .mp4 picked as a file goes through the caption screen, which receives its file path,
        // and is then sent as a video.
        pickFile(chat, clip);
        caption(chat, "from files", clip.getPath());
        ChatMessagesResponse.chatmessagelist video = server(me, other, 4).get(3);
        assertEquals(400, served(video.getVideo()).length);

        sheet(chat, R.id.file);
        // A 2 * 1024 * 1024 = 2097152 byte PDF is refused before any confirmation dialog, so
        // pickFile() cannot be used here.
        answer(chat, Activity.RESULT_OK, new Intent().putExtra(FilePickerActivity.RESULT_FILE_PATH, file("big.pdf", 2 * 1024 * 1024).getPath()));
        assertEquals("File is Too Large Can Upload only till 2 MB", ShadowToast.getTextOfLatestToast());
        // A .3gp file gets the confirmation dialog first and is refused only after Send is
        // pressed.
        pickFile(chat, file("call.3gp", 100));
        assertEquals("File Not Supported", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        // After the refusals the conversation still holds exactly the four messages sent above.
        assertEquals(4, server(me, other, 4).size());
    }

    @Test
    public void videoIsPickedCaptionedSentWithItsThumbnailAndSetUpInline() throws Exception {
        LoginResponseLogin me = user("Vic", "Media"), other = user("Val", "Media");
        UserChat chat = open(me, other);
        // At 2 * 1024 * 1024 - 1 = 2097151 bytes the clip is accepted; width, height, duration and
        // a frame at time 0 are registered so the chat can make a thumbnail, which the server
        // later serves as video_image.
        File clip = file("clip.mp4", 2 * 1024 * 1024 - 1);
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 0, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
        sheet(chat, R.id.video);
        Uri picked = MediaStoreStandIn.add("video", clip);
        // The video entry is expected to start a chooser for its result.
        assertEquals(Intent.ACTION_CHOOSER, answer(chat, Activity.RESULT_OK, new Intent().setData(picked)).getAction());
        caption(chat, "Look: 1+1 = 100%", picked.toString());

        ChatMessagesResponse.chatmessagelist m = server(me, other, 1).get(0);
        assertEquals(clip.length(), served(m.getVideo()).length);
        assertTrue(served(m.getVideo_image()).length > 0);
        View row = row(chat, 1);
        assertEquals("Look: 1+1 = 100%", text(row, R.id.message_text));
        JZVideoPlayerStandard player = row.findViewById(R.id.videoplayer_right);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The inline player's source is the server URL for the stored video name.
        assertEquals(Appconfig.chatimage + m.getVideo(), JZUtils.getCurrentFromDataSource(player.dataSourceObjects, player.currentUrlMapIndex));
        // With this flag cleared, pressing start is expected to show an alert dialog.
        JZVideoPlayerStandard.WIFI_TIP_DIALOG_SHOWED = false;
        player.startButton.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());

        sheet(chat, R.id.video);
        // Exactly 2097152 bytes is refused with a toast.
        answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("video", file("long.mp4", 2 * 1024 * 1024))));
        assertEquals("Video File is Too Large Can Upload only till 2 MB", ShadowToast.getTextOfLatestToast());
        sheet(chat, R.id.video);
        answer(chat, Activity.RESULT_OK, new Intent().setData(MediaStoreStandIn.add("video", clip)));
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        UploadVideoActivity post = Robolectric.buildActivity(UploadVideoActivity.class, request).setup().get();
        // Backing out of the upload screen returns RESULT_CANCELED; once that is forwarded, the
        // conversation must still hold only the one video.
        post.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
        shadowOf(chat).receiveResult(request, Activity.RESULT_CANCELED, null);
        Thread.sleep(500);
        assertEquals(1, server(me, other, 1).size());
    }
}
