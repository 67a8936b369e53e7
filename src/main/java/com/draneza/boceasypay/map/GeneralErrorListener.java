/*
 * Reports the map manager's network and permission errors as long toasts on MapHelper's shared
 * context; initMapManager passes it to BMapManager.init.
 */
package com.draneza.boceasypay.map;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class GeneralErrorListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
		// Only codes 2 and 3 show a toast; any other network code is ignored.
		if (iError == 2)
			Toast.makeText(MapHelper.appContext, "您的网络出错啦！", Toast.LENGTH_LONG).show();
		else if (iError == 3)
			Toast.makeText(MapHelper.appContext, "输入正确的检索条件！", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			// 授权Key错误：
			Toast.makeText(MapHelper.appContext, "请在 DemoApplication.java文件输入正确的授权Key！", Toast.LENGTH_LONG).show();
			// Clears the shared flag on this error, so isInitialized then returns false.
			MapHelper.initialized = false;
		}
	}
}
