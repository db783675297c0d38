/*
 * Extends the platform MediaController with a button that switches the host activity's window in
 * and out of full screen. The button is made and attached in setAnchorView. Its click handler
 * reads the current window flags and toggles FLAG_FULLSCREEN.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;

/**
 * MediaController with an extra button that toggles the activity's window full screen.
 */
public class FullScreenMediaController extends MediaController {

    public FullScreenMediaController(Context context) {
        super(context);
    }

    @Override
    public void setAnchorView(View view) {
        // The parent call has to come first: it lays out the controller's own frame, and the
        // button is then added on top of it.
        super.setAnchorView(view);
        // A new button is made on each call, so a second anchor call adds a second button.
        ImageButton fullScreen = new ImageButton(getContext());
        fullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        fullScreen.setBackgroundColor(Color.TRANSPARENT);
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because the window comes from casting it.
                Window window = ((Activity) getContext()).getWindow();
                // Reads the flag that is set now, so each tap flips the state. Starting windowed,
                // the first tap sets full screen and the next one clears it.
                if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
        });
        // Pinned to the top trailing corner. END follows layout direction, so in right-to-left
        // locales the button sits top-left.
        addView(fullScreen, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
    }
}
