/*
 * Lets the user tick Mind-Book contacts who are not yet in a group and adds them on the server.
 * The current member string is used twice: to leave existing members out when the list is built,
 * and as the start of the new member string that is sent and returned. GroupAdapter is given this
 * activity as its MyInterface, and callGroupGrid redraws the strip of chosen contacts from the
 * tick flags. The search box changes only which rows the adapter shows, while selection is always
 * read from the full contacts list. On success the activity finishes with RESULT_OK and the longer
 * member string so the caller can update itself.
 */
package com.cymero.mindbook.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.GroupAdapter;
import com.cymero.mindbook.adapter.GroupSelectedListAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.others.MyInterface;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds Mind-Book contacts to a group. In: "group_id", "chatmembers" ('id1','id2'). Out: RESULT_OK
 * with "chat_members", the new member list.
 */
public class Group_Add_Participants extends AppCompatActivity implements MyInterface {
    /**
     * chatmembers keeps the quoted form from the intent and must not be null, since onCreate calls
     * contains on it.
     */
    String group_id, chatmembers;
    /**
     * Holds every eligible contact, kept whole while searching; the selection flags live on these
     * objects.
     */
    ArrayList<Getcontactlist> contacts = new ArrayList<>();
    GroupAdapter groupAdapter;
    RecyclerView selectedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_add_participants);
        setTitle("Add participants");
        group_id = getIntent().getStringExtra("group_id");
        chatmembers = getIntent().getStringExtra("chatmembers");
        // contacts not yet in the group
        for (Getcontactlist contact : Myfunctions.getall_allmindbook_contacts(Myfunctions.getSharedpreference(this, "userid", ""))) {
            // The id is wrapped in quotes before the test, so user "1" is not mistaken for a
            // member because "'12'" is in the string.
            if (!chatmembers.contains("'" + contact.getStr_userid() + "'")) {
                contacts.add(contact);
            }
        }
        // When no one is left to add, the error message shows and the list stays empty.
        if (contacts.isEmpty()) {
            findViewById(R.id.errorMessage).setVisibility(View.VISIBLE);
        }
        selectedList = (RecyclerView) findViewById(R.id.selected_list);
        selectedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupAdapter = new GroupAdapter(this, contacts, this);
        recyclerView.setAdapter(groupAdapter);
        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query matches anywhere in "first last", case-insensitively under the default
                // locale, and an empty query matches everyone.
                String query = s.toString().toLowerCase(Locale.getDefault());
                ArrayList<Getcontactlist> filtered = new ArrayList<>();
                for (Getcontactlist contact : contacts) {
                    if ((contact.getStr_firstname() + " " + contact.getStr_lastname()).toLowerCase(Locale.getDefault()).contains(query)) {
                        filtered.add(contact);
                    }
                }
                // Only the adapter's shown rows change; contacts keeps every entry, so ticks on
                // rows hidden by a search are kept.
                groupAdapter.setFilter(filtered);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Reads the ticks from the full list, not the filtered one, so ticked contacts hidden by a
     * search still count.
     */
    private ArrayList<Getcontactlist> selected() {
        ArrayList<Getcontactlist> selected = new ArrayList<>();
        for (Getcontactlist contact : contacts) {
            if (contact.isSelected()) {
                selected.add(contact);
            }
        }
        return selected;
    }

    // a row was ticked or unticked: rebuild the strip of chosen contacts
    @Override
    public void callGroupGrid() {
        ArrayList<Item> items = new ArrayList<>();
        for (Getcontactlist contact : selected()) {
            // The strip shows first names only.
            items.add(new Item(contact.getStr_firstname(), contact.getStr_image(), contact.getStr_userid()));
        }
        selectedList.setAdapter(new GroupSelectedListAdapter(this, items));
        // The strip is hidden while nothing is ticked.
        selectedList.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void save() {
        ArrayList<Getcontactlist> selected = selected();
        if (selected.isEmpty()) {
            Toast.makeText(this, "Select at least one contact", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Myfunctions.isNetworkpresent(this)) {
            Toast.makeText(this, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        String members = chatmembers;
        for (Getcontactlist contact : selected) {
            // A comma goes before each new id unless the string is still empty: "'a','b'" plus c
            // gives "'a','b','c'", and "" plus c gives "'c'".
            members += (members.length() == 0 ? "'" : ",'") + contact.getStr_userid() + "'";
        }
        final String newMembers = members;
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Adding participants...");
        pDialog.setCancelable(false);
        pDialog.show();
        String created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The whole new member list goes with the "add" action and the group id; the arguments
        // that carried the name and creator ids when creating a group are empty here.
        ApiClient.getClient().insertgroupchatUsers(created_at, "Bearer " + Myfunctions.getSharedpreference(this, "userid", ""),
                group_id, "add", "", "", "", "", newMembers).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                pDialog.dismiss();
                // Success is the word "Success" in any letter case; otherwise that same field is
                // shown as the error.
                if (response.body() != null && "Success".equalsIgnoreCase(response.body().getSuccess())) {
                    Config.IS_CONTACT_UPDATED = Config.UPDATED;
                    Intent result = new Intent();
                    // The caller gets the full member string, old members followed by the added
                    // ones, in the same quoted form it sent.
                    result.putExtra("chat_members", newMembers);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    Toast.makeText(Group_Add_Participants.this, response.body() != null ? response.body().getSuccess() : "Unable to add participants", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                pDialog.dismiss();
                Toast.makeText(Group_Add_Participants.this, "Unable to reach the server", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
