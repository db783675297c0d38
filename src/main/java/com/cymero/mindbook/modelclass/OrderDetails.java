package com.cymero.mindbook.modelclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * JSON body of the contact search: the user's id and the phone contacts read from the device.
 */
public class OrderDetails {
    @SerializedName("sender_id")
    @Expose
    private String sender_id;
    @SerializedName("contacts")
    @Expose
    private ArrayList<Order> contacts;

    public OrderDetails(String sender_id, ArrayList<Order> contacts) {
        this.sender_id = sender_id;
        this.contacts = contacts;
    }

    /**
     * One phone contact.
     */
    public static class Order {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("mobilenumber")
        @Expose
        private String mobilenumber;

        public Order(String name, String mobilenumber) {
            this.name = name;
            this.mobilenumber = mobilenumber;
        }
    }
}
