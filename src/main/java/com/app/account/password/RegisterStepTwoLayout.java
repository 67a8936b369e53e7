/*
 * Builds the second registration screen in code: a header title, a step-image bar and a scrolling
 * form with username, password and confirm-password rows, a previous/next button row and a tip
 * box. The constructor runs the hooks in a fixed order: create the views, assign ids, style and
 * size them from assets through ViewStyler, bind pressed-state button images, nest the children,
 * then add the three sections to this vertically stacked view. The form rows are chained with
 * RelativeLayout BELOW rules that read each row's id when the rule is added, so setViewIds must
 * run before buildLayout.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.view.ViewStyler;
import com.app.util.DensityUtil;

import java.io.IOException;

public class RegisterStepTwoLayout extends BaseAgreementView {
	private ScrollView scrollView;
	private Context context;
	private RelativeLayout headLayout;
	private RelativeLayout contentRoot, stepBar;

	private LinearLayout usernameRow, passwordRow, confirmRow, buttonRow;

	private TextView titleText;
	private TextView usernameLabel, passwordLabel, confirmLabel, tipTitleText,
			tipText;
	private ImageView stepImage;

	private Button nextButton, prevButton;

	private EditText usernameInput, passwordInput, confirmInput;

	private LinearLayout tipBox;

	public RegisterStepTwoLayout(Context context) {
		super(context);
		// The context is stored first because every hook creates views and computes sizes from
		// this field.
		this.context = context;
		createViews();
		setViewIds();
		// An asset-loading IOException is only printed. Views that buildLayout had not yet reached
		// keep their defaults, and the later hooks still run.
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
		usernameRow = new LinearLayout(context);
		passwordRow = new LinearLayout(context);
		confirmRow = new LinearLayout(context);
		stepBar = new RelativeLayout(context);
		tipBox = new LinearLayout(context);
		buttonRow = new LinearLayout(context);

		titleText = new TextView(context);
		usernameLabel = new TextView(context);
		passwordLabel = new TextView(context);
		confirmLabel = new TextView(context);
		tipTitleText = new TextView(context);
		tipText = new TextView(context);

		stepImage = new ImageView(context);
		nextButton = new Button(context);
		prevButton = new Button(context);
		usernameInput = new EditText(context);
		passwordInput = new EditText(context);
		confirmInput = new EditText(context);
		stepImage = new ImageView(context);
		scrollView = new ScrollView(context);
	}

	@Override
	void buildLayout() throws IOException {
		LayoutParams params;
		// shared by this view, the content root and the scroll view
		LayoutParams fillParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// Vertical orientation stacks the header, step bar and scroll view in the order
		// attachToRoot adds them.
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(loadAssetDrawable("loginview/boc_bg.png"));
		this.setLayoutParams(fillParams);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 50));
		headLayout.setLayoutParams(params);
		headLayout.setBackgroundDrawable(loadAssetDrawable("loginview/boc_head.png"));

		// 头部标题
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleText(context, titleText, layoutParams, "#00000000", null, 20, "#ffffff", "注册",null);

		RelativeLayout.LayoutParams paramsRL = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 25));
		ViewStyler.styleContainer(context, stepBar, null, "#000000", paramsRL);

		// The 160 x 15 dp step image is centred in the 25 dp black bar.
		paramsRL = new RelativeLayout.LayoutParams(DensityUtil
				.dpToPx(context, 160), DensityUtil.dpToPx(context, 15));
		paramsRL.addRule(RelativeLayout.CENTER_IN_PARENT);
		stepImage.setLayoutParams(paramsRL);
		stepImage.setImageDrawable(loadAssetDrawable("registsecond/reg_step2.png"));

		this.contentRoot.setLayoutParams(fillParams);
		// "#00000000" is fully transparent, so the form shows the screen background set above.
		contentRoot.setBackgroundColor(Color.parseColor("#00000000"));

		// The first row has no BELOW rule, so it sits at the top of contentRoot with a 14 dp top
		// margin. Each later row is placed 25 dp below the row before it.
		RelativeLayout.LayoutParams row1Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		row1Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 14), DensityUtil.dpToPx(context, 8), 0);

		RelativeLayout.LayoutParams row2Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		row2Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 25), DensityUtil.dpToPx(context, 8), 0);
		// The chain depends on the ids set in setViewIds: 70003 for the username row here and
		// 70004 for the password row in the next rule.
		row2Param.addRule(RelativeLayout.BELOW, usernameRow.getId());

		RelativeLayout.LayoutParams row3Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 45));
		row3Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 25), DensityUtil.dpToPx(context, 8), 0);
		row3Param.addRule(RelativeLayout.BELOW, passwordRow.getId());

		ViewStyler.styleContainer(context, usernameRow, "loginview/reg_text.png", null,row1Param);
		ViewStyler.styleContainer(context, passwordRow, "loginview/reg_text.png", null,row2Param);
		ViewStyler.styleContainer(context, confirmRow, "loginview/reg_text.png", null,row3Param);

		usernameRow.setOrientation(LinearLayout.HORIZONTAL);
		passwordRow.setOrientation(LinearLayout.HORIZONTAL);
		confirmRow.setOrientation(LinearLayout.HORIZONTAL);

		// In each row, both children are MATCH_PARENT with weights of 9 (label) and 3 (input).
		// LinearLayout then shares out negative leftover space, so the larger weight gives the
		// narrower view. For a 400 px row, ignoring margins, each child asks for 400 and the
		// leftover is -400. The label ends at 400 - 400*9/12 = 100 px and the input at 400 -
		// 400*3/12 = 300 px.
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 9;
		params.leftMargin = DensityUtil.dpToPx(context, 2);

		ViewStyler.styleText(context, usernameLabel, params,"#00000000", null, 15, "#000000", "用户名:",null);
		usernameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 3;
		params.setMargins(DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 10), 0);
		// No input type is set on the username field, so it keeps the EditText default.
		ViewStyler.styleText(context, usernameInput, params,"#00000000", null, 15, null, null,
				"请输入用户名");

		// textview
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 9;
		params.leftMargin = DensityUtil.dpToPx(context, 2);
		ViewStyler.styleText(context, passwordLabel, params, "#00000000",null, 15, "#000000", "密码:",null);
		passwordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// 输入文字
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 3;
		params.setMargins(DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 10), 0);
		ViewStyler.styleText(context, passwordInput, params, "#00000000",null, 15, null, null,
						"8-16位字母和数字");
		// The password variation masks typed characters. The hint only describes the 8-16
		// letters-and-digits rule; this layout sets no length limit or input filter.
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 9;
		params.leftMargin = DensityUtil.dpToPx(context, 2);
		ViewStyler.styleText(context, confirmLabel, params, "#00000000",null, 15, "#000000", "确认密码:",null);
		confirmLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		// 输入文字
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dpToPx(context, 45));
		params.weight = 3;
		params.setMargins(DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 10), 0);
		ViewStyler.styleText(context, confirmInput, params,"#00000000", null, 15, null, null,
				"请再次输入密码");
		// The confirm field uses the same masking. This layout adds no comparison against
		// passwordInput.
		confirmInput.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		RelativeLayout.LayoutParams rl4Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl4Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 8), 0);
		// The button row is placed 30 dp below the confirm row, whose id is 70006.
		rl4Param.addRule(RelativeLayout.BELOW, confirmRow.getId());

		// buttonRow's orientation is never set, so LinearLayout's default horizontal orientation
		// places the two buttons side by side.
		ViewStyler.styleContainer(context, buttonRow, null, "#00000000",	rl4Param);

		// Both buttons are MATCH_PARENT with equal weights of 1, so each ends at half the row
		// width. The 15 dp right margin on the previous button and 15 dp left margin on the next
		// button leave a 30 dp gap between them.
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.rightMargin = DensityUtil.dpToPx(context, 15);
		ViewStyler.styleText(context, prevButton, params,null,"loginview/btn_gray_small_unclick.png",15, "#000000","上一步",null);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.weight = 1.0f;
		params.setMargins(DensityUtil.dpToPx(context, 15), 0, 0, 0);
		ViewStyler.styleText(context, nextButton, params, null,"registsecond/btn_yellow_small_unclick.png", 15, "#000000", "下一步",null);

		RelativeLayout.LayoutParams rl5Param = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rl5Param.setMargins(DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 30), DensityUtil.dpToPx(context, 8),
				DensityUtil.dpToPx(context, 20));
		// The tip box sits under the button row (id 70008). Its 20 dp bottom margin ends the
		// scrolled content with spacing.
		rl5Param.addRule(RelativeLayout.BELOW, buttonRow.getId());

		ViewStyler.styleContainer(context, tipBox,"prompt_background.png",null,rl5Param);
		
		this.tipBox.setOrientation(LinearLayout.VERTICAL);
		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5));
		ViewStyler.styleText(context, tipTitleText, params,"#00000000",	null, 17, "#ff0000", "温馨提示：",null);
		tipTitleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(DensityUtil.dpToPx(context, 5), 0,
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
		// The "\n\t\t" inside the text starts the instruction on a new, indented line below the
		// step heading.
		ViewStyler.styleText(context, tipText, params,"#00000000",null,15,"#000000",
				"第二步：客户注册 \n\t\t请输入您的用户名和密码，密码需符合8-16位字母和数字混合的规则",null);
		
		tipText.setGravity(Gravity.LEFT);
		// After the 75 dp of header and step bar, MATCH_PARENT gives the scroll view all remaining
		// height in the vertical root.
		scrollView.setLayoutParams(fillParams);
	}

	@Override
	void bindButtonImages() {
		// These calls run after buildLayout's button styling. Each passes the "click" asset before
		// the "unclick" one, and the "unclick" asset matches the initial background set in
		// buildLayout.
		ViewStyler.setPressedImages(context, prevButton, "loginview/btn_gray_small_click.png","loginview/btn_gray_small_unclick.png");
		ViewStyler.setPressedImages(context, nextButton, "registsecond/btn_yellow_small_click.png","registsecond/btn_yellow_small_unclick.png");	
	}

	@Override
	void setViewIds() {
		// The four rows and the button row need ids here because buildLayout's BELOW rules refer
		// to 70003, 70004, 70006 and 70008. Changing one means the matching rule silently stops
		// finding its anchor.
		headLayout.setId(70001);
		contentRoot.setId(70002);
		usernameRow.setId(70003);
		passwordRow.setId(70004);
		confirmRow.setId(70006);
		stepBar.setId(70005);
		buttonRow.setId(70008);

		titleText.setId(71001);
		usernameLabel.setId(71003);
		passwordLabel.setId(71004);
		confirmLabel.setId(71005);

		nextButton.setId(72002);
		prevButton.setId(72001);
		usernameInput.setId(73001);
		passwordInput.setId(73002);
		confirmInput.setId(73003);
		stepImage.setId(74002);

	}

	@Override
	void attachToRoot() {
		// The add order fixes the top-to-bottom order on screen: header, then step bar, then
		// scroll view.
		this.addView(headLayout);
		this.addView(stepBar);
		this.addView(scrollView);
	}

	@Override
	void buildViewTree() {
		this.headLayout.addView(titleText);
		// Inside contentRoot, the BELOW rules position the children, not this add order. Only the
		// first row, which has no rule, depends on sitting at the top.
		contentRoot.addView(usernameRow);
		contentRoot.addView(passwordRow);
		contentRoot.addView(confirmRow);
		contentRoot.addView(buttonRow);
		contentRoot.addView(tipBox);

		this.stepBar.addView(stepImage);
		usernameRow.addView(usernameLabel);
		usernameRow.addView(usernameInput);

		passwordRow.addView(passwordLabel);
		passwordRow.addView(passwordInput);

		confirmRow.addView(confirmLabel);
		confirmRow.addView(confirmInput);

		buttonRow.addView(prevButton);
		buttonRow.addView(nextButton);

		tipBox.addView(tipTitleText);
		tipBox.addView(tipText);

		// ScrollView takes a single direct child, so the whole form is wrapped in contentRoot
		// before it is added here.
		scrollView.addView(contentRoot);
	}
}
