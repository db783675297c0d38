package com.cymero.mindbook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cymero.mindbook.R;
import com.cymero.mindbook.adapter.TodoAdapter;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ScheduledEvents;
import com.cymero.mindbook.modelclass.TodoResponse;
import com.cymero.mindbook.modelclass.TotalUsers;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Recieved_Offline_model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TODODESCRIPTION extends Activity {

    /**
     * The views are bound once in onCreate and rewritten on every render. acceptedcdount and
     * acceptedcdountd are always hidden together. loading is visible only while a server fetch is
     * pending.
     */
    TextView eventEnd, eventStart, eventDes, eventTitle, categgory, subcateggory, eventsender, acceptedcdountd, acceptedcdount, eventAttendee, eventLocation;
    ImageView img;
    LinearLayout layoutlocation, loading;
    RecyclerView recyclerView;
    /**
     * Holds the participant rows shown in recyclerView. Each render clears it before refilling it,
     * so a second render from onNewIntent does not pile rows onto the first.
     */
    ArrayList<TotalUsers> arrayList;
    int tab_from = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tododescription);
        eventsender = findViewById(R.id.eventsender);

        img = findViewById(R.id.img);
        // Tapping img works like the system back button and leaves this screen through
        // onBackPressed.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TODODESCRIPTION.this.onBackPressed();
            }
        });
        loading = findViewById(R.id.loading);
        layoutlocation = findViewById(R.id.layoutlocation);
        acceptedcdount = findViewById(R.id.acceptedcdount);
        acceptedcdountd = findViewById(R.id.acceptedcdountd);
        subcateggory = findViewById(R.id.subcateggory);
        categgory = findViewById(R.id.categgory);
        eventTitle = findViewById(R.id.eventTitle);
        eventDes = findViewById(R.id.eventDes);
        eventAttendee = findViewById(R.id.eventAttendee);
        eventStart = findViewById(R.id.eventStart);
        eventEnd = findViewById(R.id.eventEnd);
        eventLocation = findViewById(R.id.eventLocation);
        recyclerView = findViewById(R.id.recyclerview);
        // The RecyclerView needs a layout manager before the adapter set in a render can lay out
        // any rows.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        arrayList = new ArrayList<>();
        Intent i = getIntent();
        // The "id" extra is a string that is parsed as an int for the notification id. A
        // non-numeric value makes parseInt throw before cancelNotification runs. The catch
        // swallows it, so no fetch is started and the screen stays empty.
        if (i.hasExtra("id")) {
            try {
                Myfunctions.cancelNotification(this, Integer.parseInt(i.getStringExtra("id")));
                getreminders(i.getStringExtra("id"), "", "", "", null);
            } catch (Exception f) {
                f.printStackTrace();
            }
        } else {
            try {
                // With no id, the reminder must come from the "Property" parcel. Any failure there
                // is caught inside setschedule_data_from_value itself.
                setschedule_data_from_value(i);
            } catch (Exception d) {
                d.printStackTrace();
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fetches the reminder by id for the signed-in user and shows it. The whole received list is
     * stored offline, but only the first entry is displayed. The loading view is shown here and
     * hidden when a response arrives or the request fails; a failed request or an answer without a
     * body says the server can't be reached.
     */
    public void getreminders(String recvid, String mobilenumber, String mailid, String tabtype, final Dialog dialog) {
        // Shown before the call is enqueued and hidden at the start of both callbacks, so every
        // finished request clears it.
        loading.setVisibility(View.VISIBLE);
        // Callers in this file pass empty strings for the mobile number, mail id and tab type. The
        // user id comes from the "userid" shared preference and defaults to an empty string.
        Call<TodoResponse> call = ApiClient.getClient().getremindersreceivedforid(recvid, Myfunctions.getSharedpreference(getApplicationContext(), "userid", ""), mobilenumber, mailid, tabtype);
        call.enqueue(new Callback<TodoResponse>() {
            @Override
            public void onResponse(Call<TodoResponse> call, Response<TodoResponse> response) {
                loading.setVisibility(View.GONE);
                // If a body arrives but getSuccess is not "Success" (case-insensitive), nothing is
                // rendered and no toast is shown. Only a missing response or body gets the toast
                // below.
                if (response != null && response.body() != null) {
                    if (response.body().getSuccess().equalsIgnoreCase("Success")) {
                        try {
                            JSONObject reminders = new JSONObject();
                            reminders.put("success", response.body().getSuccess());
                            reminders.put("message", response.body().getMessage());
                            Gson g = new Gson();
                            String chatlist = g.toJson(response.body().getChatmemberlist());
                            reminders.put("chatmemberlist", chatlist);
                            // The whole list is cached before anything is rendered, so the offline
                            // copy is updated even if rendering the first entry throws.
                            savereminder_list(response.body().getChatmemberlist());
                            try {
                                // An empty member list leaves the views as they were, and the
                                // loading view is already hidden by then.
                                if (response.body().getChatmemberlist().size() > 0) {
                                    TodoResponse.Users user = response.body().getChatmemberlist().get(0);
                                    // The server user is copied into a ScheduledEvents so that
                                    // setData can serve both paths. fromdate feeds from, startDate
                                    // and startDatee. todate feeds endDate and endDatee. setData
                                    // formats only startDatee and endDatee.
                                    ScheduledEvents events = new ScheduledEvents();
                                    events.setIsviwed(true);
                                    events.setSubcategory(user.getSubcategory());
                                    events.setCategory(user.getCategory());
                                    events.setEventId(user.getId());
                                    events.setLocation(user.getLocation());
                                    events.setDescription(user.getDescription());
                                    events.setSender(user.getSender());
                                    events.setFrom(user.getFromdate());
                                    events.setStartDate(user.getFromdate());
                                    events.setEndDate(user.getTodate());
                                    events.setCreated_at(user.getCreated_at());
                                    events.setFromtimeexceed(user.getFromtimeexceed());

                                    events.setEventsender(user.getSendername());
                                    events.setMobilenumber(user.getMobilenumber());
                                    events.setEmailid(user.getEmailid());
                                    events.setAcceptedcount(user.getAcceptedcount());
                                    events.setRejectedreminder(user.getRejectedreminder());
                                    events.setAcceptedreminder(user.getAcceptedreminder());
                                    events.setChatmembertotallist(user.getChatmembertotallist());
                                    events.setAttendees(user.getAttenddes());


                                    events.setEndDate(user.getTodate());
                                    events.setEventSummery(user.getTitle());
                                    events.setStartDate(user.getFromdate());

                                    events.setEndDatee(user.getTodate());
                                    events.setStartDatee(user.getFromdate());

                                    setData(events);
                                }
                            } catch (Exception f) {
                                loading.setVisibility(View.GONE);
                                f.printStackTrace();
                            }
                        } catch (Exception f) {
                            f.printStackTrace();
                        }
                    }
                } else {
                    // Reached when Retrofit delivers a response with no parsed body, for example
                    // an error status, and not only when there is no network.
                    Toast.makeText(TODODESCRIPTION.this, "Unable to reach the server", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<TodoResponse> call, Throwable t) {
                loading.setVisibility(View.GONE);
                // onFailure covers transport errors such as no connection or a timeout, and
                // conversion failures, with the same message as an empty body.
                Toast.makeText(TODODESCRIPTION.this, "Unable to reach the server", Toast.LENGTH_SHORT).show();
            }
        });

    }

    // Updates the stored reminders that already exist offline and stores the new ones
    private void savereminder_list(ArrayList<TodoResponse.Users> usersArrayList) {
        try {
            // All stored rows are loaded once and each server entry is matched against them by
            // reminder id, ignoring case. For example, with server ids 5 and 9 and a stored row 5,
            // row 5 is updated and a row for 9 is inserted.
            List<Reminder_Recieved_Offline_model> reminders = Reminder_Recieved_Offline_model.listAll(Reminder_Recieved_Offline_model.class);
            // If listAll returns null, nothing is updated or inserted.
            if (reminders != null) {
                for (int i = 0; i < usersArrayList.size(); i++) {
                    boolean alreadyexist = false;
                    for (int j = 0; j < reminders.size(); j++) {
                        if (reminders.get(j).getReminder_id().equalsIgnoreCase(usersArrayList.get(i).getId())) {
                            alreadyexist = true;
                            // Only the acceptance counts, the chat member list, fromtimeexceed and
                            // the rejection flag are refreshed on an existing row. Its title,
                            // dates, location and read state keep their stored values.
                            reminders.get(j).setAcceptedcount(usersArrayList.get(i).getAcceptedcount());
                            reminders.get(j).setAcceptedreminder(usersArrayList.get(i).getAcceptedreminder());
                            Gson g = new Gson();
                            // The member list is stored as JSON text built from Gson's tree form,
                            // because the row keeps it in a single string field.
                            String jsondaat = g.toJsonTree(usersArrayList.get(i).getChatmembertotallist()).toString();
                            reminders.get(j).setChatmembertotallist(jsondaat);
                            reminders.get(j).setFromtimeexceed(usersArrayList.get(i).getFromtimeexceed());
                            reminders.get(j).setRejectedreminder(usersArrayList.get(i).getRejectedreminder());
                            reminders.get(j).save();
                        }
                    }
                    // Only entries with no stored match get a full new row with every field
                    // copied.
                    if (!alreadyexist) {
                        Reminder_Recieved_Offline_model reminder_recieved_offline_model = new Reminder_Recieved_Offline_model();
                        reminder_recieved_offline_model.setAcceptedcount(usersArrayList.get(i).getAcceptedcount());
                        reminder_recieved_offline_model.setAcceptedreminder(usersArrayList.get(i).getAcceptedreminder());
                        reminder_recieved_offline_model.setAttenddes(usersArrayList.get(i).getAttenddes());
                        reminder_recieved_offline_model.setCategory(usersArrayList.get(i).getCategory());
                        Gson g = new Gson();
                        String jsondaat = g.toJsonTree(usersArrayList.get(i).getChatmembertotallist()).toString();
                        reminder_recieved_offline_model.setChatmembertotallist(jsondaat);
                        reminder_recieved_offline_model.setCreatedAt(usersArrayList.get(i).getCreated_at());
                        reminder_recieved_offline_model.setDescription(usersArrayList.get(i).getDescription());
                        reminder_recieved_offline_model.setEmailid(usersArrayList.get(i).getEmailid());
                        reminder_recieved_offline_model.setFromdate(usersArrayList.get(i).getFromdate());
                        reminder_recieved_offline_model.setFromtimeexceed(usersArrayList.get(i).getFromtimeexceed());
                        reminder_recieved_offline_model.setReminder_id(usersArrayList.get(i).getId());
                        reminder_recieved_offline_model.setLocation(usersArrayList.get(i).getLocation());
                        reminder_recieved_offline_model.setMobilenumber(usersArrayList.get(i).getMobilenumber());
                        reminder_recieved_offline_model.setRejectedreminder(usersArrayList.get(i).getRejectedreminder());
                        reminder_recieved_offline_model.setSender(usersArrayList.get(i).getSender());
                        reminder_recieved_offline_model.setSendername(usersArrayList.get(i).getSendername());
                        reminder_recieved_offline_model.setStatus(usersArrayList.get(i).getStatus());
                        reminder_recieved_offline_model.setSubcategory(usersArrayList.get(i).getSubcategory());
                        reminder_recieved_offline_model.setTitle(usersArrayList.get(i).getTitle());
                        reminder_recieved_offline_model.setTodate(usersArrayList.get(i).getTodate());
                        // New rows start in Config.UNREAD_STATE. setData later calls reminder_read
                        // for the displayed reminder.
                        reminder_recieved_offline_model.setRead(Config.UNREAD_STATE);
                        reminder_recieved_offline_model.save();
                    }
                }
            }
        } catch (Exception d) {
            d.printStackTrace();
        }

    }

    /**
     * Fills the views and the participant list from one ScheduledEvents built from server data.
     * The caller has already chosen the first entry of the response.
     */
    private void setData(ScheduledEvents eventList) {
        // A non-numeric event id makes parseInt throw, which skips both the notification cancel
        // and reminder_read. The empty catch lets rendering carry on anyway.
        try {
            Myfunctions.cancelNotification(this, Integer.parseInt(eventList.getEventId()));
            Myfunctions.reminder_read(eventList.getEventId());
        } catch (Exception e) {

        }
        eventTitle.setText(eventList.getEventSummery());

        // A null category and any casing of "Others" both show "Others". Any other value is shown
        // as it is, so "work" stays "work".
        if (eventList.getCategory() == null) {
            categgory.setText("Others");
        } else if (eventList.getCategory().equalsIgnoreCase("Others")) {
            categgory.setText("Others");
        } else if (eventList.getCategory() != null) {
            categgory.setText(eventList.getCategory());
        }
        subcateggory.setText(eventList.getSubcategory());

        eventDes.setText(eventList.getDescription());

        String todateformate;
        // Config.HOUR_FORMATE_24 chooses the display pattern. A stored time of 14:30:00 shows as
        // 14:30 in 24-hour mode or as 02:30 PM otherwise.
        if (Config.HOUR_FORMATE_24) {
            todateformate = "dd-MM-yyyy HH:mm";
        } else {
            todateformate = "dd-MM-yyyy hh:mm a";
        }

        // Stored dates are expected in yyyy-MM-dd HH:mm:ss. The result depends on how
        // Myfunctions.getFormattedDate handles other input.
        String endDate = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", todateformate, eventList.getEndDatee());

        String startDate = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", todateformate, eventList.getStartDatee());
        eventStart.setText(startDate);
        eventEnd.setText(endDate);
        // An empty location hides the whole location row, but eventLocation still gets its text.
        if (!eventList.getLocation().equalsIgnoreCase("")) {
            layoutlocation.setVisibility(View.VISIBLE);
        } else {
            layoutlocation.setVisibility(View.GONE);
        }
        eventLocation.setText(eventList.getLocation());
        // The count is the number of chat members followed by a space. With no members, the count
        // and acceptedcdountd are both hidden.
        if (eventList.getChatmembertotallist().size() > 0) {
            acceptedcdount.setText(eventList.getChatmembertotallist().size() + " ");
        } else {
            acceptedcdount.setVisibility(View.GONE);
            acceptedcdountd.setVisibility(View.GONE);
        }
        // A from value of "1" shows "You". Otherwise the server sender name is shown and then
        // replaced by the contact's first and last name when the sender id is found in the
        // contacts. The mobile number is used only when there is no sender name.
        if (eventList.getFrom().equalsIgnoreCase("1")) {
            eventsender.setText("You");
        } else {
            if (eventList.getEventsender() != null) {
                eventsender.setText(eventList.getEventsender());
                ContactList senderuser = Myfunctions.getUser_by_user_id(eventList.getSender());
                if (senderuser != null) {
                    eventsender.setText(senderuser.getFirstname() + " " + senderuser.getLastname());
                }
            } else if (eventList.getMobilenumber() != null) {
                eventsender.setText(eventList.getMobilenumber());
            }
        }

        // Renames each member in place: the signed-in user becomes "You" with an empty last name,
        // and others take their contact's names when found, or else keep the server names.
        // arrayList.addAll below reuses these same objects.
        if (eventList != null) {
            for (int i = 0; i < eventList.getChatmembertotallist().size(); i++) {
                String temp_user_id = eventList.getChatmembertotallist().get(i).getUserid();
                ContactList temp_user;
                temp_user = Myfunctions.getUser_by_user_id(temp_user_id);
                if (temp_user_id.equalsIgnoreCase(Myfunctions.getSharedpreference(this, "userid", ""))) {
                    eventList.getChatmembertotallist().get(i).setFirstname("You");
                    eventList.getChatmembertotallist().get(i).setLastname("");
                } else {
                    if (temp_user != null) {
                        eventList.getChatmembertotallist().get(i).setFirstname(temp_user.getFirstname());
                        eventList.getChatmembertotallist().get(i).setLastname(temp_user.getLastname());
                    }
                }
            }
            arrayList.clear();


            // When the signed-in user sent the reminder, the list is a "You" organiser row
            // followed by every member, and eventsender is forced to "You" whatever was set above.
            // With three members that gives four rows.
            if (eventList.getSender().equalsIgnoreCase(Myfunctions.getSharedpreference(this, "userid", ""))) {
                arrayList.add(new TotalUsers("You", "Organiser", "", eventList.getEmailid(),"","",""));
                arrayList.addAll(eventList.getChatmembertotallist());

                eventsender.setText("You");
            } else {
                // Otherwise the organiser row uses the sender's contact name when the contact is
                // found, else the server name, and only the mobile number if there is no name. A
                // single "You" row follows, so the list always has two rows and the counts are
                // hidden.
                if (eventList.getEventsender() != null) {
                    ContactList senderuser = Myfunctions.getUser_by_user_id(eventList.getSender());
                    if (senderuser != null) {
                        eventList.setEventsender(senderuser.getFirstname() + " " + senderuser.getLastname());
                    }
                } else if (eventList.getMobilenumber() != null) {
                    eventList.setEventsender(eventList.getMobilenumber());
                }
                arrayList.add(new TotalUsers(eventList.getEventsender(), "Organiser", "", eventList.getEmailid(),"","",""));
                arrayList.add(new TotalUsers("You", "You", "", "","","",""));
                acceptedcdountd.setVisibility(View.GONE);
                acceptedcdount.setVisibility(View.GONE);
            }

        }

        // A new adapter is made on each render instead of updating the old one, so the list always
        // shows the current arrayList.
        final TodoAdapter mAdapter = new TodoAdapter(this, arrayList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Runs when the activity gets a new intent instead of being recreated. The rendering uses the
     * passed intent, not getIntent(), and follows the same id-or-parcel choice as onCreate.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            if (intent.hasExtra("id")) {
                try {
                    Myfunctions.cancelNotification(this, Integer.parseInt(intent.getStringExtra("id")));
                    getreminders(intent.getStringExtra("id"), "", "", "", null);
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                try {
                    setschedule_data_from_value(intent);
                } catch (Exception d) {
                    d.printStackTrace();
                }
            }
        }
    }

    /**
     * Renders a reminder handed in as a parcel. Any exception anywhere in it is caught at the end,
     * which can leave the views partly filled.
     */
    private void setschedule_data_from_value(Intent intent) {
        try {
            // Only the event id of the parcel is used. The full record is reloaded by
            // Myfunctions.getReminder_byId for the signed-in user, and a null result throws at the
            // next call, leaving the views unset.
            ScheduledEvents eventList = intent.getParcelableExtra("Property");
            eventList = Myfunctions.getReminder_byId(eventList.getEventId(), Myfunctions.getSharedpreference(this, "userid", ""));
            try {
                // As in setData, a non-numeric id skips both the cancel and the read marking but
                // not the rendering.
                Myfunctions.cancelNotification(this, Integer.parseInt(eventList.getEventId()));
                Myfunctions.reminder_read(eventList.getEventId());
            } catch (Exception e) {

            }
            eventTitle.setText(eventList.getEventSummery());

            // The steps from here on match setData: category fallback, date formatting, location
            // row, member count and sender name.
            if (eventList.getCategory() == null) {
                categgory.setText("Others");
            } else if (eventList.getCategory().equalsIgnoreCase("Others")) {
                categgory.setText("Others");
            } else if (eventList.getCategory() != null) {
                categgory.setText(eventList.getCategory());
            }
            subcateggory.setText(eventList.getSubcategory());

            eventDes.setText(eventList.getDescription());

            String todateformate;
            if (Config.HOUR_FORMATE_24) {
                todateformate = "dd-MM-yyyy HH:mm";
            } else {
                todateformate = "dd-MM-yyyy hh:mm a";
            }
            String endDate = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", todateformate, eventList.getEndDatee());

            String startDate = Myfunctions.getFormattedDate("yyyy-MM-dd HH:mm:ss", todateformate, eventList.getStartDatee());
            eventStart.setText(startDate);
            eventEnd.setText(endDate);
            if (!eventList.getLocation().equalsIgnoreCase("")) {
                layoutlocation.setVisibility(View.VISIBLE);
            } else {
                layoutlocation.setVisibility(View.GONE);
            }
            eventLocation.setText(eventList.getLocation());
            if (eventList.getChatmembertotallist().size() > 0) {
                acceptedcdount.setText(eventList.getChatmembertotallist().size() + " ");
            } else {
                acceptedcdount.setVisibility(View.GONE);
                acceptedcdountd.setVisibility(View.GONE);
            }
            if (eventList.getFrom().equalsIgnoreCase("1")) {
                eventsender.setText("You");
            } else {
                if (eventList.getEventsender() != null) {
                    eventsender.setText(eventList.getEventsender());
                    ContactList senderuser = Myfunctions.getUser_by_user_id(eventList.getSender());
                    if (senderuser != null) {
                        eventsender.setText(senderuser.getFirstname() + " " + senderuser.getLastname());
                    }
                } else if (eventList.getMobilenumber() != null) {
                    eventsender.setText(eventList.getMobilenumber());
                }
            }

            // The member renaming is the same as in setData, and so is the "You" organiser list
            // when the signed-in user is the sender.
            if (eventList != null) {
                for (int i = 0; i < eventList.getChatmembertotallist().size(); i++) {
                    String temp_user_id = eventList.getChatmembertotallist().get(i).getUserid();
                    ContactList temp_user;
                    temp_user = Myfunctions.getUser_by_user_id(temp_user_id);
                    if (temp_user_id.equalsIgnoreCase(Myfunctions.getSharedpreference(this, "userid", ""))) {
                        eventList.getChatmembertotallist().get(i).setFirstname("You");
                        eventList.getChatmembertotallist().get(i).setLastname("");
                    } else {
                        if (temp_user != null) {
                            eventList.getChatmembertotallist().get(i).setFirstname(temp_user.getFirstname());
                            eventList.getChatmembertotallist().get(i).setLastname(temp_user.getLastname());
                        }
                    }
                }
                arrayList.clear();


                if (eventList.getSender().equalsIgnoreCase(Myfunctions.getSharedpreference(this, "userid", ""))) {
                    arrayList.add(new TotalUsers("You", "Organiser", "", eventList.getEmailid(),"","","" ));
                    arrayList.addAll(eventList.getChatmembertotallist());

                    eventsender.setText("You");
                } else {
                    // Unlike setData, this branch puts the stored sender name in the organiser row
                    // without a contact lookup, although eventsender above may show the contact
                    // name.
                    arrayList.add(new TotalUsers(eventList.getEventsender(), "Organiser", "", eventList.getEmailid(),"","",""));
                    String userid = Myfunctions.getSharedpreference(getApplicationContext(), "userid", "");
                    String email = Myfunctions.getSharedpreference(getApplicationContext(), "mailid", "");
                    arrayList.add(new TotalUsers("You", "You", "", "","","",""));
                    acceptedcdountd.setVisibility(View.GONE);
                    acceptedcdount.setVisibility(View.GONE);
                }

            }

            // The adapter is rebuilt here for the same reason as in setData.
            final TodoAdapter mAdapter = new TodoAdapter(this, arrayList);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } catch (Exception d) {
            d.printStackTrace();
        }
    }

}
