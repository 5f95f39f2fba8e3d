/*
 * Feeds a RecyclerView with wallpaper thumbnails loaded from drawables named wallpaper1,
 * wallpaper2 and so on, marks the stored choice with a check box, and inserts one native ad row
 * once an ad arrives. The constructor reads the wallpaper count and the ad row index from string
 * resources, loads the saved 1-based choice from MY_PREF (key wallP when type is 0, wallC
 * otherwise) and asks WAMS for a native ad. Until onWAMSNativeReady supplies an ad, adapter
 * positions equal wallpaper indices; afterwards the row at nativePosition is the ad and every
 * later row is shifted down by one, which both onBindViewHolder and Reset translate.
 */
package com.gallerio.lwpandengine.tupetemplate.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.gallerio.lwpandengine.tupetemplate.R;
import com.gallerio.lwpandengine.tupetemplate.interfaces.RecyclerClickListener;
import com.wamslib.WAMS;
import com.wamslib.interfaces.WAMSNativeListener;

import java.util.ArrayList;
import java.util.List;

public class AdapterPredefined extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements WAMSNativeListener{

	private Context mContext;
	private RecyclerClickListener mClickListener;
	/**
	 * Zero-based index of the selected wallpaper, not an adapter position; the stored preference
	 * is this value plus one.
	 */
	private int position = 0;
	private DisplayImageOptions loaderDisplayOptions;
	private ImageLoader imageLoader;
	private NativeAd nativeAd;

	private int numOfWallpaperes, nativePosition = 0, type = 0;
	/**
	 * View type ids returned by getItemViewType; only the fact that they differ matters.
	 */
	private static final int NATIV_AD = 4321, IMAGE =1234;

	public AdapterPredefined(Context context, RecyclerClickListener recyclerClickListener, int type) {
		this.mContext = context;
		this.mClickListener = recyclerClickListener;
		numOfWallpaperes = Integer.parseInt(mContext.getString(R.string.wallpapers_num)); //wallpaperes num
		nativePosition = Integer.parseInt(mContext.getString(R.string.native_position_predefined)); //ad position
		this.type = type;
		if(this.type == 0)
			position = mContext.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("wallP", 1); //get position selected
		else
			position = mContext.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).getInt("wallC", 1); //get position selected

		// Converts the stored 1-based value to 0-based: a stored 3 becomes 2, which BindItem turns
		// back into drawable wallpaper3.
		position--;
		notifyDataSetChanged();

		// create imageloader options
		ImageLoaderConfiguration defaultConfig = new ImageLoaderConfiguration.Builder(mContext).build();
		// Memory and disk caching are both off, so every bind decodes the drawable again.
		loaderDisplayOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true)
				.build();

		//init imageloader
		ImageLoader.getInstance().init(defaultConfig);
		imageLoader = ImageLoader.getInstance();
		// Registers this adapter for onWAMSNativeReady; until that call nativeAd stays null and
		// there is no ad row.
		WAMS.getInstance().loadNative(this);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View itemView;
		RecyclerView.ViewHolder holder;

		if(viewType == NATIV_AD){
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad, parent, false);
			holder = new ViewHolderAd(itemView);
		}
		else {
			itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_predefined, parent, false);
			holder = new MyViewHolder(itemView);
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		// With an ad, an adapter position p below nativePosition shows data index p, and a
		// position above it shows p-1; for example, with nativePosition 4, position 6 binds data
		// index 5, which is drawable wallpaper6.
		if(nativeAd != null){
			if(position != nativePosition) {
				if(position < nativePosition) {
					BindItem(position, holder);
				}else {
					BindItem(position - 1, holder);
				}
			} else {
				ViewHolderAd viewHolderAd = ( ViewHolderAd)holder;
				// Titles longer than 20 characters are cut to their first 20 plus an ellipsis, so
				// a 25-character title displays as 23 characters.
				String txt = nativeAd.getAdTitle();
				if(txt.length() > 20)
					txt = txt.substring(0, 20) + "...";
				viewHolderAd.adTitle.setText(txt);
				viewHolderAd.mediaView.setNativeAd(nativeAd);
				viewHolderAd.adButton.setText(nativeAd.getAdCallToAction());

				List<View> clickableViews = new ArrayList<View>();
				clickableViews.add(viewHolderAd.mediaView);
				clickableViews.add(viewHolderAd.adButton);
				// Only the media view and the call-to-action button are registered as clickable
				// views; adClick is passed as the container view.
				nativeAd.registerViewForInteraction(viewHolderAd.adClick, clickableViews);

				View nativeChoiseView = new AdChoicesView(mContext, nativeAd, true);
				if (nativeChoiseView != null) {
					viewHolderAd.adChoise.removeAllViews();
					viewHolderAd.adChoise.addView(nativeChoiseView);
				}
			}
		}else {
			BindItem(position, holder);
		}
	}

	/**
	 * The position parameter is the data index after the ad shift, while this.position is the
	 * stored selection.
	 */
	private void BindItem(int position, RecyclerView.ViewHolder mHolder){

		MyViewHolder holder = (MyViewHolder)mHolder;

		if (position == this.position) { //on item selected
			holder.mCheckBox.setChecked(true);
		} else {
			holder.mCheckBox.setChecked(false);
		}

		// Data index numOfWallpaperes is the extra tile after the last wallpaper. With an ad it is
		// reached, because getItemCount adds two rows; without an ad the count stops one short of
		// it.
		if(position == numOfWallpaperes) { //if list view position to more wallpapers
			holder.mCheckBox.setVisibility(View.GONE);

			imageLoader.displayImage("drawable://"
					+  mContext.getResources().getIdentifier("more_wallpapers_bg",
					"drawable",
					mContext.getPackageName()), holder.mImageView, loaderDisplayOptions);
		} else {
			holder.mCheckBox.setVisibility(View.VISIBLE);

			// Resolves the drawable by name at run time; the +1 maps the 0-based index 0 to
			// wallpaper1.
			imageLoader.displayImage("drawable://"
					+ mContext.getResources().getIdentifier("wallpaper"+(position+1),
					"drawable",
					mContext.getPackageName()), holder.mImageView, loaderDisplayOptions);
		}
	}

	/**
	 * Takes a 0-based data index and refreshes the old and the new selected rows. Each index is
	 * converted to an adapter position by adding one when it is at or after the ad row; for
	 * example, with nativePosition 4, selecting index 5 refreshes adapter row 6.
	 */
	public void Reset(int pos) {
		if(nativeAd != null){
			if(position < nativePosition)
				notifyItemChanged(position);
			else
				notifyItemChanged(position + 1);
			position = pos;
			if(position < nativePosition)
				notifyItemChanged(position);
			else
				notifyItemChanged(position + 1);
		}
		else {
			notifyItemChanged(position);
			position = pos;
			notifyItemChanged(position);
		}
	}

	@Override
	public int getItemCount() {
		// With an ad, the list holds the wallpapers, the ad row and the more-wallpapers tile.
		if(nativeAd != null) {
			return (numOfWallpaperes + 2);
		}
		else
			return numOfWallpaperes;
	}

	@Override
	public int getItemViewType(int position) {

		if(nativeAd != null && position == nativePosition)
			return NATIV_AD;
		else
			return IMAGE;
	}

	@Override
	public void onWAMSNativeReady(String placementId) {
		nativeAd = WAMS.getInstance().getNativeAd(mContext, mContext.getString(R.string.Native));
		// Records in the "native" preferences whether an ad was obtained, as the string "1" or
		// "0".
		if(nativeAd != null) mContext.getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADP", "1").apply();
		else mContext.getSharedPreferences("native", Context.MODE_PRIVATE).edit().putString("ADP", "0").apply();
		// A full refresh is needed because the item count and the view types change once nativeAd
		// is set.
		notifyDataSetChanged();
	}

	private class ViewHolderAd extends RecyclerView.ViewHolder {

		RelativeLayout adClick;
		TextView adTitle;
		MediaView mediaView;
		Button adButton;
		LinearLayout adChoise;

		ViewHolderAd(View itemView) {
			super(itemView);

			adClick = (RelativeLayout)itemView.findViewById(R.id.nativeAdClick);
			adTitle = (TextView)itemView.findViewById(R.id.txtNativTitle);
			mediaView = (MediaView)itemView.findViewById(R.id.nativeMediaView);
			adButton = (Button)itemView.findViewById(R.id.btnCTA);
			adChoise = (LinearLayout)itemView.findViewById(R.id.linearAdChoices);

		}

	}

	private class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView mImageView;
		CheckBox mCheckBox;
		RelativeLayout mRelativeLayout;

		MyViewHolder(View itemView) {
			super(itemView);

			mImageView = (ImageView) itemView.findViewById(R.id.imgListItemPredefined);
			mCheckBox = (CheckBox) itemView.findViewById(R.id.checkboxSelector);
			// The check box only displays state; taps are handled by the surrounding layout.
			mCheckBox.setClickable(false);
			mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.relativeItem);
			mRelativeLayout.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getAdapterPosition counts the ad row, so the listener receives an adapter position,
			// not a data index.
			mClickListener.OnItemClickListener(v,getAdapterPosition());

			// Saves the outer adapter's position field plus one. It is read after the listener has
			// run, so any Reset the listener made is reflected.
			if(AdapterPredefined.this.type == 0)
				mContext.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("wallP", position+1).apply();
			else
				mContext.getSharedPreferences("MY_PREF", Context.MODE_PRIVATE).edit().putInt("wallC", position+1).apply();
		}
	}

}
