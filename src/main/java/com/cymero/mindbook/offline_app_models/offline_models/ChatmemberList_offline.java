package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class ChatmemberList_offline extends SugarRecord {

    public ChatmemberList_offline() {
    }
}
