/*
 * Carries a title, an image, a type and a user id for one entry, with identity set by the user id
 * alone: equals and hashCode both read only userid, so hash sets, maps and list lookups treat two
 * entries with the same id as one, even when their titles or images differ.
 */
package com.cymero.mindbook.modelclass;

public class Item {

    public Item(String type, String title, String image, String userid) {

        this.type = type;
        this.image = image;
        this.title = title;
        this.userid = userid;
    }

    String userid;
    String type;
    String title;
    String image;

    public String getType() {
        return type;
    }

    /**
     * Leaves type null; getType returns that null.
     */
    public Item(String title, String image, String userid) {

        this.image = image;
        this.title = title;
        this.userid = userid;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Takes image before title, the reverse of the other constructors, and leaves userid null;
     * since equals matches two null ids, every entry built this way equals every other.
     */
    public Item(String image, String title) {

        this.image = image;
        this.title = title;
    }


    @Override
    public boolean equals(Object obj) {


        boolean sameSame = false;

        if (obj != null && obj instanceof Item) {
            String otherUserid = ((Item) obj).getUserid();
            // Null-safe comparison: two null ids count as equal, and a null id never equals a set
            // one.
            if (userid == null ? otherUserid == null : userid.equals(otherUserid)) {
                sameSame = true;
            }
            else
            {
                sameSame = false;
            }

        }

        return sameSame;
    }

    @Override
    public int hashCode() {
        // the same key equals compares: userid, null hashing to 0
        return userid == null ? 0 : userid.hashCode();
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
