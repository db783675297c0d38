/*
 * Shows a searchable list of contacts from which the user picks members for a new group, then
 * passes the picks to GroupCreatedActivity. onCreate loads the contacts into two lists that hold
 * the same items in the same order. One list backs the InviteAdapterPhone list; the other maps a
 * tapped, possibly filtered, row back to its index. Each tap flips that contact's selected flag,
 * and callGroupGrid then has select() rebuild the horizontal strip of chosen members and show or
 * hide the send button. The search toolbar filters the list by name or sender id, and the send
 * button joins the selected names, ids and images into comma-separated extras for the next screen.
 */
package com.cymero.mindbook.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.GridInviteListAdapter;
import com.cymero.mindbook.adapter.InviteAdapterPhone;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.RecyclerTouchListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements MyInterface so the contact adapter, which is handed this activity, can call
 * callGroupGrid().
 */
public class GroupReminderSetters extends AppCompatActivity implements MyInterface {

    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static GroupReminderSetters fa;
    /**
     * firstname, userId and imagegroup are filled in step, one entry per selected contact, when
     * the send button is tapped, and are sent as list extras. isonline is sent and cleared
     * together with them.
     */
    public ArrayList<String> firstname = new ArrayList<>();
    public ArrayList<String> isonline = new ArrayList<>();
    public ArrayList<String> userId = new ArrayList<>();
    public ArrayList<String> imagegroup = new ArrayList<>();
    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<>();
    ArrayList<Item> gridArray = new ArrayList<Item>();
    List<Integer> selectedItemPositions;
    GridInviteListAdapter customGridAdapter;
    Toolbar searchtollbar;
    MenuItem item_search;
    Menu search_menu;
    /**
     * Backs the contact adapter and carries each contact's selected flag; search filters are
     * computed from this list.
     */
    ArrayList<ForwardMessageResponse> arrayList;
    /**
     * Holds the same contacts in the same order as arrayList and is only filled in onCreate, so
     * indexOf on it gives the matching index in arrayList.
     */
    ArrayList<ForwardMessageResponse> arrayListssss;
    TextView eMessage;
    InviteAdapterPhone chatFragmentAdapter;
    DatabaseHelper db;
    ImageView back, sync;
    LinearLayout errorMessages;
    /**
     * Comma-joined names of the selected contacts; select() appends to it and the send button
     * rebuilds it from empty.
     */
    String name = "";
    String names = "";
    String namess = "";
    String receiver = "";
    RecyclerView recyclerView;
    String from_userid;
    ImageView eMessageSendd;
    String receivergroup = "";
    String blockedBy = "";
    String blockedusers = "";
    String type = "";
    String image = "";
    String audio = "";
    String video = "";
    String typefwd = "";
    String imj = "";
    String str_encode = "";
    String message = "";
    String to_user_id;
    Toolbar toolbar;
    TextView text_too;
    String video_image = "";
    LinearLayout lop;
    List<ForwardMessageResponse> listContacts = new ArrayList<>();
    RecyclerView horizontalgenericrecyclerview;
    LinearLayoutManager HorizontalLayout;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    String str_userid;
    LinearLayout loading;
    ImageView contacts;
    ProgressBar progressBar;
    /**
     * Comma-joined sender ids of the selected contacts, rebuilt on each send tap with the final
     * comma removed.
     */
    String touserid = "";
    private static ProgressDialog pd;

    @Override
    public void onBackPressed() {
        // A visible search toolbar is closed first, so back only leaves the screen once search is
        // dismissed.
        if (searchtollbar.getVisibility() == View.VISIBLE) {
            // The circular reveal needs API 21; older devices simply hide the toolbar.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(R.id.searchtoolbar, 1, true, false);
            } else
                searchtollbar.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.


        switch (item.getItemId()) {
            // Reveals the search toolbar and expands its search item so the SearchView opens at
            // once; returning true marks the click as handled.
            case R.id.action_search:
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, true, true);
                } else
                    searchtollbar.setVisibility(View.VISIBLE);
                item_search.expandActionView();

                return true;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);

    }

    /**
     * Animates viewID open or closed as a circle centred on one action button of its row. The
     * centre x starts at the view width and moves left by posFromRight button widths less half a
     * button, then by the overflow width when containsOverflow is true; that same value is the
     * full radius. With, say, a 1080 px view, 48 px buttons and a 36 px overflow, posFromRight 1
     * gives 1080 - (48 - 24) - 36 = 1020, so the circle grows from 0 to 1020 around (1020,
     * height/2).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, final boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

        // The same 220 ms duration is used for both showing and hiding.
        anim.setDuration(220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only hiding needs work at the end: the view stays on screen while the circle
                // shrinks and becomes INVISIBLE once it finishes.
                if (!isShow) {
                    super.onAnimationEnd(animation);
                    myView.setVisibility(View.INVISIBLE);
                }
            }
        });

        // make the view visible and start the animation
        if (isShow)
            myView.setVisibility(View.VISIBLE);

        // start the animation
        anim.start();


    }

    /**
     * Inflates the search menu into the search toolbar and wires every way of closing it; nothing
     * is set up if the layout has no searchtoolbar view.
     */
    public void setSearchtollbar() {
        searchtollbar = (Toolbar) findViewById(R.id.searchtoolbar);

        if (searchtollbar != null) {
            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu = searchtollbar.getMenu();

            // The toolbar's navigation icon closes the search bar the same way back does.
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else
                        searchtollbar.setVisibility(View.GONE);
                }
            });

            // Kept in item_search so onOptionsItemSelected can expand it later.
            item_search = search_menu.findItem(R.id.action_filter_search);

            // Expanding is allowed without extra work, while collapsing the search field also
            // hides the toolbar, so closing the field closes the whole bar.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {

                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {

                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else
                        searchtollbar.setVisibility(View.GONE);

                    return true;
                }
            });
            // Runs only after search_menu is set, because initSearchView reads its item.
            initSearchView();
        }
    }

    public void initSearchView() {
        final SearchView searchView =
                (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();

        // Enable/Disable Submit button in the keyboard

        searchView.setSubmitButtonEnabled(false);

        // Change search close button image

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);


        //set hint and the text colors

        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setHint("Search..");
        txtSearch.setHintTextColor(Color.DKGRAY);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));

        /**
         *  Cursor styling
         */



        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets TextView's private cursor drawable field by reflection to give the search field the
        // search_cursor drawable. If the field is missing or cannot be accessed, the exception is
        // printed and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); //This sets the cursor drawable to search_cursor
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Set listeners for SearchView
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Submitting filters once more and clears focus, while every text change filters
                // live through onQueryTextChange.
                callSearch(query);
                searchView.clearFocus();

                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            // Filtering reads the full arrayList rather than the previous result, so deleting
            // characters widens the list again; setFilter hands the matches to the adapter.
            public void callSearch(String query) {

                //Do searching
                if (query != null && chatFragmentAdapter != null) {
                    List<ForwardMessageResponse> filteredModelList = filter(arrayList, query);
                    chatFragmentAdapter.setFilter(filteredModelList);
                }

            }

        });
    }


    /**
     * Case-insensitive substring match on the name, then on the sender id; the else-if adds each
     * contact at most once. An empty query matches every contact, because every string contains
     * "". Example: query "AN" matches a contact named "Anita" and also any contact whose sender id
     * contains "an".
     */
    private List<ForwardMessageResponse> filter(List<ForwardMessageResponse> models, String query) {
        query = query.toLowerCase();

        final List<ForwardMessageResponse> filteredModelList = new ArrayList<>();
        for (ForwardMessageResponse model : models) {

            final String text = model.getName().toLowerCase();
            final String texts = model.getSenderid().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);

            } else if (texts.contains(query)) {
                filteredModelList.add(model);

            }


        }
        return filteredModelList;
    }


    /**
     * Rebuilds the strip of selected members. Selected items go into the set first, then all
     * items; the LinkedHashSet drops repeats (as judged by the items' equals/hashCode) while
     * keeping that order, so selected contacts lead listContacts.
     */
    private void select() {

        gridArray = new ArrayList<>();
        ArrayList<ForwardMessageResponse> heroes = new ArrayList<ForwardMessageResponse>();
        heroes.addAll(chatFragmentAdapter.getSelectedItems());
        heroes.addAll(chatFragmentAdapter.getAllItems());
        Set<ForwardMessageResponse> hs = new LinkedHashSet<>();
        hs.addAll(heroes);
        listContacts = new ArrayList<>(hs);

        // With at least one selection, the adapter is told through visibletest(true) and the strip
        // container lop and the send button appear; with none, all of them are hidden.
        if (chatFragmentAdapter.getSelectedItems().size() > 0) {
            chatFragmentAdapter.visibletest(true);
            lop.setVisibility(View.VISIBLE);
            eMessageSendd.setVisibility(View.VISIBLE);

            for (ForwardMessageResponse p : listContacts) {
                if (p.isSelected()) {

                    names += p.getName() + ",";
                    // Each selected contact becomes one strip Item made of its name, image and
                    // receiver id.
                    Item item = new Item(p.getName(), p.getUserimage(), p.getReceiverid());
                    gridArray.add(item);
                }
            }

        } else {
            chatFragmentAdapter.visibletest(false);
            lop.setVisibility(View.GONE);
            eMessageSendd.setVisibility(View.GONE);
        }
        // A new adapter is set on each call instead of updating the old one, so the strip shows
        // exactly the gridArray just built.
        customGridAdapter = new GridInviteListAdapter(GroupReminderSetters.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviteactivity);
        // Publishes this instance through the static fa field.
        fa = this;
        db = new DatabaseHelper(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        errorMessages = (LinearLayout) findViewById(R.id.errorMessages);
        setSupportActionBar(toolbar);
        // Sets up the search toolbar during onCreate, so item_search exists before the search
        // action can be tapped.
        setSearchtollbar();
        text_too = (TextView) findViewById(R.id.text_too);
        text_too.setText("New Group");
        // Non-cancelable progress dialog with a loading message, kept in the static pd field.
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading Contacts");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.genericrecyclerview);
        loading = (LinearLayout) findViewById(R.id.loading);
        loading.setVisibility(View.GONE);
        // Row taps toggle selection; long presses do nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this,
                recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                // position is a row in the adapter's shown, possibly filtered, list. indexOf on
                // arrayListssss turns it into the index of the same contact in arrayList. Example:
                // if a search leaves only the fifth contact on screen, a tap at position 0
                // resolves to index 4.
                ForwardMessageResponse m = chatFragmentAdapter.getShownItems().get(position);
                int positionss = arrayListssss.indexOf(m);
                // The flag lives on the contact object that both lists share, so the adapter sees
                // the change; callGroupGrid then refreshes the strip and the send button.
                arrayList.get(positionss).setSelected(!arrayList.get(positionss).isSelected());
                chatFragmentAdapter.notifyDataSetChanged();
                callGroupGrid();
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));


        eMessageSendd = (ImageView) findViewById(R.id.eMessageSendd);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        back = (ImageView) findViewById(R.id.img);
        sync = (ImageView) findViewById(R.id.sync);
        sync.setVisibility(View.VISIBLE);
        sync.setVisibility(View.GONE);


        sync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        contacts = (ImageView) findViewById(R.id.contacts);
        contacts.setImageResource(R.drawable.emptycontacts);

        horizontalgenericrecyclerview = (RecyclerView) findViewById(R.id.horizontalgenericrecyclerview);
        // Horizontal layout for the strip of chosen members; its adapter starts on the empty
        // gridArray.
        HorizontalLayout = new LinearLayoutManager(GroupReminderSetters.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalgenericrecyclerview.setLayoutManager(HorizontalLayout);
        customGridAdapter = new GridInviteListAdapter(GroupReminderSetters.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);


        Intent intent = getIntent();
        // image has no fallback and stays null when the extra is absent; the audio, video_image,
        // video, type and message extras fall back to "".
        image = intent.getStringExtra("image");

        if (intent.getStringExtra("audio") != null) {
            audio = intent.getStringExtra("audio");
        } else {
            audio = "";
        }

        if (intent.getStringExtra("video_image") != null) {
            video_image = intent.getStringExtra("video_image");
        } else {
            video_image = "";
        }

        if (intent.getStringExtra("video") != null) {
            video = intent.getStringExtra("video");
        } else {
            video = "";
        }

        if (intent.getStringExtra("type") != null) {
            typefwd = intent.getStringExtra("type");
        } else {
            typefwd = "";
        }

        if (intent.getStringExtra("message") != null) {
            message = intent.getStringExtra("message");
        } else {
            message = "";
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        eMessage = (TextView) findViewById(R.id.eMessage);
        arrayList = new ArrayList<>();
        arrayListssss = new ArrayList<>();
        // Both ids come from the same "userid" preference and default to "" when it is unset.
        str_userid = Myfunctions.getSharedpreference(this, "userid", "");
        from_userid = Myfunctions.getSharedpreference(this, "userid", "");

        System.out.print("userid" + str_userid);

        lop = (LinearLayout) findViewById(R.id.lop);

        // Called while arrayList is still empty. Its result fills both lists only when it is
        // non-empty; otherwise the empty-state view replaces the list.
        List<ForwardMessageResponse> getcontactlists = Myfunctions.getallrecepeint(arrayList);

        if (getcontactlists.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            errorMessages.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            errorMessages.setVisibility(View.GONE);
            arrayList.addAll(getcontactlists);
            arrayListssss.addAll(getcontactlists);
        }

        // The adapter gets this activity as its MyInterface, which gives it its own path to
        // callGroupGrid.
        chatFragmentAdapter = new InviteAdapterPhone(this, arrayList, this);
        recyclerView.setAdapter(chatFragmentAdapter);
        chatFragmentAdapter.notifyDataSetChanged();
        // Collects the selected contacts and opens GroupCreatedActivity with them.
        eMessageSendd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same selected-first, de-duplicated ordering as select().
                ArrayList<ForwardMessageResponse> heroes = new ArrayList<ForwardMessageResponse>();
                heroes.addAll(chatFragmentAdapter.getSelectedItems());
                heroes.addAll(chatFragmentAdapter.getAllItems());
                Set<ForwardMessageResponse> hs = new LinkedHashSet<>();
                hs.addAll(heroes);
                listContacts = new ArrayList<>(hs);

                // Starts empty on each tap so ids and names from a previous tap or from select()
                // are not carried over.
                touserid = "";
                names = "";
                for (ForwardMessageResponse p : listContacts) {
                    if (p.isSelected()) {

                        // After the loop, name, receivergroup, type and to_user_id hold the values
                        // of the last selected contact.
                        name = p.getName();
                        receivergroup = p.getReceiverid();
                        // blockedBy and blockedusers keep the first non-empty value seen; once
                        // either holds anything other than "", it is no longer replaced.
                        if (blockedBy != null && blockedBy.equalsIgnoreCase("")) {
                            blockedBy = p.getBlockedby();
                        }
                        if (blockedusers != null && blockedusers.equalsIgnoreCase("")) {
                            blockedusers = p.getBlockedid();
                        }
                        type = p.getType();
                        to_user_id = p.getSenderid();


                        if (p.isSelected()) {
                            // Appends to the joined strings and the parallel lists in the same
                            // order, so index i of firstname, userId and imagegroup describes one
                            // contact.
                            names += p.getName() + ",";
                            receiver += p.getSenderid() + ",";
                            imj += p.getUserimage() + ",";
                            firstname.add(p.getName());
                            userId.add(p.getSenderid());
                            imagegroup.add(p.getUserimage());
                        }

                        String toids = p.getSenderid() + ",";
                        touserid += toids;
                        // The current user's first and last name from preferences, separated by
                        // two spaces.
                        namess = Myfunctions.getSharedpreference(GroupReminderSetters.this, "firstname", "") + "  " +
                                Myfunctions.getSharedpreference(GroupReminderSetters.this, "lastname", "");


                    }
                }

                // Runs only when something was selected: it trims each joined string's trailing
                // comma and starts GroupCreatedActivity. Example: selecting Ann (id 7) and then Bo
                // (id 9) sends name "Ann,Bo" and id "7,9".
                if (!names.equalsIgnoreCase("")) {

                    names = names.substring(0, names.length() - 1);
                    receiver = receiver.substring(0, receiver.length() - 1);

                    imj = imj.substring(0, imj.length() - 1);
                    Intent calSender = new Intent(GroupReminderSetters.this, GroupCreatedActivity.class);
                    calSender.putExtra("name", names + "");
                    calSender.putExtra("id", receiver + "");
                    calSender.putExtra("image", imj + "");
                    calSender.putExtra("getDisplayname", firstname);
                    calSender.putExtra("getIsonline", isonline);
                    calSender.putExtra("getReceiverid", userId);
                    calSender.putExtra("getimage", imagegroup);
                    startActivity(calSender);

                    names = "";
                    receiver = "";
                    imj = "";
                    firstname.clear();
                    isonline.clear();
                    userId.clear();
                    imagegroup.clear();

                }
                // The reset runs whether or not a screen was started, so the next tap starts from
                // empty strings and lists.
                names = "";
                receiver = "";
                imj = "";
                firstname.clear();
                isonline.clear();
                userId.clear();
                imagegroup.clear();


                // Drops touserid's final comma when one is present.
                String lastChars = touserid.substring(touserid.length() - 1);
                if (lastChars.equalsIgnoreCase(",")) {
                    touserid = touserid.substring(0, touserid.length() - 1);
                }

                loading.setVisibility(View.GONE);

            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * MyInterface callback; row taps and the adapter both use it to rebuild the strip through
     * select().
     */
    @Override
    public void callGroupGrid() {
        select();
    }
}
