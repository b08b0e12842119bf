/*
 * An image span that draws an emoji drawable resource scaled to a given height with its aspect
 * ratio kept, and places it either at the line bottom or centered between the line's top and
 * bottom. getDrawable loads and sizes the drawable once and caches it. draw reads it through a
 * weak reference, refilled from getDrawable when empty, and translates the canvas before drawing.
 */
package com.nortavan.pzAdvancedTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import java.lang.ref.WeakReference;

class pzEmojiSpan extends DynamicDrawableSpan {

	private final Context context;
	private final int drawableRes;
	private final int size;
	private final int lineHeight;
	private int verticalOffset;
	private int width;
	private int height;

	private WeakReference<Drawable> drawableRef;
	private Drawable drawable;

	/**
	 * Constructor for the emoji span object
	 */
	public pzEmojiSpan(final Context context, final int drawableRes, final int size, final int verticalAlignment, int lineHeight) {
		super(verticalAlignment);
		this.context = context;
		this.drawableRes = drawableRes;
		this.size = size;
		this.height = size;
		this.width = size;
		this.lineHeight = lineHeight;
	}

	@Override
	public Drawable getDrawable() {
		if (drawable == null) {
			try {
				drawable = context.getResources().getDrawable(drawableRes);

				height = size;
				// Width follows the aspect ratio, so size 40 with a 64x32 drawable gives width 80.
				// With lineHeight 60 the offset is 10 and the bounds run from 10 to 50.
				width = height * drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
				verticalOffset = (lineHeight - height) / 2; // centered
				drawable.setBounds(0, verticalOffset, width, verticalOffset + height);
			} catch (Exception e) {
			}
		}
		return drawable;
	}

	@Override
	public void draw(final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, final Paint paint) {
		if (drawableRef == null || drawableRef.get() == null) {
			drawableRef = new WeakReference<>(getDrawable());
		}

		Drawable b = drawableRef.get();
		canvas.save();

		int transY = bottom - b.getBounds().bottom;

		// Alignment 1 centers the drawable on the line
		if (mVerticalAlignment == 1) {
			// With top 0, bottom 60 and bounds 10 to 50, transY = 30 - 20 - 10 = 0, so the image
			// is drawn from 10 to 50, centered on the line.
			transY = (bottom - top) / 2 + top - (b.getBounds().bottom - b.getBounds().top) / 2 - verticalOffset;
		}

		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
