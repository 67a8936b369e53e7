/*
 * Home of the shake feature, with three entries that each need a login and then a network location
 * before their screen opens. onClick either starts authorization carrying the view id or sends
 * that id to handler. requestLocation shows a progress dialog and arms timeout message 100, and
 * onLocationReceived stores the coordinates in ApiEndpoints and routes on pendingTarget. The pay
 * entry first posts a nearby-collections query; callback fills cacheBean's orders from the reply
 * and opens the payee list.
 */
package com.draneza.boceasypay.yyy.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.boc.draneza.sdk.DRANEZAPayApi;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.yyy.model.TransInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 摇一摇首页：收款、付款、AA收款三个入口，每个入口先登录、再定位，定位成功后进入对应页面。
 */
@SuppressLint("HandlerLeak")
public class YYYActivity extends BaseActivity implements View.OnClickListener {

	// 定位超时时间，超时按定位失败处理
	private static final long LOCATION_TIMEOUT = 15000;

	private RelativeLayout leftTopLayout, rightTopLayout, agatheringLayout;
	private Button loginButton;
	private TextView userNameText;

	// 定位成功后要进入的入口（入口的view id）
	int pendingTarget;
	// 正在定位
	boolean locating;
	/**
	 * Created once in initData and reused for every location request; its dismiss listener runs on
	 * each dismissal, including the one after a location arrives.
	 */
	ProgressDialog progressDialog;
	LocationManager locationManager;
	LocationListener locationListener;
	/**
	 * Receives the entry ids sent by onClick and the timeout message 100, which requestLocation
	 * arms and onLocationReceived removes.
	 */
	Handler handler = new MainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.yyy_main, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		leftTopLayout = (RelativeLayout) findViewById(R.id.lytLeftTop);
		rightTopLayout = (RelativeLayout) findViewById(R.id.lytRightTop);
		agatheringLayout = (RelativeLayout) findViewById(R.id.rytAAgathering);
		loginButton = (Button) findViewById(R.id.btnLogin);
		userNameText = (TextView) findViewById(R.id.tvUserName);
	}

	@Override
	public void initData() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locationListener = new LocationUpdateListener(this);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在定位，请稍候...");
		progressDialog.setOnDismissListener(new StopLocationOnDismissListener(this));
	}

	@Override
	public void initListener() {
		leftTopLayout.setOnClickListener(this);
		rightTopLayout.setOnClickListener(this);
		agatheringLayout.setOnClickListener(this);
		loginButton.setOnClickListener(this);
	}

	/**
	 * 入口需要登录：未登录时先授权，授权成功后以入口的id作为消息再进入该入口
	 */
	@Override
	public void onClick(View v) {
		// The login button goes straight to handler whatever the state; any other entry while
		// logged out goes through authorize, which keeps the entry id as the message to send after
		// sign-in.
		if (v.getId() != R.id.btnLogin && !cacheBean.isLoggedIn()) {
			authorize(v.getId());
		} else {
			handler.sendEmptyMessage(v.getId());
		}
	}

	/**
	 * 请求位置信息：定位服务未开启时提示开启后重试，否则等待定位结果，超时按定位失败处理
	 */
	void requestLocation() {
		// Only the network provider is used; when it is off no request is made, and the retry
		// button goes through ConfirmClickListener.
		if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("无法获取您的位置，请开启定位服务后重试。");
			builder.setPositiveButton("重试", new ConfirmClickListener(this));
			builder.setNegativeButton("取消", null);
			builder.show();
			return;
		}
		locating = true;
		progressDialog.show();
		// A minimum time and distance of zero ask for every update the provider has.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		// Removing any pending message 100 first keeps repeated requests from stacking timeouts;
		// the new one fires after 15000 ms unless a location removes it.
		handler.removeMessages(100);
		handler.sendEmptyMessageDelayed(100, LOCATION_TIMEOUT);
	}

	/**
	 * 收到位置：null表示定位失败；成功时记下经纬度（请求中作为lon、lat发送），进入等待的入口
	 */
	void onLocationReceived(Location location) {
		// A null location counts as failure at once: the timeout message is sent without delay.
		if (location == null) {
			handler.sendEmptyMessage(100);
			return;
		}
		// Updates that arrive while locating is false are ignored, so a late fix cannot open a
		// screen.
		if (!locating) {
			return;
		}
		handler.removeMessages(100);
		// Kept in shared static fields, so later screens see the last fix until the next one
		// overwrites it.
		ApiEndpoints.longitude = String.valueOf(location.getLongitude());
		ApiEndpoints.latitude = String.valueOf(location.getLatitude());
		progressDialog.dismiss();
		Intent intent = new Intent();
		switch (pendingTarget) {
		case R.id.lytLeftTop: // 收款
			intent.setClass(this, YYYCollectActivity.class);
			intent.putExtra("gatherTag", 1);
			break;
		case R.id.lytRightTop: // 付款：先取附近发布的收款信息，收到后选择收款人
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("txnId", "1PAY010005"));
			// The pay entry opens no screen here; the reply comes back through callback with this
			// path as url.
			sendPostRequest(params, this, "/nearBecodeList.do", 1);
			return;
		case R.id.rytAAgathering: // AA收款
			intent.setClass(this, YYYCollectActivity.class);
			intent.putExtra("gatherTag", 2);
			break;
		default:
			return;
		}
		startActivity(intent);
	}

	/**
	 * 附近的收款信息：填入收款人列表后进入选择收款人页面，没有时提示用户
	 */
	@Override
	public void callback(Integer retCode, String url, String data) {
		super.callback(retCode, url, data);
		if (!"/nearBecodeList.do".equals(url)) {
			return;
		}
		if (retCode == 0 && !TextUtils.isEmpty(data)) {
			try {
				// A non-null result means a session-control reply whose dialog is already shown,
				// so nothing more is done.
				if (ResponseChecker.check(this, data, cacheBean, 2) == null) {
					Map<String, Object> responseMap = JsonParser.parse(data);
					Map<String, Object> head = (Map<String, Object>) responseMap.get("head");
					Map<String, Object> body = (Map<String, Object>) responseMap.get("body");
					if (!"00".equals(head.get("stat"))) {
						Toast.makeText(this, (String) head.get("result"), Toast.LENGTH_LONG).show();
						return;
					}
					// The shared order list is cleared first so an earlier search's results are
					// not mixed in; each list item becomes a TransInfo from five string fields.
					cacheBean.getOrders().clear();
					for (Map<String, Object> collect : (List<Map<String, Object>>) body.get("list")) {
						cacheBean.getOrders().add(new TransInfo((String) collect.get("billValue"),
								(String) collect.get("cusName"), (String) collect.get("bankCardNoEncrypt"),
								(String) collect.get("payeeCardNo"), (String) collect.get("becodeNo")));
					}
					if (cacheBean.getOrders().isEmpty()) {
						Toast.makeText(this, "附近没有找到收款信息", Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(this, YYYPayInfoActivity.class));
					}
				}
			} catch (Exception e) {
				// Parse failures, such as a missing head or body or a list that is not a list of
				// maps, end here with the same toast as a failed request.
				e.printStackTrace();
				Toast.makeText(this, "获取收款信息失败，请稍后重试。", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(this, "获取收款信息失败，请稍后重试。", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 授权登录，成功后发送消息messageWhat
	 */
	void authorize(int messageWhat) {
		DRANEZAPayApi.getInstance(this, "YOUR_APP_ID", "YOUR_APP_SECRET").authorize(this,
				new LoginResponseListener(this, messageWhat));
	}

	void refreshLoginView() {
		if (cacheBean.isLoggedIn()) {
			userNameText.setText(ApiEndpoints.userId);
			loginButton.setText("退出");
		} else {
			userNameText.setText("");
			loginButton.setText("登录");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 其他模块已授权时沿用其登录信息
		if (!cacheBean.isLoggedIn() && ResponseChecker.isAuthorized(this)) {
			// Runs on every resume, so a sign-in finished in another module or through authorize
			// is picked up before the login view is refreshed.
			cacheBean.setLoggedIn(true);
			cacheBean.setUserId(ApiEndpoints.userId);
		}
		refreshLoginView();
	}
}
