/*
 * WorkManager job that uploads chat messages stored offline as Offline_chat_Model rows. After a
 * random pause, doWork calls sendtextmessage, which locks every stored row and posts all rows of
 * type "message" together in one Volley request. Once that request settles, or when there are no
 * such rows, sendMessage takes over and posts stored rows one at a time, each success deleting the
 * row and calling sendMessage again from the response callback. Message text goes through
 * encryption, and image messages get their file scaled and Base64-encoded. Both paths post the
 * form field json_data to the same endpoint and treat any reply containing "success" as delivered.
 */
package com.cymero.mindbook.offline_syc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.util.Base64;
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
import com.cymero.mindbook.offline_app_models.offline_models.Offline_chat_Model;
import com.cymero.mindbook.others.AESHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Message_SyncWorker extends Worker {
    public Message_SyncWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        try {
            Log.e("Periodic call message", System.currentTimeMillis() + "");
            Random random = new Random();
            // wait a random 50 to 100 seconds before syncing
            int minues = 5 + random.nextInt(6);
            // The pause blocks this worker thread; the uploads themselves are only queued on
            // Volley, so doWork returns success before any server reply arrives.
            SystemClock.sleep(minues * 10000);
             sendtextmessage();
        } catch (Exception d) {
            d.printStackTrace();
            // Retry is reached only if an exception escapes sendtextmessage, such as one from the
            // network check that sits outside its try block.
            return Result.retry();
        }
        return Result.success();
    }

    // Sends the first pending offline message on its own, then continues with the next one.
    private void sendMessage() {
        // Without a network nothing is locked or queued, and the chain of single sends ends here.
        boolean networkpresent = Myfunctions.isNetworkpresent(getApplicationContext());
        try {
            if (networkpresent) {
                final List<Offline_chat_Model> offline_chat_modelList;
                // All stored rows are loaded whatever their lock flag, and only the row at index 0
                // is sent in this call.
                offline_chat_modelList = Offline_chat_Model.listAll(Offline_chat_Model.class);
                if (offline_chat_modelList != null) {
                    JSONArray messageArray = new JSONArray();
                    if (offline_chat_modelList.size() > 0) {
                        JSONObject data = new JSONObject();
                        // The row is locked and saved before the request is built, so the stored
                        // flag is 1 while the send is in flight.
                        offline_chat_modelList.get(0).setLocked(1);
                        offline_chat_modelList.get(0).save();
                        // encryption returns an empty string if the cipher throws, so the message
                        // is then sent with empty text instead of aborting.
                        String message = encryption(offline_chat_modelList.get(0).getMessage());
                        String simage = "";
                        // Image example: a 4000x3000 photo is scaled to 500x375, then JPEG- and
                        // Base64-encoded into image. A missing file, an undecodable file
                        // (decodeFile gives null and scaling throws) or any other error leaves
                        // image empty.
                        if (offline_chat_modelList.get(0).getMessage_type().equalsIgnoreCase("image")) {
                            try {
                                String path = offline_chat_modelList.get(0).getFilepath();
                                File imgFile = new File(path);
                                if (imgFile.exists()) {
                                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                                    myBitmap = getResizedBitmap(myBitmap, 500);
                                    simage = getStringImage(myBitmap);
                                } else
                                    simage = "";
                            } catch (Exception e) {
                                simage = "";
                                e.printStackTrace();
                            }
                        }
                        // The sender id goes into the JSON body under Authorization; getHeaders is
                        // not overridden, so no such header is set on the request.
                        data.put("Authorization", "Bearer " + offline_chat_modelList.get(0).getSender_id());
                        data.put("fromuserid", offline_chat_modelList.get(0).getSender_id());
                        data.put("touserid", offline_chat_modelList.get(0).getReciever_id());
                        data.put("messagetype", offline_chat_modelList.get(0).getMessage_type());
                        data.put("message", message);
                        data.put("image", simage);
                        data.put("audio", offline_chat_modelList.get(0).getAudio());
                        data.put("video", offline_chat_modelList.get(0).getVideo());
                        data.put("video_image", offline_chat_modelList.get(0).getVideo_image());
                        data.put("forward", "");
                        data.put("blocked", "");
                        data.put("blockedby", "");
                        data.put("created_at", offline_chat_modelList.get(0).getCreated_at());
                        data.put("file", "");
                        // getSystemtimes supplies the id the server receives as chat_message_id.
                        data.put("chat_message_id", offline_chat_modelList.get(0).getSystemtimes());
                        // The array always holds exactly one object here, in the same json_data
                        // format that sendtextmessage uses for its batch.
                        messageArray.put(data);

                        final Map<String, String> map = new HashMap<>();
                        map.put("json_data", messageArray.toString());
                        Log.e("Request from message", map.toString());

                        StringRequest postRequest = new StringRequest(Request.Method.POST,
                                "https://sync.example/app/chat/middleware_for_message_v2.php",
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        try {
                                            // The test is a substring match on the raw reply, so
                                            // any body containing "success" counts as delivered;
                                            // any other reply ends the chain without calling
                                            // unloackmessage.
                                            if (response.contains("success")) {
                                                try {
                                                    // Deleting the sent row before recursing matters:
                                                    // the next sendMessage reloads the table, so a
                                                    // remaining row sits at index 0. Without the delete,
                                                    // the same row would be sent again on every success.
                                                    // The chain stops when the table is empty or a
                                                    // request fails.
                                                    offline_chat_modelList.get(0).delete();
                                                    Myfunctions.unloackmessage();
                                                    sendMessage();
                                                } catch (Exception f) {
                                                    f.printStackTrace();
                                                }
                                            }
                                            Log.e("result", response);
                                        } catch (Exception e) {
                                            Myfunctions.unloackmessage();
                                            e.printStackTrace();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError error) {
                                        // A network error or timeout unlocks and stops the chain;
                                        // the row stays stored for a later worker run.
                                        Myfunctions.unloackmessage();
                                        error.printStackTrace();
                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams() {
                                // Returns the map captured when the request was built; the new
                                // HashMap is replaced at once.
                                Map<String, String> params = new HashMap<>();
                                params = map;
                                return params;
                            }
                        };
                        // 30-second timeout, zero retries and no backoff multiplier, so a slow
                        // server fails once rather than being resent.
                        postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
                        // Requests go through the app's shared queue from VolleyRequest, and their
                        // callbacks run after this method has returned.
                        RequestQueue queue = VolleyRequest.getQueue(getApplicationContext());
                        queue.add(postRequest);
                    }
                }
            }
        } catch (Exception f) {
            f.printStackTrace();
            Myfunctions.unloackmessage();
        }
    }

    // Sends all pending text messages in one batch; other message types go through sendMessage.
    private void sendtextmessage() {
        boolean networkpresent = Myfunctions.isNetworkpresent(getApplicationContext());
        // With no network nothing is locked or sent, and sendMessage is not reached either.
        if (networkpresent) {
            try {
                final List<Offline_chat_Model> offline_chat_modelList;
                offline_chat_modelList = Offline_chat_Model.listAll(Offline_chat_Model.class);
                if (offline_chat_modelList != null) {
                    JSONArray messageArray = new JSONArray();
                    if (offline_chat_modelList.size() > 0) {

                        // Every row is locked and saved, including image and other non-text rows
                        // that this batch does not send.
                        for (int i = 0; i < offline_chat_modelList.size(); i++) {
                            JSONObject data = new JSONObject();
                            offline_chat_modelList.get(i).setLocked(1);
                            offline_chat_modelList.get(i).save();
                            String simage = "";
                            // Example: stored rows [message, image, message] give a batch of two
                            // objects; after a success both text rows are deleted, and sendMessage
                            // then sends the image row.
                            if (offline_chat_modelList.get(i).getMessage_type().equalsIgnoreCase("message")) {
                                String message = encryption(offline_chat_modelList.get(i).getMessage());
                                data.put("Authorization", "Bearer " + offline_chat_modelList.get(i).getSender_id());
                                data.put("fromuserid", offline_chat_modelList.get(i).getSender_id());
                                data.put("touserid", offline_chat_modelList.get(i).getReciever_id());
                                data.put("messagetype", offline_chat_modelList.get(i).getMessage_type());
                                data.put("message", message);
                                // Text rows always carry an empty image field.
                                data.put("image", simage);
                                data.put("audio", offline_chat_modelList.get(i).getAudio());
                                data.put("video", offline_chat_modelList.get(i).getVideo());
                                data.put("video_image", offline_chat_modelList.get(i).getVideo_image());
                                data.put("forward", "");
                                data.put("blocked", "");
                                data.put("blockedby", "");
                                data.put("created_at", offline_chat_modelList.get(i).getCreated_at());
                                data.put("file", "");
                                data.put("chat_message_id", offline_chat_modelList.get(i).getSystemtimes());
                                messageArray.put(data);
                            }
                        }
                        // With no text rows, the single-row path starts directly on this worker
                        // thread and this method sends no request.
                        if (messageArray.length() == 0)
                            sendMessage();
                        else {

                            final Map<String, String> map = new HashMap<>();
                            map.put("json_data", messageArray.toString());
                            Log.e("Request from message", map.toString());

                            StringRequest postRequest = new StringRequest(Request.Method.POST,
                                    "https://sync.example/app/chat/middleware_for_message_v2.php",
                                    new Response.Listener<String>() {
                                        @Override
                                        public void onResponse(String response) {
                                            try {
                                                // As in sendMessage, any reply containing "success"
                                                // counts; other replies delete nothing and call
                                                // neither unloackmessage nor sendMessage.
                                                if (response.contains("success")) {
                                                    try {
                                                        // Deletes only the text rows from the list loaded
                                                        // above; rows stored after that load are untouched,
                                                        // and non-text rows remain for sendMessage.
                                                        for (int i = 0; i < offline_chat_modelList.size(); i++) {
                                                            if(offline_chat_modelList.get(i).getMessage_type().equalsIgnoreCase("message"))
                                                                offline_chat_modelList.get(i).delete();
                                                        }
                                                        Myfunctions.unloackmessage();
                                                        // The single-row path runs only after the batch has
                                                        // settled, here on success or in the error callback
                                                        // below.
                                                        sendMessage();
                                                    } catch (Exception f) {
                                                        f.printStackTrace();
                                                    }
                                                }
                                                Log.e("result", response);
                                            } catch (Exception e) {
                                                Myfunctions.unloackmessage();
                                                e.printStackTrace();
                                            }
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            Myfunctions.unloackmessage();
                                            // After a failed batch, sendMessage sends whatever row
                                            // is first, which may be one of the text rows that
                                            // just failed.
                                            sendMessage();
                                            error.printStackTrace();
                                        }
                                    }
                            ) {
                                @Override
                                protected Map<String, String> getParams() {
                                    Map<String, String> params = new HashMap<>();
                                    params = map;
                                    return params;
                                }
                            };
                            // Same 30-second, no-retry policy as the single-row request.
                            postRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 0.0F));
                            RequestQueue queue = VolleyRequest.getQueue(getApplicationContext());
                            queue.add(postRequest);
                        }
                    }
                }
            } catch (Exception f) {
                f.printStackTrace();
                // Any exception while building the batch falls back to sending rows one at a time.
                sendMessage();
            }
        }
    }

    /**
     * Passes the text to AESHelper.cipher with a fixed seed. Any exception is printed and an empty
     * string returned, so callers never see the exception.
     */
    public String encryption(String strNormalText) {
        String seed = "YourSecKey";
        String encrypted_text = "";
        try {
            encrypted_text = AESHelper.cipher(seed, strNormalText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encrypted_text;
    }

    /**
     * Scales so the longer side equals maxSize and keeps the aspect ratio: 2000x1000 has ratio 2
     * and gives 500x250; 1000x2000 gives 250x500. A square takes the else branch and becomes
     * maxSize on both sides. Smaller images are enlarged, so 200x100 becomes 500x250.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }


    /**
     * Encodes the bitmap as JPEG at quality 100 and returns it as Base64 text, which
     * Base64.DEFAULT wraps with line breaks. Any exception, including one from a null bitmap,
     * yields an empty string.
     */
    public String getStringImage(Bitmap bmp) {
        String temp;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();

            temp = Base64.encodeToString(imageBytes, Base64.DEFAULT);
        } catch (Exception e) {
            temp = "";
        }
        return temp;
    }

}
