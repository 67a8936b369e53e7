/*
 * Gives each text resource a named int identifier, and each field holds only that number, never
 * the text itself. All fields are static final int literals, so the compiler inlines them into
 * callers and they can serve as switch case labels. A changed value takes effect only after
 * callers are recompiled. The fields are listed by name in character-code order: upper-case names
 * first, then names starting with an underscore, then lower-case names. Because of this, listing
 * order says nothing about value order. The smallest value, 2131361792, belongs to app_name, and
 * the largest, 2131361978, belongs to registerxy.
 */
package com.draneza.boceasypay;

/**
*
* @Description: 静态管理字符串
*
*/
public final class StringResources {
    public static final int APK_DIR=2131361795;
    /**
     * The three DIALOG_ wait ids are listed as 2131361874, 2131361873 and 2131361871, which shows
     * that values fall as the listing goes down here, unlike in the layout table.
     */
    public static final int DIALOG_FREE_CARD_WAIT=2131361874;
    public static final int DIALOG_LST_BINDCARD_WAIT=2131361873;
    public static final int DIALOG_VERI_CDE_CHCK_WAIT=2131361871;
    public static final int DOWNLOAD_NAME=2131361796;
    /**
     * Java names are case-sensitive, so EXCEPTION_DATA (2131361867) and exception_data
     * (2131361811) are two different constants. Using one in place of the other compiles but names
     * a different resource.
     */
    public static final int EXCEPTION_DATA=2131361867;
    /**
     * EXCEPTION_NET_TIMEOUT (2131361868) is likewise distinct from exception_net_timeout
     * (2131361812).
     */
    public static final int EXCEPTION_NET_TIMEOUT=2131361868;
    public static final int OK=2131361806;
    /**
     * Like every field here, this holds a resource identifier, not a code value. The text it names
     * has to be read through this id before it can be compared with anything.
     */
    public static final int RET_CODE_SUCCESS=2131361872;
    public static final int Synchronous=2131361882;
    /**
     * _24, _40066_95566 and _24_40066_95566 are three separate constants with the values
     * 2131361841, 2131361842 and 2131361843.
     */
    public static final int _24=2131361841;
    public static final int _24_40066_95566=2131361843;
    public static final int _40066_95566=2131361842;
    public static final int _dial=2131361844;
    /**
     * accountLogoff (2131361859) and account_logoff (2131361956) differ only in spelling style,
     * yet they hold different values.
     */
    public static final int accountLogoff=2131361859;
    public static final int account_back=2131361952;
    public static final int account_card_manage=2131361953;
    public static final int account_cardset=2131361954;
    public static final int account_exit=2131361958;
    public static final int account_into_load_error=2131361942;
    public static final int account_login=2131361959;
    public static final int account_logoff=2131361956;
    public static final int account_pwd_change=2131361951;
    public static final int account_remind=2131361957;
    public static final int account_remove_card=2131361955;
    public static final int action_settings=2131361794;
    public static final int advice_feedback_tips=2131361880;
    public static final int again_confirm=2131361967;
    public static final int again_fetch_whenNogotten=2131361853;
    public static final int all_record=2131361876;
    public static final int anyOne_card=2131361849;
    /**
     * app_name (2131361792) and appname (2131361793) hold the two lowest values in this class and
     * are not interchangeable.
     */
    public static final int app_name=2131361792;
    public static final int appname=2131361793;
    public static final int back=2131361816;
    public static final int btnTxt_pswReset=2131361860;
    public static final int cancel=2131361807;
    public static final int cardBindStr=2131361835;
    public static final int cardNum=2131361848;
    public static final int card_bind_requesting=2131361870;
    public static final int changing_pwd=2131361862;
    public static final int check_code_byMsg=2131361854;
    public static final int close=2131361817;
    public static final int copyright_2012_2013_=2131361881;
    public static final int creditCardManager=2131361858;
    public static final int exceptionTips=2131361823;
    public static final int exception_data=2131361811;
    public static final int exception_log_path=2131361810;
    public static final int exception_net_timeout=2131361812;
    public static final int exit_qrcode_pay=2131361922;
    public static final int feedback_success=2131361869;
    public static final int fetch_check_code=2131361852;
    public static final int get=2131361820;
    public static final int getCardInfo=2131361831;
    public static final int getcash=2131361799;
    public static final int give=2131361821;
    public static final int givecash=2131361800;
    public static final int hello_world=2131361797;
    public static final int hintBindCard=2131361837;
    public static final int income_record=2131361878;
    public static final int insert_checkCode=2131361855;
    public static final int insert_telNo=2131361851;
    public static final int kayouxiaoqi_example=2131361949;
    public static final int keymng_data_load=2131361804;
    public static final int keymng_error_load=2131361805;
    public static final int load_failed=2131361815;
    public static final int load_more=2131361879;
    public static final int loading=2131361814;
    public static final int loginActivity_please_wait=2131361803;
    /**
     * logoff, logout, logout_native, logout_tips and logout_user each have their own value,
     * ranging from 2131361839 to 2131361883, so a caller must pick the exact name.
     */
    public static final int logoff=2131361883;
    public static final int logout=2131361856;
    public static final int logout_native=2131361846;
    public static final int logout_tips=2131361845;
    public static final int logout_user=2131361839;
    /**
     * Each password-related prompt, such as modify_pwd, old_pwd, new_pwd and the please_ entries,
     * has its own id between 2131361966 and 2131361972.
     */
    public static final int modify_pwd=2131361972;
    public static final int msg_have_been_sent=2131361864;
    public static final int my_account=2131361950;
    public static final int my_setting=2131361960;
    public static final int network_set=2131361808;
    public static final int new_pwd=2131361969;
    public static final int new_qrcode_pay=2131361921;
    public static final int nextStep=2131361830;
    public static final int no_record=2131361875;
    public static final int o2o=2131361802;
    public static final int old_pwd=2131361970;
    public static final int out_record=2131361877;
    public static final int p2pRecord=2131361822;
    public static final int phone=2131361847;
    public static final int please_confirm_pwd=2131361966;
    public static final int please_insert_old_pwd=2131361971;
    public static final int please_insert_pwd=2131361968;
    public static final int please_wait=2131361863;
    public static final int prepay=2131361798;
    public static final int pswRsetRemind=2131361861;
    public static final int pswdAlter=2131361857;
    public static final int qrcode_agree=2131361888;
    public static final int qrcode_arguments=2131361889;
    public static final int qrcode_arguments_agree=2131361904;
    public static final int qrcode_arguments_deal_limit=2131361890;
    public static final int qrcode_arguments_deal_limit_limit=2131361892;
    public static final int qrcode_arguments_deal_limit_money=2131361893;
    public static final int qrcode_arguments_deal_limit_sum=2131361891;
    public static final int qrcode_arguments_deal_limit_unit=2131361894;
    public static final int qrcode_arguments_next=2131361905;
    public static final int qrcode_arguments_passcode=2131361898;
    public static final int qrcode_arguments_passcode_limit=2131361895;
    public static final int qrcode_arguments_passcode_limit_limit=2131361897;
    public static final int qrcode_arguments_passcode_limit_unlimit=2131361896;
    /**
     * qrcode_cost (2131361945) and qrcode_cost2 (2131361946) are separate ids, so choosing between
     * them selects a different text.
     */
    public static final int qrcode_cost=2131361945;
    public static final int qrcode_cost2=2131361946;
    public static final int qrcode_creative_complete=2131361917;
    public static final int qrcode_creative_notice_one=2131361915;
    public static final int qrcode_creative_notice_two=2131361916;
    public static final int qrcode_creative_success=2131361914;
    public static final int qrcode_date_setting=2131361901;
    public static final int qrcode_deal=2131361884;
    public static final int qrcode_deal_one=2131361885;
    public static final int qrcode_deal_three=2131361887;
    public static final int qrcode_deal_two=2131361886;
    public static final int qrcode_effective_date=2131361902;
    public static final int qrcode_infor_confirm=2131361906;
    public static final int qrcode_infor_creative=2131361913;
    public static final int qrcode_infor_deal_limit=2131361907;
    public static final int qrcode_infor_deal_money=2131361908;
    public static final int qrcode_infor_effective_date=2131361912;
    public static final int qrcode_infor_passcode_limit=2131361909;
    public static final int qrcode_infor_relevance_redit_card=2131361910;
    public static final int qrcode_infor_uneffective_date=2131361911;
    public static final int qrcode_money_null=2131361935;
    public static final int qrcode_my_privilege=2131361934;
    public static final int qrcode_never_privilege=2131361948;
    /**
     * The qrcode_pay entries fall between 2131361918 and 2131361933 regardless of their listing
     * order. For example, qrcode_pay_warning is 2131361924, but qrcode_pay_used, listed after it,
     * is 2131361929.
     */
    public static final int qrcode_pay=2131361918;
    public static final int qrcode_pay_all=2131361925;
    public static final int qrcode_pay_already=2131361933;
    public static final int qrcode_pay_back=2131361919;
    public static final int qrcode_pay_cancel=2131361930;
    public static final int qrcode_pay_detail=2131361920;
    public static final int qrcode_pay_merchant=2131361923;
    public static final int qrcode_pay_notuse=2131361926;
    public static final int qrcode_pay_others=2131361927;
    public static final int qrcode_pay_past=2131361931;
    public static final int qrcode_pay_usable=2131361928;
    public static final int qrcode_pay_use=2131361932;
    public static final int qrcode_pay_used=2131361929;
    public static final int qrcode_pay_warning=2131361924;
    public static final int qrcode_pick_privilege=2131361943;
    public static final int qrcode_privilege=2131361944;
    public static final int qrcode_privilege_code=2131361941;
    public static final int qrcode_privilege_code_null=2131361937;
    public static final int qrcode_privilege_ticket=2131361940;
    public static final int qrcode_privilege_ticket_null=2131361938;
    public static final int qrcode_pwd_null=2131361936;
    public static final int qrcode_relevance_redit_card=2131361899;
    public static final int qrcode_relevance_redit_card2=2131361900;
    /**
     * A layout named qrcode_suit_merchant also exists in LayoutResources, with the value
     * 2130903117, so callers need the class prefix to choose between them.
     */
    public static final int qrcode_suit_merchant=2131361939;
    public static final int qrcode_uneffective_date=2131361903;
    public static final int qrcode_yuan=2131361947;
    public static final int recharge_account_choose=2131361974;
    public static final int recharge_affirm=2131361975;
    public static final int recharge_result=2131361976;
    public static final int recharge_title=2131361973;
    public static final int record=2131361801;
    public static final int register_wallet=2131361977;
    /**
     * registerxy holds the largest value, 2131361978. The layout table spells a similar name as
     * register_xy, so the two spellings cannot be swapped.
     */
    public static final int registerxy=2131361978;
    public static final int remind=2131361834;
    public static final int retry=2131361824;
    public static final int scanning_tips=2131361965;
    public static final int selectReason=2131361829;
    public static final int selectRecCN=2131361827;
    public static final int selectcard=2131361828;
    public static final int send=2131361865;
    public static final int set=2131361809;
    public static final int setting=2131361818;
    public static final int setting_about=2131361962;
    public static final int setting_advice=2131361961;
    public static final int setting_remind=2131361964;
    public static final int setting_update=2131361963;
    public static final int strcardBind=2131361833;
    public static final int strcardUnBind=2131361836;
    public static final int submit=2131361866;
    public static final int telNum=2131361850;
    public static final int transfer_accounts=2131361819;
    public static final int turnOn=2131361826;
    public static final int turnOnTips=2131361825;
    public static final int tvCardUnBind=2131361838;
    public static final int two_kinds_of_chances_to_logout=2131361840;
    public static final int usermanager=2131361832;
    /**
     * wait (2131361813), please_wait (2131361863) and loading (2131361814) are distinct ids, so
     * picking one of them chooses a specific text.
     */
    public static final int wait=2131361813;
}
