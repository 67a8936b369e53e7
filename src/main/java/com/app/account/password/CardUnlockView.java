/*
 * Builds the password-unlock screen in code: a header with title and back button, a tip line, and
 * a scrolling form of user, card, phone and SMS-code rows, then a red hint and a submit button.
 * The constructor stores the page texts and ID bases, then runs the hooks in order: create views,
 * give IDs, style and size them, bind pressed images, nest them, and add the three top-level
 * parts. Most IDs are computed from idBase, so the same form can be built with another base.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.view.ViewStyler;
import com.app.util.DensityUtil;

/**
 * 密码解锁页：用户名、卡号、手机号和短信验证码。找回密码页（ResetPasswordView）与它表单相同，只是标题、
 * 按钮文字和ID不同。ID按类别分组：x0xxx 布局，x1xxx 文字，x2xxx 按钮，x3xxx 输入框（解锁页 x=2）。
 */
public class CardUnlockView extends BaseAgreementView {

	private RelativeLayout headerLayout, contentLayout;
	private LinearLayout userRow, cardRow, phoneRow, codeRow;
	private RelativeLayout codeLayout; // 获取验证码按钮和进度条
	private TextView titleText, tipText, userLabel, cardLabel, phoneLabel, codeLabel, hintText;
	private Button backButton, sendCodeButton, submitButton;
	private EditText userInput, cardInput, phoneInput, codeInput;
	private ProgressBar progressBar;
	private ScrollView scrollView;

	/**
	 * Per-page values fixed at construction; codeLayoutId and progressId are passed whole rather
	 * than derived from idBase.
	 */
	private final String title, tip, submitText;
	private final int idBase, codeLayoutId, progressId;
	/**
	 * Set before initViews runs, since every view is constructed from it.
	 */
	private Context context;

	public CardUnlockView(Context context) {
		// Unlock defaults: with idBase 20000 the form IDs fall in 20001..23004, and the two
		// explicit IDs 20007 and 23005 equal idBase+7 and idBase+3005.
		this(context, "密码解锁", "如果用户已被锁定，请输入以下信息解锁", "解锁", 20000, 20007, 23005);
	}

	/**
	 * Package-private, so a page in this package can build the same form with its own texts and ID
	 * range.
	 */
	CardUnlockView(Context context, String title, String tip, String submitText, int idBase,
			int codeLayoutId, int progressId) {
		super(context);
		this.context = context;
		this.title = title;
		this.tip = tip;
		this.submitText = submitText;
		this.idBase = idBase;
		this.codeLayoutId = codeLayoutId;
		this.progressId = progressId;
		// initViews must come first, because every later step dereferences the view fields it
		// fills.
		initViews();
		// BELOW 规则在 buildLayout 中读取 getId()，所以先设置ID
		assignIds();
		// buildLayout overrides the base method without throws IOException, so this constructor
		// need not catch it.
		buildLayout();
		bindListeners();
		attachChildViews();
		addRootViews();
	}

	@Override
	void initViews() {
		headerLayout = new RelativeLayout(context);
		contentLayout = new RelativeLayout(context);
		userRow = new LinearLayout(context);
		cardRow = new LinearLayout(context);
		phoneRow = new LinearLayout(context);
		codeRow = new LinearLayout(context);
		codeLayout = new RelativeLayout(context);

		titleText = new TextView(context);
		tipText = new TextView(context);
		userLabel = new TextView(context);
		cardLabel = new TextView(context);
		phoneLabel = new TextView(context);
		codeLabel = new TextView(context);
		hintText = new TextView(context);

		backButton = new Button(context);
		sendCodeButton = new Button(context);
		submitButton = new Button(context);

		userInput = new EditText(context);
		cardInput = new EditText(context);
		phoneInput = new EditText(context);
		codeInput = new EditText(context);

		progressBar = new ProgressBar(context);
		scrollView = new ScrollView(context);
	}

	@Override
	void assignIds() {
		// Layout IDs are idBase+1..+6; for example, contentLayout is 20002 on the unlock page, and
		// codeLayout takes the separately passed ID.
		headerLayout.setId(idBase + 1);
		contentLayout.setId(idBase + 2);
		userRow.setId(idBase + 3);
		cardRow.setId(idBase + 4);
		phoneRow.setId(idBase + 5);
		codeRow.setId(idBase + 6);
		codeLayout.setId(codeLayoutId);

		// Text IDs add 1001..1007, so titleText is 21001 for idBase 20000; hintText (idBase+1006)
		// is later the anchor for the submit button.
		titleText.setId(idBase + 1001);
		userLabel.setId(idBase + 1002);
		cardLabel.setId(idBase + 1003);
		phoneLabel.setId(idBase + 1004);
		codeLabel.setId(idBase + 1005);
		hintText.setId(idBase + 1006);
		tipText.setId(idBase + 1007);

		// Buttons add 2001..2003 and inputs 3001..3004; the progress bar uses progressId, which is
		// 23005 here, right after codeInput's 23004.
		backButton.setId(idBase + 2001);
		sendCodeButton.setId(idBase + 2002);
		submitButton.setId(idBase + 2003);

		userInput.setId(idBase + 3001);
		cardInput.setId(idBase + 3002);
		phoneInput.setId(idBase + 3003);
		codeInput.setId(idBase + 3004);
		progressBar.setId(progressId);
	}

	@Override
	void buildLayout() {
		LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The root is a vertical LinearLayout, so the header, tip line and scroll view stack in
		// the order addRootViews adds them.
		setOrientation(LinearLayout.VERTICAL);
		ViewStyler.styleLayout(context, this, "loginview/boc_bg.png", null, fill);

		/** 头部：标题和返回按钮 */
		ViewStyler.styleLayout(context, headerLayout, "loginview/boc_head.png", null,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50)));
		// The title is centered in the 50dp header; the 66x35dp back button is vertically centered
		// at the left with a 5dp margin.
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleTextView(context, titleText, titleLp, "#00000000", null, 20, "#ffffff", title, null);

		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 66),
				DensityUtil.dpToPx(context, 35));
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		backLp.leftMargin = DensityUtil.dpToPx(context, 5);
		ViewStyler.styleTextView(context, backButton, backLp, null, "loginview/btn_back_unclick.png", 15,
				"#ffffff", "返回", null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setPadding(DensityUtil.dpToPx(context, 5), 0, 0, 0);

		// tipText sits directly in the root LinearLayout, so it takes LinearLayout params, while
		// header children take RelativeLayout params.
		ViewStyler.styleTextView(context, tipText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT), "#000000", null, 15, "#ffffff", tip, null);

		// contentLayout is the ScrollView's only child; ScrollView params with WRAP_CONTENT height
		// let the form grow past the screen and scroll.
		contentLayout.setLayoutParams(new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		contentLayout.setBackgroundColor(Color.parseColor("#00000000"));

		/** 用户名、卡号、手机号三行：标签和输入框 */
		styleRow(userRow, 0, userLabel, "用户名:", userInput, "请输入您的用户名");
		// Each row is chained under the previous row's ID: card under 20003, phone under 20004 on
		// the unlock page.
		styleRow(cardRow, userRow.getId(), cardLabel, "卡号:", cardInput, "请输入信用卡卡号");
		styleRow(phoneRow, cardRow.getId(), phoneLabel, "手机号:", phoneInput, "请输入绑定的手机号");
		cardInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);

		/** 验证码行：标签、输入框和获取验证码按钮（发送中显示进度条） */
		ViewStyler.styleLayout(context, codeRow, "loginview/reg_text.png", null, rowParams(phoneRow.getId()));
		codeRow.setOrientation(LinearLayout.HORIZONTAL);
		// Vertically centers the 40dp label and input and the 35dp button area within the 45dp
		// row.
		codeRow.setGravity(Gravity.CENTER_VERTICAL);
		// Code-row children use width 0, so space is split purely by weight: 0.2, 0.35 and 0.4 of
		// a 0.95 total give the label about 21%, the input about 37% and the button area about 42%
		// of the width left after margins.
		LinearLayout.LayoutParams codeLabelLp = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(context, 40));
		codeLabelLp.weight = 0.2f;
		ViewStyler.styleTextView(context, codeLabel, codeLabelLp, "#00000000", null, 15, "#000000", "验证码:", null);
		codeLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams codeInputLp = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(context, 40));
		codeInputLp.weight = 0.35f;
		ViewStyler.styleTextView(context, codeInput, codeInputLp, "#00000000", null, 15, null, null, "短信验证码");
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		codeInput.setSingleLine();
		LinearLayout.LayoutParams codeLayoutLp = new LinearLayout.LayoutParams(0, DensityUtil.dpToPx(context, 35));
		codeLayoutLp.weight = 0.4f;
		codeLayoutLp.rightMargin = DensityUtil.dpToPx(context, 5);
		codeLayout.setLayoutParams(codeLayoutLp);
		// The send button fills codeLayout; the progress bar shares that RelativeLayout, so it can
		// overlay the button's left side.
		ViewStyler.styleTextView(context, sendCodeButton, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT), null,
				"registthird/btn_getauthmsg.png", 13, "#000000", "获取验证码", null);
		sendCodeButton.setSingleLine();
		RelativeLayout.LayoutParams progressLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 20));
		progressLp.addRule(RelativeLayout.CENTER_VERTICAL);
		progressLp.leftMargin = DensityUtil.dpToPx(context, 3);
		progressBar.setLayoutParams(progressLp);
		progressBar.setVisibility(View.GONE);

		/** 提示文字和提交按钮 */
		RelativeLayout.LayoutParams hintLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// hintText is placed under the code row (20006 on the unlock page) with 10dp side and top
		// margins.
		hintLp.addRule(RelativeLayout.BELOW, codeRow.getId());
		hintLp.setMargins(DensityUtil.dpToPx(context, 10), DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10), 0);
		ViewStyler.styleTextView(context, hintText, hintLp, "#00000000", null, 14, "#ff0000",
				"温馨提示:请点击\"获取验证码\"，验证码将以短信发送至您的手机", null);

		RelativeLayout.LayoutParams submitLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The submit button hangs under hintText by its ID, with a 30dp gap above and 20dp below,
		// ending the scrolling content.
		submitLp.addRule(RelativeLayout.BELOW, hintText.getId());
		submitLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 20));
		ViewStyler.styleTextView(context, submitButton, submitLp, null, "loginview/btn_reg_yellow_unclick.png", 15,
				"#000000", submitText, null);

		// Given MATCH_PARENT in the vertical root, the scroll view takes the height left under the
		// header and tip line.
		scrollView.setLayoutParams(fill);
	}

	/** 一行表单的位置：在 belowId 之下（0 为顶部） */
	private RelativeLayout.LayoutParams rowParams(int belowId) {
		// Each row is 45dp high with 8dp side margins. The top row gets a 14dp top margin and no
		// BELOW rule; each later row sits 20dp below its anchor, so belowId 20003 puts the card
		// row under the user row.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		lp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, belowId == 0 ? 14 : 20),
				DensityUtil.dpToPx(context, 8), 0);
		if (belowId != 0) {
			lp.addRule(RelativeLayout.BELOW, belowId);
		}
		return lp;
	}

	/**
	 * Styles one label/input row and gets its params from rowParams(belowId); the row is
	 * horizontal, so the label sits left of the input, which is forced to one line.
	 */
	private void styleRow(LinearLayout row, int belowId, TextView label, String labelText, EditText input,
			String hint) {
		ViewStyler.styleLayout(context, row, "loginview/reg_text.png", null, rowParams(belowId));
		row.setOrientation(LinearLayout.HORIZONTAL);
		// 与登录页相同：两者都为 MATCH_PARENT，权重 9:3 时标签占 1/4，输入框占 3/4
		LinearLayout.LayoutParams labelLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		labelLp.weight = 9;
		labelLp.leftMargin = DensityUtil.dpToPx(context, 2);
		ViewStyler.styleTextView(context, label, labelLp, "#00000000", null, 15, "#000000", labelText, null);
		label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		LinearLayout.LayoutParams inputLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		inputLp.weight = 3;
		inputLp.setMargins(DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 10), 0);
		ViewStyler.styleTextView(context, input, inputLp, "#00000000", null, 15, null, null, hint);
		input.setSingleLine();
	}

	@Override
	void bindListeners() {
		// Each call pairs a pressed image with the normal one; the normal image is the same asset
		// buildLayout set as that button's background.
		ViewStyler.bindPressedBackground(context, backButton, "loginview/btn_back_click.png",
				"loginview/btn_back_unclick.png");
		ViewStyler.bindPressedBackground(context, sendCodeButton, "registthird/btn_getauthmsgpress.png",
				"registthird/btn_getauthmsg.png");
		ViewStyler.bindPressedBackground(context, submitButton, "loginview/btn_reg_yellow_click.png",
				"loginview/btn_reg_yellow_unclick.png");
	}

	@Override
	void attachChildViews() {
		headerLayout.addView(backButton);
		headerLayout.addView(titleText);

		userRow.addView(userLabel);
		userRow.addView(userInput);
		cardRow.addView(cardLabel);
		cardRow.addView(cardInput);
		phoneRow.addView(phoneLabel);
		phoneRow.addView(phoneInput);

		// 按钮在下，进度条画在按钮上面
		codeLayout.addView(sendCodeButton);
		codeLayout.addView(progressBar);
		codeRow.addView(codeLabel);
		codeRow.addView(codeInput);
		codeRow.addView(codeLayout);

		// Adding order within contentLayout does not set position; the BELOW rules from
		// buildLayout do.
		contentLayout.addView(userRow);
		contentLayout.addView(cardRow);
		contentLayout.addView(phoneRow);
		contentLayout.addView(codeRow);
		contentLayout.addView(hintText);
		contentLayout.addView(submitButton);

		// A ScrollView holds only one direct child, which is why every form view goes into
		// contentLayout first.
		scrollView.addView(contentLayout);
	}

	@Override
	void addRootViews() {
		// Top-to-bottom order of the page: header, tip line, scrolling form.
		addView(headerLayout);
		addView(tipText);
		addView(scrollView);
	}
}
