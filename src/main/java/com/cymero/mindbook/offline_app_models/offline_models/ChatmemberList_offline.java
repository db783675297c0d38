/*
 * Has no fields; its only member is the no-argument constructor.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

public class ChatmemberList_offline {

    public ChatmemberList_offline() {
    }
}
