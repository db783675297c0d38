/*
 * The dialog drops the window title, sets its layout, and shows the given message in the text view
 * next to the spinner.
 */
package com.cymero.mindbook.custome_view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.cymero.mindbook.R;

/**
 * Progress dialog: a spinner with a message.
 */
public class CustomeProgress extends Dialog {

    public CustomeProgress(Context context, String message) {
        super(context);
        // The window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.custome_progress);
        ((TextView) findViewById(R.id.progress_message)).setText(message);
    }
}
