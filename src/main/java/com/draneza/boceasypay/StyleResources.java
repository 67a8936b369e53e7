/*
 * Names the style and theme identifiers as static final int compile-time constants that callers
 * inline at build time. The values run from 2131427328 to 2131427356, while the fields are listed
 * by name with upper-case names first.
 */
package com.draneza.boceasypay;

/**
*
* @Description: 静态管理样式
*
*/
public final class StyleResources {
    public static final int AnimationFade=2131427340;
    /**
     * AppBaseTheme (2131427328) and AppTheme (2131427329) hold the two lowest values.
     * AnimationFade, listed first at 2131427340, shows that listing order is not value order.
     */
    public static final int AppBaseTheme=2131427328;
    public static final int AppTheme=2131427329;
    public static final int Dialog=2131427352;
    public static final int FullHeightDialog=2131427349;
    public static final int MyRatingBar=2131427350;
    public static final int btnbigtextstyle=2131427339;
    public static final int detail_left_text=2131427347;
    public static final int detail_right_text=2131427348;
    public static final int editstyle=2131427338;
    /**
     * folwerLayout and folwerSelectedLayout must be referenced with this exact spelling; they hold
     * 2131427334 and 2131427332.
     */
    public static final int folwerLayout=2131427334;
    public static final int folwerSelectedLayout=2131427332;
    public static final int frame_value=2131427341;
    public static final int horizontalScrollView=2131427344;
    public static final int layout=2131427333;
    public static final int margin_left_right_8dp=2131427342;
    public static final int p2p_text=2131427335;
    public static final int padding_left_right_8dp=2131427343;
    public static final int pop_share_call_grade=2131427351;
    public static final int radioButton=2131427346;
    public static final int radioGroup=2131427345;
    public static final int style_leaf_text=2131427353;
    public static final int style_leaf_text_circle=2131427354;
    public static final int style_text_hint=2131427356;
    public static final int style_text_login_name=2131427355;
    public static final int tveditstyle=2131427337;
    public static final int tvviewpromptstyle=2131427336;
    public static final int withoutcardcontent=2131427331;
    public static final int withoutcardtitle=2131427330;
}
