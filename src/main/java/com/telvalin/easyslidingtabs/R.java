package com.telvalin.easyslidingtabs;

public final class R {
    public static final class attr {
        public static final int easyDividerColor = 2130772142;
        public static final int easyDividerPadding = 2130772145;
        public static final int easyIndicatorColor = 2130772138;
        public static final int easyIndicatorDrawable = 2130772151;
        public static final int easyIndicatorHeight = 2130772143;
        public static final int easyScrollOffset = 2130772148;
        public static final int easySelectedTagTextColor = 2130772141;
        public static final int easyShouldExpand = 2130772149;
        public static final int easyTabBackground = 2130772147;
        public static final int easyTabPaddingLeftRight = 2130772146;
        public static final int easyTabTextColor = 2130772140;
        public static final int easyTabTextSize = 2130772152;
        public static final int easyTextAllCaps = 2130772150;
        public static final int easyUnderlineColor = 2130772139;
        public static final int easyUnderlineHeight = 2130772144;
    }
    public static final class color {
        public static final int bg_easy_sliding_tabs_pressed = 2131623947;
    }
    public static final class drawable {
        public static final int bg_easy_sliding_tabs = 2130837581;
    }
    public static final class string {
        public static final int app_name = 2131230765;
    }
    public static final class styleable {
        public static final int EasySlidingTabs_easyDividerColor = 4;
        public static final int EasySlidingTabs_easyDividerPadding = 7;
        public static final int EasySlidingTabs_easyIndicatorColor = 0;
        public static final int EasySlidingTabs_easyIndicatorDrawable = 13;
        public static final int EasySlidingTabs_easyIndicatorHeight = 5;
        public static final int EasySlidingTabs_easyScrollOffset = 10;
        public static final int EasySlidingTabs_easySelectedTagTextColor = 3;
        public static final int EasySlidingTabs_easyShouldExpand = 11;
        public static final int EasySlidingTabs_easyTabBackground = 9;
        public static final int EasySlidingTabs_easyTabPaddingLeftRight = 8;
        public static final int EasySlidingTabs_easyTabTextColor = 2;
        public static final int EasySlidingTabs_easyTabTextSize = 14;
        public static final int EasySlidingTabs_easyTextAllCaps = 12;
        public static final int EasySlidingTabs_easyUnderlineColor = 1;
        public static final int EasySlidingTabs_easyUnderlineHeight = 6;
        public static final int[] EasySlidingTabs = new int[]{
                2130772138, 2130772139, 2130772140, 2130772141, 2130772142, 2130772143,
                2130772144, 2130772145, 2130772146, 2130772147, 2130772148, 2130772149, 2130772150, 2130772151,
                2130772152
        };
    }
}
