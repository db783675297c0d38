/*
 * Declares the callback for a single tap or a long press on a view at a given position.
 */
package com.cymero.mindbook.others;

import android.view.View;

/**
 * void onClick and onLongClick both receive the touched view and its position.
 */
public interface ClickListener {
    void onClick(View view ,int postion);
    void onLongClick(View view,int postion);
}
