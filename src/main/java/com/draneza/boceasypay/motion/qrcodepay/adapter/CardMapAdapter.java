/*
 * Uses the same row layout and highlight rule as the string list adapter, but each item is a map
 * whose bankCardNoEncrypt value is shown as the card number. The row at selectedIndex gets a green
 * background with 25sp black text, and every other row gets a gray background with 21sp dark gray
 * text. setSelectedIndex redraws the list.
 */
package com.draneza.boceasypay.motion.qrcodepay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;

import java.util.List;
import java.util.Map;

public class CardMapAdapter extends BaseAdapter {

    List<Map<String, Object>> items;
    Context context;
    /**
     * Defaults to 0, so the first card is highlighted until setSelectedIndex is called.
     */
    private int selectedIndex;

    public CardMapAdapter(List<Map<String, Object>> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.payment_card_listitem, null);
        RelativeLayout ll = (RelativeLayout) v.findViewById(R.id.itemll);
        TextView tv = (TextView) v.findViewById(R.id.tvItem);

        ll.setBackgroundResource(R.drawable.bg_cardnumber_gray);
        if (position < items.size()) {
            // Each map must hold a non-null value under bankCardNoEncrypt, or toString throws a
            // NullPointerException and the row cannot be built.
            tv.setText(items.get(position).get("bankCardNoEncrypt").toString());
            if (position == 0) {
                ll.setBackgroundResource(R.drawable.bg_cardnumber_green);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                tv.setTextColor(Color.parseColor("#000000"));
            }
        }

        // The final style depends only on selectedIndex; for example, selectedIndex 1 makes row 1
        // green and row 0 gray.
        if (selectedIndex == position) {
            ll.setBackgroundResource(R.drawable.bg_cardnumber_green);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            tv.setTextColor(Color.parseColor("#000000"));
        } else {
            ll.setBackgroundResource(R.drawable.bg_cardnumber_gray);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 21);
            tv.setTextColor(Color.parseColor("#333333"));
        }
        return v;
    }
}
