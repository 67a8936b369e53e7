package com.draneza.boceasypay.saf.codec;

/**
 * Held by the account, QR code and record screens; they only create it.
 */
public class AdapterHelper {
}
