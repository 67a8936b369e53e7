/*
 * Routes YYYActivity's UI messages by their what code. The three entry tiles store which one was
 * tapped in pendingTarget and start a location request. Code 12 redraws the login view, code 100
 * handles a location failure, and btnLogin either asks whether to log out or starts authorization
 * with code 12.
 */
package com.draneza.boceasypay.yyy.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.draneza.boceasypay.R;

	/**
	 * 本Activity中的事件处理类
	 * 
	 */
	class MainHandler extends Handler {

		MainHandler(YYYActivity activity) {
			this.activity = activity;
		}

		final YYYActivity activity;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.lytLeftTop:
				activity.pendingTarget = R.id.lytLeftTop;
				activity.requestLocation();
				break;
			case R.id.lytRightTop:
				activity.pendingTarget = R.id.lytRightTop;
				// 请求位置信息
				activity.requestLocation();
				break;
			case 12: // 刷新登录状态
				activity.refreshLoginView();
				break;
			case R.id.rytAAgathering: // AA收款
				activity.pendingTarget = R.id.rytAAgathering;
				activity.requestLocation();
				break;
			case 100: // 定位失败
				// Acts only while a location request is running and its progress dialog is
				// showing, so a failure that arrives after the dialog was dismissed is ignored.
				if (activity.locating && activity.progressDialog != null && activity.progressDialog.isShowing()) {
					activity.progressDialog.dismiss();
					// 停止定位
					activity.locationManager.removeUpdates(activity.locationListener);
					// 提示用户重试
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
					dialogBuilder.setMessage("定位失败，是否重试？");
					dialogBuilder.setPositiveButton("重试", new RetryLocationListener( this ));
					dialogBuilder.setNegativeButton("取消", null);
					// Not cancelable, so the user must choose retry, which calls requestLocation
					// again, or cancel.
					dialogBuilder.setCancelable(false);
					dialogBuilder.show();
				}
				break;
			case R.id.btnLogin: // 登录
				if (activity.cacheBean.isLoggedIn()) // 已登录，弹出确定要退出登录
				{
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
					dialogBuilder.setTitle(null);
					dialogBuilder.setMessage("确定要退出登录吗？");
					dialogBuilder.setPositiveButton("退出", new LogoutConfirmListener( this ));
					dialogBuilder.setNegativeButton("取消", new DismissDialogListener( this ));
					dialogBuilder.create().show();
				} else {
					// 12 is the same code as the login refresh case above.
					activity.authorize(12);
				}
				break;
			default:
				break;
			}
		}
	}
