/*
 * Sugar ORM record for one reminder waiting on the device to be uploaded. Reminder_Worker loads
 * all rows, takes those whose lock flag is 0, sets the flag to 1 and saves them, sends their
 * fields as one JSON batch, and deletes them once the server's reply contains "success". The
 * fields are plain strings except the numeric id and the lock flag, and only the flag has a
 * default.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class Reminder_Offline  extends SugarRecord {
    /**
     * Sent by Reminder_Worker under the key "categorytype", while categorytype below is sent as
     * "category".
     */
    String categorycustomtype;
    String categorytype;

    String currentDateandTime;
    String user_id;
    String event_title;
    String eventlocation;
    String event_description;
    /**
     * Sent under the key "attenddes".
     */
    String attribute;
    String  from_date;
    String tondatetime;
    /**
     * Sent as "reminder_id" in the upload.
     */
    long systemtime; // reminder id
    /**
     * 0 means not yet taken into an upload batch; Reminder_Worker sets it to 1 before sending and
     * skips rows that are already 1.
     */
    int locked = 0;

    public int getLocked() {
        return locked;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }

    public String getCategorycustomtype() {
        return categorycustomtype;
    }

    public void setCategorycustomtype(String categorycustomtype) {
        this.categorycustomtype = categorycustomtype;
    }

    public String getCategorytype() {
        return categorytype;
    }

    public void setCategorytype(String categorytype) {
        this.categorytype = categorytype;
    }

    public String getCurrentDateandTime() {
        return currentDateandTime;
    }

    public void setCurrentDateandTime(String currentDateandTime) {
        this.currentDateandTime = currentDateandTime;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getEvent_title() {
        return event_title;
    }

    public void setEvent_title(String event_title) {
        this.event_title = event_title;
    }

    public String getEventlocation() {
        return eventlocation;
    }

    public void setEventlocation(String eventlocation) {
        this.eventlocation = eventlocation;
    }

    public String getEvent_description() {
        return event_description;
    }

    public void setEvent_description(String event_description) {
        this.event_description = event_description;
    }

    public String getAttribute() {
        return attribute;
    }

    public void setAttribute(String attribute) {
        this.attribute = attribute;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTondatetime() {
        return tondatetime;
    }

    public void setTondatetime(String tondatetime) {
        this.tondatetime = tondatetime;
    }

    public long getSystemtime() {
        return systemtime;
    }

    public void setSystemtime(long systemtime) {
        this.systemtime = systemtime;
    }
}
