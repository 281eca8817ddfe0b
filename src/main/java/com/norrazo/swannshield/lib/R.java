package com.norrazo.swannshield.lib;

public final class R {
	private R() {
	}

	public static final class color {
		public static int black = 2131099697;
		public static int gray = 2131099855;
		public static int light_blue = 2131099871;
		public static int purple_200 = 2131100794;
		public static int purple_500 = 2131100795;
		public static int purple_700 = 2131100796;
		public static int teal_200 = 2131101185;
		public static int teal_700 = 2131101186;
		public static int text_normal = 2131101192;
		public static int white = 2131101227;

		private color() {
		}
	}

	public static final class drawable {
		public static int app_icon = 2131230840;
		public static int app_icon_plain = 2131230841;
		public static int db_311_blue = 2131230878;
		public static int db_311_grey = 2131230879;
		public static int db_311_red = 2131230880;
		public static int db_312_blue = 2131230881;
		public static int db_312_grey = 2131230882;
		public static int db_312_red = 2131230883;
		public static int ic_app_logo = 2131231265;
		public static int ic_app_logo_background = 2131231266;
		public static int ic_back = 2131231272;
		public static int ic_box_left = 2131231295;
		public static int ic_check = 2131231313;
		public static int ic_delete = 2131231337;
		public static int ic_dialect = 2131231344;
		public static int ic_doorbell = 2131231349;
		public static int ic_edit = 2131231356;
		public static int ic_hangup = 2131231428;
		public static int ic_home = 2131231432;
		public static int ic_keyboard_arrow_left = 2131231452;
		public static int ic_keyboard_arrow_right = 2131231453;
		public static int ic_launcher_background = 2131231458;
		public static int ic_launcher_foreground = 2131231459;
		public static int ic_navigate_next = 2131231502;
		public static int ic_parchment = 2131231536;
		public static int ic_person = 2131231540;
		public static int ic_play_shield = 2131231556;
		public static int ic_speak = 2131231705;
		public static int ic_stop = 2131231707;
		public static int stella_grey = 2131231906;
		public static int stella_red = 2131231907;

		private drawable() {
		}
	}

	public static final class raw {
		public static int dingdong = 2131886133;

		private raw() {
		}
	}

	public static final class string {
		public static int app_name = 2131951764;
		public static int beta = 2131951786;
		public static int bt_cancel = 2131951807;
		public static int bt_delete = 2131951810;
		public static int common_add_additional = 2131951904;
		public static int common_cancel = 2131951911;
		public static int common_search = 2131951980;
		public static int connecting = 2131952010;
		public static int country_language_title = 2131952020;
		public static int device_type_skl_doorbell_4k = 2131952208;
		public static int device_type_skl_doorbell_lite = 2131952209;
		public static int end_of_conversation = 2131952324;
		public static int end_of_transcripts = 2131952325;
		public static int preview = 2131953865;
		public static int profile_address = 2131953888;
		public static int registration_address_hint = 2131953975;
		public static int registration_first_name_hint = 2131953980;
		public static int registration_last_name_hint = 2131953984;
		public static int resident_values_can_t_be_empty = 2131954004;
		public static int shield_address_hint = 2131954090;
		public static int shield_delivery_placeholder = 2131954095;
		public static int shield_demeanour_assertive = 2131954096;
		public static int shield_demeanour_disinterested = 2131954097;
		public static int shield_demeanour_hint = 2131954098;
		public static int shield_demeanour_polite = 2131954099;
		public static int shield_demeanour_title = 2131954100;
		public static int shield_demo_tip_message = 2131954101;
		public static int shield_description = 2131954102;
		public static int shield_remove = 2131954110;
		public static int shield_residents = 2131954111;
		public static int shield_tip_message = 2131954113;
		public static int shield_tip_title = 2131954114;
		public static int shield_updated = 2131954115;
		public static int start_of_conversation = 2131954222;
		public static int stella_doorbell = 2131954230;
		public static int swann_shield = 2131954511;
		public static int swann_shield_residents_footnote = 2131954512;
		public static int swannshield_voice = 2131954516;
		public static int title_activity_locale = 2131954567;
		public static int title_no_transcripts = 2131954617;
		public static int title_transcript = 2131954640;
		public static int title_transcripts = 2131954641;
		public static int title_try_concierge = 2131954642;
		public static int transcripts_title = 2131954654;
		public static int tryswannshield_bt_mic_permission = 2131954658;
		public static int tryswannshield_connected = 2131954659;
		public static int tryswannshield_connecting = 2131954660;
		public static int visitor = 2131954725;

		private string() {
		}
	}

	public static final class style {
		public static int Theme_SwannShieldDemo = 2132017993;

		private style() {
		}
	}
}
