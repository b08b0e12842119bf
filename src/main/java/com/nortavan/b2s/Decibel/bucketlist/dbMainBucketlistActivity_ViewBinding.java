/*
 * Connects dbMainBucketlistActivity to its layout. The constructor fills the three button fields
 * and sends close-image taps to onCloseClick. unbind clears those fields, detaches the listener
 * and nulls target.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbMainBucketlistActivity_ViewBinding<T extends dbMainBucketlistActivity>
implements Unbinder {
	protected T target;
	private View closeView;

	public dbMainBucketlistActivity_ViewBinding(final T boundTarget, Finder finder, Object source) {
		target = boundTarget;
		// The ticket button is looked up as optional, so a layout without mTicketButton leaves the
		// field null instead of failing, which matches the @Nullable mark in the activity; the
		// other two lookups are required.
		boundTarget.mTicketButton = finder.findOptionalViewAsType(source, R.id.mTicketButton, "field 'mTicketButton'", Button.class);
		boundTarget.mThingsButton = finder.findRequiredViewAsType(source, R.id.mThingsButton, "field 'mThingsButton'", Button.class);
		boundTarget.mArtistButton = finder.findRequiredViewAsType(source, R.id.mArtistButton, "field 'mArtistButton'", Button.class);
		View view = finder.findRequiredView(source, R.id.mCloseImageView, "method 'onCloseClick'");
		closeView = view;
		view.setOnClickListener(new CloseClickListener(
				this, boundTarget));
	}

	@Override
	public void unbind() {
		dbMainBucketlistActivity activity = target;
		if (activity != null) {
			activity.mTicketButton = null;
			activity.mThingsButton = null;
			activity.mArtistButton = null;

			closeView.setOnClickListener(null);
			closeView = null;

			// Clearing target is what makes a later unbind call throw.
			target = null;
		} else {
			throw new IllegalStateException("Bindings already cleared.");
		}
	}

	/**
	 * Passes accepted taps on to onCloseClick; its ButterKnife base class decides which taps are
	 * accepted.
	 */
	static class CloseClickListener extends DebouncingOnClickListener {
		final dbMainBucketlistActivity_ViewBinding binding;
		final dbMainBucketlistActivity activity;

		CloseClickListener(
				dbMainBucketlistActivity_ViewBinding viewBinding,
				dbMainBucketlistActivity mainActivity) {
			binding = viewBinding;
			activity = mainActivity;
		}

		@Override
		public void doClick(View view) {
			activity.onCloseClick(view);
		}
	}
}
