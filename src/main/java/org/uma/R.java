package org.uma;

public final class R {

    public static final class anim {
        public static final int slide_in_bottom = 0x7f040011;
    }

    public static final class styleable {
        public static final int[] EnhancedTextView = {
                R.attr.drawableLeftWidth, R.attr.drawableLeftHeight,
                R.attr.drawableRightWidth, R.attr.drawableRightHeight,
                R.attr.drawableTopWidth, R.attr.drawableTopHeight,
                R.attr.drawableBottomWidth, R.attr.drawableBottomHeight,
                R.attr.drawableTint, R.attr.autoMarquee
        };
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableLeftWidth = 0x00000000;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableLeftHeight = 0x00000001;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableRightWidth = 0x00000002;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableRightHeight = 0x00000003;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableTopWidth = 0x00000004;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableTopHeight = 0x00000005;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableBottomWidth = 0x00000006;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableBottomHeight = 0x00000007;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_drawableTint = 0x00000008;
        /** {@code attr} for {@link #EnhancedTextView}. */
        public static final int EnhancedTextView_autoMarquee = 0x00000009;

        public static final int[] IconicView = {
                R.attr.iconChar, R.attr.iconSize,
                R.attr.iconColor, R.attr.iconShadowColor,
                R.attr.iconShadowDx, R.attr.iconShadowDy,
                R.attr.iconShadowRadius
        };
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconChar = 0x00000000;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconSize = 0x00000001;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconColor = 0x00000002;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconShadowColor = 0x00000003;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconShadowDx = 0x00000004;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconShadowDy = 0x00000005;
        /** {@code attr} for {@link #IconicView}. */
        public static final int IconicView_iconShadowRadius = 0x00000006;

        public static final int[] RecyclerView = {
                android.R.attr.orientation,
                R.attr.layoutManager,
                R.attr.spanCount,
                R.attr.reverseLayout,
                R.attr.stackFromEnd
        };

        public static final int RecyclerView_android_orientation = 0;

        public static final int RecyclerView_layoutManager = 1;

        public static final int RecyclerView_reverseLayout = 3;

        public static final int RecyclerView_spanCount = 2;

        public static final int RecyclerView_stackFromEnd = 4;
    }

    public static final class attr {

        public static final int drawableLeftWidth = 0x7f010040;
        public static final int drawableLeftHeight = 0x7f010041;
        public static final int drawableRightWidth = 0x7f010042;
        public static final int drawableRightHeight = 0x7f010043;
        public static final int drawableTopWidth = 0x7f010044;
        public static final int drawableTopHeight = 0x7f010045;
        public static final int drawableBottomWidth = 0x7f010046;
        public static final int drawableBottomHeight = 0x7f010047;
        public static final int drawableTint = 0x7f010048;
        public static final int autoMarquee = 0x7f010049;

        public static final int iconChar = 0x7f01004a;
        public static final int iconSize = 0x7f01004b;
        public static final int iconColor = 0x7f01004c;
        public static final int iconShadowColor = 0x7f01004d;
        public static final int iconShadowDx = 0x7f01004e;
        public static final int iconShadowDy = 0x7f01004f;
        public static final int iconShadowRadius = 0x7f010050;

        public static final int layoutManager = 0x7f010066;
        public static final int spanCount = 0x7f010067;
        public static final int reverseLayout = 0x7f010068;
        public static final int stackFromEnd = 0x7f010069;
    }

    public static final class color {
        public static final int uma_text_color = 0x7f090119;

        public static final int uma_dialog_title = 0x7f090118;
        public static final int uma_dialog_content = 0x7f090117;

        public static final int uma_dialog_button_normal = 0x7f090112;
        public static final int uma_dialog_button_pressed_bg = 0x7f090113;
        public static final int uma_dialog_button_strong_introduce_bg = 0x7f090114;
        public static final int uma_dialog_button_strong_introduce_pressed_bg = 0x7f090115;
        public static final int uma_dialog_button_weak_introduce = 0x7f090116;
    }

    public static final class drawable {
        public static final int uma_common_dialog_bg = 0x7f0201f7;
        public static final int uma_common_dialog_bottom_bg = 0x7f0201f8;
        public static final int uma_common_dialog_button_bg = 0x7f0201f9;
        public static final int uma_selector_common_dialog_item = 0x7f0201fa;
        public static final int uma_selector_common_dialog_strong_introduce_button = 0x7f0201fb;

        public static final int cancel = 0x7f020149;
    }

    public static final class id {
        public static final int uma_task_id_for_loading_image = 0x7f0b001b;
        public static final int uma_key_bitmap = 0x7f0b001a;
        public static final int item_touch_helper_previous_elevation = 0x7f0b0019;

        public static final int common_dialog_title = 0x7f0b030d;
        public static final int common_dialog_content = 0x7f0b030e;

        public static final int common_dialog_view_top_container = 0x7f0b0340;
        public static final int common_dialog_top_image = 0x7f0b0341;
        public static final int common_dialog_top_close_button = 0x7f0b0342;
        public static final int common_dialog_close_button = 0x7f0b0344;

        public static final int common_dialog_button_container = 0x7f0b0345;
        public static final int common_dialog_negative_button = 0x7f0b0346;
        public static final int common_dialog_positive_button = 0x7f0b0347;
        public static final int common_dialog_strong_introduce_button = 0x7f0b0348;
        public static final int common_dialog_title_content_container = 0x7f0b0343;
    }

    public static final class style {
        public static final int UMA_CommonDialog = 0x7f0a0021;
    }

    public static final class layout {
        public static final int uma_common_dialog = 0x7f03010a;
    }

    public static final class dimen {
        public static final int uma_system_status_bar_height = 0x7f08006f;
        public static final int uma_dialog_shadow_size_max = 0x7f080065;

        public static final int uma_padding_extra_small = 0x7f080069;
        public static final int uma_padding_small = 0x7f08006a;
        public static final int uma_padding = 0x7f080067;
        public static final int uma_padding_big = 0x7f080068;

        public static final int uma_dialog_btn_height_min = 0x7f080063;
        public static final int uma_dialog_btn_width_min = 0x7f080064;

        public static final int uma_button_text_size = 0x7f08005e;
        public static final int uma_text_size_tip = 0x7f080074;
        public static final int uma_text_size_group = 0x7f080070;
        public static final int uma_text_size_list = 0x7f080071;

        public static final int uma_text_size_primary = 0x7f080072;
        public static final int uma_text_size_secondary  = 0x7f080073;
        public static final int uma_text_size_title = 0x7f080075;

        public static final int uma_sp12 = 0x7f08006b;
        public static final int uma_sp14 = 0x7f08006c;
        public static final int uma_sp16 = 0x7f08006d;
        public static final int uma_sp20 = 0x7f08006e;

        public static final int uma_depth_z_1 = 0x7f080060;
        public static final int uma_depth_z_2 = 0x7f080061;
        public static final int uma_depth_z_3 = 0x7f080062;

        public static final int uma_list_item_height_single_line_min = 0x7f080066;
        public static final int uma_card_button_height = 0x7f08005f;

        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f08004f;

        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f080050;

        public static final int item_touch_helper_swipe_escape_velocity = 0x7f080051;
    }
}
