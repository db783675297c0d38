/*
 * Lets the user pick reminder recipients from contacts and locally stored groups, then returns the
 * picks to the calling activity. onCreate reads the intent extras and parses the "attatt" extra
 * into ids chosen earlier. It builds contact rows with those ids marked selected, then starts
 * LongOperation, which loads groups off the main thread, appends them and only then creates the
 * list adapter. Taps toggle a row's selected flag and call select() to rebuild the horizontal
 * strip of chosen items. The send icon and back both finish with result code 2, carrying
 * comma-joined ids and names, and a search toolbar filters rows by name or sender id.
 */
package com.cymero.mindbook.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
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
import com.cymero.mindbook.adapter.AddReminderAdapter;
import com.cymero.mindbook.adapter.AddReminderMainPhone;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.custome_view.CustomeProgress;
import com.cymero.mindbook.modelclass.ForwardMessageResponse;
import com.cymero.mindbook.modelclass.GroupChatMemberResponse;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.offline_app_models.offline_models.Group_ContactList;
import com.cymero.mindbook.others.ClickListener;
import com.cymero.mindbook.others.DatabaseHelper;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.RecyclerTouchListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * callGroupGrid is the only MyInterface override here; the activity passes itself to the row
 * adapter as the third constructor argument.
 */
public class CreateEventTODO extends AppCompatActivity implements MyInterface {
    Toolbar toolbar;
    ImageView back;
    RecyclerView horizontalgenericrecyclerview;
    /**
     * Filled by getooflinegroupDetail on the background thread and read in onPostExecute on the UI
     * thread; AsyncTask runs those two in that order.
     */
    ArrayList<GroupChatMemberResponse.chatmemberlist> grouplist = new ArrayList<>();
    /**
     * Master row list whose selected flags are toggled and which every search filters from, so a
     * query always starts from all rows.
     */
    ArrayList<ForwardMessageResponse> arrayList;
    ArrayList<ForwardMessageResponse> arrayListdb;
    /**
     * Holds the same row objects in the same order as arrayList, so an index found here with
     * indexOf is also valid in arrayList.
     */
    ArrayList<ForwardMessageResponse> arrayListssss;
    /**
     * Selected rows shown in the horizontal strip; select() replaces it with a fresh list on each
     * call.
     */
    ArrayList<Item> gridArray = new ArrayList<>();
    AddReminderAdapter customGridAdapter;
    RecyclerView recyclerView;
    AddReminderMainPhone chatFragmentAdapter;
    Menu search_menu;
    MenuItem item_search;
    List<Integer> selectedItemPositions;
    LinearLayout lop;
    String names = "";
    String namess = "";
    ProgressBar progressBar;
    String str_userid;
    String from_userid;
    String image, audio, video_image, video, typefwd;
    boolean hasImage;
    int selectitems = 0;
    String name = "";
    String receiver = "";
    String receivergroup = "";
    String blockedBy = "";
    String blockedusers = "";
    String type = "";
    String imj = "";
    String str_encode = "";
    String to_user_id, chatmembers;
    FloatingActionButton fab;
    ImageView eMessageSendd;
    String touserid = "";
    String selectedvalue = "";
    String touseridnum = "";
    /**
     * Starts with a comma, so group ids are appended after it: two groups r1 and r2 give
     * ",r1,r2,".
     */
    String groupidd = ",";
    List<ForwardMessageResponse> listContacts = new ArrayList<>();
    LinearLayoutManager HorizontalLayout;
    LinearLayout loading, errorMessage;
    TextView eMessage;
    TextView text_too;
    CustomeProgress progressbar;
    Toolbar searchtollbar;
    /**
     * Ids parsed from the "attatt" extra; Arrays.asList gives a fixed-size list, so entries can be
     * read but not added.
     */
    List<String> chatlist;
    DatabaseHelper db;
    String message;
    private SparseBooleanArray selectedItems = new SparseBooleanArray();


    /**
     * Merges the adapter's selected items ahead of all items, and the LinkedHashSet drops repeats
     * while keeping first-seen order. Selected {B} and all {A,B,C} give [B,A,B,C], then [B,A,C],
     * and a strip of [B] if only B is flagged.
     */
    private void select() {
        gridArray = new ArrayList<>();
        ArrayList<ForwardMessageResponse> box = new ArrayList<>();
        box.addAll(chatFragmentAdapter.getSelectedItems());
        box.addAll(chatFragmentAdapter.getAllItems());
        Set<ForwardMessageResponse> unique = new LinkedHashSet<>(box);
        listContacts = new ArrayList<>(unique);
        // The strip area and the send icon are visible only while at least one item is selected.
        if (chatFragmentAdapter.getSelectedItems().size() > 0) {
            chatFragmentAdapter.visibletest(true);
            lop.setVisibility(View.VISIBLE);
            eMessageSendd.setVisibility(View.VISIBLE);
            for (ForwardMessageResponse p : listContacts) {
                if (p.isSelected()) {
                    names = names + p.getName() + ",";
                    Item item = new Item(p.getType(), p.getName(), p.getUserimage(), p.getReceiverid());
                    gridArray.add(item);
                }
            }
        } else {
            chatFragmentAdapter.visibletest(false);
            lop.setVisibility(View.GONE);
            eMessageSendd.setVisibility(View.GONE);
        }
        // A new adapter is set rather than notifying the old one, because gridArray now refers to
        // a fresh list.
        customGridAdapter = new AddReminderAdapter(CreateEventTODO.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inviteactivity);
        db = new DatabaseHelper(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        errorMessage = (LinearLayout) findViewById(R.id.errorMessages);
        setSupportActionBar(toolbar);
        setSearchtollbar();
        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setVisibility(View.GONE);
        text_too = (TextView) findViewById(R.id.text_too);
        text_too.setText("Add Recipients");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.genericrecyclerview);
        loading = (LinearLayout) findViewById(R.id.loading);
        // Created here so LongOperation.onPreExecute can show it before any contacts load.
        progressbar = new CustomeProgress(this, "Loading contacts!");
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The position refers to the shown, possibly filtered, list. indexOf maps the item
                // back to its index in the full lists, so the shown item must be one of the
                // objects in arrayListssss.
                ForwardMessageResponse forwardMessage = chatFragmentAdapter.getShownItems().get(position);
                int positions = arrayListssss.indexOf(forwardMessage);
                arrayList.get(positions).setSelected(!arrayList.get(positions).isSelected());
                chatFragmentAdapter.notifyDataSetChanged();
                // Rebuilds the strip so it matches the toggled flag.
                callGroupGrid();
                if (chatFragmentAdapter.getSelectedItems().size() > 0) {
                    text_too.setText("Send Reminder");
                    fab.setVisibility(View.GONE);
                } else {
                    text_too.setText("Add Reminder");
                    fab.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        eMessageSendd = (ImageView) findViewById(R.id.eMessageSendd);
        eMessageSendd.setImageResource(R.drawable.addtodo);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        back = (ImageView) findViewById(R.id.img);
        horizontalgenericrecyclerview = (RecyclerView) findViewById(R.id.horizontalgenericrecyclerview);
        HorizontalLayout = new LinearLayoutManager(CreateEventTODO.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalgenericrecyclerview.setLayoutManager(HorizontalLayout);
        customGridAdapter = new AddReminderAdapter(CreateEventTODO.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);
        // Absent extras default to an empty string, except image, which stays null when missing.
        final Intent intent = getIntent();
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

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        eMessage = (TextView) findViewById(R.id.eMessage);
        arrayList = new ArrayList<ForwardMessageResponse>();
        arrayListdb = new ArrayList<ForwardMessageResponse>();
        arrayListssss = new ArrayList<ForwardMessageResponse>();
        str_userid = Myfunctions.getSharedpreference(CreateEventTODO.this, "userid", "");
        from_userid = (Myfunctions.getSharedpreference(CreateEventTODO.this, "userid", ""));
        System.out.print("userid" + str_userid);
        lop = (LinearLayout) findViewById(R.id.lop);
        // Example: "'a' ,'b','c'" becomes "'a,b','c'", then "'a,b,c'", then "a,b,c", which splits
        // into [a, b, c]. The spaced separator has to be replaced before the quotes are stripped,
        // or its space would remain in an id.
        if (getIntent().hasExtra("attatt")) {
            if (!getIntent().getStringExtra("attatt").equalsIgnoreCase("")) {
                chatmembers = getIntent().getStringExtra("attatt");
                chatmembers = chatmembers.replace("' ,'", ",");
                chatmembers = chatmembers.replace("','", ",");
                chatmembers = chatmembers.replace("'", "").trim();
                chatlist = Arrays.asList(chatmembers.split(","));
            } else {
                chatlist = new ArrayList<String>();
            }
        } else {
            chatlist = new ArrayList<String>();
        }

        // Each placeholder row carries one chatlist id in the ninth constructor position and is
        // otherwise empty; the list goes to Myfunctions.getallrecepeint.
        ArrayList<ForwardMessageResponse> exculdelist = new ArrayList<>();
        for (int i = 0; i < chatlist.size(); i++) {
            ForwardMessageResponse getter = new ForwardMessageResponse("", "", "", "", "", "", "", "", chatlist.get(i), "", false, "", "");
            exculdelist.add(getter);
        }


        ArrayList<ForwardMessageResponse> forward_conactList = Myfunctions.getallrecepeint(exculdelist);
        // A returned contact starts selected when its sender id equals any chatlist entry; both
        // branches add the same object and differ only in the flag.
        for (int i = 0; i < forward_conactList.size(); i++) {
            boolean value = false;
            for (int j = 0; j < chatlist.size(); j++) {
                if (chatlist.get(j).equals(forward_conactList.get(i).getSenderid())) {
                    value = true;
                }
            }
            if (value) {
                ForwardMessageResponse getter = forward_conactList.get(i);
                getter.setSelected(true);
                arrayList.add(getter);
            } else {
                ForwardMessageResponse getter = forward_conactList.get(i);
                getter.setSelected(false);
                arrayList.add(getter);
            }
        }
        // Copied before the groups are appended; onPostExecute later adds each group to both lists
        // in the same order, which keeps their indices aligned.
        arrayListssss.addAll(arrayList);
        // chatFragmentAdapter stays null until this task's onPostExecute runs; callSearch checks
        // for that case.
        getchatmamberswithdialog();

        eMessageSendd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the same merged, de-duplicated list that select() uses, so the result
                // follows the same order as the strip.
                ArrayList<ForwardMessageResponse> box = new ArrayList<>();
                box.addAll(chatFragmentAdapter.getSelectedItems());
                box.addAll(chatFragmentAdapter.getAllItems());
                Set<ForwardMessageResponse> unique = new LinkedHashSet<>(box);
                listContacts = new ArrayList<>(unique);
                // Only touserid is reset here; selectedvalue, touseridnum and groupidd keep
                // whatever earlier clicks appended.
                touserid = "";
                for (ForwardMessageResponse p : listContacts) {
                    if (p.isSelected()) {
                        name = p.getName();
                        receiver = p.getSenderid();
                        receivergroup = p.getReceiverid();
                        // Only the first selected item with a non-empty value sets these. A later
                        // item sees a non-empty string and is skipped, and a null from the getter
                        // stops all further updates.
                        if (blockedBy != null) {
                            if (blockedBy.equalsIgnoreCase("")) {
                                blockedBy = p.getBlockedby();
                            }
                        }
                        if (blockedusers != null) {
                            if (blockedusers.equalsIgnoreCase("")) {
                                blockedusers = p.getBlockedid();
                            }
                        }
                        imj = p.getUserimage();
                        type = p.getType();
                        to_user_id = p.getSenderid();
                        String separator = ",";
                        // An empty type marks a person contact; group rows are built in
                        // onPostExecute with type "group". For contact u1 "Ann" followed by a
                        // group with receiver id r1 and group id g1 "Team": touserid "u1,",
                        // selectedvalue "u1,g1,", touseridnum "Ann,Team,", groupidd ",r1,".
                        if (p.getType().equalsIgnoreCase("")) {
                            String n = p.getSenderid() + separator;
                            touserid = touserid + n;
                            selectedvalue = selectedvalue + n;
                            String num = (p.getName() + separator);
                            touseridnum = touseridnum + num;
                        } else {
                            String num = (p.getName() + separator);
                            touseridnum = touseridnum + num;
                            String groupsidd = p.getReceiverid() + separator;
                            String selectedvalueid = p.getGroupid() + separator;
                            selectedvalue = selectedvalue + selectedvalueid;
                            groupidd = groupidd + groupsidd;
                        }
                        namess = Myfunctions.getSharedpreference(CreateEventTODO.this, "firstname", "") + "  " + (Myfunctions.getSharedpreference(CreateEventTODO.this, "lastname", ""));
                    }
                }
                // Drops one trailing comma, so "u1," becomes "u1"; a string of length one is left
                // as it is.
                if (touserid.length() > 1) {
                    if (touserid.substring(touserid.length() - 1).equalsIgnoreCase(",")) {
                        touserid = touserid.substring(0, touserid.length() - 1);
                    }
                }
                if (selectedvalue.length() > 1) {
                    if (selectedvalue.substring(selectedvalue.length() - 1).equalsIgnoreCase(",")) {
                        selectedvalue = selectedvalue.substring(0, selectedvalue.length() - 1);
                    }
                }
                // touseridnum and groupidd are sent with their trailing comma intact.
                loading.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.putExtra("name", touseridnum);
                intent.putExtra("att", touserid);
                intent.putExtra("value", selectedvalue);
                intent.putExtra("group", groupidd);
                // The caller receives result code 2 with the extras "name", "att", "value" and
                // "group".
                setResult(2, intent);
                finish();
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
     * While the search toolbar is visible, back only closes it. Otherwise the activity finishes
     * with the same extras and an empty "group"; if send never ran, the id and name strings are
     * still empty.
     */
    @Override
    public void onBackPressed() {
        if (searchtollbar.getVisibility() == View.VISIBLE) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                circleReveal(R.id.searchtoolbar, 1, true, false);
            } else {
                searchtollbar.setVisibility(View.GONE);
            }
        } else {
            Intent intent = new Intent();
            intent.putExtra("name", touseridnum);
            intent.putExtra("att", touserid);
            intent.putExtra("group", "");
            intent.putExtra("value", selectedvalue);
            setResult(2, intent);
            finish();
        }
    }


    /**
     * Starts the background load that ends by creating the row adapter; called once from onCreate.
     */
    public void getchatmamberswithdialog() {
        new LongOperation().execute();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        return true;
    }


    /**
     * Opens the search toolbar with a reveal from the rightmost action slot on Lollipop and later,
     * then expands the search item so its field opens.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_search:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    circleReveal(R.id.searchtoolbar, 1, true, true);
                } else {
                    searchtollbar.setVisibility(View.VISIBLE);
                }
                item_search.expandActionView();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Returns quietly if the layout has no search toolbar. Both the navigation icon and collapsing
     * the search item hide the toolbar again.
     */
    public void setSearchtollbar() {
        searchtollbar = (Toolbar) findViewById(R.id.searchtoolbar);
        if (searchtollbar != null) {
            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu = searchtollbar.getMenu();
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }

                }
            });
            item_search = search_menu.findItem(R.id.action_filter_search);
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(R.id.searchtoolbar, 1, true, false);
                    } else {
                        searchtollbar.setVisibility(View.GONE);
                    }
                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }
            });
            initSearchView();

        }

    }


    /**
     * The same view id is read as an EditText for hint and colours and as an AutoCompleteTextView
     * for the cursor drawable.
     */
    public void initSearchView() {
        final SearchView searchView =
                (SearchView) search_menu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);
        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close);

        // Set hint and the text colors
        EditText txtSearch = (EditText) searchView.findViewById(R.id.search_src_text);
        txtSearch.setHint("Search..");
        txtSearch.setHintTextColor(Color.DKGRAY);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));
        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);

        // Sets TextView's private cursor field by reflection. Any failure is caught and printed,
        // so search still works with the default cursor.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); // Sets a custom cursor drawable on the search field
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Rows are filtered on every keystroke as well as on submit; submit also takes focus away
        // from the field.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                callSearch(query);
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }

            // Always filters the full arrayList. An empty query keeps every row, because any
            // string contains "".
            public void callSearch(String query) {
                if (query != null && chatFragmentAdapter != null) {
                    final List<ForwardMessageResponse> filteredModelList = filter(arrayList, query);
                    chatFragmentAdapter.setFilter(filteredModelList);
                }
            }
        });
    }

    /**
     * Case-insensitive substring match on name or sender id, using the default locale: query "An"
     * becomes "an" and matches "Ann" and "Joan". Input order is kept in the result.
     */
    private List<ForwardMessageResponse> filter(List<ForwardMessageResponse> models, String query) {
        final String s = query.toLowerCase();
        final List<ForwardMessageResponse> filteredModelList = new ArrayList<>();
        for (ForwardMessageResponse model : models) {

            final String text = model.getName().toLowerCase();
            final String texts = model.getSenderid().toLowerCase();

            if (text.contains(s) || texts.contains(s)) {
                filteredModelList.add(model);

            }
        }
        return filteredModelList;
    }


    /**
     * Computes a circular reveal centred on an action-button slot counted from the right edge of
     * the view.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID, int posFromRight, boolean containsOverflow, boolean isShow) {
        final View myView = findViewById(viewID);

        int width = myView.getWidth();

        // With posFromRight 1 the centre moves left by half a minimum button width, which is the
        // middle of the rightmost slot. For example, width 1080, button 96 and overflow 72 give
        // 1080 - 48 - 72 = 960.
        if (posFromRight > 0)
            width -= (posFromRight * getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)) - (getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) / 2);
        if (containsOverflow)
            width -= getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);

        int cx = width;
        int cy = myView.getHeight() / 2;

        Animator anim;
        // The radius grows from 0 to the reduced width when showing and shrinks from that width to
        // 0 when hiding.
        if (isShow)
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
        else
            anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

        anim.setDuration(220);

        // make the view invisible when the animation is done
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The view ends INVISIBLE, not GONE, which still differs from VISIBLE, so the
                // check in onBackPressed sees the toolbar as closed.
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
     * Delegates to select() so the strip is rebuilt wherever this callback is triggered.
     */
    @Override
    public void callGroupGrid() {
        select();

    }

    /**
     * doInBackground only reads stored groups into grouplist; every view and list change happens
     * in onPostExecute on the UI thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {

            getooflinegroupDetail(grouplist);
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog shown in onPreExecute is dismissed before the rows are built.
            progressbar.dismiss();
            for (int i = 0; i < grouplist.size(); i++) {
                boolean val = false;
                GroupChatMemberResponse.chatmemberlist contacts = grouplist.get(i);
                for (int j = 0; j < chatlist.size(); j++) {
                    // A group starts selected when a chatlist entry is its group id.
                    if (chatlist.get(j).equals(grouplist.get(i).getGroup_id())) {
                        val = true;
                    }
                }
                // The two constructor calls differ only in the selected flag; the group id is
                // passed in both the ninth and twelfth positions.
                ForwardMessageResponse getter = null;
                if (!val) {
                    getter = new ForwardMessageResponse("", "", contacts.getGroup_name(), contacts.getUnread(), contacts.getIsuseronline(), contacts.getGroup_image(), contacts.getMessage(), contacts.getCreated_at(), contacts.getGroup_id(), contacts.getChat_members(), false, contacts.getGroup_id(), "group");
                } else {
                    getter = new ForwardMessageResponse("", "", contacts.getGroup_name(), contacts.getUnread(), contacts.getIsuseronline(), contacts.getGroup_image(), contacts.getMessage(), contacts.getCreated_at(), contacts.getGroup_id(), contacts.getChat_members(), true, contacts.getGroup_id(), "group");

                }
                // Each group is added to both lists in the same order, which keeps the indexOf
                // mapping in the tap handler valid.
                arrayList.add(getter);
                arrayListssss.add(getter);
            }
            // The row adapter is first created here, over the full arrayList, so contacts and
            // groups appear together.
            chatFragmentAdapter = new AddReminderMainPhone(CreateEventTODO.this, arrayList, CreateEventTODO.this);
            recyclerView.setAdapter(chatFragmentAdapter);
            chatFragmentAdapter.notifyDataSetChanged();
            // Builds the strip from rows that started selected through chatlist.
            callGroupGrid();
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, which keeps the user from interacting until the rows
            // exist.
            progressbar.show();
            progressbar.setCancelable(false);
        }
    }

    /**
     * Clears the given list and refills it from every stored Group_ContactList record; the group
     * name comes from the firstname field and the online flag is always "0".
     */
    public void getooflinegroupDetail(ArrayList<GroupChatMemberResponse.chatmemberlist> arrayListss) {

        try {
            arrayListss.clear();
            List<Group_ContactList> data = Group_ContactList.listAll(Group_ContactList.class);
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    GroupChatMemberResponse.chatmemberlist gethome = (new GroupChatMemberResponse()).new chatmemberlist();
                    gethome.setGroup_name(data.get(i).getFirstname());
                    gethome.setGroup_image(data.get(i).getImage());
                    gethome.setChat_members(data.get(i).getChatmembers());
                    gethome.setGroup_id(data.get(i).getGroup_id());
                    gethome.setAdmin(data.get(i).getAdmin());
                    gethome.setCreated_by(data.get(i).getCreatedby());
                    gethome.setCreated_at(data.get(i).getCreated_at());
                    gethome.setIsuseronline("0");
                    arrayListss.add(gethome);
                }
            }
        } catch (Exception f) {
            f.printStackTrace();
        }
    }
}
