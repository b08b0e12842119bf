package com.nortavan.b2s.Decibel.bucketlist;

import android.text.Editable;
import android.text.TextWatcher;

class dbCreateActivityActivity$1 implements TextWatcher {
	final dbCreateActivityActivity activity;

	dbCreateActivityActivity$1(dbCreateActivityActivity createActivity) {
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
		// Shows maxLength minus the untrimmed length. With a maximum of 50 and 12 characters
		// typed, it shows 38.
		activity.mRemainingTextTextView.setText(String.valueOf(activity.maxLength - activity.mEditText.getText().length()));
	}
}
