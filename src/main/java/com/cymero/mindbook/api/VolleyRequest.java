/*
 * Sends POST requests through Volley and reports each outcome to one OnResultReceived callback as
 * a String: the raw body for form posts, the JSON text for the two JSON posts, and null after any
 * error. All three senders add to one static RequestQueue that getQueue creates lazily from the
 * application context. Volley delivers listener callbacks on the main thread, which is what allows
 * the timeout Toast.
 */
package com.cymero.mindbook.api;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyRequest {

    private OnResultReceived mListner;
    /**
     * Shared by every VolleyRequest instance; getQueue's class-level lock stops two concurrent
     * first calls from building two queues.
     */
    private static RequestQueue sharedQueue;

    public VolleyRequest(OnResultReceived listner) {
        this.mListner = listner;
    }

    /**
     * Form-encoded POST with a 30-second retry policy. mapParam must be non-null, since it is
     * logged through toString and returned as the form fields.
     */
    public void volleyPostRequest(String urlCode, final Context context, final Map<String, String> mapParam) {

        Log.e("Request", mapParam.toString());

        StringRequest postRequest = new StringRequest(Request.Method.POST,
                urlCode, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The try wraps only the listener and the log, so an exception thrown inside
                // onResult is printed instead of reaching Volley's delivery; the result log is
                // then skipped.
                try {
                    if (mListner != null) {
                        mListner.onResult(response);
                    }
                    Log.e("result", response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // The Toast appears only when no HTTP response arrived and the error's class is
                // exactly TimeoutError; comparing classes with equals excludes subclasses. Errors
                // carrying a status code skip the Toast but still reach the listener as null.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast.makeText(context,
                                "Oops. Timeout error!",
                                Toast.LENGTH_LONG).show();
                    }
                }
                if (mListner != null) {
                    mListner.onResult(null);
                }

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Returns the caller's own map, not a copy, as the form fields.
                params = mapParam;
                return params;
            }

        };
        // DefaultRetryPolicy defaults to one retry and a backoff multiplier of 1. Each retry adds
        // timeout times multiplier, so the first attempt waits 30 s and the retry 60 s.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        RequestQueue requestQueue = getQueue(context);
        requestQueue.add(postRequest);
    }

    /**
     * No retry policy is set, so Volley's default applies: a 2.5 s timeout and one retry. The map
     * becomes the JSON body through JSONObject.
     */
    public void volleyPostReq(String urlCode, final Context context,  Map<String, Object> jsonReq) {
         JsonObjectRequest jsObjRequest = null;

        jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                urlCode,
                new JSONObject(jsonReq),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mListner != null) {
                            mListner.onResult(response.toString());
                        }
                        Log.e("result", response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mListner != null) {
                            mListner.onResult(null);
                        }
                    }
                });
        RequestQueue requestQueue = getQueue(context);
        requestQueue.add(jsObjRequest);
    }

    public void volleyPostJsonReqWithHeader(String urlCode, final Context context, Map<String, Object> jsonReqBody, final Map<String, String> mapHeader) {
        JsonObjectRequest jsObjRequest = null;
        jsObjRequest = new JsonObjectRequest(
                Request.Method.POST,
                urlCode,
                new JSONObject(jsonReqBody),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (mListner != null) {
                            mListner.onResult(response.toString());
                        }
                        Log.e("result", response.toString());
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (mListner != null) {
                            mListner.onResult(null);
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The caller's map replaces the whole header set; the JSON content type still
                // comes from JsonObjectRequest itself.
                return mapHeader;
            }
        };
        RequestQueue requestQueue = getQueue(context);
        requestQueue.add(jsObjRequest);
    }

    // one queue for all calls, made once from the application context
    public static synchronized RequestQueue getQueue(Context context) {
        // Only the first call's context is used; later calls ignore the context they pass.
        if (sharedQueue == null) sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        return sharedQueue;
    }

    public interface OnResultReceived {
        void onResult(String result);
    }
}
