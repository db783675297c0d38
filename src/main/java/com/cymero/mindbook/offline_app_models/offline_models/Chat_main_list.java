/*
 * Sugar ORM record holding a single string field, which the constructor sets to an empty string so
 * a fresh record stores no null.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class Chat_main_list extends SugarRecord {
    String main_chatResponse;

    public Chat_main_list(){
        main_chatResponse = "";
    }
    public String getMain_chatResponse() {
        return main_chatResponse;
    }

    public void setMain_chatResponse(String main_chatResponse) {
        this.main_chatResponse = main_chatResponse;
    }
}
