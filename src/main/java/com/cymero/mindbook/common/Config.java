/*
 * Holds app-wide constants: Volley endpoint URLs built on ApiClient.BASE_URL, status and type
 * strings, reminder screen indices with their type names, fragment argument keys, read states and
 * accept/reject flags. Three fields are mutable statics (HOUR_FORMATE_24,
 * appendNotificationMessages, IS_CONTACT_UPDATED). They act as process-wide flags that go back to
 * their initial values whenever the process starts again.
 */
package com.cymero.mindbook.common;

import com.cymero.mindbook.api.ApiClient;

public class Config {

    // Volley urls (same host as the Retrofit calls)
    public static final String API_CHECK_USER_BY_MOBILE = ApiClient.BASE_URL + "checkuserbymobile.php";
    /**
     * Joined by plain string concatenation, so BASE_URL must end with a slash.
     */
    public static final String REMINDER_ADD_FOR_RESPONSE = ApiClient.BASE_URL + "chat/insertreminders.php";

    public static final String Success = "Success";
    public static final String IMAGE = "image";

    public static boolean HOUR_FORMATE_24 = false;
    public static boolean appendNotificationMessages = false;

    // contact tab reload flag
    public static final int UNUPDATED = 0;
    public static final int UPDATED = 1;
    /**
     * Starts as UNUPDATED. Code that reloads contacts compares it with UPDATED.
     */
    public static int IS_CONTACT_UPDATED = UNUPDATED;

    public static final int UNBLOCK = 1;

    // reminder screens: also the tab positions today/upcoming/history
    public static final int SCREEN_TODAY = 0;
    public static final int SCREEN_UPCOMING = 1;
    /**
     * The three indices run from 0 to 2 in tab order, and each has a matching type string below.
     */
    public static final int SCREEN_HISTORY = 2;
    public static final String SCREEN_TODAY_TYPE = "today";
    public static final String SCREEN_UPCOMING_TYPE = "upcoming";
    public static final String SCREEN_HISTORY_TYPE = "history";

    // fragment argument keys
    public static final String DATE_TAG = "date";
    public static final String SCREEN_TAG = "screen";
    public static final String SENT_RECIVE_TAB_TAG = "sent_recive_tab";
    public static final String CATEGORY_TAG = "category";

    // Reminder_Recieved_Offline_model.read
    public static final int UNREAD_STATE = 0;
    /**
     * Myfunctions treats only this value as read. Any other value of the read field counts as
     * unread.
     */
    public static final int READ_STATE = 1;

    // accept / reject flags
    public static final String YES = "yes";
    public static final String SHOW_TO_ACCEPT = "show";
    public static final String DO_NOT_SHOW_TO_ACCEPT = "dontshow";
    public static final String DO_NOT_SHOW_TO_ACCEPT_REJECT = "dontshowacceptreject";
}
