/*
 * Screen for adding a user-defined bucket list title. onCreate takes the counter's starting text
 * as the length limit and attaches a watcher that rewrites the counter after each edit.
 * addToBucketList trims the entered title and looks for a case-insensitive match in the user
 * bucket list table. It inserts the title with a timestamp only when no match exists. Each outcome
 * is shown through showSnackbar, and only the success message passes a callback that closes the
 * screen when the snackbar goes away.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortavan.b2s.Decibel.R;
import com.nortavan.pzsharedlibrary.common.activities.pzBaseActivity;
import com.nortavan.pzsharedlibrary.common.managers.pzDatabaseManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class dbCreateActivityActivity extends pzBaseActivity {

	@BindView(R.id.mEditText)
	EditText mEditText;

	@BindView(R.id.mRemainingTextTextView)
	TextView mRemainingTextTextView;

	int maxLength;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStatusBarColorIfPossible(R.color.toolbar_text);
		setContentView(R.layout.db_create_activity_activity);
		// Binding must come before the next two lines, which read mRemainingTextTextView and
		// mEditText; a counter text that is not a whole number makes Integer.valueOf throw here.
		ButterKnife.bind(this);
		// The counter's initial text holds the maximum title length.
		maxLength = Integer.valueOf(mRemainingTextTextView.getText().toString());
		mEditText.addTextChangedListener(new RemainingLengthWatcher(this));
	}

	@OnClick(R.id.mCloseImageView)
	public void onCloseClick(View view) {
		finish();
	}

	public void addToBucketList(View v) {
		// Trimming turns a title made only of spaces into an empty string, which falls through to
		// the empty-title message below.
		String mTitle = mEditText.getText().toString().trim();

		if (mTitle.length() > 0 && !mTitle.equalsIgnoreCase("")) {
			pzDatabaseManager mDatabaseManager = pzDatabaseManager.getInstance();
			// The table name is the table_identifier string followed by _user_bucketlist_items;
			// COLLATE NOCASE makes "Skydive" and "skydive" count as the same title.
			Cursor mCursor = mDatabaseManager.selectQuery(String.format("SELECT usrba_title FROM %s_user_bucketlist_items WHERE usrba_title = ? COLLATE NOCASE", getString(R.string.table_identifier))
					, new String[]{mTitle});
			if (mCursor.getCount() == 0) {
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.UK);
				// Values fill the two ? placeholders in order: the title, then the current time
				// formatted with UK locale rules.
				String[] mInsertValues = {mTitle, df.format(new Date())};
				long mInsertResult = mDatabaseManager
						.performQueryInsertId(String.format("INSERT INTO %s_user_bucketlist_items (usrba_title, usrba_added) VALUES (?,?)", getString(R.string.table_identifier)), mInsertValues);
				// A result of zero or less shows no message and leaves the screen open.
				boolean mInsertSUCCESS = mInsertResult > 0;
				if (mInsertSUCCESS) {
					showSnackbar(getString(R.string.db_user_defined_bucketlist_item_added_message_texts_title), getString(R.string.db_user_defined_bucketlist_item_added_message_texts_message), getString(R.string.db_restore_message_text_close_button_text), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackbar_text, R.color.pz_custom_snackbar_background, R.dimen.padding10dp, new FinishOnDismissCallback(this));
				}
			} else {
				showSnackbar(getString(R.string.db_user_defined_bucketlist_item_exists_message_texts_title), getString(R.string.db_user_defined_bucketlist_item_exists_message_texts_message), getString(R.string.db_restore_message_text_close_button_text), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackbar_text, R.color.pz_custom_snackbar_background, R.dimen.padding10dp);
			}
			mCursor.close();

		} else {

			showSnackbar(getString(R.string.db_user_defined_empty_title_message_texts_title), getString(R.string.db_user_defined_empty_title_message_texts_message), getString(R.string.db_restore_message_text_close_button_text), getString(R.string.db_pz_font_name), R.dimen.snackbar_fontSize, R.color.snackbar_text, R.color.pz_custom_snackbar_background, R.dimen.padding10dp);
		}
	}

	/**
	 * Sets the counter to maxLength minus the current text length: with a limit of 50 and 12
	 * characters typed it shows 38.
	 */
	static class RemainingLengthWatcher implements TextWatcher {
		final dbCreateActivityActivity activity;

		RemainingLengthWatcher(dbCreateActivityActivity createActivity) {
			activity = createActivity;
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			activity.mRemainingTextTextView.setText(String.valueOf(activity.maxLength - activity.mEditText.getText().length()));
		}
	}

	static class FinishOnDismissCallback extends Snackbar.Callback {
		final dbCreateActivityActivity activity;

		FinishOnDismissCallback(dbCreateActivityActivity createActivity) {
			activity = createActivity;
		}

		@Override
		public void onDismissed(Snackbar snackbar, int event)
		{
			// Only event codes 0 to 3 close the screen; any other code leaves it open, and the
			// superclass is still called in every case.
			if (event == 1||event == 2||event == 3|| event == 0) {
				activity.finish();
			}
			super.onDismissed(snackbar, event);
		}
	}
}
