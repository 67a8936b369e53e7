/*
 * Drives the receive-money screen. onCreate binds the views, initData sends the bound-card query,
 * and callback turns the reply into the card spinner, a no-card layout or a failure dialog. The
 * next button in onClick needs an enabled NfcAdapter. When the reason layout is visible, it also
 * needs a numeric amount of at most 300 before startHitTipActivity hands the amount, reason, card
 * numbers and name to HitTipActivity. callback fills cardNos and encryptedCardNos side by side, so
 * one index names the same card in both lists.
 */
package com.draneza.boceasypay.motion.p2p.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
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
import java.util.List;
import java.util.Map;

public class GetMoneyActivity extends BaseActivity implements OnClickListener{
	
	// 页面title
	TextView titleView;
	// 返回按钮
	Button backButton;


	// 下一步按钮
	Button nextButton;
	// NFC开启按钮
	Button turnOnButton;
	
	Button retryButton;
	// 收款原因的下拉菜单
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
	// 页面异常提示layout
	LinearLayout exceptionTipsLayout;
	// 有收款原因的layout
	LinearLayout moneyReasonLayout;
	//程序主体
	private LinearLayout bodyAllLayout;

	/**
	 * Null when the device has no NFC hardware; onClick treats null like a disabled adapter and
	 * shows showNfcDialog.
	 */
	NfcAdapter nfcAdapter;
	ArrayAdapter<String> cardAdapter;

	List<String> cardNos;
	List<String> encryptedCardNos;
	/**
	 * Display copy of encryptedCardNos handed to cardAdapter; setupCardSpinner clears and refills
	 * it rather than replacing the list object.
	 */
	List<String> cardNoItems = new ArrayList<String>();
	/**
	 * After setupCardSpinner this holds the first card's bankCardNo, and partCdNum holds its
	 * bankCardNoEncrypt; both go to HitTipActivity as extras.
	 */
	String cardNo;
	String partCdNum;
	//收款金额
	String money;
	//真实姓名
	String trueName;
	int flag;
	private LinearLayout withoutCardLayout;
	private Map<String, Object> responseMap;
	private List<Map<String, Object>> cardList;
	//是否是pos收款
	boolean isPosGet = false;
	private String queryUrl = "";
	CheckBox typeCheckBox;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnRetry:
			exceptionTipsLayout.setVisibility(View.GONE);
			bodyLayout.setVisibility(View.VISIBLE);
			requestCardInfo();
			break;		
		case R.id.btnNext:
			if (nfcAdapter != null && nfcAdapter.isEnabled()) {
				// Read on every press, but checked only on the branch where the reason layout is
				// visible.
				money = moneyEdit.getText().toString().trim();
				// With the reason layout hidden no amount is checked, and isPosGet false makes
				// startHitTipActivity send no amount or reason.
				if (this.moneyReasonLayout.getVisibility() == View.GONE) {
					this.isPosGet = false;
					this.startHitTipActivity();
				} else {
					this.isPosGet = true;
					// Checks run in order: empty amount first, then over 300. 300 itself passes
					// and 300.01 is refused; text Float cannot parse, such as ".", is treated
					// like an empty amount.
					if (TextUtils.isEmpty(money) || !GiveMoneyActivity.isNumber(money)) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("请填写收款金额");
						builder.setPositiveButton("确定",
								new GetMoneyDismissListener(this));
						builder.show();
					}
					else if (Float.valueOf(money) > 300) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage("单笔交易金额不能大于300元 ");
						builder.setPositiveButton("确定",
								new GetMoneyCancelListener(this));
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
			// Opens the general system settings screen, not an NFC page; onResume runs when the
			// user comes back.
			intent.setAction(Settings.ACTION_SETTINGS);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	// 开始点击下一步提醒POS靠近手机
	private void startHitTipActivity() {
		// IsPosGet is put in both branches. getMoney and getReason are added only when it is true,
		// with the amount as the trimmed typed text, such as "12.5".
		Intent intent = new Intent(this, HitTipActivity.class);
		// 是普通收款还是pos收款
		if (this.isPosGet) {
			intent.putExtra("IsPosGet", isPosGet);
			// Needs a selected reason, because getSelectedItem returns null on an empty spinner
			// and toString would then throw.
			String getReason = this.reasonSpinner.getSelectedItem().toString();
			intent.putExtra("getMoney", money);
			intent.putExtra("getReason", getReason);
		} else {
			intent.putExtra("IsPosGet", isPosGet);
		}
		intent.putExtra("cardNo", cardNo);
		intent.putExtra("partCdNum", partCdNum);
		//传真实姓名entry
		intent.putExtra("getTrueName", trueName);
		// GiveMoneyActivity puts 2 under this same key.
		intent.putExtra("from", 1);
		this.startActivity(intent);
	}
	
	/**
	 * 对绑卡信息设置选着效果设置
	 */
	private void setupCardSpinner()
	{
		// Precondition: both lists are non-empty, or get(0) below throws
		// IndexOutOfBoundsException; callback calls this only after adding at least one card.
		int size = encryptedCardNos.size();

		
		cardNoItems.clear();

		for (int i = 0; i < size; i++) {
			cardNoItems.add(encryptedCardNos.get(i));
		}

		/*
		 * Setup spinner
		 */
		cardNo = cardNos.get(0);
		// Index 0 of both parallel lists, so cardNo and partCdNum start out as the same card.
		partCdNum = encryptedCardNos.get(0);
		// spinner_item with its tvText1 draws the closed spinner, and dropdown_item draws each row
		// of the open list.
		cardAdapter = new ArrayAdapter<String>(GetMoneyActivity.this,
				R.layout.spinner_item, R.id.tvText1, cardNoItems);
		cardAdapter.setDropDownViewResource(R.layout.dropdown_item);
		cardSpinner.setAdapter(cardAdapter);
	}

	@Override
	public void initData() {
		nfcAdapter = NfcAdapter.getDefaultAdapter(this);
		cardNos = new ArrayList<String>();
		encryptedCardNos = new ArrayList<String>();



		 // Both lists were created empty just above, so this sends the card query, and the spinner
		 // is filled later in callback.
		 if(encryptedCardNos.size()==0)
		 {
			 requestCardInfo();
		 }
		 else
		 {
			setupCardSpinner();
			bodyLayout.setVisibility(View.VISIBLE);
		 }
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		turnOnButton.setOnClickListener(this);
		retryButton.setOnClickListener(this);
		typeCheckBox.setOnCheckedChangeListener(new GetMoneyCheckListener(this));
		cardSpinner.setOnItemSelectedListener(new GetMoneySelectionListener(this));
		this.moneyEdit.addTextChangedListener(new GetMoneyAmountWatcher(this));
	}

	@Override
	public void initView() {
		this.titleView = (TextView) this.findViewById(R.id.tvTitle);
		this.titleView.setText(this.getResources().getString(R.string.get));
		this.backButton = (Button) findViewById(R.id.btnBack);
		this.nextButton = (Button) this.findViewById(R.id.btnNext);
		this.turnOnButton = (Button) this.findViewById(R.id.btnTurnOn);
		this.retryButton=(Button) this.findViewById(R.id.btnRetry);
		this.reasonSpinner = (Spinner) this.findViewById(R.id.spiReasons);
		this.moneyEdit = (EditText) this.findViewById(R.id.etMoney);
		this.cardSpinner = (Spinner) this.findViewById(R.id.spiCardNos);
		this.turnOnTipsLayout = (LinearLayout) this
				.findViewById(R.id.lytTurnOnTips);
		this.nfcOnLayout = (LinearLayout) this.findViewById(R.id.lytNFCOn);
		this.bodyLayout = (LinearLayout) this.findViewById(R.id.lytBody);
		this.exceptionTipsLayout=(LinearLayout) this.findViewById(R.id.lytExceptionTips);
		this.moneyReasonLayout = (LinearLayout) this
				.findViewById(R.id.lytMoneyReason);
		this.bodyAllLayout = (LinearLayout) this.findViewById(R.id.lytBodyAll);
		this.withoutCardLayout = (LinearLayout) this.findViewById(R.id.withoutCard);
		this.typeCheckBox = (CheckBox) this.findViewById(R.id.checkboxType);
		typeCheckBox.setButtonDrawable(R.drawable.box2);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = this.getLayoutInflater().inflate(R.layout.get_money_activity, null);
		this.setContentView(rootView);
		// initData and initListener both use view fields found by initView, so initView has to run
		// first.
		initView();
		initData();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from settings. It shows the NFC-on layout
		// without asking nfcAdapter, so the real NFC check is only in the next button handler.
		nfcOnLayout.setVisibility(View.VISIBLE);
		turnOnTipsLayout.setVisibility(View.GONE);
		bodyLayout.setVisibility(View.VISIBLE);
	}
	

	
	private void requestCardInfo()
	{
		List headers = new ArrayList();
		queryUrl = "https://epay.example/ePay/commUserAppInfoQuery.do";
		// Empty header list; the reply to this query is parsed in callback below.
		this.sendPostRequest(headers, "04", this, queryUrl,1);
	}	
	
	/**
	 * 显示查询失败的时使用
	 */
	private void showQueryFailedDialog()
	{
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("卡信息获取失败，请稍后重试。");
		builder.setPositiveButton("确定",
				new GetMoneyFinishListener(this));
		// Back key and outside taps cannot dismiss it; only the button closes it.
		builder.setCancelable(false);
		builder.show();
	}
	/**
	 * 显示开启NFC功能的提示
	 */
	private void showNfcDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("开启NFC功能后方可继续，是否开启？");
		builder.setPositiveButton("开启",
				new GetMoneySettingsListener(this));
		builder.setNegativeButton("取消", new GetMoneyNoticeListener(this));
		builder.show();
	}	
	/**
	 * Takes the card query reply. A non-zero id, empty content, a stat other than "00" or any
	 * exception shows showQueryFailedDialog. A non-null ResponseChecker result ends this method
	 * with no further action.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public 	void callback(Integer id, String url, String unSignedContent)
	{
		super.callback(id, url, unSignedContent);
		if(id != 0)
		{
			showQueryFailedDialog();
		}
		else
		{
			if(TextUtils.isEmpty(unSignedContent))
			{
				showQueryFailedDialog();	
			}
			else
			{
				try {
					String errorString = ResponseChecker.check(this, unSignedContent, cacheBean,1);
					
					// responseMap keeps the parse used for the body; head is read from a second
					// toMap call on the same text.
					responseMap = JsonParser.toMap(unSignedContent);
					if (errorString == null) {
						Map<String, String> head = (Map<String, String>) JsonParser
								.toMap(unSignedContent).get("head");
						// Without a stat in head, reg is null and equals throws
						// NullPointerException, which the catch turns into the failure dialog.
						String reg = head.get("stat");
						// 正常返回时
						if (reg.equals("00")) {
							trueName = (String) ((Map<String, Object>) responseMap
									.get("body")).get("custName");

							cardList = (List<Map<String, Object>>) ((Map<String, Object>) responseMap
									.get("body")).get("list");
							// 当没有绑定卡的时候
							if (cardList.isEmpty()) {
								// With no bound card, the whole body is hidden for the no-card
								// layout and setupCardSpinner is not called.
								this.bodyAllLayout.setVisibility(View.GONE);
								this.withoutCardLayout.setVisibility(View.VISIBLE);
							}
							// 拿到绑定卡的信息
							else {
								// 将卡信息保存在cardNos 和 encryptedCardNos
								for (Map<String, Object> eachCard : cardList) {
									String cardNo = (String) eachCard
											.get("bankCardNo");
									String partCdNum = (String) eachCard
											.get("bankCardNoEncrypt");
									cardNos.add(cardNo);
									encryptedCardNos.add(partCdNum);
								}
								// The lists go into the inherited cacheBean before the spinner is
								// built from index 0.
								cacheBean.setCardNos(cardNos);
								cacheBean.setEncryptedCardNos(encryptedCardNos);
								setupCardSpinner();
								return ;
							}
						}
						// 返回状态报错时
						else
						{
							showQueryFailedDialog();
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					showQueryFailedDialog();
				}
			}
		}			
	}
}
