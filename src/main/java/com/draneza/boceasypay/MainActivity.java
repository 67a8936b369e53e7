package com.draneza.boceasypay;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.app.config.Constants;
import com.ixvonix.BankCardFlow;
import com.ixvonix.data.model.CardItem;
import com.ixvonix.ui.listener.FlowListener;
import com.ixvonix.ui.listener.KeyListener;
import com.ixvonix.ui.listener.LogoutListener;
import com.ixvonix.ui.model.CardList;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ToastUtil;

/**
 * 首页：底部标签切换各业务模块，账户标签承载信用卡账户的登录与退出。
 * The tab order is the module number that other screens send back as txnType.
 */
public class MainActivity extends TabActivity implements View.OnClickListener, FlowListener,
        KeyListener, LogoutListener {

    // 信用卡账户服务地址，请求路径为 sessionId + "/AppPrj/" + 接口名
    private static final String CARD_SERVER = "https://server.example";

    private TabHost tabHost;
    private View loginRegLayout;
    private View loggedLayout;
    private TextView userNameText;

    private AppCache cacheBean;
    BankCardFlow cardFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        cacheBean = ((AppBean) getApplication()).getAppCache();
        // 设备标识，请求中作为 imei 发送
        ApiEndpoints.sessionKey = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        tabHost = getTabHost();
        tabHost.addTab(newTab("account", R.string.my_account, R.drawable.tab_widget_account).setContent(R.id.accLayout));

        loginRegLayout = findViewById(R.id.lytLoginReg);
        loggedLayout = findViewById(R.id.lytLogged);
        userNameText = (TextView) findViewById(R.id.tvName);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        refreshAccountView();
        handleExtras(getIntent());
    }

    private TabHost.TabSpec newTab(String tag, int textRes, int iconRes) {
        View indicator = LayoutInflater.from(this).inflate(R.layout.main_tab_item, null);
        ((ImageView) indicator.findViewById(R.id.icon)).setImageResource(iconRes);
        ((TextView) indicator.findViewById(R.id.title)).setText(textRes);
        return tabHost.newTabSpec(tag).setIndicator(indicator);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleExtras(intent);
    }

    /**
     * close 关闭应用；token 为 tokeniserror 时授权失效，清除登录信息；txnType 选中对应模块的标签。
     */
    private void handleExtras(Intent intent) {
        if (intent.getStringExtra("close") != null) {
            finish();
            return;
        }
        if ("tokeniserror".equals(intent.getStringExtra("token"))) {
            ApiEndpoints.cardNo = "";
            ApiEndpoints.userPhone = "";
            cacheBean.setLogin(false);
        }
        int txnType = intent.getIntExtra("txnType", -1);
        if (txnType >= 0 && txnType < tabHost.getTabWidget().getTabCount()) {
            tabHost.setCurrentTab(txnType);
        }
    }

    private void refreshAccountView() {
        boolean logged = cacheBean.getUserName() != null && cacheBean.getUserName().length() > 0;
        loginRegLayout.setVisibility(logged ? View.GONE : View.VISIBLE);
        loggedLayout.setVisibility(logged ? View.VISIBLE : View.GONE);
        userNameText.setText(logged ? cacheBean.getUserName() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                cardFlow = BankCardFlow.getInstance(this, ApiEndpoints.sessionKey, ApiEndpoints.sessionKey,
                        ((AppBean) getApplication()).getHttpClient(), CARD_SERVER, Constants.HTTPS_PORT);
                DialogHelper.dialogHolder = cardFlow;
                // 先完成密钥交换，密码才能以DES加密提交
                cardFlow.initKeyManager(this);
                break;
            case R.id.btnLogout:
                cardFlow.logout(this, cacheBean.getUserName());
                break;
            default:
                break;
        }
    }

    @Override
    public void onKeyReady() {
        cardFlow.start(this);
    }

    /**
     * 登录成功：保存用户名与信用卡列表
     */
    @Override
    public void showCardList(CardList cards) {
        cacheBean.reset();
        cacheBean.setUserName(cards.getUserName());
        for (CardItem card : cards.getCards()) {
            cacheBean.getPartCardNoList().add(card.getPartCardNo());
            cacheBean.getFullCardNoList().add(card.getCardNo());
            cacheBean.getActTypeList().add(card.getActType());
            cacheBean.getCcyCode1List().add(card.getCcyCode1());
            cacheBean.getCcyCode2List().add(card.getCcyCode2());
        }
        refreshAccountView();
    }

    @Override
    public void onVerified(CardList cards) {
        ToastUtil.show(this, "注册成功，请登录");
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onSuccess(String result) {
        cacheBean.reset();
        cacheBean.setUserName("");
        refreshAccountView();
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(this, result);
    }
}
