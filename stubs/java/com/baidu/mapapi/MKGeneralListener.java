// Stand-in for the outside map SDK: receives the map manager's network and key-permission states.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
