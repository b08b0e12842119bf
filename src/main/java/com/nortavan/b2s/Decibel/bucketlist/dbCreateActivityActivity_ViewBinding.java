/*
 * Connects dbCreateActivityActivity to its layout. The constructor fills the activity's two view
 * fields and routes taps on the close image to onCloseClick. unbind reverses all of this. The
 * close view is kept in a field so that unbind can remove its listener.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbCreateActivityActivity_ViewBinding<T extends dbCreateActivityActivity>
implements Unbinder {
	protected T target;
	private View closeView;

	/**
	 * Required lookups fail with an error that names the field or method string when the id is
	 * absent or the view has the wrong type.
	 */
	public dbCreateActivityActivity_ViewBinding(final T boundTarget, Finder finder, Object source) {
		target = boundTarget;
		boundTarget.mEditText = finder.findRequiredViewAsType(source, R.id.mEditText, "field 'mEditText'", EditText.class);
		boundTarget.mRemainingTextTextView = finder.findRequiredViewAsType(source, R.id.mRemainingTextTextView, "field 'mRemainingTextTextView'", TextView.class);
		View view = finder.findRequiredView(source, R.id.mCloseImageView, "method 'onCloseClick'");
		closeView = view;
		view.setOnClickListener(new CloseClickListener(
				this, boundTarget));
	}

	@Override
	public void unbind() {
		dbCreateActivityActivity activity = target;
		if (activity != null) {
			activity.mEditText = null;
			activity.mRemainingTextTextView = null;

			closeView.setOnClickListener(null);
			closeView = null;

			target = null;
		} else {
			// Reached on a second unbind call, because the first call set target to null.
			throw new IllegalStateException("Bindings already cleared.");
		}
	}

	static class CloseClickListener extends DebouncingOnClickListener {
		final dbCreateActivityActivity_ViewBinding binding;
		final dbCreateActivityActivity activity;

		CloseClickListener(
				dbCreateActivityActivity_ViewBinding viewBinding,
				dbCreateActivityActivity createActivity) {
			binding = viewBinding;
			activity = createActivity;
		}

		@Override
		public void doClick(View view) {
			activity.onCloseClick(view);
		}
	}
}
