/*
 * Runs the identity check step of a payment: it asks the server for an SMS verification code and
 * collects that code, plus an EToken number when the token field is shown. It then either posts
 * the transfer to the server or hands off to MoneyFlashActivity. The intent's "txnId" decides the
 * route: "03" and "01" post to traceAmount.do, and "02" forwards the whole extras bundle. Both
 * server replies come back through callback, which tells them apart by comparing the URL with the
 * same literals the request methods use. setViewState drives the get-code area through its
 * loading, ready and waiting looks, and the SMS observer and countdown timer live until onDestroy.
 */
package com.draneza.boceasypay.yyy.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.p2p.activity.MoneyFlashActivity;
import com.draneza.boceasypay.motion.qrcodepay.paycash.PayResultActivity;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CheckTransInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Display states for the get-code area; only STATE_READY leaves getAuthLayout clickable.
     */
    private static final int STATE_LOADING = 0;
    private static final int STATE_READY = 1;
    private static final int STATE_WAITING = 2;
    /**
     * Set only when txnType is "02", and read only by openMoneyFlash, which is reached only in
     * that case.
     */
    private Bundle extras;
    EditText authCodeEdit;
    private Button backButton;
    private Button confirmButton;
    private CountDownTimer countDownTimer;
    private ImageView successImage;
    private String eTokenNo;
    private EditText eTokenEdit;
    private RelativeLayout eTokenLayout;
    RelativeLayout getAuthLayout;
    TextView getAuthView;
    private ProgressBar progressBar;

    private String phoneNumber;
    private TextView phoneNumView;
    public SmsInboxObserver smsObserver;
    TextView timeView;
    private TextView titleView;
    private String verifyCode;

    private String payeeNo;
    private String payeeName;
    private String payerNo;
    private String payerName;
    private String amount;
    private String useText;
    private String transType;
    private String txnType;
    private String orderId;

    /**
     * Holds the URL of the last request; callback matches on the URL it is given, so these
     * literals must stay the same in both places.
     */
    private String requestUrl;
    /**
     * Replaced on each parsed reply; it is shared only within a single callback run.
     */
    private Map<String, Object> responseMap;

    /**
     * 手机号只显示首位和末四位，中间用******代替
     */
    private String maskPhone(String phoneNum) {
        // Keeps the first character and the last four, for example "13812345678" becomes
        // "1******5678". Empty or null input gives "". Input shorter than four characters makes
        // the second substring throw.
        StringBuffer sBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(phoneNum)) {
            sBuffer.append(phoneNum.substring(0, 1));
            sBuffer.append("******");
            sBuffer.append(phoneNum.substring(phoneNum.length() - 4, phoneNum.length()));
        }
        return sBuffer.toString();
    }

    private void openMoneyFlash() {
        Intent intent = new Intent(this, MoneyFlashActivity.class);
        // extras comes from initData's "02" branch; in any other case it is null.
        intent.putExtras(extras);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("eTokenNo", eTokenNo);
        intent.putExtra("stat", transType);
        // HitTipActivity started this screen for a result; MoneyFlashActivity's failure result goes to it.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The observer is registered unconditionally in initData, so it is always present here
        // once creation has completed.
        getContentResolver().unregisterContentObserver(smsObserver);
        // The timer is created only after a successful SMS send, so it may still be null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Each state sets all four controls, so the calls need not be made in any order; any unknown
     * value changes nothing.
     */
    private void setViewState(int state) {
        switch (state) {
            case STATE_LOADING: // 正在获取
                getAuthView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                getAuthLayout.setEnabled(false);
                break;
            case STATE_READY: // 准备获取
                getAuthView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                getAuthLayout.setEnabled(true);
                break;
            case STATE_WAITING: // 等待接收短信
                getAuthView.setVisibility(View.VISIBLE);
                timeView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                getAuthLayout.setEnabled(false);
                break;
            default:
                break;
        }
    }

    /**
     * 请求获取短信认证码
     */
    private void requestSmsCode() {
        // Must equal the literal tested in callback, or the reply falls through both branches and
        // is ignored.
        requestUrl = "https://pay.example/ePay/sendSMSVerifyCode.do";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("txnId", "1MSG000002"));
        list.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
        list.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        list.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        list.add(new BasicNameValuePair("cellPhone", phoneNumber));
        // The reply arrives in callback with this URL; the caller sets STATE_LOADING before
        // calling.
        sendPostRequest(list, "03", this, requestUrl, 0);

    }

    /**
     * 提交交易信息
     */
    private void submitTrace() {
        requestUrl = "https://pay.example/ePay/traceAmount.do";
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The "03" body sends the real txnType, takes orderId from cacheBean and adds an empty
        // payeeId. Any other type sends an empty txnType and the orderId copied from the intent.
        if (txnType.equals("03")) {
            list.add(new BasicNameValuePair("txnId", "1PAY010001"));
            list.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
            list.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
            list.add(new BasicNameValuePair("csp", ""));

            list.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
            list.add(new BasicNameValuePair("txnType", txnType));
            list.add(new BasicNameValuePair("payeeName", payeeName));
            list.add(new BasicNameValuePair("payerName", payerName));

            list.add(new BasicNameValuePair("payeeNo", payeeNo));
            list.add(new BasicNameValuePair("payerNo", payerNo));
            list.add(new BasicNameValuePair("custName", payerName));
            list.add(new BasicNameValuePair("amount", amount));
            list.add(new BasicNameValuePair("use", useText));

            list.add(new BasicNameValuePair("orderId", cacheBean.getOrderId()));
            list.add(new BasicNameValuePair("payeeId", ""));
        } else {
            list.add(new BasicNameValuePair("txnId", "1PAY010001"));
            list.add(new BasicNameValuePair("imei", ApiEndpoints.deviceId));
            list.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
            list.add(new BasicNameValuePair("csp", ""));

            list.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
            list.add(new BasicNameValuePair("txnType", ""));
            list.add(new BasicNameValuePair("payeeName", payeeName));
            list.add(new BasicNameValuePair("payerName", payerName));

            list.add(new BasicNameValuePair("payeeNo", payeeNo));
            list.add(new BasicNameValuePair("payerNo", payerNo));
            list.add(new BasicNameValuePair("amount", amount));
            list.add(new BasicNameValuePair("custName", payerName));
            list.add(new BasicNameValuePair("use", useText));

            list.add(new BasicNameValuePair("orderId", orderId));
        }

        // verifyCode and eTokenNo are the fields onClick fills just before this call; each is
        // added only when it is non-empty, so a hidden, blank EToken field adds nothing.
        if (!TextUtils.isEmpty(verifyCode)) {
            list.add(new BasicNameValuePair("verifyCode", verifyCode));
        }
        if (!TextUtils.isEmpty(eTokenNo)) {
            list.add(new BasicNameValuePair("eTokenNo", eTokenNo));
        }
        // transType is the intent's "stat" extra and is always added last, whatever the branch.
        list.add(new BasicNameValuePair("transType", transType));
        myNetwork.setLoadingMessages("请稍等！", "支付中...");
        // The value passed as the second argument is txnType, not a fixed code as in
        // requestSmsCode.
        sendPostRequest(list, txnType, this, requestUrl, 2);

    }

    @Override
    public void callback(Integer t, String url, String result) {
        super.callback(t, url, result);
        String retMsg;
        // A non-empty result with a non-zero t is treated as a failed call and resets the area to
        // ready. A null or empty result takes the else branch at the end with the same reset.
        if (url.equals("https://pay.example/ePay/sendSMSVerifyCode.do")) {

            if (!TextUtils.isEmpty(result)) {
                if (t != 0) {
                    setViewState(STATE_READY);
                    successImage.setVisibility(View.GONE);
                    phoneNumView.setText("接收短信的手机号：" + maskPhone(phoneNumber) + "。");
                } else {
                    try {
                        // Processing goes on only when checkResponse returns null. Any other value
                        // resets the get-code area to ready.
                        retMsg = ResponseChecker.checkResponse(this, result, cacheBean, 2);
                        responseMap = JsonParser.parse(result);
                        if (retMsg == null) {
                            Map<String, Object> headMap = (Map<String, Object>) responseMap
                                    .get("head");
                            String stat = (String) headMap.get("stat");
                            // A head stat of "00" means the code was sent. Any other stat resets
                            // to ready. A missing head or stat throws and lands in the catch,
                            // which also resets.
                            if (stat.equals("00")) {
                                phoneNumView.setText("已向" + maskPhone(phoneNumber)
                                        + "发送短信验证码。");
                                successImage.setVisibility(View.VISIBLE);
                                setViewState(STATE_WAITING);
                                getAuthView.setText("秒后再获取");
                                // 60000 ms with a 1000 ms interval gives 60 one-second ticks. Here
                                // getAuthLayout is disabled both by STATE_WAITING and by the
                                // explicit call below.
                                countDownTimer = new SmsCountDownTimer(this, 60000,
                                        1000);
                                countDownTimer.start();
                                getAuthLayout.setEnabled(false);
                                Toast.makeText(this, "短信发送成功", Toast.LENGTH_SHORT).show();
                            } else {
                                successImage.setVisibility(View.GONE);
                                phoneNumView.setText("接收短信的手机号：" + maskPhone(phoneNumber)
                                        + "。");
                                setViewState(STATE_READY);
                            }
                        } else {
                            setViewState(STATE_READY);
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        successImage.setVisibility(View.GONE);
                        phoneNumView.setText("接收短信的手机号：" + maskPhone(phoneNumber) + "。");
                        setViewState(STATE_READY);
                    }
                }
            } else {
                successImage.setVisibility(View.GONE);
                phoneNumView.setText("接收短信的手机号：" + maskPhone(phoneNumber) + "。");
                setViewState(STATE_READY);
            }
        } else if (url.equals("https://pay.example/ePay/traceAmount.do")) {
            if (!TextUtils.isEmpty(result)) {
                if (t != 0) {
                    DialogHelper.showMessage(this, "连接失败，请重试。");
                } else {
                    try {
                        // When checkResponse returns non-null, this branch shows nothing itself.
                        retMsg = ResponseChecker.checkResponse(this, result, cacheBean, 2);
                        responseMap = JsonParser.parse(result);
                        if (retMsg == null) {
                            Map<String, Object> headMap = (Map<String, Object>) JsonParser
                                    .parse(result).get("head");
                            String stat = (String) headMap.get("stat");
                            // head.result carries the server's text, shown only when stat is not
                            // "00".
                            String errorinfo = (String) ((Map) JsonParser.parse(result)
                                    .get("head")).get("result");
                            if (stat.equals("00")) {
                                // For "03", every screen value except "use" is read back from the
                                // response body instead of the local fields.
                                if (txnType.equals("03")) {
                                    String contractTime = (String) ((Map) responseMap
                                            .get("body")).get("dt");
                                    String fee = (String) ((Map) responseMap.get(
                                            "body")).get("fee");
                                    Intent intent = new Intent(this, YYYPayResultActivity.class);
                                    intent.putExtra("getCd", (String) ((Map) responseMap
                                            .get("body")).get("payeeCardNo"));
                                    intent.putExtra("getMan", (String) ((Map) responseMap
                                            .get("body")).get("payeeName"));
                                    intent.putExtra("transSum", (String) ((Map) responseMap
                                            .get("body")).get("amount"));
                                    intent.putExtra("use", useText);
                                    intent.putExtra("payCd", (String) ((Map) responseMap
                                            .get("body")).get("payerCardNo"));
                                    intent.putExtra("payMan", (String) ((Map) responseMap
                                            .get("body")).get("payerName"));
                                    intent.putExtra("contractTime", contractTime);
                                    intent.putExtra("fee", fee);
                                    intent.putExtra("txnId", "03");
                                    startActivity(intent);
                                } else {
                                    // 跳转到支付成功页面
                                    Map<String, Object> resultMap = (Map<String, Object>) JsonParser
                                            .parse(result).get("body");
                                    Intent intent = new Intent(this,PayResultActivity.class);
                                    // Each body value is turned into text with toString, so a
                                    // missing key throws NullPointerException. The catch then
                                    // shows the generic connection-failure message, even though
                                    // the payment may have gone through.
                                    intent.putExtra("getCd", resultMap.get("payeeCardNo")
                                            .toString());
                                    // Amount, names and use come from the local fields here, not
                                    // from the response.
                                    intent.putExtra("transSum", amount);
                                    intent.putExtra("payCd", resultMap.get("payerCardNo")
                                            .toString());
                                    intent.putExtra("getMan", payeeName);
                                    intent.putExtra("use", useText);
                                    intent.putExtra("payMan", payerName);
                                    intent.putExtra("contractTime", resultMap.get("dt")
                                            .toString());
                                    intent.putExtra("contractId", resultMap
                                            .get("tradeId").toString());
                                    intent.putExtra("from", 2);
                                    intent.putExtra("stat", "00");
                                    intent.putExtra("fee", resultMap.get("fee")
                                            .toString());
                                    intent.putExtra("txnId", "01");
                                    startActivity(intent);
                                }

                            } else {
                                DialogHelper.showMessage(this, errorinfo);
                            }
                        }
                    } catch (Exception ee) {
                        ee.printStackTrace();
                        DialogHelper.showMessage(this, "连接失败，请重试。");
                    }
                }
            } else {
                DialogHelper.showMessage(this, "连接失败，请重试。");
            }
        }
    }

    @Override
    public void initData() {
        // initView must have run first, since every step here touches views.
        titleView.setText("身份验证");

        // 获取发送手机号
        phoneNumber = cacheBean.getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneNumView.setText("接收短信的手机号：" + maskPhone(phoneNumber) + "。");
        }
        // 获取短信验证码
        setViewState(STATE_LOADING);
        // The code request goes out before txnType and transType are read; it does not use them.
        requestSmsCode();
        // The intent must carry a "check" extra, or equals is called on null and throws. "01"
        // hides the EToken input, "02" shows it, and any other value leaves the layout's default
        // visibility.
        if (getIntent().getStringExtra("check").equals("01")) {
            eTokenEdit.setVisibility(View.GONE);
            eTokenLayout.setVisibility(View.GONE);
        } else if (getIntent().getStringExtra("check").equals("02")) {

            eTokenEdit.setVisibility(View.VISIBLE);
            eTokenLayout.setVisibility(View.VISIBLE);
        }
        transType = getIntent().getStringExtra("stat");
        // txnType must be non-null, since it is compared with equals here and in onClick,
        // submitTrace and callback.
        txnType = getIntent().getStringExtra("txnId");

        // "03" and "01" copy the same payment fields, and "01" also copies orderId. "02" keeps the
        // whole bundle. Any other value leaves every field null.
        if (txnType.equals("03")) {
            payeeNo = getIntent().getStringExtra("payeeNo");
            payeeName = getIntent().getStringExtra("payeeName");
            payerNo = getIntent().getStringExtra("payerNo");
            payerName = getIntent().getStringExtra("payerName");
            amount = getIntent().getStringExtra("amount");
            useText = getIntent().getStringExtra("use");
        } else if (txnType.equals("01")) {
            payeeName = getIntent().getStringExtra("payeeName");
            payerName = getIntent().getStringExtra("payerName");
            payeeNo = getIntent().getStringExtra("payeeNo");
            payerNo = getIntent().getStringExtra("payerNo");
            amount = getIntent().getStringExtra("amount");
            useText = getIntent().getStringExtra("use");
            orderId = getIntent().getStringExtra("orderId");
        } else if (txnType.equals("02")) {
            extras = getIntent().getExtras();
        }

        smsObserver = new SmsInboxObserver(this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    @Override
    public void initListener() {
        // getAuthLayout can also be disabled by setViewState, so its clicks are taken only in
        // STATE_READY.
        backButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        getAuthLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        getAuthView = (TextView) findViewById(R.id.tvGetAuth);
        timeView = (TextView) findViewById(R.id.tvTime);
        phoneNumView = (TextView) findViewById(R.id.tvPhoneNum);
        backButton = (Button) findViewById(R.id.btnBack);
        confirmButton = (Button) findViewById(R.id.btnConfim);
        progressBar = (ProgressBar) findViewById(R.id.progressWait);
        getAuthLayout = (RelativeLayout) findViewById(R.id.lytGetAuth);
        eTokenEdit = (EditText) findViewById(R.id.etETOKEN);
        authCodeEdit = (EditText) findViewById(R.id.etGetAuth);
        eTokenLayout = (RelativeLayout) findViewById(R.id.lytETOKEN);
        successImage = (ImageView) findViewById(R.id.imgViewSuccess);
    }

    @Override
    public void onClick(View paramView) {

        switch (paramView.getId()) {
            case R.id.lytGetAuth:
                // Re-requesting shows the progress bar until callback picks the next state.
                setViewState(STATE_LOADING);
                requestSmsCode();
                break;
            case R.id.btnConfim:
                // Both fields are stored before validation, and submitTrace and openMoneyFlash
                // read them.
                verifyCode = authCodeEdit.getText().toString().trim();
                eTokenNo = eTokenEdit.getText().toString().trim();
                // 校验验证码和eTokenNo不能为空
                if (TextUtils.isEmpty(verifyCode)) {
                    DialogHelper.showMessage(this, "请填写短信验证码");
                } else if (eTokenEdit.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(eTokenNo)) {
                        // "03" and "01" both submit to the server, while "02" opens
                        // MoneyFlashActivity. Any other txnType does nothing on confirm.
                        if (txnType.equals("03")) {
                            // 提交交易信息
                            submitTrace();
                        } else {
                            if (txnType.equals("01")) {
                                // 提交交易信息
                                submitTrace();
                            } else if (txnType.equals("02")) {
                                openMoneyFlash();
                            }
                        }

                    } else {
                        DialogHelper.showMessage(this, "请填写EToken号");
                    }

                } else {
                    // Same routing as above, without the EToken check.
                    if (txnType.equals("03")) {
                        // 提交交易信息
                        submitTrace();
                    } else {
                        if (txnType.equals("01")) {
                            // 提交交易信息
                            submitTrace();
                        } else if (txnType.equals("02")) {
                            openMoneyFlash();
                        }
                    }
                }
                break;
            case R.id.btnBack:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The inflated view is kept in rootView before setContentView. initView, initData and
        // initListener must run in this order, because each one needs the views or fields the one
        // before it set up.
        rootView = LayoutInflater.from(this).inflate(
                R.layout.activity_checktransinfo, null);
        setContentView(rootView);
        initView();
        initData();
        initListener();
    }
}
