package com.ixvonix.ui.listener;

import com.ixvonix.ui.model.CardList;

/**
 * 信用卡账户流程的结果回调
 */
public interface FlowListener {

	/** 登录成功：用户名和信用卡列表 */
	void showCardList(CardList cards);

	/** 注册激活成功：只有用户名 */
	void onVerified(CardList cards);

	/** 登录失败或网络错误的提示 */
	void showMessage(String message);
}
