/*
 * Holds a Gson-parsed reply with a message, a success flag, two counts and a list of entries of
 * the inner Users type, each carrying a date, a category, an unread value and sent and received
 * counts. Both the outer object and each list element are filled field by field from the keys in
 * @SerializedName, all as Strings.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodoResponseDate {


    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("success")
    @Expose
    private String success;

    /**
     * todaycount and upcomingcount stay text, so numeric use needs parsing, and a missing key
     * leaves them null.
     */
    @SerializedName("todaycount")
    @Expose
    private String todaycount;


    @SerializedName("upcomingcount")
    @Expose
    private String upcomingcount;

    public String getTodaycount() {
        return todaycount;
    }

    public void setTodaycount(String todaycount) {
        this.todaycount = todaycount;
    }

    public String getUpcomingcount() {
        return upcomingcount;
    }

    public void setUpcomingcount(String upcomingcount) {
        this.upcomingcount = upcomingcount;
    }



    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public ArrayList<Users> getChatmemberlist() {
        return chatmemberlist;
    }

    public void setChatmemberlist(ArrayList<Users> chatmemberlist) {
        this.chatmemberlist = chatmemberlist;
    }

    /**
     * Declared after its accessors; it stays null when the reply has no chatmemberlist key, so
     * getChatmemberlist can return null rather than an empty list.
     */
    @SerializedName("chatmemberlist")
    @Expose
    private ArrayList<Users>chatmemberlist;


    public class Users{
        @SerializedName("fromdate")
        @Expose
        private String fromdate;

        @SerializedName("category")
        @Expose
        private String category;

        @SerializedName("unread")
        @Expose
        private String unread;
        @SerializedName("sentcount")
        @Expose
        private String sentcount;


        @SerializedName("recievedcount")
        @Expose
        private String recievedcount;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * Sets four of the five fields; category stays null until setCategory is called or the
         * JSON supplies it.
         */
        public Users(String fromdate, String unread, String sentcount, String recievedcount) {
            this.fromdate = fromdate;
            this.unread = unread;
            this.sentcount = sentcount;
            this.recievedcount = recievedcount;
        }

        public String getFromdate() {
            return fromdate;
        }

        public void setFromdate(String fromdate) {
            this.fromdate = fromdate;
        }

        public String getSentcount() {
            return sentcount;
        }

        public void setSentcount(String sentcount) {
            this.sentcount = sentcount;
        }

        public String getRecievedcount() {
            return recievedcount;
        }

        public void setRecievedcount(String recievedcount) {
            this.recievedcount = recievedcount;
        }

        public String getUnread() {
            return unread;
        }

        public void setUnread(String unread) {
            this.unread = unread;
        }
    }
}
