package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the chat member list read by the forward screen (same JSON as ChatMemberResponse).
 */
public class Chat_FragmentList {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("chatmemberlist")
    @Expose
    private List<Chatmemberlist> chatmemberlist;

    public String getSuccess() {
        return success;
    }

    public List<Chatmemberlist> getChatmemberlist() {
        return chatmemberlist;
    }

    public static class Chatmemberlist {
        @SerializedName("userid")
        @Expose
        private String userid;
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("lastname")
        @Expose
        private String lastname;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;
        @SerializedName("userimage")
        @Expose
        private String userimage;
        @SerializedName("blockedUsers")
        @Expose
        private String blockedUsers;
        @SerializedName("unread")
        @Expose
        private String unread;
        @SerializedName("isuseronline")
        @Expose
        private String isuseronline;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("created_at")
        @Expose
        private String createdAt;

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

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getBlockedUsers() {
            return blockedUsers;
        }

        public String getUnread() {
            return unread;
        }

        public String getIsuseronline() {
            return isuseronline;
        }

        public String getMessage() {
            return message;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
