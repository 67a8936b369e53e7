/*
 * Collects the card, privilege and expiry inputs for a QR prepay order and submits the order.
 * onCreate calls initView, initData and initListener in that order. initData reads the PrepayArgs
 * extra, loads cached card lists into the spinner, or asks the server for user info when the name
 * or the cached cards are missing. Server replies arrive in callback, which dispatches on
 * actionCode. The user-info reply fills the card lists and cache; the create-order reply goes to
 * handleOrderResult, which builds an OrderBean and opens QRInforActivity. A privilege picked in
 * QRMyPrivilegeActivity comes back through onActivityResult into argBean.ticketNo and
 * privilegeSelected.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.OrderBean;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.PrepayArgs;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.MessageUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description: 填写信用卡有效期及各种参数
 */
public class QRArgumentsTwoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QRArgumentsTwoActivity";
    /**
     * Bound to this activity when the instance is created; used as the Context for dialogs,
     * intents and requests throughout.
     */
    Context context = QRArgumentsTwoActivity.this;
    /**
     * Set from the "argBean" intent extra in initData. createOrder both reads it and writes
     * ticketNo, useType and beginDate back into it before sending.
     */
    PrepayArgs argBean;
    /**
     * Taken from the first entry of tradeTypes. onClick goes on to validate the expiry and create
     * the order only when it equals "02"; any other value, including null, shows the no-permission
     * alert.
     */
    String tradeType;
    private String cellPhone;
    private String custName;
    String activityTopic = "";
    private String activityTicketNo;

    //卡属性变量

    private ArrayAdapter<String> cardAdapter;
    private List<Map<String, Object>> cardList;

    //卡 界面元素
    Button agreeButton;
    private Button backButton;
    private Spinner cardSpinner;
    private LinearLayout noCardLayout;
    CheckBox privilegeCheck;
    private TextView privilegeText, noticeText;
    LinearLayout dataLayout;
    private LinearLayout bodyLayout;
    TextView hintText;
    EditText codeEdit;
    EditText validMonthEdit, validYearEdit;

    //优惠选项界面元素
    RadioButton ticketRadio, ticketCodeRadio;
    Button ticketButton;
    /**
     * Starts at 0 and becomes 1 in onActivityResult once a privilege is returned. createOrder
     * turns it into useType "0" or "1".
     */
    int privilegeSelected = 0;

    RadioGroup limitGroup;
    FrameLayout privilegeLayout;
    private ScrollView bodyScroll;
    /**
     * Starts null; createOrder sends it as bankCardNoEncrypt.
     */
    String encryptedCardNo = null;
    String selectedTicketNo, selectedTopic;
    /**
     * The three lists are filled together, one entry per card, so entries that share an index
     * describe the same card. initData replaces them with the cached lists.
     */
    List<String> encryptedCardNos = new ArrayList<String>();
    List<String> tradeTypes = new ArrayList<String>();
    List<String> cardNos = new ArrayList<String>();
    /**
     * Request code passed to startActivityForResult; onActivityResult handles only results
     * carrying this code.
     */
    private static final int REQUEST_PRIVILEGE = 200;
    private String queryUrl;
    private Map<String, Object> responseMap;

    /**
     * @Description: 跳转到优惠券信息列表
     */
    private void openPrivilegeList() {
        Intent intent = new Intent(QRArgumentsTwoActivity.this, QRMyPrivilegeActivity.class);
        // The card number is always passed; merchId is added only when qrType is 0.
        intent.putExtra("dec_credit_card", argBean.cardNo);
        if (argBean.qrType == 0) {
            intent.putExtra("merchId", argBean.merchId);
        }
        startActivityForResult(intent, REQUEST_PRIVILEGE);
    }

    /**
     * @Description: 处理创建订单，获取的返回数据
     */
    private void handleOrderResult(String response) {
        // The order fields are read from the top level of the parsed response, not from "body". A
        // passed check with a stat other than "00" shows head.result. Any exception, such as a missing
        // head or stat, shows the generic retry message.
        try {
            // Parsed before the check so that a failed check can still show the top-level "result"
            // field.
            Map<String, Object> resultMap = JsonParser.parse(response);
            String checkResult = ResponseChecker.check(context, response, cacheBean, 0);
            // A null result from ResponseChecker.check means the response passed the common check.
            if (checkResult == null) {
                Map<String, Object> commMap = JsonParser.parse(response);
                String stat = (String) ((Map<String, Object>) commMap.get("head")).get("stat");
                if (stat.equals("00")) {
                    String orderType = (String) resultMap.get("orderType");
                    String oriPrice = (String) resultMap.get("oriPrice");
                    String pinFlag = (String) resultMap.get("pinFlag");
                    String bankCardNo = (String) resultMap.get("bankCardNoEncrypt");
                    String begin = (String) resultMap.get("beginDate");
                    String end = (String) resultMap.get("endDate");
                    String actTopic = (String) resultMap.get("actTopic");
                    String tradePrice = (String) resultMap.get("tradePrice");
                    String txnNo = (String) resultMap.get("txnNo");
                    OrderBean orderBean = new OrderBean();
                    orderBean.limitType = orderType;
                    orderBean.dealMoney = oriPrice;
                    orderBean.passcodeFlag = pinFlag;
                    orderBean.cardNo = bankCardNo;
                    orderBean.effectiveDate = begin;
                    orderBean.uneffectiveDate = end;
                    orderBean.privilege = actTopic;
                    orderBean.orderMoney = tradePrice;
                    orderBean.txnNo = txnNo;
                    // On success the order data is handed to the order-info screen instead of
                    // being shown here.
                    openQrInfo(orderBean);
                } else {
                    DialogHelper.showMessage(context, (String) ((Map<String, Object>) commMap.get("head")).get("result"));
                }
            } else {
                DialogHelper.showMessage(context, (String) resultMap.get("result"));
            }
        } catch (Exception e) {
            DialogHelper.showMessage(context, "数据获取异常，请稍后重试。");
        }
    }

    /**
     * @Description: 设置两个优惠单选按钮的字号
     */
    private void applyTextSizes() {
        ticketCodeRadio.setTextSize((float) 18);
        ticketRadio.setTextSize((float) 20);
    }

    /**
     * @Description: 创建订单
     */
    final void createOrder() {
        /**
         * 参数依次：
         * txnId          : 交易代码 1APP180102
         * cardNo         : 卡号
         * ticketNo       : 优惠券号
         * cardType       : 卡种
         * cTypeRebate
         * pinFlag        : 交易密码标志
         * password       : 交易密码
         * orderType      : 订单类型
         * useType        : 是否选择了优惠  否 "0"  是 "1"
         * oriPrice       : 原交易金额
         * beginDate      : 起始日期
         * cusId          : 商户号
         * custName       : 客户姓名
         * bankCardNoEncrypt : 银行卡号加密数据
         * validMon       : 信用卡有效期-月
         * validYear      : 信用卡有效期-年
         */

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Fixed transaction code that identifies the create-order request.
        params.add(new BasicNameValuePair("txnId", "1APP180102"));
        params.add(new BasicNameValuePair("cardNo", argBean.cardNo));


        // With the code option selected, the trimmed text typed by the user replaces
        // argBean.ticketNo. If that text is blank, the no-privilege dialog is shown and nothing is
        // sent.
        if (privilegeCheck.isChecked() && ticketCodeRadio.isChecked()) {
            String tempCode = codeEdit.getText().toString().trim();
            if (tempCode == null || "".equals(tempCode)) {
                confirmNoPrivilege();
                return;
            } else {
                argBean.ticketNo = tempCode;
            }
        }
        // With the ticket option selected, a ticket number must already be in argBean, placed
        // there by onActivityResult. Otherwise the same dialog is shown and the request stops.
        if (privilegeCheck.isChecked() && ticketRadio.isChecked()) {
            if (argBean.ticketNo == null || "".equals(argBean.ticketNo)) {
                confirmNoPrivilege();
                return;
            }
        }

        // When the privilege box is unchecked, whatever ticketNo argBean already holds is still
        // sent, which may be null.
        params.add(new BasicNameValuePair("ticketNo", argBean.ticketNo));
        // cardType and cTypeRebate are always sent with null values.
        params.add(new BasicNameValuePair("cardType", null));
        params.add(new BasicNameValuePair("cTypeRebate", null));
        params.add(new BasicNameValuePair("pinFlag", argBean.pinFlag));
        params.add(new BasicNameValuePair("password", argBean.password));
        params.add(new BasicNameValuePair("orderType", argBean.orderType));
        // For example, after a privilege is returned privilegeSelected is 1, so useType is "1".
        // With no selection it is "0".
        argBean.useType = privilegeSelected == 0 ? "0" : "1";
        params.add(new BasicNameValuePair("useType", argBean.useType));
        params.add(new BasicNameValuePair("oriPrice", argBean.oriPrice));

        // beginDate is always the device's current date as eight digits in yyyyMMdd form, and it
        // overwrites any value argBean already had.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        argBean.beginDate = formatter.format(curDate);
        params.add(new BasicNameValuePair("beginDate", argBean.beginDate));
        params.add(new BasicNameValuePair("cusId", argBean.merchId));
        params.add(new BasicNameValuePair("custName", custName));
        params.add(new BasicNameValuePair("bankCardNoEncrypt", encryptedCardNo));
        // Editable plus "" turns the field into a String. The values are sent as shown, after
        // isCardValid has padded single digits to two.
        params.add(new BasicNameValuePair("validMon", validMonthEdit.getText() + ""));
        params.add(new BasicNameValuePair("validYear", validYearEdit.getText() + ""));
        // The reply comes back through callback with actionCode "/planarCreateOrder.do".
        sendPostRequest(params, context, "/planarCreateOrder.do", 1);
    }

    /**
     * @Description: 跳转到二维码订单信息页面
     */
    private void openQrInfo(OrderBean orderBean) {
        // QRInforActivity receives the order together with the merchant id, QR type and the ticket
        // number used for the order.
        Intent intent = new Intent(context, QRInforActivity.class);
        intent.putExtra("orderBean", orderBean);
        intent.putExtra("merchId", argBean.merchId);
        intent.putExtra("TYPE_QR", argBean.qrType);
        intent.putExtra("ticketNo", argBean.ticketNo);
        startActivity(intent);
    }

    /**
     * @Description: 选择优惠券的回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or unrelated results are ignored, so any earlier selection stays in place.
        if (REQUEST_PRIVILEGE == requestCode && Activity.RESULT_OK == resultCode) {
            data.getStringExtra("actId");
            activityTopic = data.getStringExtra("actTopic");
            activityTicketNo = data.getStringExtra("ticketNo");
            data.getStringExtra("actStartDt");
            data.getStringExtra("actEndDt");
            data.getStringExtra("useNum");
            data.getStringExtra("maxNum");
            // The chosen topic replaces the button label. The ticket number goes into argBean so
            // that createOrder and the ticket-radio check can see it.
            ticketButton.setText(activityTopic);
            argBean.ticketNo = activityTicketNo;
            selectedTicketNo = activityTicketNo;
            selectedTopic = activityTopic;
            privilegeSelected = 1;
        }
    }

    /**
     * @Description: 弹出提示信息
     */
    private void showAlert(String meg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(QRArgumentsTwoActivity.this);
        builder.setMessage(meg);
        // Not cancelable, so the dialog closes only through its single button.
        builder.setPositiveButton("确定", new ArgumentsTwoDismissListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * @Description: 无优惠信息，提示用户继续
     */
    private void confirmNoPrivilege() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QRArgumentsTwoActivity.this);
        builder.setMessage("你没有选择优惠信息，是否继续操作？");
        // The positive button carries the cancel label and the cancel listener; the negative
        // button carries the continue label and the reset listener.
        builder.setPositiveButton("取消", new ArgumentsTwoCancelListener(this));
        builder.setNegativeButton("继续", new ArgumentsTwoResetListener(this));
        builder.show();
    }

    /**
     * @Description: 未能成功获取用户卡信息
     */
    private void showCardInfoError() {
        AlertDialog.Builder builder = new AlertDialog.Builder(QRArgumentsTwoActivity.this);
        builder.setMessage("卡信息获取失败，请稍后重试。");
        // Not cancelable, so the user must press the button and ArgumentsTwoExitListener always
        // handles the close.
        builder.setPositiveButton("确定", new ArgumentsTwoExitListener(this));
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * @Description: 补齐两位有效期并判断卡片是否未过期
     */
    public Boolean isCardValid() {
        // The caller must make sure both fields are non-empty digits, because parseInt throws
        // otherwise; onClick checks for empty fields first. Single digits are padded and written
        // back, so "3" becomes "03".
        String inputMon = validMonthEdit.getText() + "";
        String inputYear = validYearEdit.getText() + "";
        if (inputMon.length() == 1) {
            inputMon = "0" + inputMon;
            validMonthEdit.setText(inputMon);
        }
        if (inputYear.length() == 1) {
            inputYear = "0" + inputYear;
            validYearEdit.setText(inputYear);
        }
        int intInputYear = Integer.parseInt(validYearEdit.getText() + "");
        int currentYear = FormatUtils.getYearShort();
        int intInputMon = Integer.parseInt(validMonthEdit.getText() + "");
        int currentMon = FormatUtils.getCurrentMonth();
        // The card is valid when its year is after FormatUtils.getYearShort(), or when the year is
        // the same and the month is not earlier than the current month. For example, a card with
        // the current year and the current month passes, while the same year with the previous
        // month fails.
        if (intInputYear >= currentYear) {
            if (intInputYear == currentYear) {
                if (intInputMon < currentMon) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * @see com.draneza.boceasypay.core.BaseActivity#callback(java.lang.Integer, java.lang.String, java.lang.String)
     */
    @Override
    public void callback(Integer resultCode, String actionCode, String responseData) {
        // resultCode -2 shows the timeout message, -1 shows the data error and -3 does nothing.
        // Only 0 with non-empty data is dispatched by actionCode.
        super.callback(resultCode, actionCode, responseData);
        MessageUtils.show(context, 1, TAG, responseData);
        if (-2 == resultCode) {
            DialogHelper.showMessage(
                    QRArgumentsTwoActivity.this,
                    getResources().getString(R.string.exception_net_timeout)
            );
        } else if (-1 == resultCode) {
            DialogHelper.showMessage(
                    QRArgumentsTwoActivity.this,
                    getResources().getString(R.string.exception_data)
            );
        } else if (-3 == resultCode) {

        } else if (0 == resultCode && !TextUtils.isEmpty(responseData)) {
            // Matches the same URL that queryUserInfo stores in queryUrl and posts to.
            if ("https://epay.example/ePay/commUserAppInfoQuery.do".equals(actionCode)) {
                try {
                    // If the check returns non-null, this branch does nothing further. responseMap
                    // is still parsed and kept.
                    String checkResult = ResponseChecker.check(QRArgumentsTwoActivity.this, responseData, cacheBean, 0);
                    responseMap = JsonParser.parse(responseData);
                    if (checkResult == null) {
                        Map<String, Object> commMap = JsonParser.parse(responseData);
                        String stat = (String) ((Map<String, Object>) commMap.get("head")).get("stat");
                        Map<String, Object> bodyResultMap = JsonParser.parse(responseData);
                        Map<String, Object> bodyMap = (Map<String, Object>) bodyResultMap.get("body");
                        // The cell phone is cached whenever the body has one, before stat is
                        // examined.
                        cellPhone = (String) bodyMap.get("cellPhone");
                        if (!TextUtils.isEmpty(cellPhone)) {
                            cacheBean.setCellPhone(cellPhone);
                        }

                        if (stat.equals("00")) {
                            //获取客户姓名
                            custName = (String) ((Map<String, Object>) responseMap.get("body")).get("custName");
                            //获取卡列表
                            cardList = (List<Map<String, Object>>) ((Map<String, Object>) responseMap.get("body")).get("list");
                            // With no cards, the form's scroll view is hidden and the no-card
                            // layout is shown.
                            if (cardList.isEmpty()) {
                                bodyScroll.setVisibility(8);
                                //没有卡的提示
                                noCardLayout.setVisibility(View.VISIBLE);
                            } else {
                                // Each card adds its plain number, encrypted number and trade type
                                // to the parallel lists, after any entries loaded in initData. The
                                // encrypted number is also added to the spinner adapter, which is
                                // already attached to the spinner.
                                for (Map<String, Object> tempMap : cardList) {
                                    String tempCardNo = (String) tempMap.get("bankCardNo");
                                    cardNos.add(tempCardNo);

                                    String tempEncryptedNo = (String) tempMap.get("bankCardNoEncrypt");
                                    encryptedCardNos.add(tempEncryptedNo);
                                    cardAdapter.add(tempEncryptedNo);

                                    String tempTradeType = (String) tempMap.get("trntyp");
                                    tradeTypes.add(tempTradeType);
                                }
                                // As in initData, only the first card's trade type decides whether
                                // ordering is allowed.
                                tradeType = tradeTypes.get(0);
                                // Only the two card-number lists are written back to the cache
                                // here.
                                cacheBean.setCardNos(cardNos);
                                cacheBean.setEncryptedCardNos(encryptedCardNos);
                            }
                        } else {
                            //卡信息获取失败提示
                            showCardInfoError();
                        }
                    }
                } catch (Exception e) {
                    // Any parsing or cast failure, such as a missing head or body, shows the
                    // card-info error dialog.
                    e.printStackTrace();
                    showCardInfoError();
                }
            } else if ("/planarCreateOrder.do".equals(actionCode)) {
                handleOrderResult(responseData);
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // argBean must be present, since its orderType is read at once and createOrder depends on
        // it.
        argBean = (PrepayArgs) intent.getSerializableExtra("argBean");
        // For order type "02" the privilege checkbox and its label are hidden and the notice is
        // shown instead.
        if (argBean.orderType != null && "02".equals(argBean.orderType)) {
            privilegeCheck.setVisibility(View.GONE);
            privilegeText.setVisibility(View.GONE);
            noticeText.setVisibility(View.VISIBLE);
        } else {
            privilegeCheck.setVisibility(View.VISIBLE);
            privilegeText.setVisibility(View.VISIBLE);
            noticeText.setVisibility(View.GONE);
        }

        cardAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
        cardAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // These lists may be empty, for example on first use; the first entry is read only when present.
        encryptedCardNos = appBean.getAppCache().getEncryptedCardNos();
        cardNos = appBean.getAppCache().getCardNos();
        tradeTypes = appBean.getAppCache().getTradeTypes();
        if (!tradeTypes.isEmpty()) {
            tradeType = tradeTypes.get(0);
        }

        // An empty list gives "", whose length 0 shows the data layout and the agree button. A
        // first encrypted number of trimmed length 19 hides both and shows the hint.
        String tempNo = encryptedCardNos.isEmpty() ? "" : encryptedCardNos.get(0);
        if (tempNo.trim().length() == 19) {
            dataLayout.setVisibility(View.GONE);
            agreeButton.setVisibility(View.GONE);
            hintText.setVisibility(View.VISIBLE);
        } else {
            dataLayout.setVisibility(View.VISIBLE);
            agreeButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.INVISIBLE);
        }

        // The server is queried when "trueName" is missing, or when it is present but no cards are
        // cached. Otherwise the cached encrypted numbers fill the adapter.
        custName = intent.getStringExtra("trueName");
        if (TextUtils.isEmpty(custName)) {
            queryUserInfo();
        } else {

            int size = encryptedCardNos.size();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    cardAdapter.add(encryptedCardNos.get(i));
                }
            } else {
                queryUserInfo();
            }
        }

        // Later additions from callback go into this same adapter.
        cardSpinner.setAdapter(cardAdapter);
    }

    @Override
    public void initListener() {
        agreeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        cardSpinner.setOnItemSelectedListener(new ArgumentsTwoSpinnerListener(this));
        privilegeCheck.setOnCheckedChangeListener(new ArgumentsTwoSwitchListener(this));
        limitGroup.setOnCheckedChangeListener(new ArgumentsTwoRadioListener(this));
        ticketButton.setOnClickListener(this);
        privilegeText.setOnClickListener(this);

        validMonthEdit.addTextChangedListener(new ArgumentsTwoMonthWatcher(this));
        validMonthEdit.setOnFocusChangeListener(new ArgumentsTwoMonthFocusListener(this));
        validYearEdit.addTextChangedListener(new ArgumentsTwoYearWatcher(this));
        validYearEdit.setOnFocusChangeListener(new ArgumentsTwoYearFocusListener(this));
    }

    /**
     * @see com.draneza.boceasypay.core.BaseActivity#initView()
     */
    @Override
    public void initView() {
        backButton = (Button) findViewById(R.id.btnBack);
        agreeButton = (Button) findViewById(R.id.btnAgree);
        cardSpinner = (Spinner) findViewById(R.id.spnCardNo);
        privilegeCheck = (CheckBox) findViewById(R.id.checkBox);
        privilegeText = (TextView) findViewById(R.id.tvPirvilege);
        noticeText = (TextView) findViewById(R.id.tvNotice);
        hintText = (TextView) findViewById(R.id.tvHint);
        limitGroup = (RadioGroup) findViewById(R.id.rg_limit);
        ticketRadio = (RadioButton) findViewById(R.id.radBtnTicket);
        ticketCodeRadio = (RadioButton) findViewById(R.id.radBtnCode);
        privilegeLayout = (FrameLayout) findViewById(R.id.lyt_privilege);
        ticketButton = (Button) findViewById(R.id.btnTicket);
        codeEdit = (EditText) findViewById(R.id.etCode);
        bodyScroll = (ScrollView) findViewById(R.id.scrollViewBody);
        noCardLayout = (LinearLayout) findViewById(R.id.withoutCard);
        validMonthEdit = (EditText) findViewById(R.id.edtValidMon);
        validYearEdit = (EditText) findViewById(R.id.edtValidYear);
        bodyLayout = (LinearLayout) findViewById(R.id.lytBody);
        dataLayout = (LinearLayout) findViewById(R.id.lytData);
        applyTextSizes();
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAgree:
                // The keyboard is hidden first, then the trade type, the non-empty expiry fields
                // and isCardValid are checked in that order before createOrder runs.
                ResponseChecker.hideKeyboard(this, validYearEdit);

                if ("02".equals(tradeType)) {
                    String inputMon = validMonthEdit.getText() + "";
                    String inputYear = validYearEdit.getText() + "";
                    if (!"".equals(inputMon) && !"".equals(inputYear)) {
                        if (isCardValid()) {
                            createOrder();
                        } else {
                            showAlert("您的卡片已过期，请检查效期是否正确。");
                        }
                    } else {
                        Toast.makeText(this, "请填写信用卡有效年月！", Toast.LENGTH_LONG).show();

                    }
                } else {
                    showAlert("该卡暂无支付权限，请开通后继续。");
                }
                break;
            // Clicking the label flips the checkbox, which also fires the checkbox's change
            // listener set in initListener.
            case R.id.tvPirvilege:
                // 当点击开通优惠信息的勾选框时实现开关功能
                if (privilegeCheck.isChecked()) {
                    privilegeCheck.setChecked(false);
                } else {
                    privilegeCheck.setChecked(true);
                }
                break;
            case R.id.btnTicket:
                openPrivilegeList();
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.qrcode_arguments_two, null);
        setContentView(rootView);

        // initView must run first because initData changes the visibility of the views it looks
        // up, and the listeners are attached only after the data has been loaded.
        initView();
        initData();
        initListener();

    }

    /**
     * Sends an empty parameter list; the reply reaches callback with the URL as actionCode.
     */
    private void queryUserInfo() {
        queryUrl = "https://epay.example/ePay/commUserAppInfoQuery.do";
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        sendPostRequest(postParams, "04", this, queryUrl, 1);
    }
}
