package com.cymero.mindbook.modelclass;

/**
 * Gson model for the calendar accept reply (its fields are read nowhere).
 */
public class ChatMemberResponseAcceptReject {
}
