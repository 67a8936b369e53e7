/*
 * Feedback screen: the user types a comment and taps send, and a non-empty trimmed comment is
 * posted with the OS release and the user id through the request helper inherited from
 * BaseActivity. The reply comes back through callback and is matched by URL. Network and server
 * errors raise a dialog that can be dismissed. A head status of "00" closes the screen with a
 * success toast, and anything else shows a failure toast so the user can try again.
 */
package com.draneza.boceasypay.motion.setting;

import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 功能描述：反馈界面 
 *
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

	private Button backButton;

	private Button sendButton; // 发送按钮
	private EditText commentInput; // 意见或建议输入框

	private com.draneza.boceasypay.saf.data.parser.XmlResponseParser networkClient;
	private Map<String, Object> responseData; // 返回的数据
	private String feedbackUrl;
	private String versionName;

	// 发送数据到后台
	private void submitFeedback() {
		// callback compares this exact string; changing it here but not there leaves the reply
		// unhandled.
		feedbackUrl = "http://api.example/ePay/feedback.do";

		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("txnId", "1COM000005"));
		parameters
				.add(new BasicNameValuePair("comment", commentInput.getText().toString().trim()));
		parameters.add(new BasicNameValuePair("sysVersion", Build.VERSION.RELEASE));
		parameters.add(new BasicNameValuePair("sysName", "安卓系统"));
		parameters.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
		myNetwork.setLoadingMessages("请稍后", "提交中...");
		sendPostRequest(parameters, "09", this, feedbackUrl, 1);
	}

	@Override
	public void callback(Integer postFlag, String url, String response) {
		// super.callback runs first for every reply; the block below adds handling only for the
		// feedback URL.
		super.callback(postFlag, url, response);
		if (url.equals("http://api.example/ePay/feedback.do")) {
			if (postFlag == -2) { // 商户公用错误
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(null);
				dialog.setMessage("提交失败，请稍后重试。");
				dialog.setPositiveButton("确定", new FeedbackDialogDismissListener(this));
				dialog.create().show();

			} else if (postFlag == -1) { // 通信异常或网络异常
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(null);
				dialog.setMessage("提交失败，请稍后重试。");
				dialog.setPositiveButton("确定", new FeedbackDialogCloseListener(this));
				dialog.create().show();

			} else if (postFlag == -3) { // 行内公用错误

			} else if (postFlag == 0) { // 请求成功返回
				if (!TextUtils.isEmpty(response)) {
					try {
						// Only a null result from ResponseChecker lets parsing continue; for a
						// non-null result this method shows nothing further.
						String err = ResponseChecker.check(this, response, cacheBean,4);
						responseData = JsonParser.parse(response);
						if (err == null) {
							Map<String, Object> map = (Map<String, Object>) JsonParser.parse(response)
									.get("head");
							// A missing head or stat, or a value of the wrong type, throws here
							// and lands in the catch below, which shows the failure toast.
							String status = (String) map.get("stat");

							// 00表示请求成功到后台
							if (status.equals("00")) {
								this.finish();
								ToastUtil.show(this, getResources().getString(R.string.feedback_success));
							} else {
								ToastUtil.show(this, "反馈失败，请重试！");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show(this, "反馈失败，请重试！");
					}
				} else {
					ToastUtil.show(this, "反馈失败，请重试！");
				}

			}
		}

	}

	@Override
	public void initData() {
		networkClient = new com.draneza.boceasypay.saf.data.parser.XmlResponseParser();
		try {
			// If the package cannot be found, the exception is only logged and versionName stays
			// null.
			versionName = getPackageManager().getPackageInfo(getPackageName(), 8192).versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		backButton = (Button) findViewById(R.id.head_back);

		commentInput = (EditText) findViewById(R.id.feedback_idealup);

		sendButton = (Button) findViewById(R.id.feedBack_send);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_back:
			this.finish();
			break;
		case R.id.feedBack_send:
			// Input made only of whitespace counts as empty, matching the trim that submitFeedback
			// applies before sending.
			if (TextUtils.isEmpty(commentInput.getText().toString().trim())) {
				Toast.makeText(this, "请填写反馈内容", Toast.LENGTH_LONG).show();
			} else {
				submitFeedback();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		rootView = getLayoutInflater().inflate(R.layout.feedback_advice_upgrade, null);
		this.setContentView(rootView);

		
		// initView must run before initListener, which sets listeners on the buttons that initView
		// finds; in the other order the fields would still be null.
		this.initView();
		this.initListener();
		this.initData();
	}
}
