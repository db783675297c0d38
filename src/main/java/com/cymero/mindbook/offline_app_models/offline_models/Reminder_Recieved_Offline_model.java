/*
 * Sugar ORM row for one reminder: title, description, place, sender, time range, category, accept
 * and reject data, attendee ids, the member list and a read flag. Most values are kept as Strings
 * exactly as the server sends them, so dates, counts and lists have to be parsed by the callers
 * that read them. The getters and setters only copy fields; status has no getter here, and read is
 * the only numeric field.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

// Local copy of a reminder (sent or received) as returned by the server
public class Reminder_Recieved_Offline_model extends SugarRecord {
    String reminder_id;
    String title;
    String description;
    String location;
    String emailid;
    /**
     * createdAt is camel-cased while the other date fields are lower case, so any query naming
     * columns must match each spelling.
     */
    String createdAt;
    String fromdate; // yyyy-MM-dd HH:mm:ss
    String todate;
    String category;
    String subcategory;
    /**
     * acceptedcount is a String, so it must be parsed before any arithmetic or numeric comparison.
     */
    String acceptedcount;
    String acceptedreminder;
    String rejectedreminder;
    String fromtimeexceed;
    String mobilenumber;
    String sender; // user id
    String sendername;
    String attenddes; // comma separated user ids
    String chatmembertotallist; // JSON array of members
    /**
     * status has a setter but no getter in this class.
     */
    String status;
    /**
     * A primitive int, so a row that never calls setRead stores 0; which state 0 means depends on
     * the Config constants.
     */
    int read; // Config.READ_STATE / Config.UNREAD_STATE

    /**
     * Sugar ORM needs this no-argument constructor to load rows.
     */
    public Reminder_Recieved_Offline_model() {
    }

    public String getReminder_id() {
        return reminder_id;
    }

    public void setReminder_id(String reminder_id) {
        this.reminder_id = reminder_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getFromdate() {
        return fromdate;
    }

    public void setFromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getTodate() {
        return todate;
    }

    public void setTodate(String todate) {
        this.todate = todate;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getAcceptedcount() {
        return acceptedcount;
    }

    public void setAcceptedcount(String acceptedcount) {
        this.acceptedcount = acceptedcount;
    }

    public String getAcceptedreminder() {
        return acceptedreminder;
    }

    public void setAcceptedreminder(String acceptedreminder) {
        this.acceptedreminder = acceptedreminder;
    }

    public String getRejectedreminder() {
        return rejectedreminder;
    }

    public void setRejectedreminder(String rejectedreminder) {
        this.rejectedreminder = rejectedreminder;
    }

    public String getFromtimeexceed() {
        return fromtimeexceed;
    }

    public void setFromtimeexceed(String fromtimeexceed) {
        this.fromtimeexceed = fromtimeexceed;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    /**
     * Returns the raw comma-separated ids; callers split the string themselves.
     */
    public String getAttenddes() {
        return attenddes;
    }

    public void setAttenddes(String attenddes) {
        this.attenddes = attenddes;
    }

    /**
     * Returns the JSON text unparsed.
     */
    public String getChatmembertotallist() {
        return chatmembertotallist;
    }

    public void setChatmembertotallist(String chatmembertotallist) {
        this.chatmembertotallist = chatmembertotallist;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Read back when a reminder must be shown as read or unread; compare it with the Config
     * constants, not with literal numbers.
     */
    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }
}
