package com.cymero.mindbook.offline_app_models.offline_models;

import com.cymero.mindbook.modelclass.TodoResponseDate;

// Cached Gson form of a retrofit Response<TodoResponseDate>; only its body is read back
public class ReminderResponse_offline {
    TodoResponseDate body;

    public TodoResponseDate getBody() {
        return body;
    }
}
