/*
 * Shows the user's chat conversations as a list, together with a floating action menu that opens a
 * new conversation or a new reminder. Each load first draws the most recent cached member list
 * from the local store and then asks the server for a fresh list. A successful response replaces
 * the cache and redraws the list. Loads run when the view is created, on every resume, and shortly
 * after a local "pushNotification" broadcast. Contact names from the device replace each member's
 * name, and the phone number is used when no contact matches.
 */
package com.cymero.mindbook.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.RetroFitOffline_models.Retrofit_ChatMemberResponse;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.NewConversation;
import com.cymero.mindbook.activity.createtodo;
import com.cymero.mindbook.adapter.ChatFragmentAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.offline_app_models.offline_data_model.ChatMembersNew_data;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.others.DatabaseHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Hosts the member list and also listens for taps on the floating menu items. The menu is set up
 * in onCreateView. Its two items are handled by position in onRFACItemLabelClick and
 * onRFACItemIconClick.
 */
public class ConversationFragment extends Fragment implements
        RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {

    Timer timer;
    TimerTask timerTask;
    final Handler handler = new Handler();
    RecyclerView recyclerView;
    ChatFragmentAdapter chatFragmentAdapter;
    SharedPreferences sharedPreferences_userid;
    String str_userid;
    ArrayList<Getcontactlist> arrayList;
    private BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * The single list instance that both the cache path and the network path clear and refill.
     * Each new ChatFragmentAdapter receives this same list.
     */
    ArrayList<ChatMemberResponse.chatmemberlist> chatmemberlists = new ArrayList<ChatMemberResponse.chatmemberlist>();
    DatabaseHelper db;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    TextView errorMessage;
    RapidFloatingActionLayout rfaLayout;

    // to get string from inputstream
    private static String convertInputStreamToString(InputStream inputStream) throws IOException {
        // Joins all lines with no separators between them, so a stream holding "a\nb" yields "ab".
        // The stream is closed only after the whole stream has been read.
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }

    public ConversationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Stores index in the arguments bundle. getchatmamberswithdialog reads it back with
     * getInt("index", 0) and passes it to each adapter it creates.
     */
    public static ConversationFragment newInstance(int index) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle b = new Bundle();
        b.putInt("index", index);
        fragment.setArguments(b);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The member fetch starts before db is assigned and before the menu is built. It needs
        // only recyclerView, errorMessage and str_userid to be set up first.
        View view = inflater.inflate(R.layout.fragment_chat_new, container, false);
        recyclerView=(RecyclerView)view.findViewById(R.id.recyclerview);
        errorMessage=(TextView)view. findViewById(R.id.errorMessage);
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        arrayList=new ArrayList<>();
        // str_userid falls back to "" when no user id has been stored.
        str_userid= Myfunctions.getSharedpreference(getActivity(),"userid","");
        getchatmamberswithdialog(str_userid);
        db= new DatabaseHelper(getActivity().getApplicationContext());

        // Cancels notification ids 105 through 299, which is 195 calls, each time the view is
        // created.
        for (int i = 105; i < 300; i++) {
            Myfunctions.cancelNotification(getActivity(), i);
        }
        // Registered for "pushNotification" in onResume and unregistered in onPause.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (intent.getAction().equals("pushNotification")) {

                    // The refresh is posted 10 ms later through a Handler created on the main
                    // thread, so it runs there after onReceive returns. This local handler hides
                    // the field of the same name.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getchatmamberswithdialog(str_userid);
                        }
                    }, 10);

                    ((MainActivity) getActivity()).getreminders();
                }
            }
        };
        rfaLayout = (RapidFloatingActionLayout) view.findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) view.findViewById(R.id.activity_main_rfab);
        rfaLayout.setVisibility(View.VISIBLE);
        rfaBtn.setVisibility(View.VISIBLE);

        // Labels are added in the order the click callbacks expect: position 0 is "New
        // Conversation" and position 1 is "New Reminder".
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());
        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();
        items.add(new RFACLabelItem().setLabel("New Conversation")
                .setResId(R.drawable.menumessage)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );
        items.add(new RFACLabelItem().setLabel("New Reminder")
                .setResId(R.drawable.menunotification)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(1)
        );
        rfaContent
                .setItems(items)
                .setIconShadowColor(Color.GRAY);
        // build() connects the layout, button and label list so that tapping the button expands or
        // collapses the menu.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(), rfaLayout, rfaBtn, rfaContent
        ).build();


        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs in addition to the unregister in onPause, so the receiver is released when the
        // fragment goes away.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
    @Override
    public void onResume() {
        // Registering here and unregistering in onPause means push refreshes happen only while the
        // fragment is resumed. Because onCreateView also loads, the first display starts two
        // loads.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter("pushNotification"));
        if (chatFragmentAdapter != null) {
            chatFragmentAdapter.notifyDataSetChanged();
        }
        // Reloads on every resume, so conversations changed in other screens show up when the user
        // returns.
        getchatmamberswithdialog(str_userid);

        super.onResume();
    }

    /**
     * Collapses the floating menu only when it is open and the helper exists. It does nothing
     * otherwise, and any exception it hits is ignored.
     */
    public void toggle()
    {
        try
        {
            if(rfaLayout!=null) {
                if (rfaLayout.isExpanded() && rfabHelper!=null) {
                    rfabHelper.toggleContent();
                }
            }
        }catch(Exception e){}

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mRegistrationBroadcastReceiver);
    }
    /**
     * Runs in two phases. First it synchronously redraws from the cached server response. Then it
     * sends an asynchronous request whose callback replaces the list, rewrites the cache and
     * redraws again. A failure in one phase does not stop the other, because each phase has its
     * own try/catch.
     */
    public void getchatmamberswithdialog(String userid) {

        //call for get mambers list

        try {

            // Uses the last stored row as the cache. When the table is empty, get(-1) throws, the
            // outer catch prints it, and the method goes on to the network request.
            List<ChatMembersNew_data> all_allchat = ChatMembersNew_data.listAll(ChatMembersNew_data.class);
            ChatMembersNew_data localdata = all_allchat.get(all_allchat.size() - 1);
            Retrofit_ChatMemberResponse retrofit_chatMemberResponse;
            Gson gson;
            try {
                gson = new Gson();
                String tempDta = localdata.getNewmenber_data().toString();
                // The cache has the shape of a serialized Retrofit Response (see the save in
                // onResponse), so the member list sits under getBody() instead of at the top
                // level.
                retrofit_chatMemberResponse = gson.fromJson(tempDta, Retrofit_ChatMemberResponse.class);

                if (retrofit_chatMemberResponse != null) {
                    // The member list is used only when success equals "Success", ignoring case. A
                    // null success value falls through to the toast branch.
                    if (retrofit_chatMemberResponse.getBody().getSuccess()!= null && retrofit_chatMemberResponse.getBody().getSuccess().equalsIgnoreCase("Success")) {
                        chatmemberlists.clear();
                        // Each cached member is serialized and parsed again. This converts it into
                        // ChatMemberResponse.chatmemberlist, which Gson fills by matching field
                        // names, so it fits the shared list type.
                        for (int i = 0; i < retrofit_chatMemberResponse.getBody().getChatmemberlist().size(); i++) {
                            String jsonchat = gson.toJson(retrofit_chatMemberResponse.getBody().getChatmemberlist().get(i));
                            ChatMemberResponse.chatmemberlist member = gson.fromJson(jsonchat, ChatMemberResponse.chatmemberlist.class);
                            chatmemberlists.add(member);
                        }

                        // An empty list shows errorMessage and hides the list. Any member at all
                        // reverses this.
                        if(chatmemberlists.size()==0)
                        {
                            errorMessage.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                        else
                        {
                            errorMessage.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        // Names come from the device contact looked up by mobile number. A member
                        // whose number matches no contact shows the number as first name and an
                        // empty last name, for example "98765…" with "".
                        for (int j = 0; j < chatmemberlists.size(); j++) {
                            ContactList tempUser = Myfunctions.getUser_by_number(chatmemberlists.get(j).getMobilenumber());
                            if (tempUser != null) {
                                chatmemberlists.get(j).setFirstname(tempUser.getFirstname());
                                chatmemberlists.get(j).setLastname(tempUser.getLastname());
                            } else {
                                chatmemberlists.get(j).setFirstname(chatmemberlists.get(j).getMobilenumber());
                                chatmemberlists.get(j).setLastname("");
                            }
                        }


                        // A new adapter is built on every load, each time with the same
                        // chatmemberlists instance and the index argument, which defaults to 0.
                        chatFragmentAdapter = new ChatFragmentAdapter(getActivity(), chatmemberlists, getArguments().getInt("index", 0));
                        recyclerView.setAdapter(chatFragmentAdapter);
                        chatFragmentAdapter.notifyDataSetChanged();
                    } else {
                        // Shows the server's message from the cached body when the cached success
                        // value is not "Success".
                        Toast.makeText(getActivity(), retrofit_chatMemberResponse.getBody().getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }


        try {
            // Retrofit on Android runs this callback on the main thread, so the view updates
            // inside it run on the UI thread.
            Call<ChatMemberResponse> call = ApiClient.getClient().getChatMembersnew(userid);

            call.enqueue(new Callback<ChatMemberResponse>() {
                @Override
                public void onResponse(Call<ChatMemberResponse> call, Response<ChatMemberResponse> response) {
                    try {
                        if (response != null) {
                            // When the HTTP status is not successful, body() is null. Calling
                            // getSuccess() on it throws, the empty catch below swallows the error,
                            // and the cached list drawn earlier stays on screen.
                            if (response.body().getSuccess()!= null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                                chatmemberlists.clear();
                                // The server list replaces the members just drawn from cache.
                                // Names are reapplied below, because the server objects carry
                                // their own name fields.
                                chatmemberlists.addAll(response.body().getChatmemberlistList());

                                try {
                                    // Deleting every row before saving keeps the cache to a single
                                    // row. This makes it the last element that the read path picks
                                    // up next time.
                                    ChatMembersNew_data.deleteAll(ChatMembersNew_data.class);
                                    ChatMembersNew_data data= new ChatMembersNew_data();
                                    Gson responseGson = new Gson();
                                    // This stores the body under a "body" key (the shape of a
                                    // serialized Response). That is why the read path parses it as
                                    // Retrofit_ChatMemberResponse and calls getBody().
                                    String responseJson = responseGson.toJson(java.util.Collections.singletonMap("body", response.body()));
                                    data.setNewmenber_data(responseJson);
                                    // A failure while saving is printed and ignored, and the fresh
                                    // list is still shown.
                                    data.save();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Checks the server list, which at this point has the same size as
                                // chatmemberlists.
                                if(response.body().getChatmemberlistList().size()==0)
                                {
                                    errorMessage.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.GONE);
                                }
                                else
                                {
                                    errorMessage.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                                // Applies the same contact-name rule as the cache path, so both
                                // paths show the same names for the same numbers.
                                for (int i = 0; i < chatmemberlists.size(); i++) {
                                    ContactList tempUser = Myfunctions.getUser_by_number(chatmemberlists.get(i).getMobilenumber());
                                    if (tempUser != null) {
                                        chatmemberlists.get(i).setFirstname(tempUser.getFirstname());
                                        chatmemberlists.get(i).setLastname(tempUser.getLastname());
                                    } else {
                                        chatmemberlists.get(i).setFirstname(chatmemberlists.get(i).getMobilenumber());
                                        chatmemberlists.get(i).setLastname("");

                                    }
                                }


                                chatFragmentAdapter = new ChatFragmentAdapter(getActivity(), chatmemberlists, getArguments().getInt("index", 0));
                                recyclerView.setAdapter(chatFragmentAdapter);
                                chatFragmentAdapter.notifyDataSetChanged();
                            } else {
                                // Shows the server's message when the response does not report
                                // "Success".
                                Toast.makeText(getActivity(), response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // A network failure changes nothing, so the list drawn from cache stays as it is.
                @Override
                public void onFailure(Call<ChatMemberResponse> call, Throwable t) {
                }
            });
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Position 0 opens NewConversation and position 1 opens createtodo. Both receive empty "att"
     * and "name" extras. The menu is then collapsed so it is closed when the user comes back.
     */
    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {

        if (position == 0) {

            Intent intent = new Intent(getActivity(), NewConversation.class);
            intent.putExtra("att", "");
            intent.putExtra("name","");
            startActivity(intent);
            rfabHelper.toggleContent();
        } else if (position == 1) {

            Intent intent = new Intent(getActivity(), createtodo.class);
            intent.putExtra("att", "");
            intent.putExtra("name","");
            startActivity(intent);
            rfabHelper.toggleContent();
        }
    }

    /**
     * Matches the label handler exactly, so tapping an item's icon or its label has the same
     * effect.
     */
    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {

        if (position == 0) {

            Intent intent = new Intent(getActivity(), NewConversation.class);
            intent.putExtra("att", "");
            intent.putExtra("name","");
            startActivity(intent);
            rfabHelper.toggleContent();
        } else if (position == 1) {
            Intent intent = new Intent(getActivity(), createtodo.class);
            intent.putExtra("att", "");
            intent.putExtra("name","");
            startActivity(intent);
            rfabHelper.toggleContent();
        }
    }
}
