package com.cymero.mindbook.RetroFitOffline_models;

import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reads back a cached ChatMemberResponse stored under a "body" key (the shape of a serialized
 * retrofit2.Response).
 */
public class Retrofit_ChatMemberResponse {
    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body extends ChatMemberResponse {
        public List<ChatMemberResponse.chatmemberlist> getChatmemberlist() {
            return getChatmemberlistList();
        }
    }
}
