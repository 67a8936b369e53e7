/*
 * Builds the third registration screen in code: a header with a centred title, a bar holding a
 * step image, and a scrolling area with a verification-code row (label, input, get-code button),
 * an activate button and a tip box. The constructor runs the overridden hooks in a fixed order:
 * create the views, assign ids, size and style them from asset images through ViewStyler, bind
 * pressed-state button images, nest the children, then add the three top-level sections to this
 * view. Ids must exist before buildLayout runs, because its BELOW rules read getId() at the moment
 * each rule is added.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.view.ViewStyler;
import com.app.util.DensityUtil;

import java.io.IOException;

public class RegisterStepThreeLayout extends BaseAgreementView {
	private ScrollView scrollView;
	private Context context;

	private RelativeLayout headLayout;
	private LinearLayout codeRow, tipBox;
	private RelativeLayout contentRoot, stepBar, spareLayout;
	private TextView titleText, codeLabel, tipTitleText, tipText, hintText,
			extraLabel;
	private ImageView stepImage;
	private Button activateButton, backButton, getCodeButton;

	private EditText codeInput;
	private ProgressBar progressBar;

	public RegisterStepThreeLayout(Context context) {
		super(context);
		// The context must be stored before any hook runs, because every hook builds views and
		// sizes from this field rather than from the constructor argument.
		this.context = context;
		createViews();
		setViewIds();
		// An IOException from an asset load ends buildLayout at that point and is only printed.
		// The remaining hooks still run, so any view not yet reached keeps its default parameters.
		try {
			buildLayout();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bindButtonImages();
		buildViewTree();
		attachToRoot();
	}

	@Override
	void createViews() {
		headLayout = new RelativeLayout(context);
		contentRoot = new RelativeLayout(context);
		codeRow = new LinearLayout(context);
		stepBar = new RelativeLayout(context);
		tipBox = new LinearLayout(context);
		spareLayout = new RelativeLayout(context);
		titleText = new TextView(context);
		codeLabel = new TextView(context);
		tipTitleText = new TextView(context);
		tipText = new TextView(context);
		hintText = new TextView(context);
		activateButton = new Button(context);
		getCodeButton = new Button(context);
		backButton = new Button(context);
		codeInput = new EditText(context);
		stepImage = new ImageView(context);
		progressBar = new ProgressBar(context);
		extraLabel = new TextView(context);
		scrollView = new ScrollView(context);

	}

	@Override
	void buildLayout() throws IOException {
		LayoutParams params;
		// shared by this view, the content root and the scroll view
		LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Vertical stacking places the header, step bar and scroll view top to bottom, in the
		// order attachToRoot adds them.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(loadAssetDrawable("loginview/boc_bg.png"));
		this.setLayoutParams(fillParams);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 50));
		headLayout.setLayoutParams(params);
		headLayout.setBackgroundDrawable(loadAssetDrawable("loginview/boc_head.png"));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleText(context, titleText, layoutParams,"#00000000",null,20,"#ffffff", "注册",null);
		RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 25));
		ViewStyler.styleContainer(context, stepBar, null, "#000000", paramsRL);
		// The 160 x 15 dp step image is centred in the 25 dp bar, which leaves 5 dp above and
		// below it.
		paramsRL = new RelativeLayout.LayoutParams(DensityUtil
				.dpToPx(context, 160), DensityUtil.dpToPx(context, 15));
		paramsRL.addRule(RelativeLayout.CENTER_IN_PARENT);
		stepImage.setLayoutParams(paramsRL);
		stepImage.setImageDrawable(loadAssetDrawable("registthird/reg_step3.png"));
		this.contentRoot.setLayoutParams(fillParams);
		// "#00000000" has zero alpha, so the content root is fully transparent and the screen
		// background set above shows through.
		contentRoot.setBackgroundColor(Color.parseColor("#00000000"));
		RelativeLayout.LayoutParams rl1Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		rl1Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 8), 0);
		ViewStyler.styleContainer(context, codeRow, "loginview/reg_text.png", null, rl1Param);
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		// The code-row children have zero width and weights of 0.2 (label), 0.35 (input) and 0.4
		// (button), added in that order by buildViewTree. The row's free width is split over the
		// 0.95 total. For example, 300 px free gives about 63, 111 and 126 px.
		LayoutParams layoutParams1 = new LayoutParams(0,
				DensityUtil.dpToPx(context, 40));
		layoutParams1.weight = 0.2f;
		ViewStyler.styleText(context, codeLabel, layoutParams1,"#00000000", null, 15, "#000000", "验证码:",null);
		codeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams2 = new LayoutParams(0,
				DensityUtil.dpToPx(context, 35));
		layoutParams2.weight = 0.4f;
		layoutParams2.setMargins(0, 0, DensityUtil.dpToPx(context, 5), 0);
		ViewStyler.styleText(context, getCodeButton, layoutParams2, null,"registthird/btn_getauthmsg.png", 13, "#000000", "获取验证码",null);
		getCodeButton.setGravity(Gravity.CENTER);
		// Single-line mode keeps the button label from wrapping inside its narrow share of the
		// row.
		getCodeButton.setSingleLine();
		LayoutParams layoutParams3 = new LayoutParams(0,
				DensityUtil.dpToPx(context, 40));
		layoutParams3.weight = 0.35f;
		layoutParams3.topMargin = DensityUtil.dpToPx(context, 2);
		ViewStyler.styleText(context, codeInput, layoutParams3,"#00000000",	null, 15, null, null,"短信验证码");
		codeInput.setGravity(Gravity.CENTER_VERTICAL);
		codeInput.setSingleLine();
		RelativeLayout.LayoutParams rl2Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl2Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 8), 0);
		// This rule uses codeRow's id, 80003. If setViewIds ran after this point, getId() would
		// still return View.NO_ID, and the rule would not find the row.
		rl2Param.addRule(RelativeLayout.BELOW, codeRow.getId());
		ViewStyler.styleText(context, activateButton, rl2Param, null,"loginview/btn_reg_yellow_unclick.png", 15, "#000000", "激活",null);
		RelativeLayout.LayoutParams rl3Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl3Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 20));
		// The tip box hangs 30 dp under the activate button (id 82002). Its 20 dp bottom margin
		// leaves space at the end of the scrolled content.
		rl3Param.addRule(RelativeLayout.BELOW, activateButton.getId());
		ViewStyler.styleContainer(context, tipBox,"prompt_background.png",null,rl3Param);
		this.tipBox.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams4 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams4.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5));
		ViewStyler.styleText(context, tipTitleText, layoutParams4,"#00000000",	null, 17, "#ff0000", "温馨提示：",null);

		tipTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		LayoutParams layoutParams5 = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams5.setMargins(DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
		ViewStyler.styleText(context, tipText, layoutParams5,"#00000000",	null, 15,
				"#000000",
				"请点击获取验证码，您手机上将收到验证码短信，如您1分钟后还未收到验证码，请重新获取。",null);

		tipText.setGravity(Gravity.LEFT);
		// Inside the vertical root, after the 50 dp header and 25 dp step bar, MATCH_PARENT gives
		// the scroll view the remaining height.
		scrollView.setLayoutParams(fillParams);
	}

	@Override
	void bindButtonImages() {
		// This runs after buildLayout, so these calls come after the button styling done there.
		// Each call passes the "click" asset before the "unclick" one, and the "unclick" asset
		// matches the initial background set in buildLayout.
		ViewStyler.setPressedImages(context, activateButton, "loginview/btn_reg_yellow_click.png",	"loginview/btn_reg_yellow_unclick.png");
		ViewStyler.setPressedImages(context, backButton, "loginview/btn_back_click.png","loginview/btn_back_unclick.png");
		ViewStyler.setPressedImages(context, getCodeButton, "registthird/btn_getauthmsgpress.png","registthird/btn_getauthmsg.png");
	}

	@Override
	void setViewIds() {
		// buildLayout's rules refer to codeRow (80003) and activateButton (82002), so those ids
		// must stay distinct from their siblings' ids inside contentRoot.
		headLayout.setId(80001);
		contentRoot.setId(80002);
		codeRow.setId(80003);
		stepBar.setId(80005);
		spareLayout.setId(80008);
		titleText.setId(81001);
		codeLabel.setId(81003);
		extraLabel.setId(81008);
		activateButton.setId(82002);
		getCodeButton.setId(82009);
		backButton.setId(82004);
		codeInput.setId(83001);
		progressBar.setId(85001);
		stepImage.setId(84002);
	}

	@Override
	void attachToRoot() {
		// The add order fixes the top-to-bottom order on screen: header, then step bar, then
		// scroll view.
		this.addView(this.headLayout);
		this.addView(stepBar);
		this.addView(scrollView);
	}

	@Override
	void buildViewTree() {
		headLayout.addView(titleText);
		contentRoot.addView(codeRow);
		contentRoot.addView(activateButton);
		contentRoot.addView(tipBox);
		stepBar.addView(stepImage);
		codeRow.addView(codeLabel);
		codeRow.addView(codeInput);
		codeRow.addView(getCodeButton);
		tipBox.addView(tipTitleText);
		tipBox.addView(tipText);
		// hintText receives no styling or layout params in buildLayout, so tipBox supplies its own
		// default params when it is added here.
		tipBox.addView(hintText);

		// ScrollView accepts only one direct child, so all scrolling content is grouped under
		// contentRoot and added as a single view.
		scrollView.addView(contentRoot);
	}

}
