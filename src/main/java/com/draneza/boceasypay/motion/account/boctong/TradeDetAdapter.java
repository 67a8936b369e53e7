/*
 * Feeds a ListView from a list of row maps: each row inflates trade_item and shows transDate and
 * money. The money is green with a "+" sign when the row's flag is "1", and red with a "-" sign
 * for any other or missing flag. getItemId returns the position, and refreshData swaps in a list
 * and tells the ListView to redraw.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.boceasypay.R;

import java.util.List;
import java.util.Map;

/**
 * 交易明细 adapter
 */

public class TradeDetAdapter extends BaseAdapter {

	Context mCon;

	List<Map<String, String>> mList;
	
	LayoutInflater inflater;
	/**
	 * The caller's list is kept by reference, so rows it adds show once notifyDataSetChanged runs.
	 */
	public TradeDetAdapter(Context mCon, List<Map<String,String>> mList) {
		this.mCon = mCon;
		this.mList = mList;
		inflater = LayoutInflater.from(mCon);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.trade_item, null);
		TextView tvTime = (TextView) view.findViewById(R.id.tvTime);
		TextView tvMoney = (TextView) view.findViewById(R.id.tvMoney);
		tvTime.setText(mList.get(position).get("transDate"));
		// Example: flag "1" with money "12.50" shows a green "+ 12.50 元"; flag "-1" shows a red "-
		// 12.50 元".
		if("1".equals(mList.get(position).get("flag"))){
			tvMoney.setTextColor(mCon.getResources().getColor(R.color.green));
			tvMoney.setText("+ " + mList.get(position).get("money")+" 元");
		}else{
			tvMoney.setTextColor(mCon.getResources().getColor(R.color.red));
			tvMoney.setText("- " + mList.get(position).get("money")+" 元");
		}
		
		return view;
	}
	
	
	/**
	 * Passing the list already held still redraws, which is how TraDetActivity shows appended
	 * rows.
	 */
	public void refreshData(List<Map<String, String>> mList){
		this.mList = mList;
		//更新数据源
		this.notifyDataSetChanged();
	}

}
