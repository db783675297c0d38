/*
 * Holds the key names for values kept in shared preferences, so that writers and readers use the
 * same strings. Some keys hold settings, such as the notification switch and the FCM token, and
 * the rest hold the user's profile fields.
 */
package com.cymero.mindbook.common;

public class SharedPreferenceConstants {

    /**
     * The message service shows notifications only when the value stored under this key equals
     * "unblock".
     */
    public static final String notificationblock = "notificationblock";
    public static final String invities = "invities";
    public static final String getBlockedby = "getBlockedby";
    public static final String googlecredential = "googlecredential";
    public static final String loginid = "loginid";
    /**
     * onNewToken stores the latest Firebase token under this key.
     */
    public static final String fcmid = "fcmid";


    /**
     * The keys from here on name the user's profile fields.
     */
    public static final String userid = "userid";
    public static final String mailid = "mailid";
    public final static String mobilenumber = "mobilenumber";
    public final static String userimage = "userimage";
    public static final String personalstatus = "personalstatus";
    public static final String tradestatus = "tradestatus";
    public final static String company = "company";
    public final static String country = "country";
    public final static String otp = "otp";
    public final static String firstname = "firstname";
    public final static String lastname = "lastname";
    public final static String designation = "designation";
    public final static String interest = "interest";
    public final static String customone = "customone";
    public final static String customtwo = "customtwo";
    public final static String customthree = "customthree";

}
