/*
 * Shows the wallet-application agreement screen, where Agree opens RegisterWalletInfoActivity and
 * closes this screen, and Back only closes it.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;

/**
 * 申请钱包-协议
 */

public class RegisterXYActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvTitle;
    /**
     * 返回
     */
    private Button btnBack;
    /**
     * 同意
     */
    private Button btnAgree;

    @Override
    public void initData() {
        tvTitle.setText(getResources().getString(R.string.register_wallet));
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnAgree.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnBack = (Button) findViewById(R.id.btnBack);
        btnAgree = (Button) findViewById(R.id.btnAgree);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnAgree:
                // The form is started before this screen finishes, so Back from the form skips the
                // agreement.
                startActivity(new Intent(this, RegisterWalletInfoActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.register_xy, null);
        setContentView(rootView);
        // Views are bound before initData sets the title and before initListener attaches click
        // handlers, which would otherwise hit unset fields.
        initView();
        initData();
        initListener();
    }
}
