/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a local broadcast and, where
 * allowed, a system notification. onMessageReceived picks the message kind from "tickerText" or
 * else "type" and copies routing fields into static fields. It then dispatches by kind: chat and
 * groupchat go to sendNotificationformessage, while invitations and reminders go to one of the two
 * sendNotificationformessagechatapart overloads. Every send path broadcasts a local
 * "pushNotification" intent, and it shows a notification only when the "notificationblock"
 * preference equals "unblock". notifyme relies on typeUser and the editor having been set by
 * onMessageReceived earlier in the same push.
 */
package com.cymero.mindbook.common;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.others.AESHelper;
import com.cymero.mindbook.others.NotificationHandler;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Collections;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    /**
     * Written by onMessageReceived on each push and read later by the send methods and notifyme;
     * being static, they always hold the values of the most recent push.
     */
    public static String typeUser, clickaction, toUserName, toUserId,unread_msg_count,connectuserid;


    /**
     * Starts empty; chat pushes overwrite it with the payload's "blockedUsers" value, which is
     * null when the key is absent.
     */
    public static String blockedUsers = "";
    public static String blockedby;

    RemoteViews expandedView;

    public NotificationManager mNotificationManager;

    Activity activity;

    private static final String TAG = "MyFirebaseMsgService";
    public int NOTIFICATION_ID = 1;
    public int numMessages = 0;
    int badgeCount = 0;
    int min = 65;
    int max = 80;

    String userid;
    String username;
    /**
     * Set in onMessageReceived; notifyme writes the last chat partner through edit, so it must not
     * run before a push has been handled.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor edit;

    String selectedId;

    /**
     * URL-decodes the text as UTF-8, so "+" becomes a space and percent escapes become characters,
     * e.g. "Hello+there%21" gives "Hello there!". If UTF-8 is reported unsupported, the raw text
     * is returned unchanged.
     */
    public static String decodeEmoji(String message) {
        String myString = null;
        try {
            myString = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            myString = message;
        }
        return myString;
    }


    // the token goes to the backend as fcmid with the next login
    @Override
    public void onNewToken(String token) {
        Myfunctions.setSharedpreference(this, SharedPreferenceConstants.fcmid, token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData() != null) {
            Log.e("firebase data", "check data");

            System.out.println(Collections.singletonList(remoteMessage.getData()));
            // tickerText takes precedence over type, so a payload carrying both is routed by
            // tickerText.
            if (remoteMessage.getData().get("tickerText") != null) {
                typeUser = remoteMessage.getData().get("tickerText");
            } else {
                typeUser = remoteMessage.getData().get("type");
            }
            // A chat push fills the receiver, the block lists and a display name joined from two
            // keys, e.g. "Ana" and "Lee" give "Ana Lee".
            if (typeUser.equalsIgnoreCase("chat")) {
                toUserId = remoteMessage.getData().get("reciever_id");
                blockedUsers = remoteMessage.getData().get("blockedUsers");
                blockedby = remoteMessage.getData().get("blockedby");

                toUserName = remoteMessage.getData().get("firstname") + " " + remoteMessage.getData().get("lastname");

            } else if (typeUser.equalsIgnoreCase("groupchat")) {
                toUserId = remoteMessage.getData().get("group_id");
                toUserName = remoteMessage.getData().get("group_name");
            } else {
                // Any other kind reuses the same static fields for the myid, subtitle, msgsize and
                // title keys.
                toUserId = remoteMessage.getData().get("myid");
                toUserName = remoteMessage.getData().get("subtitle");
                unread_msg_count = remoteMessage.getData().get("msgsize");
                connectuserid = remoteMessage.getData().get("title");
            }
        }


        selectedId = Myfunctions.getSharedpreference(MyFirebaseMessagingService.this, "SelectedId", "");

        // Reads the logged-in user's id and name from the private "LOGIN" preferences.
        prefs = getApplicationContext().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        userid = prefs.getString("userid", null);
        username = prefs.getString("username", null);


        clickaction = remoteMessage.getData().get("click_action");


        // Reopened to get the editor that notifyme uses to record whom the notification opens.
        prefs = getApplicationContext().getSharedPreferences("LOGIN", Context.MODE_PRIVATE);
        edit = prefs.edit();

        if (typeUser.equalsIgnoreCase("chat")) {
            // Attachment messages arrive as plain type names; text messages are encrypted
            if (remoteMessage.getData().get("message").equalsIgnoreCase("file") || remoteMessage.getData().get("message").equalsIgnoreCase("image") || remoteMessage.getData().get("message").equalsIgnoreCase("video")
                    || remoteMessage.getData().get("message").equalsIgnoreCase("Audio")) {
                // Attachment pushes pass the message word as-is; the payload's "image" fills both
                // image slots and "reciever_id" fills both the group and receiver slots.
                sendNotificationformessage(remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), remoteMessage.getData().get("image"), remoteMessage.getData().get("reciever_id"), remoteMessage.getData().get("image"), remoteMessage.getData().get("message"), remoteMessage.getData().get("subtitle"), remoteMessage.getData().get("sender_id"), remoteMessage.getData().get("timestamp"), remoteMessage.getData().get("reciever_id"));

            } else {
                sendNotificationformessage(remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), remoteMessage.getData().get("image"), remoteMessage.getData().get("reciever_id"), remoteMessage.getData().get("image"), decodeEmoji(decryption(remoteMessage.getData().get("message"))), remoteMessage.getData().get("subtitle"), remoteMessage.getData().get("sender_id"), remoteMessage.getData().get("timestamp"), remoteMessage.getData().get("reciever_id"));

            }
        } else if (typeUser.equalsIgnoreCase("acceptinvitation")) {
            // Uses the nine-argument overload; empty strings fill the two unused type slots, and
            // "value" is passed only for acceptinvitation.
            sendNotificationformessagechatapart(remoteMessage.getData().get("categorytitle"), remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), "", "", typeUser, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), remoteMessage.getData().get("value"));

        } else if (typeUser.equalsIgnoreCase("invitation")) {
            sendNotificationformessagechatapart(remoteMessage.getData().get("categorytitle"), remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), "", "", typeUser, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), "");

        } else if (typeUser.equalsIgnoreCase("inserreminder") || typeUser.equalsIgnoreCase("reminder") || typeUser.equalsIgnoreCase("eventaccept")) {
            // Uses the fourteen-argument overload, which carries the event fields; "fromdate" is
            // passed both as the start date and as the date.
            sendNotificationformessagechatapart(remoteMessage.getData().get("eventid"), remoteMessage.getData().get("fromdate"), remoteMessage.getData().get("todate"), remoteMessage.getData().get("description"), remoteMessage.getData().get("location"), remoteMessage.getData().get("categorytitle"), remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), remoteMessage.getData().get("fromdate"), remoteMessage.getData().get("category"), typeUser, remoteMessage.getData().get("title"), remoteMessage.getData().get("message"), "");

        } else if (typeUser.equalsIgnoreCase("groupchat")) {
            // Group messages are always decrypted and decoded, with no attachment check, and
            // "group_id" goes in the group slot.
            sendNotificationformessage(remoteMessage.getData().get("sender"), remoteMessage.getData().get("mobilenumber"), remoteMessage.getData().get("image"), remoteMessage.getData().get("group_id"), remoteMessage.getData().get("image"), decodeEmoji(decryption(remoteMessage.getData().get("message"))), remoteMessage.getData().get("subtitle"), remoteMessage.getData().get("sender_id"), remoteMessage.getData().get("timestamp"), remoteMessage.getData().get("reciever_id"));

        }

    }

    /**
     * Deciphers the payload text through AESHelper with a seed fixed in this method; any exception
     * is printed and the empty string is returned, so a bad payload yields an empty message.
     */
    public String decryption(String strEncryptedText) {
        String seedValue = "YourSecKey";
        String strDecryptedText = "";
        try {
            strDecryptedText = AESHelper.decipher(seedValue, strEncryptedText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDecryptedText;
    }



    /**
     * Chooses among three paths. In the foreground with the sender's chat open, where userid
     * matches UserChat.isPresent ignoring case, only the broadcast is sent. In the foreground with
     * another chat open, it also sets the append flag and shows a handler notification. In the
     * background, it broadcasts and then uses notifyme with a downloaded picture when there is an
     * image, or the handler otherwise.
     */
    private void sendNotificationformessage(String sender, String mobilenumber, String userimg, String groupid, String image, String message, String title, String userid, String timestamp, String receiverid) {


        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        pushNotification.putExtra("name", title);
        pushNotification.putExtra("userid", userid);
        pushNotification.putExtra("timestamp", timestamp);
        pushNotification.putExtra("receiverid", receiverid);
        NotificationHandler notificationHandler = new NotificationHandler(getApplicationContext());
        if (!NotificationHandler.isAppIsInBackground(getApplicationContext()) && userid.equalsIgnoreCase(String.valueOf(UserChat.isPresent))) {

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

        } else if (!NotificationHandler.isAppIsInBackground(getApplicationContext()) && !userid.equalsIgnoreCase(String.valueOf(UserChat.isPresent))) {
//showforeground
            Config.appendNotificationMessages = true;

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (image != null && !image.equalsIgnoreCase("")) {
                // The picture URL is the Appconfig.chatimage prefix followed by the payload's
                // image name.
                String imagee = Appconfig.chatimage + image;
                if (imagee != null && !imagee.equalsIgnoreCase(""))
                    getBitmapfromUrl(imagee);
                // An absent preference reads as "", which does not equal "unblock", so no
                // notification is shown until the preference is set.
                if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                    notificationHandler.displayChatNotification("", sender, mobilenumber, MyFirebaseMessagingService.blockedUsers, userimg, typeUser, title, message, userid, receiverid);
                }
            } else {
                if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                    notificationHandler.displayChatNotification("", sender, mobilenumber, MyFirebaseMessagingService.blockedUsers, userimg, typeUser, title, message, userid, receiverid);
                }
            }

        } else {
            // In the background, the append flag is set only when the push is not from the chat
            // recorded as open.
            if (!userid.equalsIgnoreCase(String.valueOf(UserChat.isPresent))) {
                Config.appendNotificationMessages = true;
            }
//showbackground

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (image != null && !image.equalsIgnoreCase("")) {
                String imagee = Appconfig.chatimage + image;
                Bitmap bitmap = null;
                if (imagee != null && !imagee.equalsIgnoreCase(""))
                    bitmap = getBitmapfromUrl(imagee);

                if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                    // The display name passed here is the static toUserName set by
                    // onMessageReceived, not a parameter.
                    notifyme(sender, mobilenumber, userimg, groupid, toUserName, userid, title, message, bitmap);
                }


            } else {
                if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                    // The "bg" first argument tells the handler that this call comes from the
                    // background path.
                    notificationHandler.displayChatNotification("bg", sender, mobilenumber, MyFirebaseMessagingService.blockedUsers, userimg, typeUser, title, message, userid, receiverid);
                }
            }

        }
    }

    /**
     * Handles invitation and acceptinvitation pushes; the foreground and background branches take
     * the same steps, so the background check only affects whether the app state is read.
     * acceptinvitation uses the six-argument reminder display with value, and invitation uses the
     * chat display with sender as the receiver.
     */
    private void sendNotificationformessagechatapart(String cattitle, String sender, String mobilenumber, String typeUsers, String typeUserss, String typeUser, String title, String message, String value) {


        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        pushNotification.putExtra("name", title);
        NotificationHandler notificationHandler = new NotificationHandler(getApplicationContext());
        if (!NotificationHandler.isAppIsInBackground(getApplicationContext())) {

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                if (typeUser.equalsIgnoreCase("white")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);
                } else if (typeUser.equalsIgnoreCase("acceptinvitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, typeUser, title, message, value);
                } else if (typeUser.equalsIgnoreCase("invitation")) {
                    notificationHandler.displayChatNotification("", sender, mobilenumber, "", "", typeUser, title, message, "", sender);

                }
            }
        } else {

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                if (typeUser.equalsIgnoreCase("white")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);
                } else if (typeUser.equalsIgnoreCase("acceptinvitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, typeUser, title, message, value);
                } else if (typeUser.equalsIgnoreCase("invitation")) {
                    notificationHandler.displayChatNotification("", sender, mobilenumber, "", "", typeUser, title, message, "", sender);

                }
            }

        }
    }

    /**
     * Same flow as the shorter overload, but invitation goes through the reminder display here,
     * and the reminder kinds go to displayNotification with every event field.
     */
    private void sendNotificationformessagechatapart(String eventid, String fromdate, String todate, String description, String location, String cattitle, String sender, String mobilenumber, String date, String category, String typeUser, String title, String message, String value) {


        Intent pushNotification = new Intent("pushNotification");
        pushNotification.putExtra("message", message);
        pushNotification.putExtra("name", title);
        NotificationHandler notificationHandler = new NotificationHandler(getApplicationContext());
        if (!NotificationHandler.isAppIsInBackground(getApplicationContext())) {

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                if (typeUser.equalsIgnoreCase("white")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);
                } else if (typeUser.equalsIgnoreCase("acceptinvitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, typeUser, title, message, value);
                } else if (typeUser.equalsIgnoreCase("invitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);

                } else if (typeUser.equalsIgnoreCase("inserreminder") || typeUser.equalsIgnoreCase("reminder") || typeUser.equalsIgnoreCase("eventaccept")) {
                    notificationHandler.displayNotification(title, eventid, fromdate, todate, description, location, cattitle, sender, mobilenumber, date, category, typeUser, message);

                }
            }
        } else {

            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);

            if (Myfunctions.getSharedpreference(getApplicationContext(), SharedPreferenceConstants.notificationblock, "").equalsIgnoreCase("unblock")) {
                if (typeUser.equalsIgnoreCase("white")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);
                } else if (typeUser.equalsIgnoreCase("acceptinvitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, typeUser, title, message, value);
                } else if (typeUser.equalsIgnoreCase("invitation")) {
                    notificationHandler.showNotificationMessageForReminders(sender, mobilenumber, "", "", typeUser, title, message);

                } else if (typeUser.equalsIgnoreCase("inserreminder") || typeUser.equalsIgnoreCase("reminder") || typeUser.equalsIgnoreCase("eventaccept")) {
                    notificationHandler.displayNotification(title, eventid, fromdate, todate, description, location, cattitle, sender, mobilenumber, date, category, typeUser, message);

                }
            }

        }
    }

    /**
     * Get Image Bitmap from URL
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {

        // Returns null on any failure, whether from a malformed URL, a network error or
        // undecodable data, because decodeStream also gives null for data it cannot read.
        Bitmap bitmap = null;

        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();

        }

        return bitmap;

    }


    /**
     * Builds the tap intent that opens UserChat for a chat or group push, records the target in
     * the "LOGIN" preferences, and posts the notification. Any other kind leaves the intent empty.
     */
    public void notifyme(String sender, String mobilenumber, String image, String groupid, String userName, String userid, String title, String message, Bitmap result) {
        Intent i = new Intent();

        NotificationHandler notificationHandler = new NotificationHandler(getApplicationContext());
        // The shown title comes from the handler's senderName lookup on sender and mobile number,
        // not from the userName argument.
        String name = notificationHandler.senderName(sender, mobilenumber);
        if (typeUser.equalsIgnoreCase("chat")) {

            i = new Intent(MyFirebaseMessagingService.this, UserChat.class);
            i.putExtra("to_user_id", userid);
            i.putExtra("backchat", "backchat");
            if (blockedUsers != null) {
                i.putExtra("blockedUser", blockedUsers);
            }
            i.putExtra("to_user_name", name);
            i.putExtra("from", "");
            i.putExtra("image", image);
            // commit writes synchronously, so the stored target is in place before the
            // notification can be tapped.
            edit.putString("userid", userid);
            edit.putString("username", name);
            edit.commit();
        } else if (typeUser.equalsIgnoreCase("groupchat")) {
            i = new Intent(MyFirebaseMessagingService.this, UserChat.class);
            // For a group, the group id is the chat target and the sender's id goes in
            // "chatmembers".
            i.putExtra("to_user_id", groupid);
            i.putExtra("backchat", "backchat");
            i.putExtra("to_user_name", name);
            i.putExtra("from", "");
            i.putExtra("chatmembers", userid);
            i.putExtra("image", image);
            edit.putString("userid", groupid);
            edit.putString("username", name);
            edit.commit();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up, NotificationHandler builds and posts the notification instead of
            // the builder below.
            notificationHandler.notification(i, message, name, userid, mobilenumber);
        } else {
            // The request code adds truncated current millis, the handler's unique number and the
            // numeric user id, so FLAG_UPDATE_CURRENT does not overwrite the extras of another
            // chat's pending intent.
            int uniqueInt = (int) System.currentTimeMillis() + notificationHandler.getUniqueNumber();

            // userid must be "USID" followed by digits, with surrounding spaces trimmed; "USID42"
            // gives 42, and any other form makes parseInt throw.
            int k = (Integer.parseInt(userid.replace("USID", "").trim()));
            PendingIntent pendingIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, uniqueInt + k, i, PendingIntent
                    .FLAG_UPDATE_CURRENT);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notif = new Notification.Builder(this)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(name)
                    .setContentText(message)
                    .setSmallIcon(getNotificationIcon())
                    .setLargeIcon(result)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(result))
                    .build();
            // Auto-cancel removes the notification once the user taps it.
            notif.flags |= Notification.FLAG_AUTO_CANCEL;
            String strId = "1";
            // Tag "1" plus the sender's number form the notification key, so a new message from
            // USID42 replaces that sender's earlier notification under id 42.
            notificationManager.notify(strId, (Integer.parseInt(userid.replace("USID", "").trim())), notif);
        }
    }


    private int getNotificationIcon() {
        return R.drawable.mindbooklogo;
    }
}
