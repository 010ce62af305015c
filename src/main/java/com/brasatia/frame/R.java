package com.brasatia.frame;

public final class R {
	private R() {
	}
	
	public static final class string {

		public static final int loading = 2131492985;

		private string() {
		}
	}
	
	public static final class integer {
		public static final int dialogSupport_cancel=2131296262;
		public static final int dialogSupport_ok=2131296263;
		public static final int dialogSupport_title=2131296264;
		public static final int root_layout =2131296266;
		public static final int selected_view= 2131296267;

		private integer() {
		}
	}
	
	public static final class drawable {
		public static final int speech_bubble_green =2131165545;
		public static final int speech_bubble_orange= 2131165546;

		private drawable() {
		}
	}
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 2131099715;
		
		private dimen() {
		}
	}
}
