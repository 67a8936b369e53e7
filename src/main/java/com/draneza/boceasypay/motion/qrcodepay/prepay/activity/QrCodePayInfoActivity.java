/*
 * Shows a summary of a prepaid QR ticket: price, limit, validity or void date, merchant address
 * and phone, QR image and a status badge. initData reads the intent, looks in the external-storage
 * image cache for a file named after txnNo, and sends "/planarDetail.do" with getByte "0" if the
 * file exists or "1" if it does not; callback then passes the reply to fillDetail. Network
 * failures replace the scroll view with a retry layout, and the retry button sends the same
 * request again. Back navigation depends on whichWay, qrType, the type_cancel flag and
 * bean.isUsed, and the image and detail link pass bean to QrCodePayDetailActivity.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.codec.Base64Util;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.AmountFormatter;
import com.draneza.boceasypay.saf.util.BitmapSaveTask;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.merchant.activity.MerchantDetail;
import com.draneza.boceasypay.motion.qrcodepay.prepay.bean.TicketBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class QrCodePayInfoActivity extends BaseActivity implements View.OnClickListener {

	private static final String		TAG	= "QrCodePayInfoActivity";

	Context							context	= this;

	private TextView				titleView;
	private Button					backButton;
	private Button					suitButton;
	private TextView				detailButton;
	private LinearLayout			phoneLAyout;
	private ScrollView				scrollView;
	private RelativeLayout			failLAyout;
	private Button					retryButton;

	private TextView				priceView;
	private TextView				limitView;
	private TextView				endDateView;
	private TextView				addrView;
	private TextView				phoneView;
	private TextView				usedView;
	private ImageView				qrImageView;
	private TextView				hintView;
	private TextView				allowView;

	/**
	 * Decoded from the cache file in initData, or null when no file exists; fillDetail shows it
	 * when the reply has no image, and onDestroy recycles it.
	 */
	private Bitmap					qrBitmap;
	/**
	 * Defaults to 500 when the extra is absent; only the value 0 changes back navigation.
	 */
	private int						qrType;
	private String					merchId;

	/**
	 * The intent's value or, when that is missing, today's date as yyyyMMdd, so it is never null;
	 * it is used only when the reply lacks modifyDate.
	 */
	private String					modifyDate;
	private String					txnNo;
	/**
	 * Created empty in initData and filled in place by fillDetail, so its fields stay null until a
	 * reply arrives. Back handling reads isUsed, and the detail link sends the whole object.
	 */
	TicketBean						bean;
	/**
	 * Set from "type_cancel", which QrCodePayDetailActivity sets to true after a successful void.
	 */
	private boolean					cancelled;
	private String					cardNo;

	/**
	 * Sent as the getByte parameter. It stays "1" unless initData finds a cached image for txnNo
	 * and sets it to "0"; retries reuse the current value.
	 */
	private String					getByte		= "1";

	private String					whichWay;

	private void requestDetail() {
		List<NameValuePair> nameValuePairList = new ArrayList<NameValuePair>();

		nameValuePairList.add(new BasicNameValuePair("txnId", "1APP180106"));
		nameValuePairList.add(new BasicNameValuePair("txnNo", txnNo));
		nameValuePairList.add(new BasicNameValuePair("getByte", getByte));
		sendPostRequest(nameValuePairList, QrCodePayInfoActivity.this, "/planarDetail.do", 1);
	}

	/**
	 * Unlike the detail screen, this writes into the existing bean instead of a new one, so the
	 * object later passed to QrCodePayDetailActivity carries these values, modifyDate included.
	 */
	private void fillDetail(Map<String, String> data) {
		// 如果有数据了，重置显示
		scrollView.setVisibility(View.VISIBLE);
		failLAyout.setVisibility(View.GONE);

		bean.txnNo = data.get("txnNo");
		bean.orderType = data.get("orderType");
		bean.isUsed = data.get("isUsed");
		bean.tradePrice = data.get("tradePrice");
		bean.beginDate = data.get("beginDate");
		bean.endDate = data.get("endDate");
		bean.isMoreMerch = data.get("isMoreMerch");
		bean.merchPhone = data.get("merchPhone");
		bean.merchAddr = data.get("merchAddr");
		bean.ticketNo = data.get("ticketNo");
		bean.pinFlag = data.get("pinFlag");
		bean.useType = data.get("useType");
		bean.bankCardNoEncrypt = data.get("bankCardNoEncrypt");
		bean.imgStr = data.get("imgStr");
		bean.actTopic = data.get("actTopic");
		bean.modifyDate = data.get("modifyDate");
		// 如果没有，则使用传入的日期或当前日期
		if (bean.modifyDate == null) {
			bean.modifyDate = modifyDate;
		}

		priceView.setText(AmountFormatter.formatAmount(bean.tradePrice));
		// orderType "01" gives the full-amount label and the no-partial-use text; any other value
		// gives the limited label and the partial-use text.
		limitView.setText("01".equals(bean.orderType) ? "(全额)" : "(限额)");
		allowView.setText("01".equals(bean.orderType) ? "不允许部分消费" : "允许部分消费");
		addrView.setText(bean.merchAddr);
		phoneView.setText(bean.merchPhone);
		/* 判断是否失效，如果失效则显示红色取消日期 **/
		if ("3".equals(bean.isUsed)) {
			endDateView.setTextColor(Color.RED);
			// Both branches split a yyyyMMdd string at 4 and 6 into year, month and day.
			// modifyDate is never null here because of the fallback, but a null or short endDate
			// in the else branch throws and ends in callback's generic failure message.
			endDateView.setText(new StringBuffer().append("已于").append(bean.modifyDate.substring(0, 4)).append("年")
					.append(bean.modifyDate.substring(4, 6)).append("月").append(bean.modifyDate.substring(6, bean.modifyDate.length())).append("日失效。"));
		} else {
			endDateView.setText(new StringBuffer().append("请在").append(bean.endDate.substring(0, 4)).append("年")
					.append(bean.endDate.substring(4, 6)).append("月").append(bean.endDate.substring(6, bean.endDate.length())).append("日之前使用。"));
		}

		// A null or empty imgStr falls back to qrBitmap, which is null if no cached file was
		// found, and that leaves the image view empty.
		if (bean.imgStr == null || "".equals(bean.imgStr)) {
			// 上传的图片不存在，就显示之前创建的生成好的二维码。
			qrImageView.setImageBitmap(qrBitmap);
		} else {
			// The reply's Base64 text is decoded with flag 0 into a bitmap. BitmapSaveTask gets
			// that bitmap and txnNo, the same name initData looks for in the cache folder.
			byte[] buf = Base64Util.decode(bean.imgStr, 0);
			Bitmap qcCodeBitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);

			qrImageView.setImageBitmap(qcCodeBitmap);
			new BitmapSaveTask(qcCodeBitmap, bean.txnNo).execute(0);
		}

		if ("3".equals(bean.isUsed)) {
			// 已失效时，隐藏适用商户按钮和电话栏。
			suitButton.setVisibility(View.GONE);
			phoneLAyout.setVisibility(View.GONE);
		}

		// Any value other than "1" first gets the generic unavailable background; "0", "2", "3"
		// and "4" then override the text and background, so an unknown code keeps that background
		// and the layout's own text. Text colour is set only for "0" (black) and "1" (white).
		if (!"1".equals(bean.isUsed)) {
			//不可用
			usedView.setBackgroundResource(R.drawable.bg_p4_03_ygq);
			if ("0".equals(bean.isUsed)) {
				usedView.setText("已使用");
				usedView.setTextColor(Color.BLACK);
				usedView.setBackgroundResource(R.drawable.bg_p4_03_ysy);
			} 
			if ("2".equals(bean.isUsed)) {
				usedView.setText("已过期");
				usedView.setBackgroundResource(R.drawable.bg_p4_03_wks);
			} 
			if ("3".equals(bean.isUsed)) {
				usedView.setText("已失效");
				usedView.setBackgroundResource(R.drawable.bg_p4_03_wks);
			} 
			if ("4".equals(bean.isUsed)) {
				usedView.setText("已退款");
				usedView.setBackgroundResource(R.drawable.bg_p4_03_wks);
			} 
		} else {
			//可用
			usedView.setText("可使用");
			usedView.setTextColor(Color.WHITE);
		}

	}

	// requestDetail
	@Override
	public void callback(Integer resultCode, String url, String data) {
		// Codes -2 and -1 show the timeout or data-error message and switch to the retry layout,
		// and -3 switches without a message. Only code 0 with non-empty data on the
		// "/planarDetail.do" url is parsed. A reply that fails ResponseChecker.check shows nothing
		// here, and a head.stat other than "00" shows head.result. Any exception, such as a
		// missing head map, shows the generic message but leaves the retry layout hidden.
		super.callback(resultCode, url, data);

		if (-2 == resultCode) {
			DialogHelper.showMessage(QrCodePayInfoActivity.this, getResources().getString(R.string.exception_net_timeout));
			//重试按钮
			scrollView.setVisibility(View.GONE);
			failLAyout.setVisibility(View.VISIBLE);
		} else if (-1 == resultCode) {
			DialogHelper.showMessage(QrCodePayInfoActivity.this, getResources().getString(R.string.exception_data));
			scrollView.setVisibility(View.GONE);
			failLAyout.setVisibility(View.VISIBLE);
		} else if (-3 == resultCode) {
			//重试按钮
			scrollView.setVisibility(View.GONE);
			failLAyout.setVisibility(View.VISIBLE);
		} else if (resultCode == 0 && !TextUtils.isEmpty(data)) {
			if (url.equals("/planarDetail.do")) {
				try {
					Map<String, String> dataMap = JsonParser.parseFlat(data);
					String error = null;

					error = ResponseChecker.check(QrCodePayInfoActivity.this, data, cacheBean, 0);
					if (error == null) {
						String stat = (String) ((Map) JsonParser.parseNested(data).get("head")).get("stat");
						String result = (String) ((Map) JsonParser.parseNested(data).get("head")).get("result");
						if (stat.equals("00")) {
							fillDetail(dataMap);
						} else {
							DialogHelper.showMessage(QrCodePayInfoActivity.this, result);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DialogHelper.showMessage(QrCodePayInfoActivity.this, "数据获取失败，请稍后重试。");
				}
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before initData, because initData may change the title and back button
		// and the reply fills the views.
		rootView = View.inflate(context, R.layout.qrcode_pay_info, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initData() {
		bean = new TicketBean();
		Intent intent = getIntent();
		qrType = intent.getIntExtra("TYPE_QR", 500);
		txnNo = intent.getStringExtra("txnNo");
		merchId = intent.getStringExtra("merchId");
		modifyDate = intent.getStringExtra("modifyDate");

		if (modifyDate == null) {
			// Formats the current day in the device's default time zone, so the fallback is always
			// eight digits in yyyyMMdd form.
			SimpleDateFormat sim = new SimpleDateFormat("yyyyMMdd");
			modifyDate = sim.format(new Date());
		}

		cancelled = intent.getBooleanExtra("type_cancel", false);
		cardNo = intent.getStringExtra("cardNo");
		whichWay = intent.getStringExtra("whichway");

		// 从创建成功页面进入时，更改标题和返回按钮
		if ("QRCreativeSuccessActivity".equals(whichWay)) {
			titleView.setText("操作成功");
			backButton.setBackgroundResource(R.drawable.btn_city_select);
			backButton.setPadding(0, 0, 0, 0);
			backButton.setText("关闭"); 
		}
		
		// The cache path is the external storage root plus "/boceasypay/imgCache/" plus txnNo; a
		// null txnNo makes the path end in "null".
		if (new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/boceasypay/imgCache/" + txnNo)
				.exists()) {
			// 文件存在，有了二维码了~
			getByte = "0";
			qrBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/boceasypay/imgCache/" + txnNo);
		}
		
		// The request is sent each time the screen is created, whether or not a cached image
		// exists; only getByte differs.
		requestDetail();
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		qrImageView.setOnClickListener(this);
		detailButton.setOnClickListener(this);
		phoneView.setOnClickListener(this);
		suitButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.home_title_tv);
		backButton = (Button) findViewById(R.id.btnBack);
		suitButton = (Button) findViewById(R.id.btnSuit);
		qrImageView = (ImageView) findViewById(R.id.imgViewQRCode);

		priceView = (TextView) findViewById(R.id.tvPrice);
		limitView = (TextView) findViewById(R.id.tvLimit);
		endDateView = (TextView) findViewById(R.id.tvEndData);
		detailButton = (Button) findViewById(R.id.tvDetail);
		addrView = (TextView) findViewById(R.id.tvAddr);
		phoneView = (TextView) findViewById(R.id.tvPhone);

		usedView = (TextView) findViewById(R.id.tvUsed);
		phoneLAyout = (LinearLayout) findViewById(R.id.lytPhone);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		failLAyout = (RelativeLayout) findViewById(R.id.lytFail);
		retryButton = (Button) findViewById(R.id.btnRetry);
		hintView = (TextView) findViewById(R.id.textView1);
		allowView = (TextView) findViewById(R.id.tvAllow);
	}

	@Override
	public void onBackPressed() {
		// The checks run in order. From the creation screen with qrType 0, it reopens
		// MerchantDetail for merchId. From the creation screen otherwise, it opens
		// TDCIndexActivity. A ticket voided here whose isUsed is not "1" goes to
		// ExitingQrCodeActivity, and anything else just finishes. The first test must stay before
		// the second, which would also match it. CLEAR_TOP removes the activities above the target
		// when the target is already in the task.
		Intent intent = new Intent();
		if ("QRCreativeSuccessActivity".equals(whichWay)&&qrType==0) {
			intent.setClass(QrCodePayInfoActivity.this, MerchantDetail.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("merId", merchId);
			startActivity(intent);
		} else if ("QRCreativeSuccessActivity".equals(whichWay)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, TDCIndexActivity.class);
			startActivity(intent);
		} else if (!"1".equals(bean.isUsed) && cancelled) {
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(context, ExitingQrCodeActivity.class);
			startActivity(intent);
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:		
			// Repeats onBackPressed's checks in the same order, so the toolbar button and the
			// system back key behave the same; a change to one needs the same change in the other.
			if ("QRCreativeSuccessActivity".equals(whichWay)&&qrType==0) {
				intent.setClass(QrCodePayInfoActivity.this, MerchantDetail.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("merId", merchId);
				startActivity(intent);
			} else if ("QRCreativeSuccessActivity".equals(whichWay)) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, TDCIndexActivity.class);
				startActivity(intent);
			} else if (!"1".equals(bean.isUsed) && cancelled) {
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(context, ExitingQrCodeActivity.class);
				startActivity(intent);
			} else {
				finish();
			}
			break;
		case R.id.btnRetry:
			// Reuses txnNo and the current getByte; fillDetail hides the fail layout again once a
			// reply with stat "00" arrives.
			requestDetail();
			break;
		case R.id.tvDetail:
		case R.id.imgViewQRCode:
			// Image taps and the detail link share this branch. bean is never null here, so the
			// detail screen takes its passed-bean path and formats beginDate and modifyDate
			// without sending its own request.
			intent.setClass(context, QrCodePayDetailActivity.class);
			intent.putExtra("bean", bean);
			startActivity(intent);
			break;
		case R.id.btnSuit:
			intent.setClass(this, QRSuitMerchantActivity.class);
			// Sends the intent's txnNo, not bean.txnNo from the reply.
			intent.putExtra("txnNo", txnNo);
			startActivity(intent);
			break;
		case R.id.tvPhone:
			// Asks for confirmation before calling; the "yes" and "no" listeners both receive this
			// activity.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("提示:");
			builder.setMessage("您是否确认拨打?");
			builder.setPositiveButton("是", new CallPhoneClickListener(this));
			builder.setNeutralButton("否", new InfoNoOpDialogListener(this)).show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the bitmap decoded from the cache file is recycled here; the bitmap decoded from
		// the reply is not held in a field.
		if (qrBitmap != null) {
			qrBitmap.recycle();
		}
	}

}
