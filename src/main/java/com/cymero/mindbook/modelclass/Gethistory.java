/*
 * Holds one chat history entry, text or media, along with list-row state. Most string getters
 * replace a null field with an empty string and store it, so after the first read the field itself
 * is non-null. The fields are also public, so code that reads them directly can still see null.
 * Besides the message data, the class keeps selected, playing and header flags, plus an offline
 * flag and a numeric offline id that default to false and 0.
 */
package com.cymero.mindbook.modelclass;

public class Gethistory {

    public String str_fromid;
    public String str_toid;
    /**
     * ismessageOffline is reached through isIsoffline and setIsoffline, whose names differ from
     * the field name.
     */
    public boolean ismessageOffline = false;
    public long offline_id = 0;

    /**
     * Lazy default: if filepath is null, it is set to the empty string and that is returned. A
     * later setFilepath(null) followed by getFilepath() again yields an empty string. The other
     * string getters below follow the same pattern.
     */
    public String getFilepath() {
        if (filepath == null) {
            filepath = "";
            return filepath;
        } else
            return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String filepath;

    public boolean isIsoffline() {
        return ismessageOffline;
    }

    public void setIsoffline(boolean isoffline) {
        this.ismessageOffline = isoffline;
    }

    /**
     * The type field is package-private, so callers outside the package cannot read the raw field.
     * Through this getter they get an empty string instead of null.
     */
    public String getType() {
        if (type == null) {
            type = "";
            return type;
        } else
            return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    String type;

    public String getStr_fromid() {
        if (str_fromid == null) {
            str_fromid = "";
            return str_fromid;
        } else
            return str_fromid;
    }

    public void setStr_fromid(String str_fromid) {
        this.str_fromid = str_fromid;
    }

    public String getUri() {
        if (Uri == null) {
            Uri = "";
            return Uri;
        } else
            return Uri;
    }

    String Uri;

    public void setUri(String uri) {

        Uri = uri;
    }

    public String getFileName() {
        if (fileName == null) {
            fileName = "";
            return fileName;
        } else
            return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    String fileName;

    public String getStr_video() {
        if (str_video == null) {
            str_video = "";
            return str_video;
        } else
            return str_video;
    }

    public void setStr_video(String str_video) {
        this.str_video = str_video;
    }

    public String str_video;

    public String getStr_video_image() {
        if (str_video_image == null) {
            str_video_image = "";
            return str_video_image;
        } else
            return str_video_image;
    }

    public void setStr_video_image(String str_video_image) {
        this.str_video_image = str_video_image;
    }

    public String getUserimage() {
        if (this.userimage == null) {
            this.userimage = "";
            return userimage;
        } else
            return userimage;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public String userimage;
    public String str_video_image;

    /**
     * str_resource has a setter but no getter, so it is read only through the public field and may
     * be null.
     */
    public void setStr_resource(String str_resource) {
        this.str_resource = str_resource;
    }

    public String str_resource;


    public String getTagValue() {
        if (tagValue == null) {
            tagValue = "";
            return tagValue;
        } else
            return tagValue;
    }

    public void setTagValue(String tagValue) {
        this.tagValue = tagValue;
    }

    String tagValue;


    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    private boolean selected;


    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Defaults to false; the setter and getter only store and return it, with no link to any
     * player.
     */
    boolean isPlaying = false;

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    /**
     * Like selected and isPlaying, this is a plain flag with no effect inside this class; it
     * defaults to false.
     */
    boolean isHeader;

    public String getMessage_id() {
        if (message_id == null) {
            message_id = "";
            return message_id;
        } else
            return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String message_id;

    /**
     * Example: for a record parsed with no message text, this returns an empty string. As a side
     * effect of the read, str_message changes from null to an empty string.
     */
    public String getStr_message() {
        if (str_message == null) {
            str_message = "";
            return str_message;
        } else
            return str_message;
    }

    public void setStr_message(String str_message) {
        this.str_message = str_message;
    }

    public String getStr_messagetime() {
        if (str_messagetime == null) {
            str_messagetime = "";
            return str_messagetime;
        } else
            return str_messagetime;
    }

    public void setStr_messagetime(String str_messagetime) {
        this.str_messagetime = str_messagetime;
    }

    public String str_message;
    public String str_messagetime;


    public String getStr_direction() {
        if (str_direction == null) {
            str_direction = "";
            return str_direction;
        } else
            return str_direction;
    }

    public void setStr_direction(String str_direction) {
        this.str_direction = str_direction;
    }

    public String str_direction;

    public String getStr_image() {
        if (str_image == null) {
            str_image = "";
            return str_image;
        } else
            return str_image;
    }

    public void setStr_image(String str_image) {
        this.str_image = str_image;
    }

    public String str_image;

    public String getStr_name() {
        if (str_name == null) {
            str_name = "";
            return str_name;
        } else
            return str_name;
    }

    public void setStr_name(String str_name) {
        this.str_name = str_name;
    }

    public String str_name;

    /**
     * Unlike str_fromid, str_toid has a setter but no getter, so its null value is never replaced
     * by an empty string.
     */
    public void setStr_toid(String str_toid) {
        this.str_toid = str_toid;
    }

    /**
     * offline_id starts at 0 and is a long, separate from the string message_id.
     */
    public long getOffline_id() {
        return offline_id;
    }

    public void setOffline_id(long offline_id) {
        this.offline_id = offline_id;
    }
}
