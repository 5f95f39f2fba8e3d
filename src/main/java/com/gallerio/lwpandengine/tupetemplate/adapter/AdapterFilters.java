/*
 * Feeds a RecyclerView from the filter_names string array, with one row per name. Each row's text
 * comes from the array at its position. A tap on a row is reported to the listener given at
 * construction, with the row's adapter position. The names are read once in the constructor, so
 * the row count and labels stay fixed for the adapter's lifetime.
 */
package com.gallerio.lwpandengine.tupetemplate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallerio.lwpandengine.tupetemplate.R;
import com.gallerio.lwpandengine.tupetemplate.interfaces.RecyclerClickListener;

/**
 * Lists the filter names in the order of SetFilters.initFilters, so a tapped position is the
 * filter's index.
 */
public class AdapterFilters extends RecyclerView.Adapter<AdapterFilters.MyViewHolder> {

	private RecyclerClickListener mClickListener;
	private String[] filterNames;

	public AdapterFilters(Context context, RecyclerClickListener recyclerClickListener) {
		this.mClickListener = recyclerClickListener;
		// getItemCount and onBindViewHolder both index this array, so positions run from 0 to
		// length - 1.
		filterNames = context.getResources().getStringArray(R.array.filter_names);
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot leaves adding the row to the RecyclerView itself.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		holder.txtFilterName.setText(filterNames[position]);
	}

	@Override
	public int getItemCount() {
		return filterNames.length;
	}

	class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView txtFilterName;

		MyViewHolder(View itemView) {
			super(itemView);
			txtFilterName = (TextView) itemView.findViewById(R.id.txtFilterName);
			// The holder listens on the whole row, so a tap anywhere in it counts.
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition gives the row's position at the moment of the tap, which can
			// differ from the position it was bound at.
			mClickListener.OnItemClickListener(v, getAdapterPosition());
		}
	}
}
