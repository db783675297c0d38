package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the "is this mobile number registered" reply.
 */
public class User_Check_Response {
    @SerializedName("flag")
    @Expose
    private boolean flag;

    public boolean getFlag() {
        return flag;
    }
}
