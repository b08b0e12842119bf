/*
 * Menu screen that opens one of four bucket list screens depending on which view was tapped, and
 * closes itself from the close image. openActivity reads the tapped view's tag as a number to
 * choose the target activity.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;

public class dbMainBucketlistActivity extends pzBaseActivity {

	@Nullable
	@BindView(R.id.mTicketButton)
	Button mTicketButton;

	@BindView(R.id.mThingsButton)
	Button mThingsButton;

	@BindView(R.id.mArtistButton)
	Button mArtistButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupAsFullscreenActivity(true, false, false);
		setContentView(R.layout.db_main_bucketlist_activity);
		ButterKnife.bind(this);
	}

	@OnClick(R.id.mCloseImageView)
	public void onCloseClick(View view) {
		finish();
	}

	public void openActivity(View v) {
		// The tag must read as an integer: a missing tag becomes the string "null" and, like any
		// other non-numeric tag, makes parseInt throw.
		int selectedCategory = Integer.parseInt(String.valueOf(v.getTag()));
		Intent openActivity = null;
		switch (selectedCategory) {
			case 1:
				openActivity = new Intent(dbMainBucketlistActivity.this, dbBucketListActivity.class);
				break;
			case 2:
				openActivity = new Intent(dbMainBucketlistActivity.this, dbArtistListActivity.class);
				break;
			case 3:
				openActivity = new Intent(dbMainBucketlistActivity.this, dbCreateActivityActivity.class);
				break;
			case 4:
				openActivity = new Intent(dbMainBucketlistActivity.this, dbMyBucketListActivity.class);
				break;
		}
		// Tags outside 1 to 4 leave the intent null, so the tap does nothing.
		if (openActivity != null) {
			startActivity(openActivity);
		}
	}
}
