package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the plain status replies of chat and group actions. success is compared as text
 * with "Success".
 */
public class LoginResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("error")
    @Expose
    private String error;
    @SerializedName("notification")
    @Expose
    private String notification;
    // Server file name of an uploaded group image.
    @SerializedName("value")
    @Expose
    private String value;

    public String getSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }

    public String getNotification() {
        return notification;
    }

    public String getValue() {
        return value;
    }
}
