package com.raldeto.guangka;

public final class R {
	public static final class color {
		public static final int colorAccent = 0x7f050000;
		public static final int colorPrimary = 0x7f050001;
		public static final int colorPrimaryDark = 0x7f050002;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f040000;
		public static final int activity_vertical_margin = 0x7f040001;
	}
	public static final class id {
		public static final int activity_main = 0x7f080000;
	}
	public static final class layout {
		public static final int activity_main = 0x7f030000;
	}
	public static final class string {
		public static final int app_name = 0x7f060001;
	}
	public static final class style {
		public static final int UnityThemeSelector = 0x7f070000;
	}
}
