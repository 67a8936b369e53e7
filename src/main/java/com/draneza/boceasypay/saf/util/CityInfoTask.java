/*
 * Looks up city information by name off the UI thread. The background step posts a form with a
 * fixed transaction id and the city name through the application's cached HttpRequester and parses
 * the XML reply. The UI-thread step then reports to the context when it is a LocateResultListener.
 * Result codes are 0 for a parsed reply, -1 for no client, a thrown post or a null reply, and -2
 * for an unparseable reply. On stat "00" the city id and name go into static ApiEndpoints fields
 * and the private preferences file city_infos.
 */
package com.draneza.boceasypay.saf.util;

import android.content.Context;
import android.os.AsyncTask;

import com.draneza.boceasypay.core.AppBean;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.merchant.image.LocateResultListener;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.http.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 获取城市信息异步处理类
 * 
 */
public class CityInfoTask extends
		AsyncTask<Integer, Integer, Integer> {

	/**
	 * Shared across threads: doInBackground parses into it and onPostExecute later reads stat from
	 * it, so the UI step relies on the background parse having run.
	 */
	private XmlResponseParser responseParser;

	private Context context;
	private AppBean appBean;
	private HttpRequester client;
	private String response;
	private String cityName;
	private LocateResultListener listener;

	/**
	 * The application context must be an AppBean, or the cast throws. A context that implements
	 * LocateResultListener receives the result callbacks.
	 */
	public CityInfoTask(Context context, String cityName) {
		super();
		this.context = context;
		appBean = (AppBean) this.context.getApplicationContext();
		// May be null; doInBackground then returns -1 without sending any request.
		client = appBean.getDefaultCache();
		responseParser = new XmlResponseParser();
		this.cityName = cityName;
		
		if (context instanceof LocateResultListener) {
			listener = (LocateResultListener) context;
		} else {
			listener = null;
		}
	}

	private void saveCityInfo() {
		// Parses the stored response a second time before cityName and cityId are read.
		responseParser.parse(this.response);
		String cityNm = responseParser.getValue("cityName");
		ApiEndpoints.DEFAULT_CITY_CODE = responseParser.getValue("cityId");
		ApiEndpoints.DEFAULT_CITY_NAME = cityNm;
		// commit writes synchronously, here on the UI thread, because this runs from
		// onPostExecute.
		context.getSharedPreferences("city_infos", Context.MODE_PRIVATE).edit()
				.putString("cityId", ApiEndpoints.DEFAULT_CITY_CODE)
				.putString("cityNm", ApiEndpoints.DEFAULT_CITY_NAME).commit();
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		int result = 0;
		if (client == null) {
			result = -1;
		} else {
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();
			paramList.add(new BasicNameValuePair("txnId", "1FIN020099"));
			paramList.add(new BasicNameValuePair("cityName", cityName));
			try {
				response = client.postForm(paramList, "/getCityInfomation.do");
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
			if (response == null)
				return -1;

			if (!responseParser.parse(this.response)) {
				return -2;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// Both failure codes call onLocateFailed. Success with stat "00" stores the city and calls
		// onLocated. Any other stat shows a toast and calls onLocateFailed.
		if (result == -1) {
			if (listener != null) {
				listener.onLocateFailed();
			}
		} else if (result == -2) {
			if (listener != null) {
				listener.onLocateFailed();
			}
		} else {
			if ("00".equals(responseParser.getValue("stat"))) {
				saveCityInfo();
				if (listener != null) {
					listener.onLocated();
				}
			} else {
				ToastUtils.showToast(context, "获取定位失败,请选择热门城市！");
				if (listener != null) {
					listener.onLocateFailed();
				}
			}
		}

	}
}
