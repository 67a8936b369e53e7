/*
 * Holds a flat table of named int constants that other code uses in place of writing the raw
 * numbers itself. Every member is a public static final int with a literal initializer, so each is
 * a compile-time constant: javac copies the number into any class that reads it, and it can serve
 * as a case label in a switch. The class has no methods and no mutable state. Fields are listed in
 * ascending character order of their names, not by value, so adjacent lines often hold far-apart
 * numbers. For example, BtnMore is 2131296329 and the next field, accLayout, is 2131296669.
 */
package com.draneza.boceasypay;

/**
 * Because every field is a constant variable, reading one does not trigger initialization of this
 * class. Editing a number here only reaches another class once that class is recompiled; an old
 * class file keeps the old value. Every literal stays below Integer.MAX_VALUE (2147483647), which
 * is why each one compiles as an int.
 */
public final class ViewIds {
    /**
     * Java names are case-sensitive, so BtnMore (2131296329) and btnMore (2131296325) are two
     * separate constants with different values. Typing the wrong capital still compiles but yields
     * the other number.
     */
    public static final int BtnMore = 2131296329;
    public static final int accLayout = 2131296669;
    public static final int accountHeadLayout = 2131296276;
    public static final int actHead = 2131296417;
    public static final int addressLayout = 2131296655;
    public static final int amount = 2131296825;
    /**
     * auto_focus opens a run of twelve consecutive values, 2131296256 through 2131296267. In value
     * order the run is auto_focus, decode, decode_failed, decode_succeeded, encode_failed,
     * encode_succeeded, launch_product_query, quit, restart_preview, return_scan_result,
     * search_book_contents_failed and search_book_contents_succeeded. Name order scatters these
     * fields across the table.
     */
    public static final int auto_focus = 2131296256;
    public static final int bodyAll = 2131296421;
    public static final int bottomLayout = 2131296410;
    public static final int btnAccMer = 2131296632;
    public static final int btnAddCd = 2131296438;
    public static final int btnAgree = 2131296786;
    /**
     * btnAll, btnOutPlay and btnInCome are 2131296747, 2131296748 and 2131296749.
     * lvTransRecordAll, lvTransRecordPay and lvTransRecordCome follow at 2131296750, 2131296751
     * and 2131296752. Each list value is therefore its button value plus 3; for example,
     * btnOutPlay 2131296748 + 3 = 2131296751, which is lvTransRecordPay.
     */
    public static final int btnAll = 2131296747;
    public static final int btnAllCity = 2131296619;
    /**
     * btnAllHot through btnCarService take 2131296622 to 2131296628, in the order AllHot,
     * WineShop, DeliciousFood, FashionShopping, HaveFun, LifeService, CarService. radioAllHot
     * through radioCarService repeat that order at 2131296707 to 2131296713. Each radio value
     * equals the matching button plus 85; for example, btnWineShop 2131296623 + 85 = 2131296708,
     * which is radioWineShop.
     */
    public static final int btnAllHot = 2131296622;
    /**
     * chooseMerchTypeLayout is 2131296629 and is followed by btnAllMer, btnPriMer, btnAccMer and
     * btnDivMer at 2131296630 to 2131296633. radioPri, radioAcc and radioDiv keep the same Pri,
     * Acc, Div order at 2131296662 to 2131296664.
     */
    public static final int btnAllMer = 2131296630;
    public static final int btnBack = 2131296302;
    public static final int btnBindGetVeriCode = 2131296340;
    public static final int btnBindSubmit1 = 2131296338;
    public static final int btnBindSubmit2 = 2131296341;
    public static final int btnCall = 2131296764;
    public static final int btnCancel = 2131296466;
    public static final int btnCancelCall = 2131296765;
    public static final int btnCarService = 2131296628;
    public static final int btnClose = 2131296446;
    public static final int btnConPay = 2131296357;
    public static final int btnConfim = 2131296300;
    public static final int btnConfirmPay = 2131296463;
    public static final int btnCopy = 2131296468;
    public static final int btnCoupon = 2131296653;
    public static final int btnDeliciousFood = 2131296624;
    public static final int btnDivMer = 2131296633;
    public static final int btnDone = 2131296435;
    public static final int btnEnsure = 2131296467;
    public static final int btnFashionShopping = 2131296625;
    /**
     * chooseDistanceLayout is 2131296614. The values climb from there through btnFiveHundredMeters
     * 2131296615, btnOneThousand 2131296616, btnTwoThousand 2131296617 and btnFiveThousand
     * 2131296618 to btnAllCity 2131296619. Alphabetical listing breaks up this run, so read the
     * numbers, not the line order, when the sequence matters.
     */
    public static final int btnFiveHundredMeters = 2131296615;
    public static final int btnFiveThousand = 2131296618;
    public static final int btnGenCd = 2131296323;
    public static final int btnHaveFun = 2131296626;
    public static final int btnInCome = 2131296749;
    /**
     * pagingLayout 2131296717 is followed in value by btnLeft 2131296718, tvFrom 2131296719, tvTo
     * 2131296720 and btnRight 2131296721.
     */
    public static final int btnLeft = 2131296718;
    public static final int btnLifeService = 2131296627;
    public static final int btnLogin = 2131296285;
    public static final int btnLogoffNative = 2131296596;
    public static final int btnLogoffPhone = 2131296595;
    public static final int btnLogout = 2131296283;
    public static final int btnMapAdress = 2131296657;
    public static final int btnMore = 2131296325;
    public static final int btnNext = 2131296434;
    public static final int btnOk = 2131296755;
    public static final int btnOneThousand = 2131296616;
    public static final int btnOtherDrive = 2131296771;
    public static final int btnOutPlay = 2131296748;
    public static final int btnPay = 2131296362;
    public static final int btnPopCancle = 2131296695;
    public static final int btnPopGrade = 2131296694;
    public static final int btnPriMer = 2131296631;
    public static final int btnQrCodeCancel = 2131296835;
    public static final int btnQrcodePay = 2131296661;
    public static final int btnRecharge = 2131296848;
    public static final int btnRechargr = 2131296857;
    public static final int btnRegister = 2131296286;
    public static final int btnRetry = 2131296409;
    public static final int btnRight = 2131296721;
    public static final int btnSaveToPh = 2131296427;
    public static final int btnSelfDrive = 2131296770;
    public static final int btnSet = 2131296304;
    public static final int btnSetting = 2131296347;
    public static final int btnSubmit = 2131296778;
    public static final int btnSuit = 2131296805;
    public static final int btnTelePhone = 2131296660;
    public static final int btnTicket = 2131296794;
    public static final int btnTurnOn = 2131296728;
    public static final int btnTwoThousand = 2131296617;
    public static final int btnUnbind = 2131296346;
    public static final int btnWineShop = 2131296623;
    /**
     * The cap_char fields form one consecutive run, 2131296469 to 2131296499, ordered row by row.
     * Row one, keys 1 to 9 and A, covers 2131296469 to 2131296478. Row two, keys 1 to 9, covers
     * 2131296479 to 2131296487. Next come cap_char_row_three_switch at 2131296488, row three keys
     * 1 to 7 at 2131296489 to 2131296495, and cap_char_row_three_delete at 2131296496. Row four,
     * keys 1 to 3, takes 2131296497 to 2131296499. In name order, row four is listed before row
     * one.
     */
    public static final int cap_char_row_four_1 = 2131296497;
    public static final int cap_char_row_four_2 = 2131296498;
    public static final int cap_char_row_four_3 = 2131296499;
    public static final int cap_char_row_one_1 = 2131296469;
    public static final int cap_char_row_one_2 = 2131296470;
    public static final int cap_char_row_one_3 = 2131296471;
    public static final int cap_char_row_one_4 = 2131296472;
    public static final int cap_char_row_one_5 = 2131296473;
    public static final int cap_char_row_one_6 = 2131296474;
    public static final int cap_char_row_one_7 = 2131296475;
    public static final int cap_char_row_one_8 = 2131296476;
    public static final int cap_char_row_one_9 = 2131296477;
    public static final int cap_char_row_one_A = 2131296478;
    public static final int cap_char_row_three_1 = 2131296489;
    public static final int cap_char_row_three_2 = 2131296490;
    public static final int cap_char_row_three_3 = 2131296491;
    public static final int cap_char_row_three_4 = 2131296492;
    public static final int cap_char_row_three_5 = 2131296493;
    public static final int cap_char_row_three_6 = 2131296494;
    public static final int cap_char_row_three_7 = 2131296495;
    public static final int cap_char_row_three_delete = 2131296496;
    public static final int cap_char_row_three_switch = 2131296488;
    public static final int cap_char_row_two_1 = 2131296479;
    public static final int cap_char_row_two_2 = 2131296480;
    public static final int cap_char_row_two_3 = 2131296481;
    public static final int cap_char_row_two_4 = 2131296482;
    public static final int cap_char_row_two_5 = 2131296483;
    public static final int cap_char_row_two_6 = 2131296484;
    public static final int cap_char_row_two_7 = 2131296485;
    public static final int cap_char_row_two_8 = 2131296486;
    public static final int cap_char_row_two_9 = 2131296487;
    public static final int cardBindHeadLayout = 2131296332;
    public static final int cardUnbindHeadLayout = 2131296344;
    public static final int checkBox = 2131296790;
    public static final int checkboxType = 2131296431;
    public static final int choose = 2131296609;
    public static final int chooseDistanceLayout = 2131296614;
    public static final int chooseMerchTypeLayout = 2131296629;
    public static final int chooseSortLayout = 2131296610;
    public static final int chooseTypeLayout = 2131296620;
    public static final int close = 2131296757;
    public static final int decode = 2131296257;
    public static final int decode_failed = 2131296258;
    public static final int decode_succeeded = 2131296259;
    public static final int detailInfosLayout = 2131296654;
    /**
     * The digit fields run from 2131296531 to 2131296551. digit_column_one_1 to digit_column_one_4
     * take 2131296531 to 2131296534, then digit_to_abc 2131296535 and digit_dig_1 to digit_dig_3
     * at 2131296536 to 2131296538. digit_column_two_4 sits at 2131296539, between digit_dig_3 and
     * digit_dig_4, so digit_dig_4 to digit_dig_9 occupy 2131296540 to 2131296545. The run ends
     * with digit_dig_A 2131296546, digit_space 2131296547, digit_delete 2131296548,
     * digit_column_five_2 2131296549, digit_column_five_3 2131296550 and digit_to_symbol
     * 2131296551.
     */
    public static final int digit_column_five_2 = 2131296549;
    public static final int digit_column_five_3 = 2131296550;
    public static final int digit_column_one_1 = 2131296531;
    public static final int digit_column_one_2 = 2131296532;
    public static final int digit_column_one_3 = 2131296533;
    public static final int digit_column_one_4 = 2131296534;
    public static final int digit_column_two_4 = 2131296539;
    public static final int digit_delete = 2131296548;
    public static final int digit_dig_1 = 2131296536;
    public static final int digit_dig_2 = 2131296537;
    public static final int digit_dig_3 = 2131296538;
    public static final int digit_dig_4 = 2131296540;
    public static final int digit_dig_5 = 2131296541;
    public static final int digit_dig_6 = 2131296542;
    public static final int digit_dig_7 = 2131296543;
    public static final int digit_dig_8 = 2131296544;
    public static final int digit_dig_9 = 2131296545;
    public static final int digit_dig_A = 2131296546;
    public static final int digit_space = 2131296547;
    public static final int digit_to_abc = 2131296535;
    public static final int digit_to_symbol = 2131296551;
    public static final int divLayout = 2131296673;
    /**
     * layAll 2131296858 and layShowInfo 2131296859 lead a block that ends at edtAdress 2131296869.
     * tvMobileNumber, tvZJType and tvZJNumber (2131296860 to 2131296862) pair with
     * edtMobileNumber, spZJType and edtZJNumber (2131296865 to 2131296867) at a fixed offset of 5.
     * For example, tvZJType 2131296861 + 5 = 2131296866, which is spZJType.
     */
    public static final int edtAdress = 2131296869;
    public static final int edtMobileNumber = 2131296865;
    public static final int edtPostcode = 2131296868;
    public static final int edtUserName = 2131296864;
    public static final int edtValidMon = 2131296444;
    public static final int edtValidYear = 2131296445;
    public static final int edtZJNumber = 2131296867;
    public static final int encode_failed = 2131296260;
    public static final int encode_succeeded = 2131296261;
    /**
     * The rating block runs from gradeLayout 2131296683 to btnPopCancle 2131296695. Each bar is
     * immediately followed by its text field: serviceRatingBar 2131296686 then tvServiceRating
     * 2131296687, priceRatingBar 2131296688 then tvPriceRating 2131296689, qualityRatingBar
     * 2131296690 then tvQualityRating 2131296691, and environmentRatingBar 2131296692 then
     * tvEnvironmentRating 2131296693.
     */
    public static final int environmentRatingBar = 2131296692;
    /**
     * The bind fields form one run from cardBindHeadLayout 2131296332 to btnBindSubmit2
     * 2131296341. The order is cardBindHeadLayout, etBindCardPin, etBindPhone, lytBindVeriCde,
     * etBindVeriCde, lytCard1, btnBindSubmit1, lytCard2, btnBindGetVeriCode and btnBindSubmit2.
     * Each lytCard value is one below its submit button.
     */
    public static final int etBindCardPin = 2131296333;
    public static final int etBindPhone = 2131296334;
    public static final int etBindVeriCde = 2131296336;
    public static final int etCode = 2131296795;
    public static final int etETOKEN = 2131296298;
    public static final int etGetAuth = 2131296297;
    public static final int etMoney = 2131296317;
    /**
     * pswRestHead 2131296774, etOldPswd 2131296775, etNewPswd 2131296776, etPswdConfirm 2131296777
     * and btnSubmit 2131296778 are consecutive.
     */
    public static final int etNewPswd = 2131296776;
    public static final int etNum = 2131296847;
    public static final int etOldPswd = 2131296775;
    public static final int etPassword = 2131296785;
    public static final int etPeopleNum = 2131296319;
    public static final int etPrice = 2131296781;
    public static final int etPswdConfirm = 2131296777;
    public static final int etSum = 2131296460;
    public static final int etTotalMoney = 2131296320;
    public static final int feedBack_send = 2131296420;
    public static final int feedback_idealup = 2131296419;
    public static final int frame = 2131296801;
    public static final int gradeLayout = 2131296683;
    public static final int head = 2131296843;
    public static final int head_back = 2131296418;
    public static final int home_title_btn = 2131296809;
    public static final int home_title_layout = 2131296756;
    public static final int home_title_logo = 2131296779;
    public static final int home_title_tv = 2131296758;
    public static final int hotMerchantDetailLayout = 2131296634;
    public static final int icon = 2131296607;
    public static final int imageView1 = 2131296737;
    public static final int imgIcon = 2131296851;
    public static final int imgView = 2131296849;
    /**
     * imgView1 to imgView5 are consecutive, 2131296722 to 2131296726, so imgViewk equals imgView1
     * + k − 1. For example, 2131296722 + 3 = 2131296725, which is imgView4.
     */
    public static final int imgView1 = 2131296722;
    public static final int imgView2 = 2131296723;
    public static final int imgView3 = 2131296724;
    public static final int imgView4 = 2131296725;
    public static final int imgView5 = 2131296726;
    public static final int imgViewBottom = 2131296746;
    public static final int imgViewCenter = 2131296740;
    public static final int imgViewIconAdd = 2131296306;
    public static final int imgViewIconBuld = 2131296308;
    public static final int imgViewIsSelect = 2131296287;
    public static final int imgViewLeftBottom = 2131296741;
    public static final int imgViewQRCode = 2131296802;
    public static final int imgViewRightBottom = 2131296744;
    public static final int imgViewSuccess = 2131296291;
    public static final int imgViewTop = 2131296745;
    public static final int imgViewYYY = 2131296312;
    public static final int include = 2131296639;
    public static final int indata = 2131296833;
    public static final int initData = 2131296831;
    public static final int itemll = 2131296762;
    public static final int ivBoult = 2131296704;
    public static final int ivGrade = 2131296651;
    public static final int ivMerchant = 2131296649;
    public static final int ivMerchantGrade = 2131296769;
    public static final int ivMerchantIcon = 2131296697;
    public static final int ivMyLocation = 2131296716;
    public static final int ivMyRating = 2131296684;
    public static final int ivPointToDetail = 2131296773;
    public static final int ivQrCd = 2131296424;
    public static final int ivTurnOnStep = 2131296727;
    /**
     * iv_Icon_Layout (2131296696) and iv_icon_layout (2131296648) differ only in letter case and
     * hold different values.
     */
    public static final int iv_Icon_Layout = 2131296696;
    public static final int iv_icon_layout = 2131296648;
    public static final int iv_toast_icon = 2131296881;
    public static final int key_btn_cancel = 2131296584;
    public static final int key_btn_confirm = 2131296586;
    public static final int key_btn_switch_imm = 2131296585;
    public static final int keyboard_frame = 2131296587;
    public static final int launch_product_query = 2131296262;
    public static final int layAll = 2131296858;
    public static final int layShowInfo = 2131296859;
    public static final int layWriteInfo = 2131296863;
    /**
     * The four layer fields are consecutive but run opposite to the key grids: layer_symbol
     * 2131296588, layer_digit 2131296589, layer_char_low 2131296590 and layer_char_caps
     * 2131296591. The grids themselves ascend caps, low, digit, symbol. Just below them are
     * key_btn_cancel 2131296584, key_btn_switch_imm 2131296585, key_btn_confirm 2131296586 and
     * keyboard_frame 2131296587.
     */
    public static final int layer_char_caps = 2131296591;
    public static final int layer_char_low = 2131296590;
    public static final int layer_digit = 2131296589;
    public static final int layer_symbol = 2131296588;
    public static final int layout = 2131296733;
    public static final int leftLayout = 2131296767;
    public static final int linearLayout1 = 2131296698;
    public static final int loadFailLayout = 2131296682;
    public static final int loaddingLayout = 2131296636;
    /**
     * The logout_account fields are consecutive from 2131296597 to 2131296606. In value order they
     * are back, cardNo, tel, fetch_check_code, waiting, count_down, isSuccess, tips, checkCode and
     * logout. They follow logout_two_way_head 2131296593, logout_two_way_body 2131296594,
     * btnLogoffPhone 2131296595 and btnLogoffNative 2131296596.
     */
    public static final int logout_account_back = 2131296597;
    public static final int logout_account_cardNo = 2131296598;
    public static final int logout_account_checkCode = 2131296605;
    public static final int logout_account_count_down = 2131296602;
    public static final int logout_account_fetch_check_code = 2131296600;
    public static final int logout_account_isSuccess = 2131296603;
    public static final int logout_account_logout = 2131296606;
    public static final int logout_account_tel = 2131296599;
    public static final int logout_account_tips = 2131296604;
    public static final int logout_account_waiting = 2131296601;
    public static final int logout_two_way_body = 2131296594;
    public static final int logout_two_way_head = 2131296593;
    /**
     * The low_char grid has exactly the caps grid's shape, so each low_char value is the
     * same-named cap_char value plus 31. For example, cap_char_row_one_1 2131296469 + 31 =
     * 2131296500, cap_char_row_three_switch 2131296488 + 31 = 2131296519, and cap_char_row_four_3
     * 2131296499 + 31 = 2131296530.
     */
    public static final int low_char_row_four_1 = 2131296528;
    public static final int low_char_row_four_2 = 2131296529;
    public static final int low_char_row_four_3 = 2131296530;
    public static final int low_char_row_one_1 = 2131296500;
    public static final int low_char_row_one_2 = 2131296501;
    public static final int low_char_row_one_3 = 2131296502;
    public static final int low_char_row_one_4 = 2131296503;
    public static final int low_char_row_one_5 = 2131296504;
    public static final int low_char_row_one_6 = 2131296505;
    public static final int low_char_row_one_7 = 2131296506;
    public static final int low_char_row_one_8 = 2131296507;
    public static final int low_char_row_one_9 = 2131296508;
    public static final int low_char_row_one_A = 2131296509;
    public static final int low_char_row_three_1 = 2131296520;
    public static final int low_char_row_three_2 = 2131296521;
    public static final int low_char_row_three_3 = 2131296522;
    public static final int low_char_row_three_4 = 2131296523;
    public static final int low_char_row_three_5 = 2131296524;
    public static final int low_char_row_three_6 = 2131296525;
    public static final int low_char_row_three_7 = 2131296526;
    public static final int low_char_row_three_delete = 2131296527;
    public static final int low_char_row_three_switch = 2131296519;
    public static final int low_char_row_two_1 = 2131296510;
    public static final int low_char_row_two_2 = 2131296511;
    public static final int low_char_row_two_3 = 2131296512;
    public static final int low_char_row_two_4 = 2131296513;
    public static final int low_char_row_two_5 = 2131296514;
    public static final int low_char_row_two_6 = 2131296515;
    public static final int low_char_row_two_7 = 2131296516;
    public static final int low_char_row_two_8 = 2131296517;
    public static final int low_char_row_two_9 = 2131296518;
    public static final int ltyAAGather = 2131296318;
    public static final int lvAccountInfo = 2131296290;
    public static final int lvCreditCard = 2131296437;
    public static final int lvMerchantDetail = 2131296635;
    public static final int lvOtherChain = 2131296734;
    public static final int lvOtherList = 2131296415;
    public static final int lvPrivilege = 2131296819;
    public static final int lvQrCodeList = 2131296414;
    public static final int lvSuitMerchant = 2131296840;
    public static final int lvTransRecordAll = 2131296750;
    public static final int lvTransRecordCome = 2131296752;
    public static final int lvTransRecordPay = 2131296751;
    public static final int lyItem = 2131296342;
    public static final int lyt = 2131296388;
    public static final int lytAbout = 2131296878;
    public static final int lytAccountCard = 2131296439;
    public static final int lytAddCard = 2131296280;
    public static final int lytAdvice = 2131296877;
    public static final int lytAllNeg = 2131296459;
    public static final int lytAllPos = 2131296452;
    public static final int lytBindVeriCde = 2131296335;
    public static final int lytBody = 2131296268;
    public static final int lytBodyAll = 2131296428;
    public static final int lytBompTip = 2131296447;
    public static final int lytBottom = 2131296842;
    public static final int lytCard1 = 2131296337;
    public static final int lytCard2 = 2131296339;
    public static final int lytData = 2131296441;
    public static final int lytDuoLaBao = 2131296365;
    public static final int lytETOKEN = 2131296299;
    public static final int lytExceptionTips = 2131296275;
    public static final int lytExitQrCodePay = 2131296307;
    public static final int lytFail = 2131296837;
    public static final int lytGetAuth = 2131296293;
    public static final int lytGetName = 2131296450;
    public static final int lytGetSum = 2131296425;
    public static final int lytHead = 2131296301;
    public static final int lytLeftTop = 2131296742;
    public static final int lytLimite = 2131296803;
    public static final int lytLoadingTip = 2131296883;
    public static final int lytLogged = 2131296277;
    public static final int lytLoginReg = 2131296284;
    public static final int lytMerchant = 2131296309;
    public static final int lytMoneyReason = 2131296432;
    public static final int lytNFCOn = 2131296430;
    public static final int lytNetworkPop = 2131296766;
    public static final int lytNewQrCodePay = 2131296305;
    public static final int lytNoData = 2131296416;
    public static final int lytOrderInfo = 2131296448;
    public static final int lytPhone = 2131296807;
    public static final int lytPriceLimit = 2131296782;
    public static final int lytPrivilege = 2131296816;
    public static final int lytPwdChange = 2131296279;
    public static final int lytQRCd = 2131296423;
    public static final int lytReason = 2131296451;
    public static final int lytRecord = 2131296278;
    public static final int lytRightTop = 2131296743;
    public static final int lytSum = 2131296872;
    public static final int lytTraDet = 2131296274;
    public static final int lytTurnOnTips = 2131296429;
    public static final int lytUpdate = 2131296879;
    public static final int lytUse = 2131296871;
    public static final int lytWeiAccount = 2131296281;
    public static final int lytWeiRecharge = 2131296282;
    public static final int lytYuPay = 2131296377;
    public static final int lyt_privilege = 2131296793;
    public static final int lytcolect = 2131296422;
    public static final int lytyxq = 2131296442;
    public static final int mView = 2131296870;
    public static final int mapMerchantLocation = 2131296714;
    public static final int merchantLocationLayout = 2131296705;
    public static final int other_mer_list_loadFailLayout = 2131296735;
    /**
     * overRadioHotType (2131296715) and overradioHotType (2131296645) differ only in letter case.
     * overradioCommon, overradioHotType and overradioMerType (2131296644 to 2131296646) equal
     * radioCommon, radioHotType and radioMerType (2131296640 to 2131296642) plus 4. overchoose
     * (2131296643) has no such tie to choose (2131296609).
     */
    public static final int overRadioHotType = 2131296715;
    public static final int overchoose = 2131296643;
    public static final int overradioCommon = 2131296644;
    public static final int overradioHotType = 2131296645;
    public static final int overradioMerType = 2131296646;
    public static final int pagingLayout = 2131296717;
    public static final int pan = 2131296829;
    /**
     * pbLoadding (2131296637) and pbLoading (2131296592) differ by one letter and are separate
     * values.
     */
    public static final int pbLoadding = 2131296637;
    public static final int pbLoading = 2131296592;
    public static final int preview_view = 2131296330;
    public static final int priLayout = 2131296665;
    public static final int priceRatingBar = 2131296688;
    public static final int progressBarAddMore = 2131296324;
    public static final int progressWait = 2131296294;
    public static final int pswRestHead = 2131296774;
    public static final int pwdLimit = 2131296827;
    public static final int qualityRatingBar = 2131296690;
    public static final int quit = 2131296263;
    public static final int rabReaFromGet = 2131296458;
    public static final int rabReaFromPay = 2131296457;
    public static final int rabReadFrom = 2131296456;
    /**
     * rabSum, rabSumPay and rabSumGet (2131296453 to 2131296455) come before rabReadFrom,
     * rabReaFromPay and rabReaFromGet (2131296456 to 2131296458). lytAllPos 2131296452 and
     * lytAllNeg 2131296459 bracket the six.
     */
    public static final int rabSum = 2131296453;
    public static final int rabSumGet = 2131296455;
    public static final int rabSumPay = 2131296454;
    public static final int radBtnCode = 2131296792;
    public static final int radBtnTicket = 2131296791;
    public static final int radioAcc = 2131296663;
    public static final int radioAllHot = 2131296707;
    public static final int radioCarService = 2131296713;
    public static final int radioCommon = 2131296640;
    public static final int radioDeliciousFood = 2131296709;
    public static final int radioDistanceSort = 2131296612;
    public static final int radioDiv = 2131296664;
    public static final int radioFashionShopping = 2131296710;
    public static final int radioGroup = 2131296621;
    public static final int radioHaveFun = 2131296711;
    public static final int radioHotSort = 2131296611;
    public static final int radioHotType = 2131296641;
    public static final int radioLifeService = 2131296712;
    public static final int radioMerType = 2131296642;
    public static final int radioNameSort = 2131296613;
    public static final int radioPri = 2131296662;
    public static final int radioWineShop = 2131296708;
    public static final int rbOtherType = 2131296413;
    public static final int rbUseType = 2131296412;
    public static final int restart_preview = 2131296264;
    public static final int return_scan_result = 2131296265;
    public static final int rg_limit = 2131296783;
    public static final int rg_pwd = 2131296784;
    public static final int rtyGather = 2131296316;
    public static final int rytAAgathering = 2131296841;
    /**
     * scorllView 2131296780 and scrollView 2131296787 are different constants, as are scrollView1
     * 2131296358 and scrollViewBody 2131296314.
     */
    public static final int scorllView = 2131296780;
    public static final int scrollView = 2131296787;
    public static final int scrollView1 = 2131296358;
    public static final int scrollViewBody = 2131296314;
    public static final int search_book_contents_failed = 2131296266;
    public static final int search_book_contents_succeeded = 2131296267;
    public static final int serviceRatingBar = 2131296686;
    public static final int setaboutback = 2131296874;
    public static final int settingAboutHead = 2131296873;
    public static final int settingBottomLayout = 2131296876;
    public static final int spZJType = 2131296866;
    public static final int spiCardNos = 2131296315;
    public static final int spiRea = 2131296461;
    public static final int spiReasons = 2131296433;
    public static final int spnCardNo = 2131296788;
    public static final int spnCardNumber = 2131296345;
    /**
     * The symbol grid runs from 2131296552 to 2131296583 but is shaped differently from the char
     * grids. Rows one and two each hold ten keys (1 to 9 and A): 2131296552 to 2131296561 and
     * 2131296562 to 2131296571. Row three holds keys 1 to 8 at 2131296572 to 2131296579, then
     * symbol_row_three_delete 2131296580, with no switch key. Row four takes 2131296581 to
     * 2131296583. Because of this, no single offset maps symbol keys onto char keys.
     */
    public static final int symbol_row_four_1 = 2131296581;
    public static final int symbol_row_four_2 = 2131296582;
    public static final int symbol_row_four_3 = 2131296583;
    public static final int symbol_row_one_1 = 2131296552;
    public static final int symbol_row_one_2 = 2131296553;
    public static final int symbol_row_one_3 = 2131296554;
    public static final int symbol_row_one_4 = 2131296555;
    public static final int symbol_row_one_5 = 2131296556;
    public static final int symbol_row_one_6 = 2131296557;
    public static final int symbol_row_one_7 = 2131296558;
    public static final int symbol_row_one_8 = 2131296559;
    public static final int symbol_row_one_9 = 2131296560;
    public static final int symbol_row_one_A = 2131296561;
    public static final int symbol_row_three_1 = 2131296572;
    public static final int symbol_row_three_2 = 2131296573;
    public static final int symbol_row_three_3 = 2131296574;
    public static final int symbol_row_three_4 = 2131296575;
    public static final int symbol_row_three_5 = 2131296576;
    public static final int symbol_row_three_6 = 2131296577;
    public static final int symbol_row_three_7 = 2131296578;
    public static final int symbol_row_three_8 = 2131296579;
    public static final int symbol_row_three_delete = 2131296580;
    public static final int symbol_row_two_1 = 2131296562;
    public static final int symbol_row_two_2 = 2131296563;
    public static final int symbol_row_two_3 = 2131296564;
    public static final int symbol_row_two_4 = 2131296565;
    public static final int symbol_row_two_5 = 2131296566;
    public static final int symbol_row_two_6 = 2131296567;
    public static final int symbol_row_two_7 = 2131296568;
    public static final int symbol_row_two_8 = 2131296569;
    public static final int symbol_row_two_9 = 2131296570;
    public static final int symbol_row_two_A = 2131296571;
    public static final int tabContractId = 2131296403;
    public static final int tabGetName = 2131296392;
    public static final int tabPayNameTitle = 2131296399;
    public static final int tabPayStyle = 2131296407;
    public static final int telephone = 2131296658;
    public static final int textView1 = 2131296443;
    public static final int textView2 = 2131296798;
    public static final int title = 2131296326;
    public static final int toast_tips = 2131296363;
    public static final int topLayout = 2131296647;
    public static final int trFee = 2131296405;
    public static final int tradeLimit = 2131296823;
    /**
     * transLateLayout (2131296608) and translateLayout (2131296706) differ only in letter case.
     */
    public static final int transLateLayout = 2131296608;
    public static final int translateLayout = 2131296706;
    public static final int tv = 2131296844;
    public static final int tvAccountNumber = 2131296856;
    public static final int tvAddr = 2131296806;
    public static final int tvAllow = 2131296804;
    public static final int tvAverageMoney = 2131296322;
    public static final int tvBalance = 2131296351;
    public static final int tvCard = 2131296343;
    public static final int tvCdNo = 2131296852;
    public static final int tvCenter = 2131296739;
    public static final int tvCerInval = 2131296273;
    public static final int tvCerVal = 2131296272;
    public static final int tvChargeNo = 2131296887;
    public static final int tvContractAddressBao = 2131296367;
    public static final int tvContractId = 2131296404;
    public static final int tvContractTime = 2131296402;
    public static final int tvContractTimeBao = 2131296368;
    public static final int tvContractTimeYu = 2131296379;
    public static final int tvCreditCard = 2131296813;
    public static final int tvCusName = 2131296361;
    public static final int tvDate = 2131296854;
    public static final int tvDealLimit = 2131296810;
    public static final int tvDealMoney = 2131296811;
    public static final int tvDetail = 2131296759;
    public static final int tvDistance = 2131296700;
    public static final int tvEffectiveDate = 2131296814;
    public static final int tvEndData = 2131296800;
    public static final int tvEndDate = 2131296839;
    public static final int tvEnvironmentRating = 2131296693;
    public static final int tvExplain = 2131296436;
    public static final int tvFQCards = 2131296676;
    public static final int tvFQLimitTimes = 2131296675;
    public static final int tvFQRules = 2131296677;
    public static final int tvFeatureRecommend = 2131296680;
    public static final int tvFee = 2131296406;
    public static final int tvFeeExplain = 2131296355;
    public static final int tvFen = 2131296702;
    public static final int tvFenQiNums = 2131296674;
    public static final int tvFrom = 2131296719;
    public static final int tvGetAuth = 2131296296;
    public static final int tvGetCard = 2131296348;
    public static final int tvGetCdNo = 2131296391;
    public static final int tvGetCdNoTitle = 2131296390;
    public static final int tvGetCdNum = 2131296449;
    public static final int tvGetMan = 2131296349;
    public static final int tvGetName = 2131296393;
    public static final int tvGetSum = 2131296426;
    public static final int tvGiveCard = 2131296845;
    public static final int tvGoodsName = 2131296730;
    public static final int tvGoodsNo = 2131296732;
    public static final int tvHint = 2131296356;
    public static final int tvHui = 2131296701;
    public static final int tvIndata = 2131296834;
    public static final int tvInitData = 2131296832;
    public static final int tvItem = 2131296763;
    public static final int tvJFCard = 2131296672;
    public static final int tvJFLimitTime = 2131296671;
    public static final int tvJi = 2131296703;
    public static final int tvJiFen = 2131296670;
    public static final int tvLeftSum = 2131296270;
    public static final int tvLimit = 2131296799;
    public static final int tvLoadFailInfo = 2131296736;
    public static final int tvLoaddingInfo = 2131296638;
    public static final int tvMapAddress = 2131296656;
    public static final int tvMerAddr = 2131296772;
    public static final int tvMerchantDistance = 2131296652;
    public static final int tvMerchantIntroduce = 2131296678;
    public static final int tvMerchantName = 2131296650;
    public static final int tvMobileNumber = 2131296860;
    public static final int tvMoney = 2131296729;
    public static final int tvMyRating = 2131296685;
    public static final int tvName = 2131296303;
    public static final int tvNoRecord = 2131296753;
    public static final int tvNotice = 2131296796;
    public static final int tvOrderId = 2131296360;
    public static final int tvOrderMoney = 2131296818;
    public static final int tvOwnerName = 2131296731;
    public static final int tvPan = 2131296830;
    public static final int tvParkingSpace = 2131296681;
    public static final int tvPartCardNo = 2131296289;
    public static final int tvPasscodeLimit = 2131296812;
    public static final int tvPayCdNo = 2131296350;
    public static final int tvPayCdNoBao = 2131296373;
    public static final int tvPayCdNoBaoTitle = 2131296372;
    public static final int tvPayCdNoTitle = 2131296398;
    public static final int tvPayCdNoYu = 2131296384;
    public static final int tvPayCdNoYuTitle = 2131296383;
    public static final int tvPayCdNum = 2131296462;
    public static final int tvPayMan = 2131296352;
    public static final int tvPayName = 2131296401;
    public static final int tvPayNameBao = 2131296375;
    public static final int tvPayNameBaoTitle = 2131296374;
    public static final int tvPayNameTitle = 2131296400;
    public static final int tvPayNameYu = 2131296386;
    public static final int tvPayNameYuTitle = 2131296385;
    public static final int tvPayReason = 2131296397;
    /**
     * lyt 2131296388 opens a run that ends at btnRetry 2131296409. Within it, each title field is
     * one below its value field, for example tvPaySumTitle 2131296394 then tvPaySum 2131296395.
     * Tab fields interleave with the rest: tabGetName 2131296392, tabPayNameTitle 2131296399,
     * tabContractId 2131296403 and tabPayStyle 2131296407. The lytYuPay run, 2131296377 to
     * 2131296387, repeats the title-then-value pattern, for example tvPaySumYuTitle 2131296380
     * then tvPaySumYu 2131296381.
     */
    public static final int tvPayStyle = 2131296408;
    public static final int tvPayStyleBao = 2131296376;
    public static final int tvPayStyleYu = 2131296387;
    public static final int tvPaySum = 2131296395;
    public static final int tvPaySumBao = 2131296370;
    public static final int tvPaySumBaoTitle = 2131296369;
    public static final int tvPaySumTitle = 2131296394;
    public static final int tvPaySumYu = 2131296381;
    public static final int tvPaySumYuTitle = 2131296380;
    public static final int tvPeopleNum = 2131296321;
    public static final int tvPerConsume = 2131296679;
    public static final int tvPhone = 2131296808;
    public static final int tvPhoneNum = 2131296292;
    public static final int tvPirvilege = 2131296789;
    public static final int tvPreferentialInfo = 2131296699;
    public static final int tvPriContent = 2131296768;
    public static final int tvPrice = 2131296797;
    public static final int tvPriceRating = 2131296689;
    public static final int tvPrivilege = 2131296817;
    public static final int tvPrivilegeEnd = 2131296822;
    public static final int tvPrivilegeStart = 2131296821;
    public static final int tvPrivilegeTitle = 2131296820;
    public static final int tvPwdLimit = 2131296828;
    public static final int tvQualityRating = 2131296691;
    public static final int tvReason = 2131296853;
    public static final int tvRechargeNum = 2131296850;
    public static final int tvResult = 2131296465;
    public static final int tvServiceRating = 2131296687;
    public static final int tvShowCard = 2131296440;
    public static final int tvStat = 2131296754;
    public static final int tvState = 2131296389;
    public static final int tvStateBao = 2131296366;
    public static final int tvStateYu = 2131296378;
    public static final int tvSum = 2131296855;
    public static final int tvTelePhone = 2131296659;
    public static final int tvText1 = 2131296364;
    public static final int tvTime = 2131296295;
    public static final int tvTitle = 2131296310;
    public static final int tvTo = 2131296720;
    public static final int tvToast = 2131296327;
    public static final int tvToastContent = 2131296328;
    public static final int tvTrAmount = 2131296826;
    public static final int tvTraDate = 2131296760;
    public static final int tvTraSum = 2131296886;
    /**
     * lytLoadingTip 2131296883 is followed by tvTraTime 2131296884, tvTraType 2131296885, tvTraSum
     * 2131296886 and tvChargeNo 2131296887.
     */
    public static final int tvTraTime = 2131296884;
    public static final int tvTraType = 2131296885;
    public static final int tvTradeLimit = 2131296824;
    public static final int tvTransSum = 2131296354;
    public static final int tvTrueName = 2131296288;
    public static final int tvTxnId = 2131296761;
    public static final int tvType = 2131296838;
    public static final int tvTypeTip = 2131296464;
    public static final int tvUneffectiveDate = 2131296815;
    public static final int tvUpdate = 2131296880;
    public static final int tvUse = 2131296353;
    public static final int tvUsed = 2131296836;
    public static final int tvUserName = 2131296738;
    public static final int tvValue = 2131296359;
    public static final int tvVersion = 2131296875;
    public static final int tvWeiAccount = 2131296846;
    public static final int tvWithoutcard = 2131296889;
    public static final int tvYHCard = 2131296668;
    public static final int tvYHLimitTime = 2131296667;
    public static final int tvYYY = 2131296313;
    public static final int tvYouHui = 2131296666;
    public static final int tvYuan = 2131296396;
    public static final int tvYuanBao = 2131296371;
    public static final int tvYuanYu = 2131296382;
    public static final int tvZJNumber = 2131296862;
    public static final int tvZJType = 2131296861;
    public static final int tvZytCdNo = 2131296269;
    /**
     * tv_toast_content (2131296882) follows iv_toast_icon (2131296881). It is a different constant
     * from tvToastContent (2131296328), which sits next to tvToast (2131296327).
     */
    public static final int tv_toast_content = 2131296882;
    public static final int tvzytCardState = 2131296271;
    public static final int usedGroup = 2131296411;
    public static final int viewfinder_view = 2131296331;
    public static final int webView = 2131296311;
    /**
     * withoutCard (2131296888) and tvWithoutcard (2131296889) differ in prefix and in the case of
     * "card", and their values are one apart.
     */
    public static final int withoutCard = 2131296888;
}
