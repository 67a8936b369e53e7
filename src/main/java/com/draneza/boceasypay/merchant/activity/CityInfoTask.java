/*
 * Runs one request on a background thread to find the current city, then reports the outcome on
 * the UI thread. fetchCityInfo posts a fixed transaction id and the default city name through the
 * shared mapService, then loads the reply into merchantService with parse and returns a status
 * code. handleCityResult reads that parsed state back, so parse must have run before its getString
 * calls.
 */
package com.draneza.boceasypay.merchant.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draneza.boceasypay.core.config.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取当前城市信息
 *
 */
class CityInfoTask extends AsyncTask<Integer, Integer, Integer> {

	@Override
	protected Integer doInBackground(Integer... params) {
		// AsyncTask hands this int to onPostExecute, so the codes from fetchCityInfo decide which
		// branch handleCityResult takes.
		return fetchCityInfo(params);
	}

	final MerchantLocation location;
	
	
	CityInfoTask(MerchantLocation location) {
		this.location = location;
	}
	/**
	 * 加载城市信息：
	 * 
	 */
	protected Integer fetchCityInfo(Integer... params) {
		/*
		 * 0：正常 -1：网络无法访问 -2：返回数据格式无法解析
		 */
		if (location.mapService == null) {
			return -1;
		}
		/* 所需参数 */
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("txnId", "1NFI010018"));
		paramsList.add(new BasicNameValuePair("superMapOrgNm", ApiEndpoints.DEFAULT_CITY_NAME));

		String string = null;
		try {
			string = location.mapService.sendRequest(paramsList,"/determinCityNm.do");
		} catch (Exception e) {
			e.printStackTrace();
			// A thrown send error returns the same -1 as an unavailable service, so the user sees
			// the same message for both.
			return -1;
		}
		if (string == null) {
			return -1;
		} else {
			boolean result = location.merchantService.parse(string);
			if (!result) {
				return -2;
			}
		}
		return 0;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		handleCityResult(result);
	}

	/**
	 * 根据返回结果更新城市信息或提示错误
	 * 
	 */
	protected void handleCityResult(Integer result) {

		// The dialog is dismissed before any branch, so it closes on every outcome, failures
		// included.
		location.progressDialog.dismiss();

		if (result == -1) {
			Toast.makeText(location.getBaseContext(), "无法访问服务器!",
					Toast.LENGTH_LONG).show();
			return;
		} else if (result == -2) {
			Toast.makeText(location.getBaseContext(),
					"数据加载失败,请稍后再试!", Toast.LENGTH_LONG).show();
			return;
		}

		// Even with code 0 the reply can report failure: only a stat of "00" counts as success and
		// updates the city fields.
		if ("00".equals(location.merchantService.getString("stat"))) {
			location.superMapOrgNm = location.merchantService.getString("orgNm");
			// The response's cityId goes into defaultCityCode, which MerchantListTask sends as its
			// "cityId" parameter.
			location.defaultCityCode = location.merchantService.getString("cityId");
			location.checkCityChange(location.defaultCity, location.superMapOrgNm);
		} else {
			location.showAlert("获取城市信息失败，请稍后再试。", "确定");
		}

	}

}
