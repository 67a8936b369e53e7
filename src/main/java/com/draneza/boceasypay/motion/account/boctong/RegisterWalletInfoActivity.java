/*
 * Collects the details for a wallet application and submits them. On creation it requests the
 * user's stored details, and callback handles both that reply and the submit reply, telling them
 * apart by invokeUrl. If the stored name, ID type, ID number and phone are all present, they are
 * shown read-only with the ID and phone masked. If any is missing, an ID-type spinner is filled
 * from the reply and editable fields are shown instead. The flag field records which case applies,
 * and both the Next-button checks and setReginsterInfo follow it. A successful submit caches the
 * returned card number and opens RegisterResultActivity.
 */
package com.draneza.boceasypay.motion.account.boctong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.core.config.ApiEndpoints;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.FormatUtils;
import com.draneza.boceasypay.saf.util.ResponseChecker;
import com.draneza.boceasypay.saf.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 申请钱包-完善信息
 * <p>
 * （请求接口：
 * 1、申请信息获取
 * 主编码：1ZYT000006
 * 2、申请信息提交
 * 主编码：1ZYT000003）
 */

public class RegisterWalletInfoActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextView tvTitle, tvUserName, tvZJType, tvZJNumber, tvMobileNumber;
    /**
     * 返回按钮
     */
    private Button btnBack;
    /**
     * 姓名
     */
    private EditText edtUserName;
    /**
     * 证件号码
     */
    private EditText edtZJNumber;
    /**
     * 手机号码
     */
    private EditText edtMobileNumber;
    /**
     * 邮编
     */
    private EditText edtPostcode;
    /**
     * 地址
     */
    private EditText edtAdress;
    /**
     * 证件类型
     */
    private Spinner spZJType;
    /**
     * 下一步
     */
    private Button btnNext;

    /**
     * 整体布局、已获取信息的展示布局、未获取到信息时的填写布局
     */
    private LinearLayout layAll, layShowInfo, layWriteInfo;
    private List<HashMap<String, String>> mZJTypeList = new ArrayList<>();
    private ArrayAdapter<CharSequence> mZJTypeAdapter;
    private String cardUrl = "https://pay-service.example/ePay/zytGetIdtype.do";
    private String zytCardRegisterUrl = "https://pay-service.example/ePay/zytCardRegister.do";
    private String selectIdenType;
    /**
     * ID-type entries from the fetch reply, kept in the same order as idenTypeArr, so a spinner
     * position indexes straight into this list to get the idenType code.
     */
    private List<Map<String, String>> idenTypeList;
    private String[] idenTypeArr;
    private Map<String, Object> resultMap;
    /**
     * 服务端返回的证件号码与手机号码（未遮掩）
     */
    private String mIdenNo, mCellPhone;
    /**
     * True means the read-only case applies and stored details are submitted; setBackError sets it
     * to false for the fill-in case.
     */
    private Boolean flag = true;

    @Override
    public void initData() {
        tvTitle.setText(getResources().getString(R.string.register_wallet));
        getCardInfo();
    }

    @Override
    public void initListener() {
        btnBack.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        spZJType.setOnItemSelectedListener(this);
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        btnBack = (Button) findViewById(R.id.btnBack);
        tvUserName = (TextView) findViewById(R.id.tvUserName);
        tvZJType = (TextView) findViewById(R.id.tvZJType);
        tvZJNumber = (TextView) findViewById(R.id.tvZJNumber);
        tvMobileNumber = (TextView) findViewById(R.id.tvMobileNumber);

        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtZJNumber = (EditText) findViewById(R.id.edtZJNumber);
        edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
        edtPostcode = (EditText) findViewById(R.id.edtPostcode);
        edtAdress = (EditText) findViewById(R.id.edtAdress);

        spZJType = (Spinner) findViewById(R.id.spZJType);

        btnNext = (Button) findViewById(R.id.btnNext);

        layAll = (LinearLayout) findViewById(R.id.layAll);
        layShowInfo = (LinearLayout) findViewById(R.id.layShowInfo);
        layWriteInfo = (LinearLayout) findViewById(R.id.layWriteInfo);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnNext:
                // Name, ID number and phone are checked only in the fill-in case, while postcode
                // and address are required in both; the checks catch only an empty field, so
                // whitespace-only input passes.
                if (!flag) {
                    if (edtUserName.getText().toString().equals("")) {
                        ToastUtil.show(getBaseContext(), "请输入真实姓名！");
                        return;
                    }
                    if (edtZJNumber.getText().toString().equals("")) {
                        ToastUtil.show(getBaseContext(), "请输入证件号码！");
                        return;
                    }
                    if (edtMobileNumber.getText().toString().equals("")) {
                        ToastUtil.show(getBaseContext(), "请输入手机号码！");
                        return;
                    }
                }
                if (edtPostcode.getText().toString().equals("")) {
                    ToastUtil.show(getBaseContext(), "请输入邮编！");
                    return;
                }
                if (edtAdress.getText().toString().equals("")) {
                    ToastUtil.show(getBaseContext(), "请输入地址！");
                    return;
                }
                setReginsterInfo();
                break;
        }
    }

    /**
     * 申请获取用户信息
     */
    private void getCardInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("txnId", "1ZYT000006"));
        params.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        // The reply comes back through callback, which recognises it by comparing invokeUrl with
        // cardUrl.
        sendPostRequest(params, "06", this, cardUrl, 1);
    }

    /**
     * 获取的用户信息为空时，显示填写信息的布局
     */
    private void setBackError() {
        // Setting flag to false makes onClick validate the editable fields and makes
        // setReginsterInfo read them instead of the stored values.
        flag = false;
        layAll.setVisibility(View.VISIBLE);
        layShowInfo.setVisibility(View.GONE);
        layWriteInfo.setVisibility(View.VISIBLE);
    }

    /**
     * 提交注册信息
     */
    private void setReginsterInfo() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("txnId", "1ZYT000003"));
        params.add(new BasicNameValuePair("userId", ApiEndpoints.userId));
        params.add(new BasicNameValuePair("accessToken", ApiEndpoints.accessToken));
        // In the read-only case the unmasked mIdenNo and mCellPhone are sent, not the masked text
        // on screen; selectIdenType comes from the fetch reply there, or from the spinner in the
        // fill-in case.
        if (flag) {
            params.add(new BasicNameValuePair("custName", tvUserName.getText() + ""));
            params.add(new BasicNameValuePair("idenType", selectIdenType));
            params.add(new BasicNameValuePair("idenNo", mIdenNo));
            params.add(new BasicNameValuePair("cellPhone", mCellPhone));
        } else {
            params.add(new BasicNameValuePair("custName", edtUserName.getText() + ""));
            params.add(new BasicNameValuePair("idenType", selectIdenType));
            params.add(new BasicNameValuePair("idenNo", edtZJNumber.getText() + ""));
            params.add(new BasicNameValuePair("cellPhone", edtMobileNumber.getText() + ""));
        }
        params.add(new BasicNameValuePair("postalCode", edtPostcode.getText() + ""));
        params.add(new BasicNameValuePair("address", edtAdress.getText() + ""));
        sendPostRequest(params, "06", this, zytCardRegisterUrl, 1);
    }

    /**
     * 显示重试的dialog
     */
    private void showRetryDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        // The dialog can only be closed through its button, which just dismisses it; no request is
        // sent again.
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    public void callback(Integer id, String invokeUrl, String response) {
        super.callback(id, invokeUrl, response);

        // Any non-zero id is treated as a failed request and ends handling before the body is
        // parsed.
        if (id != 0) {
            showRetryDialog("加载失败，请稍后重试。");
            return;
        }

        if (TextUtils.isEmpty(response)) {
            showRetryDialog("加载失败，请稍后重试。");
            return;
        }

        try {
            // A null result means the response passed the check; a non-null result leaves this
            // method doing nothing further.
            String resultMsg = ResponseChecker.check(this, response, cacheBean, 2);

            // Parsing here runs before the check result is used, so malformed JSON throws into the
            // catch and shows the load-failure dialog.
            resultMap = JsonParser.parse(response);
            if (resultMsg == null) {
                Map<String, Object> parse = JsonParser.parse(response);
                // A stat of "00" counts as success for both the fetch and the submit reply.
                String stat = (String) ((Map) parse.get("head")).get("stat");
                if (invokeUrl.equals(cardUrl)) {
                    if (stat.equals("00")) {
                        String custName = (String) ((Map) resultMap.get("body")).get("custName");
                        selectIdenType = (String) ((Map) resultMap.get("body")).get("idenType");
                        String idenTypeName = (String) ((Map) resultMap.get("body")).get("idenTypeName");
                        String idenNo = (String) ((Map) resultMap.get("body")).get("idenNo");
                        String cellPhone = (String) ((Map) resultMap.get("body")).get("cellPhone");
                        // A null or empty value in any of these four fields selects the fill-in
                        // form; idenTypeName is not part of this test.
                        if ("".equals(custName) || custName == null || selectIdenType == null || "".equals(selectIdenType) || "".equals(idenNo) || idenNo == null || "".equals(cellPhone) || cellPhone == null) {
                            // The reply's "List" entries become the spinner labels through their
                            // idenTypeName values. If "List" is absent, size() throws and the
                            // catch shows the load-failure dialog.
                            idenTypeList = (List<Map<String, String>>) ((Map) resultMap.get("body")).get("List");
                            idenTypeArr = new String[idenTypeList.size()];
                            for (int i = 0; i < idenTypeList.size(); i++) {
                                Map<String, String> map = idenTypeList.get(i);
                                idenTypeArr[i] = map.get("idenTypeName");
                            }
                            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, idenTypeArr);
                            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spZJType.setPrompt("选择证件类型");
                            // Once the adapter is set, spinner selections go through
                            // onItemSelected and replace the idenType read from the reply.
                            spZJType.setAdapter(arrayAdapter);
                            setBackError();
                        } else {
                            layAll.setVisibility(View.VISIBLE);
                            layWriteInfo.setVisibility(View.GONE);
                            layShowInfo.setVisibility(View.VISIBLE);
                            tvUserName.setText(custName);
                            tvZJType.setText(idenTypeName);
                            // The unmasked values are kept because the text views below only hold
                            // masked copies, and submission needs the full numbers.
                            mIdenNo = idenNo;
                            mCellPhone = cellPhone;
                            tvZJNumber.setText(FormatUtils.maskFirst3Last3(idenNo));
                            tvMobileNumber.setText(FormatUtils.maskFirst3Last4(cellPhone));
                        }
                    } else {
                        showRetryDialog("加载失败，请稍后重试。");
                    }
                } else if (invokeUrl.equals(zytCardRegisterUrl)) {
                    if (stat.equals("00")) {
                        // Appending "" turns the value into a String, so a missing zytCardNo
                        // becomes the text "null" and not a null reference.
                        String zytCardNo = ((Map) resultMap.get("body")).get("zytCardNo") + "";
                        Map<String, String> exCache = new HashMap<String, String>();
                        exCache.put("zytCardNo", zytCardNo);
                        // The card number goes into the shared cache map for later screens, and it
                        // is also passed as an intent extra.
                        cacheBean.getCacheMap().putAll(exCache);
                        Intent intent = new Intent(this, RegisterResultActivity.class);
                        intent.putExtra("zytCardNo", zytCardNo);
                        startActivity(intent);
                        // Finishing here keeps Back from returning to the submitted form.
                        finish();
                    } else {
                        showRetryDialog("申请失败，请稍后重试。");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showRetryDialog("加载失败，请稍后重试。");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The spinner adapter was built from idenTypeList in the same order, so position maps
        // directly to the matching idenType code.
        selectIdenType = idenTypeList.get(position).get("idenType");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(this, R.layout.register_wallet_info, null);
        setContentView(rootView);
        // initView must run first because initData sets the title and starts the fetch, whose
        // callback writes to these views; listeners are attached last.
        initView();
        initData();
        initListener();
    }
}
