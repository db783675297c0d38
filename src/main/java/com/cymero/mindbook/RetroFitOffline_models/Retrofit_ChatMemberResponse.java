package com.cymero.mindbook.RetroFitOffline_models;

import com.cymero.mindbook.modelclass.ChatMemberResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reads back a cached retrofit2.Response<ChatMemberResponse> serialized by Gson: only its "body"
 * is used.
 */
public class Retrofit_ChatMemberResponse {
    @SerializedName("body")
    @Expose
    private Body body;

    public Body getBody() {
        return body;
    }

    public static class Body {
        @SerializedName("success")
        @Expose
        private String success;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("chatmemberlist")
        @Expose
        private List<ChatMemberResponse.chatmemberlist> chatmemberlist;

        public String getSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public List<ChatMemberResponse.chatmemberlist> getChatmemberlist() {
            return chatmemberlist;
        }
    }
}
