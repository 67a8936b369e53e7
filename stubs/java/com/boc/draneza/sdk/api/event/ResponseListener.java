// Stand-in for the outside sign-in SDK: how a sign-in ends, called on the main thread.
package com.boc.draneza.sdk.api.event;

import com.boc.draneza.sdk.api.bean.ResponseBean;

public interface ResponseListener {
    void onComplete(ResponseBean bean);

    void onCancel();

    /** The back end refused the sign-in. */
    void onError(Error error);

    /** The back end could not be reached or its reply read. */
    void onException(Exception exception);
}
