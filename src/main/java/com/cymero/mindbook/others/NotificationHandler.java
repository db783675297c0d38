/*
 * Turns push data into system notifications. The display methods pick a notification id and a
 * target Intent, picture may download an image, and show builds the notification and posts it on
 * one channel. The id decides replacement: posting with the same id replaces the earlier
 * notification and reuses its PendingIntent slot. getUniqueNumber keeps a static counter that all
 * instances share, while idOf turns ids from the data into numbers.
 */
package com.cymero.mindbook.others;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.TODODESCRIPTION;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.offline_app_models.offline_models.ContactList;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Builds and shows the push notifications. Chat notifications use the sender's number as id (UserChat
 * cancels it when that chat opens), reminders the event id (TODODESCRIPTION cancels it), the rest a
 * id in 105..299 (cancelled when the chat list or a chat opens).
 */
public class NotificationHandler {

    private static final String CHANNEL_ID = "mindbook";
    /**
     * Static, so the rotation carries on across NotificationHandler instances.
     */
    private static int next;
    private final Context mContext;

    public NotificationHandler(Context context) {
        mContext = context;
    }

    /**
     * Returns false only when a process with this package name is at foreground importance; it
     * returns true when none matches or the list is null.
     */
    public static boolean isAppIsInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && context.getPackageName().equals(process.processName)) {
                    return false;
                }
            }
        }
        return true;
    }

    // userimg carries the payload's "image" (the attachment), shown as big picture
    public void displayChatNotification(String mode, String sender, String mobilenumber, String blockedUsers, String userimg,
                                        String typeUser, String title, String message, String userid, String receiverid) {
        // Falls back to the sender string when no local contact matches the number.
        String name = senderName(sender, mobilenumber);
        // typeUser must not be null; any value other than chat opens MainActivity under a rotating
        // id.
        if (typeUser.equalsIgnoreCase("chat")) {
            Intent target = new Intent(mContext, UserChat.class);
            target.putExtra("to_user_id", userid);
            target.putExtra("to_user_name", name);
            target.putExtra("from", "");
            // The extra is added only when given, so UserChat finds it missing rather than null.
            if (blockedUsers != null) {
                target.putExtra("blockedUser", blockedUsers);
            }
            // A newer message for the same userid replaces the older notification.
            show(idOf(userid), target, name, message, picture(userimg));
        } else {
            show(getUniqueNumber(), new Intent(mContext, MainActivity.class), name, message, picture(userimg));
        }
    }

    /**
     * Overload that drops a and b and passes an empty value.
     */
    public void showNotificationMessageForReminders(String sender, String mobilenumber, String a, String b,
                                                    String typeUser, String title, String message) {
        showNotificationMessageForReminders(sender, mobilenumber, typeUser, title, message, "");
    }

    public void showNotificationMessageForReminders(String sender, String mobilenumber, String typeUser,
                                                    String title, String message, String value) {
        // Only title and message are shown; each call takes a new rotating id, so reminders pile
        // up instead of replacing one another.
        show(getUniqueNumber(), new Intent(mContext, MainActivity.class), title, message, null);
    }

    public void displayNotification(String title, String eventid, String fromdate, String todate, String description,
                                    String location, String cattitle, String sender, String mobilenumber,
                                    String date, String category, String typeUser, String message) {
        // Only eventid, title and message are used; repeating an event id replaces that event's
        // earlier notification.
        Intent target = new Intent(mContext, TODODESCRIPTION.class);
        target.putExtra("id", eventid);
        show(idOf(eventid), target, title, message, null);
    }

    public String senderName(String sender, String mobilenumber) {
        // With a contact found, the name is first and last name joined by one space.
        ContactList contact = Myfunctions.getUser_by_number(mobilenumber);
        if (contact != null) {
            return contact.getFirstname() + " " + contact.getLastname();
        }
        return sender;
    }

    // target's "image" extra is the attachment of the message (see MyFirebaseMessagingService.notifyme)
    public void notification(Intent target, String message, String name, String userid, String mobilenumber) {
        // getStringExtra gives null when there is no image extra; picture then returns null, so
        // the text style is used.
        show(idOf(userid), target, name, message, picture(target.getStringExtra("image")));
    }

    // 105..299 in turn, so notifications shown one after another don't replace each other
    public int getUniqueNumber() {
        // Counter taken modulo 195 plus 105: next 0 gives 105, next 194 gives 299, next 195 wraps
        // back to 105.
        return 105 + next++ % 195;
    }

    private int idOf(String id) {
        try {
            // Every USID is removed and the rest trimmed before parsing, so USID42 gives 42. Null
            // or non-numeric ids throw here and fall back to a rotating id.
            return Integer.parseInt(id.replace("USID", "").trim());
        } catch (Exception e) {
            return getUniqueNumber();
        }
    }

    /**
     * Blocks the calling thread for the HTTP download, and returns null for a null or empty name
     * or on any failure, so callers fall back to the text style.
     */
    private Bitmap picture(String image) {
        if (image == null || image.equals("")) {
            return null;
        }
        try {
            // image is appended to Appconfig.chatimage, so it must be a name or path relative to
            // that base.
            HttpURLConnection connection = (HttpURLConnection) new URL(Appconfig.chatimage + image).openConnection();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void show(int id, Intent target, String title, String message, Bitmap picture) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists changes nothing important, so doing it before
            // every notify is harmless.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "MindBook", NotificationManager.IMPORTANCE_HIGH));
        }
        // Using id as the request code keeps one PendingIntent per notification id;
        // FLAG_UPDATE_CURRENT refreshes its extras when that id is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, target,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.mindbooklogo)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_ALL);
        // A picture becomes both the large icon and the expanded image; without one, the expanded
        // view shows the full message text.
        if (picture != null) {
            builder.setLargeIcon(picture).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(picture));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        manager.notify(id, builder.build());
    }
}
