/*
 * Gson fills this class from the group detail reply. The members come back in two shapes:
 * chat_members as one string and chatmemberlist as member rows. Those rows reuse
 * ChatMemberResponse.chatmemberlist, so they parse the same way as the chat member list.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the group detail reply; its raw JSON is also cached and parsed again offline.
 */
public class GroupdataResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("group_image")
    @Expose
    private String groupImage;
    /**
     * chat_members is a single string, not a list; splitting it, if needed, is up to the caller.
     */
    @SerializedName("chat_members")
    @Expose
    private String chatMembers;
    /**
     * Gson matches keys case-sensitively, so the capital A in "Admin" must stay.
     */
    @SerializedName("Admin")
    @Expose
    private String admin;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("chatmemberlist")
    @Expose
    private List<ChatMemberResponse.chatmemberlist> chatmemberlist;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public String getChatMembers() {
        return chatMembers;
    }

    public String getAdmin() {
        return admin;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public List<ChatMemberResponse.chatmemberlist> getChatmemberlist() {
        return chatmemberlist;
    }
}
