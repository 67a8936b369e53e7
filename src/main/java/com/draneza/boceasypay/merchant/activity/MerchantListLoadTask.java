/*
 * Fetches one page of merchants for MerchantActivity off the UI thread and renders it afterwards.
 * doInBackground builds the query from four String parameters plus activity state and leaves the
 * parsed reply in the activity's requestHelper. onPostExecute reads that helper back, so the two
 * halves share state through the activity, and the returned Integer carries only a status of 0, -1
 * or -2. A good page becomes row maps with a distance text and may be written to the local cache.
 * It is then bound to a new MerchantListAdapter, followed by "more" and "which" marker rows.
 */
package com.draneza.boceasypay.merchant.activity;

import android.os.AsyncTask;
import android.view.View;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.adapter.MerchantListAdapter;
import com.draneza.boceasypay.merchant.cache.MerchantCache;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.GeoDistance;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class MerchantListLoadTask extends AsyncTask<Object, Integer, Integer> {
	final MerchantActivity activity;

	MerchantListLoadTask(MerchantActivity outer_activity) {
		activity = outer_activity;
	}

	/**
	 * Writes to the cache only when lastLocationOk is set, and clears that flag first, so later
	 * pages are not saved until it is set again. It is called after the page's rows are appended
	 * but before the marker rows, so the cache gets every merchant row gathered so far and no
	 * markers.
	 */
	private void saveMerchantsToDb() {
		if (activity.lastLocationOk) {
			activity.lastLocationOk = false;
			
			activity.merchantDb = new MerchantCache(activity);

			if (activity.merchantDb.open())
				activity.merchantDb.database.beginTransaction();

			// Delete and insert run in one transaction. If either throws, setTransactionSuccessful
			// is skipped, the work rolls back, and the previous rows for currentType stay.
			try {
				activity.merchantDb.deleteByType(MerchantActivity.currentType);
				activity.merchantDb.insertMerchants(activity.merchantData,
						MerchantActivity.currentType);

				activity.merchantDb.database.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				activity.merchantDb.database.endTransaction();
				activity.merchantDb.close();
			}
		}
	}

	/**
	 * Returns -1 when there is no session or when the request throws or returns null, -2 when
	 * requestHelper cannot parse the reply, and 0 otherwise. params must hold at least four
	 * Strings, read as orderBy, majType, merType and distance; a shorter array or a non-String
	 * element throws before anything is sent.
	 */
	protected Integer loadMerchantList(Object... params) {
		if (activity.appSession == null){
			return -1;
		}

		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();

		httpParams.add(new BasicNameValuePair("txnId", "1APP040101"));
		httpParams.add(new BasicNameValuePair("cityId", activity.cityCode));
		httpParams.add(new BasicNameValuePair("orderBy", (String) params[0]));
		httpParams.add(new BasicNameValuePair("majType", (String) params[1]));
		httpParams.add(new BasicNameValuePair("merType", (String) params[2]));
		httpParams.add(new BasicNameValuePair("distance", (String) params[3]));
		httpParams.add(new BasicNameValuePair("merchNm", ""));
		httpParams.add(new BasicNameValuePair("currPage", String.valueOf(activity.pageNo)));
		httpParams.add(new BasicNameValuePair("mode", "1"));
		
		String resp = null;
		
		try {
			resp = activity.appSession.sendRequest(httpParams, "/merlist.do");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}

		if (resp == null) {
			return -1;
		} else if (!activity.requestHelper.parse(resp)) {
			return -2;
		}

		return 0;
	}

	/**
	 * Runs on the UI thread and takes the merchants from requestHelper, which loadMerchantList
	 * filled; result only selects the failure path.
	 */
	private void showMerchantList(Integer result) {
		// On any failure, merchants cached for currentType are shown and message 44 is posted after
		// 2 seconds.
		if (result != 0) {
			activity.loadingInfo.setText("服务器异常，加载失败");
			activity.loadingBar.setVisibility(View.GONE);
			activity.uiHandler.sendEmptyMessageDelayed(MerchantActivity.MSG_LOADED, 2000);
			activity.loadMerchants(MerchantActivity.currentType);
		} else {
			// sum counts the entries in the merchInfo array; zero takes the empty-page branch
			// further down.
			int sum = activity.requestHelper.getArraySize("merchInfo");
			if (sum != 0) {
				
				activity.loadingInfo.setText("加载数据成功");
				activity.loadingBar.setVisibility(View.GONE);
				activity.uiHandler.sendEmptyMessage(MerchantActivity.MSG_LOADED);

				// Read now but used after the loop: only the exact string "true" adds a "more"
				// row.
				String isNum = activity.requestHelper.getString("isNum");

				// When resetPage is false the list and the preload URLs are replaced. Otherwise
				// the trailing "more" and "which" rows of the previous page are removed before
				// this page is appended.
				if (activity.merchantData != null && !activity.resetPage) {
					activity.merchantData.clear();
					activity.imagePreloader.clear();
				} else {
					// drop the trailing "more" and "which" rows before appending the next page
					activity.resetPage = false;
					// The loop stops at the first row that is neither marker, so merchant rows are
					// never removed, and an empty list ends it at once.
					while (!activity.merchantData.isEmpty()
							&& (activity.merchantData.get(activity.merchantData.size() - 1).containsKey("which")
							|| activity.merchantData.get(activity.merchantData.size() - 1).containsKey("more")))
						activity.merchantData.remove(activity.merchantData
								.size() - 1);
				}

				for (int i = 0; i < sum; i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					// Each image URL also goes to imagePreloader, which is cleared and appended
					// together with merchantData, so both keep the same order.
					String url = activity.requestHelper.getArrayString("merchImgUrl", i);
					activity.imagePreloader.add(url);
					map.put("merchImgUrl", url);
					map.put("merchId", activity.requestHelper.getArrayString("merchId",
							i));
					map.put("merchNm",
							activity.requestHelper.getArrayString("merchNm", i));

					map.put(
							"cutContentBrief",
							activity.requestHelper.getArrayString(
									"cutContentBrief", i));
					map.put("average",
							activity.requestHelper.getArrayString("average", i));
					map.put("merType",
							activity.requestHelper.getArrayString("merType", i));

					map.put("cityId", activity.cityCode);
					// These coordinates pass through activity fields, so after the loop they hold
					// the last merchant's values.
					activity.merchantLongitude = activity.requestHelper.getArrayString("merchLon",
							i);
					activity.merchantLatitude = activity.requestHelper.getArrayString("merchLat",
							i);

					if ("".equals(ApiEndpoints.longitude)
							|| "".equals(ApiEndpoints.latitude))
						map.put("MerchantDistance", "");
					else {
						// The text from distanceText is parsed back to a double, which the
						// branches below read as kilometres.
						double s = Double
								.parseDouble(GeoDistance.distanceText(UiUtils
										.parseDoubleOrZero(ApiEndpoints.longitude).doubleValue(), UiUtils
										.parseDoubleOrZero(ApiEndpoints.latitude).doubleValue(), UiUtils
										.parseDoubleOrZero(activity.merchantLongitude).doubleValue(), UiUtils
										.parseDoubleOrZero(activity.merchantLatitude).doubleValue()));

						DecimalFormat myformat = null;
						String distance = "";
						// Examples: s = 0.4567 gives "457m", s = 12.34 gives "12.3km", s = 1.0
						// gives "1.0km", s = 150 gives ">100km", and s = 0.1 or below, 0 included,
						// gives "<100m".
						if (s < 1.0 && s > 0.1) {
							myformat = new DecimalFormat("###0");
							distance = new StringBuilder(String.valueOf(myformat.format(s * 1000.0)))
									.append("m").toString();
						} else if (s >= 1.0 && s <= 100.0) {
							myformat = new DecimalFormat("###0.0");
							distance = new StringBuilder(String.valueOf(myformat.format(s)))
									.append("km").toString();
						} else if (s > 100.0) {
							distance = ">100km";
						} else {
							distance = "<100m";
						}
						map.put("MerchantDistance", distance);
					}
					activity.merchantData.add(map);
				}
				
				saveMerchantsToDb();

				if (activity.merchantData.size() > 0) {

					if ("true".equals(isNum)) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("more", "显示更多");
						activity.merchantData.add(map);
					}

					// The "which" row, holding entryPoint, is always the last row and may follow a
					// "more" row; the removal loop above expects these trailing markers when the
					// next page arrives.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("which", activity.entryPoint);
					activity.merchantData.add(map);

					// A new adapter is built over the whole list for each page, and the list is
					// then positioned at pageOffset.
					activity.merchantAdapter = new MerchantListAdapter(
							activity, activity.merchantData,
							R.layout.merchant_item, R.layout.btn_more_item,
							new String[] { "merchImgUrl", "merchNm",
									"average", "cutContentBrief",
									"MerchantDistance", "merType" },
							new int[] {
									R.id.ivMerchantIcon, R.id.tvMerchantName,
									R.id.ivGrade, R.id.tvPreferentialInfo,
									R.id.tvDistance, R.id.tvHui, R.id.tvJi,
									R.id.tvFen },
							new String[] { "more" },
							new int[] { R.id.BtnMore },
							new FilterClickListener(activity));

					activity.merchantAdapter.setImageLoaders(activity.imageLoader,
							activity.imagePreloader);

					activity.merchantList.setAdapter(activity.merchantAdapter);

					activity.merchantList.setSelection(activity.pageOffset);
				} else {
					activity.uiHandler.sendEmptyMessage(MerchantActivity.MSG_LOADING);
				}

			} else {
				// An empty page falls back to cached merchants and shows them in a new adapter.
				activity.loadingInfo.setText("加载数据成功,暂无数据");
				activity.loadingBar.setVisibility(View.GONE);
				activity.uiHandler.sendEmptyMessageDelayed(MerchantActivity.MSG_LOADED, 2000);
				if (activity.merchantData != null)
					activity.merchantData.clear();
				activity.loadMerchants(MerchantActivity.currentType);
				activity.merchantAdapter = new MerchantListAdapter(activity,
						activity.merchantData, R.layout.merchant_item,
						R.layout.btn_more_item, new String[] { "merchImgUrl",
								"merchNm", "average", "cutContentBrief",
								"MerchantDistance", "merType" },
						new int[] { R.id.ivMerchantIcon,
								R.id.tvMerchantName, R.id.ivGrade,
								R.id.tvPreferentialInfo, R.id.tvDistance, R.id.tvHui,
								R.id.tvJi, R.id.tvFen },
						new String[] { "more" },
						new int[] { R.id.BtnMore },
						new FilterClickListener(activity));

				activity.merchantList.setAdapter(activity.merchantAdapter);
				activity.merchantAdapter.notifyDataSetChanged();
			}

			if (activity.merchantAdapter != null)
				activity.merchantAdapter.notifyDataSetChanged();

		}
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return loadMerchantList(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showMerchantList(result);
	}
}
