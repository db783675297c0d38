/*
 * Gson fills this class from the reply by the SerializedName keys. Expose only takes effect when
 * Gson is built with excludeFieldsWithoutExposeAnnotation. Every value arrives as a String, even
 * counts and flags, so callers compare or parse the text. Each member row is a chatmemberlist. Its
 * name and unread fields have setters and can be changed after parsing, while the other fields
 * only come from JSON.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the chat member list and group info replies. success is compared as text with
 * "Success".
 */
public class ChatMemberResponse {
    /**
     * The value is compared as text, so a reply of true or 1 would not count as "Success".
     */
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * These keys describe the group in a group info reply; a plain member list can leave them
     * null.
     */
    @SerializedName("created_at")
    @Expose
    private String created_at;
    @SerializedName("created_by")
    @Expose
    private String created_by;
    /**
     * Gson leaves the field null when the key is absent, so callers must check for null before
     * iterating.
     */
    @SerializedName("chatmemberlist")
    @Expose
    private List<chatmemberlist> chatmemberlistList;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public List<chatmemberlist> getChatmemberlistList() {
        return chatmemberlistList;
    }

    /**
     * Static, as it is also parsed on its own from cached JSON.
     */
    public static class chatmemberlist {
        /**
         * Fields are private but Gson reads them reflectively. This includes the subclasses in
         * ChatMemberResponsePhoneContatct and Chat_FragmentList, which inherit these fields and
         * keys.
         */
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("userimage")
        @Expose
        private String userimage;
        @SerializedName("emailid")
        @Expose
        private String emailid;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;
        /**
         * Both block fields are kept as raw strings, and any parsing of them is left to the
         * reader.
         */
        @SerializedName("blockedUsers")
        @Expose
        private String blockedUsers;
        @SerializedName("blockedby")
        @Expose
        private String blockedby;
        /**
         * The count is text; callers must parse it before doing arithmetic, and setUnread lets
         * them overwrite it locally.
         */
        @SerializedName("unread")
        @Expose
        private String unread;
        /**
         * The online state is text rather than a boolean, so it is compared as a string.
         */
        @SerializedName("isuseronline")
        @Expose
        private String isuseronline;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("messagetype")
        @Expose
        private String messagetype;
        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getUserid() {
            return userid;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getEmailid() {
            return emailid;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getBlockedUsers() {
            return blockedUsers;
        }

        public String getBlockedby() {
            return blockedby;
        }

        public String getUnread() {
            return unread;
        }

        /**
         * Writing here changes only this parsed object; it sends nothing back to the server.
         */
        public void setUnread(String unread) {
            this.unread = unread;
        }

        public String getIsuseronline() {
            return isuseronline;
        }

        public String getMessage() {
            return message;
        }

        public String getMessagetype() {
            return messagetype;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
