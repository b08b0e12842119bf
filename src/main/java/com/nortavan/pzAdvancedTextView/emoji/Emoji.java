package com.nortavan.pzAdvancedTextView.emoji;

/**
 * One emoji, held as the text that shows it.
 */
public class Emoji {

	private final String emoji;

	public Emoji(final String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
