/*
 * Loads one merchant's details by ID on a worker thread and renders them into MerchantDetail.
 * fetchDetail sends transaction 1APP040102 to /merDetail.do and parses the reply into
 * merchantDataHolder. It copies the scalar fields and returns 0, -1 for no client or no reply, or
 * -2 for a parse failure. showDetail then runs on the UI thread: it rebuilds the pay-type radio
 * group from merType and fills the text views. The offer, points and installment fields are read
 * by the show*View helpers, so they are only loaded for types that merType contains.
 */
package com.draneza.boceasypay.merchant.activity;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 根据商户ID从服务器获取商户详细信息的类。
 */
class MerchantDetailTask extends AsyncTask {
	final MerchantDetail detail;
	String response = null;	//服务器返回的原始数据
	boolean parsed;	// 解析返回数据是否成功
	/**
	 * Counts are set only by the show*View helpers and stay 0 for types not shown, so that type's
	 * card text ends up as 暂无.
	 */
	int priCardTypeCount, accCardTypeCount,  divCardTypeCount;
	String priCardText = "";	// 优惠卡种
	String accCardText = "";	// 积分卡种
	String divCardText = "";	// 分期卡种

	MerchantDetailTask(final MerchantDetail detail) {
		this.detail = detail;
	}

	/**
	 * Runs on the worker thread through doInBackground, and params[0] must be the merchant ID as a
	 * String.
	 */
	protected Integer fetchDetail(Object... params) {
		// The client is stored on MerchantDetail, where MerchantScoreTask later uses it without
		// fetching its own.
		detail.client = detail.app.getDefaultCache();
		if (detail.client == null) { // 无法创建客户端连接
			return -1;
		}

		List<NameValuePair> headParams = new ArrayList<NameValuePair>();
		headParams.add(new BasicNameValuePair("txnId", "1APP040102"));
		headParams.add(new BasicNameValuePair("merchId", (String) params[0]));
		try {
			// A thrown exception and a null reply both give -1.
			response = detail.client.sendRequest(headParams, "/merDetail.do");
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		if (response == null) { // 与服务器交互失败
			return -1;
		}

		// A parse failure gives -2, which is kept apart from -1 here, but showDetail treats the
		// two the same way.
		parsed = detail.merchantDataHolder.parse(response);
		if (!parsed) {
			return -2;
		}

		detail.merchantId = detail.merchantDataHolder.getString("merchId");
		detail.merchantImageUrl = detail.merchantDataHolder.getString("merchImgUrl");
		detail.merchantName = detail.merchantDataHolder.getString("merchNm");
		detail.average = detail.merchantDataHolder.getString("average");
		detail.address = detail.merchantDataHolder.getString("merchAddr");
		detail.longitude = detail.merchantDataHolder.getString("merchLon");
		detail.latitude = detail.merchantDataHolder.getString("merchLat");
//		商户区号
		detail.zoneCode = detail.merchantDataHolder.getString("merchZoneCde");
//		商户电话
		detail.phone = detail.merchantDataHolder.getString("merchPhone");
//		商户分机号
		detail.phoneExt = detail.merchantDataHolder.getString("merchPhonePart");
//		连锁商户标志
		detail.chainFlag = detail.merchantDataHolder.getString("merchChainFlag");
//		所属连锁商户ID
		detail.chainId = detail.merchantDataHolder.getString("merchChainId");
//		商户介绍
		detail.merchDesc = detail.merchantDataHolder.getString("merchDesc");
//		人均消费
		detail.perExpense = detail.merchantDataHolder.getString("perExpense");
//		商户特色
		detail.special = detail.merchantDataHolder.getString("special");
//		免费停车标志
		detail.freeParkingFlag = detail.merchantDataHolder.getString("merchFreeParkingFlag");
//		商户优惠信息标志
		detail.priActFlag = detail.merchantDataHolder.getString("priActFlag");

		// merType lists type digits; showDetail matches single digits and pairs such as "1;3" to
		// choose which radios appear.
		detail.merchantType = detail.merchantDataHolder.getString("merType");
		return 0;
	}

	/**
	 * Runs on the UI thread through onPostExecute, and the progress dialog is dismissed first
	 * whatever the result.
	 */
	protected void showDetail(Integer result) {
		UiUtils.dismissDialog(detail.progressDialog);
		// Both failure codes show the load-failure layout and hide the scrolling content.
		if (-1 == result) {
			detail.loadFailLayout.setVisibility(View.VISIBLE);
			detail.topScroll.setVisibility(View.GONE);
		} else if (-2 == result) {
			detail.loadFailLayout.setVisibility(View.VISIBLE);
			detail.topScroll.setVisibility(View.GONE);
		} else {
			detail.topScroll.setVisibility(View.VISIBLE);
			detail.loadFailLayout.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(detail.merchantType)) {
				// The group is emptied so the radios can be added again in the order this
				// merchant's types need; each show*View adds its own radio at the index it is
				// given.
				detail.payTypeGroup.removeAllViews();

				// 根据商户类型设置分类RadioButton
				if (detail.merchantType.contains("1") && detail.merchantType.contains("2") && detail.merchantType.contains("3")) {
					showPrivilegeView(0);
					showDivisionView(1);
					showAccountView(2);
				} else if (detail.merchantType.contains("1;2") || detail.merchantType.contains("2;1")) {
					showPrivilegeView(0);
					showAccountView(1);
					// Types that don't apply are still added, as INVISIBLE rather than GONE, so
					// each matched branch leaves three children and the hidden one keeps its
					// layout space.
					detail.payTypeGroup.addView(detail.divisionRadio, 2);
					detail.divisionRadio.setVisibility(View.INVISIBLE);
				} else if (detail.merchantType.contains("1;3") || detail.merchantType.contains("3;1")) {
					showPrivilegeView(0);
					showDivisionView(1);
					detail.payTypeGroup.addView(detail.accountRadio, 2);
					detail.accountRadio.setVisibility(View.INVISIBLE);
				} else if (detail.merchantType.contains("2;3") || detail.merchantType.contains("3;2")) {
					showDivisionView(0);
					showAccountView(1);
					detail.payTypeGroup.addView(detail.priceRadio, 2);
					detail.priceRadio.setVisibility(View.INVISIBLE);
				} else {
					if (detail.merchantType.contains("1")) {
						showPrivilegeView(0);
						detail.payTypeGroup.addView(detail.accountRadio, 1);
						detail.accountRadio.setVisibility(View.INVISIBLE);
						detail.payTypeGroup.addView(detail.divisionRadio, 2);
						detail.divisionRadio.setVisibility(View.INVISIBLE);
					} else if (detail.merchantType.contains("2")) {
						showAccountView(0);
						detail.payTypeGroup.addView(detail.priceRadio, 1);
						detail.priceRadio.setVisibility(View.INVISIBLE);
						detail.payTypeGroup.addView(detail.divisionRadio, 2);
						detail.divisionRadio.setVisibility(View.INVISIBLE);
					} else if (detail.merchantType.contains("3")) {
						showDivisionView(0);
						detail.payTypeGroup.addView(detail.accountRadio, 1);
						detail.accountRadio.setVisibility(View.INVISIBLE);
						detail.payTypeGroup.addView(detail.priceRadio, 2);
						detail.priceRadio.setVisibility(View.INVISIBLE);
					}
				}

				// 默认选中第一个RadioButton
				RadioButton rb = (RadioButton) detail.payTypeGroup.getChildAt(0);
				// The check is posted to the button's queue, so it runs on a later UI loop pass
				// after the rebuilt group is in place. Child 0 is whichever type the branches put
				// first.
				rb.post(new RadioCheckRunnable(this, rb));
			}
			detail.detailInfoLayout.setVisibility(View.VISIBLE);

			detail.imageLoader.displayImage(detail.merchantImageUrl, detail, detail.merchantImage);
			detail.merchantNameText.setText(detail.merchantName);

			// 商家评级与评分
			if (!TextUtils.isEmpty(detail.average)) {
				// average must be an integer string: "4" passes 4 to setStarRating, while a
				// decimal such as "4.5" throws NumberFormatException here.
				int count = Integer.parseInt(detail.average);
				UiUtils.setStarRating(detail.gradeImage, count);
			}

			// 商家地址
			if (!TextUtils.isEmpty(detail.address)) {
				// An intent extra "from" equal to "map" hides the map button but keeps its space;
				// any other value shows it.
				if ("map".equals(detail.intent.getStringExtra("from"))) {
					detail.mapButton.setVisibility(View.INVISIBLE);
				} else {
					detail.mapButton.setVisibility(View.VISIBLE);
				}
				detail.mapAddressText.setText("            " + detail.address);
				detail.mapButton.setClickable(true);
			} else { // 无可用商家地址
				detail.mapButton.setVisibility(View.GONE);
				detail.mapAddressText.setText("            暂无");
			}

			// 商户电话
			if (TextUtils.isEmpty(detail.phone)) {
				detail.telephoneText.setText("暂无");
				detail.telephoneText.setTextColor(detail.getResources().getColor(R.color.black));
				detail.telephoneText.setEnabled(false);
			} else {
				// Joins zone, phone and extension with hyphens and skips empty parts: zone 010,
				// phone 12345678, ext 99 gives 010-12345678-99, and with no zone it gives
				// 12345678-99.
				detail.telephone =
						  (TextUtils.isEmpty(detail.zoneCode) ? "" : detail.zoneCode + "-")
						+ (!TextUtils.isEmpty(detail.phone) ? detail.phone : "")
						+ (!TextUtils.isEmpty(detail.phoneExt) ? "-" + detail.phoneExt : "");
				detail.telephoneText.setText(detail.telephone);
				// setFlags replaces all paint flags with UNDERLINE_TEXT_FLAG alone, so
				// anti-aliasing has to be turned on again in the next line.
				detail.telephoneText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 文字下划线
				detail.telephoneText.getPaint().setAntiAlias(true); // 抗锯齿
			}

			// 活动信息
			if ("0".equals(detail.priActFlag)) {
			} else {
			}

			// 优惠
			detail.priContent = TextUtils.isEmpty(detail.priContent) ? "暂无" : detail.priContent;
			// priContent and priDuration are set only in showPrivilegeView, so merchants without
			// the privilege type fall back to 暂无 unless these were set earlier.
			detail.discountText.setText("                    " + detail.priContent);

			detail.priDuration = TextUtils.isEmpty(detail.priDuration) ? "暂无" : detail.priDuration;
			detail.discountTimeText.setText("                    " + detail.priDuration);

			// Joins card names with ", " and no trailing separator, and the 中行 prefix is added
			// after. Cards [A, B] become "中行A, B", and no cards become 暂无.
			for (int i = 0; i < priCardTypeCount; i++) {
				if (i != priCardTypeCount - 1) {
					priCardText += detail.priCardTypes.get(i) + ", ";
				} else {
					priCardText += detail.priCardTypes.get(i);
				}
			}
			if (priCardText.length() == 0) {
				priCardText = "暂无";
			} else {
				priCardText = "中行" + priCardText;
			}
			detail.discountCardText.setText("                    " + priCardText);

			// 积分
			detail.accContent = TextUtils.isEmpty(detail.accContent) ? "暂无" : detail.accContent;
			detail.pointsText.setText("                            " + detail.accContent);

			detail.accDuration = TextUtils.isEmpty(detail.accDuration) ? "暂无" : detail.accDuration;
			detail.pointsTimeText.setText("                    " + detail.accDuration);

			// Same join as the offer cards, using the count set in showAccountView.
			for (int i = 0; i < accCardTypeCount; i++) {
				if (i != accCardTypeCount - 1) {
					accCardText += detail.accCardTypes.get(i) + ", ";
				} else {
					accCardText += detail.accCardTypes.get(i);
				}
			}
			if (accCardText.length() == 0) {
				accCardText = "暂无";
			} else {
				accCardText = "中行" + accCardText;
			}
			detail.pointsCardText.setText("                    " + accCardText);

			// 分期
			if (!TextUtils.isEmpty(detail.divNums)) {
				detail.installmentNumsText.setText("                    " + detail.divNums);
			}

			if (!TextUtils.isEmpty(detail.divDuration)) {
				detail.installmentTimeText.setText("                    " + detail.divDuration);
			}

			// Same join as above, using the count set in showDivisionView.
			for (int i = 0; i < divCardTypeCount; i++) {
				if (i != divCardTypeCount - 1) {
					divCardText += detail.divCardTypes.get(i) + ", ";
				} else {
					divCardText += detail.divCardTypes.get(i);
				}
			}
			if (divCardText.length() == 0) {
				divCardText = "暂无";
			} else {
				divCardText = "中行" + divCardText;
			}
			detail.installmentCardsText.setText("                    " + divCardText);

			if (!TextUtils.isEmpty(detail.divContent)) {
				detail.installmentRulesText.setText("                    " + detail.divContent);
			}

			detail.merchDesc = TextUtils.isEmpty(detail.merchDesc) ? "暂无" : detail.merchDesc;
			detail.introduceText.setText("                    " + detail.merchDesc);

			// The field is overwritten with display text: "80" becomes "80元" and empty becomes 不定.
			// freeParkingFlag below likewise ends up holding 提供 or 不提供 instead of the flag.
			detail.perExpense = TextUtils.isEmpty(detail.perExpense) ? "不定" : detail.perExpense + "元";
			detail.perConsumeText.setText("                    " + detail.perExpense);

			detail.special = TextUtils.isEmpty(detail.special) ? "暂无" : detail.special;
			detail.featureText.setText("                    " + detail.special);

			// Only "1" means parking is offered; any other value, including null, shows 不提供.
			detail.freeParkingFlag = "1".equals(detail.freeParkingFlag) ? "提供" : "不提供";
			detail.parkingText.setText("                            " + detail.freeParkingFlag);

			// 连锁商家
			if ("1".equals(detail.chainFlag) && TextUtils.isEmpty(detail.chainMer)) {
				detail.chainButton.setVisibility(View.VISIBLE);
			}
		}
	}

	//	展示积分信息
	private void showAccountView(int index) {
		// Adds the account radio at the given index and makes a fresh card list. It reads the
		// points content, period and card array from merchantDataHolder, and sets the count that
		// showDetail's join loop uses.
		detail.accountRadio.setVisibility(View.VISIBLE);
		detail.payTypeGroup.addView(detail.accountRadio, index);
		detail.accCardTypes = new ArrayList<String>();

		detail.accContent = detail.merchantDataHolder.getString("accContent");
		detail.accDuration = detail.merchantDataHolder.getString("accDuration");
		accCardTypeCount = detail.merchantDataHolder.getArrayLength("accCardType");
		for (int i = 0; i < accCardTypeCount; i++) {
			detail.accCardTypes.add(detail.merchantDataHolder.getArrayString("accCardType", i));
		}
	}

	//	展示分期信息
	private void showDivisionView(int index) {
		// Works like showAccountView, and also reads divNums, the installment count text.
		detail.divisionRadio.setVisibility(View.VISIBLE);
		detail.payTypeGroup.addView(detail.divisionRadio, index);
		detail.divCardTypes = new ArrayList<String>();

		detail.divContent = detail.merchantDataHolder.getString("divContent");
		detail.divNums = detail.merchantDataHolder.getString("divNums");
		detail.divDuration = detail.merchantDataHolder.getString("divDuration");
		divCardTypeCount = detail.merchantDataHolder.getArrayLength("divCardType");
		for (int i = 0; i < divCardTypeCount; i++) {
			detail.divCardTypes.add(detail.merchantDataHolder.getArrayString("divCardType", i));
		}
	}

	//	展示优惠信息
	private void showPrivilegeView(int index) {
		// Unlike the other two helpers, this one adds the radio before making it visible; both
		// happen before the next layout pass.
		detail.payTypeGroup.addView(detail.priceRadio, index);
		detail.priceRadio.setVisibility(View.VISIBLE);
		detail.priCardTypes = new ArrayList<String>();

		detail.priContent = detail.merchantDataHolder.getString("priContent");
		detail.priDuration = detail.merchantDataHolder.getString("priDuration");
		priCardTypeCount = detail.merchantDataHolder.getArrayLength("priCardType");
		for (int i = 0; i < priCardTypeCount; i++) {
			detail.priCardTypes.add(detail.merchantDataHolder.getArrayString("priCardType", i));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// params are passed through unchanged, so execute must be called with the merchant ID
		// first.
		return fetchDetail(params);
	}

	@Override
	protected void onPostExecute(Object param) {
		// doInBackground returns fetchDetail's Integer, so the cast holds.
		showDetail((Integer) param);
	}

}
