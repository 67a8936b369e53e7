/*
 * Shared constants and process-wide mutable state: transaction codes, a charset name, result,
 * state, mode and kind numbers, user message texts, type codes, timeouts, an HTTPS keystore file
 * name, a port and server action paths, plus public static non-final fields for session and user
 * data. The non-final fields have no accessors or locking, so any code can read or overwrite them,
 * and readers see whatever was last stored.
 */
package com.app.config;

public class Constants
{
    public static final String TRANS_USR_020007 = "1USR020007";
    public static final String TRANS_USR_020012 = "1USR020012";
    public static final String TRANS_SYS_020005 = "1SYS020005";
    public static final String TRANS_USR_020008 = "1USR020008";
    /**
     * Name of a charset in the form taken by String.getBytes(String) and Charset.forName; a
     * misspelled name would only show up where it is used, as an exception.
     */
    public static final String CHARSET_NAME = "GBK";

    public static final int RESULT_CODE_NEG1 = -1;
    public static final int RESULT_CODE_NEG2 = -2;
    public static final int RESULT_CODE_NEG3 = -3;

    public static final int STATE_0 = 0;
    public static final int STATE_1 = 1;
    public static final int STATE_2 = 2;

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    public static final String MESSAGE_O = "网络超时!";
    public static final String MESSAGE_P = "数据加载失败,请稍后再试!";
    public static final String MESSAGE_Q = "请稍等";
    public static final String MESSAGE_R = "载入中...";
    public static final String MESSAGE_S = "数据加载中...";

    public static final String CODE_TYPE_00 = "00";
    public static final String CODE_TYPE_04 = "04";
    public static final String CODE_TYPE_17 = "17";
    public static final String CODE_TYPE_19 = "19";
    public static final String CODE_TYPE_20 = "20";

    public static final int KIND_0 = 0;
    public static final int KIND_1 = 1;
    public static final String VERSION_NAME = "1.7";

    public static final int KIND_2 = 2;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_16 = 16;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_12 = 12;
    public static final int KIND_17 = 17;
    public static final int KIND_13 = 13;

    /**
     * Both timeouts are in milliseconds: 10000 here is 10 seconds, a sixth of the 60000 in
     * TIMEOUT_LONG_MS.
     */
    public static final int TIMEOUT_SHORT_MS = 10000;
    public static final int TIMEOUT_LONG_MS = 60 * 1000; // 60 seconds

    /**
     * Starts empty and is not final; whatever value a caller stores replaces it for the whole
     * process.
     */
    public static String sessionId = "";

    /**
     * Starts at -1, the same value as RESULT_CODE_NEG1.
     */
    public static int lastResult = -1;

    public static final String KEYSTORE_FILE = "https_keystore_wan.bks";

    /**
     * 443 is the standard HTTPS port.
     */
    public static final int HTTPS_PORT = 443;

    public static final String APP_PATH = "/AppPrj";

    public static final String PATH_VERIFY_CODE_REQ = "/verfiCodeReq.do";
    public static final String PATH_GET_DES_KEY = "/getDesKey.do";
    /**
     * Only this path is built from APP_PATH, giving "/AppPrj/usrLogin.do"; every other path
     * constant holds just the bare action name.
     */
    public static final String PATH_LOGIN = APP_PATH + "/usrLogin.do";
    public static final String PATH_LOGOUT = "/usrLogout.do";

    public static final String PATH_REG_PERSON_CHECK = "/regPersonChk.do";
    public static final String PATH_REG_USER_CHECK = "/regUserChk.do";
    public static final String PATH_VERIFY_CODE_CHECK = "/veriCdeChk.do";
    public static final String PATH_VERIFY_CODE_CREATE = "/veriCdeCreate.do";

    /**
     * Each TRANS_FIN code below sits beside a path constant, but nothing in this class ties a code
     * to its path.
     */
    public static final String TRANS_FIN_010002 = "1FIN010002";
    public static final String PATH_CREDIT_CARD_LIST = "/creditCardList.do";

    public static final String TRANS_FIN_040001 = "1FIN040001";
    public static final String PATH_CANCEL_USER = "/cancelUser.do";

    public static final String TRANS_FIN_040002 = "1FIN040002";
    public static final String PATH_PRE_RESET_PWD = "/preResetPwd.do";

    public static final String TRANS_FIN_040003 = "1FIN040003";
    public static final String PATH_RESET_PWD = "/resetPwd.do";

    public static final String TRANS_FIN_040005 = "1FIN040005";
    public static final String PATH_UNLOCK_PWD = "/unlockPwd.do";

    public static String deviceImei = "000000000000000";

    public static String desKey = "01234567";
    /**
     * Starts false; this class never sets it, so it reads true only after some caller assigns it.
     */
    public static boolean loggedIn = false;
    public static String userId = "";
    public static String userToken = "";
    public static String phoneNumber = "";
    public static String sessionKey = "";
}
