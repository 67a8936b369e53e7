/*
 * Feeds QRSuitMerchantActivity's merchants list to a list view and reads that list afresh on every
 * call, so changes show once the adapter is notified.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draneza.boceasypay.R;

import java.util.Map;

/**
 * List adapter over activity.merchants. Each row is a map with merchantName, merchAddr and
 * merchImgUrl; the picture comes through the activity's image loader.
 */
class MerchantAdapter extends BaseAdapter {
    final QRSuitMerchantActivity activity;

    MerchantAdapter(QRSuitMerchantActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.merchants.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id stays stable only while the list order does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused without a holder, so both texts are set again on every call,
        // overwriting the previous merchant's values.
        if (convertView == null) {
            convertView = View.inflate(this.activity, R.layout.qrcode_suit_merchant_item, null);
        }
        Map<String, String> map = this.activity.merchants.get(position);
        ((TextView) convertView.findViewById(R.id.tvMerchantName)).setText(map.get("merchantName"));
        ((TextView) convertView.findViewById(R.id.tvMerAddr)).setText(map.get("merchAddr"));
        this.activity.dataHelper.displayImage(this.activity, map.get("merchImgUrl"),
                (ImageView) convertView.findViewById(R.id.ivMerchantIcon));
        return convertView;
    }
}
