/*
 * Sugar ORM row describing one chat group: its name (kept in firstname), image, member list, group
 * id, admin, creator, creation time and online and blocking fields. lastname, isuseronline,
 * blocked_users, blockedby and alreadyexists have setters but no getters in this class, so code
 * here can only write them. Every other field has a matching getter and setter with no logic of
 * its own.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class Group_ContactList extends SugarRecord {
    String firstname; // group name
    String lastname;
    String image;
    /**
     * The member list is one String column, so any structure inside it is up to the code that
     * writes and parses it.
     */
    String chatmembers;
    String group_id;
    String admin;
    String createdby;
    String created_at;
    String isuseronline;
    String blocked_users;
    String blockedby;
    /**
     * A primitive int, so a row that never calls setAlreadyexists stores 0 rather than null.
     */
    int alreadyexists;

    /**
     * Sugar ORM needs this no-argument constructor to build rows when it loads records.
     */
    public Group_ContactList() {
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getChatmembers() {
        return chatmembers;
    }

    public void setChatmembers(String chatmembers) {
        this.chatmembers = chatmembers;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getAdmin() {
        return admin;
    }

    public void setAdmin(String admin) {
        this.admin = admin;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setIsuseronline(String isuseronline) {
        this.isuseronline = isuseronline;
    }

    public void setBlocked_users(String blocked_users) {
        this.blocked_users = blocked_users;
    }

    public void setBlockedby(String blockedby) {
        this.blockedby = blockedby;
    }

    public void setAlreadyexists(int alreadyexists) {
        this.alreadyexists = alreadyexists;
    }
}
