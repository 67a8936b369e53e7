/*
 * Lets the user pick a bound credit card from a spinner and unbind it. initData reads five
 * index-aligned lists from cacheBean; when they are empty it posts /creditCardList.do, and
 * parserCardLst fills the lists, the adapter and the cache. Picking a spinner entry stores its
 * full card number in cardNo and its position in listIndex. The unbind button asks for
 * confirmation in dialog and then posts /creditCardEdit.do with flag "02". On success the entry at
 * listIndex is removed from all five lists, the spinner is rebuilt and the screen closes.
 */
package com.draneza.boceasypay.motion.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.ixvonix.BankCardFlow;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.parser.XmlResponseParser;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CardUnbindActivity extends BaseActivity implements View.OnClickListener {

	private Spinner spnCardNumber;// 信用卡号
	

	/**
	 * 卡列表请求结果数据
	 */
	private List<HashMap<String, String>> bindCardList = new ArrayList<HashMap<String, String>>();
	
	Button btnBack;

	private ArrayAdapter<String> bindCardAdapter;// 信用卡号适配

	/**
	 * Index-aligned with the other lists: entry i of each describes the same card, and the spinner
	 * shows this list in that order.
	 */
	private List<String> partCrdNoCrdLst;
	List<String> decFullCrdNoCrdLst;

	private List<String> actTypeLst;

	private List<String> ccyCode1Lst;
	private List<String> ccyCode2Lst;

	private ProgressDialog waitDialog;

	Button btnUnbind;
	private XmlResponseParser xmlDataParser = null;

	/**
	 * Empty means no card is selected, and onClick then refuses to unbind; otherwise it is sent as
	 * the cardNo parameter.
	 */
	String cardNo = "";

	int len = 0;
	
	/**
	 * Spinner position of the chosen card, used to remove that card's entry from every list after
	 * a successful unbind.
	 */
	int listIndex;

	/**
	 * 解析卡接口返回结果
	 * 
	 * @return
	 */
	private String cardUnbindRst() {
		// Same reduction as in CardBindActivity: "01" for a missing stat or missing result,
		// otherwise the success code or the server's result text.
		String stat = xmlDataParser.getValue("stat");
		String respCode = "";
		if (stat == null) {
			respCode = "01";
		} else {
			if (!stat.equals(getString(R.string.RET_CODE_SUCCESS))) {
				// 失败
				String result = xmlDataParser.getValue("result");
				if (result == null) {
					respCode = "01";
				} else {
					respCode = result;
				}
			} else {
				// 成功
				respCode = getString(R.string.RET_CODE_SUCCESS);

			}
		}
		return respCode;
	}

	/**
	 * 发送解绑请求
	 */
	final void freeCardBind() {
		// Called only from the confirmation dialog's positive button.
		setCardEditParams();
	}

	/**
	 * 解析卡列表返回数据
	 */
	private boolean parserCardLst() {
		// Returns false for a missing list, an empty list (with its own toast) or an entry missing
		// any of the five keys. A missing key stops the loop, and entries already read stay
		// appended.
		bindCardList = xmlDataParser.getList("cardList");
		if (bindCardList == null) {
			return false;
		} else {
			int size = bindCardList.size();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					// 获取加密部分卡号
					String partCardNo = bindCardList.get(i).get("partCardNo");
					if (partCardNo == null) {
						return false;
					}
					// 部分卡号解密
					String decPartCardNo = BankCardFlow.decryptField(partCardNo);
					partCrdNoCrdLst.add(decPartCardNo);
					bindCardAdapter.add(decPartCardNo);
					
					// 获取全卡号
					String decFullCardNo = bindCardList.get(i).get("cardNo");
					if (decFullCardNo == null) {
						return false;
					}
					decFullCrdNoCrdLst.add(decFullCardNo);

					// 卡类型
					String actType = bindCardList.get(i).get("actType");
					if (actType == null) {
						return false;
					}
					actTypeLst.add(actType);

					// 货币代码1
					String ccyCode1 = bindCardList.get(i).get("ccyCode1");
					if (ccyCode1 == null) {
						return false;
					}
					ccyCode1Lst.add(ccyCode1);

					// 货币代码2
					String ccyCode2 = bindCardList.get(i).get("ccyCode2");
					if (ccyCode2 == null) {
						return false;
					}
					ccyCode2Lst.add(ccyCode2);
				}

				// 更新账户缓存数据
				cacheBean.setPartCardNoList(partCrdNoCrdLst);
				cacheBean.setFullCardNoList(decFullCrdNoCrdLst);
				cacheBean.setActTypeList(actTypeLst);
				cacheBean.setCcyCode1List(ccyCode1Lst);
				cacheBean.setCcyCode2List(ccyCode2Lst);
				return true;
			} else {
				ToastUtil.show(getBaseContext(),
						"您未绑定任何卡!");
				return false;
			}
		}

	}

	/**
	 * 设置请求卡列表请求参数
	 */
	private void setBindCardLstParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1FIN010002"));
		params.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		sendPostRequest(params, this, "/creditCardList.do", 1);
	}

	/**
	 * 设置解绑请求参数
	 */
	private void setCardEditParams() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("txnId", "1FIN010008"));
		params.add(new BasicNameValuePair("userNm", cacheBean.getUserName()));
		params.add(new BasicNameValuePair("cardNo", cardNo));
		// An unbind sends an empty verification code and flag "02".
		params.add(new BasicNameValuePair("veriCde", ""));
		params.add(new BasicNameValuePair("flag", "02"));
		sendPostRequest(params, this, "/creditCardEdit.do", 1);
	}
	/**
	 * 接口请求结果回调
	 */
	@Override
	public void callback(Integer statusCode, String url, String responseBodyText) {
		super.callback(statusCode, url, responseBodyText);
		if (waitDialog != null) {
			waitDialog.dismiss();
		}
		if ("/creditCardEdit.do".equals(url)) {
			if (statusCode == -2) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_DATA));
			} else if (statusCode == -1) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_NET_TIMEOUT));
			} else if (statusCode != -3 && statusCode == 0) {
				// Parses with the parser created in initData instead of a new one.
				if (xmlDataParser.parse(responseBodyText)) {
					if (cacheBean.checkResponse(responseBodyText, this)) {
						// 解析解绑结果
						String respCode = cardUnbindRst();
						// Compares with the literal "00" instead of the success string resource
						// that cardUnbindRst returns.
						if (respCode.equals("00")) {
							Toast.makeText(getBaseContext(), "解除绑定成功！",
									Toast.LENGTH_LONG).show();

							// Removing the same index from all five lists keeps them aligned.
							partCrdNoCrdLst.remove(listIndex);
							decFullCrdNoCrdLst.remove(listIndex);
							actTypeLst.remove(listIndex);
							ccyCode1Lst.remove(listIndex);
							ccyCode2Lst.remove(listIndex);
							
							bindCardAdapter.clear();
							
							// The adapter is emptied and refilled from the shortened list.
							len = partCrdNoCrdLst.size();
							for (int i = 0; i < len; i++) {
								bindCardAdapter.add(partCrdNoCrdLst.get(i));
							}
							spnCardNumber.setAdapter(bindCardAdapter);

							// 解绑最后一张卡后列表为空
							if (len > 0) {
								cardNo = partCrdNoCrdLst.get(0);
							} else {
								cardNo = "";
							}
							finish();
						} else if (respCode.equals("01")) {
							ToastUtil.show(
									getBaseContext(),
									getString(R.string.EXCEPTION_DATA));
						} else {
							ToastUtil.show(
									getBaseContext(), respCode);
						}
					}
				}
			}
		} else if ("/creditCardList.do".equals(url)) {
			if (statusCode == -2) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_DATA));
			} else if (statusCode == -1) {
				ToastUtil.show(getBaseContext(),
						getString(R.string.EXCEPTION_NET_TIMEOUT));
			} else if (statusCode != -3 && statusCode == 0) {
				if (xmlDataParser.parse(responseBodyText)) {
					// The list is parsed whatever checkResponse returns.
					cacheBean.checkResponse(responseBodyText, this);
					// 解析卡列表
					if (parserCardLst()) {
						spnCardNumber.setAdapter(bindCardAdapter);
						// Selects the first card by default; spinner selection then replaces it
						// through onItemSelected.
						cardNo = decFullCrdNoCrdLst.get(0);
					} else {
						ToastUtil.show(
								getBaseContext(),
								getString(R.string.EXCEPTION_DATA));
					}
				}
			}
		}
	}

	/**
	 * Confirms before unbinding; cancelling only closes the dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您确定要解除信用卡绑定吗？");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						freeCardBind();
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	@Override
	public void initData() {
		xmlDataParser = new XmlResponseParser();
		bindCardAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);
		// 设置下拉列表的风格
		bindCardAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		partCrdNoCrdLst = cacheBean.getPartCardNoList();
		decFullCrdNoCrdLst = cacheBean.getFullCardNoList();
		actTypeLst = cacheBean.getActTypeList();
		ccyCode1Lst = cacheBean.getCcyCode1List();
		ccyCode2Lst = cacheBean.getCcyCode2List();

		// Cached cards fill the spinner at once; with none cached, the list is fetched and the
		// spinner is filled in callback.
		len = partCrdNoCrdLst.size();
		if (len > 0) {
			for (int i = 0; i < len; i++) {
				bindCardAdapter.add(partCrdNoCrdLst.get(i));
			}
			spnCardNumber.setAdapter(bindCardAdapter);
		} else {
			setBindCardLstParams();
		}

	}

	@Override
	public void initListener() {
		btnUnbind.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		spnCardNumber.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the full number at the same position, since the spinner shows the partial
				// list in the same order.
				cardNo = decFullCrdNoCrdLst.get(position);
				
				listIndex = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

	}

	@Override
	public void initView() {
		btnBack = (Button) findViewById(R.id.btnBack);
		spnCardNumber = (Spinner) findViewById(R.id.spnCardNumber);
		btnUnbind = (Button) findViewById(R.id.btnUnbind);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnUnbind:
			// Blocks the dialog until a card has been chosen or preset from the list response.
			if (cardNo.equals("")) {
				ToastUtil.show(this, "请选择您的银行卡号");
			} else
				dialog();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		rootView = getLayoutInflater().inflate(R.layout.card_unbind, null);
		setContentView(rootView);
		initView();
		initData();
		initListener();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event finishes the screen; held-key repeats are ignored, and
		// returning false reports the key as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return false;
	}

}
