/*
 * Parses a numeric string and formats it with comma thousands grouping and exactly two decimals.
 */
package com.draneza.boceasypay.saf.util;

import java.text.DecimalFormat;

/**
 * 为金额自动增加分割符。
 */
public class AmountFormatter {
    /**
     * 格式化金额为带逗号分隔金额
     * 
     * @param numstr  待格式化字符串
     * @return 格式化后字符串
     */
    public static String formatAmount(String numstr) {
        double dv = Double.parseDouble(numstr);
        // For example, "1234567.8" is formatted as "1,234,567.80".
        DecimalFormat df = new DecimalFormat("#,###,###,##0.00");
        return df.format(dv);
    }
}
