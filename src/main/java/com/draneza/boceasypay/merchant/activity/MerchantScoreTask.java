/*
 * Sends the user's four item scores for the current merchant (transaction 1APP040104 to
 * /merScore.do) on a worker thread and reports the outcome with a toast. submitScore uses the
 * client that MerchantDetailTask stored on MerchantDetail, so the detail load must have run first.
 * It returns 0, -1 for a request failure, -2 for an unparseable reply or missing stat, or -3 when
 * stat is not "00". On success the new average redraws the stars and is returned to the calling
 * activity.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.draneza.boceasypay.merchant.image.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MerchantScoreTask extends AsyncTask {
	final MerchantDetail detail;

	MerchantScoreTask(final MerchantDetail detail) {
		this.detail = detail;
	}

	protected Integer submitScore(Object... params) {
		// 与服务器的交互信息
		final List<NameValuePair> headParams = new ArrayList<NameValuePair>();
		headParams.add(new BasicNameValuePair("txnId", "1APP040104"));
		headParams.add(new BasicNameValuePair("merchId", detail.merchantId));
		// 评论信息
		String serviceScore = Integer.toString(detail.serviceScore);
		headParams.add(new BasicNameValuePair("itemsScore1", serviceScore));
		String priceScore = Integer.toString(detail.priceScore);
		headParams.add(new BasicNameValuePair("itemsScore2", priceScore));
		String qualityScore = Integer.toString(detail.qualityScore);
		headParams.add(new BasicNameValuePair("itemsScore3", qualityScore));
		String environmentScore = Integer.toString(detail.environmentScore);
		headParams.add(new BasicNameValuePair("itemsScore4", environmentScore));

		String response = null; // 服务器返回的原始数据
		try {
			response = detail.client.sendRequest(headParams, "/merScore.do");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		if (detail.client == null) { // 无法创建客户端连接
			return -1;
		}
		if (response == null) { // 与服务器交互失败
			return -1;
		}

		boolean success = detail.merchantDataHolder.parse(response);
		if (!success) { // 解析失败
			return -2;
		}

		// A missing stat counts as a parse failure (-2), and any value other than "00" gives -3
		// with its own toast.
		String stat = detail.merchantDataHolder.getString("stat");
		if (stat == null) {
			return -2;
		} else if (!stat.equals("00")) {
			return -3;
		}
		return 0;
	}

	protected void showScoreResult(Integer result) {
		detail.progressDialog.cancel();
		if (-1 == result || -2 == result) { // 请求或解析失败
			UiUtils.showToast(detail, 6, 0);
		} else if (-3 == result) {
			UiUtils.showToast(detail, 7, 0);
		} else {
			UiUtils.showToast(detail, 5, 0);

			// 显示最新的平均评分
			detail.average = detail.merchantDataHolder.getString("average");
			if (!TextUtils.isEmpty(detail.average)) {
				int count = Integer.parseInt(detail.average);
				UiUtils.setStarRating(detail.gradeImage, count);
				// 传递最新的平均评分给上个页面
				Intent intent = new Intent();
				intent.putExtra("newAverage", detail.average);
				// A result is set only when average is non-empty, and it carries result code 0
				// with a newAverage extra.
				detail.setResult(0, intent);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return submitScore(params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showScoreResult((Integer) result);
	}

}
