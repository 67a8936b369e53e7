package com.draneza.boceasypay.saf.http;

/**
 * Thrown by HttpRequester when a call runs on a cancelled requester.
 */
public class CancelledException extends Exception {
}
