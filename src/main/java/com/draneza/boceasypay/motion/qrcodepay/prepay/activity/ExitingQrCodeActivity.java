/*
 * Shows the user's existing QR codes as paged lists fetched from "/planarList.do", one list per
 * usedType. onCreate runs initView, initData and initListener in that order, so views exist before
 * the first request and before listeners attach. Each request raises currPage before sending.
 * callback parses the reply, hands its planarList to updateEmptyView and then to the updater for
 * the current usedType. A single footer with a "more" button is added to or removed from a list by
 * the reply's isNum flag, and tapping it requests the next page.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.prepay.adapter.ExitingQrCodeAdapter;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.data.json.JsonParser;
import com.draneza.boceasypay.saf.util.DialogHelper;
import com.draneza.boceasypay.saf.util.ResponseChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 现有二维码
 */
public class ExitingQrCodeActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "ExitingQrCodeActivity";
	/**
	 * The activity itself, used for inflating views, building adapters and showing dialogs.
	 */
	private Context context = this;
	ListView qrCodeList;
	ListView otherListView;
	ExitingQrCodeAdapter usedAdapter;
	ExitingQrCodeAdapter otherAdapter;
	RelativeLayout noDataLayout;
	private Button backButton;
	private Button moreButton;
    private RadioGroup typeGroup;
	private View footerView;
    private RadioButton usedRadio,otherRadio;
    private List<Map<String, String>> otherList;
	private List<Map<String, String>> usedList;
    /**
     * 1 selects qrCodeList and usedList, 0 selects otherListView and otherList. It is sent as
     * isUsed and decides which list callback updates.
     */
    int usedType = 1;
    /**
     * Last requested page number. Starting at 0 makes the first request ask for page 1, and checks
     * against 1 mean "first page".
     */
    int currPage = 0;

	/**
	 * currPage is raised before the reply arrives. callback lowers it again on results -1 and -2,
	 * so a retry asks for the same page: currPage 2 sends page 3, a timeout sets it back to 2.
	 */
	void requestPlanList(int isUsed){
		ArrayList<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("txnId", "1APP180105"));
		postData.add(new BasicNameValuePair("userId", cacheBean.getUserId()));
		postData.add(new BasicNameValuePair("isUsed", String.valueOf(isUsed)));
		postData.add(new BasicNameValuePair("currPage", String.valueOf(++currPage)));
		sendPostRequest(postData, this, "/planarList.do", 1);
	}

    /**
     * An empty first page hides the lists and shows the no-data view. A non-empty page shows the
     * list of the current type.
     */
    private void updateEmptyView(List<Map<String, String>> list) {
        // A null or empty page after the first changes no visibility, so rows already loaded stay
        // shown.
        if(list ==null||list.size()==0){
            if (1 == currPage) {
                qrCodeList.setVisibility(View.GONE);
                otherListView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            noDataLayout.setVisibility(View.GONE);
            qrCodeList.setVisibility(1 == usedType ? View.VISIBLE : View.GONE);
            otherListView.setVisibility(1 == usedType ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Handles a successful reply while usedType is 0. Page 1 replaces otherList and later pages
     * append to it, so page 1 must have set the list. The adapter is built on the first call and
     * only refreshed afterwards.
     */
    private void updateOtherList(Map<String,Object> response) {
        String isNum = (String) response.get("isNum");
        if ("true".equals(isNum)) {
            // The count check keeps the footer from being added twice. An isNum value other than
            // "true" or "false" leaves the footer as it is.
            if (otherListView.getFooterViewsCount() == 0) {
                otherListView.addFooterView(footerView);
            }
        }
        if ("false".equals(isNum)) {
            if (otherListView.getFooterViewsCount() > 0) {
                otherListView.removeFooterView(footerView);
            }
        }

        if(1 == currPage){
            otherList = (List<Map<String, String>>) response.get("planarList");
        }else{
            otherList.addAll((List<Map<String, String>>) response.get("planarList"));
        }

        if(otherAdapter == null){
            otherAdapter = new ExitingQrCodeAdapter(context, otherList);
            otherListView.setAdapter(otherAdapter);
        }else{
            otherAdapter.setItems(otherList);
        }
    }

    /**
     * Same steps as updateOtherList for qrCodeList and usedList. The inner usedType check repeats
     * the caller's condition.
     */
    private void updateUsedList(Map<String,Object> response) {
        String isNum = (String) response.get("isNum");
        if ("true".equals(isNum)) {
            if (qrCodeList.getFooterViewsCount() == 0) {
                qrCodeList.addFooterView(footerView);
            }
        }
        if ("false".equals(isNum)) {
            if (qrCodeList.getFooterViewsCount() > 0) {
                qrCodeList.removeFooterView(footerView);
            }
        }

        if(1 == usedType) {
            if (1 == currPage) {
                usedList = (List<Map<String, String>>) response.get("planarList");
            } else {
                usedList.addAll((List<Map<String, String>>) response.get("planarList"));
            }
        }

        if(usedAdapter == null){
            usedAdapter = new ExitingQrCodeAdapter(context, usedList);
            qrCodeList.setAdapter(usedAdapter);
        }else{
            usedAdapter.setItems(usedList);
        }
    }

    /* (non-Javadoc)
	 * @see com.draneza.boceasypay.core.BaseActivity#callback(java.lang.Integer, java.lang.String, java.lang.String)
	 */
	@Override
	public void callback(Integer result, String type, String response) {
		super.callback(result, type, response);
		// Result codes: -2 shows a timeout message and -1 a data error, both undoing the page
		// increment. -3 is ignored, and 0 is a reply to parse.
		if (-2 == result) {
			currPage--;
			DialogHelper.showMessage(this, getResources().getString(R.string.exception_net_timeout));
		} else if (-1 == result) {
			currPage--;
			DialogHelper.showMessage(this, getResources().getString(R.string.exception_data));
		} else if (-3 == result) {
		} else if (result == 0) {
			// Only a non-empty reply to "/planarList.do" is processed.
			if ((!TextUtils.isEmpty(response)) && ((
					(type.equals("/planarList.do")))) ) {
				try {
                    Map<String,Object> body = (Map<String, Object>) JsonParser.parse(response).get("body");
                    // A non-null result from ResponseChecker ends handling before the head is
                    // read.
                    Object msg = ResponseChecker.checkResponse(this, response, cacheBean, 0);
                    if(msg != null){
                        return;
                    }
                    // The response string is parsed again for each field. stat "00" means success.
                    // Otherwise the head's result text is shown as the message.
                    String stat = ((Map<String, String>) JsonParser.parse(response).get("head")).get("stat");
                    String msgText = ((Map<String, String>) JsonParser.parse(response).get("head")).get("result");
                    if (stat.equals("00")) {
                        // The same planarList first sets which view is visible, then the body goes
                        // to the updater for the current type.
                        updateEmptyView((List<Map<String, String>>) ((Map<String, Object>) JsonParser.parse(response).get("body")).get("planarList"));
                        if (1 == usedType) {
                            updateUsedList(body);
                        }
                        if(usedType == 0){
                            updateOtherList(body);
                        }
                    } else {
                        DialogHelper.showMessage(context, msgText);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/* (non-Javadoc)
	 * @see com.draneza.boceasypay.core.BaseActivity#initData()
	 */
	@Override
	public void initData() {
		// Loads the first page for the starting type, usedType 1.
		requestPlanList(usedType);
	}

	/* (non-Javadoc)
	 * @see com.draneza.boceasypay.core.BaseActivity#initListener()
	 */
	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		qrCodeList.setOnItemClickListener(new ExitingSecondaryItemClickListener(this));
		otherListView.setOnItemClickListener(new ExitingPrimaryItemClickListener(this));
		typeGroup.setOnCheckedChangeListener(new ExitTypeCheckListener(this));
	}

	/* (non-Javadoc)
	 * @see com.draneza.boceasypay.core.BaseActivity#initView()
	 */
	@Override
	public void initView() {
		qrCodeList = (ListView) findViewById(R.id.lvQrCodeList);
        otherListView = (ListView) findViewById(R.id.lvOtherList);
		backButton = (Button) findViewById(R.id.btnBack);
		typeGroup = (RadioGroup) findViewById(R.id.usedGroup);
		usedRadio = (RadioButton) findViewById(R.id.rbUseType);
		otherRadio = (RadioButton) findViewById(R.id.rbOtherType);
		noDataLayout = (RelativeLayout) findViewById(R.id.lytNoData);
		// The footer is inflated once. moreButton lives inside it, so its clicks reach onClick as
		// R.id.BtnMore.
		footerView = View.inflate(context, R.layout.btn_more_item, null);
        moreButton = (Button)footerView.findViewById(R.id.BtnMore);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.btnBack:
				finish();
				break;
			case R.id.BtnMore:
                // currPage already holds the last page, so requestPlanList asks for the next one
                // of the same type.
                requestPlanList(usedType);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = View.inflate(context, R.layout.exiting_qrcode_pay, null);
		setContentView(rootView);
        // initView must run first: initData and initListener use the views it looks up.
        initView();
        initData();
        initListener();
	}
}
