/*
 * Connects dbMyBucketListActivity to its layout. The constructor fills the notice text and list
 * fields. It also wires three clickable views (close, Facebook and Instagram) to onCloseClick,
 * doFacebookShare and doInstagramShare through small listener classes. Each clicked view is kept
 * in its own field so unbind can detach its listener later. unbind clears the two fields, removes
 * the three listeners and nulls target, after which any further call throws.
 */
package com.nortavan.b2s.Decibel.bucketlist;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.nortavan.b2s.Decibel.R;

public class dbMyBucketListActivity_ViewBinding<T extends dbMyBucketListActivity>
implements Unbinder {
	protected T target;
	private View closeView;
	private View facebookView;
	private View instagramView;

	public dbMyBucketListActivity_ViewBinding(final T boundTarget, Finder finder, Object source) {
		target = boundTarget;
		boundTarget.mNoticTextView = finder.findRequiredViewAsType(source, R.id.mNoticTextView, "field 'mNoticTextView'", TextView.class);
		// The list is found under the platform id android.R.id.list rather than an app id, so the
		// layout must give its ListView that id.
		boundTarget.mListView = finder.findRequiredViewAsType(source, android.R.id.list, "field 'mListView'", ListView.class);
		View view = finder.findRequiredView(source, R.id.mCloseImageView, "method 'onCloseClick'");
		closeView = view;
		view.setOnClickListener(new CloseClickListener(
				this, boundTarget));
		// The local variable view is reused for each lookup; unbind later reads the value stored
		// in facebookView, not view.
		view = finder.findRequiredView(source, R.id.mFacebookButton, "method 'doFacebookShare'");
		facebookView = view;
		view.setOnClickListener(new FacebookClickListener(
				this, boundTarget));
		view = finder.findRequiredView(source, R.id.mInstagramButton, "method 'doInstagramShare'");
		instagramView = view;
		view.setOnClickListener(new InstagramClickListener(
				this, boundTarget));
	}

	@Override
	public void unbind() {
		// Copying target to a local first lets the null check and the clearing work on the same
		// reference.
		dbMyBucketListActivity activity = target;
		if (activity != null) {
			activity.mNoticTextView = null;
			activity.mListView = null;

			closeView.setOnClickListener(null);
			closeView = null;
			facebookView.setOnClickListener(null);
			facebookView = null;
			instagramView.setOnClickListener(null);
			instagramView = null;

			target = null;
		} else {
			throw new IllegalStateException("Bindings already cleared.");
		}
	}

	static class CloseClickListener extends DebouncingOnClickListener {
		final dbMyBucketListActivity_ViewBinding binding;
		final dbMyBucketListActivity activity;

		CloseClickListener(
				dbMyBucketListActivity_ViewBinding viewBinding,
				dbMyBucketListActivity listActivity) {
			binding = viewBinding;
			activity = listActivity;
		}

		@Override
		public void doClick(View view) {
			activity.onCloseClick(view);
		}
	}

	static class FacebookClickListener extends DebouncingOnClickListener {
		final dbMyBucketListActivity_ViewBinding binding;
		final dbMyBucketListActivity activity;

		FacebookClickListener(
				dbMyBucketListActivity_ViewBinding viewBinding,
				dbMyBucketListActivity listActivity) {
			binding = viewBinding;
			activity = listActivity;
		}

		@Override
		public void doClick(View view) {
			activity.doFacebookShare(view);
		}
	}

	/**
	 * Same shape as the close and Facebook listeners; only the activity method it calls differs.
	 */
	static class InstagramClickListener extends DebouncingOnClickListener {
		final dbMyBucketListActivity_ViewBinding binding;
		final dbMyBucketListActivity activity;

		InstagramClickListener(
				dbMyBucketListActivity_ViewBinding viewBinding,
				dbMyBucketListActivity listActivity) {
			binding = viewBinding;
			activity = listActivity;
		}

		@Override
		public void doClick(View view) {
			activity.doInstagramShare(view);
		}
	}
}
