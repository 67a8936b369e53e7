/*
 * Shows the touch-transfer home page and routes taps on the two top entries, the record row and
 * the login button. authorize, startPageAfterLogin and startPage form a chain: a page opens only
 * when cacheBean says the user is logged in and NFC is present and on. Otherwise login runs first
 * with a request code, or a dialog explains the NFC problem. onResume syncs cacheBean with the
 * SDK's authorization and redraws the name and button.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.ResponseChecker;

/**
 * 碰碰转账首页：收款、付款和交易记录入口，以及登录和退出。
 * Each click becomes a P2pMainMessageHandler message, delayed 500 ms, whose what is the view id.
 */
@SuppressLint("HandlerLeak")
public class P2pMainActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout leftTopLayout;
    private RelativeLayout rightTopLayout;
    private RelativeLayout recordLayout;
    private Button loginButton;
    private TextView userNameText;

    /**
     * Created during field initialization on the main thread, so its messages run there; view ids
     * and the login codes 20, 21 and 12 share the same what values it switches on.
     */
    Handler handler = new P2pMainMessageHandler(this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.p2p_index_activity_new, null);
        setContentView(rootView);
        // initView must come before initListener, which dereferences the views it finds.
        initView();
        initData();
        initListener();
    }

    public void initView() {
        this.leftTopLayout = (RelativeLayout) this.findViewById(R.id.lytLeftTop);
        this.rightTopLayout = (RelativeLayout) this.findViewById(R.id.lytRightTop);
        this.recordLayout = (RelativeLayout) this.findViewById(R.id.lytRecord);
        this.loginButton = (Button) this.findViewById(R.id.btnLogin);
        this.userNameText = (TextView) this.findViewById(R.id.tvUserName);
    }

    public void initData() {
    }

    public void initListener() {
        this.leftTopLayout.setOnClickListener(this);
        this.rightTopLayout.setOnClickListener(this);
        this.recordLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lytLeftTop:
            case R.id.lytRightTop:
            case R.id.btnLogin:
                // These taps are not handled inline: if the handler lacks a case for one of these
                // ids, that tap does nothing.
                this.handler.sendEmptyMessageDelayed(v.getId(), 500);
                break;
            case R.id.lytRecord:
                // 交易记录不用NFC；未登录时先登录，登录后只刷新界面
                if (this.cacheBean.isLogin()) {
                    this.startActivity(new Intent(this, P2PRecordActivity.class));
                } else {
                    this.authorize(12);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The request code comes back as the handler's message what after a successful login: 20
     * opens give money, 21 get money, 12 refreshes the labels.
     */
    void authorize(int what) {
        // The listener carries what, so the login callback knows which action to resume.
        DRANEZAPayApi payApi = DRANEZAPayApi.getInstance(this, "YOUR_APP_ID", "YOUR_APP_SECRET");
        payApi.authorize(this, new P2pMainOAuthListener(this, what));
    }

    /**
     * Opens cls when logged in; otherwise logs in first with what, whose message opens cls.
     */
    void startPageAfterLogin(int what, Class<?> cls) {
        // Logged in, cls goes straight to the NFC checks; logged out, only the login starts here.
        if (this.cacheBean.isLogin()) {
            this.startPage(cls);
        } else {
            this.authorize(what);
        }
    }

    /**
     * Both pages touch phones, so NFC must be there and switched on first.
     */
    void startPage(Class<?> cls) {
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        // A null adapter means the device has no NFC at all, so there is nothing to switch on and
        // no settings button is offered.
        if (nfcAdapter == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("本机不支持NFC功能，无法使用碰碰转账。");
            builder.setPositiveButton("确定", new P2pMainDismissListener(this));
            builder.show();
        } else if (!nfcAdapter.isEnabled()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("开启NFC功能后方可继续，是否开启？");
            builder.setPositiveButton("开启", new P2pMainSettingsListener(this));
            builder.setNegativeButton("取消", new P2pMainDismissListener(this));
            builder.show();
        } else {
            this.startActivity(new Intent(this, cls));
        }
    }

    /**
     * The shown user name is the signed-in user id in ApiEndpoints.userId.
     */
    void refreshLoginView() {
        if (this.cacheBean.isLogin()) {
            this.userNameText.setText(ApiEndpoints.userId);
            this.loginButton.setText("退出");
        } else {
            this.userNameText.setText("");
            this.loginButton.setText("登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A sign-in made on another tab counts here too.
        if (!this.cacheBean.isLogin() && ResponseChecker.isAuthorized(this)) {
            // Setting both the flag and the user id keeps refreshLoginView and later isLogin
            // checks consistent with the SDK.
            this.cacheBean.setLogin(true);
            this.cacheBean.setUserId(ApiEndpoints.userId);
        }
        // Runs on every resume, including the return from a login or a transfer page, so the
        // labels follow the current state.
        this.refreshLoginView();
    }
}
