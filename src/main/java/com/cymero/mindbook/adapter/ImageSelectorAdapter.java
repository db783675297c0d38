/*
 * Shows a list of Allimagepicker entries, each as an app name next to a ready-made logo bitmap in
 * the custom_company_displayimages layout. Rows are read from the caller's list as given and have
 * no click handling.
 */
package com.cymero.mindbook.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymero.mindbook.R;
import com.cymero.mindbook.modelclass.Allimagepicker;

import java.util.ArrayList;

public class ImageSelectorAdapter extends RecyclerView.Adapter<ImageSelectorAdapter.MyViewHolder> {
	Activity activity;
	Context context;
	private static LayoutInflater inflater = null;
	ArrayList<Allimagepicker> arraylist_imagepicker_list;

	public ImageSelectorAdapter(Activity activity, ArrayList<Allimagepicker> arraylist_imagepicker_list) {
		this.activity = activity;
		this.arraylist_imagepicker_list = arraylist_imagepicker_list;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_company_displayimages, parent, false);
		return new MyViewHolder(itemview);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Text and bitmap come straight from the entry at this position; no image is loaded,
		// decoded or scaled here.
		Allimagepicker allimagepicker = arraylist_imagepicker_list.get(position);
		holder.tv_app_name.setText(arraylist_imagepicker_list.get(position).getStr_app_name());
		holder.bitmap_app_logo.setImageBitmap(arraylist_imagepicker_list.get(position).getBitmap_app_logo());
	}

	@Override
	public int getItemCount() {
		return arraylist_imagepicker_list.size();
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView tv_app_name;
		public ImageView bitmap_app_logo;

		/**
		 * Looks up the logo and name views once per inflated row, so later binds reuse them
		 * without searching the view tree again.
		 */
		public MyViewHolder(View v) {
			super(v);
			bitmap_app_logo = (ImageView) v.findViewById(R.id.imageview_app_logo);
			tv_app_name = (TextView) v.findViewById(R.id.tv_appname);

		}

	}
}
