/*
 * Maps each layout name to a fixed int identifier, so other classes can refer to a screen, row or
 * pop-up layout by a named constant instead of a bare number. Every field is a static final int
 * set from a literal, which makes it a compile-time constant that javac copies into each class
 * that reads it. A changed value here therefore reaches callers only once they are recompiled. The
 * class is final, declares no methods and keeps no mutable state, so there is no call order to
 * respect.
 */
package com.draneza.boceasypay;

/**
*
* @Description: 静态管理布局
*
*/
public final class LayoutResources {
    /**
     * Values start at 2130903040 and rise by exactly one per field in the order listed. For
     * example, account_main is 2130903041, and the hundredth field, yyy_main, is 2130903040 + 99 =
     * 2130903139.
     */
    public static final int acc_info_activity=2130903040;
    public static final int account_main=2130903041;
    public static final int accountinfo_listitem=2130903042;
    public static final int accountinfo_pay=2130903043;
    public static final int activity_checktransinfo=2130903044;
    public static final int activity_loading=2130903045;
    public static final int activity_main=2130903046;
    public static final int activity_tdc_index=2130903047;
    public static final int activity_webview=2130903048;
    public static final int activity_yd=2130903049;
    public static final int activity_yyycollect=2130903050;
    public static final int addmoreview=2130903051;
    public static final int boc_easy_pay_title=2130903052;
    public static final int boc_easy_pay_toast=2130903053;
    public static final int btn_more_item=2130903054;
    public static final int camera=2130903055;
    public static final int card_bind=2130903056;
    public static final int card_item=2130903057;
    public static final int card_unbind=2130903058;
    public static final int common=2130903059;
    public static final int con_page_activity=2130903060;
    public static final int confirm_pay=2130903061;
    public static final int custom_toast=2130903062;
    public static final int dropdown_item=2130903063;
    public static final int easypay_record_deatil=2130903064;
    public static final int exception_new=2130903065;
    public static final int exiting_qrcode_pay=2130903066;
    public static final int feedback_advice_upgrade=2130903067;
    public static final int get_cash_activity=2130903068;
    public static final int get_money_activity=2130903069;
    public static final int give_money_activity=2130903070;
    public static final int good_pay_res_activity=2130903071;
    /**
     * goods_pay_actitity (2130903072) and goods_web_pay_actitity (2130903073) must be referenced
     * with the spelling as it stands here, or the reference will not compile.
     */
    public static final int goods_pay_actitity=2130903072;
    public static final int goods_web_pay_actitity=2130903073;
    public static final int head1=2130903074;
    public static final int head2=2130903075;
    public static final int hit_tip_activity=2130903076;
    public static final int in_normal_res_activity=2130903077;
    /**
     * The four keyboard_layer_ constants and keyboard_layers occupy the consecutive values
     * 2130903078 to 2130903082, so each layer and the container get distinct ids.
     */
    public static final int keyboard_layer_char_cap=2130903078;
    public static final int keyboard_layer_char_low=2130903079;
    public static final int keyboard_layer_digit=2130903080;
    public static final int keyboard_layer_symbol=2130903081;
    public static final int keyboard_layers=2130903082;
    public static final int loading_tip=2130903083;
    public static final int logoff_way_selected=2130903084;
    public static final int logout_account=2130903085;
    public static final int main_tab_item=2130903086;
    public static final int merchant=2130903087;
    public static final int merchant_detail=2130903088;
    public static final int merchant_grade=2130903089;
    public static final int merchant_item=2130903090;
    public static final int merchant_location_map=2130903091;
    public static final int moneyflash=2130903092;
    public static final int net_exception=2130903093;
    public static final int nfc_not_open=2130903094;
    public static final int order_det_activity=2130903095;
    public static final int otherchain=2130903096;
    public static final int p2p_index_activity_new=2130903097;
    public static final int p2p_record_activity=2130903098;
    /**
     * pay_result (2130903099) and pay_result_activity (2130903100) are separate constants, and
     * each points at its own layout.
     */
    public static final int pay_result=2130903099;
    public static final int pay_result_activity=2130903100;
    public static final int payment_card_listitem=2130903101;
    public static final int payment_cardlist_morviewone=2130903102;
    public static final int payment_cardlist_morviewtwo=2130903103;
    public static final int pop_call=2130903104;
    public static final int pop_choose_traffic_new=2130903105;
    public static final int psw_reset=2130903106;
    public static final int qr_cd_activity=2130903107;
    public static final int qrcode_arguments_one=2130903108;
    public static final int qrcode_arguments_two=2130903109;
    /**
     * StringResources also has a qrcode_creative_success field, set to 2131361914. Both fields are
     * plain int, so passing the string id where this layout id is expected compiles without any
     * warning. Callers should qualify the name with its class.
     */
    public static final int qrcode_creative_success=2130903110;
    public static final int qrcode_infor=2130903111;
    public static final int qrcode_my_privilege_activity=2130903112;
    public static final int qrcode_my_privilege_item=2130903113;
    /**
     * qrcode_pay_detail also exists in StringResources with the value 2131361920, so the name
     * alone does not say which table is meant.
     */
    public static final int qrcode_pay_detail=2130903114;
    public static final int qrcode_pay_info=2130903115;
    public static final int qrcode_pay_listitem=2130903116;
    public static final int qrcode_suit_merchant=2130903117;
    public static final int qrcode_suit_merchant_item=2130903118;
    public static final int qrcodepay_main=2130903119;
    /**
     * recharge_account_choose, recharge_affirm and recharge_result also exist in StringResources.
     * Statically importing both classes makes the simple name ambiguous, and any use of it then
     * fails to compile.
     */
    public static final int recharge_account_choose=2130903120;
    public static final int recharge_affirm=2130903121;
    public static final int recharge_first=2130903122;
    public static final int recharge_result=2130903123;
    public static final int record_item=2130903124;
    public static final int register_result=2130903125;
    public static final int register_wallet_info=2130903126;
    public static final int register_xy=2130903127;
    public static final int result_page_activity=2130903128;
    public static final int rotate_controler_layout=2130903129;
    public static final int scan_result_page=2130903130;
    /**
     * setting_about here is 2130903131, while StringResources.setting_about is 2131361962, so the
     * two tables must not be mixed up.
     */
    public static final int setting_about=2130903131;
    public static final int setting_main=2130903132;
    public static final int spinner_item=2130903133;
    public static final int toast_layout=2130903134;
    public static final int tra_det_activity=2130903135;
    public static final int trade_detail_activity=2130903136;
    public static final int trade_item=2130903137;
    public static final int withoutcard=2130903138;
    public static final int yyy_main=2130903139;
    
}
