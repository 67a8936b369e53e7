// Stand-in for the outside map SDK: the map manager; the stand-in has no engine, key check or network of its own.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    /** Always succeeds: there is no key to check, and no network state to report to the listener. */
    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    /** Nothing runs in the stand-in between start, stop and destroy. */
    public void start() {
    }

    public void stop() {
    }

    public void destroy() {
    }
}
