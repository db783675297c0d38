/*
 * Lists recipients under section headers in a RecyclerView and supplies the header lookups a
 * StickyHeaderRecyclerDecoration needs to pin the current section's title. Each item's getType()
 * is an ordinal of MindListItem.MindType; that int flows from getItemViewType into
 * onCreateViewHolder and onBindViewHolder, where it picks a header or recipient layout. Recipient
 * rows load an avatar whose source depends on the getAlreadyexists() value and the image string,
 * show or hide an invite control, and send taps either to UserChat or to the OnEventListener
 * passed in. setFilter replaces the whole item list and redraws.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.MainActivity;
import com.cymero.mindbook.activity.UserChat;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.common.OnEventListener;
import com.cymero.mindbook.common.StickyHeaderRecyclerDecoration;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.ListHeader;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GetRecipientContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaderRecyclerDecoration.StickyHeaderInterface {

    /**
     * Holds headers and recipients in display order; its indexes are the adapter positions used by
     * every method below.
     */
    private List<MindListItem> mindListItems = new ArrayList<>();
    private Context mContext;
    Activity activity;
    private boolean istextChanged;
    OnEventListener onEventListener;


    public GetRecipientContactAdapter(Context context, final List<MindListItem> mindListItems, Activity activity, OnEventListener onEventListener) {
        this.onEventListener=onEventListener;
        mContext = context;
        setItems(mindListItems);
        this.activity = activity;

    }

    /**
     * Clears the current list, then replaces it with a fresh copy of items, so later changes to
     * the caller's list do not reach the adapter.
     */
    void setItems(List<MindListItem> items) {
        this.mindListItems.clear();
        this.mindListItems = new ArrayList<>(items);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // values()[viewType] needs viewType to be a MindType ordinal: a value outside the enum
        // range throws ArrayIndexOutOfBoundsException, and an enum constant with no case throws
        // IllegalStateException.
        MindListItem.MindType mindType = MindListItem.MindType.values()[viewType];

        switch (mindType) {
            case TYPE_HEADER:
                View headerView = inflater.inflate(R.layout.header_item, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            case TYPE_RECIPIENTS:
                View recipientView = inflater.inflate(R.layout.list_phonecontacts, parent, false);
                holder = new ViewHolder(recipientView);
                break;

            default:
                throw new IllegalStateException("");
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, int position) {
        final int viewType = getItemViewType(position);
        // Marking every holder non-recyclable keeps a bound row from being reused for another
        // position, so the listeners and images set below are not carried over to other items.
        holder1.setIsRecyclable(false);
        MindListItem.MindType mindType = MindListItem.MindType.values()[viewType];

        switch (mindType) {
            case TYPE_HEADER:
                final HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder1;
                // The item at a header position must be a ListHeader, or this cast throws
                // ClassCastException.
                headerViewHolder.mGroup.setText(((ListHeader) this.mindListItems.get(position)).getTitle());
                headerViewHolder.mGroup.setVisibility(View.VISIBLE);
                break;

            case TYPE_RECIPIENTS:

                // Likewise, a recipient position must hold a Getcontactlist.
                final Getcontactlist recipientListItem = (Getcontactlist) this.mindListItems.get(position);
                final ViewHolder holder = (ViewHolder) holder1;
                holder.tv_contact_name.setText(recipientListItem.getStr_firstname() + " " + recipientListItem.getStr_lastname());

                // Only the value 2 disables the avatar, which stops its click listener from
                // firing; every other value re-enables it.
                if (recipientListItem.getAlreadyexists() == 2) {
                    holder.circleImageView.setEnabled(false);
                } else {
                    holder.circleImageView.setEnabled(true);
                }

                // Avatar source: an empty string gets a built-in drawable chosen by
                // getAlreadyexists(), and a non-empty string is loaded as shown below. A null
                // string matches neither branch, so no image load starts for it.
                if (recipientListItem.getStr_image() != null && recipientListItem.getStr_image().equals("")) {

                    if (recipientListItem.getAlreadyexists() == 3) {
                        Glide.with(activity)
                                .load(R.drawable.menugroup)
                                .into(holder.circleImageView);
                    } else {
                        Glide.with(activity)
                                .load(R.drawable.user)
                                .into(holder.circleImageView);
                    }
                } else if (recipientListItem.getStr_image() != null && !recipientListItem.getStr_image().equals("")) {

                    if (recipientListItem.getAlreadyexists()==1) {

                        // Social-login images are full URLs; others are relative to the profile image path
                        if(recipientListItem.getStr_image().contains("googleusercontent") || recipientListItem.getStr_image().contains("graph.facebook.com")) {
                            Glide.with(activity)
                                    .load(recipientListItem.getStr_image()).into(holder.circleImageView);
                            holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, recipientListItem.getStr_image(), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                        } else {
                           // Example: an image value of "a.jpg" is loaded from
                           // Appconfig.profileimg followed directly by "a.jpg", with no separator
                           // added here; the popup opened on tap uses the same joined URL.
                           Glide.with(activity)
                                    .load(Appconfig.profileimg + recipientListItem.getStr_image()).into(holder.circleImageView);
                            holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + recipientListItem.getStr_image(), null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    } else if ((recipientListItem.getAlreadyexists() == 3 )) {
                        // Value 3 builds its URL from Appconfig.chatimage instead, and its tap
                        // also opens the full-size popup with that URL.
                        Glide.with(activity)
                                .load(Appconfig.chatimage + recipientListItem.getStr_image()).into(holder.circleImageView);

                        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.chatimage + recipientListItem.getStr_image(), null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });

                    } else {

                        // Any other value loads the image string as is, falls back to
                        // R.drawable.user when loading fails, and gives the avatar a click handler
                        // that does nothing.
                        Glide.with(activity).load(((Getcontactlist) this.mindListItems.get(position)).getStr_image())
                                .apply(new RequestOptions()
                                        .error(R.drawable.user))
                                .into(holder.circleImageView);

                        holder.circleImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });

                    }

                }

                // Invite is offered only when getAlreadyexists() is neither 1 nor 3.
                if (recipientListItem.getAlreadyexists() == 1 || recipientListItem.getAlreadyexists() == 3) {
                    holder.invite.setVisibility(View.GONE);
                } else {
                    holder.invite.setVisibility(View.VISIBLE);

                    // The click casts activity to MainActivity, so the adapter must be hosted by
                    // MainActivity when an invite is tapped. It also stores the row's user id
                    // under the "invities" shared preference.
                    holder.invite.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((MainActivity) activity).getShareURLs();
                            if (recipientListItem.getAlreadyexists() != 1) {
                                Myfunctions.setSharedpreference(activity, "invities", recipientListItem.getStr_userid());
                            }


                        }
                    });
                }

                // Row tap: value 1 saves the id as "SelectedId" and opens UserChat with the id,
                // name, image and an empty "from". Value 3 hands the group id, admin, first name,
                // image, creator and user id to onEventListener. Other values do nothing.
                holder.relative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (recipientListItem.getAlreadyexists() == 1) {
                            String userid = recipientListItem.getStr_userid();
                            String userintentname = recipientListItem.getStr_firstname() + " " + recipientListItem.getStr_lastname();
                            String image = recipientListItem.getStr_image();

                            Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                            Intent intent1 = new Intent(activity, UserChat.class);
                            intent1.putExtra("to_user_id", userid);
                            // The blocked extras are added only when non-null, so UserChat then
                            // finds no such key at all.
                            if(recipientListItem.getBlockedUsers()!=null) {
                                intent1.putExtra("blockedUser", recipientListItem.getBlockedUsers());
                            }
                            if(recipientListItem.getBlockedby() !=null) {
                                intent1.putExtra("blockedby", recipientListItem.getBlockedby());
                            }
                            intent1.putExtra("image", image);
                            intent1.putExtra("to_user_name", userintentname);
                            intent1.putExtra("from", "");
                            activity.startActivity(intent1);
                        } else if (recipientListItem.getAlreadyexists() == 3) {

                            onEventListener.onEvent(recipientListItem.getGroupid(), recipientListItem.getAdmin(),recipientListItem.getStr_firstname(),
                                    recipientListItem.getStr_image(), recipientListItem.getCreated_by(), recipientListItem.getStr_userid());

                        }

                    }
                });

                // A tap on the name handles only value 1, with the same extras as the row tap;
                // value 3 rows are not forwarded to the listener from here.
                holder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (recipientListItem.getAlreadyexists() == 1) {
                            String userid = recipientListItem.getStr_userid();
                            String userintentname = recipientListItem.getStr_firstname() + " " + recipientListItem.getStr_lastname();
                            String image = recipientListItem.getStr_image();

                            Myfunctions.setSharedpreference(activity, "SelectedId", userid);

                            Intent intent1 = new Intent(activity, UserChat.class);
                            if(recipientListItem.getBlockedUsers()!=null) {
                                intent1.putExtra("blockedUser", recipientListItem.getBlockedUsers());
                            }
                            if(recipientListItem.getBlockedby() !=null) {
                                intent1.putExtra("blockedby", recipientListItem.getBlockedby());
                            }
                            intent1.putExtra("to_user_id", userid);
                            intent1.putExtra("image", image);
                            intent1.putExtra("to_user_name", userintentname);
                            intent1.putExtra("from", "");
                            activity.startActivity(intent1);
                        }

                    }
                });

                // The online icon is hidden for "0", an empty string and "1"; a null or any other
                // value leaves its visibility as inflated.
                if (recipientListItem.getIsuseronline() != null && (recipientListItem.getIsuseronline().equals("0") || recipientListItem.getIsuseronline().equals(""))) {
                    holder.online.setVisibility(View.GONE);
                } else if (recipientListItem.getIsuseronline() != null && recipientListItem.getIsuseronline().equals("1")) {
                    holder.online.setVisibility(View.GONE);
                }

                break;

            default:

                throw new IllegalStateException("unsupported item type");

        }
    }

    @Override
    public int getItemCount() {
        return this.mindListItems.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Returns the stored MindType ordinal, which onCreateViewHolder and onBindViewHolder turn
        // back into the enum.
        return this.mindListItems.get(position).getType();
    }

    /**
     * Example: for items [header, recipient, recipient, header, recipient], item 4 checks 4, finds
     * the header at 3 and returns 3. Item 2 checks 2 and 1, finds none and returns 0. Position 0
     * itself is never tested, and an index error is swallowed while the walk continues downward.
     */
    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        int headerPosition = 0;
        int type = MindListItem.MindType.TYPE_HEADER.ordinal();
        // Walk back to the nearest header above the item; position 0 is the fallback
        while (itemPosition > 0) {
            try {
                if (this.mindListItems.get(itemPosition).getType() == type) {
                    headerPosition = itemPosition;
                    break;
                }
            } catch (Exception ignored) {
            }
            itemPosition -= 1;
        }
        return headerPosition;
    }

    @Override
    public void bindHeaderData(View header, int headerPosition) {
        // Position 0 is also the fallback from getHeaderPositionForItem, so in that case the
        // pinned header and its text are hidden instead of showing the first item's title.
        if (headerPosition == 0) {
            header.getRootView().setVisibility(View.GONE);
            header.findViewById(R.id.txtHeader).setVisibility(View.GONE);
        } else {
            ((TextView) header.findViewById(R.id.txtHeader)).setText(((ListHeader) this.mindListItems.get(headerPosition)).getTitle());
        }
    }

    @Override
    public boolean isHeader(int itemPosition) {

        boolean header = false;
        // Any exception, such as one from an out-of-range position, leaves the answer false.
        try {
            header = (this.mindListItems.get(itemPosition).getType() == MindListItem.MindType.TYPE_HEADER.ordinal());
        } catch (Exception ignored) {
        }
        return header;
    }

    /**
     * A null list keeps the current items but still triggers a full redraw. Otherwise the items
     * are copied into a new list, so the caller may keep changing its own list.
     */
    public void setFilter(List<MindListItem> rownames) {
        istextChanged = true;
        if (rownames != null) {
            this.mindListItems = new ArrayList<>();
            this.mindListItems.addAll(rownames);
        }
        notifyDataSetChanged();
    }

    /**
     * Recipient row views; the online and invite views are toggled per item in onBindViewHolder.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_contact_name;
        CircleImageView circleImageView;
        ImageView online;
        RelativeLayout relative;
        LinearLayout invite;


        ViewHolder(final View itemView) {
            super(itemView);
            circleImageView = itemView.findViewById(R.id.contact_pro_image);
            online = itemView.findViewById(R.id.online);
            relative = itemView.findViewById(R.id.relative);
            invite = itemView.findViewById(R.id.invite);
            tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView mGroup;

        HeaderViewHolder(final View view) {
            super(view);
            mGroup = view.findViewById(R.id.txtHeader);

        }
    }
}
