/*
 * A list adapter that shows each Emoji in a row inflated from pz_emoji_item, putting the emoji's
 * text into the pzEmojiTextView with id emoji_image. Rows are recycled: the view holder is built
 * and useSystemDefault applied only when a row is first inflated, and later calls just swap the
 * text.
 */
package com.nortavan.pzAdvancedTextView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nortavan.pzAdvancedTextView.emoji.Emoji;

import java.util.List;

class pzEmojiAdapter extends ArrayAdapter<Emoji> {

	/**
	 * Fixed at construction; the constructors without the flag leave it false.
	 */
	private boolean useSystemDefault = false;

	public pzEmojiAdapter(final Context context, final List<Emoji> objects) {
		super(context, R.layout.pz_emoji_item, objects);
		this.useSystemDefault = false;
	}

	public pzEmojiAdapter(final Context context, final List<Emoji> objects, boolean useSystemDefault) {
		super(context, R.layout.pz_emoji_item, objects);
		this.useSystemDefault = useSystemDefault;
	}

	public pzEmojiAdapter(final Context context, final Emoji[] objects) {
		super(context, R.layout.pz_emoji_item, objects);
		this.useSystemDefault = false;
	}

	public pzEmojiAdapter(final Context context, final Emoji[] objects, boolean useSystemDefault) {
		super(context, R.layout.pz_emoji_item, objects);
		this.useSystemDefault = useSystemDefault;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final View v;
		ViewHolder holder;

		if (convertView == null) {
			// Inflating with a null parent means the layout params of the row's XML root are not
			// applied.
			v = View.inflate(getContext(), R.layout.pz_emoji_item, null);

			holder = new ViewHolder();

			holder.emojiView = (pzEmojiTextView) v.findViewById(R.id.emoji_image);

			holder.emojiView.setUseSystemDefault(useSystemDefault);

			v.setTag(holder);

		} else {
			v = convertView;
			// Assumes the recycled row was inflated here, so its tag holds a ViewHolder.
			holder = (ViewHolder) v.getTag();
		}

		Emoji item = getItem(position);

		holder.emojiView.setText(item.getEmoji());

		return v;
	}

	static class ViewHolder {
		pzEmojiTextView emojiView;
	}
}
