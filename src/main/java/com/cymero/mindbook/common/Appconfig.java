package com.cymero.mindbook.common;

import java.util.ArrayList;

public class Appconfig {

    // base urls of uploaded file names
    public static String profileimg = "https://chatapp.example/image/storage/profile/";
    public static String chatimage = "https://chatapp.example/image/storage/upload/";

    // names of the custom reminder titles
    public static ArrayList<String> categoryone = new ArrayList<>();
    public static ArrayList<String> categorytwo = new ArrayList<>();
    public static ArrayList<String> categorythree = new ArrayList<>();

    public static int[] unreadCount = new int[2];
}
