/*
 * Shows the members chosen on the previous screen, asks for a group name and creates the group on
 * the server with the current user as its first member. The chosen contacts arrive as three
 * parallel string lists in the intent and are joined by index into Items for a horizontal strip.
 * On a successful create it flags contact data as changed, finishes the picker screen held in
 * GroupReminderSetters.fa and then itself. A refusal or a network failure leaves the screen open
 * with a toast.
 */
package com.cymero.mindbook.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.GroupSelectedListAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.modelclass.LoginResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of a new group: the contacts picked in GroupReminderSetters are shown, the user names
 * the group and it is created on the server.
 */
public class GroupCreatedActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_created);
        setTitle("New Group");
        // The three lists are read in parallel by index; the loop runs to ids.size(), so names and
        // images must hold at least as many entries as ids.
        ArrayList<String> names = getIntent().getStringArrayListExtra("getDisplayname");
        ArrayList<String> images = getIntent().getStringArrayListExtra("getimage");
        final ArrayList<String> ids = getIntent().getStringArrayListExtra("getReceiverid");
        ArrayList<Item> members = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            // A null image becomes an empty string; names and ids are passed on as they come.
            members.add(new Item(names.get(i), images.get(i) == null ? "" : images.get(i), ids.get(i)));
        }
        ((TextView) findViewById(R.id.participants)).setText("Participants: " + members.size());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.members);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(new GroupSelectedListAdapter(this, members));
        final EditText groupName = (EditText) findViewById(R.id.group_name);
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = groupName.getText().toString().trim();
                // Checks run in order, an empty name first and then the network, and the group is
                // created only when both pass.
                if (name.length() == 0) {
                    Toast.makeText(GroupCreatedActivity.this, "Enter a group name", Toast.LENGTH_SHORT).show();
                } else if (!Myfunctions.isNetworkpresent(GroupCreatedActivity.this)) {
                    Toast.makeText(GroupCreatedActivity.this, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
                } else {
                    createGroup(name, ids);
                }
            }
        });
    }

    private void createGroup(String name, ArrayList<String> ids) {
        // The current user's id is both creator and first member, and is an empty string if no one
        // is stored.
        String userid = Myfunctions.getSharedpreference(this, "userid", "");
        // members in the server's format 'id1','id2', the creator first
        String chatmembers = "'" + userid + "'";
        for (String id : ids) {
            // For example, userid "u1" with ids [a, b] gives "'u1','a','b'".
            chatmembers += ",'" + id + "'";
        }
        final ProgressDialog pDialog = new ProgressDialog(this);
        pDialog.setMessage("Creating group...");
        pDialog.setCancelable(false);
        pDialog.show();
        // The timestamp uses the device's local time zone and default locale.
        String created_at = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // an empty group_id asks the server for a new group
        ApiClient.getClient().insertgroupchatUsers(created_at, "Bearer " + userid, "", "create", name, userid, userid, "", chatmembers)
                .enqueue(new Callback<LoginResponse>() {
                    @Override
                    public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                        pDialog.dismiss();
                        // Unlike the login calls, this reply counts as success only when its
                        // success field reads "Success" in any letter case.
                        if (response.body() != null && "Success".equalsIgnoreCase(response.body().getSuccess())) {
                            // Marks contact data as changed for any code that reads
                            // Config.IS_CONTACT_UPDATED.
                            Config.IS_CONTACT_UPDATED = Config.UPDATED;
                            Toast.makeText(GroupCreatedActivity.this, "Group created", Toast.LENGTH_SHORT).show();
                            // The earlier picking screen is closed too, so back does not lead to
                            // it; this step is skipped while that handle is null.
                            if (GroupReminderSetters.fa != null) {
                                GroupReminderSetters.fa.finish();
                            }
                            finish();
                        } else {
                            // On a refusal, the same success field is shown as the error text.
                            Toast.makeText(GroupCreatedActivity.this, response.body() != null ? response.body().getSuccess() : "Unable to create the group", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponse> call, Throwable t) {
                        pDialog.dismiss();
                        Toast.makeText(GroupCreatedActivity.this, "Unable to reach the server", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
