/*
 * Backs a RecyclerView list of chat partners, where each row shows a name, an avatar, an unread
 * badge, a last-message preview and a day-relative timestamp. The adapter keeps two lists: the
 * live list it displays, and a full copy taken at construction that filter rebuilds the live list
 * from. Binding decrypts the stored message through AESHelper and URL-decodes it before showing
 * it, and falls back to a label and icon chosen by message type. Tapping a row or most of its
 * child views stores the partner id in shared preferences and starts UserChat with the partner's
 * details as extras.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.ChatMemberResponse.chatmemberlist;
import com.cymero.mindbook.others.AESHelper;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ChatFragmentAdapter extends RecyclerView.Adapter<ChatFragmentAdapter.MyViewHolder> {
    /**
     * Never changed in this class; it is only forwarded to UserChat as the "valuevalue" extra on
     * every row tap.
     */
    int value = 0;
    Activity activity;
    /**
     * Live list that getItemCount and onBindViewHolder read. It is the same object the caller
     * passed in, so filter clears and refills the caller's list too.
     */
    ArrayList<chatmemberlist> arrayList;
    /**
     * Full copy made once in the constructor and searched by every filter call. Items added to the
     * caller's list after construction never reach this copy, so the search cannot find them.
     */
    ArrayList<chatmemberlist> arrayList_contactlist;

    public ChatFragmentAdapter(Activity activity, ArrayList<chatmemberlist> plyContactList, int value) {
        this.value = value;
        this.activity = activity;
        this.arrayList = plyContactList;
        arrayList_contactlist = new ArrayList<>();
        arrayList_contactlist.addAll(arrayList);
    }

    /**
     * Undoes URL encoding as UTF-8, so "hi+there%21" becomes "hi there!". Only
     * UnsupportedEncodingException is caught, which hands back the input unchanged. A malformed
     * percent escape makes URLDecoder throw IllegalArgumentException, and that is not caught here.
     */
    public static String decodeEmoji(String message) {
        try {
            message = URLDecoder.decode(message,
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return message;
        }
        return message;
    }

    // Filters the list by first name, last name or e-mail
    public void filter(String charText) {
        // Lowercases the query with the default locale and keeps rows whose first name, last name
        // or e-mail contains it at any position, so "AR" is matched as "ar". An empty query
        // restores every row from the snapshot. If a getter returns null, toLowerCase throws, and
        // the catch ends the call with only the rows added so far and no refresh.
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared before the rebuild so the result holds each match once. It is always rebuilt
            // from the snapshot, never from earlier filter output.
            arrayList.clear();
            if (charText.length() == 0) {
                arrayList.addAll(arrayList_contactlist);
            } else {
                for (chatmemberlist wp : arrayList_contactlist) {
                    if (wp.getFirstname().toLowerCase(Locale.getDefault())
                            .contains(charText) || wp.getLastname().toLowerCase(Locale.getDefault()).contains(charText) || wp.getEmailid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayList.add(wp);
                    }
                }
            }
            // A full refresh is used because any number of rows may have appeared or vanished.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ChatFragmentAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without attaching it (false), because RecyclerView attaches rows
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_member, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Passes a fixed seed string and the ciphertext to AESHelper.decipher. Any exception is
     * printed and yields an empty string, which makes onBindViewHolder show the message-type label
     * instead of text.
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

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The click listeners below capture position as bound and read the live list at that index
        // when tapped.
        final chatmemberlist modelclass = arrayList.get(position);
        holder.tv_contact_name.setText(arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname());
        // A null or empty image path shows the bundled user drawable.
        if (arrayList.get(position).getUserimage() == null || arrayList.get(position).getUserimage().equals(""))
        {
            Glide.with(activity).load(R.drawable.user).into(holder.circleImageView);
        } else if (!arrayList.get(position).getUserimage().equals("")) {

            // Paths containing the Google or Facebook hosts are taken as full URLs and loaded as
            // they are. Any other value is treated as a name appended to Appconfig.profileimg. In
            // both branches, tapping the avatar opens PhotoFullPopupWindow with the same URL that
            // was loaded.
            if (!arrayList.get(position).getUserimage().contains("googleusercontent") &&
                    !arrayList.get(position).getUserimage().contains("graph.facebook.com")) {
                Glide.with(activity).
                        load(Appconfig.profileimg + arrayList.get(position).getUserimage()).
                        into(holder.circleImageView);
                holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + arrayList.get(position).getUserimage(), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                Glide.with(activity).load(arrayList.get(position).getUserimage()).into(holder.circleImageView);
                holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, arrayList.get(position).getUserimage(),
                                    null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        // This listener and the five after it (badge, timestamp, name, last message, relative
        // layout) run identical steps. Each saves "SelectedId" and passes to_user_id,
        // to_user_name, image, an empty "from" and valuevalue; the blockedUser and blockedby
        // extras are added only when non-null. Unread is set to "0" on the model after launching,
        // with no notify, so the badge disappears only on the next bind.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });
        // Same navigation as the row tap, attached to the badge view.
        holder.unreadCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });
        holder.timestamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });

        holder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });
        holder.lastmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });




        // Same navigation again, on the relative layout inside the row.
        holder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String getUserid = arrayList.get(position).getUserid();
                String username = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String profile_image= arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity, "SelectedId", getUserid);
                Intent intent = new Intent(activity, UserChat.class);
                intent.putExtra("valuevalue", value);
                intent.putExtra("to_user_id", getUserid);
                if (arrayList.get(position).getBlockedUsers() != null) {
                    intent.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if (arrayList.get(position).getBlockedby() != null) {
                    intent.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                intent.putExtra("to_user_name", username);
                intent.putExtra("image",profile_image);
                intent.putExtra("from", "");
                activity.startActivity(intent);
                arrayList.get(position).setUnread("0");
            }
        });

        // The badge is shown only when unread parses above zero: "3" shows "3", while "0" or null
        // hides it. Text that is not a number makes Integer.parseInt throw NumberFormatException,
        // which is not caught. Every branch sets visibility, so a recycled row never keeps an
        // earlier badge.
        if (modelclass.getUnread() != null) {
            if (Integer.parseInt(modelclass.getUnread()) > 0) {
                holder.unreadCount.setVisibility(View.VISIBLE);
                holder.unreadCount.setText(modelclass.getUnread());
            } else {
                holder.unreadCount.setVisibility(View.GONE);
            }
        } else {
            holder.unreadCount.setVisibility(View.GONE);
        }

        // The online indicator is hidden on every bind.
        holder.online.setVisibility(View.GONE);

        // The text is shown only if the decrypted and URL-decoded value is non-empty. Otherwise
        // the row shows a label taken from the message type. The decrypt and decode work runs
        // twice for a shown message. No icon unless the type branch sets one, so a recycled row
        // keeps none.
        holder.lastmessage.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        if (modelclass.getMessage() != null
                && !decodeEmoji(decryption(modelclass.getMessage())).equalsIgnoreCase("")
                && !modelclass.getMessage().equalsIgnoreCase("")) {
            holder.lastmessage.setText(decodeEmoji(decryption(modelclass.getMessage())));
        } else if (modelclass.getMessagetype()!=null &&
                !modelclass.getMessagetype().equalsIgnoreCase("")) {
            // Picks the label and icon from the type, ignoring case: image, video, audio and file
            // each get a label and a drawable. "message" gets the label "Invitation" and no icon.
            // Any other type leaves empty text and no icon.
            String last="";
            Drawable img=null;
            if (modelclass.getMessagetype().equalsIgnoreCase("image")) {
                img=activity.getResources().getDrawable(R.drawable.chatcamera);
                last="Image";
            }
            else if (modelclass.getMessagetype().equalsIgnoreCase("video")) {
                last="Video";
                img=activity.getResources().getDrawable(R.drawable.facetimebutton);
            }
            else if (modelclass.getMessagetype().equalsIgnoreCase("message")) {
                    last="Invitation";
            }
            else if (modelclass.getMessagetype().equalsIgnoreCase("audio")) {
                last="Audio";
                img=activity.getResources().getDrawable(R.drawable.chataudio);
            }
            else if (modelclass.getMessagetype().equalsIgnoreCase("file")) {
                last="File";
                img=activity.getResources().getDrawable(R.drawable.savefile);
            }
            holder.lastmessage.setText(last);
            // Places the icon left of the text; a null img clears it.
            holder.lastmessage.setCompoundDrawablesWithIntrinsicBounds(img,null,null,null);
        } else {
            // With no message and no type, the preview is blank.
            holder.lastmessage.setText("");
        }
        // An empty created_at sets empty text and leaves visibility as it was. A non-empty value
        // without a comma is parsed below. A value containing a comma goes to the final else and
        // hides the timestamp.
        if (modelclass.getCreated_at() != null && modelclass.getCreated_at().equals("")) {
            holder.timestamp.setText(modelclass.getCreated_at());
        } else if (modelclass.getCreated_at() != null && !modelclass.getCreated_at().equals("") && !modelclass.getCreated_at().contains(",")) {
            {
                /* Change date format */
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Parses with the device's default time zone and locale, so a stored time of
                // 14:05:00 formats as "2:05 PM" in an English locale.
                DateFormat outputFormat = new SimpleDateFormat("h:mm a");
                try {
                    String outputText = outputFormat.format(inputFormat.parse(modelclass.getCreated_at()));
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date Systemdate = simpleDateFormat.parse(modelclass.getCreated_at());
                    String dateToday;
                    String dateToday1;
                    // Compares day strings in dd-MM-yyyy form. A match with today shows only the
                    // time. A match with today minus one day shows "Yesterday". Anything else
                    // shows the dd-MM-yyyy string. Calendar.add rolls across month and year ends,
                    // so on the first of a month "yesterday" is the last day of the previous
                    // month.
                    SimpleDateFormat simpleDateFormat0 = new SimpleDateFormat("dd-MM-yyyy");
                    dateToday = simpleDateFormat0.format(Systemdate);
                    Calendar cal = Calendar.getInstance();
                    DateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                    dateToday1 = dateFormat1.format(cal.getTime());
                    System.out.println(dateFormat1.format(cal.getTime())+"date");
                    cal.add(Calendar.DAY_OF_MONTH, -1);
                    String sturdayStringDate = dateFormat1.format(cal.getTime());
                    System.out.println(dateToday+dateToday1+sturdayStringDate+"dateToday");
                    // Visibility is set before the text because the final else may have hidden
                    // this recycled view on an earlier bind. A ParseException is printed, and the
                    // view keeps whatever text and visibility it had.
                    holder.timestamp.setVisibility(View.VISIBLE);

                    if (dateToday.equals(dateToday1)) {
                        holder.timestamp.setText(outputText);
                    } else if (sturdayStringDate.equals(dateToday)) {
                        String yesterdayValue = "Yesterday";
                        holder.timestamp.setText(yesterdayValue);
                    } else {
                        holder.timestamp.setText(dateToday);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        else {
            holder.timestamp.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // Counts the filtered live list, not the full snapshot.
        return arrayList.size();
    }

    /**
     * Looks up each row's views by id once per holder, from the chat_member layout. The root is
     * kept in view so the row-wide listener can be attached to it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView unreadCount, timestamp, lastmessage, tv_contact_name;
        CircleImageView circleImageView;
        ImageView online;
        View view;
        RelativeLayout relative;

        public MyViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            relative = itemView.findViewById(R.id.relative);
            circleImageView = itemView.findViewById(R.id.contact_pro_image);
            tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
            unreadCount = itemView.findViewById(R.id.unreadCount);
            timestamp = itemView.findViewById(R.id.timestamp);
            lastmessage = itemView.findViewById(R.id.lastmessage);
            online = itemView.findViewById(R.id.online);
        }
    }

}
