/*
 * Settings screen with three entries: feedback and about open their activities, and the update
 * entry asks the server whether a newer client exists. The reply arrives through callback. On a
 * head status of "00", the body fields are copied into package-private fields, and when "has" is
 * "1", showUpdateDialog offers either a forced or an optional update. The dialog listeners in this
 * package read those same fields, so they rely on a successful reply having filled them first.
 */
package com.draneza.boceasypay.motion.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ApkUpdater;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：设置界面 
 * 
 */
public class SettingMainActivity extends BaseActivity implements View.OnClickListener  {
	private FrameLayout adviceLayout;
	private FrameLayout aboutLayout;
	private FrameLayout updateLayout;
	private TextView updateText;
	/**
	 * The update listeners call download on this package-private field.
	 */
	ApkUpdater updatePreferences;

	/**
	 * These are filled only by callback from the version reply; they stay null until a reply with
	 * status "00" arrives, and the update dialog and its listeners read them.
	 */
	String hasUpdate, forceUpdate, updateUrl, newVersion, updateContent,fileSize;
	com.draneza.boceasypay.saf.data.parser.XmlResponseParser networkClient;
	private Map<String, Object> responseData;
	private String versionRequestUrl;

	// 去向服务器发送请求
	private void requestVersion() {
		versionRequestUrl = "http://api.example/ePay/version.do";

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("txnId", "1COM000003"));
		parameters.add(new BasicNameValuePair("clientVersion", ApiEndpoints.APP_VERSION));
		parameters.add(new BasicNameValuePair("clientPrj", ApiEndpoints.CHANNEL_CODE));

		// The reply is routed to callback, which matches it against this exact URL string.
		myNetwork.postRequestWithTag(parameters, "09", this, versionRequestUrl, 1);
	}

	/** 显示版本更新对话框 */
	public void showUpdateDialog() {
		StringBuffer sb = new StringBuffer();
		sb.append("发现新版本");
		// A force value of "1" gives a dialog that cannot be cancelled, where OK downloads and
		// Cancel returns to MainActivity. Any other value gives an optional dialog with a later
		// button and an update-now button.
		if (forceUpdate.equals("1")) {
			Dialog dialog = new AlertDialog.Builder(SettingMainActivity.this)
					.setMessage(
							"当前版本:" + ApiEndpoints.APP_VERSION + ",发现新版本:" + newVersion + ",如不更新会造成客户端无法使用")
					.setPositiveButton("确定", new UpdateConfirmListener(this))
					.setNegativeButton("取消", new ReturnToMainListener(this))
					.create();
			dialog.setCancelable(false);
			dialog.show();

		} else {
			Dialog dialog = new AlertDialog.Builder(SettingMainActivity.this)
					.setTitle(sb.toString())
					.setMessage("当前版本:" + ApiEndpoints.APP_VERSION + ",发现新版本:" + newVersion)
					.setPositiveButton("稍后再说", new UpdateLaterListener(this))
					.setNegativeButton("立即更新", new UpdateNowListener(this)).create();
			// Only touches outside the dialog are blocked here; the back key can still cancel the
			// optional dialog.
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();

		}
	}

	@Override
	public void callback(Integer postFlag, String url, String response) {
		super.callback(postFlag, url, response);
		if (url.equals("http://api.example/ePay/version.do")) {
			// Any flag other than -1, -2 or -3 is treated as a reply worth parsing.
			if (postFlag == -1 || postFlag == -2 || postFlag == -3) {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "对不起，没有获得您的版本信息", 0).show();
			} else {
				if (!TextUtils.isEmpty(response)) {
					try {
						String err = ResponseChecker.check(this, response, cacheBean,4);
						responseData = JsonParser.parse(response);
						if (err == null) {
							Map<String, Object> map = (Map<String, Object>) JsonParser.parse(response)
									.get("head");
							String status = (String) map.get("stat");
							if (status.equals("00")) {
								Map<String, Object> bodydates = (Map<String, Object>) responseData
										.get("body");
								hasUpdate = (String) bodydates.get("has"); // 是否有更新，1代表有更新
								forceUpdate = (String) bodydates.get("force"); // 是否强制更新
								updateUrl = (String) bodydates.get("url"); // 下载地址
								newVersion = (String) bodydates.get("newVer"); // 新版本
								updateContent = (String) bodydates.get("content"); // 版本更新内容
								fileSize = (String) bodydates.get("fileSize"); // apk文件大小
								// Only a "has" value of "1" counts as an update; a missing or
								// different value shows the up-to-date toast.
								if (!TextUtils.isEmpty(hasUpdate) && "1".equals(hasUpdate)) {
									showUpdateDialog(); // 显示更新对话框
								} else {
									Toast.makeText(this, "当前已经是最新版本", 0).show();
								}
							} else {
								Toast.makeText(this, "对不起，没有获得您的版本信息", 0).show();
							}

						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this, "对不起，没有获得您的版本信息", 0).show();
					}

				} else {
					Toast.makeText(this, "对不起，没有获得您的版本信息", 0).show();
				}
			}
		} else {
	 
				cacheBean.handleResponseCode(response, this);
			 
		}

	}

	@Override
	public void initData() {
		// ApkUpdater is created here, before any update listener can call download on it.
		updatePreferences = new ApkUpdater(this);
		networkClient = new com.draneza.boceasypay.saf.data.parser.XmlResponseParser();
		updateText.setText("版本更新(当前" +  ApiEndpoints.APP_VERSION + ")");
	}

	@Override
	public void initListener() {
		adviceLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
	}

	@Override
	public void initView() {
		adviceLayout = (FrameLayout) findViewById(R.id.lytAdvice);
		aboutLayout = (FrameLayout) findViewById(R.id.lytAbout);
		updateLayout = (FrameLayout) findViewById(R.id.lytUpdate);
		updateText = (TextView) findViewById(R.id.tvUpdate);
	}

	// 按键的监听
	@Override
	public void onClick(View v) {
		// A fresh Intent is built on every click, but only the feedback and about branches use it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.lytAdvice: // 跳转到提交页面
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.lytAbout: // 跳转到关于页面
			intent.setClass(this, SettingAboutActivity.class);
			startActivity(intent);
			break;
		case R.id.lytUpdate: // 版本更新
			requestVersion();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.setting_main, null);
		this.setContentView(rootView);
		this.initView();

		this.initData();
		this.initListener();
	}

	// 屏蔽所有按键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false for every key without calling super, so none of Activity's default
		// onKeyDown handling runs.
		return false;
	}
}
