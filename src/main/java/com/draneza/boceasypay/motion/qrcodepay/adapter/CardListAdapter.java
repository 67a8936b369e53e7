/*
 * Lists card numbers given as strings, with one freshly inflated row per item. The row at
 * selectedIndex gets a green background and 25sp black text, and every other row gets a gray
 * background and 21sp dark gray text. setSelectedIndex stores the index and tells the list to
 * redraw.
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

public class CardListAdapter extends BaseAdapter {

    List<String> items;
    Context context;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedIndex is called; an index
     * outside the list highlights no row.
     */
    private int selectedIndex;

    public CardListAdapter(List<String> items, Context context) {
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
        // Ids are just positions, so they change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(context).inflate(R.layout.payment_card_listitem, null);
        RelativeLayout ll = (RelativeLayout) v.findViewById(R.id.itemll);
        TextView tv = (TextView) v.findViewById(R.id.tvItem);

        ll.setBackgroundResource(R.drawable.bg_cardnumber_gray);
        if (position < items.size()) {
            tv.setText(items.get(position));
            if (position == 0) {
                ll.setBackgroundResource(R.drawable.bg_cardnumber_green);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
                tv.setTextColor(Color.parseColor("#000000"));
            }
        }

        // This branch sets the final style; for example, with selectedIndex 2, row 2 is green at
        // 25sp and every other row, row 0 included, is gray at 21sp.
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
