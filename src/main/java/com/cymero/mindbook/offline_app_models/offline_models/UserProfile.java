/*
 * Sugar ORM row caching a user's profile (one first name, email, mobile number, biography, user id
 * and image) plus an updated flag marking whether a local edit has reached the server.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class UserProfile extends SugarRecord {
    /**
     * There is only firstname here, with no last-name field.
     */
    String firstname;
    String emailid;
    String mobilenumber;
    String biography;
    String userid;
    String userimage;
    int updated = 1; // 0 = offline edit not sent yet

    /**
     * Sugar ORM needs this no-argument constructor to load rows.
     */
    public UserProfile() {
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    /**
     * setUpdated is the only access to the flag in this class; with the default of 1 a new row
     * counts as sent, so an offline edit has to set 0 explicitly.
     */
    public void setUpdated(int updated) {
        this.updated = updated;
    }
}
