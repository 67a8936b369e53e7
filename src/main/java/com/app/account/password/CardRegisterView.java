/*
 * Reuses the step-one form with ID offset 100, so each ID shifts; for example, the header layout
 * 60001 becomes 60101.
 */
package com.app.account.password;

import android.content.Context;

/**
 * 信用卡信息页：服务端查不到卡片时（stat 19）用全卡号重新做身份验证。表单同注册第一步，ID在 601xx 段。
 */
public class CardRegisterView extends RegisterStepOneView {

	public CardRegisterView(Context context) {
		super(context, 100, "信用卡号:", "请输入15-19位信用卡号",
				"第一步：身份验证 \n\t\t未能查询到您的卡片信息，请输入您的信用卡全卡号和在银行预留的手机号");
	}
}
