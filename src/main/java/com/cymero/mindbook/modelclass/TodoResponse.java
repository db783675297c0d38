/*
 * Gson fills this class from the reminder list replies. The reminders come under the key
 * chatmemberlist, and each entry is a Users row that in turn carries its recipients in
 * chatmembertotallist. All scalar values are strings, so dates, counts and flags must be parsed or
 * compared as text by the caller.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the reminder list replies. success is compared as text with "Success".
 */
public class TodoResponse {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * The key name is shared with the chat replies, but here each entry is a reminder, not a chat
     * member; it stays null if absent.
     */
    @SerializedName("chatmemberlist")
    @Expose
    private ArrayList<Users> chatmemberlist;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<Users> getChatmemberlist() {
        return chatmemberlist;
    }

    /**
     * One reminder. Dates are "yyyy-MM-dd HH:mm:ss".
     */
    public static class Users {
        /**
         * The id is text and is passed back as-is in later reminder calls.
         */
        @SerializedName("id")
        @Expose
        private String id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("category")
        @Expose
        private String category;
        @SerializedName("subcategory")
        @Expose
        private String subcategory;
        @SerializedName("location")
        @Expose
        private String location;
        @SerializedName("description")
        @Expose
        private String description;
        /**
         * sender and sendername are separate keys, so the display name does not have to be derived
         * from the id.
         */
        @SerializedName("sender")
        @Expose
        private String sender;
        @SerializedName("sendername")
        @Expose
        private String sendername;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;
        @SerializedName("emailid")
        @Expose
        private String emailid;
        /**
         * Dates are fixed-width and zero-padded, so comparing two strings orders them in time. For
         * example, "09:05:00" sorts before "10:00:00"; a format without padding would break this.
         */
        @SerializedName("fromdate")
        @Expose
        private String fromdate;
        @SerializedName("todate")
        @Expose
        private String todate;
        @SerializedName("created_at")
        @Expose
        private String created_at;
        @SerializedName("attenddes")
        @Expose
        private String attenddes;
        /**
         * The count is text; Integer.parseInt is needed for arithmetic and throws on an empty or
         * non-numeric value.
         */
        @SerializedName("acceptedcount")
        @Expose
        private String acceptedcount;
        @SerializedName("acceptedreminder")
        @Expose
        private String acceptedreminder;
        @SerializedName("rejectedreminder")
        @Expose
        private String rejectedreminder;
        /**
         * This flag is kept as text like the others and compared as a string.
         */
        @SerializedName("fromtimeexceed")
        @Expose
        private String fromtimeexceed;
        @SerializedName("status")
        @Expose
        private String status;
        /**
         * Each reminder carries its own recipient list, left null by Gson when the key is missing.
         */
        @SerializedName("chatmembertotallist")
        @Expose
        private ArrayList<TotalUsers> chatmembertotallist;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCategory() {
            return category;
        }

        public String getSubcategory() {
            return subcategory;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }

        public String getSender() {
            return sender;
        }

        public String getSendername() {
            return sendername;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getEmailid() {
            return emailid;
        }

        public String getFromdate() {
            return fromdate;
        }

        public String getTodate() {
            return todate;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getAttenddes() {
            return attenddes;
        }

        public String getAcceptedcount() {
            return acceptedcount;
        }

        public String getAcceptedreminder() {
            return acceptedreminder;
        }

        public String getRejectedreminder() {
            return rejectedreminder;
        }

        public String getFromtimeexceed() {
            return fromtimeexceed;
        }

        public String getStatus() {
            return status;
        }

        public ArrayList<TotalUsers> getChatmembertotallist() {
            return chatmembertotallist;
        }
    }
}
