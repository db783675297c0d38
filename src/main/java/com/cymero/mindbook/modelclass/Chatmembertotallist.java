/*
 * Gson fills this class by the keys below and it has no setters, so values only come from parsing.
 * Acceptance and rejection are kept as text, so callers compare them as strings.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One reminder recipient, parsed from the stored chatmembertotallist JSON (TotalUsers keys).
 */
public class Chatmembertotallist {
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    @SerializedName("userid")
    @Expose
    private String userid;
    /**
     * accepted and rejected are separate strings, so the code reading them decides what each value
     * means.
     */
    @SerializedName("accepted")
    @Expose
    private String accepted;
    @SerializedName("rejected")
    @Expose
    private String rejected;

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getEmailid() {
        return emailid;
    }

    public String getUserid() {
        return userid;
    }

    public String getAccepted() {
        return accepted;
    }

    public String getRejected() {
        return rejected;
    }
}
