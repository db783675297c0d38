/*
 * Sugar ORM row pairing a group id with that group's detail JSON, kept as one raw string, so
 * callers parse groupData themselves.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

public class Group_Member_Data extends SugarRecord {
    String groupid;
    String groupData; // raw group detail JSON

    /**
     * Sugar ORM needs this constructor to load rows.
     */
    public Group_Member_Data() {
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupData() {
        return groupData;
    }

    public void setGroupData(String groupData) {
        this.groupData = groupData;
    }
}
