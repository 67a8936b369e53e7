// Stand-in for the outside sign-in SDK: the base of the beans that a ResponseListener receives.
package com.boc.draneza.sdk.api.bean;

public abstract class ResponseBean {
}
