/*
 * Lets the user pick chat contacts or groups and forward one message to each of them: plain text,
 * image, audio, video or file, as passed in the launching Intent. onCreate reads the Intent
 * extras, wires up the list, the send button and the search toolbar, then calls getMemberList.
 * getMemberList fills arrayList either from a network request or from the last response cached
 * with Chat_main_list, and every successful response replaces that cache. Tapping a row flips its
 * selected flag and calls callGroupGrid, which rebuilds the strip of selected recipients through
 * select. The send button sends one forward request per selected entry through InsertMessage, and
 * search text filters arrayList into the adapter.
 */
package com.cymero.mindbook.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.GridInviteListAdapter;
import com.cymero.mindbook.adapter.InviteAdapterPhone;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.api.VolleyRequest;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Chat_FragmentList;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.offline_app_models.offline_models.Chat_main_list;
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.RecyclerTouchListener;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements MyInterface through callGroupGrid, which the row click listener calls after each
 * toggle; the adapter is also given this instance as its third constructor argument.
 */
public class Forwoard_Messages_Activity extends AppCompatActivity implements MyInterface {
    Menu search_menu;
    MenuItem item_search;
    ImageView sync;
    Context context;
    /**
     * Static reference to the most recently created instance, assigned in onCreate.
     */
    public static Forwoard_Messages_Activity fa;
    LinearLayoutManager HorizontalLayout;
    GridInviteListAdapter customGridAdapter;
    ProgressBar progressBar;
    RecyclerView recyclerView;
    LinearLayout errorMessages, lop;
    TextView eMessage;
    TextView text_too;
    Toolbar toolbar, searchtollbar;
    String to_user_id, from_userid;
    RecyclerView horizontalgenericrecyclerview;
    /**
     * arrayList backs the adapter and holds the selected flags that clicks toggle. arrayListssss
     * is filled with the same objects in the same order after loading, so a shown row can be
     * mapped back to its index in arrayList. allrecepient is appended after the chat members.
     */
    ArrayList<ForwardMessageResponse> arrayList, arrayListssss, allrecepient;
    ImageView eMessageSendd, back;
    public ArrayList<String> firstname = new ArrayList<String>();
    public ArrayList<String> b = new ArrayList<>();
    public ArrayList<String> userId = new ArrayList<>();
    public ArrayList<String> imagegroup = new ArrayList<>();
    ArrayList<Item> gridArray = new ArrayList<>();
    /**
     * Payload of the forwarded message, read from Intent extras in onCreate; all of these except
     * image become "" when their extra is missing.
     */
    String message, image, audio, video, video_image, file, typefwd;

    /**
     * select appends each selected name followed by a comma, e.g. "Ann,Bob,".
     */
    String names = "";
    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<>();
    String namess = "";
    /**
     * Starts at 0 and is checked inside the send loop: 0 leads to onBackPressed, 1 opens UserChat
     * for the last recipient.
     */
    int selectitems = 0;
    /**
     * Configured in onCreate as a non-cancelable dialog with a loading message.
     */
    private static ProgressDialog pd;
    String str_userid;
    /**
     * Fields 101 to 107 are overwritten for each selected entry in the send loop, so afterwards
     * they describe the last selected entry in list order; the UserChat intent is built from them.
     */
    String name = "";
    String receiver = "";
    String receivergroup = "";
    String blockedBy = "";
    String blockedusers = "";
    String type = "";
    String imj = "";
    String str_encode = "";

    DatabaseHelper db;
    InviteAdapterPhone chatFragmentAdapter;

    String touserid = "";
    boolean hasImage;

    List<ForwardMessageResponse> listContacts = new ArrayList<>();
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    List<Integer> selectedItemPositions;

    /**
     * While the search toolbar is showing, back only hides it, with an animation on Lollipop and
     * later. Only a back press with the toolbar hidden leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (searchtollbar.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(R.id.searchtoolbar, 1, true, false);
            } else {
                searchtollbar.setVisibility(View.GONE);
            }
            return;
        }
        super.onBackPressed();
    }

    /**
     * Builds arrayList from the chat member list of user_id. With a network, it posts sender_id
     * with VolleyRequest and does the work later in the onResult callback. Without a network, it
     * reads the last cached raw response and does the same work at once. Both branches filter
     * blocked members, resolve display names from local contacts, append allrecepient, copy into
     * arrayListssss and install a new adapter.
     */
    private void getMemberList(final String user_id) {
        // Local contacts are read once, before the request, and are used to replace each member's
        // server name with the contact's saved name.
        final List<Getcontactlist> getcontactlists = Myfunctions.getall_allmindbook_contacts("");
        if (Myfunctions.isNetworkpresent(Forwoard_Messages_Activity.this)) {
            Map<String, String> map = new HashMap<>();
            map.put("sender_id", user_id);
            VolleyRequest volleyRequest = new VolleyRequest(new VolleyRequest.OnResultReceived() {
                @Override
                public void onResult(String result) {
                    // A null result does nothing. A parse error or any other exception in this
                    // block is only printed, and the list keeps whatever it held before.
                    if (result != null) {
                        try {
                            Gson g = new Gson();
                            Chat_FragmentList chat_fragmentList = g.fromJson(result, Chat_FragmentList.class);
                            if (chat_fragmentList != null) {
                                // The response is cached and shown only when its success field
                                // equals Config.Success, ignoring case.
                                if (chat_fragmentList.getSuccess().equalsIgnoreCase(Config.Success)) {
                                    // The raw JSON is cached before the members are processed, so
                                    // the offline branch can later rebuild the same list from it.
                                    deletechat_N_save_main(result);
                                    for (int i = 0; i < chat_fragmentList.getChatmemberlist().size(); i++) {
                                        final Chat_FragmentList.Chatmemberlist chatMemberResponse = chat_fragmentList.getChatmemberlist().get(i);
                                        // A member is skipped when its blocked-users string
                                        // contains the current user id. The check is a plain
                                        // substring test, so for id "12" the string "112,40" also
                                        // counts as a match.
                                        if (chatMemberResponse.getBlockedUsers() == null || chatMemberResponse.getBlockedUsers().equalsIgnoreCase("") || !chatMemberResponse.getBlockedUsers().contains(Myfunctions.getSharedpreference(Forwoard_Messages_Activity.this, "userid", ""))) {
                                            boolean valuepresent = false;
                                            String get_userid = Myfunctions.getSharedpreference(Forwoard_Messages_Activity.this, "userid", "");
                                            // Contacts are matched to members by user id, ignoring
                                            // case. If several contacts match, the names of the
                                            // last match are the ones kept.
                                            for (int j = 0; j < getcontactlists.size(); j++) {
                                                if (chat_fragmentList.getChatmemberlist().get(i).getUserid().equalsIgnoreCase(getcontactlists.get(j).getStr_userid())) {
                                                    valuepresent = true;
                                                    chat_fragmentList.getChatmemberlist().get(i).setFirstname(getcontactlists.get(j).getStr_firstname());
                                                    chat_fragmentList.getChatmemberlist().get(i).setLastname(getcontactlists.get(j).getStr_lastname());

                                                }
                                            }
                                            // With no matching contact, the first name becomes the
                                            // mobile number and the last name is empty. A number
                                            // 98765 is then shown as "98765 ", with the trailing
                                            // space from the concatenation below.
                                            if (!valuepresent) {
                                                chat_fragmentList.getChatmemberlist().get(i).setFirstname(chat_fragmentList.getChatmemberlist().get(i).getMobilenumber());
                                                chat_fragmentList.getChatmemberlist().get(i).setLastname("");

                                            }
                                            // The concatenated "first last" name becomes the
                                            // entry's name, which is what the list shows and what
                                            // filter searches.
                                            final ForwardMessageResponse forwardMessageResponse = new ForwardMessageResponse("",
                                                    "",
                                                    chatMemberResponse.getFirstname() + " " + chatMemberResponse.getLastname(),
                                                    chatMemberResponse.getUnread(),
                                                    chatMemberResponse.getIsuseronline(),
                                                    chatMemberResponse.getUserimage(),
                                                    chatMemberResponse.getMessage(),
                                                    chatMemberResponse.getCreatedAt(),
                                                    chatMemberResponse.getUserid(),
                                                    "", false, "", "");

                                            // Duplicates are skipped as judged by
                                            // ForwardMessageResponse.equals.
                                            if (!arrayList.contains(forwardMessageResponse)) {
                                                arrayList.add(forwardMessageResponse);
                                            }

                                        }


                                    }

                                    // allrecepient is added after the chat members, without the
                                    // duplicate check used above.
                                    arrayList.addAll(allrecepient);
                                    // The copy holds the same objects in the same order, so
                                    // indexOf in the click listener returns the matching arrayList
                                    // index.
                                    arrayListssss.addAll(arrayList);
                                    // A fresh adapter is created on every load instead of updating
                                    // the old one.
                                    chatFragmentAdapter = new InviteAdapterPhone(Forwoard_Messages_Activity.this, arrayList,
                                            Forwoard_Messages_Activity.this);
                                    recyclerView.setAdapter(chatFragmentAdapter);
                                    chatFragmentAdapter.notifyDataSetChanged();


                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            });
            // Asynchronous; the list is built only when onResult runs, so chatFragmentAdapter
            // stays null until then.
            volleyRequest.volleyPostRequest("https://chat.example/app/chat/getChatMembersnew.php", context, map);
        } else {
            try {
                // Any exception while reading the cache is caught by the outer catch, which leaves
                // the list empty.
                String result = Chat_main_list.last(Chat_main_list.class).getMain_chatResponse();
                if (result != null) {
                    try {
                        Gson g = new Gson();
                        Chat_FragmentList chat_fragmentList = g.fromJson(result, Chat_FragmentList.class);
                        if (chat_fragmentList != null) {
                            if (chat_fragmentList.getSuccess().equalsIgnoreCase(Config.Success)) {
                                // Rewrites the cache with the same JSON it was just read from.
                                deletechat_N_save_main(result);
                                for (int i = 0; i < chat_fragmentList.getChatmemberlist().size(); i++) {
                                    final Chat_FragmentList.Chatmemberlist chatMemberResponse = chat_fragmentList.getChatmemberlist().get(i);
                                    if (chatMemberResponse.getBlockedUsers() == null || chatMemberResponse.getBlockedUsers().equalsIgnoreCase("") || !chatMemberResponse.getBlockedUsers().contains(Myfunctions.getSharedpreference(this, "userid", ""))) {
                                        boolean valuepresent = false;
                                        String get_userid = Myfunctions.getSharedpreference(this, "userid", "");
                                        for (int j = 0; j < getcontactlists.size(); j++) {
                                            if (chat_fragmentList.getChatmemberlist().get(i).getUserid().equalsIgnoreCase(getcontactlists.get(j).getStr_userid())) {
                                                valuepresent = true;
                                                chat_fragmentList.getChatmemberlist().get(i).setFirstname(getcontactlists.get(j).getStr_firstname());
                                                chat_fragmentList.getChatmemberlist().get(i).setLastname(getcontactlists.get(j).getStr_lastname());

                                            }
                                        }
                                        if (!valuepresent) {
                                            chat_fragmentList.getChatmemberlist().get(i).setFirstname(chat_fragmentList.getChatmemberlist().get(i).getMobilenumber());
                                            chat_fragmentList.getChatmemberlist().get(i).setLastname("");

                                        }
                                        final ForwardMessageResponse chatFragmentResponse = new ForwardMessageResponse("",
                                                "",
                                                chatMemberResponse.getFirstname() + " " + chatMemberResponse.getLastname(),
                                                chatMemberResponse.getUnread(),
                                                chatMemberResponse.getIsuseronline(),
                                                chatMemberResponse.getUserimage(),
                                                chatMemberResponse.getMessage(),
                                                chatMemberResponse.getCreatedAt(),
                                                chatMemberResponse.getUserid(),
                                                "", false, "", "");


                                        if (!arrayList.contains(chatFragmentResponse)) {
                                            arrayList.add(chatFragmentResponse);
                                        }

                                    }


                                }

                                arrayList.addAll(allrecepient);
                                arrayListssss.addAll(arrayList);
                                chatFragmentAdapter = new InviteAdapterPhone(Forwoard_Messages_Activity.this, arrayList,
                                        Forwoard_Messages_Activity.this);
                                recyclerView.setAdapter(chatFragmentAdapter);
                                chatFragmentAdapter.notifyDataSetChanged();


                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception d) {
                d.printStackTrace();
            }

        }
    }

    /**
     * Keeps one cached member-list response by deleting every stored row and then saving the new
     * one. A failure is only printed. If the delete succeeds but the save fails, no cache remains
     * for the offline branch.
     */
    private void deletechat_N_save_main(String response) {
        try {
            Chat_main_list.deleteAll(Chat_main_list.class);
            Chat_main_list chat_main_list = new Chat_main_list();
            chat_main_list.setMain_chatResponse(response);
            chat_main_list.save();
        } catch (Exception f) {
            f.printStackTrace();
        }

    }


    /**
     * Rebuilds listContacts and the horizontal strip of selected recipients. Selected items are
     * added first, then all items, and the LinkedHashSet drops repeats while keeping first-seen
     * order. So with all items [A, B, C] and C selected, listContacts becomes [C, A, B].
     */
    private void select() {
        gridArray = new ArrayList<>();
        ArrayList<ForwardMessageResponse> box = new ArrayList<>();
        box.addAll(chatFragmentAdapter.getSelectedItems());
        box.addAll(chatFragmentAdapter.getAllItems());
        Set<ForwardMessageResponse> unique = new LinkedHashSet<ForwardMessageResponse>(box);
        listContacts = new ArrayList(unique);
        // At least one selection shows the strip and the send button and calls visibletest(true)
        // on the adapter; no selection hides both.
        if (chatFragmentAdapter.getSelectedItems().size() > 0) {
            chatFragmentAdapter.visibletest(true);
            lop.setVisibility(View.VISIBLE);
            eMessageSendd.setVisibility(View.VISIBLE);
            Item item;
            for (ForwardMessageResponse p : listContacts) {
                if (p.isSelected()) {
                    names += p.getName() + ",";
                    item = new Item(p.getName(), p.getUserimage(), p.getReceiverid());
                    gridArray.add(item);
                }
            }
        } else {
            chatFragmentAdapter.visibletest(false);
            lop.setVisibility(View.GONE);
            eMessageSendd.setVisibility(View.GONE);


        }

        // A new strip adapter is installed on each call, replacing the one set up in onCreate.
        customGridAdapter = new GridInviteListAdapter(this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fwd);
        fa = this;
        context = this;
        toolbar = findViewById(R.id.toolbar);
        errorMessages = findViewById(R.id.errorMessages);
        setSupportActionBar(toolbar);
        setSearchtollbar();
        allrecepient = Myfunctions.getallrecepeint(arrayList);
        text_too = findViewById(R.id.text_too);
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading Contacts...");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        db = new DatabaseHelper(context);
        recyclerView = findViewById(R.id.genericrecyclerview);
        // Each extra that is missing defaults to "", except image, which stays null.
        Intent i = getIntent();
        image = i.getStringExtra("image");
        if (i.getStringExtra("audio")!=null) {
            audio = i.getStringExtra("audio");
        }  else {
            audio ="";
        }
        if (i.getStringExtra("video_image")!=null)
        {
            video_image = i.getStringExtra("video_image");
        } else {
            video_image = "";
        }
        if (i.getStringExtra("video")!=null)
        {
            video = i.getStringExtra("video");
        }  else {
            video = "";
        }
        if (i.getStringExtra("file")!=null)
        {
            file = i.getStringExtra("file");
        }  else {
            file = "";
        }
        if (i.getStringExtra("type")!=null)
        {
            typefwd = i.getStringExtra("type");
        }  else {
            typefwd = "";
        }
        if (i.getStringExtra("message")!=null)
        {
            message = i.getStringExtra("message");
        }  else {
            message = "";
        }

        // position counts rows the adapter currently shows, which may be a filtered subset. The
        // entry is looked up in arrayListssss and its index is used in arrayList. For example, if
        // only B is shown, at position 0, and B sits at index 1 in arrayListssss, then
        // arrayList.get(1) is toggled.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                ForwardMessageResponse forwardMessageResponse = chatFragmentAdapter.getShownItems().get(position);
                int positions = arrayListssss.indexOf(forwardMessageResponse);
                arrayList.get(positions).setSelected(!arrayList.get(positions).isSelected());
                chatFragmentAdapter.notifyDataSetChanged();
                // Refreshes the selected-recipient strip and the send button state after each
                // toggle.
                callGroupGrid();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        eMessageSendd = findViewById(R.id.eMessageSendd);
        progressBar = findViewById(R.id.progressBar);
        back = findViewById(R.id.img);
        horizontalgenericrecyclerview = findViewById(R.id.horizontalgenericrecyclerview);
        HorizontalLayout = new LinearLayoutManager(Forwoard_Messages_Activity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalgenericrecyclerview.setLayoutManager(HorizontalLayout);
        customGridAdapter = new GridInviteListAdapter(this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        eMessage = findViewById(R.id.eMessage);
        // Both lists are created here, before getMemberList fills them.
        arrayList = new ArrayList<>();
        arrayListssss = new ArrayList<>();
        str_userid = Myfunctions.getSharedpreference(this, "userid", "");
        from_userid = Myfunctions.getSharedpreference(this, "userid", "");
        System.out.print("userid" + str_userid);
        lop = findViewById(R.id.lop);
        // Starts loading the recipients. In the offline branch the list is filled before onCreate
        // returns.
        getMemberList(str_userid);


        // Walks listContacts, selected entries first, and sends one forward request per selected
        // entry when a network is present; without one, each selected entry shows a toast instead.
        // The request kind follows typefwd, and any unrecognised type is sent as a plain
        // "message".
        eMessageSendd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<ForwardMessageResponse> box = new ArrayList<>();
                box.addAll(chatFragmentAdapter.getSelectedItems());
                box.addAll(chatFragmentAdapter.getAllItems());
                Set<ForwardMessageResponse> unique = new LinkedHashSet<ForwardMessageResponse>(box);
                listContacts = new ArrayList(unique);
                for (ForwardMessageResponse p : listContacts) {
                    if (p.isSelected()) {
                        name = p.getName();
                        // receiver takes the sender id and receivergroup the receiver id; together
                        // with the other fields they feed the UserChat intent below.
                        receiver = p.getSenderid();
                        receivergroup = p.getReceiverid();
                        blockedBy = p.getBlockedby();
                        blockedusers = p.getBlockedid();

                        imj = p.getUserimage();
                        type = p.getType();

                        if (Myfunctions.isNetworkpresent(Forwoard_Messages_Activity.this)) {



                            // to_user_id must be set before InsertMessage, because
                            // insertmessageoffline reads this field instead of a parameter.
                            to_user_id = p.getSenderid();
                            // typefwd is never null at this point, since onCreate defaults it to
                            // "".
                            if(typefwd!=null && typefwd.equalsIgnoreCase("image"))
                            {
                                InsertMessage(Myfunctions.getSharedpreference(
                                        Forwoard_Messages_Activity.this,"getBlockedby", ""),
                                        blockedBy, from_userid, to_user_id, message, "image", image,"","","");
                            } else if(typefwd!=null && typefwd.equalsIgnoreCase("audio"))
                            {InsertMessage(Myfunctions.getSharedpreference(
                                    Forwoard_Messages_Activity.this,"getBlockedby", ""),
                                    blockedBy, from_userid, to_user_id, message, "audio", "",audio,"","");
                            } else if(typefwd!=null && typefwd.equalsIgnoreCase("video"))
                            {
                                InsertMessage(Myfunctions.getSharedpreference(
                                        Forwoard_Messages_Activity.this,"getBlockedby", ""),
                                        blockedBy, from_userid, to_user_id, message, "video", "","",video,video_image);
                            } else if(typefwd!=null && typefwd.equalsIgnoreCase("file"))
                            {
                                InsertMessage(Myfunctions.getSharedpreference(
                                        Forwoard_Messages_Activity.this,"getBlockedby", ""),
                                        blockedBy, from_userid, to_user_id, message, "file", "","",video,video_image);
                            }else
                            {InsertMessage(Myfunctions.getSharedpreference(
                                    Forwoard_Messages_Activity.this,"getBlockedby", ""),
                                    blockedBy, from_userid, to_user_id, message, "message", "","","","");}
                        } else {
                            showMessage("Requires Internet Connection!");
                        }
                    }
                    // Both checks sit inside the loop, so they run once for every entry of
                    // listContacts, selected or not.
                    if (selectitems == 0) {
                        onBackPressed();
                    }
                    if (selectitems == 1) {
                        // Finishes the activity referenced by UserChat.fa before a new chat screen
                        // is started.
                        UserChat.fa.finish();
                        // A group target passes from "group" and its receiver id as chatmembers. A
                        // one-to-one target passes an empty from and no chatmembers.
                        if (type.equalsIgnoreCase("group")) {
                            Intent intent = new Intent(Forwoard_Messages_Activity.this, UserChat.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("to_user_id", receiver);
                            intent.putExtra("image", imj);
                            intent.putExtra("from", "group");
                            intent.putExtra("chatmembers", receivergroup);
                            intent.putExtra("to_user_name", name);
                            intent.putExtra("blockedUser", blockedusers);
                            intent.putExtra("blockedby", blockedBy);
                            startActivityForResult(intent, 1);
                            finish();
                            selectitems = 0;
                        } else {
                            Intent intent = new Intent(Forwoard_Messages_Activity.this, UserChat.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("to_user_id", receiver);
                            intent.putExtra("to_user_name", name);
                            intent.putExtra("image", imj);
                            intent.putExtra("from", "");
                            intent.putExtra("blockedUser", blockedusers);
                            intent.putExtra("blockedby", blockedBy);
                            startActivityForResult(intent, 1);
                            finish();
                            selectitems = 0;
                        }
                    }


                }
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }


    /**
     * URL-encodes with UTF-8, so spaces become "+" and non-ASCII characters such as emoji become
     * percent escapes; "hi there" becomes "hi+there". UTF-8 is always supported, so the catch
     * would only return the input unchanged.
     */
    public static String encodeEmoji(String message) {
        try {
            message = URLEncoder.encode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return message;
        }
        return message;
    }

    /**
     * Saves one outgoing message to the local offline table, using sender from_userid and receiver
     * to_user_id from the fields. The timestamp is formatted in the device's default time zone,
     * and the epoch milliseconds are also stored. Errors are only printed.
     */
    private void insertmessageoffline(String messagetype, String message, String url) {
        try {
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
        } catch (Exception f) {
            f.printStackTrace();
        }
    }


    /**
     * Sends one forward request with Retrofit on a background call. When offline, a text message
     * is first encoded and stored locally, but the request is still enqueued either way. The
     * callback stays silent on success and shows "Message not forwarded" on any non-success, empty
     * body or failure.
     */
    public void InsertMessage(String blockedbys, String blockedby, String userid, final String receiverid, String message, String messagetype, String image, String audio, String video, String videoimage) {

        if (!Myfunctions.isNetworkpresent(context)) {
            if (messagetype.equalsIgnoreCase("message")) {
                String str_encode = encodeEmoji(message);
                insertmessageoffline("message",
                        str_encode, "");
            }
        }
        // A null blockedby is sent as "".
        if (blockedby == null) {
            blockedby = "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        // The authorization value is "Bearer " followed by the stored user id. The literal
        // "forward" tags the request as a forward, and the file field from the Intent is sent
        // whatever the message type.
        Call<LoginResponse> call = ApiClient.getClient().insertChatMessage("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""),
                userid, receiverid, messagetype, message, image, audio, video, videoimage, "forward", blockedby, Myfunctions.getSharedpreference(this, "getBlockedby", ""), currentDateandTime, file);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    // Success is tested against the literal "Success", ignoring case.
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {

                    } else {
                        showMessage("Message not forwarded");
                    }
                } else {
                    showMessage("Message not forwarded");
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                showMessage("Message not forwarded");
            }
        });
    }

    //Creating custom options menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_home, menu);
        return true;
    }

    //Getting a menu item from toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action reveals the search toolbar and expands its search view, so typing can
        // begin at once.
        switch (item.getItemId()) {
            case R.id.action_search:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, true, true);
                } else {
                    searchtollbar.setVisibility(View.VISIBLE);
                }
                item_search.expandActionView();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Setting searchview to toolbar
    public void setSearchtollbar() {
        // Without a searchtoolbar view in the layout, nothing here is set up and item_search stays
        // null.
        searchtollbar = (Toolbar) findViewById(R.id.searchtoolbar);
        if (searchtollbar != null) {
            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu = searchtollbar.getMenu();

            //Setting toolbar navigation icon
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }
                }
            });
            // Collapsing this item also hides the toolbar, so the toolbar never stays open around
            // a collapsed search field.
            item_search = search_menu.findItem(R.id.action_filter_search);

            //Search view expand and collaps listener
            MenuItemCompat.setOnActionExpandListener(item_search,
                    new MenuItemCompat.OnActionExpandListener() {
                        @Override
                        public boolean onMenuItemActionCollapse(MenuItem item) {
                            // Do something when collapsed
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                circleReveal(R.id.searchtoolbar, 1, true, false);
                            } else {
                                searchtollbar.setVisibility(View.GONE);
                            }
                            return true; // Return true to collapse action view
                        }

                        @Override
                        public boolean onMenuItemActionExpand(MenuItem item) {
                            // Do something when expanded
                            return true; // Return true to expand action view
                        }
                    });

            initSearchView();

        }
    }

    //Search the text in searchview
    public void initSearchView() {
        // Styles the search field and routes every text change and submit to the filter.
        final SearchView searchView =
                (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();


        searchView.setSubmitButtonEnabled(false);
        final ImageView searchClose = (ImageView) searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_close);
        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setHint("Searching...");
        txtSearch.setHintTextColor(Color.DKGRAY);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
        //Setting cursor
        final AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        try {
            // Sets the private cursor drawable field of TextView by reflection; if that fails, the
            // error is printed and the default cursor stays.
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Search view text listener
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            public void callSearch(String query) {
                // Queries typed before the list has loaded are ignored, because the adapter is
                // still null.
                if(query!=null && chatFragmentAdapter != null) {

                    //Do searching
                    final List<ForwardMessageResponse> filteredModelList = filter(arrayList, query);
                    chatFragmentAdapter.setFilter(filteredModelList);

                }

            }

        });

    }


    //Search the text in arrayList
    private List<ForwardMessageResponse> filter(final List<ForwardMessageResponse> models, final String query) {

        // Matches, ignoring case, when the name or the sender id contains the query. An empty
        // query matches every entry, and "an" matches both "Ann Lee" and "Dan ".
        final String s = query.toLowerCase();
        final List<ForwardMessageResponse> filteredModelList = new ArrayList<>();

        for (final ForwardMessageResponse model : models) {
            final String text = model.getName().toLowerCase();
            final String texts = model.getSenderid().toLowerCase();
            if (text.contains(s) || texts.contains(s)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;

    }

    //Circular Animation
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(final int viewID, final int posFromRight, final boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        final int cx = width;
        final int cy = myView.getHeight() / 2;

        Animator anim;
        // The radius grows from 0 to cx when showing and shrinks from cx to 0 when hiding.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);


        // Duration is 220 milliseconds.
        anim.setDuration(220);

        /**
         * Animation listener
         */
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view is made INVISIBLE only after the hide animation ends, so the shrinking
                // circle stays visible while it plays. onBackPressed treats any state other than
                // VISIBLE as hidden.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }

            }
        });

        // When showing, the view must be visible before the animation starts, or the reveal would
        // not be drawn.
        if (isShow)
            myView.setVisibility(View.VISIBLE);


        // make the animation only for Lollipop or newer versions
        anim.start();

    }

    /**
     * MyInterface callback, also called after each row click; it only delegates to select.
     */
    @Override
    public void callGroupGrid() {
        select();

    }

    /**
     * Short toast using the context stored in onCreate.
     */
    private void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

}
