/*
 * Shows exactly one of MerchantDetail's three info panels (price, account or division) to match
 * the radio button checked in the group, and hides the other two.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;
import android.widget.RadioGroup;

import com.draneza.boceasypay.R;

/*
 * 监听三种商户详情分类RadioButton状态。 显示不同类型商户优惠、积分、分期信息。
 */
class CategoryCheckListener implements RadioGroup.OnCheckedChangeListener {
	final MerchantDetail detail;

	CategoryCheckListener(final MerchantDetail detail) {
		this.detail = detail;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 根据RadioButton是否被选中，显隐对应的LinearLayout布局
		switch (checkedId) {
			// Each case sets one layout to VISIBLE and the other two to GONE, so only one panel
			// takes up space; any other checked id changes nothing.
			case R.id.radioPri:
				detail.priceLayout.setVisibility(View.VISIBLE);
				detail.accountLayout.setVisibility(View.GONE);
				detail.divisionLayout.setVisibility(View.GONE);
				break;

			case R.id.radioAcc:
				detail.accountLayout.setVisibility(View.VISIBLE);
				detail.priceLayout.setVisibility(View.GONE);
				detail.divisionLayout.setVisibility(View.GONE);
				break;

			case R.id.radioDiv:
				detail.divisionLayout.setVisibility(View.VISIBLE);
				detail.priceLayout.setVisibility(View.GONE);
				detail.accountLayout.setVisibility(View.GONE);
				break;
		}
	}
}
