/*
 * Builds an invite screen where the user picks recipients and sends them one SMS invite. onCreate
 * loads every recipient from Myfunctions.getallrecepeint into two lists and a vertical
 * InviteAdapterPhone. Tapping a row flips that entry's selected flag and calls callGroupGrid,
 * which rebuilds a horizontal strip of the picked entries and shows or hides the send button. The
 * search toolbar filters arrayList by name or sender id and passes the result to the adapter's
 * setFilter, so a shown position can differ from the list index. The send button joins the picked
 * entries' mobile numbers and opens an smsto intent carrying invite text built from the stored
 * first and last name.
 */
package com.cymero.mindbook.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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
import android.telephony.SmsManager;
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
import android.widget.Toast;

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
 * Lists recipients, lets the user toggle them, shows the picked ones in a horizontal strip and
 * hands their mobile numbers to the SMS app as one invite. arrayList and arrayListssss start with
 * the same entries in the same order.
 */
public class InviteActivity extends AppCompatActivity  implements MyInterface {

    RecyclerView recyclerView;
    InviteAdapterPhone chatFragmentAdapter;
    LinearLayoutManager HorizontalLayout;
    ProgressBar progressBar;
    /**
     * Backing list for the vertical adapter. Selection flags are toggled on its entries, and
     * search always filters this full list.
     */
    ArrayList<ForwardMessageResponse> arrayList;
    /**
     * Used to turn an entry from the adapter's shown list back into an index with indexOf, which
     * is then applied to arrayList.
     */
    ArrayList<ForwardMessageResponse> arrayListssss;
    boolean hasImage;
    String image, audio, video_image, video,message;
    String typefwd;
    DatabaseHelper db;
    ArrayList<ForwardMessageResponse> allreciepeint;
    TextView eMessage;
    ImageView eMessageSendd, sync, back;
    /**
     * Created in onCreate as a non-cancelable dialog with a loading message.
     */
    private static ProgressDialog pd;
    /**
     * Items for the horizontal strip of picked recipients. select replaces this list and builds a
     * new adapter over it each time.
     */
    ArrayList<Item> gridArray = new ArrayList<Item>();
    GridInviteListAdapter customGridAdapter;
    RecyclerView horizontalgenericrecyclerview;
    String str_userid, from_userid;
    /**
     * names gets each picked name plus a comma appended on every select call. namess holds the
     * inviter's full name for the SMS text.
     */
    String names= "", namess = "";
    ArrayList<OrderDetails.Order> readContactsorder = new ArrayList<OrderDetails.Order>();
    /**
     * Starts at 0. The send loop branches on it, and the chat-opening branches set it back to 0.
     */
    int selectitems = 0;
    /**
     * Filled from the picked entries in the send loop, so most of them end up holding the last
     * picked entry's values. blockedBy and blockedusers are assigned only while they still equal
     * the empty string, so they keep the first non-empty value seen. A null value stops any later
     * update.
     */
    String name= "", receiver= "", receivergroup= "", blockedBy= "", blockedusers= "", type= "", imj= "", str_encode= "";
    /**
     * Built by appending each picked entry's number followed by a separator.
     */
    String mobilenumbers= "";
    Toolbar toolbar;
    Menu search_menu;
    Toolbar searchtollbar;
    MenuItem item_search;
    String to_user_id;
    LinearLayout lop;
    /**
     * Union of the adapter's selected items and all its items with duplicates removed. It is
     * rebuilt in select and on each send press.
     */
    List<ForwardMessageResponse> listContacts = new ArrayList<ForwardMessageResponse>();


    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    List<Integer> selectedItemPositions;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.inviteactivity);
        db =new DatabaseHelper(getApplicationContext());
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Wires the search toolbar before chatFragmentAdapter exists, which is why callSearch
        // checks the adapter for null.
        this.setSearchtollbar();
        pd = new ProgressDialog(this);
        pd.setCancelable(false);
        pd.setMessage("Loading Contacts");
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        recyclerView = (RecyclerView) findViewById(R.id.genericrecyclerview);
        sync=(ImageView)findViewById(R.id.sync);
        sync.setVisibility(View.GONE);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // position indexes the adapter's currently shown list, which may be filtered, so
                // the entry is mapped back to its index in arrayList. Example: if the filter shows
                // only the third entry, position 0 gives that entry, and indexOf returns 2.
                ForwardMessageResponse forwardMessageResponse = chatFragmentAdapter.getShownItems().get(position);
                int positions = arrayListssss.indexOf(forwardMessageResponse);
                arrayList.get(positions).setSelected(!arrayList.get(positions).isSelected());
                // Redraws the checkmarks, then rebuilds the picked strip and the send button
                // visibility from the new flags.
                chatFragmentAdapter.notifyDataSetChanged();
                callGroupGrid();



            }

            @Override
            public void onLongClick(View view, int position) {
                if (arrayList.get(position).getBlockedid().contains(Myfunctions.getSharedpreference(InviteActivity.this, "userid",""))) {
                }
            }
        }));
        eMessageSendd=(ImageView) findViewById(R.id.eMessageSendd);
        progressBar=(ProgressBar)findViewById(R.id.progressBar);
        back=(ImageView)findViewById(R.id.img);
        horizontalgenericrecyclerview = (RecyclerView) findViewById(R.id.horizontalgenericrecyclerview);
        HorizontalLayout = new LinearLayoutManager(InviteActivity.this, LinearLayoutManager.HORIZONTAL, false);
        horizontalgenericrecyclerview.setLayoutManager(HorizontalLayout);
        customGridAdapter = new GridInviteListAdapter(InviteActivity.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);
        // Each missing extra becomes an empty string, except image, which keeps whatever
        // getStringExtra returns.
        Intent intent = getIntent();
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
            typefwd ="";
        }

        if (intent.getStringExtra("message") != null) {
            message = intent.getStringExtra("message");
        } else {
            message ="";
        }
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        eMessage = (TextView) findViewById(R.id.eMessage);
        arrayList = new ArrayList<ForwardMessageResponse>();
        arrayListssss = new ArrayList<ForwardMessageResponse>();
        str_userid = Myfunctions.getSharedpreference(InviteActivity.this, "userid", "");
        from_userid = Myfunctions.getSharedpreference(InviteActivity.this, "userid", "");
        System.out.print("userid" + str_userid);
        lop=(LinearLayout) findViewById(R.id.lop);


            // Both lists are filled from the same fetched collection. The adapter is built over
            // arrayList, with this activity passed as its MyInterface callback.
            allreciepeint = Myfunctions.getallrecepeint(new ArrayList<ForwardMessageResponse>());
            arrayList.addAll(allreciepeint);
            arrayListssss.addAll(allreciepeint);
            chatFragmentAdapter = new InviteAdapterPhone(InviteActivity.this, arrayList, InviteActivity.this);

        recyclerView.setAdapter(chatFragmentAdapter);
        chatFragmentAdapter.notifyDataSetChanged();
        eMessageSendd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Selected items come first, then all items. LinkedHashSet drops repeats by the
                // entries' equals and hashCode and keeps first-seen order, so each entry is
                // visited once.
                ArrayList<ForwardMessageResponse> box = new ArrayList<ForwardMessageResponse>(chatFragmentAdapter.getSelectedItems());
                box.addAll(chatFragmentAdapter.getAllItems());
                Set<ForwardMessageResponse> unique = new LinkedHashSet<>(box);
                listContacts = new ArrayList<ForwardMessageResponse>(unique);

                for (ForwardMessageResponse p : listContacts) {
                    // Only entries whose selected flag is set add a number and update the chat
                    // fields.
                    if (p.isSelected()) {

                        name = p.getName();
                        receiver = p.getSenderid();
                        receivergroup = p.getReceiverid();

                        if (blockedBy != null && blockedBy.equalsIgnoreCase("")) {

                            blockedBy = p.getBlockedby();
                        }
                        if (blockedusers != null && blockedusers.equalsIgnoreCase("")) {

                            blockedusers = p.getBlockedid();
                        }

                        imj = p.getUserimage();
                        type = p.getType();
                        to_user_id = p.getSenderid();
                        // Numbers are joined with "; " by default and with ", " on devices whose
                        // manufacturer is Samsung. Example: picked numbers A and B give "A; B; ",
                        // trailing separator included.
                        String separator= "; ";
                        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")){
                             separator = ", ";
                        }

                        // Looks up the user record by the entry's sender id to get its mobile
                        // number.
                        mobilenumbers = mobilenumbers + Myfunctions.getsingle_user_by_id(p.getSenderid()).getMobilenumber() + separator;


                        // The inviter's name is the stored first name and last name joined by two
                        // spaces.
                        namess = Myfunctions.getSharedpreference(InviteActivity.this,"firstname", "") + "  " +  Myfunctions.getSharedpreference(InviteActivity.this,"lastname", "");
                    }

                    if (selectitems == 0) {
                            onBackPressed();
                    }
                    // Finishes the activity held in UserChat.fa, then opens a new UserChat for the
                    // fields gathered so far and finishes this screen.
                    if (selectitems == 1) {

                        UserChat.fa.finish();

                        // Group chats also pass the member list taken from getReceiverid and set
                        // from to "group". One-to-one chats set from to the empty string.
                        if (type.equalsIgnoreCase("group")) {
                            {
                                final Intent intent = new Intent(InviteActivity.this, UserChat.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("to_user_id", receiver);
                                intent.putExtra("image", imj);
                                intent.putExtra("from", "group");
                                intent.putExtra("chatmembers", receivergroup);
                                intent.putExtra("to_user_name", name);
                                intent.putExtra("blockedUser", blockedusers);
                                intent.putExtra("blockedby", blockedBy);
                                startActivityForResult(intent, 1);
                                finish();
                                selectitems = 0;
                            }
                        } else {

                            {
                                final Intent intent = new Intent(InviteActivity.this, UserChat.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("to_user_id", receiver);
                                intent.putExtra("to_user_name", name);
                                intent.putExtra("image", imj);
                                intent.putExtra("from", "");
                                intent.putExtra("blockedUser", blockedusers);
                                intent.putExtra("blockedby", blockedBy);
                                startActivityForResult(intent, 1);
                                finish();
                                selectitems = 0;


                            }


                        }
                    }
                }
                // The contacts' mobile numbers are the SMS recipients.
                sms(mobilenumbers, namess + "  invited you to join mind-book. To join, click on the link join/mind-book.in");
            }
        });
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_home, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            // On Lollipop and later the search toolbar appears through a circular reveal, and on
            // older versions it is simply made visible. Expanding item_search then opens the
            // search field.
            case R.id.action_search:

                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                    this.circleReveal(R.id.searchtoolbar,1,true,true);
                }else{
                    searchtollbar.setVisibility(View.VISIBLE);
                }

                item_search.expandActionView();

                break;

            default:
                // Every other item falls through to the default handling, which returns its own
                // result.
                handled=super.onOptionsItemSelected(item);
                break;
        }


        return handled;

    }

    public void setSearchtollbar()
    {
        searchtollbar=(Toolbar)findViewById(R.id.searchtoolbar);
        // If the layout has no searchtoolbar, nothing is wired and item_search and search_menu
        // stay null.
        if(searchtollbar!=null)
        {
            searchtollbar.inflateMenu(R.menu.menu_search);
            search_menu=searchtollbar.getMenu();


            // The navigation arrow hides the search toolbar with the reverse reveal, or GONE on
            // older versions.
            searchtollbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ){
                        circleReveal(R.id.searchtoolbar,1,true,false);
                    }else{
                        searchtollbar.setVisibility(View.GONE);
                    }

                }
            });
            item_search =search_menu.findItem(R.id.action_filter_search);


            // Returning true from both callbacks lets the expand and collapse proceed. Collapsing
            // also hides the search toolbar.
            MenuItemCompat.setOnActionExpandListener(item_search, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Hide the search toolbar when collapsed
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP ){
                        circleReveal(R.id.searchtoolbar,1,true,false);
                    }else{
                        searchtollbar.setVisibility(View.GONE);
                    }
                    return true; // Return true to collapse action view
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true; // Return true to expand action view
                }
            });

            initSearchView();
        }
    }

    public void initSearchView()
    {
        // Looks up the SearchView's internal close button and text field by their ids and restyles
        // them.
        final SearchView searchView =(SearchView)search_menu.findItem(R.id.action_filter_search).getActionView();
        // Enable/Disable Submit button in the keyboard

        searchView.setSubmitButtonEnabled(false);

        // Change search close button image

        ImageView closeButton = (ImageView) searchView.findViewById(R.id.search_close_btn) ;
        closeButton.setImageResource(R.drawable.ic_close);

        // set hint and the text colors

        EditText txtSearch = ((EditText) searchView.findViewById(R.id.search_src_text));
        txtSearch.setHint("Search..");
        txtSearch.setHintTextColor(Color.DKGRAY);
        txtSearch.setTextColor(getResources().getColor(R.color.colorPrimary));

        // set the cursor

        AutoCompleteTextView searchTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        // Sets TextView's private mCursorDrawableRes field by reflection to use a custom cursor
        // drawable. Any failure is only logged, and the default cursor stays.
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(searchTextView, R.drawable.search_cursor); // Sets the cursor resource ID to the custom search cursor drawable
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Filtering runs on every text change as well as on submit. Submit also clears focus so
        // the keyboard closes.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query)
            {
                callSearch(query);
                // Clear focus from the search widget this will hide keyboard
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                callSearch(newText);
                return true;
            }
            public void callSearch(String query) {
                // For Search Event
                if(query!=null && chatFragmentAdapter!=null) {
                    // Always filters the full arrayList rather than the previous result, so
                    // deleting characters widens the list again. An empty query keeps every entry,
                    // since every string contains "".
                    List<ForwardMessageResponse> filteredModelList = filter(arrayList, query);
                    chatFragmentAdapter.setFilter(filteredModelList);

                }

            }

        });
    }

    /**
     * Case-insensitive substring match on name or sender id that keeps the input order. Example:
     * query "An" becomes "an" and matches a name "Diana", lowercased to "diana".
     */
    private List<ForwardMessageResponse> filter(List<ForwardMessageResponse> models, String query) {
        query = query.toLowerCase();
        final List<ForwardMessageResponse> filteredModelList = new ArrayList<>();
        for (ForwardMessageResponse model : models) {
            final String text = model.getName().toLowerCase();
            final String texts = model.getSenderid().toLowerCase();
            if (text.contains(query) || texts.contains(query)) {
                filteredModelList.add(model);
            }
        }
        return filteredModelList;
    }

     /**
      * Animates the view in or out as a circle centred near its right edge, at mid-height. The
      * radius runs from 0 to the centre's x value, or back down to 0.
      */
     @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public void circleReveal(int viewID,int posFromRight,boolean containsOverflow,final boolean isShow)
     {
         final View myView = findViewById(viewID);
         int width=myView.getWidth();

         // Moves the centre left by posFromRight button widths, then back right by half a button,
         // and left again by the overflow width when containsOverflow is set. Example: width 1080,
         // button 48, overflow 36, posFromRight 1 gives 1080 - (48 - 24) - 36 = 1020.
         if(posFromRight>0)
             width-=(posFromRight* getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material))-( getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_material)/2);
         if(containsOverflow)
             width-=getResources().getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material);
         int cx=width;
         int cy=myView.getHeight()/2;

         Animator anim;
         if(isShow)
             anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, 0, width);
         else
             anim = ViewAnimationUtils.createCircularReveal(myView, cx, cy, width, 0);

         anim.setDuration(220);

         // make the view invisible when the animation is done
         anim.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animation) {
                 // When hiding, the view becomes invisible only after the shrink finishes. When
                 // showing, it is made visible before the animation starts so the reveal can be
                 // seen.
                 if(!isShow)
                 {
                     super.onAnimationEnd(animation);
                     myView.setVisibility(View.INVISIBLE);
                 }
             }
         });

         // make the view visible and start the animation
         if(isShow)
             myView.setVisibility(View.VISIBLE);

         // start the animation
         anim.start();


     }

    @Override
    public void callGroupGrid() {
        select();
    }

    /**
     * Rebuilds the picked strip from the adapter's state. If the adapter reports any selected
     * item, it calls visibletest(true), shows lop and the send button, and adds an Item for each
     * flagged entry. Otherwise it hides them.
     */
    private void select() {
        gridArray = new ArrayList<Item>();
        ArrayList<ForwardMessageResponse> box = new ArrayList<ForwardMessageResponse>(chatFragmentAdapter.getSelectedItems());
        box.addAll(chatFragmentAdapter.getAllItems());
        Set<ForwardMessageResponse> unique = new LinkedHashSet<>(box);
        listContacts = new ArrayList<ForwardMessageResponse>(unique);
        if (chatFragmentAdapter.getSelectedItems().size() > 0) {

            chatFragmentAdapter.visibletest(true);
            lop.setVisibility(View.VISIBLE);
            eMessageSendd.setVisibility(View.VISIBLE);
            for (ForwardMessageResponse p : listContacts) {
                if (p.isSelected()) {


                    names = names + p.getName() + "," ;
                    // Strip items use the entry's name, user image and getReceiverid value.
                    Item item = new Item(p.getName(),p.getUserimage(),
                            p.getReceiverid());
                    gridArray.add(item);

                }
            }



        }else{
            chatFragmentAdapter.visibletest(false);
            lop.setVisibility(View.GONE);
            eMessageSendd.setVisibility(View.GONE);
        }

        // A new adapter is needed because gridArray was replaced, so the previous adapter was
        // built over the old list.
        customGridAdapter = new GridInviteListAdapter(InviteActivity.this, gridArray);
        horizontalgenericrecyclerview.setAdapter(customGridAdapter);

    }

    /**
     * Opens an SMS app through ACTION_SENDTO with an smsto URI listing the numbers and the text in
     * the sms_body extra. If no activity handles the intent, the exception is only logged.
     */
    private void sms(String phoneNo , String msg){
        if (Build.MANUFACTURER.equalsIgnoreCase("samsung")){
        }
        try{
            Intent smsIntent;
            smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+ phoneNo));
            smsIntent.putExtra("sms_body",msg);
            startActivity(smsIntent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends the text through the default SmsManager without opening an app. It shows "Message
     * Sent" on success, or the exception message in a toast on failure.
     */
    public void sendSMS(String phoneNo, String msg) {
        try {
            SmsManager smsManager = SmsManager.getDefault();
            smsManager.sendTextMessage(phoneNo, null, msg, null, null);
            Toast.makeText(getApplicationContext(), "Message Sent",
                    Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            Toast.makeText(getApplicationContext(),ex.getMessage().toString(),
                    Toast.LENGTH_LONG).show();
            ex.printStackTrace();
        }
    }
}
