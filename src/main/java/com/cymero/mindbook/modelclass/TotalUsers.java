/*
 * Represents one member with first and last name, email, id, a type and accepted, rejected and
 * read-status values, parsed by Gson and passed between Android components as a Parcelable.
 * writeToParcel writes eight strings in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that order. Most getters turn null into "", but they differ in
 * whether they store that "" in the field.
 */
package com.cymero.mindbook.modelclass;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TotalUsers implements Parcelable {
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("statusread")
    @Expose
    private String statusread;

    /**
     * Unlike the other string getters, this returns null unchanged when no status was set.
     */
    public String getStatusread() {
        return statusread;
    }

    public void setStatusread(String statusread) {
        this.statusread = statusread;
    }

    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("emailid")
    @Expose
    private String emailid;
    @SerializedName("userid")
    @Expose
    private String userid;
    private String type;

    public TotalUsers(String firstname, String type, String lastname, String emailid, String userid, String accepted, String rejected) {
        this.firstname = firstname;
        this.type = type;
        this.lastname = lastname;
        this.emailid = emailid;
        this.userid = userid;
        this.accepted = accepted;
        this.rejected = rejected;
    }

    /**
     * Leaves accepted, rejected and statusread null; getAccepted and getRejected then return "",
     * while getStatusread returns null.
     */
    public TotalUsers(String firstname, String type, String lastname, String emailid, String userid) {
        this.firstname = firstname;
        this.type = type;
        this.lastname = lastname;
        this.emailid = emailid;
        this.userid = userid;
    }

    @SerializedName("accepted")
    @Expose
    private String accepted;
    @SerializedName("rejected")
    @Expose
    private String rejected;


    /**
     * Read order must mirror writeToParcel: firstname, statusread, type, lastname, emailid,
     * userid, accepted, rejected; the public constructors' parameter order has no bearing on it.
     */
    protected TotalUsers(Parcel in) {
        firstname = in.readString();
        statusread = in.readString();
        type = in.readString();
        lastname = in.readString();
        emailid = in.readString();
        userid = in.readString();
        accepted = in.readString();
        rejected = in.readString();
    }

    public static final Creator<TotalUsers> CREATOR = new Creator<TotalUsers>() {
        @Override
        public TotalUsers createFromParcel(Parcel in) {
            return new TotalUsers(in);
        }

        @Override
        public TotalUsers[] newArray(int size) {
            return new TotalUsers[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because none of the eight values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstname);
        dest.writeString(statusread);
        dest.writeString(type);
        dest.writeString(lastname);
        dest.writeString(emailid);
        dest.writeString(userid);
        dest.writeString(accepted);
        dest.writeString(rejected);
    }

    /**
     * Replaces a null first name with "" in the field itself, so one call changes the object: a
     * later writeToParcel sends "" where it would have sent null, and the receiving copy holds ""
     * too. getLastname, getEmailid and getUserid work the same way.
     */
    public String getFirstname() {
        if (firstname == null) {
            firstname = "";
        }
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        if (lastname == null) {
            lastname = "";
        }
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmailid() {
        if (emailid == null) {
            emailid = "";
        }
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getUserid() {
        if (userid == null) {
            userid = "";
        }
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * type, getAccepted and getRejected substitute "" only in the returned value and leave the
     * field null, so these are still parceled as null.
     */
    public String getType() {
        return type == null ? "" : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAccepted() {
        return accepted == null ? "" : accepted;
    }

    public void setAccepted(String accepted) {
        this.accepted = accepted;
    }

    public String getRejected() {
        return rejected == null ? "" : rejected;
    }

    public void setRejected(String rejected) {
        this.rejected = rejected;
    }
}
