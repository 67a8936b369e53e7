/*
 * Loads merchants for an area on a background thread and places them as map markers once the UI
 * thread gets the result. fetchMerchants builds the request from four caller-given strings plus
 * the cityId and page number held by MerchantLocation. It sends the request, parses the reply into
 * merchantService and keeps its stat in status. handleMerchantResult then reads the merchInfo rows
 * back from that same parsed state and builds one MerchantPanel per row that has coordinates. It
 * shows the pager only when at least one marker was made.
 */
package com.draneza.boceasypay.merchant.activity;

import android.os.AsyncTask;

import android.text.TextUtils;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.map.MerchantPanel;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取商圈商户地点数据
 *
 */
class MerchantListTask extends AsyncTask<Object, Integer, Integer> {
	final MerchantLocation location;
	/**
	 * Set only on the background thread after a successful parse and read in onPostExecute; it
	 * stays null when the request or parse failed.
	 */
	private String status;

	MerchantListTask(MerchantLocation location) {
		super();
		this.location = location;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return fetchMerchants(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		handleMerchantResult(result);
	}

	/**
	 * 根据返回结果在地图上显示商户或提示错误
	 */
	protected void handleMerchantResult(Integer result) {

		location.progressDialog.dismiss();

		switch (result.intValue()) {
		case -1:
		case -2:
			location.showAlert("加载商户失败，请稍后再试。", "确定");
			return;
		default:
			break;
		}

		// A result of 0 with a stat other than "00" falls through quietly: no markers are built
		// and no alert is shown.
		if ("00".equals(status)) {

			int rowsInfo = location.merchantService.getArrayLength("merchInfo");
			// A fresh list is made on each successful run, so markers from an earlier run are not
			// kept in it.
			location.merchantItems = new ArrayList<MerchantPanel>();
			for (int i = 0; i < rowsInfo; i++) {
				// Each row overwrites the same fields on location, so after the loop they hold the
				// last row's values.
				location.merchantName = location.merchantService.getArrayString("merchNm", i);
				location.priContent = location.merchantService.getArrayString("cutContentBrief", i);
				location.average = location.merchantService.getArrayString("average", i);
				location.merchantAddr = location.merchantService.getArrayString("merchAddr", i);
				location.longitude = location.merchantService.getArrayString("merchLon", i);
				location.latitude = location.merchantService.getArrayString("merchLat", i);
				location.merchantId = location.merchantService.getArrayString("merchId", i);
				// merType is read as a top-level value, not per row, so every marker gets the same
				// one.
				location.merType = location.merchantService.getString("merType");
				//判断经纬度是否为空，并实例化图标
				if (!TextUtils.isEmpty(location.longitude)
						&& !TextUtils.isEmpty(location.latitude)) {
					MerchantPanel mapOverlay = new MerchantPanel(location.context);
					// GeoPoint takes integer microdegrees, so a latitude of "39.915" becomes
					// 39915000; a non-numeric string makes parseDouble throw NumberFormatException
					// here.
					GeoPoint point = new GeoPoint(
							(int) (Double.parseDouble(location.latitude) * 1E6),
							(int) (Double.parseDouble(location.longitude) * 1E6));
					// Each marker gets its own inflated popup view.
					View inflate = View.inflate(location,
							R.layout.pop_choose_traffic_new, null);
					mapOverlay.setMapActivity(location.locationClient);
					mapOverlay.setPoint(point);
					mapOverlay.setView(inflate);
					mapOverlay.setIcon(location.getResources().getDrawable(
							R.drawable.da_marker_red));
					mapOverlay.showMerchant(location.mapView, location.average,
							location.merchantName, location.merchantAddr,
							location.priContent, location.defaultCity,
							location.merType, location.merchantId, "1");
					location.merchantItems.add(mapOverlay);
				}
			}
			if (location.merchantItems.size() > 0) {
				location.pagingLayout.setVisibility(View.VISIBLE);
				location.refreshPage();
			} else {
				location.showAlert("没有该类商户，您可以试试选择其他类型。", "确定");
			}
		}

	}

	/**
	 * 加载商圈商户数据：
	 * 
	 */
	protected Integer fetchMerchants(Object... params) {
		/*
		 * 0：正常 -1：网络无法访问 -2：返回数据格式无法解析
		 */
		if (location.mapService == null) {
			return -1;
		}
		/* 商圈推荐-地图显示 所需参数 */
		List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
		paramsList.add(new BasicNameValuePair("txnId", "1APP040101"));
		// defaultCityCode holds the cityId that CityInfoTask stored from its response.
		paramsList.add(new BasicNameValuePair("cityId", location.defaultCityCode));
		// params must hold at least four Strings in the order orderBy, majType, merType, distance;
		// a non-String element throws ClassCastException.
		paramsList.add(new BasicNameValuePair("orderBy", (String) params[0]));
		paramsList.add(new BasicNameValuePair("majType", (String) params[1]));
		paramsList.add(new BasicNameValuePair("merType", (String) params[2]));
		paramsList.add(new BasicNameValuePair("distance", (String) params[3]));
		paramsList.add(new BasicNameValuePair("merchNm", ""));
		paramsList
				.add(new BasicNameValuePair("currPage", ""+location.pageGroup));
		paramsList.add(new BasicNameValuePair("mode", "2"));

		String string = null;
		try {
			string = location.mapService.sendRequest(paramsList,"/merlist.do");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		File logFile = new File(location.getFilesDir(), "text.txt");
		try {
			FileWriter writer = new FileWriter(logFile);
			writer.write(string+"");
			writer.flush(); 
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (string == null) {
			return -1;
		} else {

			boolean result = location.merchantService.parse(string);
			if (!result) {
				return -2;
			}
			status = location.merchantService.getString("stat");
		}
		return 0;
	}

}
