package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the insert-reminder reply. eventid is the new reminder's id ("" when none).
 */
public class ReminderResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("eventid")
    @Expose
    private String eventid;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getEventid() {
        return eventid;
    }
}
