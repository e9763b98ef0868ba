/*
 * Holds a fixed table of int values keyed by name, split by kind of entry into six nested holder
 * classes: color, drawable, id, layout, string and style. There are no methods and no logic, so a
 * caller reads a static field and gets the int from its initializer, unchecked and unconverted.
 * The value ranges of the six holders rise in declaration order and never overlap, so no two of
 * the 667 fields share a value, even where two fields in different holders share a simple name.
 * Every field is static and not final, so each one is a single slot shared by every reader of the
 * class.
 */
package com.eltetec.offerwall;

/**
 * The class is final and has only a private constructor, so it cannot be extended or created from
 * outside. It declares no fields of its own, so every value is reached through one of the nested
 * holders. Going through the holder is also what keeps apart fields of different kinds that share
 * a simple name.
 */
public final class OfferwallResources {

    /**
     * Nothing in this file calls this constructor, and no member needs an instance, since every
     * field sits in a static nested class.
     */
    private OfferwallResources() {}

    /**
     * The lowercase nested class names follow the layout of Android's generated R class, so
     * callers write OfferwallResources.color.eltetec_white.
     */
    public final static class color {

        /**
         * Each nested holder is a separate class with its own static initialization. By the Java
         * rules, the first read of a color field initializes color alone and not drawable or
         * string. The private constructor keeps code outside OfferwallResources from creating a
         * color object, which would carry no state anyway because every field is static.
         */
        private color() {}

        /**
         * The fields are declared public static int without final, so none of them is a
         * compile-time constant. A switch case label therefore cannot name one, and javac does not
         * copy the value into calling classes. Every read fetches the field's current content. An
         * assignment anywhere changes what all later reads return, and recompiling this class
         * alone changes what callers see.
         */
        public static int eltetec_agree_bg_color = 2131034898;
        /**
         * The color run holds 42 values, from 2131034898 at eltetec_agree_bg_color to 2131034939
         * at eltetec_white, with no gaps. Each name in sort order takes the value one above the
         * previous name. Because the run is consecutive, any int picked from inside it equals a
         * value already in use.
         */
        public static int eltetec_agree_contact_btn_color = 2131034899;
        public static int eltetec_black = 2131034900;
        /**
         * Sorting goes by character code, so capitals come before lowercase letters. colorAccent
         * (2131034901) precedes colorPrimary (2131034902) because 'A' is below 'P'. colorPrimary
         * precedes colorPrimaryDark (2131034903) because a name that is a prefix of another sorts
         * first.
         */
        public static int eltetec_colorAccent = 2131034901;
        public static int eltetec_colorPrimary = 2131034902;
        public static int eltetec_colorPrimaryDark = 2131034903;
        /**
         * The same prefix rule puts eltetec_offerwall_banner_indicator at 2131034904, one below
         * eltetec_offerwall_banner_indicator_bg at 2131034905.
         */
        public static int eltetec_offerwall_banner_indicator = 2131034904;
        public static int eltetec_offerwall_banner_indicator_bg = 2131034905;
        public static int eltetec_offerwall_contact_desc_bg = 2131034906;
        public static int eltetec_offerwall_cpa = 2131034907;
        public static int eltetec_offerwall_cpc = 2131034908;
        public static int eltetec_offerwall_cpe = 2131034909;
        public static int eltetec_offerwall_cpi = 2131034910;
        public static int eltetec_offerwall_cpm = 2131034911;
        public static int eltetec_offerwall_cps = 2131034912;
        public static int eltetec_offerwall_default = 2131034913;
        /**
         * The seven gray entries use two-digit suffixes, so their text order matches their numeric
         * order. Each value is 2131034913 plus the suffix: gray_01 is 2131034914 and gray_07 is
         * 2131034920. That sum holds only for these seven fields.
         */
        public static int eltetec_offerwall_gray_01 = 2131034914;
        public static int eltetec_offerwall_gray_02 = 2131034915;
        public static int eltetec_offerwall_gray_03 = 2131034916;
        public static int eltetec_offerwall_gray_04 = 2131034917;
        public static int eltetec_offerwall_gray_05 = 2131034918;
        public static int eltetec_offerwall_gray_06 = 2131034919;
        public static int eltetec_offerwall_gray_07 = 2131034920;
        public static int eltetec_offerwall_highlight = 2131034921;
        public static int eltetec_offerwall_ibk_color = 2131034922;
        public static int eltetec_offerwall_ibk_detail_title_bg = 2131034923;
        public static int eltetec_offerwall_ibk_sub_title = 2131034924;
        public static int eltetec_offerwall_kb_black_color = 2131034925;
        public static int eltetec_offerwall_kb_point_color = 2131034926;
        public static int eltetec_offerwall_kt_color = 2131034927;
        public static int eltetec_offerwall_kt_dot_off = 2131034928;
        public static int eltetec_offerwall_lgu_bg = 2131034929;
        public static int eltetec_offerwall_lpoint_color = 2131034930;
        public static int eltetec_offerwall_naver_bg_color = 2131034931;
        public static int eltetec_offerwall_naver_color = 2131034932;
        public static int eltetec_offerwall_naver_game_header_bg = 2131034933;
        public static int eltetec_offerwall_naver_simple_header_bg = 2131034934;
        public static int eltetec_offerwall_thessen_color = 2131034935;
        public static int eltetec_offerwall_thessen_title_color = 2131034936;
        public static int eltetec_offerwall_ticket_kt_title_underline = 2131034937;
        public static int eltetec_real_black = 2131034938;
        /**
         * This is the highest color value, 2131034939. The drawable holder starts at 2131165312,
         * well above it, so a color int and a drawable int in this file never coincide.
         */
        public static int eltetec_white = 2131034939;
    }

    /**
     * The 92 drawable fields fall into three consecutive runs by prefix: bg_, ic_ and selector_.
     * The runs follow each other in the same order as their prefixes sort, and the ic_ run also
     * takes in the single ic_pincurx_ name at its end.
     */
    public final static class drawable {

        private drawable() {}

        /**
         * The bg_ run holds 19 values, 2131165312 through 2131165330, one per name in sort order.
         */
        public static int bg_eltetec_agree_context = 2131165312;
        public static int bg_eltetec_banner_indicator = 2131165313;
        public static int bg_eltetec_bar_premium = 2131165314;
        public static int bg_eltetec_check_in_border = 2131165315;
        public static int bg_eltetec_contact = 2131165316;
        public static int bg_eltetec_point_rounded_corner_red = 2131165317;
        public static int bg_eltetec_point_thessen = 2131165318;
        public static int bg_eltetec_reward_naverpay = 2131165319;
        public static int bg_eltetec_reward_type = 2131165320;
        public static int bg_eltetec_reward_type_ibk = 2131165321;
        public static int bg_eltetec_reward_type_thessen = 2131165322;
        public static int bg_eltetec_rounded_corner_red = 2131165323;
        public static int bg_eltetec_rounded_detail_warning = 2131165324;
        public static int bg_eltetec_rounded_gray1 = 2131165325;
        public static int bg_eltetec_rounded_ibk_detail_title = 2131165326;
        public static int bg_eltetec_rounded_white = 2131165327;
        public static int bg_eltetec_tab = 2131165328;
        public static int bg_eltetec_tab_underline = 2131165329;
        public static int bg_eltetec_ticket_menu = 2131165330;
        /**
         * The run jumps here: bg_eltetec_ticket_menu is 2131165330 and this entry is 2131165417, a
         * gap of 87. From here to ic_pincurx_coupon_result_check_kt at 2131165483, the values rise
         * by one per name.
         */
        public static int ic_eltetec_agree_check_off = 2131165417;
        public static int ic_eltetec_agree_check_on = 2131165418;
        public static int ic_eltetec_bar_premium_prev = 2131165419;
        public static int ic_eltetec_check_off = 2131165420;
        public static int ic_eltetec_check_on = 2131165421;
        public static int ic_eltetec_close_thin = 2131165422;
        public static int ic_eltetec_contact_bottom = 2131165423;
        public static int ic_eltetec_contact_check = 2131165424;
        public static int ic_eltetec_contact_image = 2131165425;
        public static int ic_eltetec_contact_prev = 2131165426;
        public static int ic_eltetec_detail_prev = 2131165427;
        public static int ic_eltetec_header_close = 2131165428;
        public static int ic_eltetec_header_naverpay_game = 2131165429;
        public static int ic_eltetec_header_naverpay_simple = 2131165430;
        public static int ic_eltetec_history_not_found = 2131165431;
        public static int ic_eltetec_indicator_off = 2131165432;
        public static int ic_eltetec_indicator_on = 2131165433;
        public static int ic_eltetec_inquiry = 2131165434;
        public static int ic_eltetec_lezhin_coin = 2131165435;
        public static int ic_eltetec_lpoint_unit = 2131165436;
        public static int ic_eltetec_new = 2131165437;
        public static int ic_eltetec_point_thessen = 2131165438;
        /**
         * ic_eltetec_prev (2131165439) is a prefix of the five names after it, so it comes first.
         * ic_eltetec_prev_default, prev_lpoint, prev_naverpay, prev_thessen and prev_thin then
         * take 2131165440 to 2131165444 in letter order.
         */
        public static int ic_eltetec_prev = 2131165439;
        public static int ic_eltetec_prev_default = 2131165440;
        public static int ic_eltetec_prev_lpoint = 2131165441;
        public static int ic_eltetec_prev_naverpay = 2131165442;
        public static int ic_eltetec_prev_thessen = 2131165443;
        public static int ic_eltetec_prev_thin = 2131165444;
        public static int ic_eltetec_reward_daily_funding = 2131165445;
        public static int ic_eltetec_reward_finnq = 2131165446;
        public static int ic_eltetec_simple_check_in = 2131165447;
        public static int ic_eltetec_sort = 2131165448;
        public static int ic_eltetec_sort_default = 2131165449;
        public static int ic_eltetec_sort_right = 2131165450;
        public static int ic_eltetec_text_banner_ad = 2131165451;
        public static int ic_eltetec_ticket_auth_term = 2131165452;
        public static int ic_eltetec_ticket_card_kt = 2131165453;
        public static int ic_eltetec_ticket_check_next = 2131165454;
        public static int ic_eltetec_ticket_check_off = 2131165455;
        public static int ic_eltetec_ticket_check_on = 2131165456;
        public static int ic_eltetec_ticket_coupon = 2131165457;
        public static int ic_eltetec_ticket_coupon_box_shop = 2131165458;
        public static int ic_eltetec_ticket_coupon_kt = 2131165459;
        public static int ic_eltetec_ticket_coupon_list_kt = 2131165460;
        public static int ic_eltetec_ticket_header_kt = 2131165461;
        /**
         * The four help icons take 2131165462 through 2131165465, so ic_eltetec_ticket_helpN is
         * 2131165461 plus N for N from 1 to 4. The next name, ic_eltetec_ticket_history, takes
         * 2131165466 because the 'i' in history sorts after the 'e' in help.
         */
        public static int ic_eltetec_ticket_help1 = 2131165462;
        public static int ic_eltetec_ticket_help2 = 2131165463;
        public static int ic_eltetec_ticket_help3 = 2131165464;
        public static int ic_eltetec_ticket_help4 = 2131165465;
        public static int ic_eltetec_ticket_history = 2131165466;
        public static int ic_eltetec_ticket_info = 2131165467;
        public static int ic_eltetec_ticket_info_kt = 2131165468;
        public static int ic_eltetec_ticket_info_next = 2131165469;
        public static int ic_eltetec_ticket_kt_title = 2131165470;
        /**
         * ic_eltetec_ticket_menu (2131165471) comes before menu1 through menu5 because it is a
         * prefix of them. Each menuN is then 2131165471 plus N, so menu5 is 2131165476.
         */
        public static int ic_eltetec_ticket_menu = 2131165471;
        public static int ic_eltetec_ticket_menu1 = 2131165472;
        public static int ic_eltetec_ticket_menu2 = 2131165473;
        public static int ic_eltetec_ticket_menu3 = 2131165474;
        public static int ic_eltetec_ticket_menu4 = 2131165475;
        public static int ic_eltetec_ticket_menu5 = 2131165476;
        public static int ic_eltetec_ticket_more_kt = 2131165477;
        public static int ic_eltetec_ticket_point_next_kt = 2131165478;
        public static int ic_eltetec_ticket_reward_comm_fee = 2131165479;
        public static int ic_eltetec_ticket_search = 2131165480;
        public static int ic_eltetec_ticket_term_plus = 2131165481;
        public static int ic_eltetec_top = 2131165482;
        /**
         * This name sorts after ic_eltetec_top because "pincurx" sorts after "eltetec". Its value,
         * 2131165483, keeps the rising order.
         */
        public static int ic_pincurx_coupon_result_check_kt = 2131165483;
        /**
         * The selector_ run starts 81 above ic_pincurx_coupon_result_check_kt (2131165483). No
         * field in this file holds any of the 80 values from 2131165484 to 2131165563. The run has
         * six entries, up to 2131165569.
         */
        public static int selector_eltetec_check_agree = 2131165564;
        public static int selector_eltetec_contact_check = 2131165565;
        public static int selector_eltetec_contact_selected = 2131165566;
        public static int selector_eltetec_contact_tab = 2131165567;
        public static int selector_eltetec_contact_unselected = 2131165568;
        /**
         * This is the highest drawable value, 2131165569. The id holder's lowest value is
         * 2131296497, so the drawable and id ranges stay apart.
         */
        public static int selector_eltetec_ticket_check = 2131165569;
    }

    /**
     * Here declaration order follows the values, not name order. image_eltetec_sort and the two
     * layout_ names hold the three lowest ids, although names starting with 'e' sort before 'i'
     * and 'l'. The holder has 182 fields: these three, then 179 eltetec_ names.
     */
    public final static class id {

        private id() {}

        /**
         * image_eltetec_sort is 2131296497 and the next id, layout_eltetec_image_icon, is
         * 2131296510. The 12 values between them belong to no field here.
         */
        public static int image_eltetec_sort = 2131296497;
        public static int layout_eltetec_image_icon = 2131296510;
        /**
         * layout_tab_dummy at 2131296511 sits right after layout_eltetec_image_icon at 2131296510,
         * because the 'e' in eltetec sorts before the 't' in tab. The next field jumps to
         * 2131296638, leaving 126 values unused in this file.
         */
        public static int layout_tab_dummy = 2131296511;
        /**
         * From here every eltetec_ id is contiguous: eltetec_agree_accept is 2131296638 and
         * eltetec_webview_container is 2131296816.
         */
        public static int eltetec_agree_accept = 2131296638;
        public static int eltetec_agree_btn_text = 2131296639;
        public static int eltetec_agree_check = 2131296640;
        public static int eltetec_agree_check_second = 2131296641;
        public static int eltetec_agree_context = 2131296642;
        public static int eltetec_agree_link = 2131296643;
        public static int eltetec_agree_reject = 2131296644;
        /**
         * string.eltetec_agree_title uses the same simple name with the value 2131886323, while
         * this field is 2131296645. Written with their holder names, the two are distinct. If both
         * were brought in by static import, a bare eltetec_agree_title would be an ambiguous
         * reference and fail to compile.
         */
        public static int eltetec_agree_title = 2131296645;
        /**
         * This name sorts after eltetec_agree_title because "argee" sorts after "agree", so its
         * value, 2131296646, comes right after 2131296645.
         */
        public static int eltetec_argee_bottom = 2131296646;
        public static int eltetec_back = 2131296647;
        public static int eltetec_banner = 2131296648;
        public static int eltetec_banner_container = 2131296649;
        public static int eltetec_banner_icon = 2131296650;
        public static int eltetec_banner_title = 2131296651;
        public static int eltetec_brand = 2131296652;
        public static int eltetec_cancel = 2131296653;
        public static int eltetec_cancel_text = 2131296654;
        public static int eltetec_card = 2131296655;
        public static int eltetec_card_image = 2131296656;
        public static int eltetec_card_image_icon = 2131296657;
        public static int eltetec_card_layout_container = 2131296658;
        public static int eltetec_check = 2131296659;
        /**
         * Digits sort before the underscore. So eltetec_check (2131296659) leads, then
         * eltetec_check1 (2131296660) and eltetec_check2 (2131296661), and only then
         * eltetec_check_contact_term (2131296662).
         */
        public static int eltetec_check1 = 2131296660;
        public static int eltetec_check2 = 2131296661;
        public static int eltetec_check_contact_term = 2131296662;
        public static int eltetec_check_image = 2131296663;
        public static int eltetec_coin = 2131296664;
        public static int eltetec_coin_container = 2131296665;
        public static int eltetec_coin_title = 2131296666;
        public static int eltetec_comment_layout = 2131296667;
        public static int eltetec_complete_title = 2131296668;
        public static int eltetec_condition = 2131296669;
        public static int eltetec_confirm = 2131296670;
        public static int eltetec_confirm_text = 2131296671;
        public static int eltetec_contact = 2131296672;
        public static int eltetec_contact_cancel = 2131296673;
        public static int eltetec_contact_reg = 2131296674;
        public static int eltetec_contact_reg_text = 2131296675;
        /**
         * eltetec_container (2131296676) precedes eltetec_content (2131296677) because after the
         * shared cont the letter 'a' sorts below 'e'.
         */
        public static int eltetec_container = 2131296676;
        public static int eltetec_content = 2131296677;
        public static int eltetec_coupon_box = 2131296678;
        public static int eltetec_coupon_box_icon = 2131296679;
        public static int eltetec_coupon_desc = 2131296680;
        public static int eltetec_coupon_no = 2131296681;
        public static int eltetec_coupon_num = 2131296682;
        public static int eltetec_coupon_term = 2131296683;
        public static int eltetec_coupon_title = 2131296684;
        public static int eltetec_date = 2131296685;
        public static int eltetec_deduct_point = 2131296686;
        public static int eltetec_desc = 2131296687;
        public static int eltetec_dialog_container = 2131296688;
        public static int eltetec_dot_indicator = 2131296689;
        public static int eltetec_edit_contact_content = 2131296690;
        public static int eltetec_edit_contact_email = 2131296691;
        public static int eltetec_edit_contact_name = 2131296692;
        public static int eltetec_edit_contact_phone = 2131296693;
        public static int eltetec_event_button = 2131296694;
        public static int eltetec_event_button_text = 2131296695;
        public static int eltetec_event_container = 2131296696;
        public static int eltetec_event_icon = 2131296697;
        public static int eltetec_event_reward = 2131296698;
        public static int eltetec_event_title = 2131296699;
        public static int eltetec_exchange_point = 2131296700;
        public static int eltetec_expire_date = 2131296701;
        public static int eltetec_explanation = 2131296702;
        public static int eltetec_fee_image = 2131296703;
        public static int eltetec_fee_next = 2131296704;
        public static int eltetec_filter_list = 2131296705;
        public static int eltetec_footer = 2131296706;
        public static int eltetec_footer_contact = 2131296707;
        public static int eltetec_footer_container = 2131296708;
        public static int eltetec_footer_logo = 2131296709;
        public static int eltetec_header = 2131296710;
        public static int eltetec_header_container = 2131296711;
        public static int eltetec_header_image = 2131296712;
        public static int eltetec_header_image_title = 2131296713;
        public static int eltetec_header_include = 2131296714;
        public static int eltetec_header_layout = 2131296715;
        public static int eltetec_header_sub_title = 2131296716;
        public static int eltetec_header_title = 2131296717;
        public static int eltetec_history = 2131296718;
        public static int eltetec_history_date = 2131296719;
        public static int eltetec_history_expire = 2131296720;
        public static int eltetec_history_header_layout = 2131296721;
        public static int eltetec_history_not_found_layout = 2131296722;
        public static int eltetec_history_not_found_title = 2131296723;
        public static int eltetec_history_reward = 2131296724;
        public static int eltetec_history_reward_status = 2131296725;
        public static int eltetec_history_title = 2131296726;
        public static int eltetec_image = 2131296727;
        public static int eltetec_image_banner_container = 2131296728;
        public static int eltetec_image_icon = 2131296729;
        public static int eltetec_image_indicator = 2131296730;
        public static int eltetec_item_center = 2131296731;
        public static int eltetec_item_left = 2131296732;
        public static int eltetec_item_right = 2131296733;
        public static int eltetec_layout_banner = 2131296734;
        public static int eltetec_layout_contact_ad = 2131296735;
        public static int eltetec_layout_contact_image = 2131296736;
        public static int eltetec_layout_contact_term = 2131296737;
        public static int eltetec_layout_contact_term_dummy = 2131296738;
        public static int eltetec_layout_contact_type = 2131296739;
        public static int eltetec_layout_container = 2131296740;
        public static int eltetec_layout_second_terms = 2131296741;
        public static int eltetec_left_line = 2131296742;
        public static int eltetec_list = 2131296743;
        public static int eltetec_list_condition = 2131296744;
        public static int eltetec_list_date = 2131296745;
        public static int eltetec_menu = 2131296746;
        public static int eltetec_mobile_new = 2131296747;
        public static int eltetec_more = 2131296748;
        public static int eltetec_more_image = 2131296749;
        public static int eltetec_more_next = 2131296750;
        public static int eltetec_more_text = 2131296751;
        public static int eltetec_my_point = 2131296752;
        public static int eltetec_name = 2131296753;
        public static int eltetec_next = 2131296754;
        public static int eltetec_not_found = 2131296755;
        public static int eltetec_notice_desc = 2131296756;
        public static int eltetec_offerwall_version = 2131296757;
        public static int eltetec_pager = 2131296758;
        public static int eltetec_pay_date = 2131296759;
        public static int eltetec_phone = 2131296760;
        public static int eltetec_phone_fee = 2131296761;
        public static int eltetec_phone_fee_text = 2131296762;
        public static int eltetec_point = 2131296763;
        public static int eltetec_point_icon = 2131296764;
        /**
         * Same simple name as layout.eltetec_progress, but a different value: 2131296765 here,
         * 2131493067 there. Only the enclosing class tells them apart.
         */
        public static int eltetec_progress = 2131296765;
        public static int eltetec_recycler = 2131296766;
        public static int eltetec_register_coupon = 2131296767;
        public static int eltetec_remain_point = 2131296768;
        public static int eltetec_reward = 2131296769;
        public static int eltetec_right_line = 2131296770;
        public static int eltetec_root_view = 2131296771;
        public static int eltetec_scroll_top = 2131296772;
        public static int eltetec_scroll_top_container = 2131296773;
        public static int eltetec_search_filter = 2131296774;
        public static int eltetec_shop = 2131296775;
        public static int eltetec_shop_text = 2131296776;
        public static int eltetec_sort_container = 2131296777;
        public static int eltetec_sort_icon = 2131296778;
        public static int eltetec_sort_text = 2131296779;
        public static int eltetec_start_end = 2131296780;
        public static int eltetec_tab = 2131296781;
        public static int eltetec_tab_left = 2131296782;
        public static int eltetec_tab_line = 2131296783;
        public static int eltetec_tab_right = 2131296784;
        public static int eltetec_tab_underline = 2131296785;
        public static int eltetec_term = 2131296786;
        /**
         * The same digit-before-underscore rule orders eltetec_term (2131296786), eltetec_term1,
         * eltetec_term2 and then eltetec_term_cancel (2131296789).
         */
        public static int eltetec_term1 = 2131296787;
        public static int eltetec_term2 = 2131296788;
        public static int eltetec_term_cancel = 2131296789;
        public static int eltetec_term_content = 2131296790;
        public static int eltetec_term_next = 2131296791;
        public static int eltetec_term_ok = 2131296792;
        public static int eltetec_term_privacy = 2131296793;
        public static int eltetec_term_service = 2131296794;
        public static int eltetec_text_check1 = 2131296795;
        public static int eltetec_text_check2 = 2131296796;
        public static int eltetec_text_check3 = 2131296797;
        public static int eltetec_text_contact_ad = 2131296798;
        public static int eltetec_text_contact_image = 2131296799;
        public static int eltetec_text_contact_type = 2131296800;
        public static int eltetec_text_content_title = 2131296801;
        public static int eltetec_text_left = 2131296802;
        public static int eltetec_text_not_found = 2131296803;
        public static int eltetec_text_right = 2131296804;
        public static int eltetec_text_waring_title = 2131296805;
        public static int eltetec_title = 2131296806;
        public static int eltetec_top_banner = 2131296807;
        public static int eltetec_total_point = 2131296808;
        public static int eltetec_type = 2131296809;
        public static int eltetec_type_container = 2131296810;
        public static int eltetec_view_dummy = 2131296811;
        public static int eltetec_viewpager = 2131296812;
        public static int eltetec_viewpager_text = 2131296813;
        public static int eltetec_vote = 2131296814;
        /**
         * Also shares its name with layout.eltetec_webview: 2131296815 here, 2131493075 there.
         */
        public static int eltetec_webview = 2131296815;
        /**
         * eltetec_webview_container ends the id holder at 2131296816. The lowest layout value is
         * 2131492994, so id and layout ints never coincide.
         */
        public static int eltetec_webview_container = 2131296816;
    }

    /**
     * The layout holder is one run of 82 values, 2131492994 through 2131493075, with names in sort
     * order and no gaps.
     */
    public final static class layout {

        private layout() {}

        /**
         * eltetec_activity_contact is a prefix of the next two names, so it takes the lowest
         * layout value. They follow at 2131492995 and 2131492996.
         */
        public static int eltetec_activity_contact = 2131492994;
        public static int eltetec_activity_contact_ibk = 2131492995;
        public static int eltetec_activity_contact_kb = 2131492996;
        public static int eltetec_activity_default = 2131492997;
        public static int eltetec_activity_ticket_auth_result_kt = 2131492998;
        public static int eltetec_activity_ticket_coupon_box_kt = 2131492999;
        public static int eltetec_activity_ticket_coupon_detail_kt = 2131493000;
        public static int eltetec_activity_ticket_coupon_kt = 2131493001;
        public static int eltetec_activity_ticket_history_kt = 2131493002;
        public static int eltetec_activity_ticket_kt = 2131493003;
        public static int eltetec_activity_ticket_mobile_coupon_exchange_kt = 2131493004;
        public static int eltetec_activity_ticket_term_kt = 2131493005;
        public static int eltetec_activity_webview = 2131493006;
        public static int eltetec_agree_dialog = 2131493007;
        public static int eltetec_contact_dialog = 2131493008;
        public static int eltetec_detail_activity_bar_premium = 2131493009;
        public static int eltetec_detail_activity_category_default = 2131493010;
        public static int eltetec_detail_activity_daily_funding = 2131493011;
        public static int eltetec_detail_activity_default = 2131493012;
        public static int eltetec_detail_activity_finnq = 2131493013;
        public static int eltetec_detail_activity_ibk = 2131493014;
        public static int eltetec_detail_activity_lpoint = 2131493015;
        public static int eltetec_detail_activity_naverpay = 2131493016;
        public static int eltetec_detail_activity_thessen = 2131493017;
        public static int eltetec_detail_activity_webview_default = 2131493018;
        /**
         * eltetec_filter_dialog (2131493019) precedes eltetec_filter_item (2131493020) because 'd'
         * sorts before 'i'.
         */
        public static int eltetec_filter_dialog = 2131493019;
        public static int eltetec_filter_item = 2131493020;
        public static int eltetec_footer_default = 2131493021;
        public static int eltetec_fragment = 2131493022;
        public static int eltetec_fragment_banner_kt = 2131493023;
        public static int eltetec_fragment_contact = 2131493024;
        public static int eltetec_fragment_history = 2131493025;
        public static int eltetec_header_bar_premium = 2131493026;
        public static int eltetec_header_category = 2131493027;
        public static int eltetec_header_default = 2131493028;
        public static int eltetec_header_ibk = 2131493029;
        public static int eltetec_header_lpoint = 2131493030;
        public static int eltetec_header_naverpay = 2131493031;
        public static int eltetec_header_thessen = 2131493032;
        public static int eltetec_include_close_header = 2131493033;
        public static int eltetec_include_ticket_coupon_box_kt = 2131493034;
        public static int eltetec_include_ticket_dialog = 2131493035;
        public static int eltetec_include_ticket_header_kt = 2131493036;
        /**
         * The list_header names (2131493037 to 2131493045) come before the list_item names (from
         * 2131493046), which come before the list_view names (from 2131493064). This follows 'h'
         * below 'i' below 'v'.
         */
        public static int eltetec_list_header_sort = 2131493037;
        public static int eltetec_list_header_sort_lpoint = 2131493038;
        public static int eltetec_list_header_view_default = 2131493039;
        public static int eltetec_list_header_view_item_image_banner = 2131493040;
        public static int eltetec_list_header_view_item_text_banner = 2131493041;
        public static int eltetec_list_header_view_lezhin = 2131493042;
        public static int eltetec_list_header_view_naverpay = 2131493043;
        public static int eltetec_list_header_view_rightsort = 2131493044;
        public static int eltetec_list_header_view_simple = 2131493045;
        public static int eltetec_list_item_bar_premium = 2131493046;
        public static int eltetec_list_item_contact_dialog = 2131493047;
        public static int eltetec_list_item_coupon_box_ticket_header_kt = 2131493048;
        public static int eltetec_list_item_coupon_box_ticket_kt = 2131493049;
        public static int eltetec_list_item_daily_funding = 2131493050;
        public static int eltetec_list_item_default = 2131493051;
        public static int eltetec_list_item_fanplus = 2131493052;
        public static int eltetec_list_item_finnq = 2131493053;
        public static int eltetec_list_item_histroy = 2131493054;
        public static int eltetec_list_item_histroy_ticket = 2131493055;
        public static int eltetec_list_item_ibk = 2131493056;
        public static int eltetec_list_item_lpoint = 2131493057;
        public static int eltetec_list_item_naverpay = 2131493058;
        public static int eltetec_list_item_premium = 2131493059;
        public static int eltetec_list_item_thessen = 2131493060;
        public static int eltetec_list_item_ticket_coupon = 2131493061;
        public static int eltetec_list_item_ticket_coupon_kt = 2131493062;
        public static int eltetec_list_item_ticket_serach_dialog = 2131493063;
        public static int eltetec_list_view = 2131493064;
        public static int eltetec_list_view_ibk = 2131493065;
        public static int eltetec_list_view_simple = 2131493066;
        /**
         * See id.eltetec_progress. The two fields are independent, and assigning one does not
         * change the other.
         */
        public static int eltetec_progress = 2131493067;
        public static int eltetec_tab_view_base_custom = 2131493068;
        public static int eltetec_tab_view_default = 2131493069;
        public static int eltetec_tab_view_default_item = 2131493070;
        public static int eltetec_tab_view_side_gap = 2131493071;
        public static int eltetec_ticket_auth_dialog = 2131493072;
        public static int eltetec_ticket_mobile_coupon_exchange_dialog = 2131493073;
        public static int eltetec_ticket_search_dialog = 2131493074;
        /**
         * This is the highest layout value, 2131493075. The string holder begins at 2131886319, so
         * layout and string ints never coincide.
         */
        public static int eltetec_webview = 2131493075;
    }

    /**
     * The string holder is one run of 265 values, 2131886319 through 2131886583, with no gaps. It
     * is the largest holder in this file.
     */
    public final static class string {

        private string() {}

        /**
         * The bare name eltetec is a prefix of every other eltetec_ string name, so it takes the
         * lowest string value, 2131886319.
         */
        public static int eltetec = 2131886319;
        public static int eltetec_agree_check_second_title = 2131886320;
        public static int eltetec_agree_check_second_warninig = 2131886321;
        public static int eltetec_agree_check_title = 2131886322;
        public static int eltetec_agree_title = 2131886323;
        public static int eltetec_agree_warning = 2131886324;
        public static int eltetec_app_name = 2131886325;
        public static int eltetec_day = 2131886326;
        public static int eltetec_month = 2131886327;
        public static int eltetec_not_found_contact_ad = 2131886328;
        public static int eltetec_offerwall_activity_not_found = 2131886329;
        public static int eltetec_offerwall_adid_not_found = 2131886330;
        public static int eltetec_offerwall_already_installed = 2131886331;
        public static int eltetec_offerwall_appkey_not_found = 2131886332;
        public static int eltetec_offerwall_back = 2131886333;
        /**
         * Same simple name as color.eltetec_offerwall_banner_indicator, but a different value:
         * 2131886334 here, 2131034904 there.
         */
        public static int eltetec_offerwall_banner_indicator = 2131886334;
        public static int eltetec_offerwall_category_main1_1 = 2131886335;
        public static int eltetec_offerwall_category_main1_2 = 2131886336;
        public static int eltetec_offerwall_category_main1_3 = 2131886337;
        public static int eltetec_offerwall_category_main2_1 = 2131886338;
        public static int eltetec_offerwall_category_main2_2 = 2131886339;
        public static int eltetec_offerwall_category_main3_1 = 2131886340;
        public static int eltetec_offerwall_category_main3_2 = 2131886341;
        public static int eltetec_offerwall_category_main3_3 = 2131886342;
        public static int eltetec_offerwall_category_main4_1 = 2131886343;
        public static int eltetec_offerwall_category_main4_2 = 2131886344;
        public static int eltetec_offerwall_category_main4_3 = 2131886345;
        public static int eltetec_offerwall_category_main4_4 = 2131886346;
        public static int eltetec_offerwall_category_main4_5 = 2131886347;
        public static int eltetec_offerwall_category_main4_6 = 2131886348;
        /**
         * main_all comes after main4_6 (2131886348) because the underscore, code 95, sorts above
         * every digit, codes 48 to 57. So it takes 2131886349 rather than a place before main1_1
         * at 2131886335.
         */
        public static int eltetec_offerwall_category_main_all = 2131886349;
        public static int eltetec_offerwall_contact = 2131886350;
        public static int eltetec_offerwall_contact_ad = 2131886351;
        public static int eltetec_offerwall_contact_comment1 = 2131886352;
        public static int eltetec_offerwall_contact_comment2 = 2131886353;
        public static int eltetec_offerwall_contact_comment3 = 2131886354;
        public static int eltetec_offerwall_contact_complete = 2131886355;
        public static int eltetec_offerwall_contact_content1 = 2131886356;
        public static int eltetec_offerwall_contact_content2 = 2131886357;
        public static int eltetec_offerwall_contact_email = 2131886358;
        public static int eltetec_offerwall_contact_hint = 2131886359;
        public static int eltetec_offerwall_contact_image = 2131886360;
        public static int eltetec_offerwall_contact_image_content = 2131886361;
        public static int eltetec_offerwall_contact_image_delete = 2131886362;
        public static int eltetec_offerwall_contact_joined_ad_not_found = 2131886363;
        public static int eltetec_offerwall_contact_name = 2131886364;
        public static int eltetec_offerwall_contact_naverpay = 2131886365;
        public static int eltetec_offerwall_contact_phone = 2131886366;
        public static int eltetec_offerwall_contact_spc = 2131886367;
        public static int eltetec_offerwall_contact_term_privacy = 2131886368;
        public static int eltetec_offerwall_contact_term_service = 2131886369;
        public static int eltetec_offerwall_contact_title = 2131886370;
        /**
         * eltetec_offerwall_contact_title is 2131886370 and the five type names follow it
         * directly. So contact_typeN is 2131886370 plus N: type1 is 2131886371 and type5 is
         * 2131886375.
         */
        public static int eltetec_offerwall_contact_type1 = 2131886371;
        public static int eltetec_offerwall_contact_type2 = 2131886372;
        public static int eltetec_offerwall_contact_type3 = 2131886373;
        public static int eltetec_offerwall_contact_type4 = 2131886374;
        public static int eltetec_offerwall_contact_type5 = 2131886375;
        public static int eltetec_offerwall_contact_warning = 2131886376;
        public static int eltetec_offerwall_contact_warning_sub = 2131886377;
        public static int eltetec_offerwall_contact_withdraw_button = 2131886378;
        public static int eltetec_offerwall_contact_withdraw_result = 2131886379;
        public static int eltetec_offerwall_cpc_category = 2131886380;
        public static int eltetec_offerwall_customer_service = 2131886381;
        public static int eltetec_offerwall_deatil_warning_title = 2131886382;
        public static int eltetec_offerwall_detail_howto = 2131886383;
        public static int eltetec_offerwall_detail_title = 2131886384;
        public static int eltetec_offerwall_dialog_agree = 2131886385;
        public static int eltetec_offerwall_dialog_cancel = 2131886386;
        public static int eltetec_offerwall_dialog_confirm = 2131886387;
        public static int eltetec_offerwall_dialog_refusal = 2131886388;
        public static int eltetec_offerwall_fanplus_event_reward = 2131886389;
        public static int eltetec_offerwall_fanplus_point_unit = 2131886390;
        public static int eltetec_offerwall_fanplus_reward = 2131886391;
        public static int eltetec_offerwall_finnq_title_cpa = 2131886392;
        public static int eltetec_offerwall_finnq_title_cps = 2131886393;
        public static int eltetec_offerwall_finnq_title_finance = 2131886394;
        public static int eltetec_offerwall_finnq_title_finance_daily_funding = 2131886395;
        public static int eltetec_offerwall_finnq_title_sns = 2131886396;
        public static int eltetec_offerwall_footer_copyright = 2131886397;
        public static int eltetec_offerwall_footer_title = 2131886398;
        public static int eltetec_offerwall_history = 2131886399;
        public static int eltetec_offerwall_history_date = 2131886400;
        public static int eltetec_offerwall_history_desc = 2131886401;
        public static int eltetec_offerwall_history_not_found = 2131886402;
        public static int eltetec_offerwall_history_sub = 2131886403;
        public static int eltetec_offerwall_home = 2131886404;
        public static int eltetec_offerwall_ibk_tab1 = 2131886405;
        public static int eltetec_offerwall_ibk_tab2 = 2131886406;
        public static int eltetec_offerwall_ibk_tab3 = 2131886407;
        public static int eltetec_offerwall_image_file_size_over = 2131886408;
        public static int eltetec_offerwall_image_mine_type_error = 2131886409;
        public static int eltetec_offerwall_info_not_found = 2131886410;
        public static int eltetec_offerwall_install_check = 2131886411;
        public static int eltetec_offerwall_invalid_sdk_key = 2131886412;
        public static int eltetec_offerwall_json_error = 2131886413;
        public static int eltetec_offerwall_kb_category_cpa = 2131886414;
        public static int eltetec_offerwall_kb_category_cps = 2131886415;
        public static int eltetec_offerwall_kb_category_finance = 2131886416;
        public static int eltetec_offerwall_kb_category_sns = 2131886417;
        public static int eltetec_offerwall_kt_ticket_change_point = 2131886418;
        public static int eltetec_offerwall_kt_ticket_coupon = 2131886419;
        public static int eltetec_offerwall_kt_ticket_coupon_box = 2131886420;
        public static int eltetec_offerwall_kt_ticket_coupon_box_expire = 2131886421;
        public static int eltetec_offerwall_kt_ticket_coupon_box_header = 2131886422;
        public static int eltetec_offerwall_kt_ticket_coupon_box_not_found = 2131886423;
        public static int eltetec_offerwall_kt_ticket_coupon_box_not_found_desc = 2131886424;
        public static int eltetec_offerwall_kt_ticket_coupon_box_pay = 2131886425;
        public static int eltetec_offerwall_kt_ticket_coupon_box_pin = 2131886426;
        public static int eltetec_offerwall_kt_ticket_coupon_change_result_confirm = 2131886427;
        public static int eltetec_offerwall_kt_ticket_coupon_change_result_title1 = 2131886428;
        public static int eltetec_offerwall_kt_ticket_coupon_change_result_title2 = 2131886429;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_change = 2131886430;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_deduct_point = 2131886431;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_point_not_enough = 2131886432;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_remain_point = 2131886433;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_term = 2131886434;
        public static int eltetec_offerwall_kt_ticket_coupon_detail_term_waring = 2131886435;
        public static int eltetec_offerwall_kt_ticket_coupon_register = 2131886436;
        public static int eltetec_offerwall_kt_ticket_exchange_point = 2131886437;
        public static int eltetec_offerwall_kt_ticket_history_not_found = 2131886438;
        public static int eltetec_offerwall_kt_ticket_history_search = 2131886439;
        public static int eltetec_offerwall_kt_ticket_history_search_confirm = 2131886440;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_change_result_confirm = 2131886441;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_deatil_term_warning = 2131886442;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_desc = 2131886443;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_hint = 2131886444;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_phone_term = 2131886445;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_term = 2131886446;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_term_waring = 2131886447;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_detail_title = 2131886448;
        public static int eltetec_offerwall_kt_ticket_mobile_coupon_popup_title = 2131886449;
        public static int eltetec_offerwall_kt_ticket_moblie_coupon_change_result_title1 = 2131886450;
        public static int eltetec_offerwall_kt_ticket_my_point = 2131886451;
        public static int eltetec_offerwall_kt_ticket_phone_fee = 2131886452;
        public static int eltetec_offerwall_kt_ticket_point_unit = 2131886453;
        public static int eltetec_offerwall_kt_ticket_receive_point = 2131886454;
        public static int eltetec_offerwall_kt_ticket_tab_left = 2131886455;
        public static int eltetec_offerwall_kt_ticket_tab_right = 2131886456;
        public static int eltetec_offerwall_kt_ticket_term_check = 2131886457;
        public static int eltetec_offerwall_kt_ticket_term_sub_title = 2131886458;
        public static int eltetec_offerwall_lezhin_header_title = 2131886459;
        public static int eltetec_offerwall_lezhin_point_unit = 2131886460;
        public static int eltetec_offerwall_lpoint_tab_1 = 2131886461;
        public static int eltetec_offerwall_lpoint_tab_2 = 2131886462;
        public static int eltetec_offerwall_lpoint_tab_3 = 2131886463;
        public static int eltetec_offerwall_lpoint_title = 2131886464;
        public static int eltetec_offerwall_lpoint_title_cpa = 2131886465;
        public static int eltetec_offerwall_lpoint_title_cps = 2131886466;
        public static int eltetec_offerwall_lpoint_title_finance = 2131886467;
        public static int eltetec_offerwall_lpoint_title_social = 2131886468;
        public static int eltetec_offerwall_naver_sub_titme = 2131886469;
        public static int eltetec_offerwall_naver_title_game = 2131886470;
        public static int eltetec_offerwall_naver_title_simple = 2131886471;
        public static int eltetec_offerwall_network_error = 2131886472;
        public static int eltetec_offerwall_not_installed = 2131886473;
        public static int eltetec_offerwall_participation_complete = 2131886474;
        public static int eltetec_offerwall_participation_confirm = 2131886475;
        public static int eltetec_offerwall_participation_join = 2131886476;
        public static int eltetec_offerwall_permission = 2131886477;
        public static int eltetec_offerwall_permission_dialog = 2131886478;
        public static int eltetec_offerwall_permission_dialog_finish = 2131886479;
        public static int eltetec_offerwall_plus = 2131886480;
        public static int eltetec_offerwall_reg = 2131886481;
        public static int eltetec_offerwall_simple_list_header = 2131886482;
        public static int eltetec_offerwall_sort_filter_best = 2131886483;
        public static int eltetec_offerwall_sort_filter_cpe = 2131886484;
        public static int eltetec_offerwall_sort_filter_cpi = 2131886485;
        public static int eltetec_offerwall_sort_filter_finance = 2131886486;
        public static int eltetec_offerwall_sort_filter_new = 2131886487;
        public static int eltetec_offerwall_sort_filter_social = 2131886488;
        public static int eltetec_offerwall_sort_header = 2131886489;
        public static int eltetec_offerwall_sort_high = 2131886490;
        public static int eltetec_offerwall_sort_low = 2131886491;
        public static int eltetec_offerwall_sort_normal = 2131886492;
        public static int eltetec_offerwall_tab_1 = 2131886493;
        public static int eltetec_offerwall_tab_2 = 2131886494;
        public static int eltetec_offerwall_tab_3 = 2131886495;
        public static int eltetec_offerwall_tab_checkin = 2131886496;
        public static int eltetec_offerwall_tab_simple = 2131886497;
        public static int eltetec_offerwall_term_content = 2131886498;
        public static int eltetec_offerwall_term_title = 2131886499;
        public static int eltetec_offerwall_ticket_auth_exchange = 2131886500;
        public static int eltetec_offerwall_ticket_auth_number = 2131886501;
        public static int eltetec_offerwall_ticket_auth_number_edit_hint = 2131886502;
        public static int eltetec_offerwall_ticket_auth_number_next = 2131886503;
        public static int eltetec_offerwall_ticket_auth_number_waring1 = 2131886504;
        public static int eltetec_offerwall_ticket_auth_number_waring2 = 2131886505;
        public static int eltetec_offerwall_ticket_auth_number_waring3 = 2131886506;
        public static int eltetec_offerwall_ticket_auth_phone = 2131886507;
        public static int eltetec_offerwall_ticket_auth_phone_edit_hint = 2131886508;
        public static int eltetec_offerwall_ticket_auth_phone_waring1 = 2131886509;
        public static int eltetec_offerwall_ticket_auth_phone_waring2 = 2131886510;
        public static int eltetec_offerwall_ticket_auth_phone_waring3 = 2131886511;
        public static int eltetec_offerwall_ticket_auth_re_auto = 2131886512;
        public static int eltetec_offerwall_ticket_auth_re_phone = 2131886513;
        public static int eltetec_offerwall_ticket_auth_re_try = 2131886514;
        public static int eltetec_offerwall_ticket_auth_result = 2131886515;
        public static int eltetec_offerwall_ticket_auth_result_ok = 2131886516;
        public static int eltetec_offerwall_ticket_auth_result_sub = 2131886517;
        public static int eltetec_offerwall_ticket_auth_result_waring = 2131886518;
        public static int eltetec_offerwall_ticket_auth_sent = 2131886519;
        public static int eltetec_offerwall_ticket_auth_term = 2131886520;
        public static int eltetec_offerwall_ticket_auth_term_detail = 2131886521;
        public static int eltetec_offerwall_ticket_auth_term_ok = 2131886522;
        public static int eltetec_offerwall_ticket_coupon = 2131886523;
        public static int eltetec_offerwall_ticket_coupon_detail_confirm = 2131886524;
        public static int eltetec_offerwall_ticket_coupon_item_point_more = 2131886525;
        public static int eltetec_offerwall_ticket_coupon_item_title = 2131886526;
        public static int eltetec_offerwall_ticket_coupon_point_not_enough = 2131886527;
        /**
         * The content names sort before the title names because 'c' is below 't'. So help_contentN
         * is 2131886527 plus N and help_titleN is 2131886531 plus N. For any N from 1 to 4 the
         * title sits exactly 4 above its content; for N equal to 1 those values are 2131886528 and
         * 2131886532.
         */
        public static int eltetec_offerwall_ticket_help_content1 = 2131886528;
        public static int eltetec_offerwall_ticket_help_content2 = 2131886529;
        public static int eltetec_offerwall_ticket_help_content3 = 2131886530;
        public static int eltetec_offerwall_ticket_help_content4 = 2131886531;
        public static int eltetec_offerwall_ticket_help_title1 = 2131886532;
        public static int eltetec_offerwall_ticket_help_title2 = 2131886533;
        public static int eltetec_offerwall_ticket_help_title3 = 2131886534;
        public static int eltetec_offerwall_ticket_help_title4 = 2131886535;
        public static int eltetec_offerwall_ticket_history_add = 2131886536;
        public static int eltetec_offerwall_ticket_history_expire = 2131886537;
        public static int eltetec_offerwall_ticket_history_my_ticket = 2131886538;
        public static int eltetec_offerwall_ticket_history_search_cancel = 2131886539;
        public static int eltetec_offerwall_ticket_history_search_filter = 2131886540;
        /**
         * The unsuffixed condition name (2131886541) precedes condition1 to condition3 (2131886542
         * to 2131886544). The date names then follow from 2131886545, because condition sorts
         * before date.
         */
        public static int eltetec_offerwall_ticket_history_search_filter_condition = 2131886541;
        public static int eltetec_offerwall_ticket_history_search_filter_condition1 = 2131886542;
        public static int eltetec_offerwall_ticket_history_search_filter_condition2 = 2131886543;
        public static int eltetec_offerwall_ticket_history_search_filter_condition3 = 2131886544;
        public static int eltetec_offerwall_ticket_history_search_filter_date = 2131886545;
        public static int eltetec_offerwall_ticket_history_search_filter_date1 = 2131886546;
        public static int eltetec_offerwall_ticket_history_search_filter_date2 = 2131886547;
        public static int eltetec_offerwall_ticket_history_search_filter_date3 = 2131886548;
        public static int eltetec_offerwall_ticket_history_search_not_found = 2131886549;
        public static int eltetec_offerwall_ticket_history_search_ok = 2131886550;
        /**
         * ticket_menu1 and ticket_menu2 (2131886551 and 2131886552) come before the five
         * menu_category names (2131886553 to 2131886557), since digits sort below the underscore.
         */
        public static int eltetec_offerwall_ticket_menu1 = 2131886551;
        public static int eltetec_offerwall_ticket_menu2 = 2131886552;
        public static int eltetec_offerwall_ticket_menu_category1 = 2131886553;
        public static int eltetec_offerwall_ticket_menu_category2 = 2131886554;
        public static int eltetec_offerwall_ticket_menu_category3 = 2131886555;
        public static int eltetec_offerwall_ticket_menu_category4 = 2131886556;
        public static int eltetec_offerwall_ticket_menu_category5 = 2131886557;
        public static int eltetec_offerwall_ticket_mobile_auth_result_waring = 2131886558;
        public static int eltetec_offerwall_ticket_more_ticket = 2131886559;
        public static int eltetec_offerwall_ticket_my_ticket = 2131886560;
        public static int eltetec_offerwall_ticket_term_cancel = 2131886561;
        public static int eltetec_offerwall_ticket_term_check1 = 2131886562;
        public static int eltetec_offerwall_ticket_term_check2 = 2131886563;
        public static int eltetec_offerwall_ticket_term_content = 2131886564;
        public static int eltetec_offerwall_ticket_term_info3 = 2131886565;
        public static int eltetec_offerwall_ticket_term_ok = 2131886566;
        public static int eltetec_offerwall_ticket_term_sub_title = 2131886567;
        public static int eltetec_offerwall_ticket_term_title = 2131886568;
        public static int eltetec_offerwall_ticket_term_waring = 2131886569;
        public static int eltetec_offerwall_title = 2131886570;
        /**
         * eltetec_please_agree_term (2131886571) follows eltetec_offerwall_title (2131886570)
         * because 'p' sorts after 'o'. The seven please_ names run up to 2131886577.
         */
        public static int eltetec_please_agree_term = 2131886571;
        public static int eltetec_please_insert_email = 2131886572;
        public static int eltetec_please_insert_name = 2131886573;
        public static int eltetec_please_insert_phone = 2131886574;
        public static int eltetec_please_insert_question = 2131886575;
        public static int eltetec_please_select_ad = 2131886576;
        public static int eltetec_please_select_type = 2131886577;
        public static int eltetec_powered_by = 2131886578;
        /**
         * eltetec_year at 2131886579 follows eltetec_powered_by at 2131886578 because 'y' sorts
         * after 'p'.
         */
        public static int eltetec_year = 2131886579;
        /**
         * The point_unit_endword names sort after every eltetec_ name, so they end the run at
         * 2131886580 through 2131886583.
         */
        public static int point_unit_endword1 = 2131886580;
        public static int point_unit_endword2 = 2131886581;
        public static int point_unit_endword3 = 2131886582;
        public static int point_unit_endword4 = 2131886583;
    }

    /**
     * The style holder is the smallest: four consecutive values from 2131951931 to 2131951934. Its
     * range sits above the string range, which completes the rising order color, drawable, id,
     * layout, string, style across the six holders.
     */
    public final static class style {

        private style() {}

        /**
         * The highest value in the file, 2131951934 at EltetecTabStyleIBK, is 15531713 below
         * Integer.MAX_VALUE (2147483647). So every value fits a signed int as a positive number,
         * and none is 0 or negative.
         */
        public static int EltetecAppTheme_NoActionBar = 2131951931;
        /**
         * EltetecContentLoadingProgress lands between EltetecAppTheme_NoActionBar and
         * EltetecTabStyle because, after the shared Eltetec prefix, 'C' sorts between 'A' and 'T'.
         */
        public static int EltetecContentLoadingProgress = 2131951932;
        /**
         * EltetecTabStyleIBK sorts directly after EltetecTabStyle because it extends that name, so
         * their values are adjacent: 2131951933 and 2131951934.
         */
        public static int EltetecTabStyle = 2131951933;
        public static int EltetecTabStyleIBK = 2131951934;
    }
}
