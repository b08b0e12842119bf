package com.nortavan.pzAdvancedTextView;

public final class R {

	public static final class attr {

		public static final int basicAutoSize = 0x7f010190;
		public static final int basicFontSrc = 0x7f01018f;
		public static final int emojiAlignment = 0x7f01018c;
		public static final int emojiSize = 0x7f01018b;
		public static final int fontSrc = 0x7f01018a;
		public static final int minTextSize = 0x7f0100aa;
		public static final int precision = 0x7f0100ab;
		public static final int pz_emojiAlignment = 0x7f010192;
		public static final int pz_emojiSize = 0x7f010191;
		public static final int pz_emojiTextLength = 0x7f010194;
		public static final int pz_emojiTextStart = 0x7f010193;
		public static final int pz_emojiUseSystemDefault = 0x7f010195;
		public static final int sizeToFit = 0x7f0100ac;
		public static final int useAdvancedEllipsize = 0x7f01018d;
		public static final int useAutoSize = 0x7f01018e;

	}

	public static final class id {

		public static final int baseline = 0x7f0d005a;
		public static final int bottom = 0x7f0d0024;
		public static final int emoji_image = 0x7f0d013b;

	}

	public static final class layout {

		/**
		 * The basic emoji item
		 */
		public static final int pz_emoji_item = 0x7f040074;

	}

	public static final class string {

		public static final int app_name = 0x7f080054;

	}

	public static final class styleable {

        public static final int AutofitTextView_minTextSize = 0;
        public static final int AutofitTextView_precision = 1;
        public static final int AutofitTextView_sizeToFit = 2;

		public static final int pzAdvancedTextView_emojiAlignment = 2;
		public static final int pzAdvancedTextView_emojiSize = 1;
		public static final int pzAdvancedTextView_fontSrc = 0;
		public static final int pzAdvancedTextView_useAdvancedEllipsize = 3;
		public static final int pzAdvancedTextView_useAutoSize = 4;

		public static final int pzBasicFontTextView_basicAutoSize = 1;
		public static final int pzBasicFontTextView_basicFontSrc = 0;

		public static final int pzEmojiTextView_pz_emojiAlignment = 1;
		public static final int pzEmojiTextView_pz_emojiSize = 0;
		public static final int pzEmojiTextView_pz_emojiTextLength = 3;
		public static final int pzEmojiTextView_pz_emojiTextStart = 2;
		public static final int pzEmojiTextView_pz_emojiUseSystemDefault = 4;

		public static final int[] AutofitTextView = { 0x7f0100aa, 0x7f0100ab, 0x7f0100ac };
		public static final int[] pzAdvancedTextView = { 0x7f01018a, 0x7f01018b, 0x7f01018c, 0x7f01018d, 0x7f01018e };
		public static final int[] pzBasicFontTextView = { 0x7f01018f, 0x7f010190 };
		public static final int[] pzEmojiTextView = { 0x7f010191, 0x7f010192, 0x7f010193, 0x7f010194, 0x7f010195 };
	}
}
