/*
 * Shows the signed-in user's blocked users and lets them unblock one. onCreate sets up the list
 * and back button, then Blockget fetches the list from the server for the user id kept in shared
 * preferences, replaces names with local contact names, and binds a new adapter. The adapter
 * reports taps through getClickPosition, which opens a confirm dialog. Confirming while a network
 * is present calls unblockUsers, and its success reloads the list through Blockget. arrayList is
 * the list that both the adapter and getClickPosition read by position.
 */
package com.cymero.mindbook.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.BlockedUsersAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.BlockResponse;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.RecyclerTouchListener;
import com.cymero.mindbook.others.Recycler_Item_Click_Listener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class BlockedUsers extends AppCompatActivity implements Recycler_Item_Click_Listener {

    RecyclerView recyclerView;
    BlockedUsersAdapter contactFragmentAdapter;
    TextView errorMessage;
    /**
     * Filled in place by Blockget, so a position from getClickPosition indexes the list last
     * shown.
     */
    ArrayList<BlockResponse.Users> arrayList;

    ImageView img;
    DatabaseHelper db;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blocked);


        db = new DatabaseHelper(getApplicationContext());

        img=findViewById(R.id.img);
        recyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        errorMessage = findViewById(R.id.errorMessage);
        // Clicks also pass through this touch listener, but its handlers take no action.
        // Unblocking reaches the activity through getClickPosition instead.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                if (view.getId() == R.id.txtunblockuser) {



                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }




        }));

        // Assigned before Blockget starts, so the asynchronous callback always has a list to clear
        // and fill.
        arrayList = new ArrayList<>();

        Blockget();

        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


               onBackPressed();
            }
        });
    }

    /**
     * name arrives already built by getClickPosition. For a user who is not a local contact, it is
     * the mobile number followed by a space.
     */
    public void alertunblock(String id, String name,int position){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BlockedUsers.this);

            alertDialogBuilder.setMessage("Unblock to receive messages from " + name);
            alertDialogBuilder.setPositiveButton("Unblock", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface arg0, int arg1) {
                    // Without a network no request is sent and only a toast appears. The dialog
                    // button closes the dialog either way.
                    if (Myfunctions.isNetworkpresent(BlockedUsers.this)) {


                        unblockUsers(id,position);
                    } else {
                        Toast.makeText(getApplicationContext(), "Requires internet connection!", Toast.LENGTH_SHORT).show();

                    }
                }
            });
            alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog alertDialog = alertDialogBuilder.show();
                    alertDialog.dismiss();
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }

    public void unblockUsers(String blockeduserid, int position) {

        // Falls back to an empty string when no user id is stored.
        String str_userid = Myfunctions.getSharedpreference(BlockedUsers.this, "userid", "");

        // The first argument is the stored user id with "Bearer " in front, the second is the same
        // id without it, and the third is the user to unblock.
        Call<LoginResponse> call = ApiClient.getClient().unblock("Bearer "+Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), str_userid, blockeduserid);
        call.enqueue(new retrofit2.Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {
                    // Success is matched ignoring case. Any other reply, an error body included,
                    // changes nothing on screen.
                    if (response.body().getSuccess()!=null&&response.body().getSuccess().equalsIgnoreCase("Success")) {



                        // unblocked; reload the blocked users list
                        Blockget();

                        // This toast shows at once, while the reload started by Blockget is still
                        // in flight.
                        Toast.makeText(getApplicationContext(),"Unblocked User",Toast.LENGTH_SHORT).show();

                    } else if (response.body().getError() != null) {



                    }
                }
            }

            // A failed request is ignored: no message appears and the list stays as it was.
            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Runs asynchronously. Retrofit on Android delivers the callback on the main thread, so the
     * callback can update views directly.
     */
    public void Blockget(){

        Call<BlockResponse> call = ApiClient.getClient().getblockedUsers(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""));
        call.enqueue(new retrofit2.Callback<BlockResponse>() {
            @Override
            public void onResponse(Call<BlockResponse> call, Response<BlockResponse> response) {
                if (response != null && response.body() != null) {
                    if(response.body().getSuccess().equalsIgnoreCase("Success")) {

                        // Clearing before addAll makes a reload after an unblock replace the rows
                        // rather than append to them.
                        arrayList.clear();
                        arrayList.addAll(response.body().getChatmemberlist());
                        // For each blocked user, a local contact with the same user id supplies
                        // the first and last name. Otherwise the mobile number becomes the first
                        // name and the last name is emptied.
                        for (int i = 0; i < arrayList.size(); i++) {

                            boolean valuepresent = false;
                            Myfunctions.getSharedpreference(BlockedUsers.this, "userid", "");
                            ContactList contact_person = Myfunctions.getsingle_user_by_id(arrayList.get(i).getUserid());
                            if (contact_person != null) {

                                valuepresent = true;
                                arrayList.get(i).setFirstname(contact_person.getFirstname());
                                arrayList.get(i).setLastname(contact_person.getLastname());
                            }
                            // not a known contact: show the mobile number instead of a name
                            if (!valuepresent) {
                                arrayList.get(i).setFirstname(arrayList.get(i).getMobilenumber());
                                arrayList.get(i).setLastname("");
                            }

                        }






                        // A new adapter is built on every successful load, with this activity as
                        // the listener that receives getClickPosition.
                        contactFragmentAdapter = new BlockedUsersAdapter(BlockedUsers.this,arrayList,BlockedUsers.this);


                    recyclerView.setAdapter(contactFragmentAdapter);
                    contactFragmentAdapter.notifyDataSetChanged();
                    // An empty server list shows errorMessage and hides the list. Any other size
                    // does the reverse. After addAll the server list holds the same count as
                    // arrayList.
                    if(  response.body().getChatmemberlist().size()==0) {
                        errorMessage.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }else{

                        errorMessage.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                    }


                    } else
                    {

                        // A non-success reply shows the server's message as a toast and leaves the
                        // current list in place.
                        Toast.makeText(BlockedUsers.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }


            @Override
            public void onFailure(Call<BlockResponse> call, Throwable t) {
            }
        });
    }



    /**
     * type is not read here. position must index the arrayList currently bound to the adapter.
     */
    @Override
    public void getClickPosition(int type, int position) {


        // Joins the names with a space, so a user shown by mobile number yields that number plus a
        // trailing space.
        alertunblock(arrayList.get(position).getUserid(), arrayList.get(position).getFirstname() + " "
                + arrayList.get(position).getLastname(), position);


    }
}
