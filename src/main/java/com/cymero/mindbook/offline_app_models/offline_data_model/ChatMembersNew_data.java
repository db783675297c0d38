/*
 * Sugar ORM record holding one string field, which the constructor sets to an empty string so a
 * new record starts without null.
 */
package com.cymero.mindbook.offline_app_models.offline_data_model;

import com.orm.SugarRecord;

public class ChatMembersNew_data extends SugarRecord {
    String newmenber_data;

    public ChatMembersNew_data(){
        newmenber_data = "";
    }
    public String getNewmenber_data() {
        return newmenber_data;
    }

    public void setNewmenber_data(String newmenber_data) {
        this.newmenber_data = newmenber_data;
    }
}
