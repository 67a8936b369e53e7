/*
 * Static checks on user input strings. Each returns true only when the whole string matches the
 * regular expression for an area code, phone number or email address.
 */
package com.draneza.boceasypay.saf.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Validate User Input Of Textfield,Editfield and so on
 * 
 */
public class ValidationUtils {
    /**
     * 校验区号
     */
    public static boolean isAreaCode(String areaCode) {
        // Accepts 0 followed by 10, by 2 and one of 0-5, 7, 8 or 9, or by any three digits. For
        // example, 010 and 0755 pass, while 026 fails.
        String reg = "^0(10|2[0-5789]|\\d{3})$";
        // Pattern.matches throws NullPointerException on null input.
        return Pattern.matches(reg, areaCode);
    }

    /**
     * 固定电话和小灵通中国移动的电话号码验证 01007-99999999 8
     */
    public static boolean isLandlinePhone(String phone) {
        // Same prefix rule as isAreaCode, then a hyphen and 7 or 8 digits. For example,
        // 010-12345678 passes.
        String reg = "^0(10|2[0-5789]|\\d{3})[-]\\d{7,8}$";
        return Pattern.matches(reg, phone);
    }

    /**
     * 校验手机号码
     */
    public static boolean isMobilePhone(String phone) {
        String reg1 = "^1(34[0-8]|(3[5-9]|5[017-9]|8[278])\\d)\\d{7}$";
        String reg2 = "^1(3[0-2]|5[256]|8[56])\\d{8}$";
        String reg3 = "^1((33|53|8[09])[0-9]|349)\\d{7}$";
        // Each pattern needs exactly 11 digits starting with 1, and a number passes if any one of
        // the three matches.
        return Pattern.matches(reg1, phone) || Pattern.matches(reg2, phone)
                || Pattern.matches(reg3, phone);
    }

    /**
     * 校验邮箱
     */
    public static boolean isEmail(String email) {
        String reg = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";

        // Null or empty input returns false before the regex runs.
        if (null == email || "".equals(email))
            return false;
        return Pattern.matches(reg, email);
    }
    public static boolean isCellPhone(String tel) {

		if (TextUtils.isEmpty(tel)) {
			return false;
		} else {
			// matches() needs the whole string to be 11 digits starting with 1.
			Pattern pattern = Pattern.compile("1[0-9]{10}");
			Matcher matcher = pattern.matcher(tel);
			// Numbers starting with 11, 12, 16 or 17 are then rejected. For example, 13812345678
			// passes, but 17012345678 fails.
			if (!matcher.matches()
					|| tel.startsWith("11")
					|| tel.startsWith("12")
					|| tel.startsWith("16")
					|| tel.startsWith("17")
				// 手机号码前缀
			) {
				return false;
			} else {
				return true;
			}
		}
	}
}
