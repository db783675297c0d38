/*
 * Sugar ORM row holding one contact's user id, first and last name, mobile number and image url,
 * read and written only through plain getters and setters.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

// Mind-Book user found among the phone contacts (filled by the contact sync)
public class ContactList extends SugarRecord {
    String userid;
    /**
     * NotificationHandler.senderName joins firstname and lastname with a space to name a chat
     * sender.
     */
    String firstname;
    String lastname;
    String mobilenumber;
    String imageurl;

    /**
     * Sugar ORM needs this no-argument constructor to build rows when it loads records.
     */
    public ContactList() {
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getMobilenumber() {
        return mobilenumber;
    }

    public void setMobilenumber(String mobilenumber) {
        this.mobilenumber = mobilenumber;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }
}
