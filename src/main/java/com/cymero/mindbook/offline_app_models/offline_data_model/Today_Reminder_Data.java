/*
 * Sugar ORM maps this class to a table and its non-static fields to columns, and the class
 * inherits save, find and delete from SugarRecord. Each row keeps one cached reply as a single
 * string, keyed by category and tab.
 */
package com.cymero.mindbook.offline_app_models.offline_data_model;

import com.orm.SugarRecord;

// Cached day list of the today/upcoming/history tabs, keyed by category code and tab
public class Today_Reminder_Data extends SugarRecord {
    /**
     * The whole cached reply is kept as one string; readers parse it again themselves.
     */
    String response;
    int response_type; // tab position 0/1/2
    /**
     * category holds the numeric code and category_name its label; lookups can use either column.
     */
    int category;
    String category_name;
    String category_type; // "today", "upcoming" or "history"

    /**
     * Sugar ORM needs a public no-arg constructor to build rows when it reads them back from the
     * table.
     */
    public Today_Reminder_Data() {
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponse_type() {
        return response_type;
    }

    public void setResponse_type(int response_type) {
        this.response_type = response_type;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_type() {
        return category_type;
    }

    public void setCategory_type(String category_type) {
        this.category_type = category_type;
    }
}
