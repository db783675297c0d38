/*
 * Maps a server reply that lists group chats. The top level has a success flag and a message.
 * Under the JSON key chatmemberlist is a list of entries, each describing one group with its id,
 * members, name, unread count, online flag, image, admin, last message and creation data. Gson
 * fills the fields through SerializedName, and every value, counts included, is kept as a string.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupChatMemberResponse {
    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    @SerializedName("success")
    @Expose
    private String success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @SerializedName("message")
    @Expose
    private String message;

    public List<chatmemberlist> getChatmemberlistList() {
        return chatmemberlistList;
    }

    public void setChatmemberlistList(List<chatmemberlist> chatmemberlistList) {
        this.chatmemberlistList = chatmemberlistList;
    }

    /**
     * The JSON key is chatmemberlist while the field is chatmemberlistList. Renaming the field is
     * harmless, but the annotation must keep the key. A reply without the key leaves the list
     * null, not empty.
     */
    @SerializedName("chatmemberlist")
    @Expose
    private List<chatmemberlist> chatmemberlistList;

    /**
     * A non-static inner class that holds one group entry. Its name matches the JSON key rather
     * than the usual Java class-name style.
     */
    public class chatmemberlist {

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        @SerializedName("group_id")
        @Expose
        private String group_id;

        public String getChat_members() {
            return chat_members;
        }

        public void setChat_members(String chat_members) {
            this.chat_members = chat_members;
        }

        /**
         * All group members arrive in one string field, and this class does not split or parse it.
         */
        @SerializedName("chat_members")
        @Expose
        private String chat_members;

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        @SerializedName("group_name")
        @Expose
        private String group_name;

        public String getUnread() {
            return unread;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }

        @SerializedName("unread")
        @Expose
        private String unread;

        public String getIsuseronline() {
            return isuseronline;
        }

        public void setIsuseronline(String isuseronline) {
            this.isuseronline = isuseronline;
        }

        @SerializedName("isuseronline")
        @Expose
        private String isuseronline;

        public String getGroup_image() {
            return group_image;
        }

        public void setGroup_image(String group_image) {
            this.group_image = group_image;
        }

        @SerializedName("group_image")
        @Expose
        private String group_image;

        public String getAdmin() {
            return Admin;
        }

        public void setAdmin(String admin) {
            Admin = admin;
        }

        /**
         * The JSON key is Admin with a capital A, so a lowercase admin key in the reply would
         * leave this field null.
         */
        @SerializedName("Admin")
        @Expose
        private String Admin;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * Each group entry has its own message, separate from the reply-level message above.
         */
        @SerializedName("message")
        @Expose
        private String message;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        @SerializedName("created_at")
        @Expose
        private String created_at;

        public String getCreated_by() {
            return created_by;
        }

        public void setCreated_by(String created_by) {
            this.created_by = created_by;
        }

        @SerializedName("created_by")
        @Expose
        private String created_by;

    }
}
