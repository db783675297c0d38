/*
 * Shows a profile screen that is editable when the "userid" extra matches the signed-in user
 * stored in shared preferences, and read-only for anyone else. onCreate picks the layout, then
 * getuserprofile fills the fields from the single cached UserProfile row and from the server's
 * reply, which also refreshes that cache for the viewer's own profile. A new photo is picked and
 * cropped through the Crop library, and handleCrop stores it as Base64 text in the shared field
 * image. On a confirmed submit, updatename saves offline when there is no network; otherwise it
 * posts the text fields and, only if that succeeds and image is non-empty, updateimage posts
 * everything again with the photo and reloads the profile.
 */
package com.cymero.mindbook.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.ImageSelectorAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Allimagepicker;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.UpdateProfile;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.UserProfile;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.PhotoFullPopupWindow;
import com.soundcloud.android.crop.Crop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatedProfileActivity extends AppCompatActivity {

    EditText edt_emaill, edt_phonel;
    LinearLayout bggl, bgg, otherlayout;
    Toolbar toolbar;
    ImageView img;
    /**
     * Base64 JPEG text of the last cropped photo; null or empty means no new photo was picked,
     * which is how updatename decides whether a second upload step is needed.
     */
    String image;
    String packageName;
    String gallerypackagename;
    ImageSelectorAdapter adapter;
    ArrayList<Allimagepicker> arraylist_imagepicker_list;
    public String TEMP_IMAGE_NAME = "tempimage.jpg";
    String picturePath = "";
    /**
     * Set only from the submit confirmation; updatename and saveUserProfileOffline read the
     * EditTexts directly, not these copies.
     */
    Dialog dialog_user_profile;
    CircleImageView iv_user_image;
    EditText edt_profilename, edt_biography, edt_email, edt_phone;
    ImageView iv_userimage_camera;
    Button btn_Submit;
    Context context;
    /**
     * Local database helper; getuserprofile writes each loaded profile's image name to it, for
     * other users too.
     */
    DatabaseHelper db;
    String str_email, str_mobilenumber,
            sstr_name, str_appname, str_user_image, str_userid, str_biography;
    Intent targetedIntent;
    public Uri CapturedImageURI;
    Bitmap bitmap;
    TextView txt_personalname, tv_organization, tv_designation;
    /**
     * Bottom sheet that dismissDialog closes when it is showing.
     */
    BottomSheetDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.profile_view);
        txt_personalname = (TextView) findViewById(R.id.txt_personalname);
        tv_organization = (TextView) findViewById(R.id.tv_organization);
        tv_designation = (TextView) findViewById(R.id.tv_designation);
        // Application context is used so the helper does not hold on to this activity.
        db = new DatabaseHelper(getApplicationContext());
        context = UpdatedProfileActivity.this;

        // Without the extra, str_userid stays null and the equalsIgnoreCase call below throws
        // inside the try, so the rest of setup and getuserprofile are skipped.
        if(getIntent().hasExtra("userid")){
            str_userid = getIntent().getStringExtra("userid");
        }
        try {

            // bgg and bggl are alternative sections: own profile shows bgg, someone else's shows
            // bggl.
            bgg = (LinearLayout) findViewById(R.id.bgg);
            bggl = (LinearLayout) findViewById(R.id.bggl);
            otherlayout = (LinearLayout) findViewById(R.id.otherlayout);
            iv_user_image = (CircleImageView) findViewById(R.id.iv_user_image);
            iv_userimage_camera = (ImageView) findViewById(R.id.iv_userimage_camera);

            img = (ImageView) findViewById(R.id.img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();

                }
            });

            //Buttons onclick
            btn_Submit = (Button) findViewById(R.id.btn_Submit);

            //edittext intialization
            edt_profilename = (EditText) findViewById(R.id.setting_profilename);
            edt_biography = (EditText) findViewById(R.id.edt_biography);
            edt_emaill = (EditText) findViewById(R.id.setting_emaill);
            edt_phonel = (EditText) findViewById(R.id.setting_phonel);
            edt_email = (EditText) findViewById(R.id.setting_email);
            edt_phone = (EditText) findViewById(R.id.setting_phone);

            // Ownership test: the profile is editable only when the requested id equals the
            // signed-in id, compared case-insensitively.
            if (str_userid.equalsIgnoreCase(Myfunctions.getSharedpreference(this, "userid", ""))) {
                btn_Submit.setVisibility(View.VISIBLE);
                otherlayout.setVisibility(View.VISIBLE);

                bgg.setVisibility(View.VISIBLE);
                bggl.setVisibility(View.GONE);

            } else {
                // Viewing another user: the submit button, photo picker and editable fields are
                // hidden, leaving only the read-only section.
                btn_Submit.setVisibility(View.GONE);
                otherlayout.setVisibility(View.VISIBLE);

                edt_email.setVisibility(View.GONE);
                edt_phone.setVisibility(View.GONE);
                iv_userimage_camera.setVisibility(View.GONE);
                edt_biography.setVisibility(View.GONE);
                edt_profilename.setVisibility(View.GONE);

                bgg.setVisibility(View.GONE);
                bggl.setVisibility(View.VISIBLE);
            }

            // Starts empty here; the list is filled by no code in this class.
            arraylist_imagepicker_list = new ArrayList<>();

            //Submit button call API
            btn_Submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    AlertDialog.Builder builder;
                    // The custom dialog theme is applied only on API 21 and above; older devices
                    // get the default AlertDialog style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        builder = new AlertDialog.Builder(UpdatedProfileActivity.this, R.style.MyDialogTheme);
                    } else {
                        builder = new AlertDialog.Builder(UpdatedProfileActivity.this);
                    }
                    builder.setTitle("Update Profile")
                            .setMessage("Are you sure you want to Update your Profile?")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    //Update details to API
                                    try {
                                        // Values are captured at the moment the user confirms,
                                        // after any edits made while the dialog was open.
                                        str_email = edt_email.getText().toString();
                                        str_mobilenumber = edt_phone.getText().toString();
                                        str_biography = edt_biography.getText().toString();
                                        sstr_name = edt_profilename.getText().toString();

                                        updatename();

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

            //Image selector for user image
            iv_userimage_camera.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Photo picking is refused offline because updatename cannot send an image
                    // without a network; only text changes are saved offline.
                    if (!Myfunctions.isNetworkpresent(context)) {
                        showmessage("Requires Internet Connection");
                    } else {
                        Crop.pickImage(UpdatedProfileActivity.this);
                    }
                }
            });

            getuserprofile();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the drawable's own bitmap when it is a BitmapDrawable; otherwise renders it into a
     * new ARGB_8888 bitmap of its intrinsic size. A drawable with no intrinsic size reports -1,
     * and createBitmap throws for non-positive dimensions.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the whole canvas, or draw would paint nothing or only part of the
            // bitmap.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {

        // A successful pick starts the crop. A cancelled pick falls through and is ignored,
        // because its request code is not Crop.REQUEST_CROP.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            // getData holds the URI of the image chosen in the picker, which becomes the crop
            // source.
            beginCrop(result.getData());
        } else {
            // Results for Crop.REQUEST_CROP reach handleCrop whatever their result code, so
            // handleCrop must cope with cancel and error as well.
            if (requestCode == Crop.REQUEST_CROP) {
                handleCrop(resultCode, result);
            }
        }
    }

    private void beginCrop(Uri source) {
        // The crop output always goes to the same cache file, so each new crop overwrites the
        // previous one.
        Uri destination = Uri.fromFile(new File(getCacheDir(), "cropped"));
        // asSquare fixes a 1:1 aspect ratio, which suits the round avatar view.
        Crop.of(source, destination).asSquare().start(this);
    }

    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            // The cropped image is shown at once, before anything is uploaded.
            iv_user_image.setImageURI(Crop.getOutput(result));

            try {
                // The cropped file is decoded again to get a Bitmap for encoding; an IOException
                // leaves image unchanged, so the preview can then show a photo that will not be
                // sent.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Crop.getOutput(result));

                image = getStringImage(bitmap);
                // Disabling the avatar keeps its full-size-photo click listener from firing while
                // an unsent local image is shown; a successful getuserprofile enables it again.
                iv_user_image.setEnabled(false);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            // RESULT_ERROR carries the Throwable in the result intent; a plain cancel matches
            // neither branch and changes nothing.
            Toast.makeText(this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Compresses at JPEG quality 100, then Base64-encodes. Base64.DEFAULT wraps lines every 76
     * characters, so the returned text contains newline characters.
     */
    public String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        String encodedImage = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        return encodedImage;
    }


    /**
     * Returns true only when it actually closed a showing bottom sheet, false when the sheet is
     * null or already hidden.
     */
    private boolean dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

//*******update Name Dialog Api Call*****//

    public void updatename() {

        //if network not avail, then update profile offline
        if (!Myfunctions.isNetworkpresent(context)) {
            // Offline, the edits go only to the local cache; a photo picked earlier is not queued,
            // and the toast below tells the user so.
            saveUserProfileOffline(str_userid);

            if (image != null && image.length() > 0) {
                showmessage("Offline Image update Not available");
            }

        } else {

            // Text fields are trimmed and sent in this order: user id, biography, email, phone,
            // name.
            Call<LoginResponseLogin> call = ApiClient.getClient().nameupdates(str_userid, edt_biography.getText().toString().trim(), edt_email.getText().toString().trim(), edt_phone.getText().toString().trim(), edt_profilename.getText().toString().trim());
            call.enqueue(new Callback<LoginResponseLogin>() {
                @Override
                public void onResponse(Call<LoginResponseLogin> call, Response<LoginResponseLogin> response) {
                    if (response != null && response.body() != null) {
                        // The server signals success with the string "1", compared
                        // case-insensitively; any other value shows the server's message.
                        if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("1")) {

                            // The photo upload runs only after the text update succeeds, so a
                            // photo-only change still depends on this first call.
                            if (image != null && !image.equalsIgnoreCase("")) {
                                updateimage();
                            } else {
                                showmessage("Profile updated successfully!");
                            }

                        } else {

                            showmessage(response.body().getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseLogin> call, Throwable t) {

                }
            });
        }
    }

// Update image Api Call

    public void updateimage() {

        // The image call sends all text fields again together with the Base64 photo, so it works
        // on its own rather than as a patch.
        Call<LoginResponseLogin> call = ApiClient.getClient().userprofiledetails(str_userid, edt_biography.getText().toString().trim(), edt_email.getText().toString().trim(), edt_phone.getText().toString().trim(), edt_profilename.getText().toString().trim(), image);
        call.enqueue(new Callback<LoginResponseLogin>() {
            @Override
            public void onResponse(Call<LoginResponseLogin> call, Response<LoginResponseLogin> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                        showmessage(response.body().getMessage());
                        // Reloading fetches the saved profile, which replaces the local preview
                        // with the server copy and re-enables the avatar click.
                        getuserprofile();
                    } else {
                        showmessage(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponseLogin> call, Throwable t) {
            }
        });

    }

    //   Get profile details Api Call

    public void getuserprofile() {

        // Fills the fields from the cached profile before the network reply arrives. The reply then
        // overwrites them on success.
        getprofile_offline(str_userid);

        Call<UpdateProfile> call = ApiClient.getClient().getProfileDetails(str_userid);
        call.enqueue(new Callback<UpdateProfile>() {
            @Override
            public void onResponse(Call<UpdateProfile> call, Response<UpdateProfile> response) {
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess() != null && response.body().getSuccess().equalsIgnoreCase("1")) {
                        // Re-enables the avatar that handleCrop disabled after a local crop.
                        iv_user_image.setEnabled(true);

                        // Email and phone are written to both widget pairs so that whichever
                        // section is visible shows them.
                        edt_email.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getEmailid());
                        edt_emaill.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getEmailid());
                        edt_phone.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getMobilenumber());
                        edt_phonel.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getMobilenumber());

                        /**
                         * Save Profile details in table
                         */
                        String userid = Myfunctions.getSharedpreference(UpdatedProfileActivity.this, "userid", "");
                        String name = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getFirstname();
                        String email = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getEmailid();
                        String mobile = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getMobilenumber();
                        String about = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getBiography();
                        String imgeurl = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage();

                        // Only the viewer's own profile is cached.
                        if (userid.equalsIgnoreCase(str_userid)) save_profile(name, email, mobile, about, userid, imgeurl);

                        /**
                         * SET USERNAME
                         */
                        boolean valuepresent = false;
                        // For another user, the displayed name comes from the local contact list
                        // rather than from the server reply; if that user is not a contact, the
                        // name view is hidden.
                        if (!userid.equalsIgnoreCase(str_userid)) {
                            ContactList contact_person = Myfunctions.getsingle_user_by_id(str_userid);
                            if (contact_person != null) {
                                valuepresent = true;
                                txt_personalname.setText(contact_person.getFirstname());
                            }
                            if (!valuepresent && !userid.equalsIgnoreCase(str_userid)) {
                                txt_personalname.setVisibility(View.GONE);
                            }
                        } else {
                            // For the viewer's own profile, the server's first name fills both the
                            // title and the editable name field.
                            txt_personalname.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getFirstname());
                            edt_profilename.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getFirstname());
                        }
                        edt_biography.setText(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getBiography());
                        str_user_image = response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage();

                        // Own profile only: the photo name and first name are also stored in
                        // shared preferences for other screens.
                        if (str_userid.equalsIgnoreCase(Myfunctions.getSharedpreference(UpdatedProfileActivity.this, "userid", ""))) {
                            Myfunctions.setSharedpreference(UpdatedProfileActivity.this, "userimage", response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage());
                            Myfunctions.setSharedpreference(UpdatedProfileActivity.this, "firstname", response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getFirstname());
                        }

                        tv_organization.setText("Working at  " + response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getOrganisation());
                        tv_designation.setText("as " + response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getDesignation());

                        // Unlike the UserProfile cache, the database image entry is updated for
                        // whichever user is being viewed.
                        db.updateUserimage(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage(), str_userid);
                        // An empty image name leaves the avatar as it was, whether from the cache
                        // or the layout default.
                        if (!str_user_image.equals("")) {
                            // Photos from social sign-in are stored as full URLs and loaded as
                            // they are; any other value is a file name loaded as
                            // Appconfig.profileimg + name, e.g. "abc.jpg" becomes
                            // Appconfig.profileimg + "abc.jpg".
                            if (response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage().contains("googleusercontent") || response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage().contains("graph.facebook.com")) {

                                Glide.with(UpdatedProfileActivity.this).load(response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage()).into(iv_user_image);

                                // Tapping the avatar opens a full-size popup with the currently
                                // shown bitmap; if the view holds a non-bitmap or null drawable,
                                // the cast or getBitmap throws, the catch logs it, and the tap
                                // does nothing.
                                iv_user_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            BitmapDrawable drawable = (BitmapDrawable) iv_user_image.getDrawable();
                                            Bitmap bitmap = drawable.getBitmap();
                                            // The popup instance is not kept; constructing it is
                                            // the whole action here.
                                            PhotoFullPopupWindow pw = new PhotoFullPopupWindow(UpdatedProfileActivity.this, R.layout.popup_photo_full, view, response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage(), bitmap);
                                        } catch (Exception er) {
                                            er.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // Same listener as the branch above, but the full-size URL is
                                // built with the Appconfig.profileimg prefix.
                                Glide.with(UpdatedProfileActivity.this).load(Appconfig.profileimg + response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage()).into(iv_user_image);
                                iv_user_image.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        try {
                                            BitmapDrawable drawable = (BitmapDrawable) iv_user_image.getDrawable();
                                            Bitmap bitmap = drawable.getBitmap();
                                            PhotoFullPopupWindow pw = new PhotoFullPopupWindow(UpdatedProfileActivity.this, R.layout.popup_photo_full, view, Appconfig.profileimg + response.body().getMyprofile().get(response.body().getMyprofile().size() - 1).getUserimage(), bitmap);
                                        } catch (Exception er) {
                                            er.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        showmessage(response.body().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateProfile> call, Throwable t) {
            }
        });

    }

    /**
     * Save the profile details on table
     *
     * @param name
     * @param email_id
     * @param about
     * @param user_id
     */
    private void save_profile(String name, String email_id, String mobile, String about, String user_id, String imageurl) {

        try {
            // Clearing the table first keeps at most one cached row, which is why
            // getprofile_offline and saveUserProfileOffline only look at index 0.
            UserProfile.deleteAll(UserProfile.class);

            UserProfile profile = new UserProfile();
            profile.setFirstname(name);
            profile.setEmailid(email_id);
            profile.setMobilenumber(mobile);
            profile.setBiography(about);
            profile.setUserid(user_id);
            profile.setUserimage(imageurl);
            // A failure here is logged and swallowed, so the screen still shows the server data
            // even when nothing was cached.
            profile.save();

        } catch (Exception f) {
            f.printStackTrace();
        }

    }

    /**
     * Get the profile details on table
     *
     * @param user_id
     */
    private void getprofile_offline(String user_id) {
        // Only the first row is used, and only when its id matches user_id; another user's cached
        // row leaves the fields at their layout defaults.
        List<UserProfile> profiles = UserProfile.listAll(UserProfile.class);

        if (profiles != null && profiles.size() > 0) {
            if (profiles.get(0).getUserid().equalsIgnoreCase(user_id)) {

                edt_biography.setText(profiles.get(0).getBiography());
                edt_email.setText(profiles.get(0).getEmailid());
                edt_emaill.setText(profiles.get(0).getEmailid());
                edt_phonel.setText(profiles.get(0).getMobilenumber());
                edt_phone.setText(profiles.get(0).getMobilenumber());
                edt_profilename.setText(profiles.get(0).getFirstname());

                // Final so the click listeners below can capture it; it is used the same way as
                // the server image name in getuserprofile.
                final String userimage = profiles.get(0).getUserimage();

                if (!userimage.equals("")) {
                    if (userimage.contains("googleusercontent") || userimage.contains("graph.facebook.com")) {
                        Glide.with(UpdatedProfileActivity.this).load(userimage).into(iv_user_image);
                        iv_user_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    BitmapDrawable drawable = (BitmapDrawable) iv_user_image.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    PhotoFullPopupWindow pw = new PhotoFullPopupWindow(UpdatedProfileActivity.this, R.layout.popup_photo_full, view, userimage, bitmap);
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Relative image names get the server prefix, matching the branch in
                        // getuserprofile.
                        Glide.with(UpdatedProfileActivity.this).load(Appconfig.profileimg + userimage).into(iv_user_image);
                        iv_user_image.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                try {
                                    BitmapDrawable drawable = (BitmapDrawable) iv_user_image.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    PhotoFullPopupWindow pw = new PhotoFullPopupWindow(UpdatedProfileActivity.this, R.layout.popup_photo_full, view, Appconfig.profileimg + userimage, bitmap);
                                } catch (Exception er) {
                                    er.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * On click of submit edit profile without network
     *
     * @param userid
     */
    private void saveUserProfileOffline(String userid) {
        // The offline save needs an existing cached row for this same user; otherwise nothing is
        // written, no message is shown and the screen stays open.
        List<UserProfile> profiles = UserProfile.listAll(UserProfile.class);

        if (profiles != null && profiles.size() > 0) {
            String biography = edt_biography.getText().toString().trim();
            String email = edt_email.getText().toString().trim();
            String phone = edt_phone.getText().toString().trim();
            String progile_name = edt_profilename.getText().toString().trim();

            // The cached row is edited in place rather than replaced, so its stored image name is
            // kept.
            if (profiles.get(0).getUserid().equalsIgnoreCase(userid)) {
                profiles.get(0).setEmailid(email);
                profiles.get(0).setBiography(biography);
                profiles.get(0).setMobilenumber(phone);
                profiles.get(0).setFirstname(progile_name);
                // Sets the row's updated field to 0; save_profile does not set this field.
                profiles.get(0).setUpdated(0);
                profiles.get(0).setUserid(str_userid);
                profiles.get(0).save();

                showmessage("Profile saved successfully");
                // The screen closes only after a successful offline save; the online path keeps it
                // open and reports through toasts.
                finish();
            }
        }
    }

    /**
     * Uses the activity context set in onCreate, so it must not be called before onCreate has run.
     */
    private void showmessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
