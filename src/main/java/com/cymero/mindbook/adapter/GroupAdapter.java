/*
 * Shows a selectable contact list, each row with a full name and a round profile picture, and
 * keeps each row's selection on its Getcontactlist object through setSelected and isSelected. A
 * tap on any of six areas of a row flips that row's flag, repaints the row's background and calls
 * myInterface.callGroupGrid. setFilter replaces the shown rows with a given result list. On its
 * first call it also saves the full list into arrayList_contactlist, and arr later returns that
 * saved list with the currently selected rows added.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cymero.mindbook.R;
import com.cymero.mindbook.common.Appconfig;
import com.cymero.mindbook.modelclass.Getcontactlist;
import com.cymero.mindbook.others.MyInterface;
import com.cymero.mindbook.others.PhotoFullPopupWindow;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {

	/**
	 * When true, binding shows linearlayout on the last row and hides it on every other row. When
	 * false, binding leaves linearlayout as the layout or an earlier bind left it.
	 */
	public boolean visible = false;
	Activity activity;
	ArrayList<Getcontactlist> arrayList_contactlist = new ArrayList<>();
	MyInterface myInterface;
	/**
	 * True until the first setFilter call. It guards the one-time snapshot into
	 * arrayList_contactlist and tells arr whether to append selected rows.
	 */
	boolean valone = true;
	ArrayList<Getcontactlist> arrayList;

	public GroupAdapter(Activity activity, ArrayList<Getcontactlist> arrayList_contactlist, MyInterface myInterface) {
		this.activity = activity;
		// The parameter named arrayList_contactlist goes into arrayList, not into the field of
		// that name. The adapter shows the caller's list object itself, and the field stays empty
		// here.
		this.arrayList = arrayList_contactlist;
		this.myInterface = myInterface;
	}

	@Override
	public int getItemViewType(int position) {
		// Each position gets its own view type, so RecyclerView reuses a holder only for the same
		// position. Listeners and visibility set for one row therefore never move to another row.
		return position;
	}

	/**
	 * Only stores the flag. Nothing is redrawn, so rows already bound keep their state until they
	 * are bound again.
	 */
	public void visibletest(boolean visible) {
		this.visible = visible;
	}

	@NonNull
	@Override
	public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grouplist, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
		final Getcontactlist modelclass = arrayList.get(position);
		holder.tv_contact_name.setText(modelclass.getStr_firstname() + " " + modelclass.getStr_lastname());
		if (visible) {
			if (position == arrayList.size() - 1) {
				holder.linearlayout.setVisibility(View.VISIBLE);
			} else {
				holder.linearlayout.setVisibility(View.GONE);
			}
		}
		holder.tv_contact_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, an unselected row tapped once becomes selected and turns the
				// sendmsgbackground color; a second tap makes it white again. The other five
				// listeners repeat these three steps for other parts of the row.
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.relativelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.Text.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.relative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.mvImage1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.layoutrelative.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				modelclass.setSelected(!modelclass.isSelected());
				holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
				myInterface.callGroupGrid();
			}
		});
		holder.relativelayout.setBackgroundColor(modelclass.isSelected() ? activity.getResources().getColor(R.color.sendmsgbackground) : Color.WHITE);
		// An empty image name loads the bundled user drawable. A value containing either of the
		// two host strings loads as given, and any other value is appended to
		// Appconfig.profileimg. Only the two non-empty branches make the picture open a full-size
		// popup when tapped.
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

	/**
	 * Scans only arrayList, so after setFilter it returns the selected rows among the filtered
	 * results, in list order. With nothing selected it returns an empty list.
	 */
	public ArrayList<Getcontactlist> getSelectedItems() {
		ArrayList<Getcontactlist> box = new ArrayList<>();
		for (Getcontactlist p : arrayList) {
			if (p.isSelected()) {
				box.add(p);
			}
		}
		return box;
	}

	/**
	 * Before any setFilter call this returns the empty snapshot list. After that, every call
	 * appends the currently selected shown rows to the snapshot, so two calls add them twice. It
	 * returns the field itself, not a copy.
	 */
	public ArrayList<Getcontactlist> arr() {
		if (!valone) {
			arrayList_contactlist.addAll(getSelectedItems());
		}
		return arrayList_contactlist;
	}

	@Override
	public int getItemCount() {
		return arrayList.size();
	}


	public class MyViewHolder extends RecyclerView.ViewHolder {

		public TextView tv_contact_name;
		private View view;
		LinearLayout linearlayout;
		LinearLayout Text;
		RelativeLayout relative;
		RelativeLayout relativelayout, layoutrelative;
		RelativeLayout mvImage1;
		CircleImageView circleImageView;

		public MyViewHolder(View itemView) {
			super(itemView);
			view = itemView;
			circleImageView = itemView.findViewById(R.id.contact_pro_image);
			linearlayout = itemView.findViewById(R.id.linearlayout);
			Text = itemView.findViewById(R.id.Text);
			relative = (itemView).findViewById(R.id.relative);
			relativelayout = (itemView).findViewById(R.id.relativelayout);
			layoutrelative = itemView.findViewById(R.id.layoutrelative);
			mvImage1 = (RelativeLayout) itemView.findViewById(R.id.mvImage1);
			tv_contact_name = itemView.findViewById(R.id.tv_contact_name);
		}

	}

	/**
	 * Only the first call saves the full list and clears valone, so later calls keep that first
	 * snapshot. Each call copies modelList into a new list, which means later changes to modelList
	 * do not reach the adapter. Example: with 10 contacts, filtering to 3 and then to 5 leaves the
	 * snapshot holding all 10.
	 */
	public void setFilter(List<Getcontactlist> modelList) {
		if (valone) {
			valone = false;
			arrayList_contactlist.addAll(arrayList);
		}
		arrayList = new ArrayList<>();
		arrayList.addAll(modelList);
		notifyDataSetChanged();
	}
}
