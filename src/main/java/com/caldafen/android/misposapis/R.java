package com.caldafen.android.misposapis;

public final class R {
	public static final class anim {
		public static int loading_animation = 2130968576;
	}

	public static final class attr {
	}

	public static final class drawable {
		public static int filled_box = 2130837504;
		public static int publicloading = 2130837505;
		public static int toast_background = 2130837506;
		public static int white_background_reg = 2130837507;
	}

	public static final class id {
		public static int tv_Toast_Property = 2131165184;
	}

	public static final class layout {
		public static int device_name = 2130903040;
		public static int lout_toast_style = 2130903041;
	}

	public static final class string {
		public static int app_name = 2131034112;
	}

	public static final class style {
		public static int AppBaseTheme = 2131099648;
		public static int AppTheme = 2131099649;
		public static int dialog = 2131099650;
	}
}
