/*
 * Process-wide singleton holding the user's session state: card lists kept in parallel by index,
 * menu items, orders, the current order id, session and user ids, and a string parameter map. It
 * also turns server control codes into dialogs. handleResponseCode reads ctrl and ctrlDesc from an
 * XML reply through a shared static parser, while handleErrorCode takes a code and text directly.
 * For codes 01 to 07 both call reset, which drops the card lists and parameters. Several methods
 * are plain aliases, and every login-style flag maps to the single busy field.
 */
package com.draneza.boceasypay.core;

import android.content.Context;
import android.text.TextUtils;

import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用缓存bean，用来管理系统运行时的key-value参数管理 单例模式，应用启动时创建
 * 
 */
public class AppCache {

	//单例模式
    public static AppCache instance;
    //xml处理类
    private static XmlResponseParser parser;

    //某些activity操作状态
    public int status = 0;

    //信用卡列表：部分卡号、全卡号、卡类型、币种1、币种2，下标相同者为同一张卡
    private List<String> partCardNoList = new ArrayList<String>();

    /**
     * reset clears all five card lists together; replacing only one through its setter can leave
     * entries at the same index describing different cards.
     */
    private List<String> fullCardNoList = new ArrayList<String>();

    /**
     * Not touched by reset, so menu entries survive a forced return to the main screen.
     */
    private List<String> menuItems = new ArrayList<String>();
    
    private List<String> actTypeList = new ArrayList<String>();
        
    private List<String> ccyCode1List = new ArrayList<String>();
    
    private List<String> ccyCode2List = new ArrayList<String>();

    //用户信息查询所得的卡号、加密卡号、交易类型，下标相同者为同一张卡
    private List<String> cardNos = new ArrayList<String>();

    private List<String> encryptedCardNos = new ArrayList<String>();

    /**
     * Has a getter but no setter, so it is filled only by adding to the list that the getter
     * returns.
     */
    private List<String> tradeTypes = new ArrayList<String>();

    private String cellPhone;

    private boolean pswdChanged = false;
    
    /**
     * Orders survive reset, unlike orderId, which reset puts back to the empty string.
     */
    private List<TransInfo> orders = new ArrayList<TransInfo>();

    //订单号
    private String orderId = "";
    //会话id
    private String sessionId;
    //用户id
    private String userId;

    //用户名
    private String userName;

    //登录状态
    private boolean busy = false;

    /**
     * Stays -1 until setSelectedIndex stores a position.
     */
    private int selectedIndex = -1;

    /**
     * Returned by getCacheMap and cleared in place by reset, so a map handed to setParams is
     * emptied as well; after setParams(null), reset throws at that step.
     */
    private Map<String, String> params = new HashMap<String, String>();

    public List<String> getMenuItems() {
        return menuItems;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;

    }

    public void setMenuItems(List<String> menuItems) {
        this.menuItems = menuItems;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    /**
     * 判断返回码
     */
    public  boolean handleResponseCode(String xmlWithCode,Context context) {
        // parser is static and non-null whenever an instance exists, because getInstance assigns
        // it before returning. A failed parse returns false with no dialog and no reset.
        if(!parser.parse(xmlWithCode)){
            return false;
        }
        // An empty or missing ctrl skips every branch below, and the reply is accepted.
        String ctrl=parser.getValue("ctrl");
        String ctrlDesc=parser.getValue("ctrlDesc");
        if(!TextUtils.isEmpty(ctrl)) {
            // Codes 01 to 07 all clear busy, call reset and offer a return to the main screen. 01
            // and 02 always show fixed text and ignore ctrlDesc; 03 to 06 use ctrlDesc unless it
            // is null, so an empty string is shown as is; 07 shows ctrlDesc even when it is null.
            if(ctrl.equals("01")) {
                // 会话超时
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, "登录超时，请重新登录。");
                return false;
            } else if(ctrl.equals("02")) {
                // 帐号在别处登录
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, "您的账号已在别处登录，请重新登录。");
                return false;
            } else if("03".equals(ctrl)) {
                // 账号与卡号不匹配
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, ctrlDesc==null?"您的账号与卡号不匹配，请检查您的卡号和账号":ctrlDesc);
                return false;
            } else if("04".equals(ctrl)) {
                // 账号锁定
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context,ctrlDesc==null?"您的账号已锁定，请联系客服防止您的账号被恶意使用":ctrlDesc);
                return false;
            } else if("05".equals(ctrl)) {
                // 账号未登录
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, ctrlDesc==null?"您的账号未登录，请登录后重试":ctrlDesc);
                return false;
            } else if("06".equals(ctrl)) {
                // 操作失败
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, ctrlDesc==null?"操作失败，请登录后重试":ctrlDesc);
                return false;
            } else if("07".equals(ctrl)) {
                setBusy(false);
                reset();
                DialogHelper.showReturnToMainDialog(context, ctrlDesc);
                return false;
            } else if("08".equals(ctrl)) {
                // Code 08 only shows a dialog the user cannot cancel. busy and the cached data
                // stay as they are, yet the reply is still rejected.
                DialogHelper.showNonCancelableDialog(context, ctrlDesc);
                return false;
            }
        }
        // Any other non-empty code, for example 00, matches no branch and counts as success.
        return true;
    }
    public  boolean handleErrorCode(String errorCode,String errorDesc,Context context) {
        // Same mapping as handleResponseCode but with no parsing: a null errorCode, or one outside
        // 01 to 08, returns true. Here all of 01 to 06 fall back to built-in text only when
        // errorDesc is null, 07 passes errorDesc through unchanged, and 08 leaves state untouched.
        if ("01".equals(errorCode)) {
            // 会话超时
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "您已经超时，请重新登录" : errorDesc);
            return false;
        } else if ("02".equals(errorCode)) {
            // 帐号在别处登录
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "您的账号已在别处登录，请重新登录" : errorDesc);
            return false;
        } else if ("03".equals(errorCode)) {
            // 账号与卡号不匹配
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "您的账号与卡号不匹配，请检查您的卡号和账号" : errorDesc);
            return false;
        } else if ("04".equals(errorCode)) {
            // 账号锁定
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "您的账号已锁定，请联系客服防止您的账号被恶意使用" : errorDesc);
            return false;
        } else if ("05".equals(errorCode)) {
            // 账号未登录
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "您的账号未登录，请登录后重试" : errorDesc);
            return false;
        } else if ("06".equals(errorCode)) {
            // 操作失败
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc == null ? "操作失败，请登录后重试" : errorDesc);
            return false;
        } else if ("07".equals(errorCode)) {
            setBusy(false);
            reset();
            DialogHelper.showReturnToMainDialog(context, errorDesc);
            return false;
        } else if ("08".equals(errorCode)) {
            DialogHelper.showNonCancelableDialog(context, errorDesc);
            return false;
        }
        return true;
    }
    /**
     * Returns the params map itself, so changes made by a caller are visible to every other holder
     * and are wiped by reset.
     */
    public Map<String, String> getCacheMap() {
        return params;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPartCardNoList(List<String> partCardNoList) {
        this.partCardNoList = partCardNoList;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setFullCardNoList(List<String> fullCardNoList) {
        this.fullCardNoList = fullCardNoList;
    }

    public String getUserName() {
        return userName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setActTypeList(List<String> actTypeList) {
        this.actTypeList = actTypeList;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setCcyCode1List(List<String> ccyCode1List) {
        this.ccyCode1List = ccyCode1List;
    }

    public String getUserId() {
        return userId;
    }

    public void setCcyCode2List(List<String> ccyCode2List) {
        this.ccyCode2List = ccyCode2List;
    }

    public boolean isBusy() {
        return busy;
    }

    public void setOrders(List<TransInfo> orders) {
        this.orders = orders;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<String> getPartCardNoList() {
        return partCardNoList;
    }

    public List<String> getFullCardNoList() {
        return fullCardNoList;
    }

    public List<String> getActTypeList() {
        return actTypeList;
    }

    public List<String> getCcyCode1List() {
        return ccyCode1List;
    }

    public List<String> getCcyCode2List() {
        return ccyCode2List;
    }

    public List<String> getCardNos() {
        return cardNos;
    }

    public void setCardNos(List<String> cardNos) {
        this.cardNos = cardNos;
    }

    public List<String> getEncryptedCardNos() {
        return encryptedCardNos;
    }

    public void setEncryptedCardNos(List<String> encryptedCardNos) {
        this.encryptedCardNos = encryptedCardNos;
    }

    public List<String> getTradeTypes() {
        return tradeTypes;
    }

    /**
     * Returns the value stored by setCellPhone.
     */
    public String getPhoneNumber() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public void setPswdChanged(boolean pswdChanged) {
        this.pswdChanged = pswdChanged;
    }

    /**
     * isLogin, setLogin, isLoggedIn and setLoggedIn all read or write busy, so after reset or any
     * code from 01 to 07 the user reads as logged out.
     */
    public boolean isLogin() {
        return isBusy();
    }

    public void setLogin(boolean login) {
        setBusy(login);
    }

    public boolean isLoggedIn() {
        return isBusy();
    }

    public void setLoggedIn(boolean loggedIn) {
        setBusy(loggedIn);
    }

    /**
     * checkResponse and handleXmlResponse are identical entry points to handleResponseCode;
     * handleStatus and handleErrorStatus likewise forward to handleErrorCode.
     */
    public boolean checkResponse(String xmlWithCode, Context context) {
        return handleResponseCode(xmlWithCode, context);
    }

    public boolean handleXmlResponse(String xmlWithCode, Context context) {
        return handleResponseCode(xmlWithCode, context);
    }

    public boolean handleStatus(String errorCode, String errorDesc, Context context) {
        return handleErrorCode(errorCode, errorDesc, context);
    }

    public boolean handleErrorStatus(String errorCode, String errorDesc, Context context) {
        return handleErrorCode(errorCode, errorDesc, context);
    }

    public List<TransInfo> getOrders() {
        return orders;
    }


    /**
     * Clears the credit card lists in place through the getters, so any list passed to a setter
     * is emptied too. menuItems, orders, the user-info card lists, cellPhone, sessionId, userId,
     * userName, selectedIndex, status and pswdChanged are kept.
     */
    public void reset() {
        // Each clear acts on whichever list a setter last installed. If a setter stored null, the
        // clear throws and the remaining steps do not run.
        getPartCardNoList().clear();
        getFullCardNoList().clear();
        getActTypeList().clear();
        getCcyCode1List().clear();
        getCcyCode2List().clear();
        // The params map is cleared in place, like the lists above it.
        getCacheMap().clear();
        setOrderId("");
        setBusy(false);
    }

    /**
     * Private, so getInstance is the only way to obtain an AppCache.
     */
    private AppCache() {

    }

    public static AppCache getInstance() {
        // A new parser is assigned on every call, even when the instance already exists. The
        // instance itself is created only on the first call, and the same one is returned every
        // time after that.
        parser=new XmlResponseParser();
        if (instance == null) {
            instance = new AppCache();
            return instance;
        }
        return instance;
    }

}
