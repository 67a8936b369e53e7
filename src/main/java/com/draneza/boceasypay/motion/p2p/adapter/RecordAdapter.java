/*
 * Binds a list of transaction records, each a map of strings, to record_item rows. getView reuses
 * a row's ViewHolder from its tag, then fills in the reason, the signed amount in green or red,
 * the date, the card number and a txnType icon. updateRecords swaps the whole list and refreshes
 * the view. formatSignedAmount turns a signed amount string into two-decimal form.
 */
package com.draneza.boceasypay.motion.p2p.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.saf.codec.AdapterHelper;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/*
 * 
 * 交易明细的Adapter
 * 
 * */
public class RecordAdapter extends BaseAdapter {
	Context context;
	List<Map<String,String>> records;
	AdapterHelper helper;
	LayoutInflater inflater;
	
	public RecordAdapter(Context context, List<Map<String,String>> records) {
		this.context = context;
		this.records = records;
		this.helper = new AdapterHelper();
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Takes the first character as the sign and formats the rest with two decimals: "+5" gives
	 * "+5.00", "-1234.5" gives "-1234.50" and "+0.5" gives "+0.50". An empty string throws
	 * StringIndexOutOfBoundsException, and a one-character string leaves "" for parseDouble, which
	 * throws NumberFormatException.
	 */
	public String formatSignedAmount(String signedAmount,int action) {
		DecimalFormat df = new DecimalFormat("##0.00");//格式化小数，不足的补0
		String positiveOrNagetiveStr;
		String amountWithoutSignStr="";
		String strAmount;
		
		positiveOrNagetiveStr=signedAmount.substring(0, 1);//获取第一位正负号
		amountWithoutSignStr=signedAmount.substring(1);//获取除去正负号后的金额字符串
		double number = Double.parseDouble(amountWithoutSignStr);//将字符串转化成double类型
		strAmount= df.format(number)+"";//对金额格式化（不足的补0）
		strAmount=positiveOrNagetiveStr + strAmount;//加上金额前面的正负号

		return strAmount;
	}
	/**
	 * Takes the caller's list reference as the new data, then notifyDataSetChanged redraws the
	 * rows.
	 */
	public void updateRecords(List<Map<String,String>> records){
		this.records = records;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a different record after updateRecords
		// changes the order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new holder is built on each call, but for a recycled row it is replaced by the one
		// stored in the row's tag.
		ViewHolder holder = new ViewHolder(this);
		Map<String,String> record = records.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.record_item, null);
			
			holder.cardNoView = (TextView) convertView
					.findViewById(R.id.tvCdNo);
			holder.reasonView = (TextView) convertView
					.findViewById(R.id.tvReason);
			holder.dateView = (TextView) convertView.findViewById(R.id.tvDate);
			holder.sumView = (TextView) convertView.findViewById(R.id.tvSum);
			holder.iconView=(ImageView) convertView.findViewById(R.id.imgIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.reasonView.setText(record.get("reason"));
		// flag must parse as an integer, and a missing flag throws NumberFormatException. "1"
		// shows green with a leading plus; any other value shows red with a minus, so flag "2" and
		// money "50" give "-50". money is shown as stored.
		if(Integer.valueOf(record.get("flag"))==1){
			holder.sumView.setTextColor(Color.parseColor("#2d771c"));
			holder.sumView.setText("+"+record.get("money"));
		}else{
			holder.sumView.setTextColor(Color.parseColor("#cd0000"));
			holder.sumView.setText("-"+record.get("money"));
		}
		String month= record.get("transDate");
		holder.dateView.setText(month);
		holder.cardNoView.setText(record.get("cardNo"));
		// Only codes 01, 02, 03 and 05 set an icon; for any other txnType the background is
		// cleared.
		if("01".equals(record.get("txnType"))){
			holder.iconView.setBackgroundResource(R.drawable.icon_greensys);
		}else if("02".equals(record.get("txnType"))){
			holder.iconView.setBackgroundResource(R.drawable.icon_yellowpyp);
		}else if("03".equals(record.get("txnType"))){
			holder.iconView.setBackgroundResource(R.drawable.icon_blueyyy);
		}else if("05".equals(record.get("txnType"))){
			holder.iconView.setBackgroundResource(R.drawable.bg_cz);
		}else{
			holder.iconView.setBackgroundResource(0);
		}
		return convertView;
	}
}
