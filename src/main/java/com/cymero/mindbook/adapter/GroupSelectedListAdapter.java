/*
 * Shows Item objects as tiles in the horizontal_grid layout, each with a title and a picture, read
 * from the caller's list without copying it. An empty image name shows the bundled user drawable.
 * A value containing either of two host strings loads as given, and any other value is appended to
 * Appconfig.profileimg. Only non-empty pictures open a full-size popup when tapped.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.Item;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import java.util.ArrayList;

public class GroupSelectedListAdapter extends RecyclerView.Adapter<GroupSelectedListAdapter.MyViewHolder> {
	/**
	 * Held by reference. The adapter never calls a notify method itself, so the caller must do so
	 * after changing the list.
	 */
	ArrayList<Item> arrayList_contactlist;
	Activity activity;

	public GroupSelectedListAdapter(Activity activity, ArrayList<Item> arrayList_contactlist) {
		this.activity = activity;
		this.arrayList_contactlist = arrayList_contactlist;
	}

	@Override
	public int getItemViewType(int position) {
		// One view type per position, so a holder is reused only for the same index and a
		// picture's tap listener stays with that index.
		return position;
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_grid, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
		holder.txtTitle.setText(arrayList_contactlist.get(position).getTitle());
		if (arrayList_contactlist.get(position).getImage().equals("")) {
			Glide.with(activity).load(R.drawable.user).into(holder.imageItem);
		} else if (!arrayList_contactlist.get(position).getImage().equals("")) {
			if (arrayList_contactlist.get(position).getImage().contains("googleusercontent") || arrayList_contactlist.get(position).getImage().contains("graph.facebook.com")) {
				Glide.with(activity).load(arrayList_contactlist.get(position).getImage()).into(holder.imageItem);
				holder.imageItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The index is read at tap time, so the popup shows the image of
							// whatever Item sits at that index then.
							new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, arrayList_contactlist.get(position).getImage(), null);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

			} else {
				Glide.with(activity).load(Appconfig.profileimg + arrayList_contactlist.get(position).getImage()).into(holder.imageItem);
				holder.imageItem.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							new PhotoFullPopupWindow(activity, R.layout.popup_photo_full, v, Appconfig.profileimg + arrayList_contactlist.get(position).getImage(), null);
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
		return arrayList_contactlist.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView imageItem;
		TextView txtTitle;

		public MyViewHolder(View itemView) {
			super(itemView);
			txtTitle = (TextView) itemView.findViewById(R.id.item_text);
			imageItem = (ImageView) itemView.findViewById(R.id.item_image);

		}
	}
}
