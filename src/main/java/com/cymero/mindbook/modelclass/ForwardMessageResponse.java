/*
 * Holds one row of a forward-message picker: a chat partner or group with its last message, unread
 * count, online flag, whitelist and block fields, and a selected flag that can be toggled.
 * Equality and hashing are keyed only on the sender id. HashSet and List.contains therefore treat
 * two rows with the same sender as one, even when the message or group differs. Two constructors
 * take the values by position; one also sets the whitelist fields and the other leaves them null.
 */
package com.cymero.mindbook.modelclass;

import android.os.Build;
import android.support.annotation.RequiresApi;

import java.util.Objects;

public class ForwardMessageResponse {


    private String userimage;
    private String message;
    private String created_at;
    private String senderid;
    private String receiverid;
    /**
     * This is the only mutable selection state. It takes part in neither equals nor hashCode, so
     * toggling it does not move the object within a hash set.
     */
    private boolean selected;
    private String groupid;
    private String type;
    private String name;
    private String unread;
    private String isuseronline;
    private String acceptedwhitelist;
    private String rejectedwhitelist;
    private String blockedby;
    private String blockedid;

    public String getRejectedwhitelist() {
        return rejectedwhitelist;
    }

    public void setRejectedwhitelist(String rejectedwhitelist) {
        this.rejectedwhitelist = rejectedwhitelist;
    }

    public String getAcceptedwhitelist() {
        return acceptedwhitelist;
    }

    public void setAcceptedwhitelist(String acceptedwhitelist) {
        this.acceptedwhitelist = acceptedwhitelist;
    }

    /**
     * Arguments are positional, and their order differs from the field order. The list starts with
     * the two whitelist values and then puts blockedby before blockedid, so callers must match it
     * exactly.
     */
    public ForwardMessageResponse(String acceptedwhitelist,String rejectedwhitelist,String blockedby, String blockedid, String name, String unread, String isuseronline, String userimage, String message, String created_at, String senderid, String receiverid, boolean selected, String groupid, String type) {
        this.acceptedwhitelist = acceptedwhitelist;
        this.rejectedwhitelist = rejectedwhitelist;
        this.name = name;
        this.unread = unread;
        this.isuseronline = isuseronline;
        this.userimage = userimage;

        this.message = message;
        this.created_at = created_at;
        this.senderid = senderid;
        this.receiverid = receiverid;
        this.selected = selected;
        this.groupid = groupid;
        this.blockedid=blockedid;
        this.blockedby=blockedby;
        this.type = type;
    }

    /**
     * java.util.Objects is available from API level 19, hence the KITKAT requirement.
     * Objects.equals counts two null sender ids as equal, and every other field is ignored. For
     * example, a row from sender 42 with message hi equals a row from sender 42 with message bye.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof ForwardMessageResponse))
        {
            return false;
        }
        ForwardMessageResponse c = (ForwardMessageResponse) o;
        return Objects.equals(c.getSenderid(), this.getSenderid());
    }
    /**
     * Same as the longer constructor without its first two arguments, so acceptedwhitelist and
     * rejectedwhitelist stay null until their setters are called.
     */
    public ForwardMessageResponse(String blockedby, String blockedid, String name, String unread, String isuseronline, String userimage, String message, String created_at, String senderid, String receiverid, boolean selected, String groupid, String type) {
        this.name = name;
        this.unread = unread;
        this.isuseronline = isuseronline;
        this.userimage = userimage;

        this.message = message;
        this.created_at = created_at;
        this.senderid = senderid;
        this.receiverid = receiverid;
        this.selected = selected;
        this.groupid = groupid;
        this.blockedid=blockedid;
        this.blockedby=blockedby;
        this.type = type;
    }

    /**
     * Hashes the sender id to stay consistent with equals, which compares only that field. It
     * calls hashCode on the id directly, so the sender id must be set before the object is hashed.
     */
    @Override
    public int hashCode() {



        return this.getSenderid().hashCode();
    }

    public String getBlockedby() {
        return blockedby;
    }

    public void setBlockedby(String blockedby) {
        this.blockedby = blockedby;
    }

    public String getBlockedid() {
        return blockedid;
    }

    public void setBlockedid(String blockedid) {
        this.blockedid = blockedid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnread() {
        return unread;
    }

    public void setUnread(String unread) {
        this.unread = unread;
    }

    public String getIsuseronline() {
        return isuseronline;
    }

    public void setIsuseronline(String isuseronline) {
        this.isuseronline = isuseronline;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSenderid() {
        return senderid;
    }

    public void setSenderid(String senderid) {
        this.senderid = senderid;
    }

    public String getReceiverid() {
        return receiverid;
    }

    public void setReceiverid(String receiverid) {
        this.receiverid = receiverid;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
