/*
 * Builds the more-options screen in code: a header with a centered title and back button, then a
 * scroll area holding the forgot-password and customer-service buttons and a red-titled tip box.
 * The constructor runs the same six hooks as the unlock page, in order: create views, set IDs,
 * style and size them, bind pressed images, nest them, and add the header and scroll area to the
 * root.
 */
package com.app.account.password;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.account.view.ViewStyler;
import com.app.util.DensityUtil;

/**
 * 登录页的菜单页：忘记密码和拨打客服电话。ID：3000x 布局，3100x 文字，3200x 按钮。
 */
public class MenuPage extends BaseAgreementView {

	private RelativeLayout headerLayout;
	private LinearLayout contentLayout, tipBox;
	private TextView titleText, tipTitleText, tipText;
	private Button backButton, forgetPwdButton, serviceButton;
	private ScrollView scrollView;

	/**
	 * Assigned before initViews, which builds every view from it.
	 */
	private Context context;

	public MenuPage(Context context) {
		super(context);
		this.context = context;
		initViews();
		// No layout rule here reads a view's ID: content parents are LinearLayouts and the header
		// uses only parent-relative rules, so ID order cannot move anything.
		assignIds();
		buildLayout();
		bindListeners();
		attachChildViews();
		addRootViews();
	}

	@Override
	void initViews() {
		headerLayout = new RelativeLayout(context);
		contentLayout = new LinearLayout(context);
		tipBox = new LinearLayout(context);
		titleText = new TextView(context);
		tipTitleText = new TextView(context);
		tipText = new TextView(context);
		backButton = new Button(context);
		forgetPwdButton = new Button(context);
		serviceButton = new Button(context);
		scrollView = new ScrollView(context);
	}

	@Override
	void assignIds() {
		headerLayout.setId(30001);
		contentLayout.setId(30002);
		tipBox.setId(30003);
		titleText.setId(31001);
		tipTitleText.setId(31002);
		tipText.setId(31003);
		// Button IDs do not follow screen order: serviceButton 32002 is shown below
		// forgetPwdButton 32003, because attachChildViews decides the order.
		backButton.setId(32001);
		serviceButton.setId(32002);
		forgetPwdButton.setId(32003);
	}

	@Override
	void buildLayout() {
		LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		setOrientation(LinearLayout.VERTICAL);
		ViewStyler.styleLayout(context, this, "loginview/boc_bg.png", null, fill);

		ViewStyler.styleLayout(context, headerLayout, "loginview/boc_head.png", null,
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context, 50)));
		RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
		ViewStyler.styleTextView(context, titleText, titleLp, "#00000000", null, 20, "#ffffff", "更多", null);

		RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 66),
				DensityUtil.dpToPx(context, 35));
		// The back button is vertically centered at the left of the 50dp header, with the title
		// centered in it.
		backLp.addRule(RelativeLayout.CENTER_VERTICAL);
		backLp.leftMargin = DensityUtil.dpToPx(context, 5);
		ViewStyler.styleTextView(context, backButton, backLp, null, "loginview/btn_back_unclick.png", 15,
				"#ffffff", "返回", null);
		backButton.setGravity(Gravity.CENTER);
		backButton.setPadding(DensityUtil.dpToPx(context, 5), 0, 0, 0);

		// 菜单按钮自上而下排列
		contentLayout.setLayoutParams(new ScrollView.LayoutParams(ScrollView.LayoutParams.MATCH_PARENT,
				ScrollView.LayoutParams.WRAP_CONTENT));
		// As a vertical LinearLayout, children stack in add order and need no BELOW rules;
		// WRAP_CONTENT height lets the list scroll when it is taller than the screen.
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setBackgroundColor(Color.parseColor("#00000000"));

		LinearLayout.LayoutParams forgetLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both buttons get 8dp side margins and 20dp above; the tip box gets 30dp above and 20dp
		// below.
		forgetLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 8), 0);
		ViewStyler.styleTextView(context, forgetPwdButton, forgetLp, null, "loginview/btn_gray_small_unclick.png", 15,
				"#000000", "忘记密码", null);

		LinearLayout.LayoutParams serviceLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		serviceLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 8), 0);
		ViewStyler.styleTextView(context, serviceButton, serviceLp, null, "loginview/btn_gray_small_unclick.png", 15,
				"#000000", "客服电话", null);

		LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipLp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 30),
				DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 20));
		// tipBox stacks its title and text vertically on the prompt background; its own params are
		// LinearLayout ones because contentLayout is its parent.
		ViewStyler.styleLayout(context, tipBox, "prompt_background.png", null, tipLp);
		tipBox.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams tipTitleLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The 5dp margins inset the tip title and text from the box edges; the text has no top
		// margin, so it follows the title's 5dp bottom gap.
		tipTitleLp.setMargins(DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5), DensityUtil.dpToPx(context, 5));
		ViewStyler.styleTextView(context, tipTitleText, tipTitleLp, "#00000000", null, 17, "#ff0000", "温馨提示：", null);
		LinearLayout.LayoutParams tipTextLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tipTextLp.setMargins(DensityUtil.dpToPx(context, 5), 0, DensityUtil.dpToPx(context, 5),
				DensityUtil.dpToPx(context, 5));
		ViewStyler.styleTextView(context, tipText, tipTextLp, "#00000000", null, 15, "#000000",
				"忘记密码可通过短信验证重新设置，其他问题请拨打客服电话4001234567。", null);

		// MATCH_PARENT in the vertical root gives the scroll view all the height below the 50dp
		// header.
		scrollView.setLayoutParams(fill);
	}

	@Override
	void bindListeners() {
		// These are pressed/normal image pairs; each normal image is the background set in
		// buildLayout.
		ViewStyler.bindPressedBackground(context, backButton, "loginview/btn_back_click.png",
				"loginview/btn_back_unclick.png");
		ViewStyler.bindPressedBackground(context, forgetPwdButton, "loginview/btn_gray_small_click.png",
				"loginview/btn_gray_small_unclick.png");
		ViewStyler.bindPressedBackground(context, serviceButton, "loginview/btn_gray_small_click.png",
				"loginview/btn_gray_small_unclick.png");
	}

	@Override
	void attachChildViews() {
		// The title is added after the back button, so it draws on top where they overlap.
		headerLayout.addView(backButton);
		headerLayout.addView(titleText);
		tipBox.addView(tipTitleText);
		tipBox.addView(tipText);
		contentLayout.addView(forgetPwdButton);
		contentLayout.addView(serviceButton);
		contentLayout.addView(tipBox);
		// A ScrollView takes a single child, so the buttons and tip box are grouped in
		// contentLayout.
		scrollView.addView(contentLayout);
	}

	@Override
	void addRootViews() {
		addView(headerLayout);
		addView(scrollView);
	}
}
