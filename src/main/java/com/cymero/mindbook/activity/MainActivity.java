/*
 * Hosts the four main tabs and keeps their local data fresh from the server. On creation it
 * schedules two periodic sync workers, fetches reminders and, once contacts permission is granted,
 * uploads the phone's contacts and stores the matches. Tab fragments are found through the tags
 * FragmentPagerAdapter gives them, and each refresh touches a tab only if its view exists. The
 * overflow menu opens the profile, blocked-users and invite screens or logs out. Two public
 * helpers add a Google Calendar event and share an invitation.
 */
package com.cymero.mindbook.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.work.Constraints;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.cymero.mindbook.R;
import com.cymero.mindbook.ViewPager.ViewPagerAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.SharedPreferenceConstants;
import com.cymero.mindbook.fragment.ContactFragment;
import com.cymero.mindbook.fragment.ConversationFragment;
import com.cymero.mindbook.fragment.HomeFragment;
import com.cymero.mindbook.fragment.RemiderFragment;
import com.cymero.mindbook.modelclass.ChatMemberResponsePhoneContatct;
import com.cymero.mindbook.modelclass.LoginResponseLogin;
import com.cymero.mindbook.modelclass.OrderDetails;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_syc.Message_SyncWorker;
import com.cymero.mindbook.offline_syc.Reminder_Worker;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventAttendee;
import com.google.api.services.calendar.model.EventDateTime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Main screen: tabs Home, Conversation, Reminders and Contacts. Also syncs the phone contacts,
 * the reminders and schedules the offline sync workers.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * A static handle to the most recently created instance, set in onCreate and never cleared
     * here.
     */
    public static MainActivity fa;
    /**
     * Set outside this class; it is read and cleared in onResume.
     */
    public static boolean movedtocategory;
    private static final int READ_CONTACTS_REQUEST_CODE = 101;
    // Calendar API host (Google's own server can't be reached from here)
    static final String CALENDAR_ROOT_URL = "https://api.example/";
    /**
     * These profile keys are cleared on logout; the push token is not among them, so it stays for
     * the next login.
     */
    private static final String[] LOGIN_KEYS = {SharedPreferenceConstants.userid, SharedPreferenceConstants.firstname,
            SharedPreferenceConstants.lastname, SharedPreferenceConstants.mailid, SharedPreferenceConstants.userimage,
            SharedPreferenceConstants.mobilenumber, SharedPreferenceConstants.notificationblock};
    private CharSequence Titles[] = {"Home", "Conversation", "Reminders", "Contacts"};
    ViewPager viewPager;
    /**
     * Becomes true on the first visit to the Contacts tab and stays true, so the tab loads there
     * once and afterwards only reloads after a contact sync.
     */
    boolean contactsTabShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fa = this;
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        viewPager = (ViewPager) findViewById(R.id.mainpager);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), Titles, 4));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Runs on every page change, whichever tab is picked, as long as the Contacts
                // fragment exists.
                ContactFragment contactFragment = getContactFragment();
                if (contactFragment != null) {
                    contactFragment.toggle();
                }
                // Position 3 is Contacts, the fourth title.
                if (position == 3 && !contactsTabShown) {
                    contactsTabShown = true;
                    loadContactsTab();
                }
            }
        });

        enqueueWorkers();
        getreminders();
        // Without permission the sync waits for onRequestPermissionsResult; a denial skips it
        // until the next onCreate.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            syncContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_REQUEST_CODE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // back from a reminder category screen: refresh the local reminders
        if (movedtocategory) {
            // Reset before fetching, so each return from a category screen triggers one fetch.
            movedtocategory = false;
            getreminders();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Needs the matching request code and a grant in the first result; an empty result, as
        // when the request is interrupted, does nothing.
        if (requestCode == READ_CONTACTS_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            syncContacts();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_profile:
                Intent intent = new Intent(this, UpdatedProfileActivity.class);
                intent.putExtra("userid", Myfunctions.getSharedpreference(this, "userid", ""));
                startActivity(intent);
                return true;
            case R.id.action_blocked:
                Myfunctions.OpenActivity(this, BlockedUsers.class);
                return true;
            case R.id.invite:
                Myfunctions.OpenActivity(this, InviteActivity.class);
                return true;
            case R.id.action_logout:
                logout();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void logout() {
        if (!Myfunctions.isNetworkpresent(this)) {
            Toast.makeText(this, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        // The user id is sent to the server before any local data is cleared.
        ApiClient.getClient().logout(Myfunctions.getSharedpreference(this, "userid", "")).enqueue(new Callback<LoginResponseLogin>() {
            @Override
            public void onResponse(Call<LoginResponseLogin> call, Response<LoginResponseLogin> response) {
                // Any HTTP response, whatever its body, clears the stored profile and opens the
                // splash pager; once the request is sent, only onFailure keeps the user logged in.
                for (String key : LOGIN_KEYS) {
                    Myfunctions.setSharedpreference(MainActivity.this, key, "");
                }
                startActivity(new Intent(MainActivity.this, ViewPagerSplashActivity.class));
                finish();
            }

            @Override
            public void onFailure(Call<LoginResponseLogin> call, Throwable t) {
                Toast.makeText(MainActivity.this, "Unable to reach the server", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The tab page at this position, found by FragmentPagerAdapter's tag; null before it is made. */
    private Fragment tab(int position) {
        // The tag embeds the pager's view id and the page position, so it finds a page only after
        // the adapter has created it.
        return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.mainpager + ":" + position);
    }

    private ContactFragment getContactFragment() {
        Fragment fragment = tab(3);
        // Returns null when page 3 is missing or holds another fragment type.
        return fragment instanceof ContactFragment ? (ContactFragment) fragment : null;
    }

    private void loadContactsTab() {
        ContactFragment contactFragment = getContactFragment();
        // A fragment whose view is not created yet is skipped.
        if (contactFragment != null && contactFragment.getView() != null) {
            contactFragment.getchatmamberswithdialog(false);
        }
    }

    /**
     * Sends the phone contacts to the server and keeps the Mind-Book users among them in ContactList.
     */
    private void syncContacts() {
        // With no network the sync is skipped silently, and it runs again only on a later onCreate
        // or permission grant.
        if (!Myfunctions.isNetworkpresent(this)) {
            return;
        }
        final String userid = Myfunctions.getSharedpreference(this, "userid", "");
        // Reading contacts and the blocking execute() call both run off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<OrderDetails.Order> contacts = new ArrayList<>();
                    Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null, null, null);
                    if (cursor != null) {
                        while (cursor.moveToNext()) {
                            // Each number is normalized before upload; a contact with several
                            // numbers gives one entry per number.
                            contacts.add(new OrderDetails.Order(cursor.getString(0), Myfunctions.normalize_number(cursor.getString(1))));
                        }
                        cursor.close();
                    }
                    ChatMemberResponsePhoneContatct result = ApiClient.getClient()
                            .contactsserachlist(new OrderDetails(userid, contacts)).execute().body();
                    if (result != null && "Success".equalsIgnoreCase(result.getSuccess()) && result.getChatmemberlist() != null) {
                        // The local table is replaced only after a successful reply, so a failed
                        // sync keeps the previous contacts.
                        ContactList.deleteAll(ContactList.class);
                        for (ChatMemberResponsePhoneContatct.chatmemberlist member : result.getChatmemberlist()) {
                            ContactList contact = new ContactList();
                            contact.setUserid(member.getUserid());
                            contact.setFirstname(member.getFirstname());
                            contact.setLastname(member.getLastname());
                            contact.setMobilenumber(member.getMobilenumber());
                            contact.setImageurl(member.getUserimage());
                            contact.save();
                        }
                    }
                } catch (Exception e) {
                    // Any error, including a failed request, is printed, and the UI refresh below
                    // still runs.
                    e.printStackTrace();
                }
                // Fragments are touched only on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Contacts reloads only if the user has already opened that tab.
                        if (contactsTabShown) {
                            loadContactsTab();
                        }
                        // the Chats tab shows the synced contacts' names
                        Fragment chats = tab(1);
                        if (chats instanceof ConversationFragment && chats.getView() != null) {
                            ((ConversationFragment) chats).getchatmamberswithdialog(userid);
                        }
                    }
                });
            }
        }).start();
    }

    private void enqueueWorkers() {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        // KEEP leaves an already scheduled work with the same name untouched, so each onCreate
        // does not restart its period; 15 minutes is the shortest period WorkManager allows.
        WorkManager.getInstance().enqueueUniquePeriodicWork("Message_SyncWorker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(Message_SyncWorker.class, 15, TimeUnit.MINUTES).setConstraints(constraints).build());
        // Both workers share one constraint and run only while a network is connected.
        WorkManager.getInstance().enqueueUniquePeriodicWork("Reminder_Worker", ExistingPeriodicWorkPolicy.KEEP,
                new PeriodicWorkRequest.Builder(Reminder_Worker.class, 15, TimeUnit.MINUTES).setConstraints(constraints).build());
    }

    /**
     * Fetches the reminders changed since the last sync and stores them locally.
     */
    public void getreminders() {
        // The stored reminder count and last sync time are sent as strings, and the returned list
        // is saved through ReminderDetailActivity.savereminder_list.
        final String isreminderall = "" + Myfunctions.getreminder_count();
        final String lastdate = "" + Myfunctions.get_reminder_last_synced();
        ApiClient.getClient().getremindersreceivedall(isreminderall, Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), lastdate)
                .enqueue(new Callback<TodoResponse>() {
                    @Override
                    public void onResponse(Call<TodoResponse> call, Response<TodoResponse> response) {
                        // Only a body whose success field reads "Success" in any letter case is
                        // stored; other replies change nothing.
                        if (response.body() != null && "Success".equalsIgnoreCase(response.body().getSuccess())) {
                            try {
                                ReminderDetailActivity.savereminder_list(response.body().getChatmemberlist());
                                // the Home tab's unread badges and top five come from the stored reminders
                                Fragment home = tab(0);
                                if (home instanceof HomeFragment && home.getView() != null) {
                                    ((HomeFragment) home).getReminder_offlineData();
                                }
                                // and the Reminders tab reloads its open Today or Upcoming page
                                Fragment reminders = tab(2);
                                if (reminders instanceof RemiderFragment && reminders.getView() != null) {
                                    ((RemiderFragment) reminders).reloadReminders();
                                }
                            } catch (Exception e) {
                                // A save or refresh error is printed, and the reminders already
                                // shown stay as they are.
                                e.printStackTrace();
                            }
                        }
                    }

                    // A failed fetch is ignored; the next onCreate or return from a category
                    // screen tries again.
                    @Override
                    public void onFailure(Call<TodoResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Inserts an event in the user's Google Calendar, off the UI thread.
     */
    public void createEventAsync(final String summary, final String location, final String description,
                                 final DateTime start, final DateTime end, final EventAttendee[] attendees) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A new client is built for each call, pointed at CALENDAR_ROOT_URL.
                    Calendar service = new Calendar.Builder(new NetHttpTransport(), JacksonFactory.getDefaultInstance(), null)
                            .setRootUrl(CALENDAR_ROOT_URL)
                            .setApplicationName(getString(R.string.app_name))
                            .build();
                    // attendees must not be null: Arrays.asList would throw, and the error would
                    // only be printed.
                    Event event = new Event()
                            .setSummary(summary)
                            .setLocation(location)
                            .setDescription(description)
                            .setStart(new EventDateTime().setDateTime(start))
                            .setEnd(new EventDateTime().setDateTime(end))
                            .setAttendees(Arrays.asList(attendees));
                    // "primary" picks the account's main calendar; the insert blocks, which is why
                    // it runs on a worker thread.
                    service.events().insert("primary", event).execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Shares the app invitation with the phone contact stored under "invities".
     */
    public void getShareURLs() {
        // callers store the contact's number right after this call, so it is read once they return
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                // Read inside the posted task, so it sees the number stored after this method
                // returned; it is empty if none was stored.
                String number = Myfunctions.getSharedpreference(MainActivity.this, SharedPreferenceConstants.invities, "");
                String name = Myfunctions.getSharedpreference(MainActivity.this, "firstname", "") + "  "
                        + Myfunctions.getSharedpreference(MainActivity.this, "lastname", "");
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("text/plain");
                send.putExtra("address", number);
                send.putExtra(Intent.EXTRA_TEXT, name + "  invited you to join mind-book. To join, click on the link join/mind-book.in");
                // The chooser lets the user pick any app that handles plain text, and the
                // "address" extra carries the number.
                startActivity(Intent.createChooser(send, "Invite " + number));
            }
        });
    }
}
