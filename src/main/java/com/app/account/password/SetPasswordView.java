/*
 * Builds, entirely in code, a screen with a header bar (back button and centred title), a one-line
 * notice, and a scrollable form of masked password fields, a submit button and a tip box. The
 * constructor runs a fixed sequence of overridden steps: create every view, give ids, size and
 * style them, attach pressed and normal button images, nest the children, then attach the three
 * top-level views to this vertical layout. Ids must come before layout because the form's
 * RelativeLayout rules point at sibling views by id. The class attaches no click handlers and
 * reads no entered text.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.util.DensityUtil;
import com.app.account.view.ViewStyler;

import java.io.IOException;

public class SetPasswordView extends BaseAgreementView {

	/**
	 * headLayout定义，标题布局
	 */
	private RelativeLayout headLayout;

	/**
	 * formLayout定义，内容布局
	 */
	private RelativeLayout formLayout;

	/**
	 * oldPasswordRow定义，原密码
	 */
	private LinearLayout oldPasswordRow;

	/**
	 * newPasswordRow定义，新密码
	 */
	private LinearLayout newPasswordRow;

	/**
	 * confirmPasswordRow定义，重复密码
	 */
	private LinearLayout confirmPasswordRow;

	/**
	 * tipLayout定义，提示布局
	 */
	private LinearLayout tipLayout;

	/**
	 * titleText定义，设置新密码标题
	 */
	private TextView titleText;

	/**
	 * oldPasswordLabel定义，原密码标签
	 */
	private TextView oldPasswordLabel;

	/**
	 * newPasswordLabel定义，新密码标签
	 */
	private TextView newPasswordLabel;

	/**
	 * confirmPasswordLabel定义，重复密码标签
	 */
	private TextView confirmPasswordLabel;

	/**
	 * securityNotice定义，账户安全提示
	 */
	private TextView securityNotice;

	/**
	 * tipTitle定义，温馨提示
	 */
	private TextView tipTitle;

	/**
	 * ruleText定义，密码设定规则
	 */
	private TextView ruleText;

	/**
	 * backButton，返回按钮
	 */
	private Button backButton;

	/**
	 * submitButton定义，提交按钮
	 */
	private Button submitButton;

	/**
	 * oldPasswordInput定义，输入原密码
	 */
	private EditText oldPasswordInput;

	/**
	 * newPasswordInput定义，输入新密码
	 */
	private EditText newPasswordInput;

	/**
	 * confirmPasswordInput定义，重复输入新密码
	 */
	private EditText confirmPasswordInput;

	private ScrollView scrollView;

	/**
	 * Kept so the later build steps can create and style views. It is set right after
	 * super(context) and before createViews, which needs it.
	 */
	private Context context;

	public SetPasswordView(Context context) {
		super(context);
		this.context = context;
		createViews();
		// Must run before buildLayout, because the BELOW rules built there read getId() at that
		// moment. Called earlier than setId, they would capture View.NO_ID and lose their anchor.
		assignViewIds();
		try {
			buildLayout();
		} catch (IOException e) {
			// An IOException is only printed. Construction goes on, so the remaining steps still
			// run on views whose styling may be incomplete.
			e.printStackTrace();
		}
		setButtonImages();
		addChildViews();
		addRootViews();
	}

	@Override
	void createViews() {
		headLayout = new RelativeLayout(context);
		formLayout = new RelativeLayout(context);
		oldPasswordRow = new LinearLayout(context);
		newPasswordRow = new LinearLayout(context);
		confirmPasswordRow = new LinearLayout(context);
		tipLayout = new LinearLayout(context);
		titleText = new TextView(context);
		oldPasswordLabel = new TextView(context);
		newPasswordLabel = new TextView(context);
		confirmPasswordLabel = new TextView(context);
		securityNotice = new TextView(context);
		tipTitle = new TextView(context);
		ruleText = new TextView(context);

		backButton = new Button(context);
		submitButton = new Button(context);

		oldPasswordInput = new EditText(context);
		newPasswordInput = new EditText(context);
		confirmPasswordInput = new EditText(context);
		scrollView = new ScrollView(context);
	}

	@Override
	void buildLayout() throws IOException {
		// This one full-size params object is shared by this view, formLayout and scrollView, so
		// changing its fields later would resize all three.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundDrawable(loadAssetDrawable("loginview/boc_bg.png"));
		setLayoutParams(params);

		// 使用LayoutParaml设置headLayout
		LinearLayout.LayoutParams headParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				DensityUtil.dp(context, 50));
		headLayout.setLayoutParams(headParams);
		headLayout.setBackgroundDrawable(loadAssetDrawable("loginview/boc_head.png"));

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.style(context, titleText, layoutParams, "#00000000", null,
				20, "#ffffff", "设置新密码", null);

		// Fixed 66×35 dp and vertically centred. With no horizontal rule it sits at the header's
		// left edge, 5 dp in.
		layoutParams = new RelativeLayout.LayoutParams(DensityUtil.dp(context,
				66), DensityUtil.dp(context, 35));
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.leftMargin = DensityUtil.dp(context, 5);
		ViewStyler.style(context, backButton, layoutParams, null,
				"loginview/btn_back_unclick.png", 15, "#ffffff", "返回", null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setPadding(DensityUtil.dp(context, 5), 0, 0, 0);

		// 设置主体布局 即formLayout布局
		formLayout.setLayoutParams(params);
		formLayout.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams noticeParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// securityNotice
		ViewStyler.style(context, securityNotice, noticeParams, "#000000", null, 15,
				"#ffffff", "为了您的账户信息安全，请定期修改用户名密码", null);
		// Keeps the notice to a single line so the strip between header and form keeps one text
		// row's height.
		securityNotice.setSingleLine();

		// The three row params share a size (full width, 45 dp) and margins (8 dp sides, 5 dp
		// top). The A params put the new-password row under the old one, and the B params put the
		// confirm row under the new one, forming a vertical chain.
		RelativeLayout.LayoutParams layoutParamsLinear = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp(context, 45));
		layoutParamsLinear.setMargins(DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 8), 0);

		RelativeLayout.LayoutParams layoutParamslIinearA = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp(context, 45));
		layoutParamslIinearA.setMargins(DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 8), 0);
		layoutParamslIinearA.addRule(RelativeLayout.BELOW,
				oldPasswordRow.getId());

		RelativeLayout.LayoutParams layoutParamslIinearB = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DensityUtil.dp(context, 45));
		layoutParamslIinearB.setMargins(DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 8), 0);
		layoutParamslIinearB.addRule(RelativeLayout.BELOW,
				newPasswordRow.getId());

		ViewStyler.style(context, oldPasswordRow, "loginview/reg_text.png",
				null, layoutParamsLinear);
		ViewStyler.style(context, newPasswordRow, "loginview/reg_text.png",
				null, layoutParamslIinearA);
		ViewStyler.style(context, confirmPasswordRow,
				"loginview/reg_text.png", null, layoutParamslIinearB);

		oldPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
		// Hidden with GONE, so only the new and confirm rows are seen. It still exists and keeps
		// its id, which the new-password row's BELOW rule refers to.
		oldPasswordRow.setVisibility(LinearLayout.GONE);

		newPasswordRow.setOrientation(LinearLayout.HORIZONTAL);
		confirmPasswordRow.setOrientation(LinearLayout.HORIZONTAL);

		// 原密码
		LinearLayout.LayoutParams staticParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, DensityUtil.dp(context, 45));
		// Label and input both ask for the full row width, so the weights share out a negative
		// remainder and the larger weight gets the smaller part. For a row of width W, ignoring
		// margins, the excess is W − 2W = −W. The label gets W − 7W/11 = 4W/11 and the input gets
		// W − 4W/11 = 7W/11, about 36% and 64%. The same split applies to the other two rows.
		staticParams.weight = 7;
		staticParams.leftMargin = DensityUtil.dp(context, 2);
		ViewStyler.style(context, oldPasswordLabel, staticParams, "#00000000",
				null, 15, "#000000", "原密码:", null);
		oldPasswordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		staticParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dp(context, 45));
		staticParams.weight = 4;
		staticParams.setMargins(DensityUtil.dp(context, 5), 0,
				DensityUtil.dp(context, 10), 0);
		ViewStyler.style(context, oldPasswordInput, staticParams, "#00000000",
				null, 15, null, null, "请输入原密码");
		// Text class with the password variation, so typed characters are masked. The new and
		// confirm inputs use the same flags.
		oldPasswordInput
				.setInputType(InputType.TYPE_CLASS_TEXT |

				InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 新密码
		staticParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dp(context, 45));
		staticParams.weight = 7;
		staticParams.leftMargin = DensityUtil.dp(context, 2);
		ViewStyler.style(context, newPasswordLabel, staticParams, "#00000000",
				null, 15, "#000000", "新密码:", null);
		newPasswordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		staticParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dp(context, 45));
		staticParams.weight = 4;
		staticParams.setMargins(DensityUtil.dp(context, 5), 0,
				DensityUtil.dp(context, 10), 0);
		ViewStyler.style(context, newPasswordInput, staticParams, "#00000000",
				null, 15, null, null, "请输入新密码");
		newPasswordInput
				.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 重复密码
		staticParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dp(context, 45));
		staticParams.weight = 7;
		staticParams.leftMargin = DensityUtil.dp(context, 2);
		ViewStyler.style(context, confirmPasswordLabel, staticParams,
				"#00000000", null, 15, "#000000", "重复密码:", null);
		confirmPasswordLabel
				.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

		staticParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				DensityUtil.dp(context, 45));
		staticParams.weight = 4;
		staticParams.setMargins(DensityUtil.dp(context, 5), 0,
				DensityUtil.dp(context, 10), 0);
		ViewStyler.style(context, confirmPasswordInput, staticParams,
				"#00000000", null, 15, null, null, "请确认新密码");
		confirmPasswordInput.setInputType(InputType.TYPE_CLASS_TEXT
				|

				InputType.TYPE_TEXT_VARIATION_PASSWORD);

		// 提交按钮布局
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 15), DensityUtil.dp(context, 8), 0);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Anchored under the confirm row with a 15 dp gap. Because its width is full,
		// CENTER_HORIZONTAL has no visible effect beyond the 8 dp side margins.
		layoutParams.addRule(RelativeLayout.BELOW, confirmPasswordRow.getId());
		ViewStyler.style(context, submitButton, layoutParams, null,
				"loginview/btn_reg_yellow_unclick.png", 18, "#000000", "提交",
				null);

		// 提示信息布局和内容布局
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 30), DensityUtil.dp(context, 8),
				DensityUtil.dp(context, 20));
		// Anchored under the submit button, so the tip box follows it whatever order the children
		// were added in. The 20 dp bottom margin leaves space at the end of the scrolled content.
		layoutParams.addRule(RelativeLayout.BELOW, submitButton.getId());
		ViewStyler.style(context, tipLayout, "prompt_background.png", null,
				layoutParams);

		// Vertical so the title and rule text stack.
		tipLayout.setOrientation(LinearLayout.VERTICAL);

		staticParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		staticParams.setMargins(DensityUtil.dp(context, 5),
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 5),
				DensityUtil.dp(context, 5));
		ViewStyler.style(context, tipTitle, staticParams, "#00000000", null, 17,
				"#ff0000", "温馨提示：", null);
		tipTitle.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

		staticParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		staticParams.setMargins(DensityUtil.dp(context, 5), 0,
				DensityUtil.dp(context, 5), DensityUtil.dp(context, 5));
		ViewStyler
				.style(context, ruleText, staticParams, "#00000000", null, 15,
						"#000000", "\t\t密码设定规则为8至16位数字和字母组合，" + "并区分大小写。", null);
		ruleText.setGravity(Gravity.LEFT);

		scrollView.setLayoutParams(params);
	}

	@Override
	void setButtonImages() {
		// Each button gets a pressed image and a normal image. The normal image matches the
		// background already set in buildLayout, so the look is unchanged until the button is
		// pressed.
		ViewStyler.style(context, backButton, "loginview/btn_back_click.png",
				"loginview/btn_back_unclick.png");
		ViewStyler.style(context, submitButton,
				"loginview/btn_reg_yellow_click.png",
				"loginview/btn_reg_yellow_unclick.png");
	}

	@Override
	void assignViewIds() {
		// Fixed ids used by the RelativeLayout rules. Only oldPasswordRow, newPasswordRow,
		// confirmPasswordRow and submitButton serve as anchors here, and those must stay distinct.
		// tipLayout, ruleText and scrollView get no id.
		headLayout.setId(90001);
		formLayout.setId(90002);
		oldPasswordRow.setId(90003);
		newPasswordRow.setId(90004);
		confirmPasswordRow.setId(90006);
		securityNotice.setId(91008);

		titleText.setId(91001);
		oldPasswordLabel.setId(91003);
		newPasswordLabel.setId(91004);
		confirmPasswordLabel.setId(91005);
		tipTitle.setId(91006);

		backButton.setId(92001);
		submitButton.setId(92002);
		oldPasswordInput.setId(93001);
		newPasswordInput.setId(93002);
		confirmPasswordInput.setId(93003);
	}

	@Override
	void addRootViews() {
		// Order of addView sets top-to-bottom order in this vertical layout: header, notice, then
		// the scrolling form.
		addView(headLayout);

		addView(securityNotice);

		addView(scrollView);
	}

	@Override
	void addChildViews() {
		headLayout.addView(backButton);
		headLayout.addView(titleText);
		// A ScrollView holds one direct child, so the whole form is nested inside formLayout.
		scrollView.addView(formLayout);

		formLayout.addView(oldPasswordRow);
		formLayout.addView(newPasswordRow);
		formLayout.addView(confirmPasswordRow);
		formLayout.addView(tipLayout);
		// Add order inside a RelativeLayout affects only drawing order; position comes from the
		// BELOW rules, so submitButton still sits above tipLayout.
		formLayout.addView(submitButton);

		oldPasswordRow.addView(oldPasswordLabel);
		oldPasswordRow.addView(oldPasswordInput);
		newPasswordRow.addView(newPasswordLabel);
		newPasswordRow.addView(newPasswordInput);
		confirmPasswordRow.addView(confirmPasswordLabel);
		confirmPasswordRow.addView(confirmPasswordInput);

		// The tip title comes first and the rule text below it, following tipLayout's vertical
		// orientation.
		tipLayout.addView(tipTitle);
		tipLayout.addView(ruleText);
	}

}
