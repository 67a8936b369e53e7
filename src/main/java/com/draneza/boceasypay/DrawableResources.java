/*
 * Holds a fixed table of named int constants and nothing else: 392 public static final fields with
 * no methods and no mutable state. The values run with no gaps or repeats, from 2130837504 up to
 * 2130837895, and rise by exactly one per field. The fields are listed in ascending code-point
 * order of their names, so a field's value is the first value plus its zero-based place in that
 * sorted list. Callers read the fields statically by name, and no call order or setup is involved.
 */
package com.draneza.boceasypay;

/**
 * Every field is a primitive initialised with a constant expression, so Java treats it as a
 * compile-time constant. Any class that reads one gets the number copied into its own bytecode. If
 * a value here changes, a caller picks up the new number only after that caller is itself
 * recompiled.
 */
public final class DrawableResources {
	/**
	 * This is the base of the sequence, and every other field equals this value plus the field's
	 * zero-based position. For example, arrow_grey is at position 3, so it holds 2130837504 + 3 =
	 * 2130837507.
	 */
	public static final int around_btn = 2130837504;
	public static final int around_normal = 2130837505;
	public static final int around_press = 2130837506;
	public static final int arrow_grey = 2130837507;
	public static final int arrow_list = 2130837508;
	public static final int arrow_yellow = 2130837509;
	/**
	 * This field is at position 6, so its value is 2130837504 + 6 = 2130837510. Each numbered bg
	 * prefix (bg1, bg2, bg3) takes three consecutive values in turn.
	 */
	public static final int bg1_blue = 2130837510;
	public static final int bg1_bluepress = 2130837511;
	public static final int bg1_red = 2130837512;
	public static final int bg2_blue = 2130837513;
	public static final int bg2_bluepress = 2130837514;
	public static final int bg2_red = 2130837515;
	public static final int bg3_blue = 2130837516;
	public static final int bg3_bluepress = 2130837517;
	public static final int bg3_red = 2130837518;
	public static final int bg4_red = 2130837519;
	public static final int bg5_gray = 2130837520;
	public static final int bg5_pyp = 2130837521;
	public static final int bg5_yyy = 2130837522;
	/**
	 * The digit '5' sorts before '_', so every bg followed by a digit comes before every bg_ name.
	 * That is why bg5_yyy (2130837522) is directly followed by bg_aa (2130837523).
	 */
	public static final int bg_aa = 2130837523;
	public static final int bg_aa_left = 2130837524;
	public static final int bg_aa_leftpress = 2130837525;
	/**
	 * bg_aa_left and bg_aa_leftpress come before bg_aapress because '_' (0x5F) sorts below 'p'.
	 * The order is by character codes, not by word boundaries, and each value follows from that
	 * order.
	 */
	public static final int bg_aapress = 2130837526;
	public static final int bg_accep = 2130837527;
	public static final int bg_accep_press = 2130837528;
	public static final int bg_add = 2130837529;
	public static final int bg_blue = 2130837530;
	public static final int bg_bluecard = 2130837531;
	public static final int bg_bluecard_press = 2130837532;
	public static final int bg_btn_blue = 2130837533;
	public static final int bg_buld = 2130837534;
	public static final int bg_card = 2130837535;
	public static final int bg_cardnumber_gray = 2130837536;
	public static final int bg_cardnumber_green = 2130837537;
	public static final int bg_check = 2130837538;
	public static final int bg_choosecards_btn = 2130837539;
	public static final int bg_cz = 2130837540;
	public static final int bg_dashed_line = 2130837541;
	public static final int bg_ddp = 2130837542;
	public static final int bg_ddp_press = 2130837543;
	public static final int bg_dengl = 2130837544;
	public static final int bg_denglpress = 2130837545;
	public static final int bg_detail_hjf_radio_selector = 2130837546;
	public static final int bg_down_radio_selector = 2130837547;
	public static final int bg_dyy_tishi = 2130837548;
	public static final int bg_dyy_tishicancel = 2130837549;
	public static final int bg_dyy_tishinocancel = 2130837550;
	public static final int bg_enter = 2130837551;
	public static final int bg_enterpress = 2130837552;
	public static final int bg_ewm = 2130837553;
	public static final int bg_ewm_press = 2130837554;
	public static final int bg_ewm_white = 2130837555;
	public static final int bg_explain = 2130837556;
	public static final int bg_gray = 2130837557;
	public static final int bg_grayish = 2130837558;
	public static final int bg_grayleft = 2130837559;
	public static final int bg_grayright = 2130837560;
	public static final int bg_grey = 2130837561;
	public static final int bg_head_red = 2130837562;
	public static final int bg_home = 2130837563;
	public static final int bg_info = 2130837564;
	public static final int bg_info_press = 2130837565;
	public static final int bg_leaf_no = 2130837566;
	public static final int bg_leaf_no2 = 2130837567;
	public static final int bg_leftdown_blue = 2130837568;
	public static final int bg_leftdown_leaf = 2130837569;
	public static final int bg_leftdown_leaf_small = 2130837570;
	public static final int bg_leftup_blue = 2130837571;
	public static final int bg_leftup_leaf = 2130837572;
	public static final int bg_loading = 2130837573;
	public static final int bg_logo = 2130837574;
	public static final int bg_momey = 2130837575;
	public static final int bg_money = 2130837576;
	public static final int bg_order = 2130837577;
	/**
	 * bg_p11_white comes before every bg_p1_ field because '1' sorts below '_'. It gets
	 * 2130837578, one less than bg_p1_03_toparrow.
	 */
	public static final int bg_p11_white = 2130837578;
	public static final int bg_p1_03_toparrow = 2130837579;
	public static final int bg_p1_03_toparrowgray = 2130837580;
	public static final int bg_p1_03_topgray = 2130837581;
	public static final int bg_p1_06_yhjffq = 2130837582;
	public static final int bg_p1_09_map = 2130837583;
	public static final int bg_p1_18_bigstargray = 2130837584;
	public static final int bg_p1_18_bigstaryellow = 2130837585;
	public static final int bg_p1_18_mystar1 = 2130837586;
	public static final int bg_p1_18_mystar2 = 2130837587;
	public static final int bg_p1_18_mystar3 = 2130837588;
	public static final int bg_p1_18_mystar4 = 2130837589;
	public static final int bg_p1_18_mystar5 = 2130837590;
	public static final int bg_p1_18_smallstar1 = 2130837591;
	public static final int bg_p1_18_smallstar2 = 2130837592;
	public static final int bg_p1_18_smallstar3 = 2130837593;
	public static final int bg_p1_18_smallstar4 = 2130837594;
	public static final int bg_p1_18_smallstar5 = 2130837595;
	public static final int bg_p1_21_downgray = 2130837596;
	public static final int bg_p1_21_whitearrowleft = 2130837597;
	public static final int bg_p1_21_whitearrowright = 2130837598;
	public static final int bg_p1_22_topgray = 2130837599;
	public static final int bg_p1_22_topyellow = 2130837600;
	/**
	 * Digits sort below lowercase letters, so every bg_p1_ name with a number after it comes
	 * first. bg_p1_barlong comes last in that prefix, at 2130837601.
	 */
	public static final int bg_p1_barlong = 2130837601;
	public static final int bg_p4_03_ksy = 2130837602;
	public static final int bg_p4_03_wks = 2130837603;
	public static final int bg_p4_03_ygq = 2130837604;
	public static final int bg_p4_03_ysy = 2130837605;
	/**
	 * bg_pay_grey comes before bg_payment for the same '_'-before-letter reason. The two are
	 * consecutive, at 2130837606 and 2130837607.
	 */
	public static final int bg_pay_grey = 2130837606;
	public static final int bg_payment = 2130837607;
	public static final int bg_payment_press = 2130837608;
	public static final int bg_progress2 = 2130837609;
	public static final int bg_right = 2130837610;
	public static final int bg_rightdown_blue = 2130837611;
	public static final int bg_rightdown_leaf = 2130837612;
	public static final int bg_rightup_blue = 2130837613;
	public static final int bg_rightup_leaf = 2130837614;
	public static final int bg_set = 2130837615;
	public static final int bg_set_press = 2130837616;
	public static final int bg_table2 = 2130837617;
	public static final int bg_telephone = 2130837618;
	public static final int bg_weiboshareandgrade_cancle_selector = 2130837619;
	public static final int bg_weiboshareandgrade_selector = 2130837620;
	public static final int bg_white = 2130837621;
	public static final int bg_whitewave = 2130837622;
	public static final int bg_yfk = 2130837623;
	public static final int bg_yfkpress = 2130837624;
	public static final int bg_yjfk_hf = 2130837625;
	public static final int bg_yyyao = 2130837626;
	public static final int bg_yyyf = 2130837627;
	public static final int bg_yzm = 2130837628;
	public static final int bg_yzmpress = 2130837629;
	/**
	 * If a new name is added at its sorted place and the one-step pattern is kept, every later
	 * field moves up by one. Because callers hold inlined copies, any caller not recompiled would
	 * then point one value off.
	 */
	public static final int boc_bg = 2130837630;
	public static final int boc_head = 2130837631;
	/**
	 * box1 sits 128 places after the base, so its value is 2130837504 + 128 = 2130837632. box2
	 * follows at 2130837633.
	 */
	public static final int box1 = 2130837632;
	public static final int box2 = 2130837633;
	public static final int btn2_header = 2130837634;
	public static final int btn2_header_press = 2130837635;
	/**
	 * btn_a_unfcs comes before btn_addcards_normal because the '_' after the 'a' sorts below 'd'.
	 */
	public static final int btn2_selector = 2130837636;
	public static final int btn_a_unfcs = 2130837637;
	public static final int btn_addcards_normal = 2130837638;
	public static final int btn_addcards_press = 2130837639;
	public static final int btn_back = 2130837640;
	public static final int btn_back_click = 2130837641;
	public static final int btn_back_read = 2130837642;
	public static final int btn_back_unclick = 2130837643;
	/**
	 * btn_back_unclick comes before btn_background: at the first difference, '_' sorts below 'g'.
	 * Names that look like a shared stem with a suffix can still be split apart by this rule.
	 */
	public static final int btn_background = 2130837644;
	public static final int btn_background_press = 2130837645;
	public static final int btn_blue = 2130837646;
	public static final int btn_bluepress = 2130837647;
	public static final int btn_cancel_bg = 2130837648;
	public static final int btn_city = 2130837649;
	public static final int btn_city_press = 2130837650;
	public static final int btn_city_select = 2130837651;
	public static final int btn_close_bg = 2130837652;
	public static final int btn_ensure_bg = 2130837653;
	public static final int btn_enter = 2130837654;
	public static final int btn_enterpress = 2130837655;
	public static final int btn_ewm_red = 2130837656;
	public static final int btn_gray = 2130837657;
	public static final int btn_gray_small_click = 2130837658;
	public static final int btn_gray_small_unclick = 2130837659;
	public static final int btn_gray_small_unclickc = 2130837660;
	public static final int btn_graypress = 2130837661;
	public static final int btn_green = 2130837662;
	public static final int btn_green_click = 2130837663;
	public static final int btn_green_timer = 2130837664;
	public static final int btn_green_unclick = 2130837665;
	public static final int btn_greenpress = 2130837666;
	public static final int btn_p1_06_yhjffq = 2130837667;
	public static final int btn_p1_06_yhjffqpress = 2130837668;
	public static final int btn_p1_10_blue = 2130837669;
	public static final int btn_p1_10_bluepress = 2130837670;
	public static final int btn_p1_10_gray = 2130837671;
	public static final int btn_p1_10_graypress = 2130837672;
	public static final int btn_p1_12_blue = 2130837673;
	public static final int btn_p1_12_blue_c = 2130837674;
	public static final int btn_p1_12_bluepress = 2130837675;
	public static final int btn_p1_22_topgray = 2130837676;
	public static final int btn_p2_fsgray = 2130837677;
	public static final int btn_p4_02_downqt = 2130837678;
	public static final int btn_p4_02_downqt_c = 2130837679;
	public static final int btn_p4_02_downqtpress = 2130837680;
	public static final int btn_qrcode_isused_selector = 2130837681;
	public static final int btn_radio = 2130837682;
	public static final int btn_radio_check = 2130837683;
	public static final int btn_radio_uncheck = 2130837684;
	/**
	 * btn_red, btn_red_bg1 and btn_red_selector come before btn_rednav and btn_redpress, because
	 * the shorter prefix and '_' sort first. Their values run from 2130837685 to 2130837691 in
	 * that order.
	 */
	public static final int btn_red = 2130837685;
	public static final int btn_red_bg1 = 2130837686;
	public static final int btn_red_selector = 2130837687;
	public static final int btn_rednav = 2130837688;
	public static final int btn_rednav_press = 2130837689;
	public static final int btn_redpress = 2130837690;
	public static final int btn_redpress_bg = 2130837691;
	public static final int btn_register = 2130837692;
	public static final int btn_right_unselctor = 2130837693;
	public static final int btn_rightpress = 2130837694;
	public static final int btn_rightunpress = 2130837695;
	public static final int btn_yellow = 2130837696;
	public static final int btn_yellow_nomal = 2130837697;
	public static final int btn_yellow_press = 2130837698;
	public static final int btn_yellow_selector = 2130837699;
	public static final int btn_yellow_small_click = 2130837700;
	public static final int btn_yellow_small_unclick = 2130837701;
	public static final int btn_yellow_small_unclickc = 2130837702;
	public static final int btn_yellow_unclickc = 2130837703;
	public static final int btn_yellowpress = 2130837704;
	public static final int btn_yyp5_address = 2130837705;
	public static final int btn_yyp5_addresspress = 2130837706;
	public static final int btn_yyp5_phone = 2130837707;
	public static final int btn_yyp5_yellowleft = 2130837708;
	public static final int btn_yyp5_yellowleftpress = 2130837709;
	/**
	 * btnyellow and its two variants come after every btn_ name, because 'y' sorts above '_'. They
	 * hold 2130837710 to 2130837712.
	 */
	public static final int btnyellow = 2130837710;
	public static final int btnyellow_p2p = 2130837711;
	public static final int btnyellowpress_p2p = 2130837712;
	/**
	 * button2 comes after btnyellowpress_p2p because at the fourth character 't' sorts below 'u'.
	 * It holds 2130837713.
	 */
	public static final int button2 = 2130837713;
	public static final int button2press = 2130837714;
	public static final int checkbox_qrcode = 2130837715;
	public static final int comm_arrow = 2130837716;
	public static final int da_marker_red = 2130837717;
	public static final int default_icon = 2130837718;
	public static final int detail_info_bg = 2130837719;
	public static final int doscore_click = 2130837720;
	public static final int doscore_clickfc = 2130837721;
	public static final int doscore_unclick = 2130837722;
	/**
	 * The order is flower, flower1, flower1_press, flower_press, because a name that is a prefix
	 * of another sorts first and '1' sorts below '_'. The values run 2130837723 to 2130837726.
	 */
	public static final int flower = 2130837723;
	public static final int flower1 = 2130837724;
	public static final int flower1_press = 2130837725;
	public static final int flower_press = 2130837726;
	public static final int flymoney2_card = 2130837727;
	public static final int flymoney2_money = 2130837728;
	public static final int frame_down_red = 2130837729;
	public static final int frame_down_shape = 2130837730;
	public static final int frame_down_shape1 = 2130837731;
	public static final int frame_grag_nocorners_line = 2130837732;
	public static final int frame_gray = 2130837733;
	public static final int frame_mid_shape = 2130837734;
	public static final int frame_one_shape = 2130837735;
	public static final int frame_one_shape1 = 2130837736;
	public static final int frame_up_red = 2130837737;
	public static final int frame_up_shape = 2130837738;
	public static final int frame_up_shape1 = 2130837739;
	public static final int frame_white_noconers_line = 2130837740;
	public static final int get_selector = 2130837741;
	public static final int give_selector = 2130837742;
	/**
	 * ic_launcher comes before icon114 because '_' sorts below 'o'. icon114 then comes before
	 * every icon_ name because '1' sorts below '_'.
	 */
	public static final int ic_launcher = 2130837743;
	public static final int icon114 = 2130837744;
	public static final int icon_blueyyy = 2130837745;
	public static final int icon_check = 2130837746;
	public static final int icon_checkbox = 2130837747;
	public static final int icon_ewm_blue = 2130837748;
	public static final int icon_ewm_red = 2130837749;
	public static final int icon_ewm_yellow = 2130837750;
	public static final int icon_ewmdown = 2130837751;
	public static final int icon_ewmdownpress = 2130837752;
	public static final int icon_fk = 2130837753;
	public static final int icon_greensys = 2130837754;
	public static final int icon_in = 2130837755;
	public static final int icon_info = 2130837756;
	public static final int icon_infopress = 2130837757;
	public static final int icon_ll = 2130837758;
	public static final int icon_memery = 2130837759;
	public static final int icon_nfc114 = 2130837760;
	public static final int icon_nfc517 = 2130837761;
	public static final int icon_out = 2130837762;
	public static final int icon_p1_09_mapgj = 2130837763;
	public static final int icon_p1_09_mapzj = 2130837764;
	public static final int icon_pyp = 2130837765;
	public static final int icon_pyppress = 2130837766;
	public static final int icon_red = 2130837767;
	public static final int icon_retry = 2130837768;
	public static final int icon_sc = 2130837769;
	public static final int icon_set = 2130837770;
	public static final int icon_setpress = 2130837771;
	public static final int icon_sys = 2130837772;
	public static final int icon_syspress = 2130837773;
	public static final int icon_uncheckbox = 2130837774;
	public static final int icon_yellowpyp = 2130837775;
	public static final int icon_yyy = 2130837776;
	public static final int icon_yyypress = 2130837777;
	/**
	 * icons_ddp comes after the whole icon_ run because 's' sorts above '_'. It holds 2130837778.
	 */
	public static final int icons_ddp = 2130837778;
	public static final int image_bg = 2130837779;
	public static final int image_dtkl = 2130837780;
	public static final int image_tp = 2130837781;
	public static final int img_border = 2130837782;
	public static final int item_line = 2130837783;
	public static final int jrfw_arrow_small = 2130837784;
	public static final int key_blank = 2130837785;
	public static final int key_blank_normal = 2130837786;
	public static final int key_blank_pressed = 2130837787;
	public static final int key_cancel = 2130837788;
	public static final int key_cancel_normal = 2130837789;
	public static final int key_cancel_pressed = 2130837790;
	public static final int key_char = 2130837791;
	public static final int key_char_normal = 2130837792;
	public static final int key_char_pressed = 2130837793;
	public static final int key_complete = 2130837794;
	public static final int key_complete_normal = 2130837795;
	public static final int key_complete_pressed = 2130837796;
	public static final int key_delete = 2130837797;
	public static final int key_delete_normal = 2130837798;
	public static final int key_delete_pressed = 2130837799;
	/**
	 * Many key_dig names come in groups of three: the bare name, then _clicked, then _normal, with
	 * consecutive values. For example, key_dig_btn_big is 2130837800, _clicked is 2130837801 and
	 * _normal is 2130837802.
	 */
	public static final int key_dig_btn_big = 2130837800;
	public static final int key_dig_btn_big_clicked = 2130837801;
	public static final int key_dig_btn_big_normal = 2130837802;
	public static final int key_dig_delete = 2130837803;
	public static final int key_dig_delete_clicked = 2130837804;
	public static final int key_dig_delete_normal = 2130837805;
	public static final int key_dig_digit = 2130837806;
	public static final int key_dig_digit_clicked = 2130837807;
	public static final int key_dig_digit_normal = 2130837808;
	public static final int key_dig_digit_small = 2130837809;
	public static final int key_dig_digit_small_clicked = 2130837810;
	public static final int key_dig_digit_small_normal = 2130837811;
	public static final int key_dig_space = 2130837812;
	public static final int key_dig_space_clicked = 2130837813;
	public static final int key_dig_space_normal = 2130837814;
	public static final int key_dig_sym = 2130837815;
	public static final int key_dig_sym_clicked = 2130837816;
	public static final int key_dig_sym_normal = 2130837817;
	/**
	 * The two text_color_selector names come before key_dig_to_sym because "te" sorts below "to".
	 * The selector name without a suffix comes first, since a prefix sorts before its extension.
	 */
	public static final int key_dig_text_color_selector = 2130837818;
	public static final int key_dig_text_color_selector2 = 2130837819;
	public static final int key_dig_to_sym = 2130837820;
	public static final int key_dig_to_sym_clicked = 2130837821;
	public static final int key_dig_to_sym_normal = 2130837822;
	public static final int key_padding = 2130837823;
	public static final int key_switch_caps = 2130837824;
	public static final int key_switch_imm = 2130837825;
	public static final int key_switch_imm_normal = 2130837826;
	public static final int key_switch_imm_pressed = 2130837827;
	public static final int key_switch_low = 2130837828;
	public static final int key_to_other = 2130837829;
	public static final int key_to_other_clicked = 2130837830;
	public static final int key_to_other_normal = 2130837831;
	/**
	 * keyboard_bg_down and keyboard_bg_up come after every key_ name because 'b' sorts above '_'.
	 * They take 2130837832 and 2130837833.
	 */
	public static final int keyboard_bg_down = 2130837832;
	public static final int keyboard_bg_up = 2130837833;
	public static final int line8 = 2130837834;
	public static final int line_ewm = 2130837835;
	public static final int line_top_ddp = 2130837836;
	public static final int loading = 2130837837;
	public static final int login_register_bg = 2130837838;
	public static final int logo_zyys = 2130837839;
	public static final int map_switch_icon = 2130837840;
	public static final int mer_detail_pribtn_selector = 2130837841;
	public static final int movie_addcard = 2130837842;
	public static final int movie_map_to_sele = 2130837843;
	public static final int movie_selec_porj = 2130837844;
	public static final int nfc_on_tip = 2130837845;
	public static final int pengpeng = 2130837846;
	public static final int progressbar = 2130837847;
	public static final int radiobtn_qrcode = 2130837848;
	public static final int rating_bar = 2130837849;
	public static final int record_selector = 2130837850;
	public static final int reg_text = 2130837851;
	/**
	 * The three s_ fields come before every selector_ field because '_' (0x5F) sorts below 'e'
	 * (0x65). They hold 2130837852 to 2130837854.
	 */
	public static final int s_1 = 2130837852;
	public static final int s_2 = 2130837853;
	public static final int s_3 = 2130837854;
	public static final int selector_aa_bottom = 2130837855;
	public static final int selector_aa_left = 2130837856;
	public static final int selector_blue_bottom = 2130837857;
	public static final int selector_blue_lefttop = 2130837858;
	public static final int selector_blue_righttop = 2130837859;
	public static final int selector_blue_yfk = 2130837860;
	public static final int selector_collect = 2130837861;
	public static final int selector_getauth = 2130837862;
	public static final int selector_listitem_background = 2130837863;
	public static final int selector_listitem_card = 2130837864;
	public static final int selector_login = 2130837865;
	public static final int selector_pay = 2130837866;
	public static final int selector_textcolor_black2white = 2130837867;
	public static final int setting_blackbg = 2130837868;
	public static final int setting_email = 2130837869;
	public static final int shape_cricle = 2130837870;
	public static final int shape_imaginary_line_frame = 2130837871;
	public static final int spiner_bar_icon = 2130837872;
	public static final int start_bottom = 2130837873;
	public static final int start_logo = 2130837874;
	public static final int step1 = 2130837875;
	public static final int step2 = 2130837876;
	public static final int tab_left_duiduipeng = 2130837877;
	public static final int tab_leftpress_duiduipeng = 2130837878;
	public static final int tab_mid_duiduipeng = 2130837879;
	public static final int tab_midpress_duiduipeng = 2130837880;
	public static final int tab_right_duiduipeng = 2130837881;
	public static final int tab_rightpress_duiduipeng = 2130837882;
	/**
	 * The tab_widget_ names follow all the tab_left, tab_mid and tab_right entries, and
	 * tailor_green_btn1 comes after them because 'b' sorts below 'i'.
	 */
	public static final int tab_widget_account = 2130837883;
	public static final int tab_widget_p2p = 2130837884;
	public static final int tab_widget_selected_bg = 2130837885;
	public static final int tab_widget_setting = 2130837886;
	public static final int tab_widget_tdc = 2130837887;
	public static final int tab_widget_yyy = 2130837888;
	public static final int tailor_green_btn1 = 2130837889;
	public static final int tips_bg = 2130837890;
	public static final int top_white_bg = 2130837891;
	/**
	 * The ordering compares strings, not numbers, so white_underlay010 comes before
	 * white_underlay1: at the first differing character, '0' sorts below the end of the shorter
	 * name's lead. Their values are 2130837892 and 2130837893.
	 */
	public static final int white_underlay010 = 2130837892;
	public static final int white_underlay1 = 2130837893;
	public static final int white_underlay2 = 2130837894;
	/**
	 * This is the last field, at position 391, so its value is 2130837504 + 391 = 2130837895. That
	 * is still far below Integer.MAX_VALUE (2147483647), so the sequence has room to grow without
	 * overflowing int. The next free value in the run is 2130837896.
	 */
	public static final int white_underlay3 = 2130837895;
}
