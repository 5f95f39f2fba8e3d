/*
 * Shows a wallpaper settings screen, stores each choice as an int in the private "Settings"
 * preferences and marks the chosen button with the btn_small_sel background. onCreate wires every
 * control to this activity's onClick, then setButtons reads the stored values so the screen opens
 * with the saved choices marked. The up and side button groups (rollUp and rollSide, 0 to 2) and
 * the near/far pair (layerSpeed 0 or 1) behave as single-choice groups, while two check boxes
 * store invertUp and invertSide as 1 or 0. Leaving goes through an interstitial, and the screen
 * finishes either at once or when that interstitial closes.
 */
package com.gallerio.lwpandengine.tupetemplate;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wamslib.WAMS;
import com.wamslib.WAMSActivity;
import com.wamslib.manager.ProviderManager;

public class Settings extends WAMSActivity implements View.OnClickListener {

	/**
	 * Receives the banner view in onWAMSBannerReady; its contents are replaced each time a banner
	 * arrives.
	 */
	RelativeLayout BannerHolder;
	ImageView imgBack;
	Button btnUpSmall, btnUpMedium, btnUpLarge;
	Button btnSideSmall, btnSideMedium, btnSideLarge;
	Button btnNear, btnFar;
	CheckBox cbxSide, cbxUp;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		// The font file name comes from a string resource and is applied only to the title.
		Typeface tf = Typeface.createFromAsset(getAssets(),
				getString(R.string.font));

		TextView tittle = (TextView) findViewById(R.id.txtTittle);
		tittle.setTypeface(tf);

		BannerHolder = (RelativeLayout) findViewById(R.id.BannerHolder);

		imgBack = (ImageView) findViewById(R.id.imgBack);
		imgBack.setOnClickListener(this);

		btnUpSmall = (Button) findViewById(R.id.btnUpSmall);
		btnUpSmall.setOnClickListener(this);

		btnUpMedium = (Button) findViewById(R.id.btnUpMedium);
		btnUpMedium.setOnClickListener(this);

		btnUpLarge = (Button) findViewById(R.id.btnUpBig);
		btnUpLarge.setOnClickListener(this);

		btnSideSmall = (Button) findViewById(R.id.btnSideSmall);
		btnSideSmall.setOnClickListener(this);

		btnSideMedium = (Button) findViewById(R.id.btnSideMedium);
		btnSideMedium.setOnClickListener(this);

		btnSideLarge = (Button) findViewById(R.id.btnSideBig);
		btnSideLarge.setOnClickListener(this);

		btnNear = (Button) findViewById(R.id.btnInvertNear);
		btnNear.setOnClickListener(this);

		btnFar = (Button) findViewById(R.id.btnInvertFar);
		btnFar.setOnClickListener(this);

		cbxSide = (CheckBox) findViewById(R.id.cbxInvertSide);
		cbxSide.setOnClickListener(this);

		cbxUp = (CheckBox) findViewById(R.id.cbxInvertUp);
		cbxUp.setOnClickListener(this);

		// Must run after every findViewById call above, since it sets backgrounds and check states
		// on these fields.
		setButtons();
	}

	/**
	 * Each case saves its value with apply(), which writes asynchronously, then updates the
	 * highlight; the three-button groups first clear all three with a reset helper so that only
	 * the tapped button stays marked.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.imgBack:
				onBackPressed();
				break;

			case R.id.btnSideSmall:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollSide", 0).apply();
				resetRollSide();
				btnSideSmall.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnSideMedium:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollSide", 1).apply();
				resetRollSide();
				btnSideMedium.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnSideBig:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollSide", 2).apply();
				resetRollSide();
				btnSideLarge.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			// The check box has already toggled by the time the click arrives, so isChecked gives
			// the new state, stored as 1 when checked and 0 otherwise.
			case R.id.cbxInvertSide:
				if (cbxSide.isChecked())
					getSharedPreferences("Settings", MODE_PRIVATE).edit()
							.putInt("invertSide", 1).apply();
				else
					getSharedPreferences("Settings", MODE_PRIVATE).edit()
							.putInt("invertSide", 0).apply();
				break;

			// The near/far pair is cleared by hand rather than through a reset helper, because it
			// has only two buttons.
			case R.id.btnInvertNear:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("layerSpeed", 0).apply();

				btnFar.setBackgroundResource(R.drawable.btn_small);
				btnNear.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnInvertFar:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("layerSpeed", 1).apply();

				btnNear.setBackgroundResource(R.drawable.btn_small);
				btnFar.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnUpSmall:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollUp", 0).apply();
				resetRollUp();
				btnUpSmall.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnUpMedium:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollUp", 1).apply();
				resetRollUp();
				btnUpMedium.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.btnUpBig:
				getSharedPreferences("Settings", MODE_PRIVATE).edit()
						.putInt("rollUp", 2).apply();
				resetRollUp();
				btnUpLarge.setBackgroundResource(R.drawable.btn_small_sel);
				break;

			case R.id.cbxInvertUp:

				if (cbxUp.isChecked())
					getSharedPreferences("Settings", MODE_PRIVATE).edit()
							.putInt("invertUp", 1).apply();
				else
					getSharedPreferences("Settings", MODE_PRIVATE).edit()
							.putInt("invertUp", 0).apply();
				break;
		}
	}

	/**
	 * Only sets the selected background and never btn_small; a stored rollUp or rollSide outside 0
	 * to 2 matches no case and leaves that group unmarked.
	 */
	@SuppressWarnings("deprecation")
	private void setButtons() {

		// When nothing is stored, rollUp and rollSide default to 1, so the medium buttons are
		// marked.
		switch (getSharedPreferences("Settings", MODE_PRIVATE)
				.getInt("rollUp", 1)) {
			case 0:
				btnUpSmall.setBackgroundResource(R.drawable.btn_small_sel);
				break;
			case 1:
				btnUpMedium.setBackgroundResource(R.drawable.btn_small_sel);
				break;
			case 2:
				btnUpLarge.setBackgroundResource(R.drawable.btn_small_sel);
				break;
		}

		switch (getSharedPreferences("Settings", MODE_PRIVATE).getInt(
				"rollSide", 1)) {
			case 0:
				btnSideSmall.setBackgroundResource(R.drawable.btn_small_sel);
				break;
			case 1:
				btnSideMedium.setBackgroundResource(R.drawable.btn_small_sel);
				break;
			case 2:
				btnSideLarge.setBackgroundResource(R.drawable.btn_small_sel);
				break;
		}


		// layerSpeed defaults to 1, and any value other than 0 marks the far button.
		if (getSharedPreferences("Settings", MODE_PRIVATE).getInt(
				"layerSpeed", 1) == 0)
			btnNear.setBackgroundResource(R.drawable.btn_small_sel);
		else
			btnFar.setBackgroundResource(R.drawable.btn_small_sel);

		// The boxes are only ever checked here, for a stored value of 1; otherwise their state is
		// left as it is.
		if (getSharedPreferences("Settings", MODE_PRIVATE)
				.getInt("invertUp", 0) == 1) {
			cbxUp.setChecked(true);
		}

		if (getSharedPreferences("Settings", MODE_PRIVATE).getInt(
				"invertSide", 0) == 1) {
			cbxSide.setChecked(true);
		}

	}

	/**
	 * Puts all three up buttons back to the unselected background before onClick marks the new
	 * one.
	 */
	@SuppressWarnings("deprecation")
	private void resetRollUp() {
		btnUpSmall.setBackgroundResource(R.drawable.btn_small);
		btnUpMedium.setBackgroundResource(R.drawable.btn_small);
		btnUpLarge.setBackgroundResource(R.drawable.btn_small);
	}

	@SuppressWarnings("deprecation")
	private void resetRollSide() {
		btnSideSmall.setBackgroundResource(R.drawable.btn_small);
		btnSideMedium.setBackgroundResource(R.drawable.btn_small);
		btnSideLarge.setBackgroundResource(R.drawable.btn_small);

	}

	/**
	 * If showInterstitial returns false, the screen finishes right away after requesting garbage
	 * collection; otherwise finishing is left to onInterstitialClose for the same Forward
	 * placement.
	 */
	public void onBackPressed() {
		if (!(WAMS.getInstance().showInterstitial(Settings.this,
				getString(R.string.Forward), Settings.this))) {

			System.gc();
			Runtime.getRuntime().gc();
			finish();
		}
	}

	/**
	 * These app-start callbacks are required by WAMSActivity but do nothing here.
	 */
	@Override
	public void onAppStartLoaded(int id, ProviderManager providerManager) {}

	@Override
	public void onAppStartAllFailed() {}

	@Override
	public void onAppStartReady(boolean loaded) {
	}

	/**
	 * addBanner may return null, and then the holder keeps its current content; otherwise the old
	 * views are removed first so that only one banner is shown.
	 */
	@Override
	public void onWAMSBannerReady(String placementId) {
		View banner = WAMS.getInstance().addBanner(Settings.this,
				getString(R.string.Banner));

		if (banner != null) {
			BannerHolder.removeAllViews();
			BannerHolder.addView(banner);
		}
	}

	@Override
	public void onInterstitialClose(String placementId) {

		// Only the Forward placement closes this screen, matching the interstitial requested in
		// onBackPressed; the comparison ignores case.
		if (placementId.equalsIgnoreCase(getString(R.string.Forward))) {
			System.gc();
			Runtime.getRuntime().gc();
			finish();
		}
	}

}
