// Stand-in for the outside map SDK: clicks on a PopupOverlay.
package com.baidu.mapapi.map;

public interface PopupClickListener {
    void onClickedPopup(int index);
}
