/*
 * Models one contact or group member for list display and for passing between Android components.
 * Gson fills the annotated fields from JSON, the MindListItem base lets the object sit in a mixed
 * list where getType reports 1, and Parcelable lets it travel in an Intent or Bundle. Only nine
 * values survive a parcel round trip: writeToParcel writes them, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order. Equality and hashing use the first
 * name alone, so contacts that share a first name collapse in sets and match in List.contains.
 */
package com.cymero.mindbook.modelclass;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cymero.mindbook.adapter.MindListItem;

import java.util.Objects;

public class Getcontactlist extends MindListItem implements Parcelable {





    private String number;
    @SerializedName("blockedby")
    @Expose
    private String blockedby;
    /**
     * This field is public and unannotated, so Gson still fills it from a JSON key named
     * isuseronline when no Expose filtering applies. It is not parceled.
     */
    public String isuseronline;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @SerializedName("blockedUsers")
    @Expose
    private String blockedUsers;

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }

    @SerializedName("fav")
    @Expose
    public String fav;
    private String created_at;
    private String created_by;

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCreated_by() {
        return created_by;
    }

    public void setCreated_by(String created_by) {
        this.created_by = created_by;
    }

    public String getAdmin() {
        return Admin;
    }

    public void setAdmin(String admin) {
        Admin = admin;
    }

    /**
     * Admin and groupid carry no SerializedName, so Gson maps them by field name. Because Admin
     * starts with a capital letter, the JSON key must be Admin exactly.
     */
    private String Admin;
    private String groupid;

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public Getcontactlist(String str_firstname, String str_image) {
        this.str_firstname = str_firstname;
        this.str_image = str_image;
    }

    public Getcontactlist(String str_firstname, String str_image, String str_userid) {
        this.str_firstname = str_firstname;
        this.str_image = str_image;
        this.str_userid = str_userid;
    }
    /**
     * alreadyexists is a plain int that is not parceled, so it resets to 0 after the object is
     * rebuilt from a Parcel.
     */
    public Getcontactlist(String str_firstname, String str_image, String str_userid,int alreadyexists) {
        this.str_firstname = str_firstname;
        this.str_image = str_image;
        this.str_userid = str_userid;
        this.alreadyexists = alreadyexists;
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them: organization, first name, last
     * name, image, user id, company, designation, liked-by-user, then the selected byte. Changing
     * one side without the other shifts every later value into the wrong field. Fields not listed,
     * such as number, fav, groupid, Admin and alreadyexists, come back null or 0.
     */
    protected Getcontactlist(Parcel in) {
        str_organization = in.readString();
        str_firstname = in.readString();
        str_lastname = in.readString();
        str_image = in.readString();
        str_userid = in.readString();
        str_company = in.readString();
        str_designation = in.readString();
        str_liked_byuser = in.readString();
        // The selected flag travels as a byte, and any nonzero value is read as true.
        selected = in.readByte() != 0;
    }




    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<Getcontactlist> CREATOR = new Creator<Getcontactlist>() {
        @Override
        public Getcontactlist createFromParcel(Parcel in) {
            return new Getcontactlist(in);
        }

        @Override
        public Getcontactlist[] newArray(int size) {
            return new Getcontactlist[size];
        }
    };

    public Getcontactlist() {

    }

    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("organisation")
    @Expose
    public String str_organization;
    @SerializedName("firstname")
    @Expose
    public String str_firstname;



    @SerializedName("lastname")
    @Expose
    public String str_lastname;

    @SerializedName("userimage")
    @Expose
    public String str_image;

    public String str_liked_byuser;
    @SerializedName("userid")
    @Expose
    public String str_userid;

    @SerializedName("company")
    @Expose
    public String str_company;
    @SerializedName("designation")
    @Expose
    public String str_designation;
    private boolean selected;
    private int alreadyexists;

    public static Creator<Getcontactlist> getCREATOR() {
        return CREATOR;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Every instance reports the fixed type 1 to the MindListItem base, whatever its data.
     */
    @Override
    public int getType() {
        return 1;
    }

    /**
     * The string form is the user id. It is null until Gson, a setter, or the three- or
     * four-argument constructor sets it.
     */
    @Override
    public String toString() {
        return getStr_userid();
    }

    /**
     * Objects needs API level 19. Only the first name is compared, and two nulls count as equal.
     * Two contacts with the same first name and different user ids are therefore equal.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Getcontactlist)) {
            return false;
        }
        Getcontactlist c = (Getcontactlist) o;
        return Objects.equals(c.getStr_firstname(), this.getStr_firstname());
    }

    @Override
    public int hashCode() {



        // Must hash the same key equals compares; a null first name hashes to 0.
        return Objects.hashCode(this.getStr_firstname());
    }

    public int getAlreadyexists() {
        return alreadyexists;
    }

    public void setAlreadyexists(int alreadyexists) {
        this.alreadyexists = alreadyexists;
    }

    public String getBlockedUsers() {
        return blockedUsers;
    }

    public void setBlockedUsers(String blockedUsers) {
        this.blockedUsers = blockedUsers;
    }

    public String getBlockedby() {
        return blockedby;
    }

    public void setBlockedby(String blockedby) {
        this.blockedby = blockedby;
    }
    public String getIsuseronline() {
        return isuseronline;
    }

    public void setIsuseronline(String isuseronline) {
        this.isuseronline = isuseronline;
    }

    public String getStr_organization() {
        return str_organization;
    }

    public void setStr_organization(String str_organization) {
        this.str_organization = str_organization;
    }

    public String getStr_company() {
        return str_company;
    }

    public void setStr_company(String str_company) {
        this.str_company = str_company;
    }

    public String getStr_designation() {
        return str_designation;
    }

    public void setStr_designation(String str_designation) {
        this.str_designation = str_designation;
    }

    public String getStr_liked_byuser() {
        return str_liked_byuser;
    }

    public void setStr_liked_byuser(String str_liked_byuser) {
        this.str_liked_byuser = str_liked_byuser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getStr_firstname() {
        return str_firstname;
    }

    public void setStr_firstname(String str_firstname) {
        this.str_firstname = str_firstname;
    }

    public String getStr_lastname() {
        return str_lastname;
    }

    public void setStr_lastname(String str_lastname) {
        this.str_lastname = str_lastname;
    }

    public String getStr_image() {
        return str_image;
    }

    public void setStr_image(String str_image) {
        this.str_image = str_image;
    }

    public String getStr_userid() {
        return str_userid;
    }

    public void setStr_userid(String str_userid) {
        this.str_userid = str_userid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same nine values that the Parcel constructor reads, in the same order; the flags
     * argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(str_organization);
        dest.writeString(str_firstname);
        dest.writeString(str_lastname);
        dest.writeString(str_image);
        dest.writeString(str_userid);
        dest.writeString(str_company);
        dest.writeString(str_designation);
        dest.writeString(str_liked_byuser);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
