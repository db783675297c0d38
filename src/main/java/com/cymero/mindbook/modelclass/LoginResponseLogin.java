/*
 * Gson fills this class from the account replies, and all values are strings. The same class
 * serves several endpoints, so fields a reply leaves out stay null. For example, the user fields
 * are null after a password reply.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the account replies (login, register, profile update, password). success is
 * "1" on success. The user fields are filled by login.
 */
public class LoginResponseLogin {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("notification")
    @Expose
    private String notification;
    /**
     * The code arrives as text, so leading zeros survive.
     */
    @SerializedName("otp")
    @Expose
    private String otp;
    @SerializedName("userid")
    @Expose
    private String userid;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    /**
     * The key here is mailid, while the chat models use emailid, so the two cannot be swapped.
     */
    @SerializedName("mailid")
    @Expose
    private String mailid;
    @SerializedName("mobilenumber")
    @Expose
    private String mobilenumber;
    /**
     * The image value is passed through as given, with no check on its format.
     */
    @SerializedName("userimage")
    @Expose
    private String userimage;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getNotification() {
        return notification;
    }

    public String getOtp() {
        return otp;
    }

    public String getUserid() {
        return userid;
    }

    public String getFirstname() {
        return firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public String getMailid() {
        return mailid;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public String getUserimage() {
        return userimage;
    }
}
