/*
 * Main screen of the QR code pay feature: taps on the tiles and the login button post delayed
 * messages to QrcodeMainHandler, which opens the pay, collect or prepaid screens. Paying and
 * collecting need a login, checked against cacheBean and then ResponseChecker.isAuthorized. If
 * both fail, authorize starts the pay SDK login with a request code that AuthorizeListener posts
 * back, so the handler can resume the action. onResume and refreshLoginState keep the user name
 * and button text in step with cacheBean.
 */
package com.draneza.boceasypay.motion.qrcodepay;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.getcash.GetCashActivity;
import com.draneza.boceasypay.motion.qrcodepay.paycash.CaptureActivity;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;

@SuppressLint("HandlerLeak")
public class QrcodeMainActivity extends BaseActivity implements View.OnClickListener {

    BankCardFlow sessionCache;
    /**
     * 构建动画
     */
    private void animateAlpha(ImageView imageView, boolean visible) {
        // Fades the image out when visible is true (alpha 1 to 0) and in when it is false (0 to
        // 1), over 1000 ms; fillAfter keeps the last alpha once the animation ends.
        final float start = visible ? 1.0f : 0.0f;
        final float end = visible ? 0.0f : 1.0f;
        AlphaAnimation alphaAnimation = new AlphaAnimation(start, end);
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new FadeAnimationListener(this, imageView));
        imageView.startAnimation(alphaAnimation);
    }

    private void animateScale(RelativeLayout layout, boolean visible) {
        Animation scaleAnimation;
        // A pivot of 1.0 relative to self is the bottom-right corner, so a shown layout grows from
        // 80% to full size toward that corner, and a hidden one swells to 118% before the listener
        // hides it.
        if (visible) {
            scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        } else {
            scaleAnimation = new ScaleAnimation(1.0f, 1.18f, 1.0f, 1.18f,
                    Animation.RELATIVE_TO_SELF, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f);
        }
        scaleAnimation.setDuration(1000);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new VisibilityAnimationListener(this, visible, layout));
        layout.startAnimation(scaleAnimation);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionCache = DialogHelper.dialogHolder;
        rootView = LayoutInflater.from(this).inflate(R.layout.qrcodepay_main, null);
        setContentView(rootView);
        // initView must run before initListener, which attaches this activity as click listener to
        // the views initView looks up; swapping them leaves those fields null.
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化其他数据
     */
    public void initData() {
    }

    /**
     * 初始化监听器
     */
    public void initListener() {
        this.bottomLayout.setOnClickListener(this);
        this.leftTopLayout.setOnClickListener(this);
        this.rightTopLayout.setOnClickListener(this);
        this.agatheringLayout.setOnClickListener(this);
        this.loginButton.setOnClickListener(this);
    }

    /**
     * 在initData()前完成所有view的赋值声明
     */
    public void initView() {
        this.rightTopLayout = (RelativeLayout) this.findViewById(R.id.lytRightTop);
        this.leftTopLayout = (RelativeLayout) this.findViewById(R.id.lytLeftTop);
        this.bottomLayout = (RelativeLayout) this.findViewById(R.id.lytBottom);
        this.agatheringLayout = (RelativeLayout) this.findViewById(R.id.rytAAgathering);
        this.loginButton = (Button) this.findViewById(R.id.btnLogin);
        this.userNameText = (TextView) this.findViewById(R.id.tvUserName);
    }

    /**
     * 处理相关事件
     */
    public void onClick(View v) {
        // Each click only posts a message whose what is the view id, 500 ms later;
        // QrcodeMainHandler does the actual work.
        switch (v.getId()) {
            case R.id.lytLeftTop:
                // lastClickedId records which of the two collect tiles was tapped, so that after a
                // login round trip handler case 11 can choose gatherTag: the left top tile gives 1
                // and rytAAgathering gives 2.
                this.lastClickedId = R.id.lytLeftTop;
                this.handler.sendEmptyMessageDelayed(R.id.lytLeftTop, 500);
                break;
            case R.id.lytRightTop:
                this.handler.sendEmptyMessageDelayed(R.id.lytRightTop, 500);
                break;
            case R.id.lytBottom:
                this.handler.sendEmptyMessageDelayed(R.id.lytBottom, 500);
                break;
            case R.id.rytAAgathering:
                this.lastClickedId = R.id.rytAAgathering;
                this.handler.sendEmptyMessageDelayed(R.id.rytAAgathering, 500);
                break;
            case R.id.btnLogin:
                this.handler.sendEmptyMessageDelayed(R.id.btnLogin, 500);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false without calling super, so no key is handled here and the superclass's key
     * handling is skipped.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    private RelativeLayout rightTopLayout;
    private RelativeLayout leftTopLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout agatheringLayout;
    private Button loginButton;
    private TextView userNameText;

    int lastClickedId;

    /**
     * Created along with the activity, so the delayed click messages and AuthorizeListener's
     * completion message are handled on the main thread by QrcodeMainHandler.
     */
    Handler handler = new QrcodeMainHandler(this);

    void startCapture(Intent intent) {
        // A session that cacheBean does not know about yet may still be valid according to
        // ResponseChecker; in that case cacheBean takes its user id from ApiEndpoints.userId.
        if (this.cacheBean.isLogin() == false) {
            boolean authorized = ResponseChecker.isAuthorized(this);
            if (authorized) {
                this.cacheBean.setLogin(true);
                this.cacheBean.setUserId(ApiEndpoints.userId);
            } else {
                this.cacheBean.setLogin(false);
            }
        }
        if (this.cacheBean.isLogin() == true) {
            intent.setClass(this, CaptureActivity.class);
            this.startActivity(intent);
        } else {
            // Request code 10 makes QrcodeMainHandler open CaptureActivity once AuthorizeListener
            // reports success.
            this.authorize(10);
        }
    }

    void startGetCash(Intent intent, int gatherTag) {
        if (this.cacheBean.isLogin() == false) {
            boolean authorized = ResponseChecker.isAuthorized(this);
            if (authorized) {
                this.cacheBean.setLogin(true);
                this.cacheBean.setUserId(ApiEndpoints.userId);
            } else {
                this.cacheBean.setLogin(false);
            }
        }
        if (this.cacheBean.isLogin() == true) {
            intent.setClass(QrcodeMainActivity.this, GetCashActivity.class);
            // Any gatherTag other than 2 is sent as 1; for example, rytAAgathering passes 2 and
            // the left top tile passes 1.
            if (gatherTag == 2) {
                intent.putExtra("gatherTag", 2);
            } else {
                intent.putExtra("gatherTag", 1);
            }
            this.startActivity(intent);
        } else {
            // Request code 11 resumes at handler case 11, which rebuilds gatherTag from
            // lastClickedId because the message carries no tag.
            this.authorize(11);
        }
    }

    void authorize(int requestCode) {
        DRANEZAPayApi payApi = DRANEZAPayApi.getInstance(
                this,
                "YOUR_APP_ID",
                "YOUR_APP_SECRET");
        // The server address and port are set before authorize so that the login request goes to
        // that endpoint.
        DRANEZAPayApi.initURLIPPort(this,
                "https://openapi.boc.cn", 9084);
        payApi.authorize(this,
                new AuthorizeListener(this, requestCode));
    }

    /**
     * The shown user name comes from the static ApiEndpoints.userId, not from cacheBean.
     */
    void refreshLoginState() {
        if (this.cacheBean.isLogin()) {
            this.userNameText.setText(ApiEndpoints.userId);
            this.loginButton.setText("退出");
        } else {
            this.userNameText.setText("");
            this.loginButton.setText("登录");
        }
    }

    private void showToast(String title, String content) {
        View toastView = android.view.View.inflate(this, R.layout.boc_easy_pay_toast, null);
        TextView tvToast = (TextView) toastView.findViewById(R.id.tvToast);
        TextView tvToastContent = (TextView) toastView.findViewById(R.id.tvToastContent);
        tvToast.setText(title);
        tvToastContent.setText(content);
        Toast toast = new Toast(this);
        toast.setView(toastView);
        toast.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecks login each time the screen comes back, for example after a login made on
        // another screen, then redraws the user name and button text to match.
        if (this.cacheBean.isLogin() == false) {
            boolean authorized = ResponseChecker.isAuthorized(this);
            if (authorized) {
                this.cacheBean.setLogin(true);
                this.cacheBean.setUserId(ApiEndpoints.userId);
            } else {
                this.cacheBean.setLogin(false);
            }
        }

        this.refreshLoginState();
    }
}
