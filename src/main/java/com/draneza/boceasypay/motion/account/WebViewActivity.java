/*
 * Hosts a WebView whose page and title are chosen by the flags of the starting Intent:
 * registration, card management and password pages with the cached user name in the query, an
 * order page taken from the "url" extra, or a fee note. Only for the order page is a
 * JavaScriptInterface added under the name "payeasy". Its callback fills the five order fields and
 * calls sendPostData. The server's JSON reply is handled in callback, where stat "00" opens
 * ChoosePayCardActivity with the order. A progress dialog shown when loading starts is closed when
 * a page finishes.
 */
package com.draneza.boceasypay.motion.account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.paycash.ChoosePayCardActivity;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WebViewActivity extends BaseActivity {

	private Button btnBack;
	private TextView tvTitle;
	private WebView webView;
	private String url;
	
	/**
	 * Filled by JavaScriptInterface from the page's order string and read by sendPostData and
	 * callback.
	 */
	String orderId, cusName, orderValue, cusNum, hmac;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.activity_webview, null);
		setContentView(rootView);
		
		initView();
		initData();
		initListener();
	}

	/**
	 * Created while the activity is built on the main thread, so posted runnables run there and
	 * may touch views.
	 */
	Handler handler = new Handler();
	ProgressDialog dialog = null;
	
	final void sendPostData() {
		// Overwrites url, which initData used for the page; from here on it names the request
		// endpoint.
		url = "http://portal.example/ePay/getOrderInf.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1DLB010001"));
		params.add(new BasicNameValuePair("orderId", orderId));
		params.add(new BasicNameValuePair("cusName", cusName));
		params.add(new BasicNameValuePair("orderValue", orderValue));
		params.add(new BasicNameValuePair("cusNum", cusNum));
		params.add(new BasicNameValuePair("hmac", hmac));
		sendPostRequest(params, "01", this, url, 1);
	}
	
	@Override
	public void callback(Integer flag, String urlFlag, String data) {
		super.callback(flag, urlFlag, data);
		// 异常
		if (flag == -2) 
			ToastUtil.showToast(getBaseContext(), getString(R.string.EXCEPTION_DATA));
		else if (flag == -1)
			ToastUtil.showToast(getBaseContext(), getString(R.string.EXCEPTION_NET_TIMEOUT));
		else if (flag == -3)
			;
		else if (flag == 0) { // 运行成功
			// 返回服务器数据不为空执行判断
			if (!TextUtils.isEmpty(data)) {
				String msgError = null;
				Map<?, ?> objectMap = null;
				
				try {
					// Both steps share one try; if either throws, the error toast shows and the
					// block below is skipped unless both values were set.
					msgError = ResponseChecker.checkResponse(this, data,cacheBean, 0);

					// 获取数据
					objectMap = (Map<?, ?>) JsonParser.parse(data).get(
							"head");
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.showToast(getBaseContext(),getString(R.string.EXCEPTION_DATA));					
				}
				// The body is read only when checkResponse returned no message and a "head" map
				// was found.
				if (msgError == null && objectMap != null) {
					String stat = objectMap.get("stat").toString();
					String result = objectMap.get("result").toString();
					//通讯成功
					if("00".equals(stat)){
						// Forwards orderId, cusName and orderValue with type "duolabao"; cusNum
						// and hmac are not passed on.
						Intent intent = new Intent(this, ChoosePayCardActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("orderId", orderId);
						bundle.putString("cusName", cusName);
						bundle.putString("orderValue", orderValue);
						bundle.putString("type", "duolabao");
						intent.putExtras(bundle);
						startActivity(intent);
					}else if("01".equals(stat) || 
							"02".equals(stat))
						cacheBean.handleStatus(stat, result, this);
					else
						ToastUtil.showToast(getBaseContext(), result);
				}
			}else{
				ToastUtil.showToast(getBaseContext(),getString(R.string.EXCEPTION_DATA));
			}
		}
		
	}

	@Override
	public void initData() {
		/*设置WebViewClient类*/

		Intent intent = getIntent();
		// initListener runs after this and calls setWebViewClient again, so its client is the one
		// left in place.
		webView.setWebViewClient(new MyWebViewClient(this));
		webView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				// Defers to the default alert handling.
				return super.onJsAlert(view, url, message, result);
				
			}
					
		});
		//support javascript  
		WebSettings webSettings = webView.getSettings();  
		webSettings.setAllowFileAccess(true);  
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(false);
		
		//判断传给本activity的值,0-注册,1-卡管理, 2-密码修改
		switch (intent.getFlags()) {
		// Flags 0 to 2 follow the comment above; 3 is the order page and 444 the fee note. Any
		// other value leaves url null, so nothing loads and no dialog appears.
		case 0:					//注册
			tvTitle.setText("注册");
			//页面链接
			url = "http://portal.example/ePay/redict/redict/register.php";
			
			break;
		case 1:					//卡管理
			tvTitle.setText("卡片管理");	
			url = "http://portal.example/ePay/redict/redict/cardmange.php?client_key=147&userid="
					+ cacheBean.getUserName();
			break; 
		case 2:					//密码修改
			tvTitle.setText("密码修改");
			
			url = "http://portal.example/ePay/redict/redict/pwdedit.php?client_key=147&userid="
					+ cacheBean.getUserName();
			break; 
		case 3:
			tvTitle.setText("订单详情");			
			// A missing extra leaves url null, which skips loading and the dialog.
			url = getIntent().getStringExtra("url");
			// Registered before loadUrl so the order page can call payeasy.javaScriptReturn.
			webView.addJavascriptInterface(new JavaScriptInterface(this), "payeasy");
			break;
		case 444: // 跨省转账手续费说明
			btnBack.setText("关闭");
			tvTitle.setText("跨省转账手续费说明");			
			url = "http://portal.example/ePay/commiExpl.jsp";
			break;
		default:
			break;
		}
		
		/*加载*/
		if (!TextUtils.isEmpty(url)) {
			// The dialog opened here is closed by the onPageFinished client set in initListener.
			webView.loadUrl(url);
			dialog = ProgressDialog.show(this, null, "页面加载中，请稍后..");
		}
	}

	@Override
	public void initListener() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (null != webView)
			webView.setWebViewClient(new WebViewClient() {

				@Override
				public void onPageFinished(WebView view, String url) {
					// Runs for every finished page, including later navigations.
					dialog.dismiss();
				}
			});
	}

	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		webView = (WebView) findViewById(R.id.webView);
		
	}
	
	// 重写系统键，捕获返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		// Back walks the WebView history first; only on the first page does it fall through to
		// closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {	
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
