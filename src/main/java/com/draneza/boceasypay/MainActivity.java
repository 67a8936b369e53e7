/*
 * Hosts the app's five bottom tabs and, on the account tab, runs the credit-card account login and
 * logout. onCreate builds the tabs and wires the click handlers, then shows the login or logged-in
 * layout based on the cached user name; onNewIntent repeats the extras handling for later intents.
 * Login happens in stages. The login button creates the BankCardFlow and starts key exchange,
 * onKeyReady then starts the flow, and showCardList stores the returned user and cards in the
 * application's AppCache before refreshing the view. The wallet entries first obtain authorization
 * and store userId and accessToken in the static ApiEndpoints fields.
 */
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
import com.boc.draneza.sdk.DRANEZAPayApi;
import com.boc.draneza.sdk.api.bean.ResponseBean;
import com.boc.draneza.sdk.api.bean.oauth.BOCOPOAuthInfo;
import com.boc.draneza.sdk.api.event.ResponseListener;
import com.ixvonix.BankCardFlow;
import com.ixvonix.data.model.CardItem;
import com.ixvonix.ui.listener.FlowListener;
import com.ixvonix.ui.listener.KeyListener;
import com.ixvonix.ui.listener.LogoutListener;
import com.ixvonix.ui.model.CardList;
import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.AppCache;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.merchant.activity.RotateControlerActivity;
import com.draneza.boceasypay.motion.account.CardBindActivity;
import com.draneza.boceasypay.motion.account.CardUnbindActivity;
import com.draneza.boceasypay.motion.account.LogoffActivity;
import com.draneza.boceasypay.motion.account.PswdAlterActivity;
import com.draneza.boceasypay.motion.account.WebViewActivity;
import com.draneza.boceasypay.motion.account.boctong.AccInfoActivity;
import com.draneza.boceasypay.motion.account.boctong.RechargeFirstActivity;
import com.draneza.boceasypay.motion.account.boctong.RegisterXYActivity;
import com.draneza.boceasypay.motion.account.boctong.TraDetActivity;
import com.draneza.boceasypay.motion.p2p.activity.P2pMainActivity;
import com.draneza.boceasypay.motion.qrcodepay.QrcodeMainActivity;
import com.draneza.boceasypay.motion.setting.SettingMainActivity;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;
import com.draneza.boceasypay.yyy.activity.YYYActivity;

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
    /**
     * Created on the first login or logout tap and reused after that. It stays null until one of
     * those taps, which is why logout rebuilds it when needed.
     */
    BankCardFlow cardFlow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The AppCache belongs to the Application object, so the cached login outlives this
        // activity being recreated.
        cacheBean = ((AppBean) getApplication()).getAppCache();
        // 设备标识，请求中作为 imei 发送
        ApiEndpoints.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        tabHost = getTabHost();
        // Tabs are added in a fixed order: 0 qrcode, 1 p2p, 2 yyy, 3 account, 4 setting. txnType
        // extras select a tab by this index, so reordering these lines changes which module a
        // given value opens.
        tabHost.addTab(newTab("qrcode", R.string.qrcode_pay, R.drawable.tab_widget_tdc).setContent(new Intent(this, QrcodeMainActivity.class)));
        tabHost.addTab(newTab("p2p", R.string.transfer_accounts, R.drawable.tab_widget_p2p).setContent(new Intent(this, P2pMainActivity.class)));
        tabHost.addTab(newTab("yyy", R.string.yyy_title, R.drawable.tab_widget_yyy).setContent(new Intent(this, YYYActivity.class)));
        // The account tab shows a view from this activity's own layout instead of a child
        // activity, which is why its buttons are wired here.
        tabHost.addTab(newTab("account", R.string.my_account, R.drawable.tab_widget_account).setContent(R.id.accLayout));
        tabHost.addTab(newTab("setting", R.string.my_setting, R.drawable.tab_widget_setting).setContent(new Intent(this, SettingMainActivity.class)));

        loginRegLayout = findViewById(R.id.lytLoginReg);
        loggedLayout = findViewById(R.id.lytLogged);
        userNameText = (TextView) findViewById(R.id.tvName);
        findViewById(R.id.btnLogin).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        findViewById(R.id.btnCoupon).setOnClickListener(this);
        findViewById(R.id.btnNear).setOnClickListener(this);
        // These ten account entries share this activity's onClick and are told apart by view id.
        for (int id : new int[] {R.id.btnRegister, R.id.lytAddCard, R.id.cardUnbindHeadLayout, R.id.lytPwdChange,
                R.id.cardBindHeadLayout, R.id.pswRestHead, R.id.logout_two_way_head, R.id.lytWeiAccount,
                R.id.lytWeiRecharge, R.id.lytRecord}) {
            findViewById(id).setOnClickListener(this);
        }
        refreshAccountView();
        // Extras on the launching intent are handled here once; later intents go through
        // onNewIntent.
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
        // setIntent makes getIntent return the newest intent; without it, getIntent keeps
        // returning the intent that first created the activity.
        setIntent(intent);
        handleExtras(intent);
        // refreshAccountView reads only the cached user name, not the login flag that handleExtras
        // may clear.
        refreshAccountView();
    }

    /**
     * close 关闭应用；token 为 tokeniserror 时授权失效，清除登录信息；txnType 选中对应模块的标签。
     */
    private void handleExtras(Intent intent) {
        // Any non-null close value finishes the activity, and the remaining extras are then
        // ignored.
        if (intent.getStringExtra("close") != null) {
            finish();
            return;
        }
        // Clears the global credentials used by the wallet requests and marks the cache as logged
        // out. The card-account user name is left unchanged.
        if ("tokeniserror".equals(intent.getStringExtra("token"))) {
            ApiEndpoints.userId = "";
            ApiEndpoints.accessToken = "";
            cacheBean.setLogin(false);
        }
        int txnType = intent.getIntExtra("txnType", -1);
        // Out-of-range values are ignored. The default -1, or 5 and above with five tabs, leaves
        // the current tab as it is; 3 selects the account tab.
        if (txnType >= 0 && txnType < tabHost.getTabWidget().getTabCount()) {
            tabHost.setCurrentTab(txnType);
        }
    }

    private void refreshAccountView() {
        // A user counts as logged in only when the cached name is non-null and non-empty. Logout
        // success sets it to "" to switch the layout back.
        boolean logged = cacheBean.getUserName() != null && cacheBean.getUserName().length() > 0;
        loginRegLayout.setVisibility(logged ? View.GONE : View.VISIBLE);
        loggedLayout.setVisibility(logged ? View.VISIBLE : View.GONE);
        userNameText.setText(logged ? cacheBean.getUserName() : "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                cardFlow = BankCardFlow.getInstance(this, ApiEndpoints.deviceId, ApiEndpoints.deviceId,
                        ((AppBean) getApplication()).getHttpClient(), CARD_SERVER, Constants.HTTPS_PORT);
                // The flow built by this tap is also stored in DialogHelper.dialogHolder.
                // initKeyManager receives this activity, and the login continues in onKeyReady.
                DialogHelper.dialogHolder = cardFlow;
                // 先完成密钥交换，密码才能以DES加密提交
                cardFlow.initKeyManager(this);
                break;
            case R.id.btnLogout:
                if (cardFlow == null) { // 界面重建后仍在登录状态
                    cardFlow = BankCardFlow.getInstance(this, ApiEndpoints.deviceId, ApiEndpoints.deviceId,
                            ((AppBean) getApplication()).getHttpClient(), CARD_SERVER, Constants.HTTPS_PORT);
                }
                // Sends the user name that showCardList cached at login.
                cardFlow.logout(this, cacheBean.getUserName());
                break;
            case R.id.btnCoupon:
                startActivity(new Intent(this, RotateControlerActivity.class));
                break;
            case R.id.btnNear: // 附近商户：按定位城市与距离
                startActivity(new Intent(this, RotateControlerActivity.class).putExtra("which", "near"));
                break;
            case R.id.btnRegister: // 网页：0 注册，1 卡片管理，2 密码修改
                // setFlags overwrites the intent's flags with the page number, so no other flag
                // can be added to this intent without changing that number.
                startActivity(new Intent(this, WebViewActivity.class).setFlags(0));
                break;
            case R.id.cardBindHeadLayout:
                startActivity(new Intent(this, WebViewActivity.class).setFlags(1));
                break;
            case R.id.pswRestHead:
                startActivity(new Intent(this, WebViewActivity.class).setFlags(2));
                break;
            case R.id.lytAddCard:
                startActivity(new Intent(this, CardBindActivity.class));
                break;
            case R.id.cardUnbindHeadLayout:
                startActivity(new Intent(this, CardUnbindActivity.class));
                break;
            case R.id.lytPwdChange:
                startActivity(new Intent(this, PswdAlterActivity.class));
                break;
            case R.id.logout_two_way_head:
                startActivity(new Intent(this, LogoffActivity.class));
                break;
            case R.id.lytWeiAccount:
                openWallet(AccInfoActivity.class);
                break;
            case R.id.lytWeiRecharge:
                openWallet(RechargeFirstActivity.class);
                break;
            case R.id.lytRecord:
                openWallet(TraDetActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * V钱包：先经登录组件授权（账号作为 userId 发送）；本次登录尚无钱包账号时，先申请钱包
     */
    private void openWallet(final Class<?> page) {
        // When not yet authorized, opening the page is deferred. authorize runs asynchronously,
        // and its onComplete stores the new userId and accessToken, then calls openWallet again
        // with the same page.
        if (!ResponseChecker.isAuthorized(this)) {
            DRANEZAPayApi.getInstance(this, "YOUR_APP_ID", "YOUR_APP_SECRET").authorize(this, new ResponseListener() {
                public void onComplete(ResponseBean bean) {
                    ApiEndpoints.userId = ((BOCOPOAuthInfo) bean).getUserId();
                    ApiEndpoints.accessToken = ((BOCOPOAuthInfo) bean).getAccess_token();
                    openWallet(page);
                }

                // The cancel, error and exception callbacks are empty, so in those cases no page
                // opens.
                public void onCancel() {
                }

                public void onError(Error error) {
                }

                public void onException(Exception exception) {
                }
            });
            return;
        }
        // The cache takes the current global userId each time a wallet page opens.
        cacheBean.setUserId(ApiEndpoints.userId);
        // If the zytCardNo entry is missing, the user goes to RegisterXYActivity instead of the
        // requested page, whichever of the three entries was tapped.
        boolean hasWallet = cacheBean.getCacheMap().get("zytCardNo") != null;
        startActivity(new Intent(this, hasWallet ? page : RegisterXYActivity.class));
    }

    @Override
    public void onKeyReady() {
        // Uses the cardFlow set by the login tap, so it depends on that tap having called
        // initKeyManager first.
        cardFlow.start(this);
    }

    /**
     * 登录成功：保存用户名与信用卡列表
     */
    @Override
    public void showCardList(CardList cards) {
        // reset runs first so that card lists from an earlier login are cleared. Each card then
        // appends to five lists in the same order, so index 0 of every list is the first card; two
        // cards leave two entries in each list.
        cacheBean.reset();
        cacheBean.setUserName(cards.getUserName());
        for (CardItem card : cards.getCards()) {
            cacheBean.getPartCardNoList().add(card.getPartCardNo());
            cacheBean.getFullCardNoList().add(card.getCardNo());
            cacheBean.getActTypeList().add(card.getActType());
            cacheBean.getCcyCode1List().add(card.getCcyCode1());
            cacheBean.getCcyCode2List().add(card.getCcyCode2());
        }
        // The user name is now set, so the logged-in layout appears if that name is non-empty.
        refreshAccountView();
    }

    @Override
    public void onVerified(CardList cards) {
        // Only informs the user. Nothing is cached, so the login layout stays.
        ToastUtil.show(this, "注册成功，请登录");
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.show(this, message);
    }

    @Override
    public void onSuccess(String result) {
        // Sets a blank name rather than null; refreshAccountView treats both the same way and
        // shows the login layout.
        cacheBean.reset();
        cacheBean.setUserName("");
        refreshAccountView();
    }

    @Override
    public void onFailure(String result) {
        ToastUtil.show(this, result);
    }
}
