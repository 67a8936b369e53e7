/*
 * Builds the login screen entirely in code as a vertical LinearLayout: a header bar with a back
 * button and title, a hidden tip line, and a ScrollView holding the form. The constructor runs the
 * base class's hook methods in a fixed order: create every view, give each one an ID, size and
 * style them, bind press-state listeners, nest the children, then add the three root views. The
 * RelativeLayout BELOW rules in buildLayout refer to the numeric IDs set in assignIds, so those
 * two methods must change together. Button art comes from asset images loaded by path, and a
 * failed load raises IOException.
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

import java.io.IOException;

/**
 * Suppresses warnings for deprecated APIs used throughout: setBackgroundDrawable and
 * FILL_PARENT.
 */
@SuppressWarnings("deprecation")
public class LoginView extends BaseAgreementView {

    /**
     * Its only child is contentLayout, which lets the form scroll when it is taller than the space
     * left under the header.
     */
    private ScrollView scrollView;
    private RelativeLayout headerLayout; // 头部layout
    private LinearLayout usernameRow, passwordRow, hintRow, captchaLabelRow;
    private RelativeLayout contentLayout, bottomLayout, captchaLayout, captchaRow;
    private LinearLayout buttonRow;


    private TextView titleText; // title
    private TextView tipText; // 附加文字信息
    private TextView usernameLabel, passwordLabel, captchaLabel, unlockHint; // 表单文字说明

    private Button backButton; // 返回按钮
    private Button loginButton, forgotButton, registerButton, unlockButton, failButton;

    private ProgressBar progressBar;
    private EditText usernameInput, passwordInput, captchaInput; // 表单
    private ImageView captchaImage;
    /**
     * Set in the constructor right after super and read by every setup method, so it must be
     * assigned before initViews runs.
     */
    Context context;

    public LoginView(Context context) {
        super(context);
        this.context = context;
        // 初始化各个变量
        initViews();
        // 为各个view设置ID
        assignIds();
        // 各种layout的setup
        try {
            // If an asset fails to load, the stack trace is printed and construction carries on.
            // Listeners, nesting and root views are still set up, though styling stops at the step
            // that failed.
            buildLayout();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 绑定缺省的listener
        bindListeners();
        // 把子view添加到父view中
        attachChildViews();
        // 把根view添加到本view中
        addRootViews();
    }

    /**
     * 初始化各个变量
     */
    @Override
    void initViews() {
        // Creates every child view with no styling or IDs; all later setup steps dereference these
        // fields, which is why the constructor calls this method first.
        headerLayout = new RelativeLayout(context);
        contentLayout = new RelativeLayout(context);

        usernameRow = new LinearLayout(context);
        passwordRow = new LinearLayout(context);
        captchaLabelRow = new LinearLayout(context);

        hintRow = new LinearLayout(context);
        captchaRow = new RelativeLayout(context);
        buttonRow = new LinearLayout(context);
        bottomLayout = new RelativeLayout(context);
        captchaLayout = new RelativeLayout(context);

        // 文字说明
        titleText = new TextView(context);
        tipText = new TextView(context);
        usernameLabel = new TextView(context);
        passwordLabel = new TextView(context);
        captchaLabel = new TextView(context);
        unlockHint = new TextView(context);

        // 按钮
        backButton = new Button(context);
        loginButton = new Button(context);
        registerButton = new Button(context);
        forgotButton = new Button(context);
        unlockButton = new Button(context);
        failButton = new Button(context);

        // 输入框
        usernameInput = new EditText(context);
        passwordInput = new EditText(context);
        captchaInput = new EditText(context);

        captchaImage = new ImageView(context);
        progressBar = new ProgressBar(context);

        scrollView = new ScrollView(context); // 滑动视图
    }


    /**
     * 各种layout的setup
     */
    @Override
    void buildLayout() throws IOException {
        // 应用负布局
        LinearLayout.LayoutParams fill = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Gives each view its size, margins, art and text. BELOW rules name sibling IDs from
        // assignIds, and every size goes through DensityUtil.dpToPx except one raw-pixel padding
        // further down.
        setOrientation(LinearLayout.VERTICAL); // 垂直排列
        //本行代码意在加载图片boc_bg
        setBackgroundDrawable(loadAssetDrawable("loginview/boc_bg.png"));
        // 以下是应用负布局的属性，由于这里是对本类的setup，因此直接变量赋值
        this.setLayoutParams(fill);

        /** 头部header */
        LinearLayout.LayoutParams headerLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 50f)); // 高度为50
        // The header is 50 dp tall and spans the full width. Its title is centered, and the back
        // button sits vertically centered 5 dp from the left edge.
        headerLayout.setLayoutParams(headerLp); // 设置属性
        headerLayout.setBackgroundDrawable(loadAssetDrawable("loginview/boc_head.png"));

        // 头部的标题 (头部的标题--“登录--字，通过布局，设置其出现在头部的中部)
        RelativeLayout.LayoutParams topLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        topLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewStyler.styleTextView(context, titleText, topLp, "#00000000", null, 20, "#ffffff", "登录", null);

        /** 返回按钮 **/
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 66),
                DensityUtil.dpToPx(context, 35));
        backLp.addRule(RelativeLayout.CENTER_VERTICAL);
        backLp.leftMargin = DensityUtil.dpToPx(context, 5);
        ViewStyler.styleTextView(context, backButton, backLp, null, "loginview/btn_back_unclick.png", 15,
                "#ffffff", "返回", null);
        backButton.setGravity(Gravity.CENTER);
        // Adds 5 dp of left padding on top of the centered gravity, shifting the label slightly
        // right inside the 66 dp wide button.
        backButton.setPadding(DensityUtil.dpToPx(context, 5), 0, 0, 0);

        /** 中间 文字信息区间 tipText，不显示 **/
        // 设置layout属性
        LinearLayout.LayoutParams tipLl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // tipText is styled but then set GONE, so it takes no space in the root layout even though
        // addRootViews places it between the header and the scroll view.
        ViewStyler.styleTextView(context, tipText, tipLl, "#000000", null, 15,
                "#ffffff", "您可通过此功能登录\"乐享空间\"", null);
        // tipText 不显示
        tipText.setVisibility(View.GONE);

        /**  content layout设置 begin **/
        // setup content layout,这个是整个登陆和注册的layout,放在scrollView中
        contentLayout.setLayoutParams(fill); // 设置属性，和外层的相同，都是fill_parent
        contentLayout.setBackgroundColor(Color.parseColor("#00000000")); // transparent
        // end content layout setup

        // 信息部分用户名行 setup
        RelativeLayout.LayoutParams infoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        // usernameRow has no BELOW rule, so it sits at the top of contentLayout with a 14 dp top
        // margin; each following row is stacked under the previous one by ID.
        infoLp.setMargins(DensityUtil.dpToPx(context, 8),
                DensityUtil.dpToPx(context, 14), DensityUtil.dpToPx(context, 8), 0);

        // 密码行
        RelativeLayout.LayoutParams passwordLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        // 设置前后左右边界
        passwordLp.setMargins(DensityUtil.dpToPx(context, 8),
                DensityUtil.dpToPx(context, 25), DensityUtil.dpToPx(context, 8), 0);
        // 将该组件添加到username下面
        passwordLp.addRule(RelativeLayout.BELOW, 10003);

        // 验证码行设置
        RelativeLayout.LayoutParams captchaLabelRowLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        captchaLabelRowLp.setMargins(DensityUtil.dpToPx(context, 8),
                DensityUtil.dpToPx(context, 25), DensityUtil.dpToPx(context, 8), 0);
        // 10004 is passwordRow's ID, so the captcha row follows the password row 25 dp below it;
        // 10006, this row's own ID, is in turn the anchor for the login button.
        captchaLabelRowLp.addRule(RelativeLayout.BELOW, 10004);

        ViewStyler.styleLayout(context, usernameRow, "loginview/reg_text.png", null, infoLp);
        ViewStyler.styleLayout(context, passwordRow, "loginview/reg_text.png", null, passwordLp);
        ViewStyler.styleLayout(context, captchaLabelRow, "loginview/reg_text.png", null, captchaLabelRowLp);
        // This top padding is 5 raw pixels, not dp, so its visual size changes with screen
        // density, unlike the margins around it.
        captchaLabelRow.setPadding(0, 5, 0, 0);

        // 以水平方向排列
        usernameRow.setOrientation(LinearLayout.HORIZONTAL);
        passwordRow.setOrientation(LinearLayout.HORIZONTAL);
        captchaLabelRow.setOrientation(LinearLayout.HORIZONTAL);

        // end of 初始layout定义

        // 用户名
        LinearLayout.LayoutParams infoUsl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        // Label and input both ask for FILL_PARENT width, so LinearLayout shares out the negative
        // leftover by weight. On a row W wide, ignoring margins, the label gets W − 9/12·W = W/4
        // and the input W − 3/12·W = 3W/4, so raising the label's weight makes it narrower.
        infoUsl.weight = 9; // 用户名 9/12 的区域
        infoUsl.leftMargin = DensityUtil.dpToPx(context, 2);
        ViewStyler.styleTextView(context, usernameLabel, infoUsl, "#00000000", null, 15,
                "#000000", "用户名:", null);
        usernameLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams iul = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        iul.weight = 3;
        iul.setMargins(DensityUtil.dpToPx(context, 5), 0,
                DensityUtil.dpToPx(context, 10), 0);
        ViewStyler.styleTextView(context, usernameInput, iul, "#00000000", null, 15,
                null, null, "请输入您的用户名");

        // 密码
        LinearLayout.LayoutParams inTextPLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        // Same 9:3 split as the username row, so the password label also takes about a quarter of
        // the row.
        inTextPLp.weight = 9;
        inTextPLp.leftMargin = DensityUtil.dpToPx(context, 2);
        ViewStyler.styleTextView(context, passwordLabel, inTextPLp, "#00000000", null, 15,
                "#000000", "密码:", null);
        passwordLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams iptl = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        iptl.weight = 3;
        iptl.setMargins(DensityUtil.dpToPx(context, 5), 0,
                DensityUtil.dpToPx(context, 10), 0);
        ViewStyler.styleTextView(context, passwordInput, iptl, "#00000000", null, 15,
                null, null, "8-16位字母和数字");
        // setInputType sets the whole type value, so the text class and the password variation
        // flag are combined here to mask the typed characters.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        // 验证码说明
        LinearLayout.LayoutParams capLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 40));
        // The label is 40 dp tall inside a 45 dp row. By the same FILL_PARENT weight rule it gets
        // about a quarter of the width, and captchaRow at weight 3 takes the rest.
        capLp.weight = 9;
        ViewStyler.styleTextView(context, captchaLabel, capLp, "#00000000", null, 15,
                "#000000", "验证码:", null);
        captchaLabel.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

        LinearLayout.LayoutParams LpParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                DensityUtil.dpToPx(context, 45));
        LpParams.weight = 3;
        // captchaRow is a RelativeLayout placed inside the horizontal captchaLabelRow, so it takes
        // LinearLayout params, which carry the weight.
        captchaRow.setLayoutParams(LpParams);
        captchaRow.setBackgroundColor(Color.parseColor("#00000000"));

        // 验证码图片容器
        RelativeLayout.LayoutParams lpParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 65),
                DensityUtil.dpToPx(context, 35));
        lpParams.rightMargin = DensityUtil.dpToPx(context, 5);
        lpParams.topMargin = DensityUtil.dpToPx(context, 6);
        // The 65 × 35 dp captcha box is pinned to the right edge of captchaRow, 6 dp from its top,
        // while captchaInput stays on the left.
        lpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        captchaLayout.setLayoutParams(lpParams);
        // This is captchaLayout's own background; CaptchaTouchListener changes captchaImage's
        // background, not this one.
        captchaLayout.setBackgroundDrawable(loadAssetDrawable("loginview/btn_gray_small_unclick.png"));

        RelativeLayout.LayoutParams lpFailParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        lpFailParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        ViewStyler.styleTextView(context, failButton, lpFailParams, "#00000000", null, 13,
                "#000000", "失败", null);
        // failButton, progressBar and captchaImage all occupy the same centered spot in
        // captchaLayout. At start only the progress bar is visible, because the other two are set
        // GONE.
        failButton.setVisibility(View.GONE);

        // 验证码图片
        RelativeLayout.LayoutParams captchaImgParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        captchaImgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        captchaImage.setLayoutParams(captchaImgParams);
        captchaImage.setVisibility(View.GONE);

        // progress bar params
        RelativeLayout.LayoutParams lpProgress = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 20),
                DensityUtil.dpToPx(context, 20));
        lpProgress.addRule(RelativeLayout.CENTER_IN_PARENT);
        progressBar.setLayoutParams(lpProgress);
        progressBar.setBackgroundColor(Color.parseColor("#00000000"));
        progressBar.setVisibility(View.VISIBLE);

        // 验证码输入
        RelativeLayout.LayoutParams lpInputParams = new RelativeLayout.LayoutParams(DensityUtil.dpToPx(context, 160),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The input is a fixed 160 dp wide and vertically centered at captchaRow's left.
        // RelativeLayout will overlap it with the right-aligned captcha box if the row is narrower
        // than about 233 dp (3 + 160 + 65 + 5).
        lpInputParams.addRule(RelativeLayout.CENTER_VERTICAL);
        lpInputParams.leftMargin = DensityUtil.dpToPx(context, 3);
        ViewStyler.styleTextView(context, captchaInput, lpInputParams, "#00000000", null, 15,
                null, null, "点击图片刷新验证码");
        // Single-line mode keeps the field from growing taller than its row as text is entered.
        captchaInput.setSingleLine();

        // end 验证码

        // 登录按钮
        RelativeLayout.LayoutParams loginBtlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 该loginButton紧贴在captchaLabelRow的下边
        loginBtlp.addRule(RelativeLayout.BELOW, 10006);
        // The rule above names 10006, which is captchaLabelRow, so the login button sits 30 dp
        // below the captcha row with 8 dp side margins.
        loginBtlp.setMargins(DensityUtil.dpToPx(context, 8), DensityUtil.dpToPx(context, 30),
                DensityUtil.dpToPx(context, 8), 0); // 边界
        ViewStyler.styleTextView(context, loginButton, loginBtlp, null, "loginview/btn_reg_yellow_unclick.png", 15,
                "#000000", "登录", null);


        // 注册和忘记密码按钮
        RelativeLayout.LayoutParams buttonLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 12002 is loginButton's ID, so the register and forgot-password row sits 20 dp below the
        // login button.
        buttonLp.addRule(RelativeLayout.BELOW, 12002);
        buttonLp.setMargins(DensityUtil.dpToPx(context, 8),
                DensityUtil.dpToPx(context, 20), DensityUtil.dpToPx(context, 8), 0);
        // 按钮行
        buttonRow.setLayoutParams(buttonLp);
        buttonRow.setBackgroundColor(Color.parseColor("#00000000"));

        // 注册按钮和忘记密码按钮的布局设置
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both buttons have weight 1 and FILL_PARENT width, so they split the row evenly, with 15
        // dp on each side of the gap between them (30 dp in total).
        rlp.weight = 1;
        rlp.rightMargin = DensityUtil.dpToPx(context, 15);
        ViewStyler.styleTextView(context, registerButton, rlp, null, "loginview/btn_gray_small_unclick.png", 15,
                "#000000", "注册", null);

        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        flp.weight = 1;
        flp.leftMargin = DensityUtil.dpToPx(context, 15);
        ViewStyler.styleTextView(context, forgotButton, flp, null, "loginview/btn_gray_small_unclick.png", 15,
                "#000000", "忘记密码", null);
        // end of 注册和忘记密码按钮

        // setup bottom layout
        RelativeLayout.LayoutParams bottomLl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 10007 is buttonRow's ID, so the unlock hint area sits 30 dp below the register and
        // forgot buttons, with 20 dp of space below it at the end of the scrolled content.
        bottomLl.addRule(RelativeLayout.BELOW, 10007);
        bottomLl.topMargin = DensityUtil.dpToPx(context, 30);
        bottomLl.bottomMargin = DensityUtil.dpToPx(context, 20);
        bottomLayout.setLayoutParams(bottomLl);
        // end of bottomLayout setup

        // hintRow setup
        RelativeLayout.LayoutParams hLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // hintRow wraps its content and is centered in bottomLayout, so the hint text and unlock
        // button appear as one centered line.
        hLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        hintRow.setLayoutParams(hLp);
        hintRow.setOrientation(LinearLayout.HORIZONTAL);


        LinearLayout.LayoutParams unockLp = new LinearLayout.LayoutParams(DensityUtil.dpToPx(context, 90),
                DensityUtil.dpToPx(context, 40));
        unockLp.leftMargin = DensityUtil.dpToPx(context, 3);
        ViewStyler.styleTextView(context, unlockButton, unockLp, null, "loginview/btn_small_green.png", 15,
                "#ffffff", "密码解锁", null);
        unlockButton.setGravity(Gravity.CENTER);
        unlockButton.setPadding(0, DensityUtil.dpToPx(context, 0.5f), 0, 0);


        LinearLayout.LayoutParams hintTvParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(context, 30));
        ViewStyler.styleTextView(context, unlockHint, hintTvParams, "#00000000", null, 15,
                "#000000", "如果用户已被锁定，请点击", null);

        unlockHint.setGravity(Gravity.CENTER_VERTICAL);

        // scrollview setup
        scrollView.setLayoutParams(fill);
    }

    /**
     * 各种listener绑定，点击之后背景更换
     */
    @Override
    void bindListeners() {
        // Each bindPressedBackground call pairs a pressed and an unpressed asset for one button.
        // captchaImage instead gets CaptchaTouchListener, which swaps between the same gray pair
        // used by the fail, register and forgot buttons. unlockButton gets no press-state binding
        // in this method.
        ViewStyler.bindPressedBackground(context, failButton, "loginview/btn_gray_small_click.png", "loginview/btn_gray_small_unclick.png");
        // The listener loads its images through this view, so it holds a reference back to it.
        captchaImage.setOnTouchListener(new CaptchaTouchListener(this));
        ViewStyler.bindPressedBackground(context, loginButton, "loginview/btn_reg_yellow_click.png", "loginview/btn_reg_yellow_unclick.png");
        ViewStyler.bindPressedBackground(context, backButton, "loginview/btn_back_click.png", "loginview/btn_back_unclick.png");
        ViewStyler.bindPressedBackground(context, registerButton, "loginview/btn_gray_small_click.png", "loginview/btn_gray_small_unclick.png");
        ViewStyler.bindPressedBackground(context, forgotButton, "loginview/btn_gray_small_click.png", "loginview/btn_gray_small_unclick.png");

    }

    /**
     * 为基础UI设置各种ID
     */
    @Override
    void assignIds() {
        /** 布局Layout */
        headerLayout.setId(10001);
        // 10003, 10004, 10006, 10007 and 12002 are the anchors for the BELOW rules in buildLayout,
        // so renumbering any of them means updating the matching rule. Those rules only resolve
        // against views that share the same RelativeLayout parent.
        contentLayout.setId(10002);

        usernameRow.setId(10003);
        passwordRow.setId(10004);
        captchaLabelRow.setId(10006);

        // No rule in this class refers to bottomLayout's own ID; it is placed under buttonRow,
        // whose ID is 10007.
        bottomLayout.setId(10008);
        buttonRow.setId(10007);
        captchaLayout.setId(10009);

        /** 文字 */
        titleText.setId(11001);
        tipText.setId(11002);

        usernameLabel.setId(11003);
        passwordLabel.setId(11004);
        captchaLabel.setId(11005);
        unlockHint.setId(11006);

        /** 按钮 */
        backButton.setId(12001);
        loginButton.setId(12002);
        forgotButton.setId(12004);
        registerButton.setId(12003);
        unlockButton.setId(12005);
        failButton.setId(12006);

        /** 输入框 */
        usernameInput.setId(13001);
        passwordInput.setId(13002);
        captchaInput.setId(13003);
        captchaImage.setId(14001);
        progressBar.setId(15001);
    }

    /**
     * 把根view添加到本view中
     */
    @Override
    void addRootViews() {
        // Views are added in this order, so the vertical LinearLayout stacks the header, the
        // hidden tip and the scroll view from top to bottom.
        addView(headerLayout);
        addView(tipText);
        addView(scrollView);
    }

    /**
     * 把父子view关联起来
     */
    @Override
    void attachChildViews() {
        // The back button and title go into the header. contentLayout takes the three form rows,
        // the login button, the button row and bottomLayout, and captchaLabelRow holds the label
        // plus captchaRow, which holds the input and the captcha box.
        headerLayout.addView(backButton);
        headerLayout.addView(titleText);

        // contentLayout is a RelativeLayout, so position comes from the BELOW rules rather than
        // add order. Every anchor must still be its direct child for those rules to resolve.
        contentLayout.addView(usernameRow);
        contentLayout.addView(passwordRow);
        contentLayout.addView(captchaLabelRow);
        contentLayout.addView(loginButton);
        contentLayout.addView(buttonRow); // 注册和忘记密码按钮组
        contentLayout.addView(bottomLayout);

        usernameRow.addView(usernameLabel);
        usernameRow.addView(usernameInput);

        passwordRow.addView(passwordLabel);
        passwordRow.addView(passwordInput);

        captchaLabelRow.addView(captchaLabel);
        captchaLabelRow.addView(captchaRow);

        captchaRow.addView(captchaInput);
        captchaRow.addView(captchaLayout);
        // Add order sets drawing order inside captchaLayout: captchaImage, added last, draws over
        // the progress bar and the fail button wherever they overlap.
        captchaLayout.addView(failButton);
        captchaLayout.addView(progressBar);
        captchaLayout.addView(captchaImage);

        buttonRow.addView(registerButton);
        buttonRow.addView(forgotButton);


        hintRow.addView(unlockHint);
        hintRow.addView(unlockButton);
        bottomLayout.addView(hintRow);

        // A ScrollView takes a single direct child, so the whole form is wrapped in contentLayout
        // before it goes into the scroll view.
        scrollView.addView(contentLayout);

    }
}
