/*
 * Binds a list of maps to qrcode_pay_listitem rows, one row per map. getView reuses rows through a
 * ViewHolder kept as the view tag. It alternates row backgrounds and shows the card number and
 * formatted price. A status label and date line are picked by the map's isUsed code, "0" to "4".
 * setItems swaps the backing list and asks the list view to redraw.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.saf.codec.AdapterHelper;
import com.draneza.boceasypay.saf.util.AmountFormatter;

import java.util.List;
import java.util.Map;

/**
 * 两种不同类型的扫码订单列表数据装配
 */
public class ExitingQrCodeAdapter extends BaseAdapter {
	private static final String TAG = "ExtingQrCodeAdapter";
	public Context context;
	private List<Map<String, String>> items;
	private AdapterHelper helper;
	
	/**
	 * items is kept by reference and must not be null, since getCount calls size on it.
	 */
	public ExitingQrCodeAdapter(Context context, List<Map<String, String>> items) {
		this.context = context;
		this.items = items;
		helper = new AdapterHelper();
	}

	public void setItems(List<Map<String, String>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		Map<String, String> data = items.get(position);
		String cardNum = data.get("bankCardNoEncrypt");
		String endDate = data.get("modifyDate");
		String tradePrice = data.get("tradePrice");
		String isUsed = data.get("isUsed");
		// Views are looked up only when a row is first inflated. Recycled rows take them from the
		// tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.qrcode_pay_listitem, null);

			holder = new ViewHolder(this);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.lyt);
			holder.typeText = (TextView) convertView.findViewById(R.id.tvType);
			holder.priceText = (TextView) convertView.findViewById(R.id.tvPrice);
			holder.cardText = (TextView) convertView.findViewById(R.id.tvCard);
			holder.endDateText = (TextView) convertView.findViewById(R.id.tvEndDate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Even rows get #F5F5F5 and odd rows white. The colour is set on every call because a
		// recycled row keeps its old one.
		switch (position % 2) {
		case 0:
			holder.itemLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
			break;
		case 1:
			holder.itemLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			break;
		}
		holder.cardText.setText(cardNum);
		holder.priceText.setText(AmountFormatter.formatAmount(tradePrice));
		// Only the first eight characters are kept. The date lines split them 4-2-rest, so
		// "12345678xx" shows as "1234-56-78". modifyDate must be non-null and at least six
		// characters long, or substring throws.
		if(endDate.length()>8){
			endDate = endDate.substring(0, 8);
		}
		// "0" means used: black label, and the date line reads "已于…使用".
		if("0".equals(isUsed)){
			holder.typeText.setText("已使用");
			holder.typeText.setTextColor(Color.BLACK);
			holder.typeText.setBackgroundResource(R.drawable.bg_p4_03_ysy);
			holder.endDateText.setText(new StringBuffer().append("已于").append(
					endDate.substring(0, 4)).append("-").append(
					endDate.substring(4, 6)).append("-").append(
					endDate.substring(6, endDate.length())).append("使用"));
		}
		
		// "1" means still usable: white label, and the date is shown as the expiry.
		if("1".equals(isUsed)){
			holder.typeText.setText("可使用");
			holder.typeText.setTextColor(Color.WHITE);
			holder.typeText.setBackgroundResource(R.drawable.bg_p4_03_ksy);
			holder.endDateText.setText(new StringBuffer().append(
					endDate.substring(0, 4)).append("-").append(
					endDate.substring(4, 6)).append("-").append(
					endDate.substring(6, endDate.length())).append("过期"));	
		}

		// Codes "2", "3" and "4" share one background and differ only in label and suffix. For any
		// other code, a recycled row keeps its previous label and date text.
		if ("2".equals(isUsed)) {
			holder.typeText.setText("已过期");
			holder.typeText.setTextColor(Color.WHITE);
			holder.typeText.setBackgroundResource(R.drawable.bg_p4_03_wks);
			holder.endDateText.setText(new StringBuffer().append("已于").append(
					endDate.substring(0, 4)).append("-").append(
					endDate.substring(4, 6)).append("-").append(
					endDate.substring(6, endDate.length())).append("过期"));
		}

		if ("3".equals(isUsed)) {
			holder.typeText.setText("已失效");
			holder.typeText.setTextColor(Color.WHITE);
			holder.typeText.setBackgroundResource(R.drawable.bg_p4_03_wks);
			holder.endDateText.setText(new StringBuffer().append("已于").append(
					endDate.substring(0, 4)).append("-").append(
					endDate.substring(4, 6)).append("-").append(
					endDate.substring(6, endDate.length())).append("失效"));
		}
		if ("4".equals(isUsed)) {
			holder.typeText.setText("已退款");
			holder.typeText.setTextColor(Color.WHITE);
			holder.typeText.setBackgroundResource(R.drawable.bg_p4_03_wks);
			holder.endDateText.setText(new StringBuffer().append("已于").append(
					endDate.substring(0, 4)).append("-").append(
					endDate.substring(4, 6)).append("-").append(
					endDate.substring(6, endDate.length())).append("退款"));
		}
		return convertView;
	}
}
