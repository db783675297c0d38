/*
 * Builds a sectioned contact screen: Mind-Book contacts, stored groups and the remaining phone
 * contacts, each under a sticky header, plus a floating menu whose one item opens group creation.
 * Group data comes from a Retrofit call; a successful non-empty response replaces the locally
 * stored group rows, and every outcome then runs LongOperation. LongOperation rebuilds the list
 * from storage on a worker thread and installs a new adapter on the main thread. The Mind-Book and
 * non-Mind-Book lists are cached in fields and refetched only while empty, so callers clear them
 * to force a reload. Config.IS_CONTACT_UPDATED decides whether onResume refetches groups.
 */
package com.cymero.mindbook.fragment;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.GroupInfoDetail;
import com.cymero.mindbook.activity.GroupReminderSetters;
import com.cymero.mindbook.adapter.GetRecipientContactAdapter;
import com.cymero.mindbook.adapter.MindListItem;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.OnEventListener;
import com.cymero.mindbook.common.StickyHeaderRecyclerDecoration;
import com.cymero.mindbook.custome_view.CustomeProgress;
import com.cymero.mindbook.modelclass.ChatMemberResponsePhoneContatct;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.GroupChatMemberResponse;
import com.cymero.mindbook.modelclass.ListHeader;
import com.cymero.mindbook.offline_app_models.offline_models.Group_ContactList;
import com.cymero.mindbook.others.DatabaseHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RFACLabelItem;
import com.wangjie.rapidfloatingactionbutton.contentimpl.labellist.RapidFloatingActionContentLabelList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContactFragment extends Fragment implements OnEventListener, RapidFloatingActionContentLabelList.OnRapidFloatingActionContentLabelListListener {
    private static ProgressDialog pd;
    public List<ChatMemberResponsePhoneContatct.chatmemberlist> getcontactlistsPhone = new ArrayList();
    GetRecipientContactAdapter getRecipientContactAdapter;
    DatabaseHelper db;
    /**
     * Flat display list mixing ListHeader rows and entries; the adapter is built over this same
     * list, so rebuilding it changes what the adapter shows.
     */
    private List<MindListItem> mindListItems;
    RecyclerView recyclerview;
    TextView errorMessage;
    /**
     * Reused buffer for group entries built from storage; getooflinegroupDetail clears it on each
     * rebuild.
     */
    ArrayList<Getcontactlist> arrayList = new ArrayList<Getcontactlist>();
    CustomeProgress progressbar;
    RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaBtn;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Phone contacts with no Mind-Book number match, sorted by name; recomputed only while empty.
     */
    private List<Getcontactlist> nonMind_book_user = new ArrayList<>();
    /**
     * Mind-Book users as returned by Myfunctions; loaded only while empty, so
     * getchatmamberswithdialog clears it to force a reload.
     */
    private List<Getcontactlist> Mind_book_user = new ArrayList<>();
    private String _myTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_chatmain, container, false);
        recyclerview = (RecyclerView) v.findViewById(R.id.recyclerview);
        errorMessage = (TextView) v.findViewById(R.id.errorMessage);
        db = new DatabaseHelper(getActivity().getApplicationContext());
        mindListItems = new ArrayList<>();
        // Resetting the flag here means a fresh view does not refetch in onResume until the flag
        // is set to UPDATED.
        Config.IS_CONTACT_UPDATED = Config.UNUPDATED;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerview.setLayoutManager(linearLayoutManager);
        rfaLayout = (RapidFloatingActionLayout) v.findViewById(R.id.activity_main_rfal);
        rfaBtn = (RapidFloatingActionButton) v.findViewById(R.id.activity_main_rfab);
        // Shown by LongOperation.onPreExecute and dismissed in its onPostExecute.
        progressbar = new CustomeProgress(getActivity(), "Sync Under Progress..");
        RapidFloatingActionContentLabelList rfaContent = new RapidFloatingActionContentLabelList(getActivity());

        rfaContent.setOnRapidFloatingActionContentLabelListListener(this);
        List<RFACLabelItem> items = new ArrayList<>();

        // The single menu item; its position 0 is what both click callbacks test for.
        items.add(new RFACLabelItem<Integer>()
                .setLabel("New Group")
                .setResId(R.drawable.menugroup)
                .setIconNormalColor(0xfffff3e0)
                .setIconPressedColor(0xfffff3e0)
                .setLabelSizeSp(14)
                .setWrapper(0)
        );

        rfaContent.setItems(items).setIconShadowColor(Color.GRAY);
        // build links the layout, button and label list; rfabHelper is later used to collapse the
        // menu.
        rfabHelper = new RapidFloatingActionHelper(
                getActivity(),
                rfaLayout,
                rfaBtn,
                rfaContent
        ).build();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the group fetch runs here; the cached Mind-Book and phone lists are not cleared, so
        // the rebuild reuses them.
        if (Config.IS_CONTACT_UPDATED == Config.UPDATED) {
            getchatmambersOnline(true);
        }
    }

    @Override
    public void onRFACItemLabelClick(int position, RFACLabelItem item) {
        // Opens group creation with empty "att" and "name" extras, then collapses the menu.
        if (position == 0) {
            Intent intent1 = new Intent(getActivity(), GroupReminderSetters.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);
            rfabHelper.toggleContent();
        }
    }

    @Override
    public void onRFACItemIconClick(int position, RFACLabelItem item) {
        // Icon taps behave exactly like label taps.
        if (position == 0) {
            Intent intent1 = new Intent(getActivity(), GroupReminderSetters.class);
            intent1.putExtra("att", "");
            intent1.putExtra("name", "");
            startActivity(intent1);
            rfabHelper.toggleContent();
        }
    }

    /**
     * Three paths: offline_load rebuilds from stored data alone; no network shows a toast and
     * rebuilds from storage with the cached lists; with network, clearing both caches makes
     * getooflinegroupDetail reload Mind-Book users and re-read phone contacts after the group
     * fetch.
     */
    public void getchatmamberswithdialog(boolean offline_load) {

        if (offline_load) {
            new LongOperation().execute();
            return;
        }
        if (!Myfunctions.isNetworkpresent(getActivity())) {
            Toast.makeText(getActivity(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
            mindListItems.clear();
            new LongOperation().execute();
        } else {
            nonMind_book_user.clear();
            Mind_book_user.clear();
            mindListItems.clear();
            getchatmambersOnline(offline_load);
        }
    }

    /**
     * Every response path and a failed request end in a LongOperation rebuild, so the list is
     * redrawn even when the server returns no groups, reports failure or cannot be reached.
     */
    public void getchatmambersOnline(final boolean offline_load) {

        Call<GroupChatMemberResponse> call = ApiClient.getClient().GetGroupChatMembers(Myfunctions.getSharedpreference(getActivity().getApplicationContext(), "userid", ""));
        call.enqueue(new Callback<GroupChatMemberResponse>() {
            @Override
            public void onResponse(Call<GroupChatMemberResponse> call, final Response<GroupChatMemberResponse> response) {
                if (response != null) {
                    // A null body, a null success field, or any value other than "Success" (case
                    // ignored) skips the store update and rebuilds from what is already stored.
                    if (response.body() != null && response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                        if (response.body().getChatmemberlistList().size() > 0) {
                            mindListItems.clear();
                            // Stored rows are wiped before the new ones are saved, so the store
                            // mirrors the server's current group list; a save that throws drops
                            // only that group.
                            deleteall_group_data();

                            for (int i = 0; i < response.body().getChatmemberlistList().size(); i++) {
                                GroupChatMemberResponse.chatmemberlist chatMemberResponse = response.body().getChatmemberlistList().get(i);
                                addnew_group_data(chatMemberResponse);
                                // Set once per group, so the flag ends UNUPDATED whenever at least
                                // one group was received.
                                Config.IS_CONTACT_UPDATED = Config.UNUPDATED;
                            }
                            new LongOperation().execute();

                        } else {
                            // no groups left on the server: drop the stored ones too
                            deleteall_group_data();
                            new LongOperation().execute();
                        }
                    } else {
                        new LongOperation().execute();
                    }
                } else {
                    new LongOperation().execute();
                }
            }

            @Override
            public void onFailure(Call<GroupChatMemberResponse> call, Throwable t) {
                // Skips the toast and rebuild once the fragment is detached, since both need the
                // activity.
                if (getActivity() == null) return;
                // unreachable server: rebuild from the stored groups, as without a connection
                Toast.makeText(getActivity(), "Please Connect To Internet", Toast.LENGTH_SHORT).show();
                new LongOperation().execute();
            }
        });

    }

    /**
     * Exceptions are printed and swallowed, so a failed delete leaves the old rows in place and
     * the following saves add to them.
     */
    private void deleteall_group_data() {

        try {
            Group_ContactList.deleteAll(Group_ContactList.class);
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

    /**
     * Maps one server group into a stored row: the group name goes into first name, the member
     * list into chatmembers, and alreadyexists is set to 3, the same value getooflinegroupDetail
     * gives group entries.
     */
    private void addnew_group_data(GroupChatMemberResponse.chatmemberlist chatMemberResponse) {

        try {
            Group_ContactList gethome = new Group_ContactList();
            gethome.setFirstname(chatMemberResponse.getGroup_name());
            gethome.setLastname("");
            gethome.setImage(chatMemberResponse.getGroup_image());
            gethome.setChatmembers(chatMemberResponse.getChat_members());
            gethome.setGroup_id(chatMemberResponse.getGroup_id());
            gethome.setAdmin(chatMemberResponse.getAdmin());
            gethome.setCreatedby(chatMemberResponse.getCreated_by());
            gethome.setCreated_at(chatMemberResponse.getCreated_at());
            gethome.setIsuseronline("0");
            gethome.setBlocked_users("");
            gethome.setBlockedby("");
            gethome.setAlreadyexists(3);

            gethome.save();

        } catch (Exception f) {
            f.printStackTrace();
        }
    }

    /**
     * Runs on the LongOperation worker thread and only appends to mindListItems, relying on the
     * caller to clear it first. Sections go Mind-Book contacts, groups, then other contacts, and a
     * header is added only for a non-empty section. Any exception is printed and stops the build
     * where it is, leaving a partial list.
     */
    public void getooflinegroupDetail(ArrayList<Getcontactlist> arrayListss) {
        try {
            arrayListss.clear();
            List<Group_ContactList> data = Group_ContactList.listAll(Group_ContactList.class);
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    Getcontactlist gethome = new Getcontactlist();
                    gethome.setStr_firstname(data.get(i).getFirstname());
                    gethome.setStr_lastname("");
                    gethome.setStr_image(data.get(i).getImage());
                    // The stored member list travels in the user id field of the group entry.
                    gethome.setStr_userid(data.get(i).getChatmembers());
                    gethome.setGroupid(data.get(i).getGroup_id());
                    gethome.setAdmin(data.get(i).getAdmin());
                    gethome.setCreated_by(data.get(i).getCreatedby());
                    gethome.setCreated_at(data.get(i).getCreated_at());
                    gethome.setIsuseronline("0");
                    gethome.setBlockedUsers("");
                    gethome.setBlockedby("");
                    gethome.setAlreadyexists(3);
                    arrayListss.add(gethome);
                }
                String userid = Myfunctions.getSharedpreference(getActivity(), "userid", "");

                if (Mind_book_user.size() == 0) {
                    ArrayList<Getcontactlist> mindbookuser = new ArrayList<>();
                    mindbookuser = Myfunctions.getall_allmindbook_contacts(userid);
                    Mind_book_user.addAll(mindbookuser);
                    // The shared Mind-Book list is first set to the full set here; compare below
                    // clears it again and keeps only users matched in the phone book.
                    Myfunctions.getAllMindbook_user().clear();
                    Myfunctions.getAllMindbook_user().addAll(mindbookuser);
                }
                if (nonMind_book_user.size()==0) {
                    ArrayList<Getcontactlist> phonecontactList = new ArrayList<>();
                    phonecontactList = GetAllContactArrayList();
                    if (phonecontactList == null) {
                        phonecontactList = new ArrayList<>();
                    }
                    // compare fills Myfunctions' shared non-Mind-Book list, which is copied here
                    // and then sorted by name.
                    compare(Mind_book_user, phonecontactList);
                    nonMind_book_user.addAll(Myfunctions.getAll_nonMindBookUser());
                    Collections.sort(nonMind_book_user, new Sortbyname());
                }


                // The displayed Mind-Book section uses the full Mind_book_user list, not the
                // phone-matched subset that compare produces.
                if (Mind_book_user.size() > 0) {
                    ListHeader header1 = new ListHeader("My Mind-Book Contacts");
                    mindListItems.add(header1);
                    mindListItems.addAll(Mind_book_user);
                }
                if (arrayListss.size() > 0) {
                    ListHeader header1 = new ListHeader("My Mind-Book Groups");
                    mindListItems.add(header1);
                    mindListItems.addAll(arrayListss);
                }
                if (nonMind_book_user.size() > 0) {
                    ListHeader header = new ListHeader("All Contacts");
                    mindListItems.add(header);
                    mindListItems.addAll(nonMind_book_user);
                }
            }
        } catch (Exception f) {
            f.printStackTrace();
        }

    }

    /**
     * Only group id and name are passed on to GroupInfoDetail; the other arguments are ignored.
     */
    @Override
    public void onEvent(String group_id, String admin, String name, String image, String created_by, String chatmembers) {
        Intent i = new Intent(getActivity(), GroupInfoDetail.class);
        i.putExtra("groupid", group_id);
        i.putExtra("groupname", name);
        startActivity(i);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void toggle() {
        try {
            // Collapses the floating menu only when it is open; any exception is ignored.
            if (rfaLayout != null && rfaLayout.isExpanded() && rfabHelper != null) {
                rfabHelper.toggleContent();
            }
        } catch (Exception e) {

        }


    }

    /**
     * Returns "" for an empty string, so the leading-zero check in GetAllContactArrayList leaves
     * an empty number as it is.
     */
    public String firstCharacter(String str) {
        return str.length() >= 1 ? str.substring(0, 1) : str;
    }

    /**
     * Reads every phone row of the device contacts, one per number, so a contact with two numbers
     * gives two entries. Any exception, including from the query itself, ends the scan and returns
     * the contacts gathered so far.
     */
    public ArrayList<Getcontactlist> GetAllContactArrayList() {
        ArrayList<Getcontactlist> contactList = new ArrayList<>();
        try {
            String lastnumber = "0";
            Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            while (cursor.moveToNext()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                // Normalises the number by removing the +91 prefix, dashes, spaces and brackets;
                // for example "+91 (98) 765-43210" becomes "9876543210".
                String phonenumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("+91", "").replace("-", "").replace(" ", "").replace(")", "").replace("(", "").trim();

                // strip the leading trunk zero
                if(firstCharacter(phonenumber).equalsIgnoreCase("0")){
                    // Only one leading zero is removed, so "0098" becomes "098".
                    phonenumber = phonenumber.substring(1);
                }

                String image = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_URI));
                // A number is skipped only when it equals the previous row's, so duplicates are
                // dropped only when the cursor returns them next to each other.
                if (phonenumber.equals(lastnumber)) {

                } else {
                    lastnumber = phonenumber;
                    if (!contactList.contains(name)) {
                        Getcontactlist gethome = new Getcontactlist();

                        gethome.setStr_firstname(name);
                        gethome.setStr_lastname("");
                        gethome.setStr_image(image);
                        gethome.setStr_userid(phonenumber.replace(" ", ""));
                        gethome.setNumber(phonenumber.replace(" ", ""));
                        gethome.setIsuseronline("");
                        gethome.setBlockedUsers("");
                        gethome.setBlockedby("");
                        gethome.setFav("");
                        // Phone entries get alreadyexists 0, against 3 for group entries.
                        gethome.setAlreadyexists(0);

                        contactList.add(gethome);
                    }
                }
            }
            cursor.close();

        } catch (Exception f) {
            f.printStackTrace();
        }

        return contactList;
    }

    //get all minbook users from device's contact list
    private void compare(List<Getcontactlist> arrayList1, ArrayList<Getcontactlist> arrayList2) {
        // Both shared lists are cleared first so repeated calls do not accumulate entries.
        Myfunctions.getAll_nonMindBookUser().clear();
        Myfunctions.getAllMindbook_user().clear();

        for (Getcontactlist person2 : arrayList2) { // loop for all phonebook contacts list
            boolean found = false;
            for (Getcontactlist person1 : arrayList1) {  // loop for all mindbook users
                // Numbers are compared case-insensitively after the normalisation above, and a
                // phone contact matching several Mind-Book users adds each of them. Example: phone
                // A 98765 and B 12345 against Mind-Book X 98765 gives shared Mind-Book [X] and
                // non-Mind-Book [B].
                if (person2.getNumber().equalsIgnoreCase(person1.getNumber())) {
                    found = true;
                    Myfunctions.getAllMindbook_user().add(person1);
                }
            }
            if (!found) {
                Myfunctions.getAll_nonMindBookUser().add(person2);

            }
        }

    }

    /**
     * Orders by first name ignoring case; expects non-null first names.
     */
    class Sortbyname implements Comparator<Getcontactlist> {
        @Override
        public int compare(Getcontactlist a, Getcontactlist b) {
            return a.getStr_firstname().compareToIgnoreCase(b.getStr_firstname());
        }
    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            try {
                Myfunctions.isNetworkpresent(getActivity());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Clearing before the rebuild keeps repeated runs from stacking duplicate sections.
            mindListItems.clear();
            getooflinegroupDetail(arrayList);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // A new adapter is built over the shared mindListItems on each run, and the fragment
            // itself is passed as the OnEventListener.
            getRecipientContactAdapter = new GetRecipientContactAdapter(getActivity(), mindListItems, getActivity(), ContactFragment.this);
            recyclerview.addItemDecoration(new StickyHeaderRecyclerDecoration(recyclerview, getRecipientContactAdapter));
            recyclerview.setAdapter(getRecipientContactAdapter);
            getRecipientContactAdapter.notifyDataSetChanged();
            progressbar.dismiss();
        }

        @Override
        protected void onPreExecute() {
            // The non-cancelable progress blocks the screen until onPostExecute dismisses it.
            progressbar.show();
            progressbar.setCancelable(false);

        }
    }
}
