/*
 * Sugar ORM row for one queued chat message: sender and receiver ids, text, type, creation time, a
 * local file path and a long timestamp, plus media fields and a lock flag. Values go in through
 * setters and are read back through getters with no logic between.
 */
package com.cymero.mindbook.offline_app_models.offline_models;

import com.orm.SugarRecord;

// Chat message written while offline, sent later by Message_SyncWorker
public class Offline_chat_Model extends SugarRecord {
    String sender_id;
    String reciever_id;
    String message;
    String message_type;
    String created_at;
    String filepath;
    /**
     * audio, video and video_image start as empty strings rather than null and have getters but no
     * setters here, so rows built through this class keep them empty.
     */
    String audio = "";
    String video = "";
    String video_image = "";
    /**
     * systemtimes is a primitive long, so a row that never calls setSystemtimes stores 0.
     */
    long systemtimes;
    /**
     * locked starts at 0 and has a setter but no getter in this class.
     */
    int locked = 0;

    /**
     * Sugar ORM needs this no-argument constructor to load rows.
     */
    public Offline_chat_Model() {
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getReciever_id() {
        return reciever_id;
    }

    public void setReciever_id(String reciever_id) {
        this.reciever_id = reciever_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage_type() {
        return message_type;
    }

    public void setMessage_type(String message_type) {
        this.message_type = message_type;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getAudio() {
        return audio;
    }

    public String getVideo() {
        return video;
    }

    public String getVideo_image() {
        return video_image;
    }

    public long getSystemtimes() {
        return systemtimes;
    }

    public void setSystemtimes(long systemtimes) {
        this.systemtimes = systemtimes;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }
}
