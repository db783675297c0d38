package com.cymero.mindbook.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.CustomBottomSheetDialogFragment;
import com.cymero.mindbook.adapter.DumyChatAdapter;
import com.cymero.mindbook.adapter.ImageSelectorAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.DownloadTask;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Allimagepicker;
import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.cymero.mindbook.modelclass.ChatMessagesResponse;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.Gethistory;
import com.cymero.mindbook.modelclass.InviteacceptedResponse;
import com.cymero.mindbook.modelclass.LastSeen;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.others.AESHelper;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.PhotoFullPopupWindow;
import com.cymero.mindbook.others.RecyclerTouchListener;
import com.cymero.mindbook.others.RoundedImageView;
import com.cymero.mindbook.photoeditor.EditImageActivity;
import com.nbsp.materialfilepicker.MaterialFilePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserChat extends AppCompatActivity implements View.OnClickListener {
    /**
     * Status codes returned by getPermissionStatus and mirrored into permissionStatus. DENIED
     * means the system would still show a rationale for the microphone, BLOCKED_OR_NEVER_ASKED
     * means it would not, and GRANTED means all three permissions are held.
     */
    public static final int DENIED = 1;
    public static final int GRANTED = 0;
    public static final int BLOCKED_OR_NEVER_ASKED = 2;
    /**
     * Created on the thread that constructs the activity, which is the main thread.
     * callservicetimer posts every timer tick through it, so lastseen and the view changes it
     * triggers run on the UI thread instead of the Timer's background thread.
     */
    final Handler handler = new Handler();
    /**
     * Bundle key for the scroll offset. onSaveInstanceState writes mScrollY under it, and onCreate
     * reads it back into mStateScrollY when the activity is recreated.
     */
    static final String ARGS_SCROLL_Y = "scroolpos";
    /**
     * Static reference assigned to the running instance in onCreate. Because it is static, it can
     * be reached without holding a reference to the activity.
     */
    public static UserChat fa;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    /**
     * Request code sent with the combined storage and microphone request in requestAppPermissions.
     */
    private static final int REQUEST_WRITE_STORAGE_REQUEST_CODE = 178;
    private static final int PICK_FROM_FILE = 2;
    public static PhotoFullPopupWindow popupWindow;
    /**
     * Title given to the MediaStore image row that opencamera creates as the camera's output
     * target.
     */
    public String TEMP_IMAGE_NAME = "tempmage.jpg";
    /**
     * Static id of the contact whose chat is open. onCreate copies it from the to_user_id extra
     * and onDestroy resets it to "", so it reads empty whenever no chat screen is alive.
     */
    public static String isPresent = "";
    /**
     * Date-filter state shared with the static DatePickerFragment, which cannot reach instance
     * fields. datetime is the last picked day as yyyy-MM-dd. fromdatetime and todatetime are the
     * two ends that CheckDates compares. from names the field the next pick fills: "fromdate" or,
     * for any other value, the end date.
     */
    static String datetime = "";
    static String todatetime = "";
    static String fromdatetime = "";
    static String from = "";
    ImageView btnSend;
    ImageView img_send_audio;
    ImageView img_pick_image, img_pick_image_1;
    ImageView filters;
    /**
     * Static so DatePickerFragment.onDateSet can write into them. The filter click handler
     * reassigns both each time it builds its dialog, so they point at the views of the dialog
     * opened most recently.
     */
    static TextView fromdate;
    static TextView todate;
    Button buttoninvite, buttonreject;
    ImageView back;
    ImageView back1;
    ImageView deleteitems;
    boolean value = false;
    TextView tv_title;
    BottomSheetDialog dialog;
    ProgressBar progressBar;
    LinearLayout progressbar_layout;
    Button dialog_btn_submit;
    RoundedImageView iv_user_image;
    RecyclerView recyclerview;
    RecyclerView recyclerviewfilter;
    EditText editWriteMessage;
    Timer timer;
    /**
     * Rebuilt by callservicetimer on every startTimer call and scheduled on the timers field,
     * which onPause cancels.
     */
    TimerTask timerTask;
    TextView groupinfo;
    /**
     * Privacy flag copied from each lastseen answer. The polling task only calls lastseen while
     * this is "1" or still empty, so once another value arrives, polling for presence stops for
     * the life of this instance.
     */
    String privacy = "";
    /**
     * Adapter for whichever list is showing. getOfflineMessage and getchatmessagesFilter each
     * replace it with a new instance bound to their own RecyclerView, so later calls to change,
     * release or removeAt act on the latest one.
     */
    DumyChatAdapter chatAdapter;
    /**
     * Backing list shared by reference with the adapter. Long-press positions and itemPosition
     * index into it, and getUnsentmessage appends to it in place before calling
     * notifyDataSetChanged.
     */
    ArrayList<Gethistory> arrayList_history;
    /**
     * Set true in every successful send or upload callback.
     */
    boolean messageinserted = false;
    /**
     * Group member rows rebuilt by getchatmambers and passed whole to GroupInfoDetail as the
     * "list" extra. The strings that follow hold the header texts built from the same response.
     */
    ArrayList<Getcontactlist> arrayListGroupInfo = new ArrayList<>();
    String admin = "";
    String created_at = "";
    String createdby = "";
    String Participants = "";
    boolean hasvideo = false;
    String str_total_rows;
    String str_userid;
    String to_user_id;
    String from_userId;
    /**
     * Base64 JPEG thumbnail of the video being sent. onActivityResult fills it from
     * ThumbnailUtils, uploadFile sends it as the video_image part, and a successful upload empties
     * it again.
     */
    String str_image_url;
    /**
     * Becomes "group" when the launching intent has from=group. In that mode syncing, uploads,
     * server deletes and the presence poll are skipped.
     */
    String fromType = "";
    /**
     * Comma-separated id lists loaded by Blockget. Every gate in this class treats the chat as
     * blocked when blockedUser contains the current user's id or blockedby contains the contact's
     * id. Both tests use String.contains, which is a substring match.
     */
    String blockedUser = "";
    String blockedby = "";
    /**
     * Member list text taken from the launching intent. The send handler looks for the current
     * user's id wrapped in single quotes inside it.
     */
    String chatmembers = "";
    ImageView mvImage;
    TextView errorMessage;
    /**
     * MediaStore URI that opencamera creates before it launches the camera. The camera writes the
     * photo there, and the request-code-1 result hands this URI to the image editor.
     */
    public Uri CapturedImageURI;
    /**
     * Scratch fields that addIntentsToList overwrites for each resolved app, so afterwards only
     * the last app's values remain.
     */
    Intent targetedIntent;
    String str_appname;
    String gallerypackagename;
    Dialog dialog_user_profile;
    /**
     * True for one second after each touch release (see dispatchTouchEvent). While it is set,
     * onUserLeaveHint does not report the user offline.
     */
    private boolean isUserClickToLeave = false;
    Toolbar toolbar1;
    /**
     * Id of the last row walked by getOfflineMessage or getchatmessagesFilter. Both methods copy
     * it into str_total_rows and str_msg_id_initail after their loops.
     */
    String str_messageid;
    String str_msg_id_initail = "0";
    /**
     * Scroll offsets: onSaveInstanceState stores mScrollY, and onCreate restores the saved value
     * into mStateScrollY.
     */
    int mScrollY;
    int mStateScrollY;
    /**
     * Index into arrayList_history of the message that was last long-pressed. The delete
     * confirmation removes the row at this index, so a long-press must set it first; the delete
     * icon sits on the selection toolbar that only a long-press shows.
     */
    int itemPosition;
    Toolbar toolbar11;
    LinearLayout errorMessages;
    private RelativeLayout clear;
    String from_userid = "";
    /**
     * SDK level read once at construction. The copy handler uses it to choose between the old text
     * clipboard and ClipData.
     */
    int sdk = android.os.Build.VERSION.SDK_INT;
    String str_userimage;
    ImageView copy;
    /**
     * Fields of the long-pressed message, captured for copy and forward. CopyText keeps the stored
     * form (URL-encoded, then encrypted), not the text the user sees.
     */
    String CopyText = "";
    String imagefwd = "";
    String audiofwd = "";
    String videofwd = "";
    String video_imagefwd = "";
    String filefwd = "";
    String fwdtype = "";
    ImageView forward;
    private Uri fileUri;
    /**
     * Picker rows filled by addIntentsToList and addIntentsToListAudio. Callers clear these lists
     * before refilling them, because those methods only append.
     */
    ArrayList<Allimagepicker> arraylist_imagepicker_list = new ArrayList<>();
    ArrayList<Allimagepicker> arraylist_imagepicker_listAudio = new ArrayList<>();
    BottomSheetDialog dialogaudio;
    ImageSelectorAdapter adapter;
    /**
     * Base64 JPEG of an edited picture waiting to be sent. postMessage sends an image message only
     * while this is non-null and non-empty, and a successful send resets it to "".
     */
    String image = null;
    /**
     * Static URI of the video to upload. The video picker or the file picker sets it, uploadFile
     * resolves it to a path through generatePath, and a successful upload nulls it.
     */
    static Uri videouri;
    ExifInterface exif;
    /**
     * Last outgoing text after encodeEmoji and before encryption.
     */
    String str_encode = "";
    boolean isRequestSent;

    /**
     * URL-encodes the text as UTF-8 so emoji and other non-ASCII characters travel as plain ASCII;
     * for example "hi 😀" becomes "hi+%F0%9F%98%80". UTF-8 is always supported, so the fallback
     * that returns the input unchanged is only a formal catch.
     */
    public static String encodeEmoji(String message) {
        try {
            return URLEncoder.encode(message,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return message;
        }
    }

    /**
     * Set by createwhitelist when both sides have invited and the other side has rejected.
     * rejectinvitation then shows the final cannot-chat banner instead of offering a new invite.
     */
    boolean rejectedeit = false;

    /**
     * Returns true when d1 falls on or before d2, both given as yyyy-MM-dd. A string that does not
     * parse, including the empty initial filter values, ends in the catch and yields false. Times
     * are not part of the pattern, so two picks of the same day count as equal.
     */
    public static boolean CheckDates(String d1, String d2) {

        SimpleDateFormat dfDate = new SimpleDateFormat("yyyy-MM-dd");
        boolean b = false;

        try {
            // The strict check runs first, then equality on freshly parsed values; only a d1
            // strictly after d2 reaches the false branch.
            if (dfDate.parse(d1).before(dfDate.parse(d2))) {
                b = true;//If start date is before end date
            } else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;//If two dates are equal
            } else {
                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Reverses encodeEmoji: "hi+%F0%9F%98%80" becomes "hi 😀". "+" always decodes to a space, so
     * text that was never encoded loses its plus signs.
     */
    public static String decodeEmoji(String message) {
        try {
            return URLDecoder.decode(
                    message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return message;
        }
    }

    /**
     * Builds the screen: reads the intent extras, starts the invitation, block-list and
     * online-status requests, clears notifications, and wires every control. Message history is
     * not loaded here; onResume does that after this method returns.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userchat);
        // context must be set before anything else, because showmessage and the upload methods
        // read it and the request callbacks started below may call them.
        context = this;
        // Local message cache. The sync and delete code name its tables "<me>_<contact>".
        db = new DatabaseHelper(getApplicationContext());
        errorMessage = (TextView) findViewById(R.id.errorMessage);
        contactsaaa = (TextView) findViewById(R.id.contactsaaa);
        buttoninvite = (Button) findViewById(R.id.buttoninvite);
        buttonreject = (Button) findViewById(R.id.buttonreject);
        bottom_layout = (RelativeLayout) findViewById(R.id.bottom_layout);
        errorMessages = (LinearLayout) findViewById(R.id.errorMessages);
        value = true;

        // getdata fills imgval, which the avatar block further down reads, so it has to run before
        // that block.
        getdata();

        userid = Myfunctions.getSharedpreference(getApplicationContext(), "userid", "");

        if (getIntent().hasExtra("to_user_id")) {
            to_user_id = getIntent().getStringExtra("to_user_id");
            // Starts the invitation-state request. Its answer decides whether the invitation
            // banner (errorMessages) stays visible and what its buttons say.
            createwhitelist(to_user_id);
        }

        // The notification id for this contact is its id without the "USID" prefix, so "USID42"
        // gives 42. A missing extra or a non-numeric remainder throws and leaves 0.
        int user_id_notification = 0;
        try {
            user_id_notification = Integer.parseInt(to_user_id.replace("USID", "").trim());

        } catch (Exception d) {
            d.printStackTrace();
            user_id_notification = 0;
        }
        Myfunctions.cancelNotification(this, user_id_notification);
        // Also passes every id from 900 to 1000 and from 105 to 299 to
        // Myfunctions.cancelNotification, not only this contact's id.
        for (int i = 900; i < 1001; i++) {
            Myfunctions.cancelNotification(this, i);
        }
        for (int i = 105; i < 300; i++) {
            Myfunctions.cancelNotification(this, i);
        }


        // Blockget fills blockedUser and blockedby asynchronously. Until it answers, both are
        // still "" and every block check lets actions through.
        Blockget();

        // One button serves both inviting and accepting. createwhitelist switches its label
        // between "Invite" and "Accept", and the label text decides which request is made.
        buttoninvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buttoninvite.getText().toString().equalsIgnoreCase("Invite")) {
                    sendinvite(to_user_id);
                } else {
                    acceptinvitation(to_user_id);
                }
            }
        });

        buttonreject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rejectinvitation(to_user_id);
            }
        });

        // Reports the user online. onUserLeaveHint later reports "0" when the user leaves the app
        // without a recent touch.
        UpdateStatus("1");

        // Asks for storage and microphone permissions together. The record button checks all three
        // again before it records.
        requestAppPermissions();

        toolbar1 = (Toolbar) findViewById(R.id.toolbar);
        toolbar11 = (Toolbar) findViewById(R.id.toolbarSecond);
        deleteitems = (ImageView) findViewById(R.id.deleteitems);
        overflowIconn = (ImageView) findViewById(R.id.overflowIconn);
        filters = (ImageView) findViewById(R.id.filter);
        // Opens the date-range filter. Saving needs both dates, a start that is not after the end,
        // and network; the chosen order goes to the server as checkedvalue.
        filters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(UserChat.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setContentView(R.layout.filterval);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Reassigns the static fields to this dialog's views, so DatePickerFragment writes
                // into the dialog just built and not into an older one.
                fromdate = (TextView) dialog.findViewById(R.id.fromdate);
                final TextView textdesc = (TextView) dialog.findViewById(R.id.textdesc);
                final TextView textasc = (TextView) dialog.findViewById(R.id.textasc);
                textdesc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Sort order sent with the filter request. It stays null until one of the
                        // two options or Clear is tapped.
                        checkedvalue = "DESC";
                        Drawable img = getResources().getDrawable(R.drawable.tick);
                        textdesc.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                        Drawable imgs = getResources().getDrawable(R.drawable.untick);
                        textasc.setCompoundDrawablesWithIntrinsicBounds(imgs, null, null, null);
                    }
                });
                textasc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        checkedvalue = "ASC";
                        Drawable img = getResources().getDrawable(R.drawable.tick);
                        textasc.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
                        Drawable imgs = getResources().getDrawable(R.drawable.untick);
                        textdesc.setCompoundDrawablesWithIntrinsicBounds(imgs, null, null, null);
                    }
                });
                LinearLayout clear = (LinearLayout) dialog.findViewById(R.id.clear);
                clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clear empties both texts and resets the order to "ASC" but leaves
                        // fromdatetime and todatetime untouched. The empty texts still block
                        // saving until both dates are picked again.
                        todate.setText("");
                        fromdate.setText("");
                        todate.setBackground(getResources().getDrawable(R.drawable.textbg));
                        fromdate.setBackground(getResources().getDrawable(R.drawable.textbg));
                        Drawable imgs = getResources().getDrawable(R.drawable.untick);
                        textdesc.setCompoundDrawablesWithIntrinsicBounds(imgs, null, null, null);
                        textasc.setCompoundDrawablesWithIntrinsicBounds(imgs, null, null, null);
                        checkedvalue = "ASC";
                    }
                });
                TextView tv_dialog_save = (TextView) dialog.findViewById(R.id.tv_dialog_save);
                RadioGroup group = (RadioGroup) dialog.findViewById(R.id.radioGroup);

                // from tells the shared DatePickerFragment which field the chosen day belongs to.
                fromdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = "fromdate";
                        DatePickerFragment mDatePicker = new DatePickerFragment();
                        mDatePicker.show(getFragmentManager(), "Select date");
                    }
                });
                todate = (TextView) dialog.findViewById(R.id.todate);
                todate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        from = "todate";
                        DatePickerFragment mDatePicker = new DatePickerFragment();
                        mDatePicker.show(getFragmentManager(), "Select date");
                    }
                });

                tv_dialog_save.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The visible texts carry a time suffix, so the order check uses the bare
                        // yyyy-MM-dd statics instead of the texts.
                        if (!fromdate.getText().toString().equalsIgnoreCase("") && !todate.getText().toString().equalsIgnoreCase("")) {
                            if (!CheckDates(fromdatetime, todatetime)) {
                                // Reached when CheckDates finds the start date after the end date.
                                showmessage("To Date Should be less than From date ");
                            } else {
                                if (Myfunctions.isNetworkpresent(UserChat.this)) {
                                    // The dialog is handed over so that it is dismissed only once
                                    // the filtered results arrive.
                                    getchatmessagesFilter(from_userid, to_user_id, fromdate.getText().toString().trim(), todate.getText().toString().trim(), checkedvalue, dialog);
                                } else {
                                    showmessage("No Internet Connection");
                                }
                            }
                        } else {
                            showmessage("Enter all Fields");
                        }
                    }
                });
                dialog.show();
            }
        });
        // Three menus: a group gets only Clear; a chat blocked in either direction gets Unblock
        // and Clear; any other chat gets Block and Clear.
        overflowIconn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fromType.equalsIgnoreCase("group")) {
                    PopupMenu popupMenu = new PopupMenu(UserChat.this, v);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {

                                case R.id.clear:
                                    // Clear asks for confirmation through alert, and only when
                                    // there is something to clear.
                                    if (arrayList_history.size() > 0) {
                                        alert();
                                        overflowIconn.setEnabled(true);
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No items Available", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.inflate(R.menu.groupchatmenu);
                    popupMenu.show();

                } else if ((blockedUser != null && blockedUser.contains(from_userid)) || (blockedby != null && blockedby.contains(to_user_id))) {
                    PopupMenu popupMenu = new PopupMenu(UserChat.this, v);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {
                                case R.id.unblock:
                                    // Disabled while the request runs so the action cannot be
                                    // fired twice. A successful Blockget answer re-enables it.
                                    overflowIconn.setEnabled(false);
                                    unblockUsers();
                                    return true;
                                case R.id.clear:
                                    if (arrayList_history.size() > 0) {
                                        alert();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No items Available", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.inflate(R.menu.unblock);
                    popupMenu.show();
                } else {
                    PopupMenu popupMenu = new PopupMenu(UserChat.this, v);

                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {

                            switch (menuItem.getItemId()) {
                                case R.id.block:
                                    // Disabled while blocking is in progress. blockUsers triggers
                                    // Blockget, whose success re-enables the menu.
                                    overflowIconn.setEnabled(false);
                                    alertblock();
                                    return true;
                                case R.id.clear:
                                    if (arrayList_history.size() > 0) {
                                        alert();
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No items Available", Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popupMenu.inflate(R.menu.chat_menu);
                    popupMenu.show();
                }
            }
        });

        mvImage = (ImageView) findViewById(R.id.mvImage);
        img_stop_audio_file = (ImageView) findViewById(R.id.img_stop_audio_file);
        groupinfo = (TextView) findViewById(R.id.groupinfo);
        layout_audio = (RelativeLayout) findViewById(R.id.layout_audio);
        layoutrelative = (RelativeLayout) findViewById(R.id.layout);
        chronometer = (Chronometer) findViewById(R.id.chronometerTimer);
        chronometer.setBase(SystemClock.elapsedRealtime());
        linearLayoutRecorder = (LinearLayout) findViewById(R.id.linearLayoutRecorder);
        clear = (RelativeLayout) findViewById(R.id.clear);
        // fromType must be known here, before the avatar block and before any handler that
        // branches on it runs.
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("group")) {
            fromType = "group";
            groupinfo.setVisibility(View.VISIBLE);
        } else {
            groupinfo.setText("");
        }
        // Avatar: with no imgval a default drawable is shown. A value containing either of two
        // external host markers is a full URL and loads as-is; any other value is a file name
        // under Appconfig.profileimg. Every loaded avatar opens full size on tap.
        if (imgval != null) {
            // image is the outgoing picture field, which only onActivityResult fills. When it is
            // non-empty, the avatar is reloaded from the image extra, but only for a non-empty
            // fromType other than group.
            if (image != null) {
                if (!image.equalsIgnoreCase("")) {
                    imgval = getIntent().getStringExtra("image");
                    if (!fromType.equalsIgnoreCase("") && !fromType.equalsIgnoreCase("group")) {
                        Glide.with(this)
                                .load(Appconfig.profileimg + imgval).apply(new RequestOptions().error(R.drawable.user)).into(mvImage);
                        mvImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    new PhotoFullPopupWindow(UserChat.this, R.layout.popup_photo_full, v,
                                            Appconfig.profileimg + imgval, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } else {
                // Full URLs from those two hosts are used unchanged, because prefixing
                // Appconfig.profileimg onto a complete URL would not give a valid address.
                if (imgval.contains("googleusercontent") || imgval.contains("graph.facebook.com")) {

                    Glide.with(this)
                            .load(imgval).apply(new RequestOptions().error(R.drawable.user)).into(mvImage);
                    mvImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                new PhotoFullPopupWindow(UserChat.this, R.layout.popup_photo_full, v,
                                        imgval, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    Glide.with(this)
                            .load(Appconfig.profileimg + imgval).apply(new RequestOptions().error(R.drawable.user)).into(mvImage);

                    mvImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                new PhotoFullPopupWindow(UserChat.this, R.layout.popup_photo_full, v,
                                        Appconfig.profileimg + imgval, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

        } else {
            Glide.with(this)
                    .load(R.drawable.user).into(mvImage);
        }

        copy = (ImageView) findViewById(R.id.copy);
        forward = (ImageView) findViewById(R.id.forward);
        back = (ImageView) findViewById(R.id.iv_back);
        back1 = (ImageView) findViewById(R.id.imgg);
        fa = UserChat.this;
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Passes the captured fields of the long-pressed message to the forward screen, then
        // switches back from the selection toolbar.
        forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent im = new Intent(UserChat.this, Forwoard_Messages_Activity.class);
                im.putExtra("message", CopyText);
                im.putExtra("image", imagefwd);
                im.putExtra("audio", audiofwd);
                im.putExtra("video_image", video_imagefwd);
                im.putExtra("video", videofwd);
                im.putExtra("type", fwdtype);
                im.putExtra("file", filefwd);
                startActivityForResult(im, 1);
                toolbar1.setVisibility(View.VISIBLE);
                toolbar11.setVisibility(View.GONE);
            }
        });

        // change(-1) tells the adapter that no row is selected, and the two toolbars swap back.
        back1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatAdapter.change(-1);
                toolbar1.setVisibility(View.VISIBLE);
                toolbar11.setVisibility(View.GONE);
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressbar_layout = (LinearLayout) findViewById(R.id.progressbar_layout);
        if (getIntent().hasExtra("valuevalue")&&getIntent().getIntExtra("valuevalue",0)==2){
            bottom_layout.setVisibility(View.VISIBLE);
        }
        else {
            bottom_layout.setVisibility(View.VISIBLE);
        }
        editWriteMessage = (EditText) findViewById(R.id.editWriteMessagesend);
        // Shows the microphone when the field is empty and the send icon while it holds text. At
        // 500 or more trimmed characters, every further change shows a notice; the field is not
        // truncated here.
        editWriteMessage.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.length() > 0) {
                    img_send_audio.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    img_send_audio.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    img_send_audio.setVisibility(View.GONE);
                    btnSend.setVisibility(View.VISIBLE);
                } else {
                    img_send_audio.setVisibility(View.VISIBLE);
                    btnSend.setVisibility(View.GONE);
                }
                if (editWriteMessage.getText().toString().trim().length() >= 500) {
                    showmessage("Max Message length 500 Character only");
                }
            }
        });

        btnSend = (ImageView) findViewById(R.id.img_send_message);
        img_send_audio = (ImageView) findViewById(R.id.img_send_audio);
        // Stop keeps the recording and uploads it. The clear control below discards the recording
        // through stopRecording(true).
        img_stop_audio_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareforStop();
                stopRecording(false);

            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prepareforStop();
                stopRecording(true);

            }
        });

        // Starts voice recording after stopping any audio or video that is playing. Those release
        // calls can throw while no adapter exists yet, so each is wrapped.
        img_send_audio.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {

                try {
                    chatAdapter.releases();
                } catch (Exception d) {

                }

                try {
                    JZVideoPlayer.releaseAllVideos();
                } catch (Exception d) {

                }


                // Recording needs the microphone and both storage permissions, an unblocked chat,
                // and no visible upload progress.
                if (ContextCompat.checkSelfPermission(UserChat.this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(UserChat.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(UserChat.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if ((blockedUser != null && blockedUser.contains(from_userid)) || (blockedby != null && blockedby.contains(to_user_id))) {
                        alertunblock();
                    } else {
                        // A visible progressbar_layout means an upload is still running, so
                        // recording is refused until it hides.
                        if (progressbar_layout.getVisibility() == View.GONE) {
                            prepareforRecording();
                            startRecording();
                        }
                    }

                } else {
                    Toast.makeText(UserChat.this, "Audio Permission is Denied", Toast.LENGTH_SHORT).show();
                }


            }
        });
        img_pick_image = (ImageView) findViewById(R.id.img_pick_image);
        img_pick_image_1 = (ImageView) findViewById(R.id.img_pick_image_1);
        // Same preference value as userid; the class uses both names.
        from_userid = Myfunctions.getSharedpreference(this, "userid", "");
        // Blockget has not answered at this point, so blockedUser is still "" and the status line
        // stays visible. lastseen and the block handlers update it later.
        if (blockedUser != null && blockedUser.contains(from_userid)) {
            groupinfo.setVisibility(View.GONE);
        } else {
            groupinfo.setVisibility(View.VISIBLE);
        }
        try {

            if (savedInstanceState != null) {
                mStateScrollY = savedInstanceState.getInt(ARGS_SCROLL_Y, 0);
            }
            if (getIntent().hasExtra("to_user_name")) {
                tv_title.setText(getIntent().getStringExtra("to_user_name"));
            }

            // Tapping the title: for a group it fetches the members and then opens the group info
            // screen; for a person it opens their profile.
            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("group")) {
                        admin = getIntent().getStringExtra("admin");

                        if (Myfunctions.isNetworkpresent(UserChat.this)) {
                            getchatmambers(chatmembers, getIntent().getStringExtra("to_user_id"));
                        } else {

                            Toast.makeText(UserChat.this,
                                    "No Internet Connection",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Intent ii = new Intent(UserChat.this, UpdatedProfileActivity.class);
                        ii.putExtra("userid", to_user_id);
                        startActivity(ii);
                    }
                }
            });
            if (getIntent().hasExtra("chatmembers")) {
                chatmembers = getIntent().getStringExtra("chatmembers");
            }
            // isPresent records which contact's chat is open.
            if (getIntent().hasExtra("to_user_id")) {
                to_user_id = getIntent().getStringExtra("to_user_id");
                isPresent = getIntent().getStringExtra("to_user_id");
                System.out.println("Userid_to:" + to_user_id);
                try {
                    if (editWriteMessage.getText().toString().trim().equals("")) {
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getIntent().hasExtra("to_user_name")) {
            tv_title.setText(getIntent().getStringExtra("to_user_name"));
        }
        // Image attach: a dialog with a preview and a Send button. Tapping the preview lists every
        // app that can pick an image or take a photo; the entry whose label is exactly "Camera"
        // opens the camera, and any other entry opens that app's gallery picker.
        img_pick_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dialog_user_profile = new Dialog(UserChat.this);
                    dialog_user_profile.setContentView(R.layout.dialog_chat);
                    dialog_user_profile.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                    dialog_btn_submit = (Button) dialog_user_profile.findViewById(R.id.btn_submit);
                    iv_user_image = (RoundedImageView) dialog_user_profile.findViewById(R.id.iv_user_image);
                    iv_user_image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                createDialog();
                                // The list is cleared first because addIntentsToList only appends.
                                // Gallery apps are added first, then camera apps.
                                arraylist_imagepicker_list.clear();
                                List<Intent> intentList = new ArrayList<>();
                                Intent pickIntent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intentList = addIntentsToList(UserChat.this, intentList, pickIntent);
                                addIntentsToList(UserChat.this, intentList, takePhotoIntent);
                                adapter = new ImageSelectorAdapter(UserChat.this, arraylist_imagepicker_list);

                                View view = getLayoutInflater().inflate(R.layout.myaccount_recyclerview_displayimages, null);
                                final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_imagepickerapp);

                                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setAdapter(adapter);
                                dialog = new BottomSheetDialog(UserChat.this);
                                dialog.setContentView(view);
                                dialog.show();
                                System.out.println("Size:" + arraylist_imagepicker_list.size());

                                recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {

                                    @Override
                                    public void onClick(View view, final int position) {
                                        final String itematposition = arraylist_imagepicker_list.get(position).getStr_app_name();
                                        gallerypackagename = arraylist_imagepicker_list.get(position).getStr_app_packagename();
                                        if (itematposition.equals("Camera")) {
                                            opencamera();
                                            dialog.dismiss();

                                        } else {
                                            galleryimage();
                                            dialog.dismiss();

                                        }

                                    }

                                    @Override
                                    public void onLongClick(View view, int position) {
                                    }
                                }));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog_btn_submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Sends an image message without a caption. postMessage sends it
                                // as an image only if image already holds an encoded picture.
                                postMessage("", "image", "");

                                dialog_user_profile.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    dialog_user_profile.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Deletes the long-pressed message after confirmation. Unsent offline rows are removed
        // only from the offline store. Sent rows are removed from the local table and then from
        // the server. In a group the row is only removed from the list.
        deleteitems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(UserChat.this, R.style.MyDialogTheme);
                } else {
                    builder = new AlertDialog.Builder(UserChat.this);
                }
                builder.setTitle("Delete message?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {


                                try {
                                    if (!fromType.equalsIgnoreCase("group")) {
                                        if (arrayList_history.get(itemPosition).isIsoffline()) {
                                            Offline_chat_Model offline_chat_model =
                                                    Offline_chat_Model.findById(Offline_chat_Model.class, Long.valueOf(arrayList_history.get(itemPosition).getOffline_id()));
                                            offline_chat_model.delete();
                                            chatAdapter.removeAt(itemPosition);
                                            chatAdapter.change(-1);
                                            toolbar1.setVisibility(View.VISIBLE);
                                            toolbar11.setVisibility(View.GONE);
                                            return;
                                        }
                                        // The table name must match the "<me>_<contact>" name that
                                        // getchatmessages writes into. The local row is deleted
                                        // before deleteitems checks for network, so when offline
                                        // only the local copy disappears.
                                        db.deletemessages(from_userid + "_" + to_user_id, arrayList_history.get(itemPosition).getMessage_id());
                                        deleteitems(arrayList_history.get(itemPosition).getMessage_id());
                                    }
                                    chatAdapter.removeAt(itemPosition);
                                    chatAdapter.change(-1);
                                    toolbar1.setVisibility(View.VISIBLE);
                                    toolbar11.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

        // Leaves selection mode first. The stored text is then decrypted and URL-decoded, the
        // reverse of the send path, before it reaches the clipboard.
        copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back1.performClick();
                if (CopyText.length() != 0) {
                    if (sdk < android.os.Build.VERSION_CODES.HONEYCOMB) {
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(decodeEmoji(decryption(CopyText)));
                    } else {
                        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("Clip", decodeEmoji(decryption(CopyText)));
                        clipboard.setPrimaryClip(clip);
                    }
                }

            }
        });
        // Opens the attachment sheet, or the unblock prompt when the chat is blocked in either
        // direction.
        img_pick_image_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((blockedUser != null && blockedUser.contains(from_userid)) || (blockedby != null && blockedby.contains(to_user_id))) {
                    alertunblock();
                } else {
                    BottomSheetDialogFragment bottomSheetDialogFragment = new CustomBottomSheetDialogFragment();
                    bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
                }
            }
        });
        arrayList_history = new ArrayList<>();
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerviewfilter = (RecyclerView) findViewById(R.id.recyclerviewfilter);
        recyclerview.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });

        // A long-press enters selection mode: the selection toolbar replaces the main one, the
        // row's fields are captured for copy and forward, the adapter highlights the row, and
        // itemPosition keeps the index for delete.
        recyclerview.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerview, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                toolbar1.setVisibility(View.GONE);
                toolbar11.setVisibility(View.VISIBLE);
                CopyText = arrayList_history.get(position).getStr_message().toString().trim();
                imagefwd = arrayList_history.get(position).getStr_image().toString().trim();
                audiofwd = arrayList_history.get(position).getUri().toString().trim();
                videofwd = arrayList_history.get(position).getStr_video().toString().trim();
                video_imagefwd = arrayList_history.get(position).getStr_video_image().toString().trim();
                filefwd = arrayList_history.get(position).getFilepath().toString().trim();
                fwdtype = arrayList_history.get(position).getType().toString().trim();
                chatAdapter.change(position);
                chatAdapter.notifyDataSetChanged();
                itemPosition = position;
            }
        }));
        // Same selection handling for the filtered results, which are also held in
        // arrayList_history while the filter list is shown.
        recyclerviewfilter.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerviewfilter, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
            }

            @Override
            public void onLongClick(View view, int position) {
                toolbar1.setVisibility(View.GONE);
                toolbar11.setVisibility(View.VISIBLE);

                CopyText = arrayList_history.get(position).getStr_message().toString().trim();
                imagefwd = arrayList_history.get(position).getStr_image().toString().trim();
                audiofwd = arrayList_history.get(position).getUri().toString().trim();
                videofwd = arrayList_history.get(position).getStr_video().toString().trim();
                video_imagefwd = arrayList_history.get(position).getStr_video_image().toString().trim();
                fwdtype = arrayList_history.get(position).getType().toString().trim();

                chatAdapter.change(position);
                chatAdapter.notifyDataSetChanged();
                itemPosition = position;
            }
        }));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setVisibility(View.VISIBLE);

        RecyclerView.LayoutManager layoutManagers = new LinearLayoutManager(this);
        recyclerviewfilter.setLayoutManager(layoutManagers);
        recyclerviewfilter.setVisibility(View.GONE);

        // Group sends require membership. The id is wrapped in quotes, so "'1'" does not match
        // inside "'12'". Blank text sends nothing in either kind of chat.
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (fromType.equalsIgnoreCase("group")) {
                    if (containsIgnoreCase(chatmembers, "'" + from_userid + "'")) {
                        if (!editWriteMessage.getText().toString().trim().equals("")) {
                            postMessage("", "message", "");
                        }
                    } else {
                        Toast.makeText(UserChat.this, "You are not in the group anymore", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (!editWriteMessage.getText().toString().trim().equals("")) {
                        postMessage("", "message", "");
                    }
                }
            }

        });

        // Broadcast handling: a push-notification broadcast re-syncs a one-to-one chat and
        // re-reads the invitation state; a registration broadcast reads the stored registration
        // id.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type broadcast
                if (intent.getAction().equals("registrationComplete")) {
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    String receivere = intent.getStringExtra("receiverid");

                    if (!fromType.equalsIgnoreCase("group")) {
                        getchatmessages(from_userid, to_user_id);
                    }
                    if (getIntent().hasExtra("to_user_id")) {
                        to_user_id = getIntent().getStringExtra("to_user_id");
                        createwhitelist(to_user_id);
                    }

                    if (receivere != null && receivere.equalsIgnoreCase(String.valueOf(isPresent))) {
                    }
                }
            }
        };

        displayFirebaseRegId();

        if (Config.appendNotificationMessages) {
        }
    }

    RelativeLayout bottom_layout;

    /**
     * Copies the given file into the MindBook folder on external storage, keeping its name except
     * that spaces and plus signs become underscores. IO errors propagate to the callers, which
     * ignore them.
     */
    void savefile(String sourceFilename) throws IOException {
        File root = android.os.Environment.getExternalStorageDirectory();
        File dir = new File(root.getAbsolutePath() + "/MindBook/");
        File sed = new File(root + "/MindBook/");

        moveFile(new File(sourceFilename), sed);
    }

    /**
     * Sends an invite. On success it posts an empty message through the six-argument InsertMessage
     * and shows the waiting banner with both buttons hidden.
     */
    public void sendinvite(String value) {
        Call<BlockResponse> call = ApiClient.getClient().invitesend(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                value);
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        InsertMessage("", from_userid, to_user_id, "", "message", "");
                        if (getIntent().hasExtra("to_user_name")) {
                            contactsaaa.setText("Waiting for Response from " + getIntent().getStringExtra("to_user_name"));
                        }
                        buttonreject.setVisibility(View.GONE);
                        buttoninvite.setVisibility(View.GONE);
                        errorMessages.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Accepting hides the banner so the two users can start chatting.
     */
    public void acceptinvitation(String value) {
        Call<BlockResponse> call = ApiClient.getClient().acceptinvitation(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                value);
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        errorMessages.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }

    /**
     * The outcome of a rejection depends on rejectedeit: normally the user may send a new invite,
     * but if the other side had already rejected, the chat is closed for good.
     */
    public void rejectinvitation(String value) {
        Call<BlockResponse> call = ApiClient.getClient().rejectinvitation(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                value);
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        if (!rejectedeit) {
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Your have rejected " + getIntent().getStringExtra("to_user_name") + " You Can Send invititation to continue the chat");
                            }

                            buttoninvite.setVisibility(View.VISIBLE);
                            buttoninvite.setText("Invite");
                            buttonreject.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);

                        } else {
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Your Cannot Chat With   " + getIntent().getStringExtra("to_user_name") + " anymore");
                            }
                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);
                        }
                    }
                }

            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Reads hasaccepted and the four invitation flags, each the string "true" or "false", and sets
     * the banner text and buttons. hasaccepted is checked first and hides the banner outright.
     * Otherwise the first matching combination below applies, and a combination with no branch
     * leaves the banner as it was.
     */
    public void createwhitelist(final String value) {
        Call<InviteacceptedResponse> call = ApiClient.getClient().getacceptedinvitation(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                value);
        call.enqueue(new Callback<InviteacceptedResponse>() {
            @Override
            public void onResponse(Call<InviteacceptedResponse> call, Response<InviteacceptedResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        if (response.body().getHasaccepted().equalsIgnoreCase("true")) {
                            errorMessages.setVisibility(View.GONE);
                        } else if (response.body().getHasrecievedinvited().equalsIgnoreCase("true")
                                && response.body().getHasinvited().equalsIgnoreCase("false") &&
                                response.body().getHasrejected().equalsIgnoreCase("false") &&
                                response.body().getHasyourejected().equalsIgnoreCase("false")) {
                            // Invite received only: offer Accept and Reject.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("You Have Recieved Invitation to chat with " + getIntent().getStringExtra("to_user_name"));
                            }
                            buttoninvite.setText("Accept");
                            buttonreject.setVisibility(View.VISIBLE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if (response.body().getHasrecievedinvited().equalsIgnoreCase("true")
                                && response.body().getHasinvited().equalsIgnoreCase("false") &&
                                response.body().getHasrejected().equalsIgnoreCase("false") &&
                                response.body().getHasyourejected().equalsIgnoreCase("true")) {

                            // The user rejected the contact's invite: offer a new Invite.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("You Have Rejected Invitation to chat with " + getIntent().getStringExtra("to_user_name") + " You Can Send invitation to continue the chat");
                            }
                            buttoninvite.setText("Invite");
                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.VISIBLE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if (response.body().getHasrecievedinvited().equalsIgnoreCase("false")
                                && response.body().getHasinvited().equalsIgnoreCase("false") &&
                                response.body().getHasrejected().equalsIgnoreCase("false") &&
                                response.body().getHasyourejected().equalsIgnoreCase("false")) {
                            // No invites in either direction: offer Invite.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Start a Conversation with " + getIntent().getStringExtra("to_user_name"));
                            }
                            buttoninvite.setText("Invite");
                            buttonreject.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);

                        } else if (response.body().getHasrecievedinvited().equalsIgnoreCase("false")
                                && response.body().getHasinvited().equalsIgnoreCase("true") &&
                                response.body().getHasrejected().equalsIgnoreCase("false") &&
                                response.body().getHasyourejected().equalsIgnoreCase("false")) {
                            // Only the user has invited: wait, with no buttons.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Waiting for Response from " + getIntent().getStringExtra("to_user_name"));
                            }
                            buttoninvite.setText("Invite");
                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if (response.body().getHasrecievedinvited().equalsIgnoreCase("true")
                                && response.body().getHasinvited().equalsIgnoreCase("true") &&
                                response.body().getHasrejected().equalsIgnoreCase("false") &&
                                response.body().getHasyourejected().equalsIgnoreCase("false")) {

                            // Both have invited and nobody has rejected: treated like a received
                            // invite, so Accept and Reject are offered.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("You Have Recieved Invitation to chat with " + getIntent().getStringExtra("to_user_name"));
                            }
                            buttoninvite.setText("Accept");
                            buttonreject.setVisibility(View.VISIBLE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if
                                (response.body().getHasrejected().equalsIgnoreCase("true") &&
                                        response.body().getHasyourejected().equalsIgnoreCase("false") &&
                                        response.body().getHasinvited().equalsIgnoreCase("true") &&
                                        response.body().getHasrecievedinvited().equalsIgnoreCase("false")) {

                            // The user's invite was rejected: no buttons.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Your Invitation is rejected by  " + getIntent().getStringExtra("to_user_name"));
                            }
                            buttoninvite.setText("Invite");
                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if (response.body().getHasrejected().equalsIgnoreCase("true") &&
                                response.body().getHasyourejected().equalsIgnoreCase("true") &&
                                response.body().getHasinvited().equalsIgnoreCase("true") &&
                                response.body().getHasrecievedinvited().equalsIgnoreCase("true")) {

                            // All four flags true: the chat is closed for good.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Your Cannot Chat With   " + getIntent().getStringExtra("to_user_name") + " anymore");
                            }
                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if
                                (response.body().getHasrejected().equalsIgnoreCase("true") &&
                                        response.body().getHasyourejected().equalsIgnoreCase("false") &&
                                        response.body().getHasinvited().equalsIgnoreCase("true") &&
                                        response.body().getHasrecievedinvited().equalsIgnoreCase("true")) {
                            // Both have invited and the contact rejected: Accept is offered, and
                            // rejectedeit makes a later rejection final.
                            rejectedeit = true;
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("You Have Recieved Invitation to chat with " + getIntent().getStringExtra("to_user_name"));
                            }

                            buttoninvite.setText("Accept");
                            buttonreject.setVisibility(View.VISIBLE);
                            errorMessages.setVisibility(View.VISIBLE);
                        } else if
                                (response.body().getHasrejected().equalsIgnoreCase("false") &&
                                        response.body().getHasyourejected().equalsIgnoreCase("true") &&
                                        response.body().getHasinvited().equalsIgnoreCase("true") &&
                                        response.body().getHasrecievedinvited().equalsIgnoreCase("true")) {

                            // Both have invited and the user rejected: wait, with no buttons.
                            if (getIntent().hasExtra("to_user_name")) {
                                contactsaaa.setText("Waiting for Response from " + getIntent().getStringExtra("to_user_name"));
                            }

                            buttonreject.setVisibility(View.GONE);
                            buttoninvite.setVisibility(View.GONE);
                            errorMessages.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<InviteacceptedResponse> call, Throwable t) {
            }
        });
    }

    TextView contactsaaa;

    /**
     * Copies file into dir with a single FileChannel transfer and leaves the source in place. The
     * new name replaces spaces and "+" with "_", so "my song+1.mp3" becomes "my_song_1.mp3".
     * Closing the input again in finally is harmless, because closing a closed channel has no
     * effect.
     */
    private void moveFile(File file, File dir) throws IOException {
        File newFile = new File(dir, file.getName().replace(" ", "_").replace("+", "_"));
        FileChannel outputChannel = null;
        FileChannel inputChannel = null;
        try {
            outputChannel = new FileOutputStream(newFile).getChannel();
            inputChannel = new FileInputStream(file).getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
            inputChannel.close();
        } finally {
            if (inputChannel != null) inputChannel.close();
            if (outputChannel != null) outputChannel.close();
        }

    }

    /**
     * Closes the picker sheet if it is showing and reports whether it did. createDialog calls it
     * so a new sheet never opens on top of an old one.
     */
    private boolean dismissDialog() {
        boolean result = false;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            result = true;
        }
        return result;
    }

    private void createDialog() {
        if (dismissDialog()) {

        }
    }

    /**
     * Same as dismissDialog, for the audio picker sheet.
     */
    private boolean dismissDialogaudio() {
        boolean result = false;
        if (dialogaudio != null && dialogaudio.isShowing()) {
            dialogaudio.dismiss();
            result = true;
        }
        return result;
    }

    private void createDialogaudi() {
        if (dismissDialogaudio()) {

        }
    }

    /**
     * Picking a video needs either storage permission; the result arrives with request code 3.
     */
    public void openVideo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("video/*");
            startActivityForResult(Intent.createChooser(intent, "Select a Video "), 3);
        } else {
            Toast.makeText(this, "Enable Permission for Video from Settings", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sends typed text or an image with a caption. need_loader is the caption (empty for typed
     * text), messagetype selects the offline form, and path is the local image stored with an
     * offline row. Without network the message is stored as a pending row first.
     */
    private void postMessage(String need_loader, String messagetype, String path) {
        if ((blockedUser != null && blockedUser.contains(from_userid)) || (blockedby != null && blockedby.contains(to_user_id))) {
            alertunblock();
        } else {
            if (!Myfunctions.isNetworkpresent(this)) {

                if (messagetype.equalsIgnoreCase("message")) {
                    str_encode = encodeEmoji(editWriteMessage.getText().toString().trim());
                    saveMessageOffline("message", str_encode, "");
                    editWriteMessage.setText("");
                } else if (messagetype.equalsIgnoreCase("image")) {
                    str_encode = encodeEmoji(need_loader);
                    saveMessageOffline("image", str_encode, path);
                    editWriteMessage.setText("");
                }
            }

            final ImageView imageView = (ImageView) findViewById(R.id.img_send_message);
            // The send icon is disabled for two seconds, or until InsertMessage succeeds, so a
            // quick second tap cannot send the same text twice.
            imageView.setEnabled(false);
            try {
                if (!need_loader.equalsIgnoreCase("")) {
                    str_encode = encodeEmoji(need_loader);
                } else {
                    str_encode = encodeEmoji(editWriteMessage.getText().toString().trim());
                }
                // Group messages are not sent from here. A non-empty image turns the message into
                // an image message, with the text as its caption.
                if (!fromType.equalsIgnoreCase("group")) {
                    if (image != null) {
                        if (!image.equalsIgnoreCase("")) {
                            InsertMessage(from_userid, to_user_id, str_encode, "image", image);
                        } else {
                            InsertMessage(from_userid, to_user_id, str_encode, "message", "");
                        }
                    } else {
                        InsertMessage(from_userid, to_user_id, str_encode, "message", "");
                    }
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setEnabled(true);
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores an unsent message with the current time, shows it through getUnsentmessage, and tells
     * the user there is no connection. The created_at text also serves as the row's identity when
     * getUnsentmessage removes duplicates.
     */
    private void saveMessageOffline(String messagetype, String message, String url) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        Offline_chat_Model chat_model = new Offline_chat_Model();
        chat_model.setSender_id(from_userid);
        chat_model.setReciever_id(to_user_id);
        chat_model.setMessage(message);
        chat_model.setMessage_type(messagetype);
        chat_model.setCreated_at(currentDateandTime);
        chat_model.setFilepath(url);
        chat_model.setSystemtimes(System.currentTimeMillis());
        chat_model.save();
        getchatmessages(from_userid, to_user_id);
        getUnsentmessage(from_userid, to_user_id, arrayList_history);
        Toast.makeText(UserChat.this, "No Internet Connection", Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates an empty MediaStore image row and passes its URI as EXTRA_OUTPUT, so the camera
     * writes the full-size photo there; the result under code 1 opens the editor on it. It also
     * resets the video flag and the thumbnail.
     */
    public void opencamera() {
        try {
            hasvideo = false;
            str_image_url = "";
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, TEMP_IMAGE_NAME);
            CapturedImageURI = this.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CapturedImageURI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restricted to the package chosen in the picker sheet; with a null package the system offers
     * its usual choice. The result uses request code 2.
     */
    public void galleryimage() {
        hasvideo = false;
        str_image_url = "";
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setPackage(gallerypackagename);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static final int CAMERA_REQUEST = 52;
    private static final int PICK_REQUEST = 53;

    /**
     * Below Lollipop nothing is requested. Otherwise all three permissions are requested together
     * as soon as any one is missing, and the answer comes back under
     * REQUEST_WRITE_STORAGE_REQUEST_CODE.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (!hasReadPermissions() || !hasWritePermissions() || (!hasAudioPermissions())) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO},
                    REQUEST_WRITE_STORAGE_REQUEST_CODE);
        }
    }

    private boolean hasReadPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }


    private boolean hasWritePermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    private boolean hasAudioPermissions() {
        return (ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    String packageName;

    /**
     * For each activity that can handle intent, appends a picker row with label, package and icon
     * to arraylist_imagepicker_list and a copy of intent to list. It returns list and clears
     * neither, so callers clear beforehand.
     */
    public List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {

            packageName = resolveInfo.activityInfo.packageName;

            targetedIntent = new Intent(intent);

            str_appname =
                    resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = resolveInfo.activityInfo.loadIcon(context.getPackageManager());

            Bitmap iconBit = drawableToBitmap(icon);
            Allimagepicker allimagepicker = new Allimagepicker();
            allimagepicker.setStr_app_name(str_appname);
            allimagepicker.setStr_app_packagename(packageName);
            allimagepicker.setBitmap_app_logo(iconBit);
            arraylist_imagepicker_list.add(allimagepicker);
            list.add(targetedIntent);

        }
        return list;
    }

    /**
     * Same as addIntentsToList for audio pickers, except that activities whose package contains
     * one fixed marker get no picker row. list still gains one entry per activity, holding the
     * latest copied intent or null.
     */
    public List<Intent> addIntentsToListAudio(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        Intent targetedIntent = null;
        for (ResolveInfo resolveInfo : resInfo) {

            String packageName = resolveInfo.activityInfo.packageName;

            String str_appname =
                    resolveInfo.activityInfo.loadLabel(context.getPackageManager()).toString();
            Drawable icon = resolveInfo.activityInfo.loadIcon(context.getPackageManager());
            Bitmap iconBit = drawableToBitmap(icon);
            Allimagepicker allimagepicker = new Allimagepicker();
            allimagepicker.setStr_app_name(str_appname);
            allimagepicker.setStr_app_packagename(packageName);
            allimagepicker.setBitmap_app_logo(iconBit);
            if (!packageName.toLowerCase().contains("com.nll.acr")) {
                arraylist_imagepicker_listAudio.add(allimagepicker);
                targetedIntent = new Intent(intent);
            }
            list.add(targetedIntent);

        }
        return list;
    }

    /**
     * A BitmapDrawable's own bitmap is returned as-is. Any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, which must be positive for createBitmap to succeed.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();

        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }


        return bitmap;
    }


    /**
     * Audio pick through the app chosen in the sheet; the result uses request code 4.
     */
    public void openaudiofile(String gallerypackagename) {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            intent.setPackage(gallerypackagename);
            startActivityForResult(intent, 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the audio picker sheet. It needs either storage permission; without one, nothing
     * happens.
     */
    public void openAudio() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                ) {
            createDialogaudi();
            arraylist_imagepicker_listAudio.clear();
            List<Intent> intentList = new ArrayList<>();
            Intent pickIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
            addIntentsToListAudio(this, intentList, pickIntent);
            ImageSelectorAdapter adapter = new ImageSelectorAdapter(this, arraylist_imagepicker_listAudio);

            View view = getLayoutInflater().inflate(R.layout.myaccount_recyclerview_displayimages, null);
            TextView selectaudio = (TextView) view.findViewById(R.id.select);
            selectaudio.setText("Select Audio");
            final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_imagepickerapp);

            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            dialogaudio = new BottomSheetDialog(this);
            dialogaudio.setContentView(view);
            dialogaudio.show();
            System.out.println("Size:" + arraylist_imagepicker_listAudio.size());

            recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerView, new ClickListener() {
                @Override
                public void onClick(View view, final int position) {
                    String gallerypackagename = arraylist_imagepicker_listAudio.get(position).getStr_app_packagename();
                    openaudiofile(gallerypackagename);
                    dialogaudio.dismiss();
                }

                @Override
                public void onLongClick(View view, int position) {
                }
            }));

        }
    }

    /**
     * Three-option photo chooser that leads to the camera or the gallery picker.
     */
    public void selectImage() {
        final CharSequence[] options = {"Take Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Photo");
        builder.setItems(options, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Take Photo")) {
                    opencamera();
                } else if (options[item].equals("Choose from Gallery")) {
                    galleryimage();
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }

        });
        builder.show();
    }

    /**
     * Two stages. With RESULT_OK and a code other than 30, 59 or 98, the result comes from a
     * picker (1 camera, 2 gallery, 3 video, 89 file, 4 audio) and usually opens an editor or
     * caption screen. Codes 98 (editor), 59 (video caption screen) and 30 (group info) are the
     * return legs that send or refresh. Any result other than RESULT_OK is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The single & operators give the same boolean result as && here, because none of the
        // operands has side effects.
        if (resultCode == Activity.RESULT_OK
                & requestCode != 30
                & requestCode != 59
                & requestCode != 98) {
            try {
                // The camera wrote the photo to CapturedImageURI; the editor reports back under
                // 98.
                if (requestCode == 1) {

                    Intent intent = new Intent(this, EditImageActivity.class);
                    intent.putExtra("URI", CapturedImageURI.toString());
                    startActivityForResult(intent, 98);

                } else if (requestCode == 2) {
                    try {
                        Uri selectedImage = data.getData();
                        Intent intent = new Intent(this, EditImageActivity.class);
                        intent.putExtra("URI", selectedImage.toString());
                        startActivityForResult(intent, 98);


                    } catch (Exception e) {

                    }
                } else if (requestCode == PICK_REQUEST) {

                } else if (requestCode == 3) {
                    // Size is counted in whole megabytes by integer division, so files under 2 MiB
                    // pass: 2,000,000 bytes gives 1953 KB, then 1 MB, allowed; 2,200,000 gives
                    // 2148 KB, then 2, rejected. The thumbnail is base64-encoded now and sent
                    // later by uploadFile.
                    String filepath = generatePath(data.getData());
                    videouri = data.getData();
                    File f = new File(filepath);
                    long length = f.length() / 1024 / 1024;

                    if (length < 2) {
                        hasvideo = true;
                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filepath, MediaStore.Video.Thumbnails.MINI_KIND);
                        str_image_url = getStringImage(bitmap);
                        Intent intent = new Intent(this, UploadVideoActivity.class);
                        intent.putExtra("imageUri", videouri.toString());
                        intent.putExtra("to_user_id", getIntent().getStringExtra("to_user_id"));
                        intent.putExtra("to_user_name", getIntent().getStringExtra("to_user_name"));
                        intent.putExtra("image", getIntent().getStringExtra("image"));
                        intent.putExtra("from", getIntent().getStringExtra("from"));
                        startActivityForResult(intent, 59);
                    } else {
                        Toast.makeText(this, "Video File is Too Large Can Upload only till 2 MB", Toast.LENGTH_LONG).show();
                    }
                } else if (requestCode == 89) {

                    // The file picker returns a filesystem path. Its last segment is the name
                    // shown in the confirmation text, and the same whole-megabyte limit as for
                    // video applies.
                    final String path = data.getStringExtra("result_file_path");
                    String[] parts = path.split("/");
                    String filenamee = "";
                    if (parts.length > 0) {
                        filenamee = parts[parts.length - 1];
                    }
                    final File f = new File(path);
                    fileuri = data.getData();
                    long length = f.length() / 1024 / 1024;

                    if (length < 2) {
                        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(this);
                        View mView = layoutInflaterAndroid.inflate(R.layout.activitygroupname, null);
                        android.app.AlertDialog.Builder alertDialogBuilderUserInput = new android.app.AlertDialog.Builder(this);
                        alertDialogBuilderUserInput.setView(mView);

                        final EditText userInputDialogEditText = (EditText) mView.findViewById(R.id.userInputDialog);
                        TextView dialogTitle = (TextView) mView.findViewById(R.id.dialogTitle);
                        dialogTitle.setText(" Are you want to send " + filenamee + " to " + getIntent().getStringExtra("to_user_name"));
                        userInputDialogEditText.setVisibility(View.GONE);
                        // The text field is hidden; the dialog serves only as a yes/no
                        // confirmation.
                        userInputDialogEditText.setSelection(userInputDialogEditText.getText().length());

                        alertDialogBuilderUserInput
                                .setCancelable(false)
                                .setPositiveButton("Send",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialogBox, int id) {

                                                // openFiletype decides the route: audio needs an
                                                // accepted extension and uploads immediately; video
                                                // goes through the caption screen; an image goes
                                                // through the editor; "sss" and any other non-empty
                                                // kind are refused; an empty kind uploads as a
                                                // generic file with an encrypted empty caption.
                                                if (!openFiletype(path).equalsIgnoreCase("")) {
                                                    if (openFiletype(path).equalsIgnoreCase("audio")) {
                                                        String extension = path.substring(path.lastIndexOf(".") + 1);

                                                        if (extension.toString().contains("mp3") || extension.toString().contains("wav") || extension.toString().contains("amr") || extension.toString().contains("m4a")
                                                        ) {
                                                            uploadAudioFile(path, from_userid, to_user_id,
                                                                    "", "audio");
                                                        } else {
                                                            Toast.makeText(UserChat.this, "Only mp3,wav,amr Files are Accepted", Toast.LENGTH_LONG).show();
                                                        }
                                                    } else if (openFiletype(path).equalsIgnoreCase("video")) {
                                                        hasvideo = true;
                                                        videouri = Uri.fromFile(f);
                                                        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                                                        str_image_url = getStringImage(bitmap);

                                                        Intent intent = new Intent(UserChat.this, UploadVideoActivity.class);
                                                        intent.putExtra("imageUri", path);
                                                        intent.putExtra("to_user_id", getIntent().getStringExtra("to_user_id"));
                                                        intent.putExtra("to_user_name", getIntent().getStringExtra("to_user_name"));
                                                        intent.putExtra("image", getIntent().getStringExtra("image"));
                                                        intent.putExtra("from", getIntent().getStringExtra("from"));
                                                        startActivityForResult(intent, 59);

                                                    } else if (openFiletype(path).equalsIgnoreCase("image")) {
                                                        Intent intent = new Intent(UserChat.this, EditImageActivity.class);
                                                        intent.putExtra("URI", path);
                                                        startActivityForResult(intent, 98);
                                                    } else {
                                                        Toast.makeText(UserChat.this, "File Not Supported", Toast.LENGTH_LONG).show();
                                                    }
                                                } else {
                                                    uploadOtherFile(f, path, from_userid, to_user_id,
                                                            encryption(""), "file");
                                                }
                                                dialogBox.dismiss();
                                            }

                                        })

                                .setNegativeButton("Cancel",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(
                                                    DialogInterface dialogBox, int id) {
                                                dialogBox.cancel();
                                            }
                                        });

                        android.app.AlertDialog alertDialogs = alertDialogBuilderUserInput.create();
                        alertDialogs.show();

                    } else {
                        Toast.makeText(this, "File is Too Large Can Upload only till 2 MB", Toast.LENGTH_LONG).show();
                    }

                } else if (requestCode == 4) {
                    // The audio extension comes from the content MIME type, so audio/mpeg gives
                    // "mp3". A null extension throws inside the try and ends in the "Unable to
                    // process" message.
                    Uri uri = data.getData();
                    audiouri = data.getData();

                    String path = "";
                    String extension = GetFileExtension(audiouri);
                    try {
                        savefile(path);
                    } catch (Exception d) {

                    }
                    try {

                        uri.toString();

                        // URIs from one recorder's content provider are mapped to a file in a
                        // folder on external storage by stripping the provider prefix. Here the
                        // limit is under 5 whole megabytes.
                        if (audiouri.toString().contains("com.nll.acr")) {
                            if (extension.toString().contains("mp3") || extension.toString().contains("wav")
                                    || extension.toString().contains("amr") || extension.toString().contains("m4a")) {
                                String filepath = audiouri.toString().replace("content://com.nll.acr.provider.AttachmentProvider/", "").trim();
                                try {
                                    path = Environment.getExternalStorageDirectory() + "/ACRCalls/" + filepath;
                                    File f = new File(Environment.getExternalStorageDirectory() + "/ACRCalls/" + filepath);
                                    long length = f.length() / 1024 / 1024;
                                    if (length < 5) {
                                        if (!fromType.equalsIgnoreCase("group")) {
                                            uploadAudioFile(path, from_userid, to_user_id, "", "audio");
                                        }
                                    } else {
                                        Toast.makeText(this, "Audio File is Too Large Can Upload only till 2 MB", Toast.LENGTH_LONG).show();
                                    }
                                } catch (Exception f) {

                                }
                            } else {
                                Toast.makeText(this, "Only mp3,wav,amr Files are Accepted", Toast.LENGTH_LONG).show();
                                return;
                            }


                        } else {
                            // Other URIs are resolved to a path through MediaStore's data column,
                            // and the extension must still be one of the accepted four.
                            path = getAudioPath(uri);
                            if (!(extension.toString().contains("mp3") || extension.toString().contains("wav")
                                    || extension.toString().contains("amr") || extension.toString().contains("m4a"))) {
                                Toast.makeText(this, "Only mp3,wav,amr Files are Accepted", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (path != null) {
                                File f = new File(path);


                                long length = f.length() / 1024 / 1024;
                                if (length < 5) {
                                    if (!fromType.equalsIgnoreCase("group")) {
                                        uploadAudioFile(path, from_userid, to_user_id, "", "audio");
                                    }
                                } else {
                                    Toast.makeText(this, "Audio File is Too Large Can Upload only till 2 MB", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(this, "Audio File is Too Large Can Upload only till 2 MB", Toast.LENGTH_LONG).show();
                            }

                        }
                    } catch (Exception e) {
                        try {
                            Toast.makeText(this, "Unable to process,try again", Toast.LENGTH_SHORT).show();
                        } catch (Exception soutt) {
                            soutt.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

            }


        } else if (resultCode == Activity.RESULT_OK) {
            try {
                // The editor returns the saved file path and a caption. The picture is scaled so
                // its longer side is 500 px, base64-encoded into image, and posted with the
                // caption; InsertMessage hides the progress view on success.
                if (requestCode == 98) {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    try {
                        String path = data.getStringExtra("URI");
                        File imgFile = new File(path);

                        if (imgFile.exists()) {
                            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                            myBitmap = getResizedBitmap(myBitmap, 500);
                            image = getStringImage(myBitmap);
                            postMessage(data.getStringExtra("message").trim(), "image", path);
                        }
                    } catch (Exception e) {
                    }
                } else if (requestCode == 59) {
                    // The caption is URL-encoded, then encrypted, the same order the copy handler
                    // reverses.
                    progressbar_layout.setVisibility(View.VISIBLE);
                    String message = data.getStringExtra("message");
                    if (!fromType.equalsIgnoreCase("group")) {
                        uploadFile(from_userid, to_user_id, encryption(encodeEmoji(message)), "video", str_image_url);
                    }
                } else if (requestCode == 30) {
                    // The group info screen may return a new name and image. Empty or missing
                    // values leave the title alone and show the default avatar.
                    String groupimage = data.getStringExtra("groupimage");
                    String groupname = data.getStringExtra("groupname");

                    if (groupname != null && !groupname.equalsIgnoreCase("")) {
                        tv_title.setText(groupname);
                    }

                    if (groupimage != null && !groupimage.equalsIgnoreCase("")) {
                        Glide.with(this)
                                .load(Appconfig.chatimage + groupimage).into(mvImage);
                    } else {
                        Glide.with(this)
                                .load(R.drawable.user).into(mvImage);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the content MIME type to a file extension; the result is null when the type is unknown.
     */
    public String GetFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

        // Get the file's content type
        String extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        return extension;
    }

    public void openDocument(String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File f = new File(name);


        String url = Uri.fromFile(f).toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);

        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (extension.equalsIgnoreCase("") || mimetype == null) {
            // if there is no extension or there is no definite mimetype, still try to open the file
            intent.setDataAndType(Uri.fromFile(f), "text/*");
        } else {
            intent.setDataAndType(Uri.fromFile(f), mimetype);
        }

        // custom message for the intent
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            Toast.makeText(this, "You may not have a proper app to view this content", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Opens a chat attachment. The local file name is the URL minus the server upload prefix,
     * looked up under MindBook. A present, non-empty copy opens locally; a present but empty one
     * opens the remote path; a missing one is downloaded by DownloadTask while the progress view
     * is shown.
     */
    public void openFile(String url, String senderid, int position) {

        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            // Matching is by substring and the first matching group wins, so "report.pdf.zip"
            // takes the PDF branch and ".docx" is caught by the ".doc" test.
            if (url.toString().contains(".xls") || url.toString().contains(".xlsx")
                    ) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        openDocument((android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName));
                    } else {
                        openDocument((Appconfig.chatimage + downloadFileName));
                    }
                } else {

                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);

                }
            } else if (url.toString().contains(".doc") || url.toString().contains(".docx")

                    ) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        openDocument((android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName));
                    } else {
                        openDocument((Appconfig.chatimage + downloadFileName));
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if (url.toString().contains(".ppt") || url.toString().contains(".pptx")
                    ) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        openDocument((android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName));
                    } else {
                        openDocument((Appconfig.chatimage + downloadFileName));
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if (url.toString().contains(".pdf")) {

                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        Uri filess = Uri.fromFile(myDir);
                        intent.setDataAndType(filess, "application/pdf");
                        startActivity(intent);
                    } else {
                        intent.setDataAndType(uri, "application/pdf");
                        startActivity(intent);
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if (url.toString().contains(".gif")) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        Uri urii = Uri.fromFile(myDir);
                        intent.setDataAndType(urii, "image/gif");
                        startActivity(intent);
                    } else {
                        intent.setDataAndType(uri, "image/gif");
                        startActivity(intent);
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if (url.toString().contains(".zip") ||
                    url.toString().contains(".rar")
                    ) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        openDocument((android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName));
                    } else {
                        openDocument((Appconfig.chatimage + downloadFileName));
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if (url.toString().contains(".rtf") || url.toString().contains(".ttf") || url.toString().contains(".otf")
                    ) {
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                long fileSizeInBytes = myDir.length();

                if (myDir.exists()) {
                    if (fileSizeInBytes != 0) {
                        openDocument((android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName));
                    } else {
                        openDocument((Appconfig.chatimage + downloadFileName));
                    }
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else if ((url.contains(".m4a") || url.toString().contains(".amr") || url.toString().contains(".mp3") ||
                    url.toString().contains(".wav") || url.toString().contains(".ogg"))
                    ) {
                // Audio attachments are only downloaded here when missing; when a local copy
                // exists, nothing happens.
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                if (!myDir.exists()) {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            } else {
                // Any other type opens the remote URL in WebViewActivity once a local copy exists;
                // otherwise it is downloaded first.
                String downloadFileName = url.replace("https://chatapp.example/image/storage/upload/", "");
                File myDir = new File(android.os.Environment.getExternalStorageDirectory() + "/MindBook/" + downloadFileName);
                if (myDir.exists()) {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("URLMINDBOOK", url);
                    startActivity(i);
                } else {
                    progressbar_layout.setVisibility(View.VISIBLE);
                    new DownloadTask(this,
                            progressbar_layout,
                            url, senderid);
                }
            }
        } catch (Exception d) {
            // Any failure, such as no activity to handle the view intent, ends in the "no proper
            // app" message.
            showmessage("You may not have a proper app to view this content");
        }

    }

    /**
     * The extension is the text after the last dot; with no dot, the whole string is looked up.
     * The result is null for an unknown extension.
     */
    private String getMimeType(String url) {
        String type = null;
        String[] split = url.split("\\.");
        String extension = split[(split.length) - 1];
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Views the file at Appconfig.chatimage + path with a MIME type derived from its extension.
     */
    public void check(String path) {
        File temp_file = new File(Appconfig.chatimage + path);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(temp_file), getMimeType(temp_file.getAbsolutePath()));
        startActivity(intent);
    }

    /**
     * Reads the filesystem path of uri from its data column; the Video and Audio DATA constants
     * name the same column. loadInBackground runs synchronously on the calling thread. A null uri
     * gives null.
     */
    private String getAudioPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String[] data = {MediaStore.Audio.Media.DATA};
            CursorLoader loader = new CursorLoader(getApplicationContext(), uri, data, null, null, null);
            Cursor cursor = loader.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        }
        return path;
    }

    /**
     * Returns a content URI for a file by its absolute path. An existing MediaStore row gives the
     * base URI plus "/<id>". Otherwise, if the file exists, a new row is inserted and its URI
     * returned; if it does not, the result is null.
     */
    private Uri getAudioContentUri(File audioFile) {
        String filePath = audioFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID},
                MediaStore.Audio.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                // not yet in the media store: register the file
                if (audioFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Audio.Media.DATA, filePath);
                    return getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * For a document URI whose id looks like "video:1234", uses the part after the colon as a
     * MediaStore video _ID and reads its data column. Other URIs, or no matching row, give null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private String generateFromKitkat(Uri uri) {
        String filePath = null;
        if (DocumentsContract.isDocumentUri(this, uri)) {
            String wholeID = DocumentsContract.getDocumentId(uri);
            // Split at colon, use second item in the array
            String id = wholeID.split(":")[1];
            String[] column = {MediaStore.Video.Media.DATA};
            // where id is equal to
            String sel = MediaStore.Video.Media._ID + "=?";
            Cursor cursor = getContentResolver().
                    query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            column, sel, new String[]{id}, null);
            int columnIndex = cursor.getColumnIndex(column[0]);
            if (cursor.moveToFirst()) {
                filePath = cursor.getString(columnIndex);
            }
            cursor.close();
        }
        return filePath;
    }

    /**
     * Encodes as JPEG at quality 100, then Base64 DEFAULT, which inserts line breaks. A null
     * bitmap or any failure yields "".
     */
    public String getStringImage(Bitmap bmp) {
        String encodedImage = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return encodedImage;
    }

    /**
     * Resolves a path in three tries: the document-id lookup on KitKat and later, then the URI's
     * own data column, then the URI's path component.
     */
    private String generatePath(Uri selectedImage) {
        String path = null;
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat) {
            path = generateFromKitkat(selectedImage);
        }
        if (path == null) {
            Cursor cursor = getContentResolver().query(selectedImage, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            }
            if (path == null) {
                path = selectedImage.getPath();
            }
        }
        return path;

    }

    /**
     * Scales so the longer side equals maxSize while keeping the ratio: with 500, 4000x3000 gives
     * 500x375, 3000x4000 gives 375x500, and a square gives 500x500. Smaller images are enlarged as
     * well, so 200x100 becomes 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Needs read permission; without it, nothing happens.
     */
    public void browseDocuments() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            openFilePicker();
        }
    }

    /**
     * The result arrives as request 89, with the chosen path in the "result_file_path" extra.
     * Hidden files are listed too.
     */
    private void openFilePicker() {
        new MaterialFilePicker()
                .withActivity(this)
                .withRequestCode(89)
                .withHiddenFiles(true) // Show hidden files and folders
                .withTitle("Pick a file")
                .start();
    }

    /**
     * Classifies by extension substrings found anywhere in the string, first match wins:
     * "clip.mp4" gives "video", "song.m4a" gives "audio", "movie.3gpp" gives "sss", "notes.txt"
     * gives "". ".mpe" also matches ".mpeg".
     */
    public String openFiletype(String url) {
        String type = "";
        if (url.toString().contains(".jpg") || url.toString().contains(".jpeg") || url.toString().contains(".png")) {
            // Image

            type = "image";
        } else if (url.toString().contains(".mpg") || url.toString().contains(".mpeg")
                || url.toString().contains(".mpe") || url.toString().contains(".mp4")
                || url.toString().contains(".avi")) {
            // Video

            type = "video";

        } else if (url.toString().contains(".mp3") || url.contains(".wav") || url.contains(".amr")
                || url.toString().contains(".m4a")) {
            // Audio

            type = "audio";

        } else if (url.toString().contains(".3gp") || url.contains(".3gpp")) {
            type = "sss";
        }
        return type;
    }

    /**
     * Uploads the file behind videouri as a multipart "video" part, together with sender,
     * receiver, type, the caption (already encrypted by the caller), the thumbnail from
     * str_image_url, both block lists and the current time. Success clears the media state and
     * re-syncs a one-to-one chat.
     */
    private void uploadFile(String userid, String receiverid, String message,
                            String messagetype, final String simage) {
        progressBar.setVisibility(View.VISIBLE);

        File file = new File(generatePath(videouri));
        // The file is resolved from videouri at call time, so videouri must still be set when the
        // caption screen returns.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("video", file.getName(), requestFile);
        RequestBody str_useridv = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        RequestBody str_receiveridv = RequestBody.create(MediaType.parse("multipart/form-data"), receiverid);
        RequestBody str_messagetypev = RequestBody.create(MediaType.parse("multipart/form-data"), messagetype);
        RequestBody str_messagev = RequestBody.create(MediaType.parse("multipart/form-data"), message);
        RequestBody blockedbys = RequestBody.create(MediaType.parse("multipart/form-data"), blockedby);
        RequestBody blockedbyss = RequestBody.create(MediaType.parse("multipart/form-data"),
                Myfunctions.getSharedpreference(this,
                        "getBlockedby", ""));
        RequestBody forwarded = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        RequestBody createdat = RequestBody.create(MediaType.parse("multipart/form-data"), currentDateandTime);

        RequestBody str_video_imagev = RequestBody.create(
                MediaType.parse("multipart/form-data"), str_image_url);
        Call<LoginResponse> call = ApiClient.getClient().insertChatMessagebyVideo(forwarded, createdat, str_useridv, str_receiveridv,
                str_messagetypev, str_messagev, str_video_imagev, blockedbys, blockedbyss, body);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("success")) {
                        messageinserted = true;
                        editWriteMessage.setText("");
                        image = null;
                        str_image_url = "";
                        videouri = null;
                        image = "";
                        if (!fromType.equalsIgnoreCase("group")) {
                            getchatmessages(from_userid, to_user_id);
                        }
                        progressbar_layout.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(UserChat.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Uploads an audio file by path; the caption is encrypted here. Without network it also stores
     * a pending offline row.
     */
    private void uploadAudioFile(String uri, String userid, String receiverid, final String message, String messagetype) {
        if (!Myfunctions.isNetworkpresent(context)) {
            saveMessageOffline(messagetype, "", uri);
        }
        progressbar_layout.setVisibility(View.GONE);

        File file = new File(uri);
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("audio", file.getName(), requestFile);
        RequestBody str_useridv = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        RequestBody str_receiveridv = RequestBody.create(MediaType.parse("multipart/form-data"), receiverid);
        RequestBody str_messagetypev = RequestBody.create(MediaType.parse("multipart/form-data"), messagetype);
        RequestBody str_messagev = RequestBody.create(MediaType.parse("multipart/form-data"), encryption(message));
        RequestBody blockedbys = RequestBody.create(MediaType.parse("multipart/form-data"), blockedby);
        RequestBody blockedbyss = RequestBody.create(MediaType.parse("multipart/form-data"),
                Myfunctions.getSharedpreference(this,
                        "getBlockedby", ""));
        RequestBody forwarded = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        RequestBody createdat = RequestBody.create(MediaType.parse("multipart/form-data"), currentDateandTime);
        Call<LoginResponse> call = ApiClient.getClient().insertChatMessagebyAudio(forwarded, createdat, str_useridv, str_receiveridv,
                str_messagetypev, str_messagev, blockedbys, blockedbyss, body);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("success")) {
                        messageinserted = true;
                        editWriteMessage.setText("");
                        image = null;
                        str_image_url = "";
                        videouri = null;
                        fileName = "";
                        image = "";
                        if (!fromType.equalsIgnoreCase("group")) {
                            getchatmessages(from_userid, to_user_id);
                        }
                        progressbar_layout.setVisibility(View.GONE);
                    } else {
                        progressbar_layout.setVisibility(View.GONE);
                        Toast.makeText(UserChat.this, response.body().getNotification(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressbar_layout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Selected File is not Available", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Same endpoint as audio, but the file goes in a "file" part, and the caller passes the
     * message already encrypted.
     */
    private void uploadOtherFile(File uri, String actualpath, String userid, String receiverid, final String message, String messagetype) {
        if (!Myfunctions.isNetworkpresent(context)) {
            saveMessageOffline(messagetype, "", actualpath);
        }
        progressbar_layout.setVisibility(View.GONE);
        File file = uri;
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        RequestBody str_useridv = RequestBody.create(MediaType.parse("multipart/form-data"), userid);
        RequestBody str_receiveridv = RequestBody.create(MediaType.parse("multipart/form-data"), receiverid);
        RequestBody str_messagetypev = RequestBody.create(MediaType.parse("multipart/form-data"), messagetype);
        RequestBody str_messagev = RequestBody.create(MediaType.parse("multipart/form-data"), message);
        RequestBody blockedbys = RequestBody.create(MediaType.parse("multipart/form-data"), blockedby);
        RequestBody blockedbyss = RequestBody.create(MediaType.parse("multipart/form-data"),
                Myfunctions.getSharedpreference(this,
                        "getBlockedby", ""));
        RequestBody forwarded = RequestBody.create(MediaType.parse("multipart/form-data"), "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        RequestBody createdat = RequestBody.create(MediaType.parse("multipart/form-data"), currentDateandTime);
        Call<LoginResponse> call = ApiClient.getClient().insertChatMessagebyAudio(forwarded, createdat, str_useridv, str_receiveridv,
                str_messagetypev, str_messagev, blockedbys, blockedbyss, body);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() == null || !response.body().getSuccess().equalsIgnoreCase("success")) {
                        progressbar_layout.setVisibility(View.GONE);
                        Toast.makeText(UserChat.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();

                    } else {
                        messageinserted = true;
                        editWriteMessage.setText("");
                        image = null;
                        str_image_url = "";
                        videouri = null;
                        fileName = "";
                        image = "";
                        if (!fromType.equalsIgnoreCase("group")) {
                            getchatmessages(from_userid, to_user_id);
                        }
                        progressbar_layout.setVisibility(View.GONE);
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                progressbar_layout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Five-argument send: the message is encrypted here, and simage carries the base64 picture for
     * image messages. The auth header is "Bearer " plus the stored user id. On success the input
     * and image are cleared, send is re-enabled, progress hides and a one-to-one chat re-syncs.
     */
    public void InsertMessage(String userid, String receiverid, String message,
                              String messagetype, String simage) {

        // Null block lists become "" first, so no form field is sent as null.
        if (blockedby == null) {
            blockedby = "";
        }
        if (blockedUser == null) {
            blockedUser = "";
        }


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        Call<LoginResponse> call = ApiClient.getClient().
                insertChatMessage("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(),
                        "userid", ""), userid, receiverid, messagetype, encryption(message), simage,
                "", "", "", "", blockedby, Myfunctions.getSharedpreference(this,
                        "getBlockedby", ""), currentDateandTime, "");
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                // Any exception in the callback, such as a null body, is swallowed and leaves the
                // screen as it was.
                try {
                    if (response != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                            messageinserted = true;
                            editWriteMessage.setText("");
                            ImageView imageView = (ImageView) findViewById(R.id.img_send_message);
                            imageView.setEnabled(true);
                            image = null;
                            image = "";
                            progressbar_layout.setVisibility(View.GONE);

                            if (!fromType.equalsIgnoreCase("group")) {
                                getchatmessages(from_userid, to_user_id);
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Loads this user's block lists. The blocked-users text is saved under the "getBlockedby"
     * preference, which every send and upload includes. Success also re-enables the overflow menu.
     */
    public void Blockget() {
        Call<BlockResponse> call = ApiClient.getClient().getblockedUsers(Myfunctions.getSharedpreference
                (getApplicationContext(), "userid", ""));
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        overflowIconn.setEnabled(true);
                        if (response.body().getBlockedby() != null) {
                            blockedby = response.body().getBlockedby();
                        }
                        if (response.body().getBlockedUsers() != null) {
                            blockedUser = response.body().getBlockedUsers();
                        }
                        // An empty or missing list is stored as "", so the preference never keeps
                        // a stale list.
                        if (response.body().getBlockedUsers() != null && !response.body().getBlockedUsers().equalsIgnoreCase("")) {
                            Myfunctions.setSharedpreference(UserChat.this, "getBlockedby", response.body().getBlockedUsers());
                        } else {
                            Myfunctions.setSharedpreference(UserChat.this, "getBlockedby", "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Does the same as Blockget.
     */
    public void BlockgetInsert() {
        Call<BlockResponse> call = ApiClient.getClient().getblockedUsers(Myfunctions.getSharedpreference
                (getApplicationContext(), "userid", ""));
        call.enqueue(new Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        overflowIconn.setEnabled(true);
                        if (response.body().getBlockedby() != null) {
                            blockedby = response.body().getBlockedby();
                        }
                        if (response.body().getBlockedUsers() != null) {
                            blockedUser = response.body().getBlockedUsers();
                        }
                        if (response.body().getBlockedUsers() != null && !response.body().getBlockedUsers().equalsIgnoreCase("")) {
                            Myfunctions.setSharedpreference(UserChat.this, "getBlockedby", response.body().getBlockedUsers());
                        } else {
                            Myfunctions.setSharedpreference(UserChat.this, "getBlockedby", "");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }


    /**
     * Loads the messages between two timestamps, in the given order, into arrayList_history
     * without day headers, and shows them in the filter list through a new adapter in "filter"
     * mode. The main list is hidden first.
     */
    public void getchatmessagesFilter(final String userid, String receiverid, String fromdate, String todate, String type, final Dialog dialog) {
        recyclerview.setVisibility(View.GONE);
        Call<ChatMessagesResponse> call = ApiClient.getClient().GetChatMessagesByIDFilter("Bearer " +
                Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), userid, receiverid, fromdate, todate, type);
        call.enqueue(new Callback<ChatMessagesResponse>() {
            @Override
            public void onResponse(Call<ChatMessagesResponse> call, Response<ChatMessagesResponse> response) {

                try {
                    if (response != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                            dialog.dismiss();
                            arrayList_history.clear();
                            for (int i = 0; i < response.body().getchatmessagelistList().size(); i++) {
                                ChatMessagesResponse.chatmessagelist modelclass = response.body().getchatmessagelistList().get(i);
                                String dateInString = response.body().getchatmessagelistList().get(i).getCreated_at();
                                Gethistory model = new Gethistory();
                                model.setStr_message(modelclass.getMessage());
                                model.setStr_messagetime(modelclass.getCreated_at());
                                // Right for the current user's messages, Left for everyone else's.
                                if (userid.equalsIgnoreCase(modelclass.getSender_id())) {
                                    model.setStr_direction("Right");
                                } else {
                                    model.setStr_direction("Left");
                                }
                                model.setStr_image(modelclass.getImage());
                                model.setUserimage(modelclass.getUserimage());
                                model.setStr_fromid(modelclass.getSender_id());
                                model.setStr_toid(modelclass.getReciever_id());
                                model.setMessage_id(modelclass.getMessage_id());
                                model.setStr_video(modelclass.getVideo());
                                model.setStr_video_image(modelclass.getVideo_image());
                                model.setFilepath(modelclass.getFilepath());
                                model.setPlaying(false);
                                if (!modelclass.getAudio().equalsIgnoreCase("") && modelclass.getAudio() != null) {
                                    model.setUri(modelclass.getAudio());
                                } else {
                                    model.setUri("");
                                }
                                // Type precedence: audio, then video (needs both file and
                                // thumbnail), image, file, and finally plain message.
                                if (!modelclass.getAudio().equalsIgnoreCase("") && modelclass.getAudio() != null) {
                                    model.setType("audio");
                                } else if (!modelclass.getVideo().equalsIgnoreCase("") && modelclass.getVideo() != null
                                        && !modelclass.getVideo_image().equalsIgnoreCase("") && modelclass.getVideo_image() != null) {
                                    model.setType("video");
                                } else if (!modelclass.getImage().equalsIgnoreCase("") && modelclass.getImage() != null) {
                                    model.setType("image");
                                } else if (!modelclass.getFilepath().equalsIgnoreCase("") && modelclass.getFilepath() != null) {
                                    model.setType("file");
                                } else {
                                    model.setType("message");
                                }
                                arrayList_history.add(model);
                                str_messageid = modelclass.getMessage_id();
                            }
                            str_total_rows = str_messageid;
                            str_msg_id_initail = str_messageid;
                            System.out.println("Messageid:" + str_msg_id_initail);
                            if (arrayList_history.size() == 0) {
                                errorMessage.setVisibility(View.VISIBLE);
                                recyclerviewfilter.setVisibility(View.GONE);
                            } else {
                                errorMessage.setVisibility(View.GONE);
                                recyclerviewfilter.setVisibility(View.VISIBLE);
                            }
                            chatAdapter = new DumyChatAdapter(UserChat.this, arrayList_history, recyclerviewfilter, "filter");
                            LinearLayoutManager layoutManager
                                    = new LinearLayoutManager(UserChat.this);
                            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            recyclerviewfilter.setLayoutManager(layoutManager);
                            recyclerviewfilter.setAdapter(chatAdapter);
                            chatAdapter.notifyItemRangeInserted(0, arrayList_history.size() - 1);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<ChatMessagesResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Date picker for the filter range; future dates cannot be chosen.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
            datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
            return datePickerDialog;
        }

        /**
         * The month arrives 0-based, so 1 is added, then month and day are zero-padded: month
         * index 2 and day 7 give "-03-07". The start field gets " 00:00:00" and the end field "
         * 23:59:00", so the range covers whole days.
         */
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
            String month;
            String day;
            selectedMonth = selectedMonth + 1;
            if (selectedMonth < 10) {
                month = "0" + selectedMonth;
            } else {
                month = String.valueOf(selectedMonth);
            }
            if (selectedDay < 10) {
                day = "0" + selectedDay;
            } else {
                day = String.valueOf(selectedDay);
            }

            datetime = String.valueOf(selectedYear) + "-" + month + "-" + day;
            if (from.equalsIgnoreCase("fromdate")) {
                fromdatetime = String.valueOf(selectedYear) + "-" + month + "-" + day;
                fromdate.setText(datetime + " 00:00:00");
                fromdate.setBackground(getResources().getDrawable(R.drawable.bgwhite));
            } else {
                todatetime = String.valueOf(selectedYear) + "-" + month + "-" + day;
                todate.setText(datetime + " 23:59:00");
                todate.setBackground(getResources().getDrawable(R.drawable.bgwhite));
            }

        }
    }

    /**
     * "ASC", "DESC", or null until the user picks an order in the filter dialog.
     */
    String checkedvalue;


    /**
     * Encrypts through AESHelper under a seed fixed in this class; decryption uses the same seed,
     * so the two must change together. Returns "" if encryption fails.
     */
    public String encryption(String strNormalText) {
        String seedValue = "YourSecKey";
        String normalTextEnc = "";
        try {
            normalTextEnc = AESHelper.cipher(seedValue, strNormalText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return normalTextEnc;
    }


    /**
     * Incremental sync: asks the server only for messages newer than the local max id, stores them
     * in the "<me>_<contact>" table, rebuilds the list from that table, then re-adds pending
     * offline messages. An unsuccessful answer shows a connection message; a network failure is
     * silent.
     */
    public void getchatmessages(final String userid, final String receiverid) {
        try {
            String maxid = db.maxid_by_table_name(userid, receiverid);
            Call<ChatMessagesResponse> call = ApiClient.getClient().GetChatMessagesByID("Bearer " +
                    Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), userid, receiverid, maxid);
            call.enqueue(new Callback<ChatMessagesResponse>() {
                @Override
                public void onResponse(Call<ChatMessagesResponse> call, Response<ChatMessagesResponse> response) {

                    if (response != null) {
                        try {
                            if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                                db.check_table_insert_data(userid + "_" + receiverid, response.body().getchatmessagelistList());
                                getOfflineMessage(receiverid);
                                // getOfflineMessage already appends the unsent rows, so this call
                                // adds nothing more: rows whose timestamp is already listed are
                                // skipped.
                                getUnsentmessage(userid, receiverid, arrayList_history);
                            } else {
                                showmessage("Something Went Wrong check internet Connection");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ChatMessagesResponse> call, Throwable t) {
                }
            });
        } catch (Exception d) {
            showmessage("Something Went Wrong check internet Connection");
            d.printStackTrace();
        }
    }

    /**
     * Blocks the contact. On success the current user's id is appended to blockedUser so the local
     * checks treat the chat as blocked at once; Blockget then replaces the string with the
     * server's copy.
     */
    public void blockUsers() {
        if (!Myfunctions.isNetworkpresent(this)) {
            Toast.makeText(getApplicationContext(), "PLease Connect to Internet", Toast.LENGTH_SHORT).show();

        } else {
            final String blockeduserid = "" + getIntent().getStringExtra("to_user_id");
            final String str_userid = Myfunctions.getSharedpreference(this, "userid", "");
            Call<LoginResponse> call = ApiClient.getClient().
                    blockusers("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), str_userid, blockeduserid);
            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response != null && response.body() != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                            blockedUser = blockedUser + "," + from_userid;
                            Toast.makeText(getApplicationContext(), "Blocked User", Toast.LENGTH_SHORT).show();
                            Blockget();
                        } else if (response.body().getError() != null) {
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Unblocks the contact. The id is removed and doubled commas collapsed: "5,12,7" minus "12"
     * gives "5,,7", then "5,7". Blockget then reloads both lists from the server.
     */
    public void unblockUsers() {
        final String blockeduserid = "" + getIntent().getStringExtra("to_user_id");
        final String str_userid = Myfunctions.getSharedpreference(this, "userid", "");
        Call<LoginResponse> call = ApiClient.getClient().
                unblock("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), str_userid, blockeduserid);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                        blockedUser = blockedUser.replace(str_userid, "");
                        blockedUser = blockedUser.replace(",,", ",");
                        Toast.makeText(getApplicationContext(), "UnBlocked User", Toast.LENGTH_SHORT).show();
                        Blockget();
                        groupinfo.setVisibility(View.VISIBLE);
                    } else if (response.body().getError() != null) {
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Registered in onResume for two actions and unregistered in onPause; one unregister call
     * removes both registrations.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    ImageView overflowIconn;

    /**
     * Reads the stored registration id from the ah_firebase preferences.
     */
    private void displayFirebaseRegId() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(
                "ah_firebase", MODE_PRIVATE);
        String regId = pref.getString("regId", null);

    }

    Context context;
    DatabaseHelper db;
    /**
     * Stored id of the signed-in user. getOfflineMessage uses it to read the local table and to
     * decide each message's side.
     */
    String userid;

    /**
     * Six-argument send: the first argument is ignored, and the message goes out exactly as given,
     * without encryption. sendinvite uses it to post an empty message.
     */
    public void InsertMessage(String emty, String userid, String receiverid, String message,
                              String messagetype, String simage) {

        if (blockedby == null) {
            blockedby = "";
        }
        if (blockedUser == null) {
            blockedUser = "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        Call<LoginResponse> call = ApiClient.getClient().
                insertChatMessage("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(),
                        "userid", ""), userid, receiverid, messagetype, message, simage,
                "", "", "", "", blockedby,
                Myfunctions.getSharedpreference(this,
                        "getBlockedby", ""), currentDateandTime, "");
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                try {
                    if (response != null) {
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                            messageinserted = true;
                            editWriteMessage.setText("");
                            ImageView imageView = (ImageView) findViewById(R.id.img_send_message);
                            imageView.setEnabled(true);
                            image = null;
                            image = "";
                            progressbar_layout.setVisibility(View.GONE);
                            if (!fromType.equalsIgnoreCase("group")) {
                                getchatmessages(from_userid, to_user_id);
                            }
                        }
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Treats every touch release as user interaction for one second, and each new release restarts
     * that window. onUserLeaveHint then sees leaving within the window as in-app navigation and
     * does not report offline.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * Call user interact event only when action touch up
         * or touch canceled.
         */
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            isUserClickToLeave = true;
            mHandler.removeCallbacks(resetUserClickFlagRunnable);
            mHandler.postDelayed(resetUserClickFlagRunnable, 1000);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Called when the user sends the activity to the background, for example with the Home key. It
     * reports offline unless a touch just happened, then clears the flag for the next time.
     */
    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (!isUserClickToLeave) {
            UpdateStatus("0");
        }
        isUserClickToLeave = false;
    }

    /**
     * Each return to the screen reports online. For one-to-one chats it also shows the cached
     * history at once, syncs with the server, and starts the 30-second presence poll.
     */
    @Override
    protected void onResume() {
        super.onResume();


        UpdateStatus("1");
        if (!fromType.equalsIgnoreCase("group")) {
            getOfflineMessage(to_user_id);
            getchatmessages(from_userid, to_user_id);
            startTimer(this);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
    }

    @Override
    public void onStop() {
        super.onStop();
        isRequestSent = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Clears isPresent so nothing treats this contact as open after the screen is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isRequestSent = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        isPresent = "";
    }

    /**
     * Stops adapter media before closing; the catch covers an adapter that was never created.
     */
    @Override
    public void onBackPressed() {
        try {
            chatAdapter.release();
        } catch (Exception d) {

        }
        finish();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // save scroll position
        savedInstanceState.putInt(ARGS_SCROLL_Y, mScrollY);
    }

    /**
     * Clears the whole conversation on the server; alert clears the local copies itself.
     */
    public void deleteallitems() {
        Call<LoginResponse> call = ApiClient.getClient().
                deleteallchatmessages("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(),
                                "userid", ""), from_userid,
                        to_user_id);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                        Toast.makeText(UserChat.this, "Messages Cleared Successfully", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(UserChat.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Deletes one message on the server. Without network it only shows a notice; the caller has
     * already removed the local copy.
     */
    public void deleteitems(final String message_id) {
        if (!Myfunctions.isNetworkpresent(context)) {
            showmessage("Requires Internet Connection");
            return;
        }
        Call<LoginResponse> call = ApiClient.getClient().
                deletemessages("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                        message_id, Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""));
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {

                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                        Toast.makeText(UserChat.this, "Message Deleted Successfully", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(UserChat.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Case-insensitive literal search. An empty needle is always found, and a null or empty
     * haystack finds nothing. LITERAL makes "a.b" match only "a.b", not "axb".
     */
    public boolean containsIgnoreCase(String haystack, String needle) {
        if (needle.equals("")) {
            return true;
        } else if (haystack == null || needle == null || haystack.equals("")) {
            return false;
        }
        Pattern p = Pattern.compile(needle, Pattern.CASE_INSENSITIVE + Pattern.LITERAL);
        Matcher m = p.matcher(haystack);
        return m.find();
    }

    /**
     * Loads the group members, marks as selected each member whose id appears in admin, formats
     * the creation date as dd-MM-yyyy, and opens the group info screen under request 30.
     */
    public void getchatmambers(String userid, final String group_id) {
        Call<ChatMemberResponse> call = ApiClient.getClient().GetGroupInfo("Bearer " +
                        Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                userid, group_id);
        call.enqueue(new Callback<ChatMemberResponse>() {
            @Override
            public void onResponse(Call<ChatMemberResponse> call, Response<ChatMemberResponse> response) {

                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        arrayListGroupInfo.clear();
                        for (int i = 0; i < response.body().getChatmemberlistList().size(); i++) {
                            Getcontactlist gethome = new Getcontactlist();
                            if (containsIgnoreCase(admin, response.body().getChatmemberlistList().get(i).getUserid())) {
                                gethome.setSelected(true);
                            } else {
                                gethome.setSelected(false);
                            }
                            gethome.setStr_firstname(response.body().getChatmemberlistList().get(i).getFirstname());
                            gethome.setStr_lastname(response.body().getChatmemberlistList().get(i).getLastname());
                            gethome.setStr_image(response.body().getChatmemberlistList().get(i).getUserimage());
                            gethome.setStr_userid(response.body().getChatmemberlistList().get(i).getUserid());
                            arrayListGroupInfo.add(gethome);
                        }

                        created_at = response.body().getCreated_at();
                        try {
                            // "hh" is the 12-hour field, but the default lenient parser still
                            // accepts 13 to 23. If parsing fails, created_at keeps the server's
                            // text.
                            DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                            DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date date = originalFormat.parse(created_at);
                            created_at = targetFormat.format(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Participants = arrayListGroupInfo.size() + " Participants";
                        createdby = "Created by " + response.body().getCreated_by() + "," + created_at;
                        Intent intent = new Intent(UserChat.this, GroupInfoDetail.class);
                        intent.putExtra("groupid", getIntent().getStringExtra("to_user_id"));
                        intent.putExtra("groupname", getIntent().getStringExtra("to_user_name"));
                        intent.putExtra("image", getIntent().getStringExtra("image"));
                        intent.putExtra("admin", getIntent().getStringExtra("admin"));
                        intent.putExtra("created_by", getIntent().getStringExtra("created_by"));
                        intent.putExtra("created_at", getIntent().getStringExtra("created_at"));
                        intent.putExtra("chatmembers", getIntent().getStringExtra("chatmembers"));
                        intent.putExtra("Participants", Participants);
                        intent.putExtra("createdby", createdby);
                        intent.putExtra("list", arrayListGroupInfo);
                        startActivityForResult(intent, 30);


                    } else {
                        Toast.makeText(UserChat.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<ChatMemberResponse> call, Throwable t) {
            }
        });
    }

    int permissionStatus;
    private String fileName = null;
    private int RECORD_AUDIO_REQUEST_CODE = 123;

    /**
     * GRANTED when all three permissions are held. Otherwise only the microphone's rationale flag
     * decides: false, as before the first request or after "don't ask again", gives
     * BLOCKED_OR_NEVER_ASKED; true gives DENIED.
     */
    public int getPermissionStatus() {
        int status = -1;
        // 1) Check for permissions
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            status = GRANTED;
            permissionStatus = GRANTED;
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.RECORD_AUDIO)) {
                status = BLOCKED_OR_NEVER_ASKED;

                permissionStatus = BLOCKED_OR_NEVER_ASKED;
            } else {
                status = DENIED;

                permissionStatus = DENIED;
            }

        }

        return status;
    }

    /**
     * Only results under RECORD_AUDIO_REQUEST_CODE are examined, and success needs exactly three
     * grants. On refusal, getPermissionStatus narrows DENIED to BLOCKED_OR_NEVER_ASKED where that
     * applies.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == RECORD_AUDIO_REQUEST_CODE) {
            if (grantResults.length == 3 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                permissionStatus = GRANTED;
                return;
            } else {
                permissionStatus = DENIED;
            }
            getPermissionStatus();
        }
    }

    ImageView img_stop_audio_file;
    private Chronometer chronometer;
    private LinearLayout linearLayoutRecorder;
    RelativeLayout layout_audio;
    RelativeLayout layoutrelative;

    /**
     * Swaps the recording row back to the input row with an animated layout change.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void prepareforStop() {
        TransitionManager.beginDelayedTransition(linearLayoutRecorder);
        layoutrelative.setVisibility(View.VISIBLE);
        layout_audio.setVisibility(View.GONE);
    }

    /**
     * Shows the recording row, with its timer and controls, in place of the input row.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void prepareforRecording() {
        TransitionManager.beginDelayedTransition(linearLayoutRecorder);
        layout_audio.setVisibility(View.VISIBLE);
        layoutrelative.setVisibility(View.GONE);
    }

    private Handler mHandler = new Handler();
    /**
     * Runs one second after the last touch release and ends the in-app-touch window.
     */
    Runnable resetUserClickFlagRunnable = new Runnable() {
        @Override
        public void run() {
            isUserClickToLeave = false;
        }
    };
    /**
     * The live recorder between startRecording and stopRecording; null otherwise.
     */
    private MediaRecorder mRecorder;

    /**
     * Records from the microphone as AMR-NB in a 3GPP container into MindBook/Audios, naming the
     * file by the current milliseconds plus ".mp3". The folder is created world-readable when
     * missing.
     */
    private void startRecording() {
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        File root = android.os.Environment.getExternalStorageDirectory();
        File file = new File(root.getAbsolutePath() + "/MindBook/Audios");

        if (!file.exists()) {
            file.mkdirs();
            file.setReadable(true, false);


        }
        fileName = root.getAbsolutePath() + "/MindBook/Audios/" + String.valueOf((System.currentTimeMillis() + ".mp3"));
        // MediaRecorder needs this order: source, then format, then output file and encoder, then
        // prepare and start.
        mRecorder.setOutputFile(fileName);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // A failed prepare or start is only logged; the chronometer starts regardless.
            e.printStackTrace();
        }
        chronometer.setBase(SystemClock.elapsedRealtime());
        chronometer.start();
    }


    /**
     * Stops the presence poll, unregisters the receiver, and releases audio and video, so nothing
     * keeps playing once the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (timers != null) {
            timers.cancel();
            timers = null;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        isRequestSent = false;
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        try {
            chatAdapter.release();
        } catch (Exception d) {

        }
        try {
            JZVideoPlayer.releaseAllVideos();
        } catch (Exception d) {

        }
    }

    Timer timers;

    /**
     * Builds a fresh task and runs it now and then every 30,000 ms on a new Timer. onPause cancels
     * it, and the next onResume starts it again.
     */
    public void startTimer(Context context) {
        try {
            timers = new Timer();
            callservicetimer(context);
            timers.schedule(timerTask, 0, 30000);
        } catch (Exception e) {

        }
    }

    static Uri audiouri;
    static Uri fileuri;

    /**
     * Timer tasks run on the Timer's own thread, so the work is posted to handler and lastseen
     * changes views on the main thread. Each tick needs network, a privacy flag of "1" or unset,
     * and an unblocked chat.
     */
    private void callservicetimer(final Context context) {
        timerTask = new TimerTask() {
            public void run() {
                // run on the main thread: refresh the last seen state
                handler.post(new Runnable() {
                    public void run() {
                        if (Myfunctions.isNetworkpresent(context)) {
                            if (privacy != null && (privacy.equalsIgnoreCase("1") || privacy.equalsIgnoreCase(""))) {
                                if ((blockedUser != null && blockedUser.contains(from_userid)) || (blockedby != null && blockedby.contains(to_user_id))) {
                                    groupinfo.setVisibility(View.GONE);
                                } else {
                                    lastseen();
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Reports online ("1") or offline ("0") with the local time as yyyy-MM-dd HH:mm:ss. Skipped
     * when no user id is stored.
     */
    public void UpdateStatus(String value) {
        String token = Myfunctions.getSharedpreference(this, "userid", "");
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String datetime = dateformat.format(c.getTime());
        System.out.println(datetime);
        String userid = Myfunctions.getSharedpreference(this, "userid", "");
        if (!(userid != null && !userid.equalsIgnoreCase(""))) {
            return;
        }
        Call<LoginResponse> call = ApiClient.getClient().updateisonline("Bearer " + token, userid, value, datetime);
        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                try {
                    if (response != null) {
                        if (response.body().getSuccess() != null) {
                            if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Sets the contact's presence line: hidden if the contact has blocked this user, "online" when
     * privacy is "1" and they are online, otherwise last-seen text. The last step then decides
     * visibility only from the invitation banner.
     */
    public void lastseen() {
        Call<LastSeen> call = ApiClient.getClient().getLastSeen(to_user_id);
        call.enqueue(new Callback<LastSeen>() {
            @Override
            public void onResponse(Call<LastSeen> call, Response<LastSeen> response) {
                try {
                    if (response != null) {
                        // Runs on every answer, so pending markers are cleared about every 30
                        // seconds once the offline store is empty.
                        set_message_sent_status();
                        if (response.body().getSuccess() != null) {
                            if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                                if (response.body().getPrivacy() != null) {
                                    privacy = response.body().getPrivacy();
                                }
                                if (response.body().getBlockedUsers() != null &&
                                        response.body().getBlockedUsers().contains(from_userid)) {
                                    groupinfo.setVisibility(View.GONE);
                                } else if (response.body().getPrivacy().equalsIgnoreCase("1")
                                        && response.body().getIsuseronline() != null
                                        && response.body().getIsuseronline().equals("1")) {

                                    groupinfo.setVisibility(View.VISIBLE);
                                    groupinfo.setText("online");


                                } else if (response.body().getPrivacy() != null && response.body().getPrivacy().equalsIgnoreCase("1")) {

                                    if (response.body().getIsuseronline() != null && (response.body().getIsuseronline().equals("0") || response.body().getIsuseronline().equals(""))) {
                                        if (response.body().getLast_seen() != null) {
                                            if (!response.body().getLast_seen().equalsIgnoreCase("")) {
                                                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                DateFormat outputFormat = new SimpleDateFormat("h:mm a");
                                                try {
                                                    // A time today gives "last seen Today at 6:05 PM",
                                                    // the previous day gives "Yesterday at ..." and any
                                                    // older day just dd-MM-yyyy.
                                                    String timestamp = outputFormat.format(inputFormat.parse(response.body().getLast_seen()));
                                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    Date Systemdate = format.parse(response.body().getLast_seen());
                                                    SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
                                                    String sysdate = todayFormat.format(Systemdate);
                                                    Calendar cal = Calendar.getInstance();
                                                    SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy");
                                                    String Todaydate = dateOnly.format(cal.getTime());
                                                    System.out.println(dateOnly.format(cal.getTime()) + "date");
                                                    cal.add(Calendar.DATE, -1);
                                                    String sturdayStringDate = dateOnly.format(cal.getTime());
                                                    System.out.println(sysdate + Todaydate + sturdayStringDate + "dateToday");
                                                    groupinfo.setVisibility(View.VISIBLE);
                                                    if (sysdate.equals(Todaydate)) {
                                                        String todayValue = "Today";
                                                        groupinfo.setText("last seen " + todayValue + " at " + timestamp);
                                                    } else {
                                                        if (sturdayStringDate.equals(sysdate)) {
                                                            String yesterdayValue = "Yesterday";
                                                            groupinfo.setText("last seen " + yesterdayValue + " at " + timestamp);
                                                        } else {
                                                            groupinfo.setText("last seen " + sysdate);
                                                        }
                                                    }
                                                } catch (ParseException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    } else {
                                        groupinfo.setVisibility(View.GONE);
                                    }
                                }
                                // Overrides every visibility set above: the line shows only while
                                // the invitation banner is hidden.
                                if (errorMessages.getVisibility() == View.VISIBLE) {
                                    groupinfo.setVisibility(View.GONE);
                                } else {
                                    groupinfo.setVisibility(View.VISIBLE);
                                }

                            }
                        }
                    } else {
                        groupinfo.setVisibility(View.GONE);
                    }
                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<LastSeen> call, Throwable t) {

            }
        });
    }

    /**
     * Ends the recording, registers it in MediaStore, resolves its path and copies it into
     * MindBook. With cancel false it uploads in one-to-one chats; with cancel true the file is
     * kept and copied but not sent. stop throws when too little was recorded; that is caught, and
     * the recorder is dropped anyway.
     */
    private void stopRecording(boolean cancel) {
        try {
            chatAdapter.releases();
        } catch (Exception d) {

        }
        try {
            mRecorder.stop();
            mRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mRecorder = null;
        chronometer.stop();
        chronometer.setBase(SystemClock.elapsedRealtime());
        // fileName is the path startRecording chose, so this call must follow a startRecording
        // call.
        audiouri = getAudioContentUri(new File(fileName));
        String path = getAudioPath(audiouri);
        try {
            savefile(path);
        } catch (Exception d) {

        }

        if (path != null) {
            if (!cancel) {
                if (!fromType.equalsIgnoreCase("group")) {
                    uploadAudioFile(path, from_userid, to_user_id, "", "audio");
                }
            }
        }

    }

    /**
     * Clear-chat confirmation, which needs network. Server messages are deleted only in one-to-one
     * chats, while the local table, the offline store and the visible list are cleared in every
     * case.
     */
    public void alert() {
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(UserChat.this);

        alertDialogBuilder.setMessage("Are you sure you want to clear messages in this chat?");
        alertDialogBuilder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (Myfunctions.isNetworkpresent(UserChat.this)) {
                    if (!fromType.equalsIgnoreCase("group")) {
                        deleteallitems();
                    }
                    db.deletemessagesall(from_userid, to_user_id);
                    Myfunctions.clearofflinechat(from_userid, to_user_id);
                    arrayList_history.clear();
                    chatAdapter.notifyDataSetChanged();
                    if (arrayList_history.size() == 0) {
                        errorMessage.setVisibility(View.VISIBLE);
                        recyclerview.setVisibility(View.GONE);
                    } else {
                        errorMessage.setVisibility(View.GONE);
                        recyclerview.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Requires internet connection!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.app.AlertDialog alertDialog = alertDialogBuilder.show();
                alertDialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Block confirmation: with network it hides the status line and calls blockUsers.
     */
    public void alertblock() {
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(UserChat.this);

        alertDialogBuilder.setMessage("Blocked Contacts will no longer be able to send you messages");
        alertDialogBuilder.setPositiveButton("Block", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (Myfunctions.isNetworkpresent(UserChat.this)) {
                    groupinfo.setVisibility(View.GONE);
                    blockUsers();
                } else {
                    Toast.makeText(getApplicationContext(), "Requires internet connection!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.app.AlertDialog alertDialog = alertDialogBuilder.show();
                alertDialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Unblock prompt, shown whenever a blocked chat tries to send, record or attach.
     */
    public void alertunblock() {
        final android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(UserChat.this);

        alertDialogBuilder.setMessage("Unblock to receive messages from " + getIntent().getStringExtra("to_user_name"));
        alertDialogBuilder.setPositiveButton("UnBlock", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                if (Myfunctions.isNetworkpresent(UserChat.this)) {
                    unblockUsers();
                } else {
                    Toast.makeText(getApplicationContext(), "Requires internet connection!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.app.AlertDialog alertDialog = alertDialogBuilder.show();
                alertDialog.dismiss();
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Reverses encryption with the same seed; returns "" when the text cannot be decrypted.
     */
    public String decryption(String strEncryptedText) {
        String seedValue = "YourSecKey";
        String strDecryptedText = "";
        try {
            strDecryptedText = AESHelper.decipher(seedValue, strEncryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strDecryptedText;
    }

    /**
     * Rebuilds arrayList_history from the local table. Rows are grouped by calendar day in a
     * TreeMap, oldest first. Each day is sorted by its timestamp text, which orders
     * chronologically because the format runs from year to second, and is preceded by a header row
     * tagged with its first timestamp. A new adapter is then bound with stack-from-end and the
     * list scrolls to the last row.
     */
    public void getOfflineMessage(String receiverid) {
        try {
            arrayList_history.clear();
            Map<Date, List<Gethistory>> chatListMap = new TreeMap<>();

            SimpleDateFormat sdfOriginal = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
            SimpleDateFormat sdfDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            String dateInString;
            ArrayList<ChatMessagesResponse.chatmessagelist> message_list = db.getChatmessage_by_table(userid, receiverid);
            for (int i = 0; i < message_list.size(); i++) {
                ChatMessagesResponse.chatmessagelist modelclass = message_list.get(i);
                dateInString = modelclass.getCreated_at();
                if (!TextUtils.isEmpty(dateInString)) {
                    String formattedDateString = null;
                    Date originalDate = null, f = null;
                    try {
                        // Parsing, formatting and parsing again drops the time, so every message
                        // of one day maps to the same Date key. Rows with an empty or unparsable
                        // date are left out.
                        originalDate = sdfOriginal.parse(dateInString);
                        formattedDateString = sdfDateFormat.format(originalDate);
                        f = formatter.parse(formattedDateString);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    if (!TextUtils.isEmpty(formattedDateString)) {

                        List<Gethistory> modelList = null;
                        if (chatListMap.containsKey(f))
                            modelList = chatListMap.get(f);

                        if (modelList == null)
                            modelList = new ArrayList<>();

                        Gethistory model = new Gethistory();
                        model.setStr_message(modelclass.getMessage());
                        model.setStr_messagetime(modelclass.getCreated_at());

                        if (userid.equalsIgnoreCase(modelclass.getSender_id())) {
                            model.setStr_direction("Right");
                        } else {
                            model.setStr_direction("Left");
                        }
                        model.setStr_image(modelclass.getImage());

                        if (!userid.equalsIgnoreCase(modelclass.getSender_id())) {
                            // The other party's messages show the avatar from imgval; the user's
                            // own messages keep the stored image.
                            model.setUserimage(imgval);
                        } else {
                            model.setUserimage(modelclass.getUserimage());
                        }

                        model.setStr_fromid(modelclass.getSender_id());
                        model.setStr_toid(modelclass.getReciever_id());
                        model.setMessage_id(modelclass.getMessage_id());
                        model.setStr_video(modelclass.getVideo());
                        model.setFilepath(modelclass.getFilepath());
                        model.setStr_video_image(modelclass.getVideo_image());
                        model.setPlaying(false);
                        // Same type precedence as the filter: audio, video (needs both file and
                        // thumbnail), image, file, then plain message.
                        if (!modelclass.getAudio().equalsIgnoreCase("") && modelclass.getAudio() != null) {
                            model.setUri(modelclass.getAudio());
                        } else {
                            model.setUri("");
                        }

                        if (!modelclass.getAudio().equalsIgnoreCase("") && modelclass.getAudio() != null) {
                            model.setType("audio");
                        } else if (!modelclass.getVideo().equalsIgnoreCase("") && modelclass.getVideo() != null
                                && !modelclass.getVideo_image().equalsIgnoreCase("") && modelclass.getVideo_image() != null) {
                            model.setType("video");
                        } else if (!modelclass.getImage().equalsIgnoreCase("") && modelclass.getImage() != null) {
                            model.setType("image");
                        } else if (!modelclass.getFilepath().equalsIgnoreCase("") && modelclass.getFilepath() != null) {
                            model.setType("file");
                        } else {
                            model.setType("message");
                        }

                        modelList.add(model);
                        chatListMap.put(f, modelList);
                    }
                }
                str_messageid = modelclass.getMessage_id();
            }

            List<Gethistory> chatList = new ArrayList<>();
            Gethistory model;
            if (chatListMap.size() != 0) {
                TreeMap<Date, List<Gethistory>> mapps = new TreeMap<>(chatListMap);
                for (Map.Entry<Date, List<Gethistory>> entry : mapps.entrySet()) {
                    final List<Gethistory> value = entry.getValue();
                    if (value != null) {
                        Collections.sort(value, new Comparator<Gethistory>() {
                            public int compare(final Gethistory object1, final Gethistory object2) {
                                return object1.getStr_messagetime().compareTo(object2.getStr_messagetime());
                            }
                        });
                        if (value.size() > 0) {
                            model = new Gethistory();
                            model.setHeader(true);
                            model.setTagValue(value.get(0).getStr_messagetime());
                            chatList.add(model);
                            chatList.addAll(value);
                        }
                    }
                }
            }
            arrayList_history.addAll(chatList);
            str_total_rows = str_messageid;
            str_msg_id_initail = str_messageid;
            System.out.println("Messageid:" + str_msg_id_initail);
            if (arrayList_history.size() == 0) {
                errorMessage.setVisibility(View.VISIBLE);
                recyclerview.setVisibility(View.GONE);
            } else {
                errorMessage.setVisibility(View.GONE);
                recyclerview.setVisibility(View.VISIBLE);
            }
            getUnsentmessage(from_userid, receiverid, arrayList_history);
            recyclerviewfilter.setVisibility(View.GONE);
            chatAdapter = new DumyChatAdapter(UserChat.this, arrayList_history, recyclerview);
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(UserChat.this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.setStackFromEnd(true);
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(chatAdapter);

            // The fresh adapter replaces the old one, so the earlier notifyDataSetChanged in
            // getUnsentmessage reached the previous adapter.
            chatAdapter.notifyItemRangeInserted(0, arrayList_history.size() - 1);
            recyclerview.scrollToPosition(arrayList_history.size() - 1);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Appends this pair's pending offline messages to mainarray as right-side rows. Their text is
     * encrypted first, because list rows hold encrypted text and the display path decrypts it.
     */
    private void getUnsentmessage(String sender_id, String recieverid, ArrayList<Gethistory> mainarray) {
        try {
            ArrayList<Gethistory> arrayList = new ArrayList<>();
            List<Offline_chat_Model> listoffline = Offline_chat_Model.listAll(Offline_chat_Model.class);
            if (listoffline != null) {
                for (int i = 0; i < listoffline.size(); i++) {
                    String
                            localsender_id = listoffline.get(i).getSender_id(),
                            localreciver_id = listoffline.get(i).getReciever_id();
                    if (localsender_id.equalsIgnoreCase(sender_id) &&
                            localreciver_id.equalsIgnoreCase(recieverid)) {
                        Gethistory message = new Gethistory();
                        // Pending rows borrow the local max id, since they have no server id yet.
                        message.setMessage_id(db.maxid_by_table_name(sender_id, recieverid));
                        message.setStr_fromid(sender_id);
                        message.setStr_toid(recieverid);
                        String encryptMessage = encryption(listoffline.get(i).getMessage());
                        message.setStr_message(encryptMessage);
                        message.setType(listoffline.get(i).getMessage_type());
                        String type = listoffline.get(i).getMessage_type();
                        String userimage = Myfunctions.getSharedpreference(this, "userimage", "");
                        message.setUserimage(userimage);
                        message.setStr_direction("Right");
                        message.setStr_messagetime(listoffline.get(i).getCreated_at());
                        message.setIsoffline(true);
                        message.setOffline_id(listoffline.get(i).getId());
                        if (type.equalsIgnoreCase("message")) {
                            message.setPlaying(false);
                            message.setUri("");
                            message.setStr_image("");
                            message.setStr_video("");
                            message.setStr_video("");
                        } else if (type.equalsIgnoreCase("audio")) {
                        } else if ("image".equalsIgnoreCase(type)) {
                            message.setStr_image(listoffline.get(i).getFilepath());
                            message.setIsoffline(true);
                            message.setUri("");
                            message.setPlaying(false);
                        }
                        arrayList.add(message);
                    }
                }
            }

            // A pending row is skipped when any listed message has the same timestamp text, so
            // repeated calls never add it twice.
            for (int i = 0; i < arrayList.size(); i++) {
                boolean added = false;
                for (int j = 0; j < mainarray.size(); j++) {
                    String messagetemp_id1 = arrayList.get(i).getStr_messagetime();
                    String messagetemp_id2 = mainarray.get(j).getStr_messagetime();
                    if (messagetemp_id1.equalsIgnoreCase(messagetemp_id2)) {
                        added = true;
                    }
                }
                if (!added) {
                    mainarray.add(arrayList.get(i));
                }
            }
            chatAdapter.notifyDataSetChanged();
            recyclerview.scrollToPosition(mainarray.size() - 1);
        } catch (Exception f) {
            f.printStackTrace();
        }
    }

    /**
     * Short toast through context, which onCreate must already have set.
     */
    private void showmessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Avatar source: the Config.IMAGE extra, or the cached contact's image URL when the extra is
     * null or empty.
     */
    private void getdata() {
        try {
            if (getIntent().hasExtra(Config.IMAGE)) {
                imgval = getIntent().getStringExtra(Config.IMAGE);
                to_user_id = getIntent().getStringExtra("to_user_id");
                ContactList currentuser = Myfunctions.getUser_by_user_id(to_user_id);
                if (currentuser != null) {
                    if (imgval == null) {
                        imgval = currentuser.getImageurl();
                    } else if (imgval.length() <= 0) {
                        imgval = currentuser.getImageurl();
                    }
                }
            }
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    /**
     * When the offline store is empty, every listed message loses its pending mark and the list is
     * redrawn.
     */
    private void set_message_sent_status() {
        try {
            if (arrayList_history != null) {
                List<Offline_chat_Model> offline_chat_modelList = Offline_chat_Model.listAll(Offline_chat_Model.class);
                if (offline_chat_modelList != null && offline_chat_modelList.size() <= 0) {
                    for (int message_counter = 0; message_counter < arrayList_history.size(); message_counter++) {
                        arrayList_history.get(message_counter).setIsoffline(false);
                    }
                    chatAdapter.notifyDataSetChanged();
                }
            }
        } catch (Exception d) {
            d.printStackTrace();
        }

    }

    /**
     * Avatar of the other party: a full URL or a file name under Appconfig.profileimg.
     */
    private String imgval;
}
