/*
 * Collects step one of a new QR payment: the amount, full or limited type, and an optional
 * six-digit trading password. On next, checkInput validates the input and the answers go into
 * argBean. With an authorization already held, startPayment posts a card query at once; otherwise
 * the SDK login starts. callback checks the reply, stores the bound cards in cacheBean and opens
 * QRArgumentsTwoActivity with argBean and the customer name. On failure it shows an alert that
 * closes this page.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.PrepayArgs;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.MessageUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * @Description: 新建二维码支付第一步：填写交易金额、限额类型和交易密码
 */
public class QRArgumentsOneActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QRArgumentsOneActivity";
    /**
     * The URL is also compared with actionCode in callback to pick out this query's reply.
     */
    private static final String QUERY_URL = "https://epay.example/ePay/commUserAppInfoQuery.do";
    Context context = QRArgumentsOneActivity.this;
    /** Built in the field initializer, so startPayment runs on the main thread. */
    Handler handler = new ArgumentsOneHandler(this);
    /**
     * Created in initData and then filled field by field; step one sets qrType, merchId, oriPrice,
     * orderType, pinFlag and password before passing it on.
     */
    PrepayArgs argBean;
    /** 1 全额, 2 限额 */
    int payType = 1;
    /** 0 不设交易密码, 1 设置交易密码 */
    int payMode = 0;

    private Button backButton;
    private Button nextButton;
    private EditText priceEdit;
    EditText passwordEdit;
    private CompoundButton limitSwitch;
    private CompoundButton passwordSwitch;

    /**
     * @Description: 查询客户姓名和卡列表，成功后进入第二步
     */
    void startPayment() {
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        // The parameter list is empty; callback acts on the reply only when its actionCode equals
        // QUERY_URL.
        sendPostRequest(postParams, "04", this, QUERY_URL, 1);
    }

    /**
     * @Description: 检查金额和交易密码，返回提示信息，全部正确时返回null
     */
    String checkInput(String price, String password) {
        // Checks run in order and the first failure's message is returned, so only one problem
        // shows at a time.
        if (TextUtils.isEmpty(price)) {
            return getResources().getString(R.string.qrcode_money_null);
        }
        // A positive amount in yuan with at most two decimals.
        if (!price.matches("\\d+(\\.\\d{1,2})?") || Double.parseDouble(price) == 0) {
            return "请输入正确的交易金额";
        }
        // The password is checked only when payMode is 1; with payMode 0, whatever the field holds
        // is ignored.
        if (payMode == 1) {
            if (TextUtils.isEmpty(password)) {
                return getResources().getString(R.string.qrcode_pwd_null);
            }
            // The whole string must be exactly six digits, so "12345" and "1234567" both fail.
            if (!password.matches("\\d{6}")) {
                return "交易密码须为6位数字";
            }
        }
        return null;
    }

    /**
     * @Description: 提示后关闭页面
     */
    private void showExitAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(QRArgumentsOneActivity.this);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new ArgumentsOneExitListener(this));
        // Because the dialog is not cancelable, back or an outside touch cannot skip its button.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void callback(Integer resultCode, String actionCode, String responseData) {
        super.callback(resultCode, actionCode, responseData);
        MessageUtils.show(context, 1, TAG, responseData);
        // A result of -2 or -1 shows a message but keeps the page open, so the user can press next
        // again.
        if (-2 == resultCode) {
            DialogHelper.showMessage(this, getResources().getString(R.string.exception_net_timeout));
        } else if (-1 == resultCode) {
            DialogHelper.showMessage(this, getResources().getString(R.string.exception_data));
        } else if (0 == resultCode && !TextUtils.isEmpty(responseData) && QUERY_URL.equals(actionCode)) {
            try {
                // Any non-null result from ResponseChecker.check stops handling before the body is
                // parsed.
                if (ResponseChecker.check(this, responseData, cacheBean, 0) != null) {
                    return;
                }
                Map<String, Object> responseMap = JsonParser.parse(responseData);
                // A missing head or body, or a value of the wrong type, throws and lands in the
                // catch, which shows the same failure alert.
                String stat = (String) ((Map<String, Object>) responseMap.get("head")).get("stat");
                Map<String, Object> bodyMap = (Map<String, Object>) responseMap.get("body");
                if (!"00".equals(stat)) {
                    showExitAlert("卡信息获取失败，请稍后重试。");
                    return;
                }
                List<Map<String, Object>> cardList = (List<Map<String, Object>>) bodyMap.get("list");
                if (cardList.isEmpty()) {
                    showExitAlert("您还没有绑定银行卡，请绑定后继续。");
                    return;
                }
                // Step two reads the three lists at one index, so they are filled in step here.
                List<String> cardNos = new ArrayList<String>();
                List<String> encryptedCardNos = new ArrayList<String>();
                List<String> tradeTypes = cacheBean.getTradeTypes();
                tradeTypes.clear();
                // For example, a reply with two cards gives the three lists two entries each, with
                // index 0 for the first card in the reply.
                for (Map<String, Object> card : cardList) {
                    cardNos.add((String) card.get("bankCardNo"));
                    encryptedCardNos.add((String) card.get("bankCardNoEncrypt"));
                    tradeTypes.add((String) card.get("trntyp"));
                }
                cacheBean.setCardNos(cardNos);
                cacheBean.setEncryptedCardNos(encryptedCardNos);

                Intent intent = new Intent(context, QRArgumentsTwoActivity.class);
                // PrepayArgs is Serializable, which is what lets it travel as an intent extra.
                intent.putExtra("argBean", argBean);
                intent.putExtra("trueName", (String) bodyMap.get("custName"));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse or cast failure is treated like a non-"00" stat: the user sees the
                // alert and then the page closes.
                showExitAlert("卡信息获取失败，请稍后重试。");
            }
        }
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        argBean = new PrepayArgs();
        // From a merchant's detail page TYPE_QR is 0 and merchId names the merchant.
        argBean.qrType = intent.getIntExtra("TYPE_QR", 1);
        argBean.merchId = intent.getStringExtra("merchId");
        // The password field starts hidden, matching the initial payMode of 0.
        passwordEdit.setVisibility(View.GONE);
    }

    @Override
    public void initListener() {
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        limitSwitch.setOnCheckedChangeListener(new ArgumentsOneModeCheckListener(this));
        passwordSwitch.setOnCheckedChangeListener(new ArgumentsOneToggleListener(this));
    }

    @Override
    public void initView() {
        backButton = (Button) findViewById(R.id.btnBack);
        nextButton = (Button) findViewById(R.id.btnAgree);
        priceEdit = (EditText) findViewById(R.id.etPrice);
        limitSwitch = (CompoundButton) findViewById(R.id.rg_limit);
        passwordSwitch = (CompoundButton) findViewById(R.id.rg_pwd);
        passwordEdit = (EditText) findViewById(R.id.etPassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAgree:
                ResponseChecker.hideKeyboard(this, priceEdit);
                // Only the amount is trimmed; the password is used as typed, so a stray space
                // makes it fail the six-digit check.
                String price = priceEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString();
                String error = checkInput(price, password);
                if (error != null) {
                    DialogHelper.showMessage(this, error);
                    break;
                }
                argBean.oriPrice = price;
                // For example, payType 2 with payMode 1 gives orderType "02", pinFlag "1" and the
                // typed password; payMode 0 sets password to null.
                argBean.orderType = payType == 2 ? "02" : "01";
                argBean.pinFlag = String.valueOf(payMode);
                argBean.password = payMode == 1 ? password : null;
                // The same login check as the index page: a held authorization counts as login.
                if (ResponseChecker.isAuthorized(this)) {
                    cacheBean.setLogin(true);
                    cacheBean.setUserId(ApiEndpoints.userId);
                    startPayment();
                } else {
                    DRANEZAPayApi dranezaPayApi = DRANEZAPayApi.getInstance(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
                    // ArgumentsOneAuthListener receives the login result; this branch does not
                    // call startPayment itself.
                    dranezaPayApi.authorize(this, new ArgumentsOneAuthListener(this));
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(context, R.layout.qrcode_arguments_one, null);
        setContentView(rootView);
        // initView must run first, because initData hides passwordEdit and initListener attaches
        // to the views it found.
        initView();
        initData();
        initListener();
    }
}
