/*
 * Draws emoji as drawable spans over a chosen stretch of the text. setText scans from
 * pz_emojiTextStart for pz_emojiTextLength chars, or to the end when the length is negative, and
 * tries a two-code-point drawable name before a one-code-point name, so a matched pair is covered
 * by one span.
 */
package com.nortavan.pzAdvancedTextView;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws each emoji of its text with the emoji_<codepoints> drawable (through
 * pzEmojiSpan), where such a drawable exists and useSystemDefault is off; other emoji keep the
 * system's glyph.
 */
public class pzEmojiTextView extends TextView {

	private int emojiSize;
	private int emojiAlignment;
	private int textStart = 0;
	private int textLength = -1;
	private boolean useSystemDefault = false;

	public pzEmojiTextView(Context context) {
		this(context, null);
	}

	public pzEmojiTextView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.textViewStyle);
	}

	public pzEmojiTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.pzEmojiTextView, defStyle, 0);
		emojiSize = a.getDimensionPixelSize(R.styleable.pzEmojiTextView_pz_emojiSize, (int) getTextSize());
		emojiAlignment = a.getInt(R.styleable.pzEmojiTextView_pz_emojiAlignment, 1);
		textStart = a.getInteger(R.styleable.pzEmojiTextView_pz_emojiTextStart, 0);
		textLength = a.getInteger(R.styleable.pzEmojiTextView_pz_emojiTextLength, -1);
		useSystemDefault = a.getBoolean(R.styleable.pzEmojiTextView_pz_emojiUseSystemDefault, false);
		a.recycle();
		// Runs setText again once the attributes are read, because the super constructor sets the
		// text while textLength is still 0, so that first pass spans nothing.
		setText(getText());
	}

	/**
	 * Only later setText calls see the new value; spans already on the text stay.
	 */
	public void setUseSystemDefault(boolean useSystemDefault) {
		this.useSystemDefault = useSystemDefault;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		if (text == null || useSystemDefault) {
			super.setText(text, type);
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		// A pz_emojiSize of 0 or less falls back to the text size.
		int size = emojiSize > 0 ? emojiSize : (int) getTextSize();
		// Example: text length 4, start 2, length 5 gives end = min(4, 7) = 4; length -1 gives 4
		// too.
		int end = textLength < 0 ? builder.length() : Math.min(builder.length(), textStart + textLength);
		for (int i = Math.max(0, textStart); i < end; ) {
			int first = Character.codePointAt(builder, i);
			int length = Character.charCount(first);
			int drawable = 0;
			// The pair is tried only when the second code point starts before end, so a pair never
			// crosses the range.
			if (i + length < end) {
				int second = Character.codePointAt(builder, i + length);
				drawable = emojiDrawable(String.format("emoji_%04x_%04x", first, second));
				if (drawable != 0)
					length += Character.charCount(second);
			}
			if (drawable == 0)
				drawable = emojiDrawable(String.format("emoji_%04x", first));
			if (drawable != 0)
				builder.setSpan(new pzEmojiSpan(getContext(), drawable, size, emojiAlignment, (int) getTextSize()), i, i + length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
			i += length;
		}
		super.setText(builder, type);
	}

	/**
	 * The id R$drawable gives the name, when the app holds that drawable under it; else 0.
	 */
	private int emojiDrawable(String name) {
		try {
			int id = R$drawable.class.getField(name).getInt(null);
			// A name with no field, or an id with another entry name, raises an exception or fails
			// the check, and either way gives 0.
			return name.equals(getResources().getResourceEntryName(id)) ? id : 0;
		} catch (Exception e) {
			return 0;
		}
	}
}
