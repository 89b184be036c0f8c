package com.lanvitor.apps.destiny.bubblelayout;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int bgColor = 2130968676;
		public static final int borderColor = 2130968677;
		public static final int borderWidth = 2130968678;
		public static final int centerArrow = 2130968727;
		public static final int clipToRadius = 2130968767;
		public static final int offset = 2130969259;
		public static final int orientation = 2130969266;
		public static final int radius = 2130969313;
		public static final int shadowColor = 2130969346;
		public static final int shadowRadius = 2130969347;
		public static final int triangleHeight = 2130969531;
		public static final int triangleWidth = 2130969532;
	}

	public static final class id {
		private id() {
		}

		public static final int bottom = 2131296557;
		public static final int left = 2131297682;
		public static final int right = 2131298409;
		public static final int top = 2131298676;
	}

	public static final class string {
		private string() {
		}

		public static final int app_name = 2131756148;
	}

	public static final class styleable {
		private styleable() {
		}

		public static final int[] bubbleView = {
				2130968676, 2130968677, 2130968678,
				2130968727, 2130968767, 2130969259,
				2130969266, 2130969313, 2130969346,
				2130969347, 2130969531, 2130969532
		};
		public static final int bubbleView_bgColor = 0;
		public static final int bubbleView_borderColor = 1;
		public static final int bubbleView_borderWidth = 2;
		public static final int bubbleView_centerArrow = 3;
		public static final int bubbleView_clipToRadius = 4;
		public static final int bubbleView_offset = 5;
		public static final int bubbleView_orientation = 6;
		public static final int bubbleView_radius = 7;
		public static final int bubbleView_shadowColor = 8;
		public static final int bubbleView_shadowRadius = 9;
		public static final int bubbleView_triangleHeight = 10;
		public static final int bubbleView_triangleWidth = 11;
	}
}
