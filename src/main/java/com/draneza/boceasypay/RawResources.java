/*
 * Holds three raw-resource identifiers as static final int compile-time constants that callers
 * inline.
 */
package com.draneza.boceasypay;

/**
*
* @Description: 静态管理原始资源
*
*/
public final class RawResources {
    public static final int beep=2131034112;
    public static final int https_keystore_lan=2131034113;
    public static final int https_keystore_wan=2131034114;
}
