package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the contact search reply: the phone contacts that are Mind-Book users.
 */
public class ChatMemberResponsePhoneContatct {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("chatmemberlist")
    @Expose
    private List<chatmemberlist> chatmemberlist;

    public String getSuccess() {
        return success;
    }

    public List<chatmemberlist> getChatmemberlist() {
        return chatmemberlist;
    }

    public static class chatmemberlist {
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

        public String getUserid() {
            return userid;
        }

        public String getFirstname() {
            return firstname;
        }

        public String getLastname() {
            return lastname;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getUserimage() {
            return userimage;
        }
    }
}
