/*
 * Holds six string flags from a JSON reply, filled by Gson, which maps each key named in
 * @SerializedName onto the field below it; @Expose marks the fields kept when Gson is built to
 * exclude fields without that annotation.
 */
package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InviteacceptedResponse {
    /**
     * Each flag, success included, is a String rather than a boolean, so callers compare text; a
     * key missing from the reply leaves its field null, and every getter returns that null
     * unchanged.
     */
    @SerializedName("hasaccepted")
    @Expose
    private String hasaccepted;

    @SerializedName("hasinvited")
    @Expose
    private String hasinvited;

    @SerializedName("hasrejected")
    @Expose

    private String hasrejected;

    @SerializedName("hasyourejected")
    @Expose
    private String hasyourejected;

    @SerializedName("hasrecievedinvited")
    @Expose
    private String hasrecievedinvited;

    @SerializedName("success")
    @Expose
    private String success;


    public String getHasyourejected() {
        return hasyourejected;
    }

    public void setHasyourejected(String hasyourejected) {
        this.hasyourejected = hasyourejected;
    }

    public String getHasaccepted() {
        return hasaccepted;
    }

    public void setHasaccepted(String hasaccepted) {
        this.hasaccepted = hasaccepted;
    }

    public String getHasrecievedinvited() {
        return hasrecievedinvited;
    }

    public void setHasrecievedinvited(String hasrecievedinvited) {
        this.hasrecievedinvited = hasrecievedinvited;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }




    public String getHasinvited() {
        return hasinvited;
    }

    public void setHasinvited(String hasinvited) {
        this.hasinvited = hasinvited;
    }

    public String getHasrejected() {
        return hasrejected;
    }

    public void setHasrejected(String hasrejected) {
        this.hasrejected = hasrejected;
    }

}
