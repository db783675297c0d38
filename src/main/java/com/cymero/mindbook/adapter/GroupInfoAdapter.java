/*
 * Lists a group chat's members, each with a name, a round picture and either an admin label or a
 * delete button. A member can be removed after a confirmation dialog. Confirming calls
 * createGroup, which sends a "remove" request through ApiClient. On success it drops the row from
 * both the shown list and the backup list and updates shared fields on GroupInfoDetail. filter
 * narrows the shown list by first name and rebuilds it from the backup taken in the constructor.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.activity.GroupInfoDetail;
import com.cymero.mindbook.api.ApiClient;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.common.Config;
import com.cymero.mindbook.common.Myfunctions;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.modelclass.LoginResponse;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GroupInfoAdapter extends RecyclerView.Adapter<GroupInfoAdapter.MyViewHolder> {
	Context context;
	String group_id;
	String chatmembers;

	/**
	 * Full member list copied in the constructor. filter rebuilds arrayList from it, and a
	 * successful removal deletes the same object from it too.
	 */
	ArrayList<Getcontactlist> arrayList_contactlist;
	Activity activity;
	/**
	 * The caller's own list object, not a copy, so filtering and removals change it in place for
	 * the caller as well.
	 */
	ArrayList<Getcontactlist> arrayList;

	/**
	 * chat_id is stored as group_id. chatmembers is kept exactly as given and is not updated when
	 * a member is removed.
	 */
	public GroupInfoAdapter(Activity activity, ArrayList<Getcontactlist> arrayList_contactlist, String chatmembers, String chat_id, Context context) {
		this.activity = activity;
		this.group_id = chat_id;
		this.chatmembers = chatmembers;
		this.arrayList = arrayList_contactlist;
		this.arrayList_contactlist = new ArrayList<>();
		this.arrayList_contactlist.addAll(arrayList);
		this.context = context;
	}

	/**
	 * Parameters: g_id is the group sent with the request, chatmember is the member string, and
	 * removememberId is the user to drop. position is the row index in arrayList captured when
	 * that row was bound. Without a network, only a toast is shown.
	 */
	public void createGroup(String g_id, final String chatmember, final String removememberId, final int position) {
		if (Myfunctions.isNetworkpresent(context)) {
			// The timestamp uses the device's default time zone and a 24-hour clock.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String currentDateandTime = sdf.format(new Date());
			// The token argument is "Bearer " followed by the stored "userid" preference, and the
			// action string is "remove".
			Call<LoginResponse> call = ApiClient.getClient().insertgroupchatUsers(currentDateandTime, "Bearer " + Myfunctions.getSharedpreference(activity.getApplicationContext(), "userid", ""), removememberId, g_id, "remove", "", "", "", "", chatmember);
			call.enqueue(new Callback<LoginResponse>() {
				@Override
				public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
					// Nothing changes unless the body reports Success, compared without regard to
					// case. Any other reply, and onFailure, leaves both lists untouched.
					if (response != null && response.body() != null && response.body().getSuccess() != null) {
						if (response.body().getSuccess().equalsIgnoreCase("Success")) {
							// Success
							Getcontactlist removed = arrayList.remove(position);
							// also from the copy filter() rebuilds from (the same row, not an equal name)
							for (int i = arrayList_contactlist.size() - 1; i >= 0; i--) {
								// Walking from the end means remove(i) never shifts an element
								// still to be checked. Example: with backup [A, B, C] and B
								// removed at position 1, only B's index in the backup is deleted.
								if (arrayList_contactlist.get(i) == removed) arrayList_contactlist.remove(i);
							}
							// Removes the quoted id from the member string. Any separators around
							// it stay.
							GroupInfoDetail.chatmembers = GroupInfoDetail.chatmembers.replace("'" + removememberId + "'", "");
							// Counts the shown list, so it counts only the matching rows while a
							// filter is active. Example: 5 members, a filter leaves 2, and one
							// removal shows "1 Participants".
							GroupInfoDetail.totalparticipants.setText(arrayList.size() + " Participants");
							Config.IS_CONTACT_UPDATED = Config.UPDATED;
							notifyDataSetChanged();
						}
					}
				}

				@Override
				public void onFailure(Call<LoginResponse> call, Throwable t) {

				}
			});
		} else {
			Toast.makeText(context, "Requires Internet Connection", Toast.LENGTH_SHORT).show();
		}
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.groupinfoitem, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
		holder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(activity);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.fordeletegroup);
				dialog.setCancelable(false);
				dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
				TextView tv_text = (TextView) dialog.findViewById(R.id.tv_text);
				TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
				TextView tv_dialog_close = (TextView) dialog.findViewById(R.id.tv_dialog_close);
				tv_text.setText("Are you sure you want to remove " + arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname() + " from the group?");
				// tv_title acts as the confirm button. It starts the removal for this row and
				// closes the dialog at once, before the server replies.
				tv_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						createGroup(group_id, chatmembers, arrayList.get(position).getStr_userid(), position);
						dialog.dismiss();
					}
				});
				tv_dialog_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.show();

			}
		});
		holder.tv_contact_name.setText(arrayList.get(position).getStr_firstname() + " " + arrayList.get(position).getStr_lastname());
		// Here isSelected marks an admin. That row shows the admin label and hides the delete
		// button, so it cannot be removed from this list.
		if (arrayList.get(position).isSelected()) {
			holder.admin.setVisibility(View.VISIBLE);
			holder.delete.setVisibility(View.GONE);
		} else {
			holder.admin.setVisibility(View.GONE);
			holder.delete.setVisibility(View.VISIBLE);
		}
		// Clears any listener left by an earlier row, so a recycled holder with an empty image
		// does not open another member's photo.
		holder.circleImageView.setOnClickListener(null);
		if (arrayList.get(position).getStr_image().equals("")) {
			Glide.with(activity).load(R.drawable.user).into(holder.circleImageView);
		} else if (!arrayList.get(position).getStr_image().equals("")) {
			if (arrayList.get(position).getStr_image().contains("googleusercontent") || arrayList.get(position).getStr_image().contains("graph.facebook.com")) {
				Glide.with(activity).load(arrayList.get(position).getStr_image()).into(holder.circleImageView);
				holder.circleImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, arrayList.get(position).getStr_image(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			} else {
				Glide.with(activity).load(Appconfig.profileimg + arrayList.get(position).getStr_image()).into(holder.circleImageView);
				holder.circleImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + arrayList.get(position).getStr_image(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
			}
		}

	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_contact_name;
		CircleImageView circleImageView;
		public TextView admin;
		ImageView delete;

		public MyViewHolder(View itemView) {
			super(itemView);
			circleImageView = itemView.findViewById(R.id.contact_pro_image);
			tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
			admin = itemView.findViewById(R.id.admin);
			delete = itemView.findViewById(R.id.delete);

		}

	}

	/**
	 * Lowercases the text with the default locale and keeps rows whose first name contains it, in
	 * backup order. For example, "AN" becomes "an" and matches any first name containing those
	 * letters in any case. Empty text restores every member. Any exception is only printed, which
	 * can leave the list partly rebuilt.
	 */
	public void filter(String charText) {
		try {
			charText = charText.toLowerCase(Locale.getDefault());
			arrayList.clear();
			if (charText.length() == 0) {
				arrayList.addAll(arrayList_contactlist);
			} else {
				for (Getcontactlist wp : arrayList_contactlist) {
					if (wp.getStr_firstname().toLowerCase(Locale.getDefault()).contains(charText)) {
						arrayList.add(wp);
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
