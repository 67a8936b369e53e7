/*
 * Payment form opened after a QR scan: it looks up the payee by the scanned code, then the payer's
 * cards, and on Next checks the amount and accounts before querying the card balance and opening
 * ConPageActivity with the collected values. Requests go out through sendPostRequest and every
 * reply arrives in callback, which tells them apart by URL; the payee reply starts the user-info
 * query, so the two lookups run in sequence. Fields such as encryptedCardNo, billAmount, cardList
 * and bankCardNo stay null until their reply is parsed, and onClick checks encryptedCardNo before
 * going on.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity is the click listener for both of its buttons; onClick tells them apart by view id.
 */
public class ResultPageActivity extends BaseActivity
        implements Button.OnClickListener {

    TextView titleView, cardNoView, nameView, sumView;
    /**
     * qrResult is read from the intent in initData and sent as becodeNo by checkBecodeInfo.
     */
    String qrResult, extraText, extraText2, extraText3, extraValue, extraValue2;
    Button backButton, nextButton;
    Spinner cardSpinner, reasonSpinner;
    EditText moneyEdit;

    /**
     * Switched together by the card-list reply: an empty list hides bodyLayout and shows
     * noCardLayout.
     */
    private LinearLayout bodyLayout;
    private LinearLayout noCardLayout;
    FrameLayout useLayout;
    RelativeLayout sumLayout;

    /**
     * Overwritten by each request method just before posting, so it holds only the latest request;
     * callback matches replies on its url argument instead.
     */
    String requestUrl;

    //存储收付款双方信息
    String becodeNo, bankCardNo, payReason, customerName, billAmount, encryptedCardNo, partCardNo, payeeName;
    //存储付款人手机号及第一张卡的星号卡号
    String cellPhone, firstCardNoEncrypt;
    //卡列表接口执行path
    String cardListPath = "/creditCardList.do";
    //存储卡列表
    List<Map<String, Object>> cardList;
    //存储收款人收款卡号
    String payeeCardNo;
    //存储付款理由选项
    List<String> payTypes = new ArrayList<String>();
    //spinner适配器，用来加载付款卡列表
    ArrayAdapter<String> cardAdapter;

    /**
     * Binds views from the layout set in onCreate; initData and initListener dereference these
     * fields, so this must run first.
     */
    @Override
    public void initView() {
        //绑定页面控件ID
        titleView = (TextView) findViewById(R.id.tvTitle);
        backButton = (Button) findViewById(R.id.btnBack);
        nextButton = (Button) findViewById(R.id.btnNext);
        cardNoView = (TextView) findViewById(R.id.tvGetCard);
        nameView = (TextView) findViewById(R.id.tvGetMan);
        sumView = (TextView) findViewById(R.id.tvGetSum);
        cardSpinner = (Spinner) findViewById(R.id.spiCardNos);
        reasonSpinner = (Spinner) findViewById(R.id.spiReasons);
        bodyLayout = (LinearLayout) findViewById(R.id.lytBody);
        noCardLayout = (LinearLayout) findViewById(R.id.withoutCard);
        useLayout = (FrameLayout) findViewById(R.id.lytUse);
        moneyEdit = (EditText) findViewById(R.id.etMoney);
        sumLayout = (RelativeLayout) findViewById(R.id.lytSum);
    }

    /**
     * 查询付款人详细信息
     */
    private void queryUserInfo() {
        // Sends no parameters and type code 04, unlike the other two requests; it is only called
        // from the payee-check success branch, so cards load after the payee data is shown.
        requestUrl = "https://epay.example/ePay/commUserAppInfoQuery.do";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        sendPostRequest(pairs, "04", this, requestUrl, 1);
    }

    /**
     * Sets the title, reads the scanned code, fills the reason spinner, then starts the payee
     * lookup whose reply drives the rest of the loading; a missing result extra leaves qrResult
     * null.
     */
    @Override
    public void initData() {
        titleView.setText("我要付款");
        //获取二维码信息
        qrResult = getIntent().getStringExtra("result");
        //加载付款理由信息
        loadPayTypes();
        //查询收款人信息
        checkBecodeInfo();
    }

    /**
     * Back closes the page; Next validates and then requests the balance, and only a successful
     * balance reply moves on to ConPageActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.btnBack:
                finish();
                break;
            //下一步
            case R.id.btnNext:

                // An empty amount field falls back to the payee's billAmount: both empty asks for
                // an amount, and a billAmount parsing to zero, such as "0" or "0.00", is refused.
                if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                    if (TextUtils.isEmpty(billAmount)) {
                        DialogHelper.showMessage(this, "请填写付款金额");
                        return;
                    } else {
                        if (Float.valueOf(billAmount) == 0.0) {
                            DialogHelper.showMessage(this, "付款金额不能为0元");
                            return;
                        }
                    }
                } else {
                    try {
                        // A typed amount is trimmed and parsed; "0.00" is refused as zero, and
                        // text like "1..2" lands in the NumberFormatException branch.
                        if (Float.valueOf(moneyEdit.getText().toString().trim()) == 0.0) {
                            DialogHelper.showMessage(this, "付款金额不能为0元");
                            return;
                        }
                    } catch (NumberFormatException e) {
                        DialogHelper.showMessage(this, "付款金额格式不正确");
                        return;
                    }
                }

                // encryptedCardNo is only set by a successful payee reply, so Next pressed before
                // that reply, or after it failed, stops here.
                if (encryptedCardNo == null) {
                    DialogHelper.showMessage(this, "收款人信息获取失败，请稍候重试。");
                    return;
                }
                // partCardNo is the payer's masked card number, first set to the first card in
                // showCardList; matching masked numbers on both sides are refused as one account.
                if (encryptedCardNo.equals(partCardNo)) {
                    DialogHelper.showMessage(this, "转账双方不能为同一账户。");
                    return;
                }
                //查询余额
                queryBalance();

                break;
            default:
                break;
        }
    }

    /***
     * 查询余额
     */
    private void queryBalance() {
        // Requests the balance of bankCardNo with the session values from ApiEndpoints; csp and
        // txnType go out empty.
        requestUrl = "https://epay.example/ePay/getBalance.do";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("txnId", "1PAY010002"));
        pairs.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
        pairs.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        pairs.add(new BasicNameValuePair("csp", ""));
        pairs.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        pairs.add(new BasicNameValuePair("txnType", ""));
        pairs.add(new BasicNameValuePair("no", bankCardNo));

        // The reply is handled in callback's balance branch.
        sendPostRequest(pairs, "01", this, requestUrl, 1);
    }

    /**
     * Called after initData, so the reason spinner already holds its adapter; the card spinner
     * only gets one later, from the user-info reply.
     */
    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        cardSpinner.setOnItemSelectedListener(new BankCardSelectListener(this));
        reasonSpinner.setOnItemSelectedListener(new PayReasonSelectListener(this));
        moneyEdit.addTextChangedListener(new AmountInputWatcher(this));
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws at runtime.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // rootView is inherited; the layout is inflated without a parent and then set as the
        // content view.
        rootView = LayoutInflater.from(this).inflate(R.layout.scan_result_page, null);
        setContentView(rootView);

        // Order matters: views first, then data and the first request, then listeners.
        initView();
        initData();
        initListener();
    }

    /**
     * 显示付款卡列表
     */
    private void showCardList() {
        // Called only with a non-empty cardList; each entry needs bankCardNoEncrypt and the first
        // needs bankCardNo, or toString throws into callback's catch, which shows the card error
        // dialog.
        int size = cardList.size();
        List<String> cardNoList = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            cardNoList.add(cardList.get(i).get("bankCardNoEncrypt").toString());
        }
        //获取第一张卡的星号卡号、全卡号
        firstCardNoEncrypt = cardNoList.get(0);
        // The first card is the spinner's initial item, so partCardNo and bankCardNo start out
        // matching what is shown; firstCardNoEncrypt gets the same masked value.
        partCardNo = cardNoList.get(0);
        bankCardNo = cardList.get(0).get("bankCardNo").toString();
        //刷新spinner适配器
        cardAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tvText1, cardNoList);
        // A fresh adapter replaces any earlier one each time the card-list reply is handled.
        cardAdapter.setDropDownViewResource(R.layout.dropdown_item);
        cardSpinner.setAdapter(cardAdapter);
    }

    /**
     * 加载付款理由选项
     */
    private void loadPayTypes() {
        // Appends every entry of the pay_type array to payTypes; it is called once from initData,
        // and a second call would add each option again.
        String[] payTypesArr = this.getResources().getStringArray(R.array.pay_type);

        for (int i = 0; i < payTypesArr.length; i++) {
            payTypes.add(payTypesArr[i]);
        }

        ArrayAdapter<String> payTypesParser = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tvText1, payTypes);
        payTypesParser.setDropDownViewResource(R.layout.dropdown_item);
        reasonSpinner.setAdapter(payTypesParser);
    }

    /**
     * 处理网络请求返回结果
     */
    @SuppressWarnings("unchecked")
    @Override
    public void callback(Integer flag, String url, String jsonString) {
        // Base handling runs first; the url then picks one of three branches, and a url matching
        // none is ignored.
        super.callback(flag, url, jsonString);

        if (url.equals("https://epay.example/ePay/commUserAppInfoQuery.do")) {
            // In each branch, flags -1, -2 and -3, an empty body, or any exception end in that
            // branch's failure dialog; other flags go on to parsing.
            if (flag != -1 && flag != -2 && flag != -3) {
                if (!TextUtils.isEmpty(jsonString)) {

                    try {
                        // checkResponse runs before parsing; a non-null error skips the stat
                        // handling below, though the body is still parsed and a parse failure
                        // still shows the dialog.
                        String error = ResponseChecker.checkResponse(ResultPageActivity.this, jsonString, cacheBean, 0);

                        // JSON字串
                        String json = jsonString;
                        // 取得解析后的Map对象
                        Map<?, ?> map = (Map<?, ?>) JsonParser.parse(json);
                        //服务处理状态码
                        Map<?, ?> map1 = (Map<?, ?>) map.get("head");
                        // head must hold stat and result; a missing key throws
                        // NullPointerException, caught below.
                        String stat = map1.get("stat").toString();
                        String result = map1.get("result").toString();

                        if (error == null) {
                            // Stat 00 carries a body with custName, cellPhone and list.
                            if ("00".equals(stat)) {
                                Map<?, ?> map2 = (Map<?, ?>) map.get("body");
                                customerName = map2.get("custName").toString();
                                cellPhone = (String) map2.get("cellPhone");

                                // The phone number is cached only when present, so an empty value
                                // leaves cacheBean's phone unchanged.
                                if (!TextUtils.isEmpty(cellPhone)) {
                                    cacheBean.setCellPhone(cellPhone);
                                }
                                // A missing list leaves cardList null, and isEmpty then throws
                                // into the catch below, showing the card error dialog.
                                cardList = (List<Map<String, Object>>) (map2.get("list"));

                                // With no cards the form is swapped for the no-card layout and the
                                // card spinner gets no adapter.
                                if (cardList.isEmpty()) {
                                    bodyLayout.setVisibility(View.GONE);
                                    noCardLayout.setVisibility(View.VISIBLE);
                                } else {
                                    showCardList();
                                }
                            } else if ("01".equals(stat) || "02".equals(stat)) {
                                // Stats 01 and 02 go to cacheBean.handleStatus with the server's
                                // message; no dialog is shown here.
                                cacheBean.handleStatus(stat, result, ResultPageActivity.this);
                            } else {
                                // Any other stat ends like a network failure, in the card-list
                                // error dialog.
                                showErrorDialog("cardsList");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog("cardsList");
                    }

                } else {
                    showErrorDialog("cardsList");
                }
            } else {
                showErrorDialog("cardsList");
            }
        } else if (url.equals("https://epay.example/ePay/getBalance.do")) {
            if (flag != -1 && flag != -2 && flag != -3) {
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        // JSON字串
                        String json = jsonString;
                        // 取得解析后的Map对象
                        Map<?, ?> map = (Map<?, ?>) JsonParser.parse(json);
                        //服务处理状态码
                        Map<?, ?> map1 = (Map<?, ?>) map.get("head");
                        String stat = map1.get("stat").toString();
                        String result = map1.get("result").toString();

                        // On 00 the balance is passed on together with the payee and payer values
                        // gathered earlier.
                        if ("00".equals(stat)) {
                            Map<?, ?> map2 = (Map<?, ?>) map.get("body");
                            Intent intent = new Intent(ResultPageActivity.this, ConPageActivity.class);
                            intent.putExtra("getTrueName", payeeName);
                            intent.putExtra("getPartCdNo", encryptedCardNo);
                            // The typed amount takes priority, else billAmount, the same choice
                            // onClick validated.
                            if (!TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                                intent.putExtra("getMoney", moneyEdit.getText().toString());
                            } else {
                                intent.putExtra("getMoney", billAmount);
                            }
                            intent.putExtra("payeeNo", payeeCardNo);
                            // body.balance is required; without it toString throws and the
                            // cardInfo error dialog appears.
                            intent.putExtra("balance", map2.get("balance").toString());
                            intent.putExtra("partCardNo", partCardNo);
                            intent.putExtra("bankCardNo", bankCardNo);
                            intent.putExtra("custName", customerName);
                            intent.putExtra("payReason", payReason);
                            intent.putExtra("becodeNo", becodeNo);
                            startActivity(intent);
                        } else if ("01".equals(stat) || "02".equals(stat)) {
                            cacheBean.handleStatus(stat, result, ResultPageActivity.this);
                        } else {
                            // Other stats only show result as a toast; the page stays open for
                            // another try.
                            ToastUtil.showToast(getBaseContext(), result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showErrorDialog("cardInfo");
                    }
                } else {
                    showErrorDialog("cardInfo");
                }
            } else {
                showErrorDialog("cardInfo");
            }

        } else if (url.equals("https://epay.example/ePay/checkBecodeInf.do")) {
            // Failures in the payee branch offer a retry dialog rather than the error dialog used
            // by the other two branches.
            if (flag != -1 && flag != -2 && flag != -3) {
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        // JSON字串
                        String json = jsonString;
                        // 取得解析后的Map对象
                        Map<?, ?> map = (Map<?, ?>) JsonParser.parse(json);
                        //服务处理状态码
                        Map<?, ?> map1 = (Map<?, ?>) map.get("head");
                        String stat = map1.get("stat").toString();
                        String result = map1.get("result").toString();

                        if ("00".equals(stat)) {
                            Map<?, ?> map2 = (Map<?, ?>) map.get("body");
                            // Each of these body keys must be present, or toString throws and the
                            // retry dialog is shown.
                            encryptedCardNo = map2.get("bankCardNoEncrypt").toString();
                            billAmount = map2.get("billValue").toString();
                            payeeName = map2.get("cusName").toString();
                            payeeCardNo = map2.get("payeeCardNo").toString();
                            becodeNo = map2.get("becodeNo").toString();
                            // The code is stored in cacheBean only when non-empty.
                            if (!TextUtils.isEmpty(becodeNo)) {
                                cacheBean.setOrderId(becodeNo);
                            }

                            // An empty or literal "0" amount shows the not-filled label; anything
                            // else gets grouping and two decimals, e.g. "1234.5" shows as 1,234.50
                            // in a comma-grouping locale, while "0.00" shows as 0.00.
                            if (TextUtils.isEmpty(billAmount) || "0".equals(billAmount)) {
                                sumView.setText("没填");
                            } else {
                                DecimalFormat dFormat = new DecimalFormat("###,##0.00");
                                sumView.setText(dFormat.format(Double.parseDouble(billAmount)) + " 元");
                            }
                            nameView.setText(payeeName);
                            // Once the payee fields are shown, the payer lookup starts next, so
                            // the two requests run in sequence rather than side by side.
                            cardNoView.setText(encryptedCardNo);
                            //查询付款人的详细信息
                            queryUserInfo();
                        } else if ("01".equals(stat) || "02".equals(stat)) {
                            cacheBean.handleStatus(stat, result, ResultPageActivity.this);
                        } else {
                            // Other stats only toast result; the payee fields stay empty, so Next
                            // is later refused by the encryptedCardNo check.
                            ToastUtil.showToast(getBaseContext(), result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showRetryDialog("payeeInfo");
                    }
                } else {
                    showRetryDialog("payeeInfo");
                }
            } else {
                showRetryDialog("payeeInfo");
            }
        }
    }

    /**
     * 显示错误信息提示对话框
     */
    private void showErrorDialog(String action) {
        // The message comes from the action: cardsList and cardInfo each have a text, and any
        // other action leaves the dialog with an empty message.
        String dialogMessage = "";

        if (action.equals("cardsList")) {
            dialogMessage = "卡信息获取失败，请稍候重试。";
        } else if (action.equals("cardInfo")) {
            dialogMessage = "卡余额获取失败，请稍候重试。";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(dialogMessage);
        // The action is handed to FinishDialogListener together with the activity.
        builder.setPositiveButton("确定", new FinishDialogListener(this, action));
        builder.show();
    }

    /**
     * 显示收款人信息获取失败后的重试对话框
     */
    private void showRetryDialog(String action) {
        // Offers a retry and a cancel button, each listener built with this activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("数据获取失败，是否重试?");
        builder.setPositiveButton("重试", new ConfirmDialogListener(this));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.show();
    }

    /**
     * 根据二维码编号查询收款人信息
     */
    final void checkBecodeInfo() {
        // Package-private, unlike the other request methods, so classes in this package can call
        // it; it sends txnType 01 and the scanned code as becodeNo.
        requestUrl = "https://epay.example/ePay/checkBecodeInf.do";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("txnId", "1PAY010004"));
        pairs.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
        pairs.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        pairs.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        pairs.add(new BasicNameValuePair("txnType", "01"));
        // qrResult is the scanned text with its 10-character prefix already removed by
        // ScanResultHandler.
        pairs.add(new BasicNameValuePair("becodeNo", qrResult));

        // The reply is handled in callback's payee branch.
        sendPostRequest(pairs, "01", this, requestUrl, 1);
    }

}
