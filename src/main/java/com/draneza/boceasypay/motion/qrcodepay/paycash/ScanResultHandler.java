/*
 * Handles the message sent once a scan finishes: it cancels the progress dialog, then picks a
 * screen from activity.scanResult, and an empty result opens nothing. Checks run in order: an http
 * link on one of two fixed hosts opens WebViewActivity, the prefix followed by a comma opens
 * OrderDetActivity, the bare prefix opens ResultPageActivity, and anything else opens
 * InNormalResActivity. The comma form must be tested before the bare prefix, which it also starts
 * with.
 */
package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draneza.boceasypay.motion.account.WebViewActivity;
import com.draneza.boceasypay.saf.util.ParamsBuilder;

/**
 * 该类处理扫描二维码后的结果
 *
 */
class ScanResultHandler extends Handler {

	final CaptureActivity activity;

	ScanResultHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {

		//初始化ParamsBuilder工具类
		ParamsBuilder builder = new ParamsBuilder(activity);

		//关闭扫描处理过度动画
		activity.progressDialog.cancel();

		//创建Intent
		Intent intent = new Intent();

		/*
		* 判断结果，是否为商户支付URL，是否以BOCEasyPay开头
		* 修改部分内容并跳转到指定页面
		*/
		if (!TextUtils.isEmpty(activity.scanResult)) {

			if (isMerchantPayUrl(activity.scanResult)) {
				// The appended text starts with &, so the scanned link is expected to carry a
				// query string already.
				String boceUrl = activity.scanResult + "&PLATFORM=Android&BANKPAY=BOCEasyPay&" + builder.build();

				//跳转到Webview
				intent.setClass(activity, WebViewActivity.class);

				intent.setFlags(3);
				intent.putExtra("url", boceUrl);
				activity.startActivity(intent);

			} else if (activity.scanResult.startsWith("BOCEasyPay,")) {
				// 商品订单码：BOCEasyPay,金额,订单号,商品名称,商户,数量
				intent.setClass(activity, OrderDetActivity.class);
				intent.putExtra("result", activity.scanResult);
				activity.startActivity(intent);
			} else if (activity.scanResult.startsWith("BOCEasyPay")) {
				// substring(10) drops the 10-character prefix, so a code of prefix plus 123 passes
				// on just 123.
				activity.scanResult = activity.scanResult.substring(10);
				intent.setClass(activity, ResultPageActivity.class);
				intent.putExtra("result", activity.scanResult);
				activity.startActivity(intent);
			} else {
				intent.setClass(activity, InNormalResActivity.class);
				intent.putExtra("result", activity.scanResult);
				activity.startActivity(intent);
			}
		}
	}

	private static boolean isMerchantPayUrl(String url) {
		// trim lets surrounding whitespace pass; an https scheme or any other host returns false
		// and falls through to the prefix checks.
		Uri uri = Uri.parse(url.trim());
		String host = uri.getHost();
		return "http".equalsIgnoreCase(uri.getScheme()) && host != null
				&& ("pay.merchant.example".equalsIgnoreCase(host) || "www.shop.example".equalsIgnoreCase(host));
	}
}
