/*
 * Holds a JSON reply mapped by Gson through the @SerializedName key on each field: a success flag,
 * a message, a last-seen value, an online flag, blocked users and a privacy value, all kept as
 * Strings that stay null when their key is absent.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LastSeen {
    @Expose
    @SerializedName("success")
    private String success;
    /**
     * The JSON key and the field both use the underscore form last_seen, which is why the
     * accessors are getLast_seen and setLast_seen.
     */
    @Expose
    @SerializedName("last_seen")
    private String last_seen;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("isuseronline")
    private String isuseronline;
    /**
     * Blocked users are held as one String, not a collection; the getter returns it exactly as
     * parsed.
     */
    @Expose
    @SerializedName("blockedUsers")
    private String blockedUsers ;
    @Expose
    @SerializedName("privacy")
    private String privacy;

    public String getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(String blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getLast_seen() {
        return last_seen;
    }

    public void setLast_seen(String last_seen) {
        this.last_seen = last_seen;
    }

    public String getIsuseronline() {
        return isuseronline;
    }

    public void setIsuseronline(String isuseronline) {
        this.isuseronline = isuseronline;
    }
}
