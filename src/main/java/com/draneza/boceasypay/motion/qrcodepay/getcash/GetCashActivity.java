/*
 * A collection screen where the user picks one of their bank cards, enters an amount (a plain sum,
 * or an AA total split among people) and gets a payment QR code. onCreate runs initView, initData
 * and initListener in that order. initData queries the user's info, and callback parses the reply
 * into cardList and cardNoList and fills the spinner. Pressing generate sends the chosen card and
 * billValue for a code. On success callback encodes the code as a bitmap; on request codes -1 or
 * -2 it hands the same fields to QRCdActivity instead. The watcher and listener classes read and
 * write this activity's package-private fields directly.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.UiUtils;
import com.draneza.boceasypay.motion.qrcodepay.zxing.encode.QrCodeEncoder;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收款界面
 */
public class GetCashActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set by each request method just before it sends. callback tells the two replies apart by
	 * comparing the url with these same strings.
	 */
	private String requestUrl;
	private int gatherType;// gatherType==2 AA收款；gatherType==1 其他；

	Map<String, Object> responseBody;
	String customerName;
	/**
	 * Card records from the user-info reply. The code reads bankCardNoEncrypt from each record for
	 * the spinner, and CardSpinnerListener reads bankCardNo.
	 */
	List<Map<String, String>> cardList;
	/**
	 * Parallel to cardList: entry i is the bankCardNoEncrypt of cardList entry i.
	 */
	List<String> cardNoList;
	/**
	 * Backing list of the spinner adapter. fillCardSpinner refills it from cardNoList.
	 */
	List<String> cardDisplayList = new ArrayList<String>();
	private RelativeLayout normalGatherLayout;
	private LinearLayout aaLayout;
	private LinearLayout collectLayout;
	EditText peopleNumEdit;
	EditText totalMoneyEdit;
	TextView peopleNumText;
	TextView averageMoneyText;

	TextView titleText;
	Button backButton;
	Button genCodeButton;
	Button retryButton;
	Spinner cardSpinner;
	EditText moneyEdit;
	LinearLayout exceptionLayout;
	LinearLayout noCardLayout;
	ScrollView bodyScroll;
	ArrayAdapter<String> cardAdapter;

	/**
	 * The selection fields are written by fillCardSpinner (first card) and by CardSpinnerListener.
	 * requestQrCode and the offline path read them.
	 */
	String selectedCardNo;
	String spareText;
	String selectedEncryptCardNo;// 选择的卡号，密文
	String spareValue;
	LinearLayout qrLayout;
	LinearLayout sumLayout;
	TextView cardText, payerText, sumText;
	ImageView qrImage;
	Button saveButton;
	String qrContent;
	/**
	 * qrBitmap holds the last encoded code, and it is what the save button writes. Saving before
	 * any code exists throws inside the try, so the user sees the failure toast.
	 */
	Bitmap qrBitmap, cachedBitmap;
	FileOutputStream imageOutput;
	String selectedBankCardNo;
	/**
	 * The amount sent with the code request: the AA per-person average, or the typed amount in
	 * plain mode. It is set on each generate click.
	 */
	String billValue;

	@Override
	public void initData() {
		// A missing extra defaults to 2, so the screen opens in AA mode. A value other than 1 or 2
		// leaves both input layouts as the layout file defines them.
		gatherType = getIntent().getIntExtra("gatherTag", 2);

		collectLayout.setVisibility(View.VISIBLE);
		qrLayout.setVisibility(View.GONE);
		if (gatherType == 2) {
			titleText.setText("AA收款");
			aaLayout.setVisibility(View.VISIBLE);
			normalGatherLayout.setVisibility(View.GONE);
		} else if (gatherType == 1) {
			titleText.setText(getResources().getString(R.string.get));
			aaLayout.setVisibility(View.GONE);
			normalGatherLayout.setVisibility(View.VISIBLE);
		}

		// Must exist before the query reply arrives, because callback appends to it.
		cardNoList = new ArrayList<String>();
		queryUserInfo();
	}

	/**
	 * Posts an empty parameter list with request code 1. The reply comes back through callback,
	 * which matches it by this url.
	 */
	private void queryUserInfo() {
		requestUrl = "https://service.example/ePay/commUserAppInfoQuery.do";
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		sendPostRequest(params, "04", this, requestUrl, 1);
	}

	/**
	 * Sends the selected card, billValue and the customerName taken from the user-info reply. So
	 * it relies on that query having succeeded and on a card being selected.
	 */
	private void requestQrCode() {
		requestUrl = "/getBecodeInf.do";
		String txnType = "01";

		String bankCardNo = selectedBankCardNo;
		String bankCardNoEncrypt = selectedEncryptCardNo;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1PAY010003"));
		params.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		params.add(new BasicNameValuePair("txnType", txnType));
		params.add(new BasicNameValuePair("bankCardNoEncrypt",
				bankCardNoEncrypt));
		params.add(new BasicNameValuePair("no", bankCardNo));
		params.add(new BasicNameValuePair("billValue", billValue));
		params.add(new BasicNameValuePair("cusName", customerName));

		sendPostRequest(params, this, requestUrl, 1);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		moneyEdit.addTextChangedListener(new MoneyInputWatcher(this));
		peopleNumEdit.addTextChangedListener(new PeopleNumWatcher(this));

		totalMoneyEdit.addTextChangedListener(new TotalMoneyWatcher(this));
		genCodeButton.setOnClickListener(this);
		cardSpinner.setOnItemSelectedListener(new CardSpinnerListener(this));
		saveButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
	}

	// 人均金额：总金额除以人数，保留两位小数
	final String formatAverage(String b, String c) {
		// Any parse failure, including null or empty text, leaves the 0.00 default. Example: b
		// "100" and c "3" give 33.333..., which is formatted as 33.33.
		String result = "0.00";
		DecimalFormat df = new DecimalFormat("##0.00");
		try {
			result = df.format(Float.valueOf(b) / Float.valueOf(c));
		} catch (Exception e) {
		}
		return result;
	}

	@Override
	public void initView() {
		// Binds every view field. initData and initListener use these views, so this must run
		// first.
		titleText = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		cardSpinner = (Spinner) findViewById(R.id.spiCardNos);
		moneyEdit = (EditText) findViewById(R.id.etMoney);
		genCodeButton = (Button) findViewById(R.id.btnGenCd);
		exceptionLayout = (LinearLayout) findViewById(R.id.lytExceptionTips);
		retryButton = (Button) findViewById(R.id.btnRetry);
		qrLayout = (LinearLayout) findViewById(R.id.lytQRCd);
		cardText = (TextView) findViewById(R.id.tvGetCard);
		payerText = (TextView) findViewById(R.id.tvGetMan);
		sumText = (TextView) findViewById(R.id.tvGetSum);
		qrImage = (ImageView) findViewById(R.id.ivQrCd);
		saveButton = (Button) findViewById(R.id.btnSaveToPh);
		sumLayout = (LinearLayout) findViewById(R.id.lytGetSum);
		noCardLayout = (LinearLayout) findViewById(R.id.withoutCard);
		bodyScroll = (ScrollView) findViewById(R.id.bodyAll);
		collectLayout = (LinearLayout) findViewById(R.id.lytcolect);

		aaLayout = (LinearLayout) findViewById(R.id.ltyAAGather);
		normalGatherLayout = (RelativeLayout) findViewById(R.id.rtyGather);

		peopleNumEdit = (EditText) findViewById(R.id.etPeopleNum);
		totalMoneyEdit = (EditText) findViewById(R.id.etTotalMoney);
		averageMoneyText = (TextView) findViewById(R.id.tvAverageMoney);
		peopleNumText = (TextView) findViewById(R.id.tvPeopleNum);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnGenCd:
			/** 隐藏键盘 */
			UiUtils.hideKeyboard(this, genCodeButton);
			// The AA checks run in this order: empty people count, zero average, exactly one
			// person. The first check that fails shows a toast and returns without sending a
			// request. The zero check compares the displayed text, so it depends on the watchers
			// having written averageMoneyText.
			if (gatherType == 2) {
				if ("".equals("" + peopleNumEdit.getText())) {
					Toast.makeText(this, "人数不能为空", 1).show();
					return;
				} else if ("0.00".equals("" + averageMoneyText.getText())) {
					Toast.makeText(this, "人均金额不能为0", 1).show();
					return;
				} else if ("1".equals("" + peopleNumEdit.getText())) {
					Toast.makeText(this, "每次AA的时候不能少于两人", 1).show();
					return;
				} else {
					// 人均金额
					billValue = "" + averageMoneyText.getText();
				}
			} else if (gatherType == 1) {
				// Plain mode sends whatever text was typed, including empty text, with no check
				// here.
				billValue = moneyEdit.getText().toString() + "";
			}

			// The result of this request arrives through callback under the code-request url.
			requestQrCode();
			break;
		case R.id.btnRetry:
			// Hides the error panel and runs the user-info query again.
			exceptionLayout.setVisibility(View.GONE);
			queryUserInfo();
			break;
		case R.id.btnSaveToPh:
			/**
			 * 保存图片到相册
			 */
			File imageFile = null;
			try {
				// Encodes the current QR bitmap as PNG bytes in memory; Android ignores the
				// quality argument for PNG.
				ByteArrayOutputStream output = new ByteArrayOutputStream();
				qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
				byte[] result = output.toByteArray();
				String state = Environment.getExternalStorageState();
				// 如果状态不是mounted，无法读写
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					// Without mounted external storage the file goes to app-private storage.
					// imageFile then stays null, so no media scan is sent.
					imageOutput = openFileOutput(System.currentTimeMillis()
							+ ".png", MODE_PRIVATE);
				} else {
					// With mounted storage the file goes into a BEP folder under the public DCIM
					// directory, named after the current time in milliseconds.
					File dir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
							+ "/BEP");

					if (!dir.exists()) {
						dir.mkdir();
					}

					imageFile = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
									+ "/BEP",
							System.currentTimeMillis() + ".png");

					imageOutput = new FileOutputStream(imageFile);
				}
				imageOutput.write(result);
				imageOutput.flush();
				imageOutput.close();
			} catch (Exception e) {
				// Any failure, including a null bitmap, shows the failure toast and returns before
				// the success toast.
				e.printStackTrace();
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}

			// 通知系统刷新相册
			if (imageFile != null) {
				// Asks the media scanner to index the new file so it shows up in the gallery.
				GetCashActivity.this.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
			}
			Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies cardNoList into the adapter list and preselects the first card. cardNoList must be
	 * non-empty, as callback ensures before calling, or get(0) throws.
	 */
	private void fillCardSpinner() {
		int size = cardNoList.size();
		cardDisplayList.clear();
		for (int i = 0; i < size; i++) {
			cardDisplayList.add(cardNoList.get(i));
		}
		selectedCardNo = cardNoList.get(0);
		selectedEncryptCardNo = cardNoList.get(0);
		cardAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item,
				R.id.tvText1, cardDisplayList);
		cardAdapter.setDropDownViewResource(R.layout.dropdown_item);

		cardSpinner.setAdapter(cardAdapter);
	}

	/** 加载失败 */
	private void showLoadFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("加载失败，请稍后重试。");
		// This dialog can be cancelled. Its button finishes the activity.
		builder.setPositiveButton("确定", new LoadFailDialogListener(this));
		builder.show();
	}

	/** 卡信息获取失败 */
	private void showCardInfoFailDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("卡信息获取失败，请稍候重试。");
		// The dialog is not cancelable, so its button, which finishes the activity, is the only
		// way out.
		builder.setPositiveButton("确定", new CardInfoFailDialogListener(this));
		builder.setCancelable(false);
		builder.show();
	}

	@Override
	public void callback(Integer requestCode, String url, String message) {
		// Dispatches on url: first the user-info reply, then the code-request reply. For user
		// info, request codes -1, -2 and -3 and an empty message all show the card-info dialog.
		super.callback(requestCode, url, message);
		if ("https://service.example/ePay/commUserAppInfoQuery.do".equals(url)) {
			if (requestCode == -1
					|| requestCode == -2
					|| requestCode == -3) {
				showCardInfoFailDialog();
			} else {
				if (TextUtils.isEmpty(message)) {
					showCardInfoFailDialog();
				} else {
					// A reply that contains the GBK XML declaration goes to
					// cacheBean.handleXmlResponse and skips JSON parsing.
					if (message
							.contains("<?xml version=\"1.0\" encoding=\"GBK\"?>")) {
						cacheBean.handleXmlResponse(message, GetCashActivity.this);
					} else {
						try {
							// Parsing continues only when ResponseChecker returns null; for any
							// other return, this method does nothing more.
							if (ResponseChecker.checkResponse(this, message,
									cacheBean, 0) == null) {
								// 查询成功
								Map<String, Object> responseHashMap = JsonParser
										.toMap(message);
								Map<String, String> responseHead = (Map<String, String>) responseHashMap
										.get("head");
								responseBody = (Map<String, Object>) responseHashMap
										.get("body");
								// Kept for the later code request and for the offline code.
								customerName = (String) responseBody
										.get("custName");
								String stat = responseHead.get("stat");
								String result = responseHead
										.get("result");
								// stat 00 shows the cards, stat 01 goes to
								// cacheBean.handleErrorCode, and any other stat hides both panels
								// and shows the card-info dialog.
								if ("00".equals(stat)) {
									collectLayout.setVisibility(View.VISIBLE);
									qrLayout.setVisibility(View.GONE);
									// 成功，该用户有银行卡
									cardList = (List<Map<String, String>>) responseBody
											.get("list");
									// If list is absent, isEmpty throws, and the catch below shows
									// the card-info dialog.
									if (!cardList.isEmpty()) {
										for (int i = 0; i < cardList.size(); i++) {
											cardNoList.add(cardList.get(i).get(
													"bankCardNoEncrypt"));
										}
										fillCardSpinner();
									} else {
										// 没有银行卡
										bodyScroll.setVisibility(View.GONE);
										noCardLayout
												.setVisibility(View.VISIBLE);
									}
								} else if ("01".equals(stat)) {
									// 缓存失效
									cacheBean.handleErrorCode(stat, result,
											GetCashActivity.this);
								} else {
									collectLayout.setVisibility(View.GONE);
									qrLayout.setVisibility(View.GONE);
									showCardInfoFailDialog();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Any parse or cast failure shows the card-info dialog.
							showCardInfoFailDialog();
						}
					}
				}
			}
		} else if (url.equals("/getBecodeInf.do")) {
			if (requestCode == -1 || requestCode == -2) {
				// 连不上银行：在本机生成离线二维码
				Intent intent = new Intent(this, QRCdActivity.class);
				// These extra keys must match the ones QRCdActivity reads in initData.
				intent.putExtra("cardNo", selectedCardNo);
				intent.putExtra("fullCdNo", selectedBankCardNo);
				intent.putExtra("partCdNum", selectedEncryptCardNo);
				intent.putExtra("getTrueName", customerName);
				intent.putExtra("getMoney", billValue);
				startActivity(intent);
			} else if (requestCode == -3)// 掉接口失败
			{
				showLoadFailDialog();
			} else {
				if (TextUtils.isEmpty(message)) {
					showLoadFailDialog();
				} else {
					if (message
							.contains("<?xml version=\"1.0\" encoding=\"GBK\"?>")) {
						cacheBean.handleXmlResponse(message, GetCashActivity.this);
					} else {
						try {
							if (ResponseChecker.checkResponse(this, message,
									cacheBean, 0) == null) {
								// The local responseBody hides the field of the same name. This
								// reply's body values are read as strings.
								Map<String, Object> responseHashMap = JsonParser
										.toMap(message);
								Map<String, String> responseHead = (Map<String, String>) responseHashMap
										.get("head");
								String stat = responseHead.get("stat");
								Map<String, String> responseBody = (Map<String, String>) responseHashMap
										.get("body");
								if ("00".equals(stat)) {
									collectLayout.setVisibility(View.VISIBLE);
									qrLayout.setVisibility(View.VISIBLE);
									// 成功，生成二维码
									qrContent = "BOCEasyPay"
											+ responseBody.get("becodeNo");// 易支付二维码内容
									String cardNo = responseBody
											.get("bankCardNoEncrypt");
									String sum = responseBody.get("billValue");
									String payer = responseBody.get("cusName");
									cardText.setText(cardNo);
									payerText.setText(payer);
									// An empty or missing billValue shows a "not filled" label
									// instead of an amount.
									if (sum == null || "".equals(sum)) {
										sumText.setText("没填");
									} else {
										sumText.setText(sum + "元");
									}
									// Encoded at size 300. This is the bitmap the save button
									// writes.
									qrBitmap = QrCodeEncoder.encode(qrContent,
											300);
									qrImage.setImageBitmap(qrBitmap);
								} else {
									showLoadFailDialog();
								}
							}
						} catch (Exception e) {
							// Failures here only print the stack trace; the user sees no dialog.
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.get_cash_activity, null);
		setContentView(rootView);
		// Views must be bound before initData and initListener use them.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cachedBitmap is recycled only when it is non-null.
		if (cachedBitmap != null) {
			cachedBitmap.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
