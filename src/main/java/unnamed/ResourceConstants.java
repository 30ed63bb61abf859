/*
 * Holds fixed int resource ids in two nested holder classes, Layout for layouts and Id for view
 * ids, so they can be read by name. Most are compile-time constants written inline. stars,
 * ratingBar and text_content are blank finals assigned in static initializers. In each holder the
 * entries run in ascending value order, which here also matches the character-code order of the
 * names.
 */
package unnamed;

/**
 * Has only nested holders with static members, so nothing here needs an instance.
 */
public final class ResourceConstants {

	/**
	 * The values are literals, not references to R, so they stay exactly as written whatever ids a
	 * build assigns.
	 */
	public static final class Layout {
		/**
		 * A static final int with a constant initializer is a compile-time constant, so other
		 * classes get the number copied in when they compile and must be recompiled to see a
		 * change here.
		 */
		public static final int abc_action_bar_title_item = 2131427328;

		public static final int abc_action_bar_up_container = 2131427329;

		public static final int abc_action_menu_item_layout = 2131427330;

		public static final int abc_action_menu_layout = 2131427331;

		public static final int abc_action_mode_bar = 2131427332;

		public static final int abc_action_mode_close_item_material = 2131427333;

		public static final int abc_activity_chooser_view = 2131427334;

		public static final int abc_activity_chooser_view_list_item = 2131427335;

		public static final int abc_alert_dialog_material = 2131427337;

		public static final int abc_dialog_title_material = 2131427340;

		public static final int abc_expanded_menu_layout = 2131427341;

		public static final int abc_list_menu_item_checkbox = 2131427342;

		public static final int abc_list_menu_item_icon = 2131427343;

		public static final int abc_list_menu_item_layout = 2131427344;

		public static final int abc_list_menu_item_radio = 2131427345;

		public static final int abc_popup_menu_item_layout = 2131427347;

		public static final int abc_screen_content_include = 2131427348;

		public static final int abc_screen_simple = 2131427349;

		public static final int abc_screen_simple_overlay_action_mode = 2131427350;

		public static final int abc_screen_toolbar = 2131427351;

		public static final int abc_search_dropdown_item_icons_2line = 2131427352;

		public static final int abc_search_view = 2131427353;

		public static final int abc_select_dialog_material = 2131427354;

		public static final int notification_media_action = 2131427447;

		public static final int notification_media_cancel_action = 2131427448;

		public static final int notification_template_big_media = 2131427449;

		public static final int notification_template_big_media_narrow = 2131427451;

		public static final int notification_template_media = 2131427456;

		public static final int notification_template_part_chronometer = 2131427458;

		public static final int notification_template_part_time = 2131427459;

		public static final int select_dialog_item_material = 2131427462;

		public static final int select_dialog_multichoice_material = 2131427463;

		public static final int select_dialog_singlechoice_material = 2131427464;

		/**
		 * Declared without a value, so it is not a compile-time constant: it cannot be a switch
		 * case label, and each read goes through this field at run time, once Layout is
		 * initialized.
		 */
		public static final int stars;

		public static final int support_simple_spinner_dropdown_item = 2131427467;

		static {
			// Java requires a blank final to be assigned exactly once in the static initializer;
			// removing this line or adding a second assignment fails to compile.
			stars = 2131427466;
		}
	}

	/**
	 * Follows the same pattern as Layout, here for view ids; the ascending value order runs
	 * through both the inline constants and the ones set in the static block.
	 */
	public static final class Id {
		/**
		 * Inline constants like this one can serve as switch case labels, unlike ratingBar and
		 * text_content.
		 */
		public static final int action0 = 2131230775;

		public static final int action_bar = 2131230776;

		public static final int action_bar_activity_content = 2131230777;

		public static final int action_bar_container = 2131230778;

		public static final int action_bar_root = 2131230779;

		public static final int action_bar_spinner = 2131230780;

		public static final int action_bar_subtitle = 2131230781;

		public static final int action_bar_title = 2131230782;

		public static final int action_context_bar = 2131230784;

		public static final int action_divider = 2131230785;

		public static final int action_menu_divider = 2131230787;

		public static final int action_menu_presenter = 2131230788;

		public static final int action_mode_bar = 2131230789;

		public static final int action_mode_bar_stub = 2131230790;

		public static final int action_mode_close_button = 2131230791;

		public static final int activity_chooser_view_content = 2131230794;

		public static final int alertTitle = 2131230798;

		public static final int always = 2131230801;

		public static final int beginning = 2131230819;

		public static final int buttonPanel = 2131230827;

		public static final int cancel_action = 2131230831;

		public static final int checkbox = 2131230839;

		public static final int chronometer = 2131230846;

		public static final int collapseActionView = 2131230853;

		public static final int contentPanel = 2131230861;

		public static final int custom = 2131230870;

		public static final int customPanel = 2131230871;

		public static final int decor_content_parent = 2131230881;

		public static final int default_activity_button = 2131230882;

		public static final int disableHome = 2131230896;

		public static final int edit_query = 2131230914;

		public static final int end = 2131230918;

		public static final int end_padder = 2131230920;

		public static final int expand_activities_button = 2131230926;

		public static final int expanded_menu = 2131230929;

		public static final int home = 2131230973;

		public static final int homeAsUp = 2131230974;

		public static final int icon = 2131230976;

		public static final int ifRoom = 2131230978;

		public static final int image = 2131230981;

		public static final int info = 2131230996;

		public static final int line1 = 2131231017;

		public static final int line3 = 2131231018;

		public static final int listMode = 2131231022;

		public static final int list_item = 2131231023;

		public static final int media_actions = 2131231057;

		public static final int middle = 2131231063;

		public static final int multiply = 2131231095;

		public static final int never = 2131231103;

		public static final int none = 2131231107;

		public static final int normal = 2131231108;

		public static final int parentPanel = 2131231128;

		public static final int progress_circular = 2131231144;

		public static final int progress_horizontal = 2131231146;

		public static final int radio = 2131231147;

		/**
		 * A blank final like stars in Layout; its value comes from the static block at the end of
		 * Id.
		 */
		public static final int ratingBar;

		public static final int screen = 2131231172;

		public static final int scrollView = 2131231176;

		public static final int search_badge = 2131231179;

		public static final int search_bar = 2131231180;

		public static final int search_button = 2131231181;

		public static final int search_close_btn = 2131231182;

		public static final int search_edit_frame = 2131231183;

		public static final int search_go_btn = 2131231184;

		public static final int search_mag_icon = 2131231185;

		public static final int search_plate = 2131231186;

		public static final int search_src_text = 2131231187;

		public static final int search_voice_btn = 2131231188;

		public static final int select_dialog_listview = 2131231191;

		public static final int shortcut = 2131231212;

		public static final int showCustom = 2131231213;

		public static final int showHome = 2131231214;

		public static final int showTitle = 2131231215;

		public static final int split_action_bar = 2131231229;

		public static final int src_atop = 2131231233;

		public static final int src_in = 2131231234;

		public static final int src_over = 2131231235;

		public static final int status_bar_latest_event_content = 2131231246;

		public static final int submit_area = 2131231250;

		public static final int tabMode = 2131231253;

		public static final int text = 2131231270;

		public static final int text2 = 2131231271;

		public static final int textSpacerNoButtons = 2131231279;

		/**
		 * Listed here by name order even though its value is set in the static block, and that
		 * value still fits the ascending order.
		 */
		public static final int text_content;

		public static final int time = 2131231307;

		public static final int title = 2131231308;

		public static final int title_template = 2131231310;

		public static final int topPanel = 2131231321;

		public static final int up = 2131231339;

		public static final int useLogo = 2131231340;

		public static final int withText = 2131231354;

		public static final int wrap_content = 2131231359;

		static {
			// Both blank finals of Id get their values here, once each, when Id is first
			// initialized.
			ratingBar = 2131231148;
			text_content = 2131231294;
		}
	}

}
