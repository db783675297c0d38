/*
 * Describes one scheduled event as a set of String fields plus a list of TotalUsers members, and
 * lets it cross Android component boundaries as a Parcelable. writeToParcel flattens the event
 * into a fixed sequence of 21 strings with the member list between eventsender and startDate, and
 * the Parcel constructor, reached through CREATOR, reads the same sequence back in the same order.
 * isviwed and sent_recieve_type are outside that sequence. Only chatmembertotallist carries Gson
 * annotations.
 */
package com.cymero.mindbook.modelclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ScheduledEvents implements Parcelable {


    /**
     * Android finds this static CREATOR field by name when unparceling; createFromParcel delegates
     * to the Parcel constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ScheduledEvents> CREATOR = new Creator<ScheduledEvents>() {
        @Override
        public ScheduledEvents createFromParcel(Parcel in) {
            return new ScheduledEvents(in);
        }

        @Override
        public ScheduledEvents[] newArray(int size) {
            return new ScheduledEvents[size];
        }
    };
    private String eventId;
    private String eventSummery;
    private String description;

    private String attendees;

    private String startDate;

    private String endDate;

    private String eventsender;
    private String location;
    private String subcategory;
    private String category;
    private String mobilenumber;
    private String created_at;
    private String acceptedcount;
    private String emailid;
    private String fromtimeexceed;
    private String acceptedreminder;
    private String rejectedreminder;
    /**
     * endDatee and startDatee are separate from endDate and startDate and sit at different points
     * in the parcel sequence, so the two pairs must not be swapped when editing the read or write
     * order.
     */
    private String endDatee;
    private String startDatee;
    private String from;
    /**
     * Not written to the parcel, so an event rebuilt from a Parcel always starts with this false,
     * whatever the sending side held.
     */
    private boolean isviwed;

    public boolean isIsviwed() {
        return isviwed;
    }

    public void setIsviwed(boolean isviwed) {
        this.isviwed = isviwed;
    }

    /**
     * Leaves every String null except sender, which starts as "", and leaves sent_recieve_type at
     * 0.
     */
    public ScheduledEvents() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them; parcel values carry no names,
     * so adding, removing or moving one read without the matching write shifts every later value
     * into the wrong field, for example putting the start date text into endDate.
     */
    protected ScheduledEvents(Parcel in) {
        eventId = in.readString();
        eventSummery = in.readString();
        subcategory = in.readString();
        category = in.readString();
        mobilenumber = in.readString();
        description = in.readString();
        attendees = in.readString();
        location = in.readString();
        created_at = in.readString();
        acceptedcount = in.readString();
        emailid = in.readString();
        fromtimeexceed = in.readString();
        endDatee = in.readString();
        startDatee = in.readString();
        acceptedreminder = in.readString();
        rejectedreminder = in.readString();
        from = in.readString();
        eventsender = in.readString();
        // Each element is rebuilt through TotalUsers.CREATOR, so that class's own read and write
        // order must also agree; a null list written by writeTypedList comes back null here rather
        // than empty.
        chatmembertotallist = in.createTypedArrayList(TotalUsers.CREATOR);
        startDate = in.readString();
        endDate = in.readString();
        // Because sender is read from the parcel, its "" default only holds for events made with
        // the no-argument constructor; a null sender written on the other side comes back null.
        sender = in.readString();
    }

    public int getSent_recieve_type() {
        return sent_recieve_type;
    }

    public void setSent_recieve_type(int sent_recieve_type) {
        this.sent_recieve_type = sent_recieve_type;
    }

    /**
     * Also outside the parcel sequence: a copy made through a Parcel always has 0 here.
     */
    private int sent_recieve_type = 0;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    private String sender = "";

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getFromtimeexceed() {
        return fromtimeexceed;
    }

    public void setFromtimeexceed(String fromtimeexceed) {
        this.fromtimeexceed = fromtimeexceed;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getAcceptedcount() {
        return acceptedcount;
    }

    public void setAcceptedcount(String acceptedcount) {
        this.acceptedcount = acceptedcount;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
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

    public String getEndDatee() {
        return endDatee;
    }

    public void setEndDatee(String endDatee) {
        this.endDatee = endDatee;
    }

    public String getStartDatee() {
        return startDatee;
    }

    public void setStartDatee(String startDatee) {
        this.startDatee = startDatee;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getEventsender() {
        return eventsender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventSummery() {
        return eventSummery;
    }

    public void setEventSummery(String eventSummery) {
        this.eventSummery = eventSummery;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAttendees() {
        return attendees;
    }

    public void setAttendees(String attendees) {
        this.attendees = attendees;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEventsender(String eventsender) {
        this.eventsender = eventsender;
    }

    public ArrayList<TotalUsers> getChatmembertotallist() {
        return chatmembertotallist;
    }

    public void setChatmembertotallist(ArrayList<TotalUsers> chatmembertotallist) {
        this.chatmembertotallist = chatmembertotallist;
    }

    /**
     * The only field with Gson annotations, read from the chatmembertotallist key; it stays null
     * until set, and the getter returns this stored list itself, not a copy.
     */
    @SerializedName("chatmembertotallist")
    @Expose
    private ArrayList<TotalUsers> chatmembertotallist;

    @Override
    public int describeContents() {
        // 0 because none of the parceled values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventId);
        dest.writeString(eventSummery);
        dest.writeString(subcategory);
        dest.writeString(category);
        dest.writeString(mobilenumber);
        dest.writeString(description);
        dest.writeString(attendees);
        dest.writeString(location);
        dest.writeString(created_at);
        dest.writeString(acceptedcount);
        dest.writeString(emailid);
        dest.writeString(fromtimeexceed);
        dest.writeString(endDatee);
        dest.writeString(startDatee);
        dest.writeString(acceptedreminder);
        dest.writeString(rejectedreminder);
        dest.writeString(from);
        dest.writeString(eventsender);
        // Each member is flattened by TotalUsers.writeToParcel inside this event's parcel, so
        // changes to that class's layout change this one too.
        dest.writeTypedList(chatmembertotallist);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(sender);
    }
}
