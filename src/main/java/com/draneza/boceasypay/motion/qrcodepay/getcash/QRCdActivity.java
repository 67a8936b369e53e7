/*
 * Shows and encodes an offline payment code built on the device from the intent extras that
 * GetCashActivity sends when the bank cannot be reached. initData joins the card fields, the name
 * and the optional amount into one comma-separated string, then encodes it at size 300. The save
 * button writes that bitmap as a PNG to DCIM, or to private storage when external storage is not
 * mounted. onCreate binds views, then loads data, then sets listeners.
 */
package com.draneza.boceasypay.motion.qrcodepay.getcash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.draneza.boceasypay.R;
import com.draneza.boceasypay.motion.qrcodepay.zxing.encode.QrCodeEncoder;
import com.draneza.boceasypay.core.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 二维码信息界面
 */
public class QRCdActivity extends BaseActivity implements View.OnClickListener {

	TextView titleText;// 标题部分 标题
	Button backButton;

	TextView cardNoText;// 账户信息
	TextView payerText;// 付款方
	TextView sumText;// 金额
	LinearLayout sumLayout;

	ImageView qrImage;
	Button saveButton;

	String cardNo;
	String trueName;
	String partCardNo;
	/**
	 * Receives GetCashActivity's selectedBankCardNo.
	 */
	String fullCardNo;// 完整卡号
	String money;
	private Bitmap qrBitmap;
	private FileOutputStream imageOutput;

	@Override
	public void initData() {
		// Builds the payload as cardNo, fullCardNo, partCardNo and trueName, each followed by a
		// comma, then money. A null extra is appended as the text "null".
		StringBuilder stringBuilder = new StringBuilder();
		titleText.setText("二维码信息");

		// 点击事件传过来的数据
		cardNo = this.getIntent().getStringExtra("cardNo");
		stringBuilder.append(cardNo + ",");
		fullCardNo = this.getIntent().getStringExtra("fullCdNo");// 完整卡号
		stringBuilder.append(fullCardNo + ",");
		partCardNo = this.getIntent().getStringExtra("partCdNum");// 银行卡号 部分隐藏
		stringBuilder.append(partCardNo + ",");
		trueName = this.getIntent().getStringExtra("getTrueName");// 付款人姓名
		stringBuilder.append(trueName + ",");
		money = this.getIntent().getStringExtra("getMoney");

		// The account row shows partCardNo, which carries GetCashActivity's selectedEncryptCardNo.
		cardNoText.setText(partCardNo);

		payerText.setText(trueName);

		// The amount row is shown only when money is non-empty.
		if (!TextUtils.isEmpty(money)) {
			sumLayout.setVisibility(View.VISIBLE);
			sumText.setText(money);
			stringBuilder.append(money);
		} else {
			// With no money, the trailing comma is dropped. Example: "a,b,c,d," becomes "a,b,c,d",
			// and with money 25.00 the payload is "a,b,c,d,25.00".
			stringBuilder.deleteCharAt(stringBuilder.length() - 1);
		}

		try {
			// If encoding fails, the stack trace is printed and the image stays empty.
			qrBitmap = QrCodeEncoder.encode(stringBuilder.toString(), 300);
			qrImage.setImageBitmap(qrBitmap);
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initListener() {
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
	}

	@Override
	public void initView() {
		titleText = (TextView) findViewById(R.id.tvTitle);
		backButton = (Button) findViewById(R.id.btnBack);
		cardNoText = (TextView) findViewById(R.id.tvGetCard);
		payerText = (TextView) findViewById(R.id.tvGetMan);
		sumText = (TextView) findViewById(R.id.tvGetSum);
		sumLayout = (LinearLayout) findViewById(R.id.lytGetSum);
		qrImage = (ImageView) findViewById(R.id.ivQrCd);
		saveButton = (Button) findViewById(R.id.btnSaveToPh);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnSaveToPh:
			/**
			 * 保存图片到相册
			 */
			String savedPath = null;
			// Unlike GetCashActivity, this compresses straight into the file stream and writes to
			// the DCIM root, not a subfolder.
			try {
				String state = Environment.getExternalStorageState();
				// 如果状态不是mounted，无法读写
				if (!state.equals(Environment.MEDIA_MOUNTED)) {
					// Without mounted external storage the file goes to app-private storage.
					// savedPath stays null, so no scan is requested.
					imageOutput = openFileOutput(System.currentTimeMillis()
							+ ".png", MODE_PRIVATE);
				} else {
					File imageFile = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
							System.currentTimeMillis() + ".png");
					imageOutput = new FileOutputStream(imageFile);
					savedPath = imageFile.getAbsolutePath();
				}
				qrBitmap.compress(Bitmap.CompressFormat.PNG, 100, imageOutput);
				imageOutput.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(QRCdActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			} catch (IOException e2) {
				e2.printStackTrace();
				Toast.makeText(QRCdActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
				break;
			}

			// 通知系统刷新相册
			if (savedPath != null) {
				// Indexes the saved file so it appears in the gallery.
				MediaScannerConnection.scanFile(QRCdActivity.this,
						new String[] { savedPath }, null, null);
			}

			Toast.makeText(QRCdActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootView = LayoutInflater.from(this).inflate(R.layout.qr_cd_activity,
				null);
		setContentView(rootView);
		// Views must be bound before initData fills them and initListener attaches to them.
		initView();
		initData();
		initListener();
	}
}
