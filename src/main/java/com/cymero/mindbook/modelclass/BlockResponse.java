/*
 * Describes a server reply about blocking, which Gson maps from JSON. The top level carries a
 * success flag, a blocked-users value, an email, a blocker, a message and a list of chat members,
 * and each member is parsed into the nested Users type. Every value, flags included, is kept as a
 * String, so callers compare text rather than booleans or numbers. The getters and setters do no
 * checks, and a key missing from the JSON leaves its field null.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BlockResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("blockedUsers")
    @Expose
    private String blockedUsers;

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    @SerializedName("emailid")
    @Expose
    private String emailid;
    public String getBlockedby() {
        return blockedby;
    }

    public void setBlockedby(String blockedby) {
        this.blockedby = blockedby;
    }

    @SerializedName("blockedby")
    @Expose
    private String blockedby;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    @Expose
    private String message;

    public ArrayList<Users> getChatmemberlist() {
        return chatmemberlist;
    }

    public void setChatmemberlist(ArrayList<Users> chatmemberlist) {
        this.chatmemberlist = chatmemberlist;
    }

    /**
     * The JSON key chatmemberlist fills this list. If the reply omits the key, the getter returns
     * null rather than an empty list, so callers must check before iterating.
     */
    @SerializedName("chatmemberlist")
    @Expose
    private ArrayList<Users> chatmemberlist;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(String blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    /**
     * One member entry from the chatmemberlist array. It repeats blockedUsers, blockedby and
     * emailid from the outer reply under the same JSON keys, so per-member values and reply-level
     * values are read separately.
     */
    public class Users {

        public String getMobilenumber() {
            return mobilenumber;
        }

        public void setMobilenumber(String mobilenumber) {
            this.mobilenumber = mobilenumber;
        }

        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;

        public String getRejectedwhitelist() {
            return rejectedwhitelist;
        }

        public void setRejectedwhitelist(String rejectedwhitelist) {
            this.rejectedwhitelist = rejectedwhitelist;
        }

        /**
         * Whitelist acceptance and rejection arrive as separate string fields, so a member can
         * carry both, neither or one of them; this class does not reconcile the two.
         */
        @SerializedName("rejectedwhitelist")
        @Expose
        private String rejectedwhitelist;

        public String getAcceptedwhitelist() {
            return acceptedwhitelist;
        }

        public void setAcceptedwhitelist(String acceptedwhitelist) {
            this.acceptedwhitelist = acceptedwhitelist;
        }

        @SerializedName("acceptedwhitelist")
        @Expose
        private String acceptedwhitelist;

        public String getUserimage() {
            return userimage;
        }

        public void setUserimage(String userimage) {
            this.userimage = userimage;
        }

        @SerializedName("userimage")
        @Expose
        private String userimage;

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        @SerializedName("firstname")
        @Expose
        private String firstname;

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        @SerializedName("lastname")
        @Expose
        private String lastname;

        public String getEmailid() {
            return emailid;
        }

        public void setEmailid(String emailid) {
            this.emailid = emailid;
        }

        @SerializedName("emailid")
        @Expose
        private String emailid;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        @SerializedName("userid")
        @Expose
        private String userid;

        public String getBlockedUsers() {
            return blockedUsers;
        }

        public void setBlockedUsers(String blockedUsers) {
            this.blockedUsers = blockedUsers;
        }

        @SerializedName("blockedUsers")
        @Expose
        private String blockedUsers;

        public String getBlockedby() {
            return blockedby;
        }

        public void setBlockedby(String blockedby) {
            this.blockedby = blockedby;
        }

        @SerializedName("blockedby")
        @Expose
        private String blockedby;

    }
}
