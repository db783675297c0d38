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

    public static class chatmemberlist extends ChatMemberResponse.chatmemberlist {
    }
}
