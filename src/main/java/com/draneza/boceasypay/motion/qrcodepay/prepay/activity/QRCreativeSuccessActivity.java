/*
 * Shows a newly created QR order: the QR image decoded from the "imgStr" Base64 extra, the price,
 * the limit type, the use-by date and whether partial spending is allowed. The decoded bitmap is
 * also passed to a BitmapSaveTask together with txnNo. Close and Back both start MerchantDetail or
 * TDCIndexActivity with FLAG_ACTIVITY_CLEAR_TOP, chosen by qrType. The image and the detail text
 * open QrCodePayDetailActivity, and the phone text asks for confirmation before a call. onCreate
 * runs initView before initData because initData writes into the views.
 */
package com.draneza.boceasypay.motion.qrcodepay.prepay.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.activity.MerchantDetail;
import com.draneza.boceasypay.core.BaseActivity;
import com.draneza.boceasypay.saf.codec.Base64Util;
import com.draneza.boceasypay.saf.util.AmountFormatter;
import com.draneza.boceasypay.saf.util.BitmapSaveTask;

/**
 * @Description: 创建二维码订单显示界面
 */
public class QRCreativeSuccessActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "QRCreativeSuccessActivity";
    Context context = QRCreativeSuccessActivity.this;

    String merchPhone;
    private Button closeButton, suitButton;
    private int qrType, typeCode;
    private TextView allowText, priceText, limitText, endDateText, detailText, addrText, phoneText;
    private LinearLayout phoneLayout;
    private ImageView qrImage;
    private String txnNo, imageData, merchantId, ticketNo;
    private String merchAddr, tradePrice, actTopic, endDate, limitPrice, cardNo, uneffectiveDate;

    /**
     * @see com.draneza.boceasypay.core.BaseActivity#initData()
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        // When the extra is absent qrType defaults to 0, which leads to the merchant-detail
        // navigation.
        qrType = intent.getIntExtra("TYPE_QR", 0);
        txnNo = intent.getStringExtra("txnNo");
        imageData = intent.getStringExtra("imgStr");
        merchantId = intent.getStringExtra("merchId");
        ticketNo = intent.getStringExtra("ticketNo");
        merchAddr = intent.getStringExtra("merchAddr");
        merchPhone = intent.getStringExtra("merchPhone");
        tradePrice = intent.getStringExtra("tradePrice");
        actTopic = intent.getStringExtra("actTopic");
        endDate = intent.getStringExtra("endDate");
        limitPrice = intent.getStringExtra("limitPrice");
        cardNo = intent.getStringExtra("cardNo");
        uneffectiveDate = intent.getStringExtra("uneffectiveDate");
        // imageData must be valid Base64. If the bytes do not form an image, decodeByteArray
        // returns null and the view is left without a bitmap.
        byte[] decodedString = Base64Util.decode(imageData, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        qrImage.setImageBitmap(decodedByte);
        // Runs asynchronously with the decoded bitmap and txnNo.
        BitmapSaveTask bsTask = new BitmapSaveTask(decodedByte, txnNo);
        bsTask.execute(0);

        priceText.setText(AmountFormatter.formatAmount(tradePrice));
        // "01" is labelled as a full amount; any other value, including null, is labelled as a
        // limit.
        limitText.setText("01".equals(limitPrice)?"（全额）":"（限额）");
        // endDate must be non-null and at least six characters long, or the substring calls throw.
        // Anything past eight characters is cut off, then characters 0–4 form the year, 4–6 the
        // month and the rest the day.
        if(endDate.length()>8){
            endDate = endDate.substring(0, 8);
        }
        String date ="请在"+endDate.substring(0, 4) + "年" + endDate.substring(4, 6) + "月"
                + endDate.substring(6, endDate.length()) + "日之前使用。";
        endDateText.setText(date);

        // Both branches hide the suit button, the address and the phone layout; only the else
        // branch also fills in the address and the underlined phone text.
        if (merchAddr != null && merchPhone != null) {
            suitButton.setVisibility(View.GONE);
            addrText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
        } else {
            suitButton.setVisibility(View.GONE);
            addrText.setVisibility(View.GONE);
            phoneLayout.setVisibility(View.GONE);
            addrText.setText("地址：" + merchAddr);
            phoneText.setText(Html.fromHtml("<u>" + merchPhone + "</u>"));
        }

        // Only "01" gives the text that forbids partial spending.
        if(limitPrice!=null&&"01".equals(limitPrice)){
            allowText.setText("不允许部分消费");
        }else{
            allowText.setText("允许部分消费");
        }
    }

    /**
     * @see com.draneza.boceasypay.core.BaseActivity#initListener()
     */
    @Override
    public void initListener() {
        closeButton.setOnClickListener(this);
        suitButton.setOnClickListener(this);
        qrImage.setOnClickListener(this);
        detailText.setOnClickListener(this);
        phoneText.setOnClickListener(this);
    }

    /**
     * @see com.draneza.boceasypay.core.BaseActivity#initView()
     */
    @Override
    public void initView() {
        closeButton = (Button) findViewById(R.id.close);
        suitButton = (Button) findViewById(R.id.btnSuit);
        qrImage = (ImageView) findViewById(R.id.imgViewQRCode);
        priceText = (TextView) findViewById(R.id.tvPrice);
        limitText = (TextView) findViewById(R.id.tvLimit);
        endDateText = (TextView) findViewById(R.id.tvEndData);
        detailText = (TextView) findViewById(R.id.tvDetail);
        addrText = (TextView) findViewById(R.id.tvAddr);
        phoneText = (TextView) findViewById(R.id.tvPhone);
        phoneLayout = (LinearLayout) findViewById(R.id.lytPhone);
        allowText = (TextView) findViewById(R.id.tvAllow);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back only starts the target activity with
        // FLAG_ACTIVITY_CLEAR_TOP; merchId goes along only on the merchant path.
        Intent intent = new Intent();
        if (qrType == 0) {
            intent.setClass(QRCreativeSuccessActivity.this, MerchantDetail.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("merId", merchantId);
        } else {
            intent.setClass(QRCreativeSuccessActivity.this, TDCIndexActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        startActivity(intent);
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent();
        switch (arg0.getId()) {
            case R.id.close:
                if (qrType == 0) {
                    intent.setClass(QRCreativeSuccessActivity.this, MerchantDetail.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("merId", merchantId);
                } else {
                    intent.setClass(QRCreativeSuccessActivity.this, TDCIndexActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                startActivity(intent);
                break;
            case R.id.btnSuit:

                intent.setClass(QRCreativeSuccessActivity.this, QRSuitMerchantActivity.class);
                intent.putExtra("txnNo", txnNo);
                intent.putExtra("ticketNo", ticketNo);
                startActivity(intent);
                break;
            // The image and the detail text share this case. whichway tells the detail screen
            // which screen launched it.
            case R.id.imgViewQRCode:
            case R.id.tvDetail:
                intent.setClass(context, QrCodePayDetailActivity.class);
                intent.putExtra("txnNo", txnNo);
                intent.putExtra("merchId", merchantId);
                intent.putExtra("TYPE_QR", qrType);
                intent.putExtra("whichway", "QRCreativeSuccessActivity");
                intent.putExtra("cardNo", cardNo);
                intent.putExtra("uneffectiveDate", uneffectiveDate);
                intent.putExtra("endDate", endDate);
                startActivity(intent);
                break;
            case R.id.tvPhone:
                // The call itself is left to CreativeSuccessCallListener, which runs only when the
                // user presses the positive button.
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setTitle("提示:");
                dialog.setMessage("您是否确认拨打?");
                dialog.setPositiveButton("是", new CreativeSuccessCallListener(this));
                dialog.setNeutralButton("否", new CreativeSuccessCancelListener(this)).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay ahead of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        rootView = View.inflate(context, R.layout.qrcode_creative_success, null);
        setContentView(rootView);
        initView();
        initData();
        initListener();
    }
}
