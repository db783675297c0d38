/*
 * Holds one app entry as a plain bean: a package name, a display name and a logo bitmap. Each is
 * set and read through paired getters and setters that do no checks, so any field may be null
 * until it is set.
 */
package com.cymero.mindbook.modelclass;

import android.graphics.Bitmap;

public class Allimagepicker {
    private String str_app_packagename;
    private String str_app_name;
    private Bitmap bitmap_app_logo;

    public String getStr_app_packagename() {
        return str_app_packagename;
    }

    public void setStr_app_packagename(String str_app_packagename) {
        this.str_app_packagename = str_app_packagename;
    }

    public String getStr_app_name() {
        return str_app_name;
    }

    public void setStr_app_name(String str_app_name) {
        this.str_app_name = str_app_name;
    }



    public Bitmap getBitmap_app_logo() {
        return bitmap_app_logo;
    }

    public void setBitmap_app_logo(Bitmap bitmap_app_logo) {
        this.bitmap_app_logo = bitmap_app_logo;
    }
}
