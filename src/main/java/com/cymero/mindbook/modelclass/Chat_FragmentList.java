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

    public static class Chatmemberlist extends ChatMemberResponse.chatmemberlist {
        public String getCreatedAt() {
            return getCreated_at();
        }
    }
}
