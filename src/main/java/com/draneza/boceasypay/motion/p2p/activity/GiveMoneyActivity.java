/*
 * Drives the pay-money screen in the same steps as the receive screen. onCreate binds views,
 * initData sends the bound-card query, and callback fills cardNos and encryptedCardNos side by
 * side and builds the card spinner. The next button in onClick checks NFC and, when the reason
 * layout is visible, the amount, before startHitTipActivity starts HitTipActivity. isNumber,
 * shared by both screens, decides whether typed text counts as an amount. callback also caches the
 * reply's cellPhone.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiveMoneyActivity extends BaseActivity implements OnClickListener {
	// 页面title
	TextView titleView;
	// 返回按钮
	Button backButton;
	Button retryButton;
	// 下一步按钮
	Button nextButton;
	// NFC开启按钮
	Button turnOnButton;
	// 付款原因的下拉菜单
	Spinner reasonSpinner;
	// 输入金额的输入框
	EditText moneyEdit;
	// 卡号列表的下拉菜单
	Spinner cardSpinner;
	// 开启NFC的提示layout
	LinearLayout turnOnTipsLayout;
	// NFC已经开启的标志layout
	LinearLayout nfcOnLayout;
	// 程序主体layout
	LinearLayout bodyLayout;
	// 有付款原因的layout
	LinearLayout moneyReasonLayout;
	// 提示异常
	LinearLayout exceptionTipsLayout;
	// 程序主体
	private LinearLayout bodyAllLayout;
	/**
	 * Null on a device without NFC hardware; the next button then shows showNfcDialog just as for
	 * a disabled adapter.
	 */
	NfcAdapter nfcAdapter;
	ArrayAdapter<String> cardAdapter;
	List<String> cardNos;
	List<String> encryptedCardNos;
	String cardNo;
	/**
	 * Starts as the first card's bankCardNoEncrypt and goes to HitTipActivity as payCardNo, while
	 * cardNo goes as payCdFullNo.
	 */
	String encryptedCardNo;
	// 付款原因
	String reason;
	// 真实姓名
	String trueName;
	String remark;
	String money;
	int flag;
	String cellPhone;
	/**
	 * Starts true, but onClick resets it from the reason layout's visibility before every
	 * startHitTipActivity call.
	 */
	boolean isPosGive = true;
	private LinearLayout withoutCardLayout;
	private Map<String, Object> responseMap;
	private List<Map<String, Object>> cardList;
	private String queryUrl = "";
	Map<String, String> params = new HashMap<String, String>();
	CheckBox typeCheckBox;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnNext:
			// 判断本机的NFC是否打开
			if (nfcAdapter != null && nfcAdapter.isEnabled()) {
				// Trimmed text, checked only on the branch where the reason layout is visible.
				money = this.moneyEdit.getText().toString().trim();

				// 没有付款原因的,即普通pos付款
				if (this.moneyReasonLayout.getVisibility() == View.GONE) {
					this.isPosGive = false;
					this.startHitTipActivity();
				} else {
					this.isPosGive = true;
					// Checks run in order: empty first, then over 300. 300 passes and 300.01 is
					// refused; unparseable text such as "." is treated like an empty amount.
					if (TextUtils.isEmpty(money) || !isNumber(money)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("请填写付款金额");
						builder.setPositiveButton("确定",
								new GiveMoneyDismissListener(this));
						builder.show();
					}

					else if (Float.valueOf(money) > 300) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("单笔交易金额不能大于300元 ");
						builder.setPositiveButton("确定",
								new GiveMoneyCancelListener(this));
						builder.show();
					} else {
						this.startHitTipActivity();
					}
				}
			} else {
				this.showNfcDialog();
			}
			break;
		case R.id.btnTurnOn:
			// Opens the general settings screen, not an NFC page; onResume runs on return.
			intent.setAction(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		case R.id.btnRetry:
			exceptionTipsLayout.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
			requestCardInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * True when Float.valueOf parses the text: "12.50" passes, as does " 8 " since Float.valueOf
	 * trims spaces, while "abc" and "." fail. It is package-private so GetMoneyActivity uses it
	 * too, and only NumberFormatException is caught.
	 */
	static boolean isNumber(String text) {
		try {
			Float.valueOf(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// 开始点击下一步提醒POS靠近手机
	private void startHitTipActivity() {
		Intent intent = new Intent(this, HitTipActivity.class);
		// 是普通收款还是pos收款
		if (this.isPosGive) {
			intent.putExtra("IsPosGive", isPosGive);
			// Needs a selected reason, because getSelectedItem returns null on an empty spinner
			// and toString would throw.
			reason = this.reasonSpinner.getSelectedItem().toString();
			intent.putExtra("payMoney", money);
			intent.putExtra("payReason", reason);
		} else {
			intent.putExtra("IsPosGive", isPosGive);
		}
		// The key names cross over: payCardNo carries the encrypted number and payCdFullNo the
		// full one.
		intent.putExtra("payCardNo", encryptedCardNo);
		intent.putExtra("payCdFullNo", cardNo);
		// 传真实姓名entry
		intent.putExtra("payTrueName", trueName);
		// GetMoneyActivity puts 1 under this same key.
		intent.putExtra("from", 2);
		this.startActivity(intent);
	}

	/**
	 * 对绑卡信息设置选着效果设置
	 */
	private void setupCardSpinner() {

		/*
		 * Setup spinner
		 */
		cardNo = cardNos.get(0);
		// Precondition: both lists hold at least one card, or get(0) throws
		// IndexOutOfBoundsException; index 0 gives the matching full and encrypted numbers.
		encryptedCardNo = encryptedCardNos.get(0);
		// Unlike GetMoneyActivity, the adapter is built directly on encryptedCardNos rather than a
		// separate display list, so the spinner shows the bankCardNoEncrypt values.
		cardAdapter = new ArrayAdapter<String>(GiveMoneyActivity.this,
				R.layout.spinner_item, R.id.tvText1, encryptedCardNos);
		cardAdapter.setDropDownViewResource(R.layout.dropdown_item);
		cardSpinner.setAdapter(cardAdapter);
	}

	/*
	 * 向服务器请求绑定卡列表
	 */

	private void requestCardInfo() {
		queryUrl = "https://epay.example/ePay/commUserAppInfoQuery.do";
		List headers = new ArrayList();
		// Empty header list; the reply is parsed in callback below.
		this.sendPostRequest(headers, "04", this,
				queryUrl, 1);
	}

	/**
	 * 显示查询失败的时使用
	 */
	private void showQueryFailedDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("卡信息获取失败，请稍后重试。");
		builder.setPositiveButton("确定", new GiveMoneyFinishListener(this));
		// Not cancelable, so only its button closes it.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 显示开启NFC功能的提示
	 */
	private void showNfcDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("开启NFC功能后方可继续，是否开启？");
		builder.setPositiveButton("开启", new GiveMoneySettingsListener(this));
		builder.setNegativeButton("取消", new GiveMoneyNoticeListener(this));
		builder.show();
	}

	/**
	 * Takes the card query reply. A non-zero id, empty content, a stat other than "00" or any
	 * exception ends in showQueryFailedDialog. A non-null ResponseChecker result ends this method
	 * with no further action.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void callback(Integer id, String url, String unSignedContent) {
		super.callback(id, url, unSignedContent);
		if (id != 0) {
			showQueryFailedDialog();
		} else {
			if (TextUtils.isEmpty(unSignedContent)) {
				showQueryFailedDialog();
			} else {
				try {
					String errorString = ResponseChecker.check(this,
							unSignedContent, cacheBean, 1);
					// The content is parsed three times here: responseMap for body and list, then
					// fresh toMap calls for head and cellPhone.
					responseMap = JsonParser.toMap(unSignedContent);
					if (errorString == null) {

						@SuppressWarnings("rawtypes")
						Map head = (Map) JsonParser.toMap(unSignedContent).get(
								"head");
						String reg = (String) head.get("stat");
						// cellPhone is read and cached before stat is checked, so it is stored
						// even when stat is not "00"; an empty or missing cellPhone leaves
						// cacheBean unchanged.
						this.cellPhone = (String) ((Map<String, Object>) JsonParser
								.toMap(unSignedContent).get("body"))
								.get("cellPhone");
						if (!TextUtils.isEmpty(cellPhone)) {
							cacheBean.setCellPhone(cellPhone);
						}
						// 当返回正常的时候
						if (reg.equals("00")) {
							trueName = (String) ((Map<String, Object>) responseMap
									.get("body")).get("custName");
							// 绑定卡列表
							cardList = (List<Map<String, Object>>) ((Map<String, Object>) responseMap
									.get("body")).get("list");
							// 没有绑定过卡，列表为空,显示没有绑定卡布局
							if (cardList.isEmpty()) {
								// No bound card: the whole body is hidden, the no-card layout
								// shown, and the spinner left unset.
								bodyAllLayout.setVisibility(View.GONE);
								withoutCardLayout.setVisibility(View.VISIBLE);
							}
							// 已绑定过卡信息，采用spinner查询
							else {
								// 将卡信息保存在cardNos和encryptedCardNos
								for (Map<String, Object> eachCard : cardList) {
									// Example: cards A and B append A's and B's full numbers to
									// cardNos and their encrypted numbers to encryptedCardNos, so
									// the indexes match.
									String partCdNum = (String) eachCard
											.get("bankCardNoEncrypt");
									cardNos.add((String) eachCard.get("bankCardNo"));
									encryptedCardNos.add(partCdNum);
								}
								// Cached in the inherited cacheBean before setupCardSpinner reads
								// index 0.
								cacheBean.setCardNos(cardNos);
								cacheBean.setEncryptedCardNos(encryptedCardNos);
								setupCardSpinner();
								return;
							}
						}
						// 返回报错
						else {
							showQueryFailedDialog();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showQueryFailedDialog();
				}

			}

		}

	}

	@Override
	public void initData() {
		cardNos = new ArrayList<String>();
		encryptedCardNos = new ArrayList<String>();
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		
		 // Both lists were created empty just above, so this always sends the query, and the
		 // spinner is filled in callback.
		 if(encryptedCardNos.size()==0)
		 {
	    	requestCardInfo();
		 }
		 else
		 {
		    setupCardSpinner();	
			this.bodyLayout.setVisibility(View.VISIBLE);
		 }
		
	}

	@Override
	public void initListener() {
		this.backButton.setOnClickListener(this);
		this.nextButton.setOnClickListener(this);
		this.retryButton.setOnClickListener(this);
		this.turnOnButton.setOnClickListener(this);
		this.typeCheckBox.setOnCheckedChangeListener(new GiveMoneyCheckedListener(this));
		this.cardSpinner.setOnItemSelectedListener(new GiveMoneySelectionListener(this));
		this.moneyEdit.addTextChangedListener(new GiveMoneyAmountWatcher(this));
		
		
	}

	@Override
	public void initView() {
		this.titleView = (TextView) this.findViewById(R.id.tvTitle);
		this.titleView.setText(this.getResources().getString(R.string.give));
		this.backButton = (Button) this.findViewById(R.id.btnBack);
		this.cardSpinner = (Spinner) this.findViewById(R.id.spiCardNos);
		this.turnOnTipsLayout = (LinearLayout) this.findViewById(R.id.lytTurnOnTips);
		this.nfcOnLayout = (LinearLayout) this.findViewById(R.id.lytNFCOn);
		this.bodyLayout = (LinearLayout) this.findViewById(R.id.lytBody);
		this.exceptionTipsLayout=(LinearLayout) this.findViewById(R.id.lytExceptionTips);
		this.retryButton=(Button) this.findViewById(R.id.btnRetry);
		this.moneyReasonLayout = (LinearLayout) this.findViewById(R.id.lytMoneyReason);
		this.bodyAllLayout = (LinearLayout) this.findViewById(R.id.lytBodyAll);
		this.withoutCardLayout=(LinearLayout) this.findViewById(R.id.withoutCard);
		this.reasonSpinner = (Spinner) this.findViewById(R.id.spiReasons);
		this.moneyEdit = (EditText) this.findViewById(R.id.etMoney);
		this.nextButton = (Button) this.findViewById(R.id.btnNext);
		this.turnOnButton = (Button) this.findViewById(R.id.btnTurnOn);
		this.typeCheckBox = (CheckBox) this.findViewById(R.id.checkboxType);
		typeCheckBox.setButtonDrawable(R.drawable.box1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(
				R.layout.give_money_activity, null);
		setContentView(rootView);
		// initView must come first because initData and initListener use the views it finds.
		initView();
		initData();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume, including the return from settings, shows the NFC-on layout without
		// checking nfcAdapter; the NFC check itself is only in the next button handler.
		nfcOnLayout.setVisibility(View.VISIBLE);
		bodyLayout.setVisibility(View.VISIBLE);
		turnOnTipsLayout.setVisibility(View.GONE);
	}
}
