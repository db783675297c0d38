/*
 * Lists the user's Mind-Book contacts in a RecyclerView and filters them live from a search box.
 * The contacts are read once, when the screen is created, from the local contact table, leaving
 * out the logged-in user. The adapter gets the same list, and each change in the search text is
 * passed on to its filter.
 */
package com.cymero.mindbook.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.ContactFragmentAdapter;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;

import java.util.ArrayList;

/**
 * Picks a Mind-Book contact to chat with; the adapter opens UserChat on a tap.
 */
public class NewConversation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_conversation);
        setTitle("New Conversation");
        // Reads the local table on the UI thread. The "userid" preference falls back to "", and
        // the list is sorted by first name.
        ArrayList<Getcontactlist> contacts = Myfunctions.getall_allmindbook_contacts(Myfunctions.getSharedpreference(this, "userid", ""));
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        final ContactFragmentAdapter adapter = new ContactFragmentAdapter(this, contacts);
        recyclerview.setAdapter(adapter);
        // Checked only once, on creation, so a search that matches nothing does not show this
        // message.
        if (contacts.isEmpty()) {
            findViewById(R.id.errorMessage).setVisibility(View.VISIBLE);
        }
        ((EditText) findViewById(R.id.edt_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Gets the whole current text on each change, not just the typed characters, so
                // the filter can start again from the full list.
                adapter.filter(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
