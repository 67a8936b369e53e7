/*
 * Reuses the CardUnlockView form as is, passing only its own title, prompt, button text and three
 * numeric ids.
 */
package com.app.account.password;

import android.content.Context;

/**
 * 找回密码页：与解锁页表单相同（用户名、卡号、手机号、短信验证码），通过后进入设置新密码页。
 * ID在 4xxxx 段，验证码按钮所在布局为 53006，进度条为 53004。
 */
public class ResetPasswordView extends CardUnlockView {

	public ResetPasswordView(Context context) {
		super(context, "找回密码", "请输入以下信息，通过短信验证后重新设置密码", "下一步", 40000, 53006, 53004);
	}
}
