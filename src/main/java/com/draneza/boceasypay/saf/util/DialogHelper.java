/*
 * Builds and shows the app's alert and progress dialogs through static helpers. Each method
 * configures an AlertDialog.Builder or ProgressDialog from the given Context and wires its buttons
 * either to a caller's listener or to small handlers that finish the Activity, return to
 * MainActivity or open Wi-Fi settings. Methods that cast the context to Activity need an Activity
 * context, and several skip showing the dialog when that Activity is already finishing.
 */
package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

import com.ixvonix.BankCardFlow;
import com.draneza.boceasypay.R;

public class DialogHelper {
	/**
	 * Modes read by showProgressDialog; MODE_NONE and any unrecognised value give null instead of
	 * a dialog.
	 */
	public static final int MODE_NONE = 0;
	public static final int MODE_SPINNER = 1;
	public static final int MODE_CANCELABLE = 2;

	public static BankCardFlow dialogHolder = null;
	
	/**
	 * 显示消息提示
	 * 
	 * @param context
	 * @param message
	 */
	public static AlertDialog showMessage(final Context context,
			final String message) {
		Builder builder = new Builder(context);
		builder.setMessage(message);
		// A null listener still closes the dialog on tap, since AlertDialog buttons dismiss it by
		// default.
		builder.setPositiveButton("确定", null);
		return builder.show();
	}
	
	/**
	 * 创建消息提示对话框
	 * @param context
	 * @param message
	 * @param listener 按钮响应事件
	 * @return
	 */
	public static AlertDialog showMessageWithListener(final Context context,final String message,DialogInterface.OnClickListener listener){
		Builder builder = new Builder(context);
		builder.setMessage(message);
		// One listener serves both buttons and must tell them apart by the which argument,
		// BUTTON_POSITIVE or BUTTON_NEGATIVE.
		builder.setPositiveButton(context.getResources()
				.getString(R.string.OK), listener);
		builder.setNegativeButton(
				context.getResources().getString(R.string.cancel), listener);
		return builder.show();
	}

	/**
	 * 显示进度条
	 * 
	 * @param context
	 * @param dialogMode
	 *            进度条类型
	 * @param title
	 * @param message
	 * @return
	 */
	public static ProgressDialog showProgressDialog(final Context context,
			final int dialogMode, final String title, final String message) {
		// Callers must handle a null return, e.g. showProgressDialog(ctx, 5, t, m) shows nothing
		// and returns null.
		switch (dialogMode) {
		case MODE_NONE:
			return null;

		case MODE_CANCELABLE: {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.getWindow().setBackgroundDrawable(
					new BitmapDrawable());
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
			// Set after show(); this blocks the back key as well as outside touches, so only the
			// caller's dismiss() closes this dialog.
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		}

		case MODE_SPINNER: {
			ProgressDialog progressDialog = new ProgressDialog(context);
			progressDialog.getWindow().setBackgroundDrawable(
					new BitmapDrawable());
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
			progressDialog.show();
			// Only outside touches are blocked here, so the back key can still cancel this
			// spinner.
			progressDialog.setCanceledOnTouchOutside(false);
			return progressDialog;
		}

		default:
			return null;
		}

	}

	/**
	 * 跳转到网络设置界面
	 * 
	 * @param context
	 */
	public static void showNetworkSettingsDialog(final Context context) {
		final Builder builder = new Builder(context);
		builder.setTitle("提示");
		builder.setMessage("当前网络不可用，是否设置网络？").setPositiveButton("设置",
				new WifiSettingsListener(context));

		// Requires an Activity context; the dialog is not shown on an Activity that is already
		// finishing.
		if (!((Activity) context).isFinishing()) {
			builder.setCancelable(true).show();
		}

	}

	public static void showAlert(Context context, String title,
			String text, String buttonText) {
		// create() instead of show() lets the finishing check run before anything appears; the
		// no-op listener only lets the button close the prompt.
		final AlertDialog prompt = new AlertDialog.Builder(context)
				.setTitle(title).setMessage(text)
				.setPositiveButton(buttonText, new NoOpClickListener())
				.create();
		// Don't show if somebody thinks we're not alive anymore.
		if (!((Activity) context).isFinishing())
			prompt.show();
	}

	/**
	 * 显示不可取消的提示，点击确定后关闭当前界面
	 */
	public static AlertDialog showConfirmDialog(Context context, String message) {
		Builder builder = new Builder(context);
		builder.setMessage(message);
		// Tapping the button finishes the Activity passed in, so context must be an Activity.
		builder.setPositiveButton("确定", new FinishActivityListener(context));
		builder.setCancelable(false);
		return builder.show();
	}
	
	/**
	 * 创建普通的对话框
	 * @param context
	 * @param message
	 */
	public static AlertDialog showConfirmDialogWithListener(final Context context,final String message,DialogInterface.OnClickListener listener){
		Builder builder = new Builder(context);
		builder.setMessage(message);
		builder.setPositiveButton(
				context.getResources().getString(R.string.OK), listener);
		// Back key cancellation is disabled, which leaves the positive button as the user's only
		// way out.
		builder.setCancelable(false);
		return builder.show();
	}

	/**
	 * 显示不可取消的提示，点击确认后返回主界面
	 */
	public static void showReturnToMainDialog(Context context, String message) {
		Builder builder = new Builder(context);
		builder.setMessage(message);
		builder.setCancelable(false);
		// The button starts MainActivity and then finishes this Activity.
		builder.setPositiveButton("确认", new ReturnToMainListener(context));

		if (!((Activity) context).isFinishing()) {
			builder.create().show();
		}
	}

	public static void showNonCancelableDialog(Context context, String message) {
		AlertDialog dialog = new Builder(context).setMessage(message)
				.setPositiveButton("确定", new NonCancelableDialogListener()).create();
		// Both outside touches and the back key are disabled, so only the button closes the
		// dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		if (!((Activity) context).isFinishing()) {
			dialog.show();
		}
	}

}
