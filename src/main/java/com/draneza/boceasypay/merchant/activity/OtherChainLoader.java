/*
 * Loads one page of a chain's merchants for OtherChainLst off the UI thread and shows it
 * afterwards. doInBackground sends chainId, the default city code, pageNo and merchantId through
 * activity.cache and leaves the parsed reply in activity.helper, which onPostExecute reads back;
 * the returned Integer is only a status. The loading flag, set by the "more" button, decides
 * whether a page is appended to merchantList and its image URLs or replaces them. Every outcome
 * leaves that flag false.
 */
package com.draneza.boceasypay.merchant.activity;

import android.os.AsyncTask;
import android.view.View;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.adapter.MerchantListAdapter;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.util.GeoDistance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class OtherChainLoader extends AsyncTask<Integer, Integer, Integer> {

	final OtherChainLst activity;
	/**
	 * Scratch values for the merchant row being built; each iteration overwrites them.
	 */
	private String merchLongitude;
	private String merchLatitude;

	OtherChainLoader(OtherChainLst outer) {
		activity = outer;
	}

	/**
	 * Returns -1 when activity.cache is null or when the request throws or returns null, -2 when
	 * helper cannot parse the reply, and 0 otherwise; params is not read, and all request values
	 * come from the activity.
	 */
	protected Integer loadMerchants(Integer... params) {
		if (activity.cache == null)
			return -1;

		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();

		httpParams.add(new BasicNameValuePair("txnId", "1APP040103"));
		httpParams.add(new BasicNameValuePair("merchChainId", activity.chainId));
		httpParams.add(new BasicNameValuePair("cityId", ApiEndpoints.DEFAULT_CITY_CODE));
		httpParams.add(new BasicNameValuePair("currPage", String.valueOf(activity.pageNo)));
		httpParams.add(new BasicNameValuePair("merchId", activity.merchantId));
		
		String resp = null;

		Integer result = 0;

		try {
			resp = activity.cache.sendRequest(httpParams, "/chainMerList.do");
		} catch (Exception ex) {
			ex.printStackTrace();
			return -1;
		}

		if (resp == null) {
			result = -1;
		} else if (!activity.helper.parse(resp)) {
			result = -2;
		}
		return result;
	}

	private void showMerchants(Integer result) {
		// The progress dialog is cancelled first, whatever the outcome.
		activity.progressDialog.cancel();

		// Both failure codes end the same way: the list is hidden and emptied, loading is reset
		// and the retry panel is shown.
		if (-1 == result) {
			activity.listView.setVisibility(View.GONE);
			activity.merchantList.clear();
			activity.loading = false;
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailInfo.setText("加载失败，请稍后");
		} else if (-2 == result) {
			activity.listView.setVisibility(View.GONE);
			activity.merchantList.clear();
			activity.loading = false;
			activity.loadFailLayout.setVisibility(View.VISIBLE);
			activity.loadFailInfo.setText("加载失败，请稍后");
		} else {
			int sum = activity.helper.getArraySize("merchInfo");

			if (sum != 0) {
				activity.listView.setVisibility(View.VISIBLE);
				activity.loadFailLayout.setVisibility(View.GONE);
				String isNum = activity.helper.getString("isNum");

				if (activity.merchantList != null && !activity.loading) {
					activity.merchantList.clear();
					activity.merchantService.clear();
				} else {
					// drop the trailing "more" entry before appending the next page
					activity.loading = false;
					activity.merchantList.remove(activity.merchantList
							.size() - 1);
				}

				for (int i = 0; i < sum; i++) {
					HashMap<String, String> map = new HashMap<String, String>();

					String url = activity.helper.getArrayString("merchImgUrl", i);
					activity.merchantService.add(url);
					map.put("merchId", activity.helper.getArrayString("merchId", i));
					map.put("merchNm", activity.helper.getArrayString("merchNm", i));
					map.put("merchAvgExpen", activity.helper.getArrayString(
							"merchAvgExpen", i));
					map.put("cutContentBrief", activity.helper.getArrayString(
							"cutContentBrief", i));

					map.put("average", activity.helper.getArrayString("average", i));
					map.put("merType", activity.helper.getArrayString("merType", i));

					// The distance text here is distanceText's result with "km" appended, with no
					// rounding or range labels, so a returned "2.5" shows as "2.5km".
					merchLongitude = activity.helper.getArrayString("merchLong", i);
					merchLatitude = activity.helper.getArrayString("merchLati", i);
					// If either of the user's coordinates is empty, no distance is shown.
					if ("".equals(ApiEndpoints.longitude) || "".equals(ApiEndpoints.latitude))
						map.put("MerchantDistance", "");
					else
						map.put("MerchantDistance",new StringBuilder(String.valueOf(GeoDistance
								.distanceText(UiUtils.parseDoubleOrZero(ApiEndpoints.longitude).doubleValue(),
										UiUtils.parseDoubleOrZero(ApiEndpoints.latitude).doubleValue(),
										UiUtils.parseDoubleOrZero(merchLongitude).doubleValue(), UiUtils
												.parseDoubleOrZero(merchLatitude).doubleValue()))).append("km").toString());

					activity.merchantList.add(map);
				}

				// isNum "true" adds a trailing "more" row; a later "more" load removes that last
				// row before appending.
				if ("true".equals(isNum)) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("more", "显示更多");
					activity.merchantList.add(map);
				}

				// Each page gets a new adapter over the whole list, after which the view moves to
				// the row that OtherChainScrollListener last recorded in position.
				activity.adapter = new MerchantListAdapter(activity,
						activity.merchantList, R.layout.merchant_item,
						R.layout.btn_more_item, new String[] { "merchImgUrl",
								"merchNm", "average", "cutContentBrief",
								"MerchantDistance", "merType" },
						new int[] { R.id.ivMerchantIcon,
								R.id.tvMerchantName, R.id.ivGrade,
								R.id.tvPreferentialInfo, R.id.tvDistance, R.id.tvHui,
								R.id.tvJi, R.id.tvFen },
						new String[] { "more" },
						new int[] { R.id.BtnMore },
						new OtherChainClickListener(activity));

				activity.adapter.setImageLoaders(activity.loader, activity.merchantService);
				activity.listView.setAdapter(activity.adapter);

				activity.listView.setSelection(activity.position);
			} else if (activity.loading) {
				// an empty "more" page keeps the pages already shown and drops the "more" entry
				activity.loading = false;
				// The size check keeps an empty list from throwing on remove.
				if (!activity.merchantList.isEmpty())
					activity.merchantList.remove(activity.merchantList.size() - 1);
			} else {
				// A fresh load with no merchants empties the list and shows a message with the
				// retry button hidden.
				activity.merchantList.clear();
				activity.merchantService.clear();
				activity.loadFailLayout.setVisibility(View.VISIBLE);
				activity.retryButton.setVisibility(View.GONE);
				activity.loadFailInfo.setText("没有找到您要的内容!");
			}

			// Also refreshes an earlier page's adapter when rows were only removed and no new
			// adapter was built.
			if (activity.adapter != null)
				activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		return loadMerchants(params);
	}

	@Override
	protected void onPostExecute(Integer result) {
		showMerchants(result);
	}
}
