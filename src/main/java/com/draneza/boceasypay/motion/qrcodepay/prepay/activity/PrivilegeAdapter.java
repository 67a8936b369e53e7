/*
 * Adapts the activity's ticketList to rows of qrcode_my_privilege_item, each showing a map entry's
 * actTopic, actStartDt and actEndDt. The count and the items are read from ticketList on every
 * call, so changes to that list appear the next time the list view redraws.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draneza.boceasypay.R;

import java.util.Map;

class PrivilegeAdapter extends BaseAdapter {
    final QRMyPrivilegeActivity activity;

    PrivilegeAdapter(QRMyPrivilegeActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.activity.ticketList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.activity.ticketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a different item once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeViewHolder holder;
        // A fresh row is inflated and its three text views are cached in a PrivilegeViewHolder
        // stored as the tag. A recycled row reuses that holder and skips findViewById.
        if (convertView == null) {
            holder = new PrivilegeViewHolder(this.activity);
            convertView = View.inflate(this.activity,
                    R.layout.qrcode_my_privilege_item, null);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.tvPrivilegeTitle);
            holder.startView = (TextView) convertView
                    .findViewById(R.id.tvPrivilegeStart);
            holder.endView = (TextView) convertView
                    .findViewById(R.id.tvPrivilegeEnd);
            convertView.setTag(holder);
        } else {
            holder = (PrivilegeViewHolder) convertView.getTag();
        }

        // A missing key yields null, which setText shows as empty text.
        Map<String, String> map = (Map) this.activity.ticketList.get(position);
        holder.titleView.setText((CharSequence) map.get("actTopic"));
        holder.startView.setText((CharSequence) map.get("actStartDt"));
        holder.endView.setText((CharSequence) map.get("actEndDt"));

        return convertView;
    }
}
