/*
 * WorkManager job that uploads reminders saved offline as Reminder_Offline rows. After a random
 * pause, doWork loads all rows, claims those with lock flag 0 by setting the flag to 1 and saving,
 * and posts the claimed rows as one JSON array in a single Volley request. On a reply containing
 * "success" the claimed rows are deleted. On any other reply, an error or a callback exception,
 * Myfunctions.unlokremonder is called instead. Rows whose flag is already 1 are skipped.
 */
package com.cymero.mindbook.offline_syc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.cymero.mindbook.api.VolleyRequest;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.offline_app_models.offline_models.Reminder_Offline;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Reminder_Worker extends Worker {
    public Reminder_Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Log.e("Periodic call",System.currentTimeMillis()+"");
            Random random = new Random();
            // wait a random 50 to 100 seconds before syncing
            int minues = 5+random.nextInt(6);
            // The pause blocks this worker thread; only the request is asynchronous, so doWork
            // returns success once it is queued, before the reply.
            SystemClock.sleep(minues*10000);
            final List<Reminder_Offline> reminder_offlineList;
            final ArrayList<Reminder_Offline> reminder_offline_models = new ArrayList<>();
            reminder_offlineList =  Reminder_Offline.listAll(Reminder_Offline.class);
            if(reminder_offlineList!=null)
            {
                // collect the reminders not yet picked up and lock them
                for(int i=0;i<reminder_offlineList.size();i++)
                {
                    // Each claimed row is saved at once, so a later run reading the table does not
                    // pick it up again while this run's request is pending.
                    if(reminder_offlineList.get(i).getLocked()==0){
                        reminder_offline_models.add(reminder_offlineList.get(i));
                        reminder_offlineList.get(i).setLocked(1);
                        reminder_offlineList.get(i).save();
                    }
                }
                JSONArray reminderArray = new JSONArray();
                // If no row is unclaimed, no request is made and the job still succeeds.
                if(reminder_offline_models.size() > 0){
                    for (int i =0; i < reminder_offline_models.size();i++){
                        JSONObject data = new JSONObject();
                        // Field mapping: categorycustomtype goes out as categorytype, categorytype
                        // as category, user_id as sender, attribute as attenddes and systemtime as
                        // reminder_id.
                        data.put("categorytype",reminder_offline_models.get(i).getCategorycustomtype());
                        data.put("category",reminder_offline_models.get(i).getCategorytype());
                        data.put("created_at",reminder_offline_models.get(i).getCurrentDateandTime());
                        data.put("sender",reminder_offline_models.get(i).getUser_id());
                        data.put("title",reminder_offline_models.get(i).getEvent_title());
                        data.put("location",reminder_offline_models.get(i).getEventlocation());
                        data.put("description",reminder_offline_models.get(i).getEvent_description());
                        data.put("attenddes",reminder_offline_models.get(i).getAttribute());
                        data.put("fromdate",reminder_offline_models.get(i).getFrom_date());
                        data.put("todate",reminder_offline_models.get(i).getTondatetime());
                        data.put("reminder_id",reminder_offline_models.get(i).getSystemtime());
                        reminderArray.put(data);
                    }
                    final Map<String, String> map = new HashMap<>();
                    // Posted under the form key stringified_json_data, unlike the json_data key
                    // the message worker uses.
                    map.put("stringified_json_data",reminderArray.toString());
                    Log.e("Request from worker", map.toString());

                    StringRequest postRequest = new StringRequest(Request.Method.POST,
                            "https://sync.example/app/chat/middleware_for_reminder_v3.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        // A substring match on the raw reply decides success.
                                        if(response.contains("success"))
                                        {
                                            try{
                                                // Only the rows claimed in this run are deleted, not
                                                // rows locked by earlier runs.
                                                for (Reminder_Offline sent : reminder_offline_models) sent.delete();
                                                Myfunctions.unlokremonder();
                                            }catch (Exception f)
                                            {
                                                f.printStackTrace();
                                            }
                                        }
                                        else Myfunctions.unlokremonder();
                                        Log.e("result",response);
                                    }catch ( Exception e)
                                    {
                                        Myfunctions.unlokremonder();
                                        e.printStackTrace();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Network errors and timeouts end here, with no retries under
                                    // the policy below.
                                    Myfunctions.unlokremonder();
                                    error.printStackTrace();
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String,String> params = new HashMap<>();
                            params = map;
                            return params;
                        }
                    };
                    // 30-second timeout, zero retries, no backoff multiplier.
                    postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));

                    RequestQueue queue = VolleyRequest.getQueue(getApplicationContext());
                    queue.add(postRequest);
                }
            }
        } catch (Exception d)
        {
            d.printStackTrace();
            // Any exception while loading, claiming or building the batch asks WorkManager to
            // retry; rows already claimed before the failure are not reset here.
            return Result.retry();
        }
        return Result.success();
    }
}
