/*
 * Shows a bottom sheet of attachment choices over UserChat: gallery, photo, video, audio and file.
 * Each choice has both a row and an image button, and tapping either one dismisses the sheet and
 * then calls the matching UserChat method. The hosting activity must therefore be a UserChat, or
 * the cast throws ClassCastException. During setupDialog a BottomSheetBehavior callback is
 * attached, so dragging the sheet fully out of view also dismisses the fragment.
 */
package com.cymero.mindbook.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.UserChat;

public class CustomBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * Only delegates to the superclass; the sheet's views are built in setupDialog, not here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Only STATE_HIDDEN is acted on; other states and all slide offsets are ignored. Dismissing at
     * that point closes the dialog fragment once the sheet has been swiped away.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {

        }
    };

    /**
     * The lint suppression covers overriding setupDialog, which the support library marks as
     * restricted API.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with no parent because setContentView places it in the dialog's own container
        // on the next line.
        View contentView = View.inflate(getContext(), R.layout.bottomsheet, null);
        dialog.setContentView(contentView);
        LinearLayout gallery = (LinearLayout) contentView.findViewById(R.id.gallery);
        LinearLayout photo = (LinearLayout) contentView.findViewById(R.id.photo);
        LinearLayout video = (LinearLayout) contentView.findViewById(R.id.video);
        LinearLayout audio = (LinearLayout) contentView.findViewById(R.id.audio);
        LinearLayout file = (LinearLayout) contentView.findViewById(R.id.file);

        ImageButton file_img = (ImageButton) contentView.findViewById(R.id.file_img);
        ImageButton gallery_btn = (ImageButton) contentView.findViewById(R.id.gallery_img_btn);
        ImageButton audio_btn = (ImageButton) contentView.findViewById(R.id.audio_img_btn);
        ImageButton photo_btn = (ImageButton) contentView.findViewById(R.id.photo_img_btn);
        ImageButton video_btn = (ImageButton) contentView.findViewById(R.id.video_img_btn);

        // A row and its button call the same UserChat method, so changing what a choice does means
        // changing both listeners.
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).galleryimage();
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).selectImage();
            }
        });
        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).openVideo();
            }
        });
        video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).openVideo();
            }
        });
        file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).browseDocuments();
            }
        });
        file_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).browseDocuments();
            }
        });
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).openAudio();
            }
        });
        audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 dismiss();
                ((UserChat) getActivity()).openAudio();
            }
        });

        gallery_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).galleryimage();
            }
        });

        photo_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ((UserChat) getActivity()).selectImage();
            }
        });

        // This has to run after setContentView, because only then does contentView have a parent:
        // the bottom sheet container, whose CoordinatorLayout params hold the behavior. The
        // instanceof check lets a container without a BottomSheetBehavior simply go without the
        // callback.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(mBottomSheetBehaviorCallback);
        }
    }

}
