/*
 * Shows a chat group's details: it loads the group record from the server with a form POST, or
 * from a locally stored copy when there is no network, then fills in the member list, participant
 * count, creation time and group image. The parsed response also sets admin and chatmembers, and
 * these decide whether the menu offers delete and whether the delete and exit rows appear.
 * Renaming and image changes both go through createGroup, which keeps any returned value in
 * imagevalue; onBackPressed hands that value and the shown name back to the caller. Leaving and
 * deleting call their own endpoints and close the screen on success. A successfully parsed load is
 * written back through update_group_detail so the offline path can parse the same JSON later.
 */
package com.cymero.mindbook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.GroupInfoAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.api.VolleyRequest;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.GroupdataResponse;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.offline_app_models.offline_models.ChatmemberList_offline;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Group_Member_Data;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.PhotoFullPopupWindow;
import com.soundcloud.android.crop.Crop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfoDetail extends AppCompatActivity{
    RecyclerView recyclerview;
    /**
     * Static, so it refers to the label of whichever instance ran onCreate most recently.
     */
    public static TextView totalparticipants;
    TextView createdby, createdtime,nameGroup;
    ImageView back, edit, adduser;
    Context context;
    /**
     * Set to the running instance in onCreate and cleared in onBackPressed; LeaveGroup finishes a
     * similar static reference held by UserChat.
     */
    public static GroupInfoDetail fa = null;
    /**
     * MediaStore row created by opencamera; the request-1 branch of onActivityResult reads the
     * captured file path back from it.
     */
    public Uri CapturedImageURI;
    public String TEMP_IMAGE_NAME = "tempimage.jpg";
    String picturePath = "";
    Bitmap bitmap;
    /**
     * image holds the Base64 JPEG of the latest picked picture. imagevalue holds the server-side
     * image name, taken from the loaded group data or from createGroup's returned value; it is
     * appended to Appconfig.chatimage to load the picture and is returned to the caller on back.
     */
    String image = "",imagevalue="";
    /**
     * Member id string from the server. The exit-row check searches it for the user id wrapped in
     * single quotes. It is also passed to Group_Add_Participants and replaced by that screen's
     * result.
     */
    public static String chatmembers = "";
    LinearLayout loading;
    ImageView imageview, editimage;
    LinearLayout exitgroup, deletegroup;
    /**
     * Held in a field because the admin rename dialog's key listener dismisses it through this
     * reference.
     */
    AlertDialog alertDialogAndroid=null;
    ImageView overflowIconn;
    /**
     * Confirmation dialog built by alertdelete; a field so its click and key listeners can dismiss
     * it.
     */
    Dialog dialog=null;

    String str_userid, group_id, groupname;
    /**
     * admin is the group admin's user id from the parsed response and stays empty until group data
     * is parsed, so admin-only controls depend on a completed load.
     */
    String created_at="",created_by="",admin="";
    /**
     * Rows for the member list; cleared and refilled on each successful load.
     */
    ArrayList<Getcontactlist> arrayList = new ArrayList<>();
    GroupInfoAdapter contactFragmentAdapter;
    DatabaseHelper db;

    /**
     * Finds the views, reads the user id from preferences and the groupid and groupname extras,
     * starts the group load, then attaches click handlers and sets the first visibility of the
     * exit and delete rows.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.groupinfo);
        context = GroupInfoDetail.this;
        fa = this;
        db=new DatabaseHelper(getApplicationContext());
        exitgroup = (LinearLayout) findViewById(R.id.exitgroup);
        deletegroup = (LinearLayout) findViewById(R.id.deletegroup);
        loading = (LinearLayout) findViewById(R.id.loading);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        totalparticipants = (TextView) findViewById(R.id.totalparticipants);
        createdby = (TextView) findViewById(R.id.createdby);
        createdtime = (TextView) findViewById(R.id.createdtime);
        nameGroup = (TextView) findViewById(R.id.nameGroup);
        imageview = (ImageView) findViewById(R.id.imageview);
        editimage = (ImageView) findViewById(R.id.editimage);
        overflowIconn = (ImageView) findViewById(R.id.overflowIconn);

        //---------------full popup menu-------------------------------------
        overflowIconn.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {
                // Admins get the groupinfo menu (delete and rename); everyone else gets
                // groupinfosingle (rename only). str_userid is set further down in onCreate,
                // before any click can happen.
                if (str_userid.equalsIgnoreCase(admin)) {
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(GroupInfoDetail.this, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {

                                case R.id.delete:
                                    {

                                        // Delete goes through a confirmation dialog instead of
                                        // calling the endpoint directly.
                                        GroupInfoDetail.this.alertdelete();
                                        return true;}
                                case R.id.rename:{

                                    LayoutInflater li = LayoutInflater.from(GroupInfoDetail.this);
                                    View mView = li.inflate(R.layout.activitygroupname, null);

                                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(GroupInfoDetail.this);
                                    alertDialogBuilderUserInput.setView(mView);
                                    final EditText userInputDialogEditText = (EditText)mView.findViewById(R.id.userInputDialog);
                                    userInputDialogEditText.setText(nameGroup.getText().toString());
                                    userInputDialogEditText.setSelection(userInputDialogEditText.getText().length());
                                    alertDialogBuilderUserInput
                                            .setCancelable(false)
                                            .setPositiveButton("Save",
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogBox, int id) {
                                                            // An empty name only shows a toast and sends no
                                                            // request.
                                                            if(!userInputDialogEditText.getText().toString().equals(""))
                                                            {
                                                                // The label changes before the request is sent, so
                                                                // it shows the new name whatever the server answers;
                                                                // onBackPressed returns this label text.
                                                                nameGroup.setText(userInputDialogEditText.getText().toString());
                                                                // A rename passes an empty image and an empty type
                                                                // to createGroup.
                                                                createGroup(group_id,""+userInputDialogEditText.getText().toString(),"","");
                                                                dialogBox.cancel();
                                                            }
                                                            else
                                                            {
                                                                showmessage("Enter Group Name");
                                                            }

                                                        }
                                                    })

                                            .setNegativeButton("Cancel",
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogBox, int id) {
                                                            dialogBox.cancel();
                                                        }
                                                    });

                                    alertDialogAndroid = alertDialogBuilderUserInput.create();
                                    // The back key dismisses the dialog and is consumed; other
                                    // keys return false and pass through.
                                    alertDialogAndroid.setOnKeyListener(new Dialog.OnKeyListener() {

                                        @Override
                                        public boolean onKey(DialogInterface arg0, int keyCode,
                                                             KeyEvent event) {
                                            if (keyCode == KeyEvent.KEYCODE_BACK) {

                                                // To dismiss the dialog when the back-button is pressed.
                                                alertDialogAndroid.dismiss();
                                            }
                                            return keyCode == KeyEvent.KEYCODE_BACK;
                                        }
                                    });

                                    alertDialogAndroid.show();

                                    return true;}
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.inflate(R.menu.groupinfo);
                    popup.show();
                }
                else
                {
                    //Creating the instance of PopupMenu
                    PopupMenu popup = new PopupMenu(GroupInfoDetail.this, v);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        public boolean onMenuItemClick(MenuItem item) {

                            switch (item.getItemId()) {


                                case R.id.rename:{

                                    LayoutInflater li = LayoutInflater.from(GroupInfoDetail.this);
                                    View mView = li.inflate(R.layout.activitygroupname, null);

                                    AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(GroupInfoDetail.this);
                                    alertDialogBuilderUserInput.setView(mView);
                                    final EditText userInputDialogEditText = (EditText)mView.findViewById(R.id.userInputDialog);
                                    userInputDialogEditText.setText(nameGroup.getText().toString());
                                    userInputDialogEditText.setSelection(userInputDialogEditText.getText().length());
                                    alertDialogBuilderUserInput
                                            .setCancelable(false)
                                            .setPositiveButton("Save",
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogBox, int id) {

                                                            // Unlike the admin menu, whatever text is entered,
                                                            // including empty text, is applied and sent.
                                                            nameGroup.setText(userInputDialogEditText.getText().toString());
                                                            createGroup(group_id,""+userInputDialogEditText.getText().toString(),"","");
                                                        dialogBox.cancel();
                                                        }
                                                    })

                                            .setNegativeButton("Cancel",
                                                    new android.content.DialogInterface.OnClickListener() {
                                                        public void onClick(DialogInterface dialogBox, int id) {
                                                            dialogBox.cancel();
                                                        }
                                                    });

                                    AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();


                                    alertDialogAndroid.show();

                                    return true;}
                                default:
                                    return false;
                            }
                        }
                    });
                    // Non-admin menu resource; its listener handles only R.id.rename.
                    popup.inflate(R.menu.groupinfosingle);
                    popup.show();
                }

            }
        });
        edit = (ImageView) findViewById(R.id.edit);
        back = (ImageView) findViewById(R.id.back);
        adduser = (ImageView) findViewById(R.id.adduser);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(linearLayoutManager);
        // Empty default when no user id is stored, which then matches neither admin nor any quoted
        // member id.
        str_userid = Myfunctions.getSharedpreference(GroupInfoDetail.this, "userid", "");
        group_id = getIntent().getStringExtra("groupid");
        groupname = getIntent().getStringExtra("groupname");


        // The load starts before the listeners below are attached. Online it returns later through
        // Volley; offline it runs synchronously, so admin and chatmembers may already be set when
        // the visibility checks below run.
        getGrroupData(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), group_id);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the picker with Crop.REQUEST_PICK; the result goes to onActivityResult,
                // then beginCrop, then handleCrop.
                Crop.pickImage(GroupInfoDetail.this);
            }
        });


        adduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(GroupInfoDetail.this, Group_Add_Participants.class);
                // Keeps the extra non-null for the participant screen.
                if(chatmembers==null)
                {
                    chatmembers="";
                }
                intent.putExtra("group_id",group_id);
                intent.putExtra("chatmembers",chatmembers);
                // Request code 32 is matched in onActivityResult, which reads back "chat_members"
                // and reloads the group.
                startActivityForResult(intent,32);

            }
        });



        // Same rename dialog as the menu entry, without the empty-name check or back-key handling.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                LayoutInflater li = LayoutInflater.from(GroupInfoDetail.this);
                View mView = li.inflate(R.layout.activitygroupname, null);

                AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(GroupInfoDetail.this);
                alertDialogBuilderUserInput.setView(mView);
                final EditText userInputDialogEditText = (EditText)mView.findViewById(R.id.userInputDialog);
                userInputDialogEditText.setText(nameGroup.getText().toString());
                alertDialogBuilderUserInput
                        .setCancelable(false)
                        .setPositiveButton("Save",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {

                                        nameGroup.setText(userInputDialogEditText.getText().toString());
                                        createGroup(group_id,""+userInputDialogEditText.getText().toString(),"","");
                                        dialogBox.cancel();
                                    }
                                })

                        .setNegativeButton("Cancel",
                                new android.content.DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialogBox, int id) {
                                        dialogBox.cancel();
                                    }
                                });

                AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();


                alertDialogAndroid.show();
            }
        });


        // After an online load, the Volley callback sets these visibilities again once admin is
        // known.
        if (str_userid.equalsIgnoreCase(admin)) {
            deletegroup.setVisibility(View.VISIBLE);
        } else {
            deletegroup.setVisibility(View.GONE);
        }


        // The id is quoted so that, for example, user 15 searches for '15' and does not match
        // '150'. Non-members see neither row.
        if (containsIgnoreCase(chatmembers, "'" + str_userid + "'")) {
            exitgroup.setVisibility(View.VISIBLE);
        } else {
            exitgroup.setVisibility(View.GONE);
            deletegroup.setVisibility(View.GONE);
        }
        exitgroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Reads groupid from the intent again; it is the same value as group_id.
                LeaveGroup(getIntent().getStringExtra("groupid"));
            }
        });

        deletegroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Network is checked here and checked again inside deletegroup.
                if(!Myfunctions.isNetworkpresent(context))
                {
                    showmessage("Requires Internet Connection");
                }
                else
                {
                    deletegroup(getIntent().getStringExtra("groupid"));
                }

            }
        });


    }


    /**
     * The square crop is written to a fixed "cropped" file in the cache directory, so each crop
     * overwrites the last. Crop returns to onActivityResult with Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        Crop.of(source, destination).asSquare().start(this);
    }

    /**
     * On RESULT_OK, reads the cropped bitmap, Base64-encodes it, sends it through createGroup as
     * "updateimage", then shows it; a read failure is only logged. Crop.RESULT_ERROR shows the
     * crop error text, and a cancel does nothing. Unlike requests 1 and 2, the bitmap is not
     * resized first.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == Activity.RESULT_OK) {
            try {

                Bitmap bitmap_edit = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));

                image = getStringImage(bitmap_edit);
                createGroup(group_id,"",image,"updateimage");

                imageview.setImageBitmap(bitmap_edit);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clears fa and returns the current imagevalue and displayed name with RESULT_OK. In this
     * class, this is the only path that sets a result; leaving or deleting finishes without one.
     */
    @Override
    public void onBackPressed() {
        fa = null;
        Intent resultIntent = new Intent();
        resultIntent.putExtra("groupimage",""+imagevalue);
        resultIntent.putExtra("groupname",nameGroup.getText().toString());
        setResult(Activity.RESULT_OK, resultIntent);
        GroupInfoDetail.this.finish();
    }


    /**
     * Case-insensitive substring test. An empty search string returns true before any other check,
     * and a null or empty str returns false. Pattern.LITERAL makes quotes and regex characters
     * match as plain text, so containsIgnoreCase("'A1','b2'", "'a1'") is true.
     */
    public boolean containsIgnoreCase(String str, String searchStr) {
        if (searchStr.equals(""))
            return true;

        if (str == null || searchStr == null || str.equals(""))
            return false;

        Pattern pattern = Pattern.compile(searchStr, Pattern.CASE_INSENSITIVE | Pattern.LITERAL);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }



    /**
     * Leaves the group with no network check. The bearer value is built from the stored user id.
     * On success it closes this screen, raises Config.IS_CONTACT_UPDATED and finishes an open
     * UserChat. Any other success text is shown as a toast, and onFailure does nothing.
     */
    public void LeaveGroup(String group_id) {


        Call<LoginResponse> call = ApiClient.getClient().LeaveGroup("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), str_userid, group_id);

        call.enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                if (response != null && response.body() != null) {

                    // finish() does not stop execution, so the flag and the UserChat close still
                    // run after it.
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        Toast.makeText(GroupInfoDetail.this, "You have exited the group", Toast.LENGTH_SHORT).show();
                        GroupInfoDetail.this.finish();
                        Config.IS_CONTACT_UPDATED = Config.UPDATED;
                        if (UserChat.fa != null) UserChat.fa.finish();


                    } else {
                        Toast.makeText(GroupInfoDetail.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Same shape as LeaveGroup, with a network check first. On success it closes this screen and
     * raises the contact-updated flag, but it does not close UserChat.
     */
    public void deletegroup(String group_id) {
        if(!Myfunctions.isNetworkpresent(context)) {
            showmessage("Requires Internet Connection");
        }
        else {
            Call<LoginResponse> call = ApiClient.getClient().DeleteGroup("Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), str_userid, group_id);

            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    if (response != null && response.body() != null) {

                        if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                            Toast.makeText(GroupInfoDetail.this, "You have Deleted the group", Toast.LENGTH_SHORT).show();
                            GroupInfoDetail.this.finish();
                            Config.IS_CONTACT_UPDATED = Config.UPDATED;


                        } else {
                            Toast.makeText(GroupInfoDetail.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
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
     * Online, it posts sender_id and group_id and handles the JSON in the callback; offline, it
     * hands off to getgrupDetail_offline, which parses the stored copy the same way.
     */
    private void getGrroupData(String sender_id,String group_id) {
        if (Myfunctions.isNetworkpresent(GroupInfoDetail.this)) {

            Map<String, String> params = new HashMap<>();
            params.put("sender_id", sender_id);
            params.put("group_id", group_id);
            VolleyRequest volleyRequest = new VolleyRequest(new VolleyRequest.OnResultReceived() {
                public void onResult(String result) {
                    if (result != null) {

                        try {
                            Gson g = new Gson();
                            final GroupdataResponse response = g.fromJson(result, GroupdataResponse.class);
                            // Any exception while parsing or filling, including a missing field,
                            // is caught and logged. In that case the loading view stays visible
                            // and the screen is not updated.
                            if (response.getSuccess().equalsIgnoreCase("Success")) {
                                adduser.setEnabled(true);
                                loading.setVisibility(View.GONE);
                                arrayList.clear();
                                admin=response.getAdmin();
                                Group_Member_Data group_member_data=new Group_Member_Data();
                                // For each member, the row is flagged selected when it is the
                                // admin, its names are replaced by local contact names when that
                                // contact is found, and its image and id are copied.
                                for (int i = 0; i < response.getChatmemberlist().size(); i++) {
                                    Getcontactlist gethome = new Getcontactlist();
                                    ChatmemberList_offline chatmemberList=new ChatmemberList_offline();

                                    // Admin match ignores case, the same as the admin-menu check.
                                    if (response.getChatmemberlist().get(i).getUserid().equalsIgnoreCase(admin)) {
                                        gethome.setSelected(true);

                                    } else {
                                        gethome.setSelected(false);
                                    }
                                    // When no local contact is found, the server's names are kept.
                                    ContactList contact_person= Myfunctions.getsingle_user_by_id(response.getChatmemberlist().get(i).getUserid());
                                    if(contact_person!=null)
                                    {
                                        response.getChatmemberlist().get(i).setFirstname(contact_person.getFirstname());
                                        response.getChatmemberlist().get(i).setLastname(contact_person.getLastname());
                                    }
                                    gethome.setStr_firstname(response.getChatmemberlist().get(i).getFirstname());
                                    gethome.setStr_lastname(response.getChatmemberlist().get(i).getLastname());
                                    gethome.setStr_image(response.getChatmemberlist().get(i).getUserimage());
                                    gethome.setStr_userid(response.getChatmemberlist().get(i).getUserid());

                                    // This check sits inside the member loop, so it repeats for
                                    // each member with the same result; with no members, no group
                                    // image is loaded.
                                    if (!response.getGroupImage().equalsIgnoreCase("")) {
                                        Glide.with(GroupInfoDetail.this).load(Appconfig.chatimage + response.getGroupImage()).into(imageview);
                                        imagevalue=response.getGroupImage();
                                        imageview.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                 try {
                                                     // The URL is built from imagevalue at click time, so
                                                     // a later createGroup result is the one opened.
                                                     new PhotoFullPopupWindow(GroupInfoDetail.this, R.layout.popup_photo_full, v, Appconfig.chatimage + imagevalue, null);
                                                 }catch (Exception e)
                                                 {
                                                     e.printStackTrace();
                                                 }

                                            }
                                        });
                                    }

                                    arrayList.add(gethome);
                                }
                                // The raw JSON text is stored under the group id, so the offline
                                // path parses exactly what was received.
                                group_member_data.setGroupid(group_id);
                                group_member_data.setGroupData(result);
                                update_group_detail(group_member_data);
                                chatmembers=response.getChatMembers();
                                // A new adapter is built on each load, with the current member
                                // string and group id.
                                contactFragmentAdapter = new GroupInfoAdapter(GroupInfoDetail.this, arrayList,chatmembers,group_id,context);
                                recyclerview.setAdapter(contactFragmentAdapter);
                                contactFragmentAdapter.notifyDataSetChanged();
                                // Recomputed after admin and chatmembers are updated. Here the
                                // delete row depends only on admin, not on membership.
                                deletegroup.setVisibility(str_userid.equalsIgnoreCase(admin) ? View.VISIBLE : View.GONE);
                                exitgroup.setVisibility(containsIgnoreCase(chatmembers, "'" + str_userid + "'") ? View.VISIBLE : View.GONE);

                                created_at=response.getCreatedAt();

                                try {
                                    // Converts "yyyy-MM-dd HH:mm:ss" to "dd-MM-yyyy hh:mm a"; if
                                    // parsing fails, the server string is shown unchanged.
                                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                                    Date date = originalFormat.parse(created_at);
                                    created_at = targetFormat.format(date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The name comes from the intent extra, not from the response.
                                nameGroup.setText(groupname);
                                // The count is the number of member rows added above.
                                totalparticipants.setText(arrayList.size() + " Participants");
                                createdby.setText("Created by:You");
                                createdtime.setText(created_at);
                            } else {
                                Toast.makeText(GroupInfoDetail.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            // Posts the form parameters; the result callback above runs with the response text.
            volleyRequest.volleyPostRequest("https://api.example/app/chat/getGroupInfodetail.php", context, params);
        }
        else
        {
            getgrupDetail_offline(group_id);
        }
    }

    /**
     * Reads all stored Group_Member_Data rows and, for each row whose id matches ignoring case,
     * repeats the same fill as the online load on the saved JSON. If nothing matches, the screen
     * is left unchanged with the loading view visible. Outer and per-row exceptions are logged.
     */
    private void getgrupDetail_offline(String group_id) {
        try
        {
            List<Group_Member_Data> group_member_data= Group_Member_Data.listAll(Group_Member_Data.class);
            if(group_member_data!=null) {
                for (int k = 0; k < group_member_data.size(); k++) {
                    if (group_id.equalsIgnoreCase(group_member_data.get(k).getGroupid())) {
                        try {
                            final String result = group_member_data.get(k).getGroupData();

                            Gson g = new Gson();
                            final GroupdataResponse response = g.fromJson(result, GroupdataResponse.class);
                            if (response.getSuccess().equalsIgnoreCase("Success")) {
                                adduser.setEnabled(true);
                                loading.setVisibility(View.GONE);
                                arrayList.clear();
                                admin=response.getAdmin();
                                Group_Member_Data group_member_data1=new Group_Member_Data();
                                for (int i = 0; i < response.getChatmemberlist().size(); i++) {
                                    Getcontactlist gethome = new Getcontactlist();
                                    ChatmemberList_offline chatmemberList=new ChatmemberList_offline();

                                    if (response.getChatmemberlist().get(i).getUserid().equalsIgnoreCase(admin)) {
                                        gethome.setSelected(true);

                                    } else {
                                        gethome.setSelected(false);
                                    }
                                    ContactList contact_person= Myfunctions.getsingle_user_by_id(response.getChatmemberlist().get(i).getUserid());
                                    if(contact_person!=null)
                                    {
                                        response.getChatmemberlist().get(i).setFirstname(contact_person.getFirstname());
                                        response.getChatmemberlist().get(i).setLastname(contact_person.getLastname());
                                    }
                                    gethome.setStr_firstname(response.getChatmemberlist().get(i).getFirstname());
                                    gethome.setStr_lastname(response.getChatmemberlist().get(i).getLastname());
                                    gethome.setStr_image(response.getChatmemberlist().get(i).getUserimage());
                                    gethome.setStr_userid(response.getChatmemberlist().get(i).getUserid());

                                    if (!response.getGroupImage().equalsIgnoreCase("")) {
                                        // Here this is the activity itself, since the call is not
                                        // inside an anonymous class.
                                        Glide.with(this).load(Appconfig.chatimage + response.getGroupImage()).into(imageview);
                                        imagevalue=response.getGroupImage();
                                        imageview.setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    new PhotoFullPopupWindow(GroupInfoDetail.this, R.layout.popup_photo_full, v, Appconfig.chatimage + imagevalue, null);
                                                }catch (Exception e)
                                                {
                                                    e.printStackTrace();
                                                }

                                            }
                                        });
                                    }

                                    arrayList.add(gethome);
                                }
                                group_member_data1.setGroupid(group_id);
                                group_member_data1.setGroupData(result);
                                // Saving the same JSON again updates the matching stored row
                                // rather than adding one.
                                update_group_detail(group_member_data1);
                                chatmembers=response.getChatMembers();
                                contactFragmentAdapter = new GroupInfoAdapter(this, arrayList,chatmembers,group_id,context);
                                recyclerview.setAdapter(contactFragmentAdapter);
                                contactFragmentAdapter.notifyDataSetChanged();
                                deletegroup.setVisibility(str_userid.equalsIgnoreCase(admin) ? View.VISIBLE : View.GONE);
                                exitgroup.setVisibility(containsIgnoreCase(chatmembers, "'" + str_userid + "'") ? View.VISIBLE : View.GONE);

                                created_at=response.getCreatedAt();

                                try {
                                    DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    DateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm a");
                                    Date date = originalFormat.parse(created_at);
                                    created_at = targetFormat.format(date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                nameGroup.setText(groupname);
                                totalparticipants.setText(arrayList.size() + " Participants");
                                createdby.setText("Created by:You");
                                createdtime.setText(created_at);
                            } else {
                                Toast.makeText(GroupInfoDetail.this, response.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches in order: picker result, crop result, participant screen (32), then camera (1) or
     * gallery (2) when RESULT_OK. Exceptions are logged, except in the camera branch, which
     * swallows them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The picker branch needs RESULT_OK, but the crop branch takes any result code so
            // handleCrop can report Crop.RESULT_ERROR.
            if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
                beginCrop(data.getData());
            } else if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, data);
            } else if(requestCode == 32 && resultCode == RESULT_OK) {
                // chatmembers is replaced before the reload, so the new string is in place even
                // before the online reply arrives.
                chatmembers = data.getStringExtra("chat_members");
                getGrroupData(Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), group_id);
            }else if (resultCode == RESULT_OK) {


                if (requestCode == 1) {

                    try {
                        String[] projection = {MediaStore.Images.Media.DATA};
                        // Resolves the MediaStore DATA column of the row made by opencamera into a
                        // file path; any failure in this block is ignored.
                        Cursor cursor = ((Activity) context).managedQuery(CapturedImageURI, projection, null, null, null);
                        int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        cursor.moveToFirst();
                        String capturedImageFilePath = cursor.getString(column_index_data);
                        picturePath = capturedImageFilePath;
                        Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                        // Scales so the longer side is 500 pixels before encoding.
                        bitmap = getResizedBitmap(bitmap, 500);
                        image = getStringImage(bitmap);
                        createGroup(group_id,"",image,"updateimage");
                        imageview.setImageBitmap(bitmap);
                    } catch (Exception e) {
                    }

                } else if (requestCode == 2) {
                    // Request 2 comes from galleryimage; the picked item's DATA column gives its
                    // file path.
                    Uri selectedimage = data.getData();

                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(selectedimage, filePath, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePath[0]);
                    picturePath = c.getString(columnIndex);
                    c.close();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decoding at 1/8 in each dimension keeps memory down: a 4000x3000 file
                    // decodes to 500x375, and getResizedBitmap(500) then keeps it at 500x375.
                    options.inSampleSize = 8;
                    bitmap = BitmapFactory.decodeFile(picturePath, options);
                    bitmap = getResizedBitmap(bitmap, 500);
                    imageview.setImageBitmap(bitmap);
                    image = getStringImage(bitmap);
                    createGroup(group_id,"",image,"updateimage");
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scales so the longer side becomes maxSize while keeping the aspect ratio, enlarging smaller
     * images as well. For 1200x800 with 500, the ratio is 1.5, giving 500 by (int)333.3 = 333. For
     * 600x900, the ratio is 0.667, giving 333 by 500. A square takes the else branch and becomes
     * maxSize by maxSize.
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
     * Encodes as JPEG at quality 100, then as Base64.DEFAULT, which wraps lines with newlines;
     * this string is what createGroup sends as the image.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }

    /**
     * Inserts a MediaStore row titled TEMP_IMAGE_NAME and asks the camera app to write into it;
     * the result comes back as request 1.
     */
    private void opencamera() {
        try {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, TEMP_IMAGE_NAME);
            CapturedImageURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, CapturedImageURI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    private void galleryimage() {
        try {
            // The result comes back as request 2 with the chosen image's Uri.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //******************** Dialog Option *******************

    private void selectImageOption() {
        // Choices are matched by their label text, so changing a label here means changing the
        // matching comparison.
        final CharSequence[] items = {"Capture Photo", "Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(GroupInfoDetail.this);
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Capture Photo")) {
                    opencamera();
                } else if (items[item].equals("Choose from Gallery")) {
                    galleryimage();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }


    //***************************Delete Confirmation ***********************
    public void alertdelete() {


          // Reuses the dialog field so the listeners below can dismiss it; the tv_title view acts
          // as the confirm button.
          dialog = new Dialog(GroupInfoDetail.this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fordeletegroup);
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);

        tv_text.setText("Are you sure you want to delete the group?");
        tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // deletegroup checks the network itself; the dialog closes right away whatever the
                // outcome.
                deletegroup(getIntent().getStringExtra("groupid"));


                dialog.dismiss();
            }
        });

        tv_dialog_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Returns true for every key, so key events do not reach the screen while the dialog is
        // open; back also dismisses it.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // To dismiss the dialog when the back-button is pressed.
                    dialog.dismiss();
                }
                return true;
            }
        });
        dialog.show();
    }


    /**
     * Shared by rename (empty image and type) and image updates ("updateimage" with a Base64
     * image). A non-cancelable progress dialog is dismissed in both callbacks. Any non-null body
     * raises Config.IS_CONTACT_UPDATED, even when the call did not succeed. On success, a returned
     * value replaces imagevalue, including after a rename.
     */
    public void createGroup(String group_id,String group_name,String image,String type)
    {
        if(Myfunctions.isNetworkpresent(GroupInfoDetail.this)) {

            final  ProgressDialog pDialog = new ProgressDialog(GroupInfoDetail.this);
            pDialog.setTitle("Please wait");
            pDialog.setMessage("while Processing!!!!");
            pDialog.setCancelable(false);
            pDialog.show();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentDateandTime = sdf.format(new Date());
            // Argument order: current time, bearer value from the stored user id, group id, type,
            // name, two empty fields, image, then an empty field.
            Call<LoginResponse> call = ApiClient.getClient().insertgroupchatUsers(currentDateandTime, "Bearer " + Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), group_id, type, group_name, "", "",image, "");

            call.enqueue(new Callback<LoginResponse>() {
                @Override
                public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                    pDialog.dismiss();
                    if (response != null && response.body() != null) {
                        Config.IS_CONTACT_UPDATED = Config.UPDATED;
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("Success")) {
                            if (response.body().getValue() != null) {
                                imagevalue=response.body().getValue();
                            }


                        } else {
                            Toast.makeText(GroupInfoDetail.this, response.body().getSuccess(), Toast.LENGTH_SHORT).show();
                        }


                    }
                }

                @Override
                public void onFailure(Call<LoginResponse> call, Throwable t) {
                    pDialog.dismiss();

                }
            });
        }
        else
        {
            showmessage("Requires Internet Connection");
        }
    }
    /**
     * Uses the context field set in onCreate.
     */
    private void showmessage(String s) {
        Toast.makeText(context, s, Toast.LENGTH_SHORT).show();

    }
    /**
     * Upserts by group id, ignoring case. Every stored row with that id gets the new JSON and is
     * saved; if none matches, or the list is null, the passed object is saved as a new row. A null
     * argument does nothing, and exceptions are logged.
     */
    private void update_group_detail(Group_Member_Data groups) {

        try {
            if (groups != null) {
                //----------check whether this group is already stored-----------------------------

                List<Group_Member_Data> group_member_data = Group_Member_Data.listAll(Group_Member_Data.class);
                if (group_member_data != null) {
                    boolean available = false;
                    for (int i = 0; i < group_member_data.size(); i++) {
                        if (group_member_data.get(i).getGroupid().equalsIgnoreCase(groups.getGroupid())) {
                            available = true;
                            // this update the group details in database
                            group_member_data.get(i).setGroupData(groups.getGroupData());
                            group_member_data.get(i).save();
                        }
                    }
                    if (!available) {
                        groups.save();// here save the new group details in database

                    }
                }
                else
                {
                    groups.save();// here save the new group details in database
                }
            }
        }catch (Exception f)
        {
            f.printStackTrace();
        }
    }
}
