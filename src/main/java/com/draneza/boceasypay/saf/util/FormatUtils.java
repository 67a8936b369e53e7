/*
 * Formats dates, masked or grouped digit strings, and money strings for display. formatYuan and
 * formatAmount turn a cent string into yuan by inserting a point two digits from the right, and
 * toCents removes the point again. formatTwoDecimals, trimZeroCents and formatThousands reshape
 * the yuan form. toCents and formatTwoDecimals cut extra fraction digits rather than rounding
 * them.
 */
package com.draneza.boceasypay.saf.util;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FormatUtils {
	
	/**
	 * 获得当前年份后两位
	 * @return 当前年份后两位
	 */
	public static int getYearShort() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy",Locale.CHINA);
		// Keeps characters 2 and 3 of the four-digit year string, so a year ending in 07 yields
		// the int 7.
		int year = Integer.parseInt(sdf.format(new Date()).substring(2, 4));
		return year;
	}

	/**
	 * 获得当前月份
	 * @return 当前月份
	 */
	public static int getCurrentMonth() {
		SimpleDateFormat sdf = new SimpleDateFormat("MM",Locale.CHINA);
		int year = Integer.parseInt(sdf.format(new Date()));
		return year;
	}

	/**
	 * 保留前3位和后4位，中间加*
	 * 
	 * @return 格式化之后的字符串
	 */
	public static String maskFirst3Last4(String str) {
		// For an 11-character string, the first 3 and last 4 are kept and 11 - 7 = 4 stars go
		// between, so 12345678901 becomes 123****8901.
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			String first3 = str.substring(0, 3);
			String last4 = str.substring(len - 4);
			for (int i = 0; i < len - 7; ++i) {
				first3 += "*";
			}
			str = first3 + last4;
		}
		return str;
	}

	/**
	 * 保留前4位和后4位，中间加*
	 *
	 * @return 格式化之后的字符串
	 */
	public static String maskFirst4Last4(String str) {
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			String first4 = str.substring(0, 4);
			String last4 = str.substring(len - 4);
			for (int i = 0; i < len - 8; ++i) {
				first4 += "*";
			}
			str = first4 + last4;
		}
		return str;
	}

	/**
	 * 保留前3位和后3位，中间加*
	 *
	 * @return 格式化之后的字符串
	 */
	public static String maskFirst3Last3(String str) {
		if (!TextUtils.isEmpty(str)) {
			int len = str.length();
			String first3 = str.substring(0, 3);
			String last3 = str.substring(len - 3);
			for (int i = 0; i < len - 6; ++i) {
				first3 += "*";
			}
			str = first3 + last3;
		}
		return str;
	}

	/**
	 * 在数字字符串整数部分每index位之间添加“,”，并补足2位小数
	 * 
	 * @param index
	 *            分组位数
	 */

	public static String groupDigits(String str, int index) {
		// Commas go after a leading group of length % index characters and then after every index
		// characters. With index 3, 1234567 gives offset 1 and 1,234,567.00.
		if (index > 0 && str != null) {

			String rs = "";
			String[] arr = str.split("\\.");

			// Works on default-charset bytes cast back to chars, so it assumes single-byte
			// characters such as ASCII digits.
			int length = arr[0].getBytes().length;
			byte[] bs = arr[0].getBytes();
			int offset = bs.length % index;
			for (int i = 0; i < length; i++) {
				rs += (char) bs[i];
				if (((i - offset + 1) % index == 0) && (i != length - 1)

				) {
					rs += ",";
				}
			}

			if (arr.length != 1) {
				if (arr[1].getBytes().length == 1) {
					return rs + "." + arr[1] + "0";
				} else {
					return rs + "." + arr[1];
				}

			} else {
				return rs + ".00";
			}

		}

		return "";
	}

	/**
	 * 将银行卡号的前12位按4位分组，与后4位以空格分隔
	 */
	public static String formatCardNumber(String cardnumber) {
		// Needs at least 12 characters or substring throws; a 16-digit number becomes four groups
		// of four, while for 19 digits characters 12 to 14 are left out.
		if (cardnumber != null && !"".equals(cardnumber)) {
			int len = cardnumber.length();
			cardnumber = cardnumber.substring(0, 4) + " "
 + cardnumber.substring(4, 8) + " "
					+ cardnumber.substring(8, 12) + " "
					+ cardnumber.substring(len - 4);
		}
		return cardnumber;
	}
	
	/**
	 * 为金额字符串添加小数点，固定保留2位小数
	 * @return 2x.xx元
	 */
	public static String formatYuan(String fen) {
		if (fen != null && !"".equals(fen)) {
			// Left-pads to three digits so that there is always a yuan digit: 5 becomes 005 and
			// then 0.05元.
			while (fen.length() < 3) {
				fen = "0" + fen;
			}
			fen = fen.substring(0, fen.length() - 2) + "." + fen.substring(fen.length() - 2, fen.length()) + "元";
		} else {
			return null;
		}
		return fen;
	}
	
	public static String formatAmount(String fen) {
		if (fen != null && !"".equals(fen)) {
			while (fen.length() < 3) {
				fen = "0" + fen;
			}
			fen = fen.substring(0, fen.length() - 2) + "." + fen.substring(fen.length() - 2, fen.length());
		} else {
			return null;
		}
		return fen;
	}
	
	/**
	 * 将字符串转化为以分为单位的形式
	 */
	public static String toCents(String str){
		// Joins the integer part and the padded or cut fraction without parsing: 12.3 gives 1230,
		// 12.345 gives 1234, 0.05 gives 005, and input with two points returns null.
		StringBuilder builder=new StringBuilder();
		if(str!=null&&!"".equals(str)){
			
			if(!str.contains(".")){
				builder.append(str).append("00");
				return builder.toString();
			}
			String[] s=str.split("\\.");
			
			if(s.length==2){
				if(s[1].length()==2){
					
					String sb=new StringBuilder(s[0])
							.append(s[1]).toString();
					
					builder.append(s[0])
					.append(s[1]);
					return builder.toString();
				
				}else if(s[1].length()==1){
					
					builder.append(s[0])
					.append(s[1])
						.append("0");
					return builder.toString();
				}
				else if(s[1].length()>2){
					s[1]= s[1].substring(0, 2);
					builder.append(s[0])
					.append(s[1]);
					return builder.toString();
					
				}else if(s[1].length()==0){
					builder.append(s[0]).append("00");
					return builder.toString();
				}
				
			}else if(s.length==1){
				builder.append(s[0]).append("00");
				return builder.toString();
			}
			
		}
		return null;
		
	}
	
	/**
	 * 获取以元为单位的字符串
	 */
	public static String trimZeroCents(String str){
		// Drops only an exact 00 fraction: 12.00 gives 12 and 12.50 stays 12.50. 12. gives 12
		// because split discards the trailing empty part.
		if(str!=null&&!"".equals(str)){
			if(!str.contains(".")){
				return str;
			}
			
			String[] s=str.split("\\.");
			
			if(s.length==2){
				if(s[1].equals("00")){
					return s[0];
				}else{
					return str;
				}
			}else if(s.length==1){
				return s[0];
			}
		}
		return null;
	}
	
	/**为金额字符串添加小数点，固定保留2位小数
	 * @return 2x.xx
	 */
	public static String formatTwoDecimals(String yuan) {
		StringBuilder builder=new StringBuilder();
		if(yuan!=null&&!"".equals(yuan)){
			
			// A missing integer part becomes 0, so .5 gives 0.50; 3 gives 3.00 and 1.239 gives
			// 1.23.
			if(!yuan.contains(".")){
				builder.append(yuan).append(".00");
				return builder.toString();
			}
			String[] s=yuan.split("\\.");
			Log.i("length------------", s.length+"----------");
			if(s.length==2){
				if(s[1].length()==2){
					
					if(s[0].length()==0){
						s[0]="0";
					}
					
					builder.append(s[0])
							.append(".").append(s[1]);
					return builder.toString();
				}else if(s[1].length()==1){
					
					
					
					if(s[0].length()==0){
						s[0]="0";
					}
					builder.append(s[0]).append(".")
					.append(s[1])
						.append("0");
					return builder.toString();
				}
				else if(s[1].length()>2){
					if(s[0].length()==0){
						s[0]="0";
					}
					s[1]= s[1].substring(0, 2);
					builder.append(s[0]).append(".")
					.append(s[1]);
					return builder.toString();
					
				}else if(s[1].length()==0){
					if(s[0].length()==0){
						s[0]="0";
					}
					builder.append(s[0])
					.append(".").append("00");
					return builder.toString();
				}
				
			}else if(s.length==1){
				builder.append(s[0]).append(".").append("00");
				return builder.toString();
			}
			
		}
		return null;
	}

	/**为金额字符串添加千分位
	 */
	public static String formatThousands(String yuan) {
		// Groups integer parts longer than one character by parsing them as a double, so
		// 1234567.89 gives 1,234,567.89. The grouping character follows the default locale, and
		// input ending in a point or holding two points yields an empty string.
		StringBuilder builder=new StringBuilder();
		if(yuan!=null&&!"".equals(yuan)){
			String[] s=yuan.split("\\.");

			if(s.length==1&&!yuan.contains(".")){
				DecimalFormat df = new DecimalFormat();
				df.applyPattern("##,###");
				builder.append(df.format(Double.parseDouble(s[0])));
			}else if(s.length==2){
				if(s[0].length()>1){
					DecimalFormat df = new DecimalFormat();    
					String style ="##,###";    
					df.applyPattern(style);// 将格式应用于格式化器  
					builder.append(df.format(Double.parseDouble(s[0])));
					builder.append(".").append(s[1]);
				}else{
					builder.append(yuan);
				}
			}
		}
		return builder.toString();
	}
	
	/**
	 * 转换成中文格式的日期
	 * @param strDate yyyyMMdd格式的日期
	 * @return 格式2014年08月08日
	 */
	public static String formatChineseDate(String strDate) {
		String result = "";
		// 前置时间格式
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = sdf1.parse(strDate);
			// 后置时间格式
	        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
	        result = sdf2.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}  
		return result;
	}
	
}
