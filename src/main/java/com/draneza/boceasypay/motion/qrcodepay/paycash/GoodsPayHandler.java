package com.draneza.boceasypay.motion.qrcodepay.paycash;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.Map;

/**
 * Handler：支付后返回结果（arg1 为请求状态，obj 为返回内容）
 */
class GoodsPayHandler extends Handler {

	final GoodsPayActivity activity;

    GoodsPayHandler(GoodsPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {

        activity.payProgressDialog.dismiss();
        String content = (String) message.obj;
        if (message.arg1 == -2) {
            ToastUtil.show(activity, activity.getString(R.string.EXCEPTION_DATA));
        } else if (message.arg1 == -1) {
            ToastUtil.show(activity, activity.getString(R.string.EXCEPTION_NET_TIMEOUT));
        } else if (message.arg1 == 0) {
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(activity, activity.getString(R.string.EXCEPTION_DATA));
                return;
            }
            try {
                String rece = ResponseChecker.checkResponse(activity, content, activity.cacheBean, 0);
                Map<String, Object> head = (Map<String, Object>) JsonParser.parse(content).get("head");
                if (rece == null) {
                    String state = head.get("stat").toString();
                    String retMsg = head.get("result").toString();
                    if ("00".equals(state)) {
                        Intent intent = new Intent(activity, GoodPayResActivity.class);
                        activity.startActivity(intent);
                    } else if ("01".equals(state) || "02".equals(state)) {
                        activity.cacheBean.handleErrorStatus(state, retMsg, activity);
                    } else {
                        ToastUtil.show(activity, retMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show(activity, activity.getString(R.string.EXCEPTION_DATA));
            }
        }

    }
}
