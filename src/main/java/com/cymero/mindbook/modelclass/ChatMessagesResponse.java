/*
 * Gson fills this class from the reply: a success text and a list of chatmessagelist rows. Each
 * row also has a setter for every field, so rows can be built field by field from the local cache
 * table instead of JSON. The media and file getters turn null into "", while the text and id
 * getters return null as parsed. Being an inner class, a row can only be created through an
 * instance of this outer class.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the messages of one conversation. Rows are also rebuilt from the local cache
 * table, as outer.new chatmessagelist().
 */
public class ChatMessagesResponse {
    @SerializedName("success")
    @Expose
    private String success;
    /**
     * Gson leaves the list null when the key is missing from the reply.
     */
    @SerializedName("chatmessagelist")
    @Expose
    private List<chatmessagelist> chatmessagelistList;

    public String getSuccess() {
        return success;
    }

    /**
     * The lowercase c in the getter's name is part of its public name and must be kept.
     */
    public List<chatmessagelist> getchatmessagelistList() {
        return chatmessagelistList;
    }

    /**
     * Non-static inner class. getImage, getAudio, getVideo, getVideo_image and getFilepath give ""
     * for a missing value, as callers compare them with "" before any null test.
     */
    public class chatmessagelist {
        /**
         * Java field names can change freely; the SerializedName strings are what must match the
         * server's keys, spelling included.
         */
        @SerializedName("message_id")
        @Expose
        private String message_id;
        @SerializedName("sender_id")
        @Expose
        private String sender_id;
        /**
         * The key keeps the server's spelling reciever_id; correcting it here would stop Gson from
         * filling the field.
         */
        @SerializedName("reciever_id")
        @Expose
        private String reciever_id;
        @SerializedName("message")
        @Expose
        private String message;
        @SerializedName("image")
        @Expose
        private String image;
        @SerializedName("userimage")
        @Expose
        private String userimage;
        @SerializedName("video")
        @Expose
        private String video;
        @SerializedName("video_image")
        @Expose
        private String video_image;
        @SerializedName("audio")
        @Expose
        private String audio;
        /**
         * Read state is kept as text, not a boolean.
         */
        @SerializedName("statusread")
        @Expose
        private String statusread;
        @SerializedName("created_at")
        @Expose
        private String created_at;
        // Sent and stored as "file" (the original file path).
        @SerializedName("file")
        @Expose
        private String filepath;

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getSender_id() {
            return sender_id;
        }

        public void setSender_id(String sender_id) {
            this.sender_id = sender_id;
        }

        public String getReciever_id() {
            return reciever_id;
        }

        public void setReciever_id(String reciever_id) {
            this.reciever_id = reciever_id;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * A missing or null image reads as "". Example: a text-only message parsed without an
         * image key gives "", and setImage(null) also reads back as "".
         */
        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Unlike the media getters, this getter returns null when the field is unset.
         */
        public String getUserimage() {
            return userimage;
        }

        public void setUserimage(String userimage) {
            this.userimage = userimage;
        }

        /**
         * The video, video image and audio getters follow the same null-to-"" rule as getImage.
         */
        public String getVideo() {
            return video == null ? "" : video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideo_image() {
            return video_image == null ? "" : video_image;
        }

        public void setVideo_image(String video_image) {
            this.video_image = video_image;
        }

        public String getAudio() {
            return audio == null ? "" : audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public String getStatusread() {
            return statusread;
        }

        public void setStatusread(String statusread) {
            this.statusread = statusread;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        /**
         * The file path also reads as "" when unset, so callers comparing it with "" see no file.
         */
        public String getFilepath() {
            return filepath == null ? "" : filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }
    }
}
