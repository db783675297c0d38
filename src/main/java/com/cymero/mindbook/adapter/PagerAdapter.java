/*
 * Shows a searchable list of chat contacts, each row with an avatar, a name, the last message, an
 * unread badge and a time label. The constructor keeps the caller's list as the displayed list and
 * copies its entries into a second list, which filter() rebuilds the displayed list from.
 * onBindViewHolder reads the displayed list by position, decrypts and URL-decodes the last
 * message, and labels the time relative to the device's today. Tapping a row's text, badge or
 * background stores the contact id in shared preferences and opens UserChat with that contact's
 * details. change() only records which position binds highlighted; it does not refresh rows.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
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
import com.cymero.mindbook.modelclass.ChatMemberResponse;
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
import java.util.Locale;

public class PagerAdapter extends RecyclerView.Adapter<PagerAdapter.MyViewHolder> {
    /**
     * Displayed list, held by reference: it is the list the caller passed in, so filter() clearing
     * and refilling it also changes the caller's list.
     */
    ArrayList<ChatMemberResponse.chatmemberlist> arrayList;
    /**
     * Snapshot of the entries present at construction; filter() always searches this and never the
     * displayed list, so contacts added to the caller's list later are not searchable.
     */
    ArrayList<ChatMemberResponse.chatmemberlist> arrayList_contactlist;
    Activity activity;
    /**
     * Position bound with the highlighted background; -1 matches no row, so no row starts
     * highlighted.
     */
    int selectedPosition = -1;
    /**
     * Passed through unchanged to UserChat under the "valuevalue" extra by every row click
     * listener.
     */
    int value=0;

    public PagerAdapter(Activity activity, ArrayList<ChatMemberResponse.chatmemberlist> arrayList,int value) {
        this.value = value;
        this.activity = activity;
        this.arrayList = arrayList;
        // A separate list is needed because filter() clears arrayList; copying only the entries
        // means both lists share the same member objects.
        this.arrayList_contactlist = new ArrayList<>();
        this.arrayList_contactlist.addAll(arrayList);

    }

    /**
     * URLDecoder turns "+" and "%20" into spaces and other %-escapes into UTF-8 characters. Only
     * UnsupportedEncodingException is caught, in which case the input comes back unchanged.
     */
    public static String decodeEmoji(String message) {
        String myString = message;
        try {
            myString = URLDecoder.decode(message, "UTF-8");
        } catch (UnsupportedEncodingException ex) {

        }

        return myString;
    }

    /**
     * Case-insensitive substring search over first name, last name and email, using the default
     * locale. For example, "AN" becomes "an" and keeps a member named "Dana". Any exception is
     * caught and printed.
     */
    public void filter(String charText) {
        try {
            charText = charText.toLowerCase(Locale.getDefault());
            // Cleared before the loop, so if a member's name or email is null the loop throws
            // after this point and leaves a partial list, with no notifyDataSetChanged.
            arrayList.clear();
            // An empty query restores every snapshot entry in its original order.
            if (charText.length() == 0) {
                arrayList.addAll(arrayList_contactlist);
            } else {
                for (ChatMemberResponse.chatmemberlist wp : arrayList_contactlist) {
                    if (wp.getFirstname().toLowerCase(Locale.getDefault())
                            .contains(charText) || wp.getLastname().toLowerCase(Locale.getDefault())
                            .contains(charText)  || wp.getEmailid().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arrayList.add(wp);
                    }
                }
            }
            // One full refresh after the rebuild, since rows can be removed or added anywhere.
            notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the row's layout params apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chat_member, viewGroup, false);
        return new MyViewHolder(view);
    }

    /**
     * Takes effect only when the row at that position is bound again, so the caller must trigger a
     * refresh, for example via notifyDataSetChanged.
     */
    public void change(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        // The position is captured when the row is bound. Every click listener below reads
        // arrayList at that position when tapped, so after a filter without a rebind it can point
        // at a different member.
        final ChatMemberResponse.chatmemberlist modelclass = arrayList.get(position);


        myViewHolder.tv_contact_name.setText(arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname());
        // Both branches set a colour, so a recycled row that was highlighted is reset when it is
        // reused for another position.
        if (selectedPosition == position) {
            myViewHolder.laboutbg.setBackgroundColor(Color.parseColor("#33999999"));
        } else {
            myViewHolder.laboutbg.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // A null or empty image falls through to the default user drawable. A non-empty name
        // starts both the load and an avatar click that opens the full-size photo popup on the
        // same address.
        if (arrayList.get(position).getUserimage() != null && !arrayList.get(position).getUserimage().equals("")) {
            if (!arrayList.get(position).getUserimage().equals("")) {
                // Social-login avatars are full URLs; others are relative to the profile image base
                if (arrayList.get(position).getUserimage().contains("googleusercontent") || (arrayList.get(position).getUserimage().contains("graph.facebook.com"))) {
                    Glide.with(activity).load(arrayList.get(position).getUserimage()).into(myViewHolder.circleImageView);
                    myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view,
                                        arrayList.get(position).getUserimage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // A plain file name such as "abc.jpg" is loaded from Appconfig.profileimg +
                    // "abc.jpg".
                    Glide.with(activity).load(Appconfig.profileimg + arrayList.get(position).getUserimage()).into(myViewHolder.circleImageView);
                    myViewHolder.circleImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, view,
                                        Appconfig.profileimg + arrayList.get(position).getUserimage(), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        }
                    });
                }

            }

        } else {
            // No avatar click listener is set here, so a recycled row can keep the photo popup
            // listener from an earlier contact.
            Glide.with(activity).load(R.drawable.user).into(myViewHolder.circleImageView);
        }


        // Six views get this same listener: the row, the unread badge, the timestamp, the name,
        // the last message and the inner layout. Each extra a listener sets must also be added to
        // the other five to keep taps consistent.
        myViewHolder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                // Written before startActivity, so the selected id is already stored when UserChat
                // starts.
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("to_user_id", to_user_id);
                i.putExtra("valuevalue", value);
                // The block extras are added only when present, so UserChat sees a missing extra
                // rather than a null one.
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }

                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        myViewHolder.unreadCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("to_user_id", to_user_id);
                i.putExtra("valuevalue", value);
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        myViewHolder.timestamp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("to_user_id", to_user_id);
                i.putExtra("valuevalue", value);
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }
                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        myViewHolder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("valuevalue", value);
                i.putExtra("to_user_id", to_user_id);
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }

                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        myViewHolder.lastmessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("valuevalue", value);
                i.putExtra("to_user_id", to_user_id);
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }

                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        myViewHolder.relative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String to_user_id = arrayList.get(position).getUserid();
                String to_user_name = arrayList.get(position).getFirstname() + " " + arrayList.get(position).getLastname();
                String image = arrayList.get(position).getUserimage();
                Myfunctions.setSharedpreference(activity,"SelectedId",to_user_id);
                Intent i = new Intent(activity, UserChat.class);
                i.putExtra("valuevalue", value);
                i.putExtra("to_user_id", to_user_id);
                if(arrayList.get(position).getBlockedUsers()!=null){
                    i.putExtra("blockedUser", arrayList.get(position).getBlockedUsers());
                }
                if(arrayList.get(position).getBlockedby()!=null){
                    i.putExtra("blockedby", arrayList.get(position).getBlockedby());
                }

                i.putExtra("to_user_name", to_user_name);
                i.putExtra("image", image);
                i.putExtra("from","");
                activity.startActivity(i);

            }
        });

        // The badge shows only when the count parses to a number above zero: "3" shows "3", while
        // "0" or null hides it. A non-numeric string makes Integer.parseInt throw.
        if (modelclass.getUnread() != null && Integer.parseInt(modelclass.getUnread()) > 0) {
            myViewHolder.unreadCount.setVisibility(View.VISIBLE);
            myViewHolder.unreadCount.setText(modelclass.getUnread());
        } else {
            myViewHolder.unreadCount.setVisibility(View.GONE);
        }
        // In the branches shown, the online indicator is only ever hidden, never shown.
        if (Myfunctions.isNetworkpresent(activity)) {
            if (modelclass.getIsuseronline() != null && (modelclass.getIsuseronline().equals("0") || modelclass.getIsuseronline().equals(""))){
                myViewHolder.online.setVisibility(View.GONE);
            }else if ((modelclass.getIsuseronline() != null && modelclass.getIsuseronline().equals("1"))){
                myViewHolder.online.setVisibility(View.GONE);
            }
        } else {
            myViewHolder.online.setVisibility(View.GONE);
        }

        // No icon unless the media branch below sets one, so a recycled row keeps none.
        myViewHolder.lastmessage.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // A text message wins over the media type. The stored text is decrypted first, then
        // URL-decoded; if decryption fails it yields "" and the row shows an empty message.
        if (modelclass.getMessage() != null && !modelclass.getMessage().equalsIgnoreCase("")) {
            myViewHolder.lastmessage.setText(decodeEmoji(decryption(modelclass.getMessage())));
        } else if ((modelclass.getMessagetype() != null && (modelclass.getMessage() == null || modelclass.getMessage().equalsIgnoreCase(""))) && !modelclass.getMessagetype().equalsIgnoreCase("")) {
            String last = "";
            Drawable img = null;
            if (modelclass.getMessagetype().equalsIgnoreCase("image")) {
                img = activity.getResources().getDrawable(R.drawable.chatcamera);
                last = "Image";
            } else if (modelclass.getMessagetype().equalsIgnoreCase("video")) {
                last = "Video";
                img = activity.getResources().getDrawable(R.drawable.facetimebutton);
            } else if (modelclass.getMessagetype().equalsIgnoreCase("audio")) {
                last = "Audio";
                img = activity.getResources().getDrawable(R.drawable.chataudio);
            }
            myViewHolder.lastmessage.setText(last);
            myViewHolder.lastmessage.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);
        } else {
            myViewHolder.lastmessage.setText("");
        }

        // An empty created_at sets empty text but does not change visibility, so a recycled row
        // keeps its earlier visibility.
        if (modelclass.getCreated_at() != null && modelclass.getCreated_at().equals("")) {
            myViewHolder.timestamp.setText(modelclass.getCreated_at());
        } else if (modelclass.getCreated_at() != null && !modelclass.getCreated_at().equals("") && !modelclass.getCreated_at().contains(",")) {


            // Both formats use the default locale and time zone. A message at 14:05 shows "2:05
            // PM" if it is from today.
            DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            DateFormat outputFormat = new SimpleDateFormat("h:mm a");
            try {
                String timestamp = outputFormat.format(inputFormat.parse(modelclass.getCreated_at()));
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                java.util.Date Systemdate = sdf.parse(modelclass.getCreated_at());
                SimpleDateFormat todayFormat = new SimpleDateFormat("dd-MM-yyyy");
                String sysdate = todayFormat.format(Systemdate);
                // Today is taken from the device clock, then moved back one day to get yesterday's
                // dd-MM-yyyy string for the second comparison.
                Calendar cal = Calendar.getInstance();

                SimpleDateFormat dateOnly = new SimpleDateFormat("dd-MM-yyyy");
                String Todaydate = dateOnly.format(cal.getTime());
                System.out.println(dateOnly.format(cal.getTime()) + "date");
                cal.add(Calendar.DATE, -1);
                String sturdayStringDate = dateOnly.format(cal.getTime());
                System.out.println(sysdate + Todaydate + sturdayStringDate + "dateToday");
                myViewHolder.timestamp.setVisibility(View.VISIBLE);
                // Show the time for today, "Yesterday" for the day before, otherwise the date
                if (sysdate.equals(Todaydate)) {
                    myViewHolder.timestamp.setText(timestamp);
                } else if (sturdayStringDate.equals(sysdate)) {
                    String yesterdayValue = "Yesterday";
                    myViewHolder.timestamp.setText(yesterdayValue);
                } else {
                    myViewHolder.timestamp.setText(sysdate);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            myViewHolder.timestamp.setVisibility(View.GONE);
        }

    }

    /**
     * Returns "" instead of throwing when AESHelper fails, so onBindViewHolder always gets a
     * string to decode.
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
    public int getItemCount() {
        // Counts the displayed list, so after filter() the count is only the matching members.
        return arrayList.size();
    }


    /**
     * Looks up every child view once when the holder is created, so binding does not search the
     * layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_contact_name, unreadCount, timestamp, lastmessage;
        CircleImageView circleImageView;
        ImageView online;
        RelativeLayout laboutbg, relative;
        View view;

        /**
         * Keeps the root view in view, so the whole row can get the same click listener as its
         * children.
         */
        public MyViewHolder(View view1) {
            super(view1);
            view = view1;
            laboutbg = (RelativeLayout) view1.findViewById(R.id.laboutbg);
            relative = (RelativeLayout) view1.findViewById(R.id.relative);
            circleImageView = (CircleImageView) view1.findViewById(R.id.contact_pro_image);
            tv_contact_name = (TextView) view1.findViewById(R.id.tv_contact_name);
            unreadCount = (TextView) view1.findViewById(R.id.unreadCount);
            timestamp = (TextView) view1.findViewById(R.id.timestamp);
            lastmessage = (TextView) view1.findViewById(R.id.lastmessage);
            online = (ImageView) view1.findViewById(R.id.online);
        }
    }

}
