/*
 * Form for publishing a shake collection. initData picks the plain or AA layout from the gatherTag
 * extra and requests the user's cards; callback fills two parallel card lists and the spinner. The
 * generate button checks the amount, and publishCollect posts the chosen card, amount and customer
 * name. A successful publish opens YDActivity and closes this form; card-loading failures end in a
 * non-cancelable dialog, publish failures in a toast.
 */
package com.draneza.boceasypay.yyy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 摇一摇收款：gatherTag 1 收款（金额可不填），2 AA收款（总额除以人数为每人应付）。
 * 收款卡取自用户的卡，发布后进入YDActivity等待付款人付款。
 */
public class YYYCollectActivity extends BaseActivity implements View.OnClickListener {

	private static final String USER_INFO_URL = "https://api.example/ePay/commUserAppInfoQuery.do";

	private int gatherType;
	private TextView titleView;
	private Button backButton, genCodeButton;
	private Spinner cardSpinner;
	private EditText moneyEdit;
	private RelativeLayout normalGatherLayout;
	private LinearLayout aaLayout;
	EditText totalMoneyInput, peopleNumInput;
	TextView averageMoneyView, peopleNumView;

	// 明文卡号与加密卡号，下标相同者为同一张卡
	List<String> cardNos = new ArrayList<String>();
	List<String> cardNosEncrypt = new ArrayList<String>();
	/**
	 * The plain and encrypted number of the chosen card; fillCardSpinner sets both to the first
	 * card, and publishCollect sends them as no and bankCardNoEncrypt.
	 */
	String selectedCardNo, selectedCard;
	/**
	 * custName comes from the card-info reply; billValue is set by onClick just before each
	 * publish.
	 */
	private String custName, billValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.activity_yyycollect, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public void initView() {
		titleView = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		genCodeButton = (Button) findViewById(R.id.btnGenCd);
		cardSpinner = (Spinner) findViewById(R.id.spiCardNos);
		moneyEdit = (EditText) findViewById(R.id.etMoney);
		normalGatherLayout = (RelativeLayout) findViewById(R.id.rtyGather);
		aaLayout = (LinearLayout) findViewById(R.id.ltyAAGather);
		totalMoneyInput = (EditText) findViewById(R.id.etTotalMoney);
		peopleNumInput = (EditText) findViewById(R.id.etPeopleNum);
		averageMoneyView = (TextView) findViewById(R.id.tvAverageMoney);
		peopleNumView = (TextView) findViewById(R.id.tvPeopleNum);
	}

	@Override
	public void initData() {
		// A missing extra falls back to 2, so the form then opens in AA mode.
		gatherType = getIntent().getIntExtra("gatherTag", 2);
		if (gatherType == 2) {
			titleView.setText("AA收款");
			aaLayout.setVisibility(View.VISIBLE);
			normalGatherLayout.setVisibility(View.GONE);
		} else {
			titleView.setText(getResources().getString(R.string.get));
			aaLayout.setVisibility(View.GONE);
			normalGatherLayout.setVisibility(View.VISIBLE);
		}
		// The card list is requested at once; callback recognises its reply by USER_INFO_URL.
		sendPostRequest(new ArrayList<NameValuePair>(), "04", this, USER_INFO_URL, 1);
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		genCodeButton.setOnClickListener(this);
		totalMoneyInput.addTextChangedListener(new AmountInputWatcher(this));
		peopleNumInput.addTextChangedListener(new PersonCountWatcher(this));
		cardSpinner.setOnItemSelectedListener(new CollectItemSelectedListener(this));
	}

	/**
	 * 人均金额：总额除以人数，四舍五入保留两位小数；无法计算时为0.00
	 */
	String divideAmount(String amount, String number) {
		try {
			// Scale 2 with half-up rounding: "100" over "3" gives 33.33 and "10" over "4" gives
			// 2.50. A zero count throws ArithmeticException and non-numeric text throws
			// NumberFormatException; both return 0.00.
			return new BigDecimal(amount).divide(new BigDecimal(number), 2, RoundingMode.HALF_UP).toPlainString();
		} catch (Exception e) {
			return "0.00";
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnGenCd:
			if (gatherType == 2) {
				// AA checks run in order: an empty count, a count of exactly "1", then a
				// per-person amount showing 0.00, which is also what divideAmount returns when it
				// cannot compute.
				if (TextUtils.isEmpty(peopleNumInput.getText())) {
					Toast.makeText(this, "人数不能为空", Toast.LENGTH_LONG).show();
					return;
				} else if ("1".equals(peopleNumInput.getText().toString())) {
					Toast.makeText(this, "每次AA的时候不能少于两人", Toast.LENGTH_LONG).show();
					return;
				} else if ("0.00".equals(averageMoneyView.getText().toString())) {
					Toast.makeText(this, "人均金额不能为0", Toast.LENGTH_LONG).show();
					return;
				}
				// In AA mode the amount sent is the per-person figure shown, not the total.
				billValue = averageMoneyView.getText().toString();
			} else {
				// A plain collection takes the trimmed text as it is, so an empty amount is sent
				// empty.
				billValue = moneyEdit.getText().toString().trim();
			}
			publishCollect();
			break;
		default:
			break;
		}
	}

	/**
	 * 发布收款信息，请求中带有当前位置
	 */
	private void publishCollect() {
		// txnId 1PAY010003 with txnType 03 marks the publish request; the user id comes from
		// cacheBean and the access token from the shared ApiEndpoints field. callback matches the
		// reply by its path.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1PAY010003"));
		params.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
		params.add(new BasicNameValuePair("txnType", "03"));
		params.add(new BasicNameValuePair("bankCardNoEncrypt", selectedCard));
		params.add(new BasicNameValuePair("no", selectedCardNo));
		params.add(new BasicNameValuePair("billValue", billValue));
		params.add(new BasicNameValuePair("cusName", custName));
		sendPostRequest(params, this, "/getBecodeInf.do", 1);
	}

	private void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new CollectDismissFinishListener(this));
		// Not cancelable, so the back key cannot close it; the button's listener is the only way
		// out.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 用户卡信息：填入卡列表；发布收款：成功后进入YDActivity，失败时显示服务器的提示
	 */
	@Override
	public void callback(Integer retCode, String url, String data) {
		super.callback(retCode, url, data);
		if (USER_INFO_URL.equals(url)) {
			if (retCode == 0 && !TextUtils.isEmpty(data)) {
				try {
					// A non-null result means a session-control reply already handled with its own
					// dialog, so no error dialog is added.
					if (ResponseChecker.check(this, data, cacheBean, 2) == null) {
						Map<String, Object> responseMap = JsonParser.parse(data);
						String stat = (String) ((Map<String, Object>) responseMap.get("head")).get("stat");
						Map<String, Object> body = (Map<String, Object>) responseMap.get("body");
						if ("00".equals(stat)) {
							custName = (String) body.get("custName");
							// Appending each pair in one step keeps both lists the same length.
							for (Map<String, Object> card : (List<Map<String, Object>>) body.get("list")) {
								cardNos.add((String) card.get("bankCardNo"));
								cardNosEncrypt.add((String) card.get("bankCardNoEncrypt"));
							}
							// A successful reply with no cards shows a dialog instead of an empty
							// spinner.
							if (cardNos.isEmpty()) {
								showErrorDialog("您还没有可收款的银行卡。");
							} else {
								fillCardSpinner();
							}
						} else {
							showErrorDialog("卡信息获取失败，请稍后重试。");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Parse failures, such as a missing body or list, get the same dialog as a
					// failed stat.
					showErrorDialog("卡信息获取失败，请稍后重试。");
				}
			} else {
				showErrorDialog("卡信息获取失败，请稍后重试。");
			}
		} else if ("/getBecodeInf.do".equals(url)) {
			if (retCode == 0 && !TextUtils.isEmpty(data)) {
				try {
					if (ResponseChecker.check(this, data, cacheBean, 2) == null) {
						Map<String, Object> responseMap = JsonParser.parse(data);
						Map<String, Object> head = (Map<String, Object>) responseMap.get("head");
						Map<String, Object> body = (Map<String, Object>) responseMap.get("body");
						if ("00".equals(head.get("stat"))) {
							Intent intent = new Intent(this, YDActivity.class);
							// The amount and card shown next come from the reply, not the form;
							// peopleNum is empty outside AA mode, so YDActivity shows a plain
							// amount.
							intent.putExtra("billValue", (String) body.get("billValue"));
							intent.putExtra("cardNo", (String) body.get("bankCardNoEncrypt"));
							intent.putExtra("peopleNum", gatherType == 2 ? peopleNumInput.getText().toString() : "");
							startActivity(intent);
							// Finishing takes the form off the back stack, so leaving YDActivity
							// does not return to it.
							finish();
						} else {
							Toast.makeText(this, (String) head.get("result"), Toast.LENGTH_LONG).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "收款信息发布失败，请稍后重试。", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "收款信息发布失败，请稍后重试。", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * 卡列表显示加密卡号，默认选中第一张
	 */
	private void fillCardSpinner() {
		// Called only with a non-empty list, so index 0 exists; the adapter is backed by
		// cardNosEncrypt itself.
		selectedCardNo = cardNos.get(0);
		selectedCard = cardNosEncrypt.get(0);
		ArrayAdapter<String> cardAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, R.id.tvText1,
				cardNosEncrypt);
		cardAdapter.setDropDownViewResource(R.layout.dropdown_item);
		cardSpinner.setAdapter(cardAdapter);
	}
}
