/*
 * Lets the user pick a bank card to fund a recharge and, for cards that need it, enter the card's
 * expiry month and year. It then forwards the amount, the card numbers and the expiry to
 * RechargeAffirmActivity. initData takes the amount from the intent and sends a card query. The
 * reply in callback fills cardLists and bankCardNoArr in the same order and preselects the first
 * card. Tapping the account row picks another card, which sets bankCardNo and trntyp. Next
 * proceeds only when trntyp is "02" and setMonYear accepts the expiry. Text watchers clamp the
 * month and year fields, and focus listeners pad single digits.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 充值选择页面
 */
public class RechargeAccountChooseActivity extends BaseActivity implements View.OnClickListener {

	private Button btnBack;// 返回按钮
	private Button btnNext;// 下一步
	private LinearLayout lytBody;// 布局
	private FrameLayout lytAccountCard;// 选择账户

	private TextView tvTitle;// 标题
	TextView tvShowCard;// 显示卡信息
	TextView tvHint;// 提示信息

	LinearLayout lytData;// 有效期信息框整体
	EditText edtValidMon, edtValidYear;// 有效期

	/**
	 * Whole parsed reply; callback reads its "body" map for the card list.
	 */
	private Map<String, Object> resultMap;
	AccountAdapter adapter;
	/**
	 * Masked card labels at the same indexes as cardLists, so a dialog index maps straight to the
	 * matching card map.
	 */
	String[] bankCardNoArr;
	/**
	 * Replaced by the list from the reply; the adapter reads this field directly.
	 */
	List<Map<String, Object>> cardLists = new ArrayList<Map<String, Object>>();
	String bankCardNo = "";
	Context context;
	String money = "";
	/**
	 * Transaction type of the selected card; only "02" lets Next continue.
	 */
	String trntyp = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(this, R.layout.recharge_account_choose, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	/**
	 * 初始化控件
	 */
	@Override
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (Button) findViewById(R.id.btnBack);
		lytBody = (LinearLayout) findViewById(R.id.lytBody);
		lytData = (LinearLayout) findViewById(R.id.lytData);
		btnNext = (Button) findViewById(R.id.btnNext);
		lytAccountCard = (FrameLayout) findViewById(R.id.lytAccountCard);
		tvShowCard = (TextView) findViewById(R.id.tvShowCard);
		tvHint = (TextView) findViewById(R.id.tvHint);

		edtValidMon = (EditText) findViewById(R.id.edtValidMon);
		edtValidYear = (EditText) findViewById(R.id.edtValidYear);
		
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void initData() {
		context = this;
		money = getIntent().getStringExtra("money");
		tvTitle.setText(getResources().getString(R.string.recharge_account_choose));
		getCardInfo();
		// Adds this screen to appBean's activity list.
		appBean.getActivities().add(this);
	}

	/**
	 * 初始化监听器
	 */
	@Override
	public void initListener() {
		btnBack.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		lytAccountCard.setOnClickListener(this);
		edtValidMon.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtValidMon.getText() != null) {
					// Runs once two characters are entered: "00" becomes "01" and "13" to "99"
					// become "12", then focus jumps to the year. setText re-enters this watcher
					// with an in-range value, so it settles after one change.
					if (("" + edtValidMon.getText()).length() == 2) {
						int temp = Integer.parseInt("" + edtValidMon.getText());
						if (temp <= 0) {
							edtValidMon.setText("01");
						} else if (temp > 12) {
							edtValidMon.setText("12");
						}
						edtValidMon.clearFocus();// 取消焦点
						edtValidYear.requestFocus();// 设置焦点
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtValidMon.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点时候,如果月份为一位，设置前位补0.
				if (!edtValidMon.hasFocus()) {
					String month = edtValidMon.getText().toString();
					if (month.length() == 1) {
						edtValidMon.setText("0" + month);
					}
				}
			}
		});
		edtValidYear.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (edtValidYear.getText() != null) {
					if (("" + edtValidYear.getText()).length() == 2) {
						int temp = Integer.parseInt("" + edtValidYear.getText());
						int currentYear = FormatUtils.getYearShort();
						// A two-digit year earlier than FormatUtils.getYearShort() is replaced by
						// that year. The cursor is moved to position 2 because setText resets it.
						if (temp < currentYear) {
							edtValidYear.setText(currentYear + "");
							Editable etext = edtValidYear.getText();// 获取EditText的文字(Editable类型)
							Selection.setSelection(etext, 2);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtValidYear.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 失去焦点时候,如果年份为一位，设置前位补0.
				if (!edtValidYear.hasFocus()) {
					String year = edtValidYear.getText().toString();
					if (year.length() == 1) {
						edtValidYear.setText("0" + year);
					}
				}
			}
		});
	}

	/**
	 * 控件事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnNext:
			ResponseChecker.hideKeyboard(this, edtValidYear);// 隐藏软键盘
			// Cards with any trntyp other than "02" get a dialog that leaves the screen open.
			if ("02".equals(trntyp)) {
				if ("".equals("" + edtValidMon.getText()) || "".equals("" + edtValidYear.getText())) {
					Toast.makeText(this, "请填写信用卡有效年月！", Toast.LENGTH_LONG).show();
				} else {
					// setMonYear pads both fields and returns false only for an expiry before the
					// current month.
					if (this.setMonYear()) {
						Intent it = new Intent(this, RechargeAffirmActivity.class);
						// 页面跳转的时候传参
						it.putExtra("money", money);
						// The unmasked number goes as bankCardNo and the masked label shown on
						// screen as bankCardNoEncrypt.
						it.putExtra("bankCardNo", bankCardNo);// 传递的参数为原卡号
						it.putExtra("bankCardNoEncrypt", "" + tvShowCard.getText());
						it.putExtra("validMon", "" + edtValidMon.getText());
						it.putExtra("validYear", "" + edtValidYear.getText());
						startActivity(it);
					} else {
						showRetryDialog("您的卡片已过期，请检查效期是否正确。", false);
					}
				}
			} else {
				showRetryDialog("该卡暂无支付权限，请开通后继续。", false);
			}
			break;
		case R.id.lytAccountCard:
			new AlertDialog.Builder(this).setTitle("请选支付的账户").setItems(bankCardNoArr, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// A 19-character label hides the expiry inputs and shows the hint; any other
					// length shows the inputs. callback applies the same rule to the first card.
					if (bankCardNoArr[which].trim().length() == 19) {
						lytData.setVisibility(View.GONE);
						tvHint.setVisibility(View.VISIBLE);
					} else {
						tvHint.setVisibility(View.INVISIBLE);
						lytData.setVisibility(View.VISIBLE);
					}
					tvShowCard.setText(bankCardNoArr[which]);
					// String concatenation turns a missing value into the text "null" rather than
					// null.
					bankCardNo = "" + cardLists.get(which).get("bankCardNo");
					trntyp = "" + cardLists.get(which).get("trntyp");
				}
			}).create().show();
			break;
		}
	}

	@Override
	public void callback(Integer id, String data, String jsonResponse) {
		super.callback(id, data, jsonResponse);
		// Only id 0 is treated as a reply; anything else shows a dialog whose OK closes this
		// screen.
		if (id != 0) {
			showRetryDialog("卡信息获取失败，请稍后重试。", true);
			return;
		}
		if (!TextUtils.isEmpty(jsonResponse)) {
			try {
				// checkResponse returning non-null skips all further handling here, with no dialog
				// from this method.
				String checkJson = ResponseChecker.checkResponse(this, jsonResponse, cacheBean, 2);
				resultMap = JsonParser.parse(jsonResponse);
				if (checkJson == null) {
					Map<String, String> headJson = (Map<String, String>) JsonParser.parse(jsonResponse).get("head");
					String stat = headJson.get("stat");
					if (stat.equals("00")) {
						Map<String, Object> bodyJson = (Map<String, Object>) resultMap.get("body");
						cardLists = (List<Map<String, Object>>) bodyJson.get("list");
						// An empty list leaves the views untouched and shows no dialog.
						if (!cardLists.isEmpty()) {
							bankCardNoArr = new String[cardLists.size()];
							for (int i = 0; i < cardLists.size(); i++) {
								Map<String, Object> jsonObject = cardLists.get(i);
								bankCardNoArr[i] = "" + jsonObject.get("bankCardNoEncrypt");
							}
							if (bankCardNoArr[0].trim().length() == 19) {
								lytData.setVisibility(View.GONE);
								tvHint.setVisibility(View.VISIBLE);
							} else {
								tvHint.setVisibility(View.INVISIBLE);
								lytData.setVisibility(View.VISIBLE);
							}
							tvShowCard.setText(bankCardNoArr[0]);
							// The first card is preselected, so Next works without opening the
							// chooser.
							bankCardNo = (String) (cardLists.get(0)).get("bankCardNo");
							trntyp = (String) (cardLists.get(0)).get("trntyp");
							lytBody.setVisibility(View.VISIBLE);
						}
					} else {
						showRetryDialog("卡信息获取失败，请稍后重试。", true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				showRetryDialog("卡信息获取失败，请稍后重试。", true);
			}

		} else {
			showRetryDialog("卡信息获取失败，请稍后重试。", true);
		}
	}

	/**
	 * Row views cached in each recycled convertView's tag so getView skips repeated lookups.
	 */
	static class ViewHolder {
		TextView tv;
		LinearLayout lyItem;
	}

	/**
	 * 适配器
	 */
	static class AccountAdapter extends BaseAdapter {
		/**
		 * Reads the activity's cardLists directly, so the row count follows whatever list callback
		 * last assigned.
		 */
		private final RechargeAccountChooseActivity activity;
		/**
		 * -1 means no row is highlighted.
		 */
		private int selectedPosition = -1;// 选中的位置

		private AccountAdapter(RechargeAccountChooseActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.cardLists.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.cardLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			LayoutInflater inflater = LayoutInflater.from(activity.context);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.card_item, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tvCard);
				holder.lyItem = (LinearLayout) convertView.findViewById(R.id.lyItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Map<String, Object> map = activity.cardLists.get(position);
			String cardNo = (String) map.get("bankCardNoEncrypt");
			holder.tv.setText(cardNo);
			// The selected row gets a green background and 20sp bold text; every other row gets
			// light gray and 14sp plain text.
			if (selectedPosition == position) {
				holder.lyItem.setBackgroundColor(Color.rgb(212, 243, 147));
				holder.tv.setTextSize(20);
				holder.tv.getPaint().setFakeBoldText(true);
			} else {
				holder.lyItem.setBackgroundColor(Color.LTGRAY);
				holder.tv.setTextSize(14);
				holder.tv.getPaint().setFakeBoldText(false);
			}
			return convertView;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}
	}

	/**
	 * 获取卡信息
	 */
	private void getCardInfo() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends an empty parameter list with type code "04" and request id 2; the reply arrives in
		// callback.
		sendPostRequest(params, "04", this, "https://api.example/ePay/commUserAppInfoQuery.do", 2);
	}

	/**
	 * 弹出错误提示
	 */
	private void showRetryDialog(String content, final Boolean isBack) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(content);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (isBack) {
					finish();
				}
			}
		});
		// Not cancelable, so only OK closes the dialog; when isBack is true it also finishes the
		// activity.
		builder.setCancelable(false);
		builder.show();
	}

	/**
	 * 验证月年
	 */
	public Boolean setMonYear() {
		// Pads each field to two digits, then compares against the current two-digit year and
		// month. For example, if the current month is 5, month "3" with the current year gives 3 <
		// 5 and returns false. An expiry in the current month is still accepted.
		String a1 = "" + edtValidMon.getText();
		if (a1.length() == 1) {
			edtValidMon.setText("0" + a1);
		}
		String a2 = "" + edtValidYear.getText();
		if (a2.length() == 1) {
			edtValidYear.setText("0" + a2);
		}
		int ey1 = Integer.parseInt("" + edtValidYear.getText());
		int sy1 = FormatUtils.getYearShort();
		int em1 = Integer.parseInt("" + edtValidMon.getText());
		int sm1 = FormatUtils.getCurrentMonth();
		if (ey1 < sy1) {
			return false;
		} else if (ey1 == sy1 && em1 < sm1) {
			return false;
		}
		return true;
	}

}
