/*
 * Builds the first registration step in code: a header, a black bar with the step image, and a
 * scroll area with card and phone rows, an image-captcha row, previous/next buttons and a tip box.
 * The constructor stores the card-row texts and ID offset, then calls this page's six hooks in
 * order; they carry different names from the unlock and menu pages' hooks but play the same roles.
 * Every ID is a fixed number plus idOffset, and each BELOW rule reads its anchor's getId(), so the
 * rules follow the offset with no extra code. The captcha area starts in its loading state.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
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

/**
 * 注册第一步（身份验证）：卡号后六位、手机号和图片验证码。服务端要求全卡号时进入信用卡信息页
 * （CardRegisterView），两页表单相同，卡号一行的说明和ID不同。ID：600xx 布局，610xx 文字，620xx 按钮，
 * 630xx 输入框，640xx 图片，650xx 进度条；信用卡信息页各加 100。
 */
public class RegisterStepOneView extends BaseAgreementView {

	/**
	 * Views are created once in createViews; later steps dereference these fields, so createViews
	 * must run first.
	 */
	private RelativeLayout headLayout, contentRoot, stepBar, captchaInputLayout, captchaLayout;
	private LinearLayout cardRow, phoneRow, captchaRow, buttonRow, tipBox;
	private TextView titleText, cardLabel, phoneLabel, captchaLabel, tipTitleText, tipText;
	private ImageView stepImage, captchaImage;
	private Button prevButton, nextButton, failButton;
	private EditText cardInput, phoneInput, captchaInput;
	private ProgressBar progressBar;
	private ScrollView scrollView;

	/**
	 * 0 for this page; the card-details page passes 100.
	 */
	private final int idOffset;
	private final String cardLabelText, cardHint, tip;
	/**
	 * Set before createViews, which builds every view from it.
	 */
	private Context context;

	public RegisterStepOneView(Context context) {
		// Default texts for entering the card's last six digits, with no ID offset.
		this(context, 0, "卡号后六位:", "请输入卡号后六位",
				"第一步：身份验证 \n\t\t请输入您的信用卡卡号后六位和在银行预留的手机号");
	}

	/**
	 * Package-private; the card-details page calls it with offset 100 and full-card-number texts.
	 */
	RegisterStepOneView(Context context, int idOffset, String cardLabelText, String cardHint, String tip) {
		super(context);
		this.context = context;
		this.idOffset = idOffset;
		this.cardLabelText = cardLabelText;
		this.cardHint = cardHint;
		this.tip = tip;
		createViews();
		// BELOW 规则在 buildLayout 中读取 getId()，所以先设置ID
		setViewIds();
		// buildLayout overrides without throws IOException, so no catch is needed here.
		buildLayout();
		bindButtonImages();
		buildViewTree();
		attachToRoot();
	}

	@Override
	void createViews() {
		headLayout = new RelativeLayout(context);
		contentRoot = new RelativeLayout(context);
		stepBar = new RelativeLayout(context);
		captchaInputLayout = new RelativeLayout(context);
		captchaLayout = new RelativeLayout(context);
		cardRow = new LinearLayout(context);
		phoneRow = new LinearLayout(context);
		captchaRow = new LinearLayout(context);
		buttonRow = new LinearLayout(context);
		tipBox = new LinearLayout(context);

		titleText = new TextView(context);
		cardLabel = new TextView(context);
		phoneLabel = new TextView(context);
		captchaLabel = new TextView(context);
		tipTitleText = new TextView(context);
		tipText = new TextView(context);

		stepImage = new ImageView(context);
		captchaImage = new ImageView(context);
		prevButton = new Button(context);
		nextButton = new Button(context);
		failButton = new Button(context);
		cardInput = new EditText(context);
		phoneInput = new EditText(context);
		captchaInput = new EditText(context);
		progressBar = new ProgressBar(context);
		scrollView = new ScrollView(context);
	}

	@Override
	void setViewIds() {
		// Layout IDs are 60001..60009 plus offset; for example, phoneRow is 60004 here and 60104
		// on the card page.
		headLayout.setId(60001 + idOffset);
		contentRoot.setId(60002 + idOffset);
		cardRow.setId(60003 + idOffset);
		phoneRow.setId(60004 + idOffset);
		stepBar.setId(60005 + idOffset);
		captchaRow.setId(60006 + idOffset);
		tipBox.setId(60007 + idOffset);
		buttonRow.setId(60008 + idOffset);
		captchaLayout.setId(60009 + idOffset);

		titleText.setId(61001 + idOffset);
		cardLabel.setId(61003 + idOffset);
		phoneLabel.setId(61004 + idOffset);
		captchaLabel.setId(61005 + idOffset);
		tipTitleText.setId(61006 + idOffset);
		tipText.setId(61007 + idOffset);

		// Each ID keeps its block under the offset: nextButton is 62002 here and 62102 on the card
		// page.
		prevButton.setId(62001 + idOffset);
		nextButton.setId(62002 + idOffset);
		failButton.setId(62006 + idOffset);
		cardInput.setId(63001 + idOffset);
		phoneInput.setId(63002 + idOffset);
		captchaInput.setId(63003 + idOffset);
		captchaImage.setId(64001 + idOffset);
		stepImage.setId(64002 + idOffset);
		progressBar.setId(65001 + idOffset);
	}

	@Override
	void buildLayout() {
		LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// In the vertical root, the header, step bar and scroll view stack in attachToRoot's
		// order.
		setOrientation(LinearLayout.VERTICAL);
		ViewStyler.styleLayout(context, this, "loginview/boc_bg.png", null, fill);

		/** 头部和步骤条 */
		ViewStyler.styleLayout(context, headLayout, "loginview/boc_head.png", null,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50)));
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleTextView(context, titleText, titleLp, "#00000000", null, 20, "#ffffff", "注册", null);
		// The 25dp step bar takes a black color and no image; the 160x15dp step image is centered
		// in it.
		ViewStyler.styleLayout(context, stepBar, null, "#000000",
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 25)));
		RelativeLayout.LayoutParams stepLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 160),
				DensityUtil.dpToPx(context, 15));
		stepLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleLayout(context, stepImage, "registfirst/reg_step1.png", null, stepLp);

		// contentRoot is the ScrollView's single child; WRAP_CONTENT height lets the form scroll
		// when it is taller than the screen.
		contentRoot.setLayoutParams(new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		contentRoot.setBackgroundColor(Color.parseColor("#00000000"));

		/** 卡号、手机号两行 */
		styleRow(cardRow, 0);
		// The card label and hint come from the constructor; these texts and the tip are what
		// differ between this page and the card page.
		styleLabel(cardLabel, cardLabelText);
		styleInput(cardInput, cardHint);
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		// phoneRow goes under cardRow by its ID: 60003 here, 60103 on the card page.
		styleRow(phoneRow, cardRow.getId());
		styleLabel(phoneLabel, "手机号:");
		styleInput(phoneInput, "请输入银行预留的手机号");
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

		/** 验证码行：输入框在左，验证码图片（加载时为进度条，失败时为"失败"按钮）在右 */
		styleRow(captchaRow, phoneRow.getId());
		// The captcha row keeps the 9:3 label/input split, with a RelativeLayout in the input's
		// weight-3 slot so the captcha box can overlay its right end.
		styleLabel(captchaLabel, "验证码:");
		LinearLayout.LayoutParams captchaInputLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		captchaInputLp.weight = 3;
		captchaInputLayout.setLayoutParams(captchaInputLp);
		// The 65x35dp captcha box is pinned to the right edge, 5dp in from the right and top,
		// inside the 45dp row.
		RelativeLayout.LayoutParams captchaLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 65),
				DensityUtil.dpToPx(context, 35));
		captchaLp.rightMargin = DensityUtil.dpToPx(context, 5);
		captchaLp.topMargin = DensityUtil.dpToPx(context, 5);
		captchaLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ViewStyler.styleLayout(context, captchaLayout, "loginview/btn_gray_small_unclick.png", null, captchaLp);
		// The captcha input is a fixed 160dp wide, vertically centered, 3dp from the left.
		RelativeLayout.LayoutParams inputLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 160),
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		inputLp.addRule(RelativeLayout.CENTER_VERTICAL);
		inputLp.leftMargin = DensityUtil.dpToPx(context, 3);
		ViewStyler.styleTextView(context, captchaInput, inputLp, "#00000000", null, 15, null, null, "点击图片刷新验证码");
		captchaInput.setSingleLine();

		RelativeLayout.LayoutParams failLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		ViewStyler.styleTextView(context, failButton, failLp, "#00000000", null, 13, "#000000", "失败", null);
		// In the initial state, the fail button and image are hidden and only the centered 20dp
		// progress bar shows, which is the loading state.
		failButton.setVisibility(View.GONE);
		RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		captchaImage.setLayoutParams(imageLp);
		captchaImage.setVisibility(View.GONE);
		RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20));
		progressLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(progressLp);
		progressBar.setVisibility(View.VISIBLE);

		/** 上一步、下一步 */
		RelativeLayout.LayoutParams buttonRowLp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The button row sits 30dp below the captcha row; prev and next both have weight 1, so
		// they split the row evenly, and their 15dp margins make a 30dp gap.
		buttonRowLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 8), 0);
		buttonRowLp.addRule(RelativeLayout.BELOW, captchaRow.getId());
		ViewStyler.styleLayout(context, buttonRow, null, "#00000000", buttonRowLp);
		LinearLayout.LayoutParams prevLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		prevLp.weight = 1.0f;
		prevLp.rightMargin = DensityUtil.dpToPx(context, 15);
		ViewStyler.styleTextView(context, prevButton, prevLp, null, "loginview/btn_gray_small_unclick.png", 15,
				"#000000", "上一步", null);
		LinearLayout.LayoutParams nextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		nextLp.weight = 1.0f;
		nextLp.leftMargin = DensityUtil.dpToPx(context, 15);
		ViewStyler.styleTextView(context, nextButton, nextLp, null, "registsecond/btn_yellow_small_unclick.png", 15,
				"#000000", "下一步", null);

		/** 温馨提示 */
		RelativeLayout.LayoutParams tipLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The tip box sits 30dp under buttonRow and ends the scroll content with a 20dp bottom
		// margin.
		tipLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 20));
		tipLp.addRule(RelativeLayout.BELOW, buttonRow.getId());
		ViewStyler.styleLayout(context, tipBox, "prompt_background.png", null, tipLp);
		tipBox.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams tipTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTitleLp.setMargins(DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
		ViewStyler.styleTextView(context, tipTitleText, tipTitleLp, "#00000000", null, 17, "#ff0000", "温馨提示：", null);
		LinearLayout.LayoutParams tipTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTextLp.setMargins(DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5));
		ViewStyler.styleTextView(context, tipText, tipTextLp, "#00000000", null, 15, "#000000", tip, null);

		// MATCH_PARENT in the vertical root gives the scroll view the height left below the header
		// and step bar.
		scrollView.setLayoutParams(fill);
	}

	/** 一行表单：在 belowId 之下（0 为顶部），水平排列 */
	private void styleRow(LinearLayout row, int belowId) {
		// Rows are 45dp high with 8dp side margins; the first row (belowId 0) gets a 14dp top
		// margin and no rule, and later rows sit 25dp below their anchor.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		lp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, belowId == 0 ? 14 : 25),
				DensityUtil.dpToPx(context, 8), 0);
		if (belowId != 0) {
			lp.addRule(RelativeLayout.BELOW, belowId);
		}
		ViewStyler.styleLayout(context, row, "loginview/reg_text.png", null, lp);
		row.setOrientation(LinearLayout.HORIZONTAL);
	}

	// 标签和输入框都为 MATCH_PARENT，权重 9:3 时标签占 1/4，输入框占 3/4
	private void styleLabel(TextView label, String text) {
		// Right-aligning the text keeps the label next to the input across its share of the row.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		lp.weight = 9;
		lp.leftMargin = DensityUtil.dpToPx(context, 2);
		ViewStyler.styleTextView(context, label, lp, "#00000000", null, 15, "#000000", text, null);
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
	}

	/**
	 * Styles an input for the weight-3 slot: a 5dp gap from the label, 10dp from the row end, and
	 * a single line.
	 */
	private void styleInput(EditText input, String hint) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		lp.weight = 3;
		lp.setMargins(DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 10), 0);
		ViewStyler.styleTextView(context, input, lp, "#00000000", null, 15, null, null, hint);
		input.setSingleLine();
	}

	@Override
	void bindButtonImages() {
		// These are pressed/normal image pairs; for prev and next, the normal image matches the
		// one set in buildLayout.
		ViewStyler.bindPressedBackground(context, prevButton, "loginview/btn_gray_small_click.png",
				"loginview/btn_gray_small_unclick.png");
		ViewStyler.bindPressedBackground(context, nextButton, "registsecond/btn_yellow_small_click.png",
				"registsecond/btn_yellow_small_unclick.png");
		ViewStyler.bindPressedBackground(context, failButton, "loginview/btn_gray_small_click.png",
				"loginview/btn_gray_small_unclick.png");
	}

	@Override
	void buildViewTree() {
		// The header holds only the title; this page adds no back button to it.
		headLayout.addView(titleText);
		stepBar.addView(stepImage);

		cardRow.addView(cardLabel);
		cardRow.addView(cardInput);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);
		captchaRow.addView(captchaLabel);
		// captchaInputLayout fills the weight-3 slot; its children are positioned by the rules
		// from buildLayout.
		captchaRow.addView(captchaInputLayout);
		captchaInputLayout.addView(captchaInput);
		captchaInputLayout.addView(captchaLayout);
		// 后加的画在上面：图片显示时盖住进度条和"失败"按钮
		captchaLayout.addView(failButton);
		captchaLayout.addView(progressBar);
		captchaLayout.addView(captchaImage);

		buttonRow.addView(prevButton);
		buttonRow.addView(nextButton);
		tipBox.addView(tipTitleText);
		tipBox.addView(tipText);

		// Add order inside contentRoot does not decide position; the BELOW chain of card, phone,
		// captcha, buttons and tip does.
		contentRoot.addView(cardRow);
		contentRoot.addView(phoneRow);
		contentRoot.addView(captchaRow);
		contentRoot.addView(buttonRow);
		contentRoot.addView(tipBox);
		// A ScrollView holds one direct child, so the whole form is nested in contentRoot.
		scrollView.addView(contentRoot);
	}

	@Override
	void attachToRoot() {
		// Page order from top to bottom: header, black step bar, scrolling form.
		addView(headLayout);
		addView(stepBar);
		addView(scrollView);
	}
}
