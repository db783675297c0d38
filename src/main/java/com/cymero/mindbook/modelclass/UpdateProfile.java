/*
 * Gson fills this class from the profile reply. The profile comes as a list under myprofile, and
 * callers take its last element. An empty list has no last element, so size() must be checked
 * before get(size() - 1).
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the profile reply. success is "1" on success; callers read the last profile.
 */
public class UpdateProfile {
    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Gson leaves the field null when the key is missing, so check for null as well as empty.
     */
    @SerializedName("myprofile")
    @Expose
    private List<Myprofile> myprofile;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<Myprofile> getMyprofile() {
        return myprofile;
    }

    /**
     * The profile has no lastname field, unlike the login reply, so only firstname is available
     * here.
     */
    public static class Myprofile {
        @SerializedName("firstname")
        @Expose
        private String firstname;
        @SerializedName("emailid")
        @Expose
        private String emailid;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;
        @SerializedName("biography")
        @Expose
        private String biography;
        @SerializedName("userimage")
        @Expose
        private String userimage;
        /**
         * Gson matches the key's exact spelling, organisation, so it must not be changed to match
         * a different spelling.
         */
        @SerializedName("organisation")
        @Expose
        private String organisation;
        @SerializedName("designation")
        @Expose
        private String designation;

        public String getFirstname() {
            return firstname;
        }

        public String getEmailid() {
            return emailid;
        }

        public String getMobilenumber() {
            return mobilenumber;
        }

        public String getBiography() {
            return biography;
        }

        public String getUserimage() {
            return userimage;
        }

        public String getOrganisation() {
            return organisation;
        }

        public String getDesignation() {
            return designation;
        }
    }
}
