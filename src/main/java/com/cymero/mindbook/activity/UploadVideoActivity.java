/*
 * Previews a chosen video, lets the user type a caption, and returns that caption to the calling
 * activity as its result. onCreate reads the video location from the "imageUri" extra and wires
 * the send and back buttons. It then picks where the avatar in mvImage comes from, based on the
 * "from" and "image" extras, and starts playback under a FullScreenMediaController. Send stops
 * playback and finishes with RESULT_OK and the caption under "message". Back leaves through the
 * normal back handling, so the caller gets no caption.
 */
package com.cymero.mindbook.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.FullScreenMediaController;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

public class UploadVideoActivity extends AppCompatActivity {

    ImageView back, eMessageSendd, mvImage;
    VideoView myvideoview;
    String fromType = "";
    private MediaController mediaController;
    EditText editWriteMessagesend;
    Uri videouri;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_video);

        String imageuri = getIntent().getStringExtra("imageUri");
        // The caller must pass the video location as a string under "imageUri"; this URI is the
        // one played at the end of onCreate.
        videouri = Uri.parse(imageuri);

        myvideoview = (VideoView)findViewById(R.id.myvideoview);
        editWriteMessagesend = findViewById(R.id.editWriteMessagesend);
        mvImage = findViewById(R.id.mvImage);
        back = findViewById(R.id.iv_back);
        eMessageSendd = findViewById(R.id.eMessageSendd);



        eMessageSendd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myvideoview != null) {
                    // Playback is stopped before finish() so the player lets go of the video
                    // before the activity closes.
                    myvideoview.stopPlayback();
                }
                Intent i=new Intent();
                // The caption goes back under "message"; it is an empty string when nothing was
                // typed.
                i.putExtra("message", editWriteMessagesend.getText().toString());
                setResult(RESULT_OK,i);
                finish();
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UploadVideoActivity.this.onBackPressed();
            }
        });

        // fromType becomes "group" only when "from" equals "group" in any letter case; a missing
        // or different value leaves it "", which means a profile avatar.
        if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equalsIgnoreCase("group")) {
            fromType = "group";
        }

        // A non-empty "image" extra names a remote avatar; a missing or empty one shows the
        // bundled user drawable instead.
        if (getIntent().hasExtra("image") && !getIntent().getStringExtra("image").equalsIgnoreCase("")) {
            final String imgval = getIntent().getStringExtra("image");

            // Profile avatars are prefixed with Appconfig.profileimg and group avatars with
            // Appconfig.chatimage. For example, a group with image "a.jpg" loads
            // Appconfig.chatimage + "a.jpg", and the tap popup uses that same full address.
            if (!fromType.equalsIgnoreCase("group")) {
                Glide.with(UploadVideoActivity.this).load(Appconfig.profileimg + imgval).into(mvImage);
                mvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Constructing PhotoFullPopupWindow is the whole action and the
                            // reference is not kept; any exception is printed and the screen stays
                            // as it was.
                            PhotoFullPopupWindow subscriptionWindow = new PhotoFullPopupWindow(UploadVideoActivity.this, R.layout.popup_photo_full, v, Appconfig.profileimg + imgval, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {

                mvImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            PhotoFullPopupWindow subscriptionWindow = new PhotoFullPopupWindow(UploadVideoActivity.this, R.layout.popup_photo_full, v, Appconfig.chatimage + imgval, null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                Glide.with(UploadVideoActivity.this).load(Appconfig.chatimage + imgval).into(mvImage);
            }
        } else {
            Glide.with(UploadVideoActivity.this).load(R.drawable.user).into(mvImage);
        }

        mediaController = new FullScreenMediaController(this);
        // Anchoring to the video view places the controller's bar over the player.
        mediaController.setAnchorView(myvideoview);
        //set the media controller to video view
        myvideoview.setMediaController(mediaController);

        myvideoview.setVisibility(View.VISIBLE);

        // VideoView records the start request and begins playing once the video has been prepared.
        myvideoview.setVideoURI(videouri);

        //start a video
        myvideoview.start();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
