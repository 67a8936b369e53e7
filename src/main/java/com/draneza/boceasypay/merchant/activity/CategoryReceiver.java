/*
 * Handles a broadcast that picks a merchant category. It copies the category label and "which"
 * flag into MerchantLocation and shows the label on both hot-type radios. It maps the label to a
 * type code and checks the matching radio. It then resets paging and reloads the merchant list
 * with the current keyword, city and district.
 */
package com.draneza.boceasypay.merchant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draneza.boceasypay.core.config.ApiEndpoints;

class CategoryReceiver extends BroadcastReceiver {
	final MerchantLocation location;

	CategoryReceiver(final MerchantLocation location) {
		this.location = location;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast must carry "which", because categoryWhich is compared with equals() below.
		location.categoryLabel = intent.getStringExtra("hotType");
		location.categoryWhich = intent.getStringExtra("which");

		location.radioHotType.setText(location.categoryLabel);
		location.overRadioHotType.setText(location.categoryLabel);

		// Paging goes back to page 1, group 1 before loadMerchants runs, so a new category starts
		// from its first results.
		location.pageNo = 1; // 第一页
		location.pageGroup = 1; // 第一组
		// Both branches assign the same ApiEndpoints.DEFAULT_CITY_CODE.
		if (location.categoryWhich.equals("hot")) {
			location.defaultCityCode = ApiEndpoints.DEFAULT_CITY_CODE;
		} else {
			location.defaultCityCode = ApiEndpoints.DEFAULT_CITY_CODE;
		}

		// Each known label gives a two-digit type code and checks its radio, and "全部类型" gives an
		// empty code. An unknown label leaves merTypeCode and the radios as they were.
		if ("酒店会所".equals(location.categoryLabel)) {
			location.merTypeCode = "00";
			location.radioWineShop.setChecked(true);
		} else if ("饕餮美食".equals(location.categoryLabel)) {
			location.merTypeCode = "01";
			location.radioDeliciousFood.setChecked(true);
		} else if ("时尚购物".equals(location.categoryLabel)) {
			location.merTypeCode = "02";
			location.radioFashionShopping.setChecked(true);
		} else if ("休闲娱乐".equals(location.categoryLabel)) {
			location.merTypeCode = "03";
			location.radioHaveFun.setChecked(true);
		} else if ("生活服务".equals(location.categoryLabel)) {
			location.merTypeCode = "04";
			location.radioLifeService.setChecked(true);
		} else if ("汽车服务".equals(location.categoryLabel)) {
			location.merTypeCode = "05";
			location.radioCarService.setChecked(true);
		} else if ("全部类型".equals(location.categoryLabel)) {
			location.merTypeCode = "";
			location.radioAllHot.setChecked(true);
		}

		// loadMerchants is passed cityCode and districtCode as they stand; defaultCityCode set
		// above is not an argument.
		location.loadMerchants(location.keyword, location.merTypeCode,
				location.cityCode, location.districtCode);
	}
}
