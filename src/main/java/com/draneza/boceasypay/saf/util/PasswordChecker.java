package com.draneza.boceasypay.saf.util;

/**
 * 检查密码复杂度
 */
public class PasswordChecker {
	// 是否包含数字
	private boolean hasDigit = false;
	// 是否包含字母
	private boolean hasLetter = false;
	// 是否包含特殊字符
	private boolean hasInvalidChar = false;

	/**
	 * 判断是否是字母*
	 */
	private boolean isLetter(char c) {
		return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
	}

	/**
	 * 判断是否是数字*
	 */
	private boolean isDigit(char c) {
		return (c >= '0' && c <= '9');
	}

	/**
	 * 检查 温馨密码 的格式，主要是如下方面， 1. 长度 2. 字母数字
	 * 
	 * @return 0 没问题 -1 长度不符 -2 字母数字不全, 或有特殊字符
	 */
	public int checkPassword(String key) {
		// The flags are instance fields and are never reset, so use a new checker for each check.
		// A null key throws. For example, "abc12345" returns 0.
		int len = key.length();
		if (len < 8 || len > 16) {// 长度
			return -1;
		}

		for (int i = 0; i < len; i++) {
			if (isLetter(key.charAt(i))) {
				hasLetter = true;
			} else if (isDigit(key.charAt(i))) {
				hasDigit = true;
			} else {// 包含了特殊字符
				hasInvalidChar = true;
				// One other character is enough for -2, so scanning stops here.
				break;
			}
		}

		if (!hasLetter || !hasDigit || hasInvalidChar) {
			return -2;
		} else {
			return 0;
		}

	}
}
