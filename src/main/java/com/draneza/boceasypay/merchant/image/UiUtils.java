/*
 * Static UI helpers: progress dialogs tied to an AsyncTask, embedded activity views and number
 * parsing. They also cover keyboard hiding, a custom toast with repeat throttling, slide
 * animations, view measuring, star icons and GPS status. The toast throttle keeps its state in the
 * static fields toastReady and lastToastType, and ToastResetTask resets toastReady. The slide
 * helpers attach the listener classes that adjust bottom margins.
 */
package com.draneza.boceasypay.merchant.image;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;

public class UiUtils {
	
//=====================	the type of showing toast===========================
	public static final int TOAST_COLLECT_OK = 1;
	public static final int TOAST_COLLECT_FAIL = 2;
	public static final int TOAST_UNCOLLECT_OK = 3;
	public static final int TOAST_UNCOLLECT_FAIL = 4;
	public static final int TOAST_RATE_OK = 5;
	public static final int TOAST_RATE_FAIL = 6;
	public static final int TOAST_ALREADY_RATED = 7;
	public static final int TOAST_LOCATION_FAIL = 8;
	public static final int TOAST_SAVED_TO_ALBUM = 9;
	public static final int TOAST_SAVE_FAIL = 10;
	public static final int TOAST_GET_FAIL = 11;
//===========================================================================
	
	public static ProgressDialog showProgressDialog(final Context context,
			AsyncTask<Object, Integer, Integer> task, String title, String msg) {
		ProgressDialog dlg = new ProgressDialog(context);
		dlg = ProgressDialog.show(context, title, msg);
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(true);
		dlg.setCanceledOnTouchOutside(false);
		// Dismissing the dialog, by back press too since it is cancelable, cancels the task
		// through TaskCancelOnDismissListener; touches outside do not dismiss it.
		dlg.setOnDismissListener(new TaskCancelOnDismissListener(task));
		return dlg;
	}

	public static View startEmbeddedActivity(LocalActivityManager am,
			Intent it, String code) {
		// Returns the started activity's decor view, made visible and focusable with its
		// descendants offered focus first. Returns null when the manager gives no window.
		View v = null;
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Window w = am.startActivity(code, it);
		if (w != null)
			v = w.getDecorView();
		if (v != null) {
			v.setVisibility(View.VISIBLE);
			v.setFocusableInTouchMode(true);
			((ViewGroup) v)
					.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return v;
	}

	/**
	 * Null or empty text gives 0.0; any other text must parse as a double, or
	 * NumberFormatException propagates.
	 */
	public static Double parseDoubleOrZero(String s) {
		Double d;
		if (!TextUtils.isEmpty(s))
			d = Double.parseDouble((s));
		else
			d = Double.valueOf(0);
		return d;
	}

	public static void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}
	
	/**
	 * Cleared when a repeated toast is shown, and set back by ToastResetTask 2500 ms later.
	 */
	static boolean toastReady = true;
	/**
	 * Type of the last toast shown after a type change. 0 matches no defined constant, and
	 * toastReady starts true, so the first call always shows.
	 */
	private static int lastToastType = 0;	
	
	public static void showToast(final Context context, int type, int location){
		// new Handler() binds to the calling thread's Looper, so this must run on a thread that
		// has one, normally the UI thread.
		Handler h = new Handler();
		Toast toast = new Toast(context);
		View toastRoot = View.inflate(context, R.layout.toast_layout, null);
		ImageView ivToastIcon= (ImageView) toastRoot.findViewById(R.id.iv_toast_icon);
		TextView tvToastContent = (TextView) toastRoot.findViewById(R.id.tv_toast_content);

		// An unknown type leaves the icon and text as the inflated layout defines them.
		switch (type) {
		case TOAST_COLLECT_OK:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishicancel);//设置的是背景图片
			tvToastContent.setText("收藏成功");//设置文字
			break;

		case TOAST_COLLECT_FAIL:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("收藏失败");
			break;

		case TOAST_UNCOLLECT_OK:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishicancel);
			tvToastContent.setText("取消收藏成功");
			break;
		case TOAST_UNCOLLECT_FAIL:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("取消收藏失败");
			break;
		case TOAST_RATE_OK:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishicancel);
			tvToastContent.setText("评分成功");
			break;
		case TOAST_RATE_FAIL:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("评分失败");
			break;
		case TOAST_ALREADY_RATED:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("您已评过分");
			break;
		case TOAST_LOCATION_FAIL:
			// Location failure shows text only, with the icon removed.
			ivToastIcon.setVisibility(View.GONE);
			tvToastContent.setText("定位失败，为您显示全城商户");
			break;
		case TOAST_SAVED_TO_ALBUM:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishicancel);
			tvToastContent.setText("已存入相册");
			break;
		case TOAST_SAVE_FAIL:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("保存失败");
			break;
		case TOAST_GET_FAIL:
			ivToastIcon.setBackgroundResource(R.drawable.bg_dyy_tishinocancel);
			tvToastContent.setText("获取失败");
			break;			
		default:
			break;
		}
		
		toast.setView(toastRoot);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Centred, with the default offsets divided by 5.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 5, toast.getYOffset() / 5);		
		// A changed type shows at once and leaves toastReady alone. The same type again shows only
		// while toastReady is true. After a rate-OK toast, a second rate-OK call shows and then
		// blocks further rate-OK toasts for 2500 ms.
		if (lastToastType!= type){
			toast.show();
			lastToastType=type;
		}
		else if (toastReady){
			toast.show();
			toastReady=false;
			h.postDelayed(new ToastResetTask(), 2500);//当toast处于show之后重置Ready
		}

	}

	public static void hideKeyboard(final Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard only when the service and the view exist; the view supplies the
		// window token.
		if (inputManager != null && view != null)
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void cancelTask(AsyncTask<?, ?, ?> task) {
		// Skips null and finished tasks; cancel(true) also interrupts a running doInBackground.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED)
			task.cancel(true);
	}


	
	/**
	 * 处理相应动画
	 * @param msg 动画消息，33为展开，44为收起
	 * @param unfold_layout 浮动层
	 * @param unfold_progress 浮动层进度条
	 * @param popupVisibleHeight 浮动层距离底部的高度
	 */
	
	public static void handleAnimationMessage(Message msg,View unfold_layout,ProgressBar unfold_progress,int popupVisibleHeight){
		// 33 makes the layout visible and slides it down over 800 ms from popupVisibleHeight above
		// its place. 44 sets it GONE first, then starts the upward slide over 1000 ms. Other codes
		// do nothing.
		switch (msg.what) {
		case 33:
			unfold_layout.setVisibility(View.VISIBLE);
			TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -popupVisibleHeight, 0);
			showAnimation.setDuration(800);//设置动画持续时间
			unfold_progress.setVisibility(View.VISIBLE);//!!!!注意setVisibility(visitility)，不是setViewVisibility。
			// fillAfter keeps the final translation applied after the animation ends.
			showAnimation.setFillAfter(true);
			unfold_layout.startAnimation(showAnimation);
			break;
		case 44:
			unfold_layout.setVisibility(View.GONE);
			TranslateAnimation hideAnimation = new TranslateAnimation(0, 0,
					0, -popupVisibleHeight);
			hideAnimation.setDuration(1000);
			hideAnimation.setFillAfter(true);
			unfold_layout.startAnimation(hideAnimation);
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Measures a view so that getMeasuredWidth and getMeasuredHeight can be read. Missing
	 * LayoutParams are treated as match-parent width and wrap-content height.
	 */
	public static void measureView(View view) {
		ViewGroup.LayoutParams p = view.getLayoutParams();
		if (p == null) {
			p = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The width spec comes from the layout width against a zero, unspecified parent spec.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A positive height such as 120 gives EXACTLY 120; MATCH_PARENT, WRAP_CONTENT or 0 give
		// UNSPECIFIED, letting the view choose.
		if (lpHeight > 0) {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight,
					View.MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED);
		}
		view.measure(childWidthSpec, childHeightSpec);
	}
	/**
	 * Slides the view down into place over 300 ms from height pixels above.
	 * SlideInAnimationListener holds the bottom margin at -height during the slide and resets it
	 * afterwards.
	 */
	public static void slideView(View view, int height) {
	      TranslateAnimation anim = new TranslateAnimation(0, 0, -height + 0, 0);
	      anim.setDuration(300);
	      anim.setFillEnabled(true);
	      anim.setFillAfter(true);
	      anim.setAnimationListener(new SlideInAnimationListener(view, height));
	      view.startAnimation(anim);
	  }

	  /**
	   * 
	   * 隐藏动画
	   * @param view 执行动画的视图
	   * @param textId 按钮文字
	   * @param height 滑动距离
	   * @param btnToChange 要设置文字的按钮
	   * @param btnToHide 动画结束后隐藏的视图
	   */
	  public static void slideOutAndSetText(View view, String textId, int height, Button btnToChange, View btnToHide) {
	    // Slides the view up by height over 300 ms. The button text changes at once, only when
	    // both the button and the text are non-null, and btnToHide becomes GONE when the slide
	    // ends.
	    TranslateAnimation anim = new TranslateAnimation(0, 0, 0, -height);
	    anim.setDuration(300);
	    anim.setFillAfter(true);
	    anim.setAnimationListener(new SlideOutAnimationListener(view, height, btnToHide));
	    if(btnToChange!=null&&textId!=null)
	    	btnToChange.setText(textId);
	    view.startAnimation(anim);	  
	}
	  /***
	   * 设置评级
	   * @param ivStar 星级图标
	   * @param rank 评级
	   */
	public static void  setStarRating(ImageView ivStar,int rank){
	      // Ranks 1 to 5 pick the matching star drawable; any other rank leaves the background
	      // unchanged.
	      switch (rank) {
			case 1:
				ivStar.setBackgroundResource(R.drawable.bg_p1_18_smallstar1);
				break;
			case 2:
				ivStar.setBackgroundResource(R.drawable.bg_p1_18_smallstar2);
				break;
			case 3:
				ivStar.setBackgroundResource(R.drawable.bg_p1_18_smallstar3);
				break;
			case 4:
				ivStar.setBackgroundResource(R.drawable.bg_p1_18_smallstar4);
				break;
			case 5:
				ivStar.setBackgroundResource(R.drawable.bg_p1_18_smallstar5);
				break;
			default:
				break;
	      }
	    }	  
	public static boolean isGpsEnabled(final Context context)
	{
		// Reports whether the GPS provider is enabled in settings, not whether a position fix
		// exists.
		LocationManager lm = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE); 
		boolean result = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		return result;
	}
}
