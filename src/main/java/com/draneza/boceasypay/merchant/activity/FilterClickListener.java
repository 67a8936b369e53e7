/*
 * Handles taps on the merchant list's tabs, overlay buttons, option buttons and load-more button,
 * routed by view id through one switch. It reads and writes shared MerchantActivity fields:
 * selectedTab for the open panel, firstLoad, typeTabPending and merchTypeTabPending as per-tab
 * open/closed toggles, and the query fields sortType, hotType, distanceParam, radiusParam and
 * pageNo. Moving from one open panel to another slides the old one out at once and calls the
 * matching show method 600 ms later from a posted runnable. Picking an option slides its panel
 * out, labels the overlay, resets pageNo to 1 and calls requestMerchants.
 */
package com.draneza.boceasypay.merchant.activity;

import android.view.View;

import com.draneza.boceasypay.R;
import com.draneza.boceasypay.merchant.image.UiUtils;

class FilterClickListener implements View.OnClickListener {
    /**
     * The activity whose view and filter fields each case reads and mutates; FilterResetRunnable,
     * HotTypeReloadRunnable and MerTypeReloadRunnable reach it later through this field.
     */
    final MerchantActivity activity;

    FilterClickListener(MerchantActivity a) {
        this.activity = a;
    }

    // selectedTab holds the open filter panel: "0" sort, "1" distance, "2" type, "3" merchant type, "" none
    @Override
    public void onClick(View v) {
        // Ids not listed fall to default and return with no change; every listed case ends in
        // return, so none falls through to the next.
        int id = v.getId();
        switch (id) {
            default:
                return;
            // Common tab, whose panel is sort or distance depending on entryPoint: its overlay
            // button is made visible and the other two hidden before any panel work.
            case R.id.radioCommon: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.VISIBLE);
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                // When nothing or the common tab's own panel is open, the tap toggles that panel
                // using firstLoad: true means closed, so it opens and becomes false; false means
                // open, so it slides out and goes back to true.
                if (a.selectedTab == ""
                        || a.selectedTab == "0"
                        || a.selectedTab == "1") {
                    // The type and merchant-type layouts are set GONE first, leaving only the
                    // panel about to open; entryPoint "near" picks the distance panel and any
                    // other value, null included since equals is called on the literal, picks the
                    // sort panel.
                    if (a.firstLoad) {
                        a.merchTypeLayout.setVisibility(View.GONE);
                        a.typeLayout.setVisibility(View.GONE);
                        a.firstLoad = false;
                        if ("near".equals(a.entryPoint)) {
                            a.showDistancePanel();
                        } else {
                            a.showSortPanel();
                        }
                        return;
                    }
                    // The same entryPoint test is used on the closing path so the layout and
                    // height passed match the panel that was opened; null is passed as text here,
                    // while option buttons pass their label.
                    if ("near".equals(a.entryPoint)) {
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                    } else {
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.sortLayoutHeight, a.commonButton, a.sortLayout);
                    }
                    a.selectedTab = "";
                    a.firstLoad = true;
                    return;
                }
                // Another tab's panel is open: selectedTab is parsed to 2 or 3 and that panel is
                // slid out with its pending flag set true, so its own tab reopens it next time.
                // Values matching no case do nothing here, and a non-numeric value makes parseInt
                // throw NumberFormatException.
                switch (Integer.parseInt(a.selectedTab)) {
                    case 2:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                        a.typeTabPending = true;
                        a.selectedTab = "";
                        break;
                    case 3:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                        a.merchTypeTabPending = true;
                        a.selectedTab = "";
                        break;
                }
                // The common panel is opened by FilterResetRunnable 600 ms later rather than now,
                // after the slide-out call for the old panel; it is posted even when the switch
                // matched nothing. Example: selectedTab "3" slides out the merchant-type panel,
                // sets merchTypeTabPending true and selectedTab "", and 600 ms on the sort or
                // distance panel is shown.
                a.uiHandler.postDelayed(new FilterResetRunnable(this), 600);
                return;
            }
            // Type tab: the same shape as the common tab, but keyed on typeTabPending, where true
            // means the type panel is closed and the next tap opens it.
            case R.id.radioHotType: {
                MerchantActivity a = this.activity;
                a.overHotTypeButton.setVisibility(View.VISIBLE);
                a.overCommonButton.setVisibility(View.INVISIBLE);
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                // Nothing open: a closed (pending) type panel opens at once; otherwise it is slid
                // out and marked pending so the next tap opens it.
                if (a.selectedTab == "") {
                    if (a.typeTabPending) {
                        a.showTypePanel();
                        return;
                    }
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                    a.selectedTab = "";
                    a.typeTabPending = true;
                    return;
                }
                // The type panel is the open one; this branch repeats the empty-tab logic exactly,
                // so which way it goes depends only on typeTabPending.
                if (a.selectedTab == "2") {
                    if (a.typeTabPending) {
                        a.showTypePanel();
                        return;
                    }
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                    a.selectedTab = "";
                    a.typeTabPending = true;
                    return;
                }
                // Closing the sort or distance panel resets firstLoad to true and closing the
                // merchant-type panel resets merchTypeTabPending, so each closed tab reopens on
                // its next tap; selectedTab ends as "".
                switch (Integer.parseInt(a.selectedTab)) {
                    case 0:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.sortLayoutHeight, a.commonButton, a.sortLayout);
                        a.firstLoad = true;
                        a.selectedTab = "";
                        break;
                    case 1:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                        a.firstLoad = true;
                        a.selectedTab = "";
                        break;
                    case 3:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                        a.merchTypeTabPending = true;
                        a.selectedTab = "";
                        break;
                }
                // Example: selectedTab "0" slides out the sort panel, firstLoad becomes true,
                // selectedTab becomes "", and 600 ms later HotTypeReloadRunnable shows the type
                // panel.
                a.uiHandler.postDelayed(new HotTypeReloadRunnable(this), 600);
                return;
            }
            // Merchant-type tab: mirrors the type tab with merchTypeTabPending and selectedTab
            // "3", and slides out the sort, distance or type panel first when one of those is
            // open.
            case R.id.radioMerType: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                a.overMerTypeButton.setVisibility(View.VISIBLE);
                if (a.selectedTab == "") {
                    if (a.merchTypeTabPending) {
                        a.showMerchTypePanel();
                        return;
                    }
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                    a.selectedTab = "";
                    a.merchTypeTabPending = true;
                    return;
                }
                if (a.selectedTab == "3") {
                    if (a.merchTypeTabPending) {
                        a.showMerchTypePanel();
                        return;
                    }
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                    a.selectedTab = "";
                    a.merchTypeTabPending = true;
                    return;
                }
                // The explicit default leaves any other index a no-op, but the delayed
                // MerTypeReloadRunnable below is still posted.
                switch (Integer.parseInt(a.selectedTab)) {
                    case 0:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.sortLayoutHeight, a.commonButton, a.sortLayout);
                        a.firstLoad = true;
                        a.selectedTab = "";
                        break;
                    case 1:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                        a.firstLoad = true;
                        a.selectedTab = "";
                        break;
                    case 2:
                        UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                        a.typeTabPending = true;
                        a.selectedTab = "";
                        break;
                    default:
                        break;
                }
                a.uiHandler.postDelayed(new MerTypeReloadRunnable(this), 600);
                return;
            }
            // Radius options share one pattern: hide the overlay, slide the distance panel out
            // with the option's label, copy that label to the overlay, mark the common panel
            // closed and store the radius in radiusParam. Example: btnTwoThousand gives label
            // "2km" and radiusParam "2000"; this whole-city option sends an empty radiusParam.
            case R.id.btnAllCity: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "全城", a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                a.overCommonButton.setText("全城");
                a.firstLoad = true;
                a.selectedTab = "";
                a.radiusParam = "";
                // pageNo goes back to 1 before requestMerchants so a changed filter starts from
                // the first page, not the one BtnMore reached; the four query fields are read from
                // the activity, so values set by other tabs stay in effect.
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnFiveHundredMeters: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "500m", a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                a.overCommonButton.setText("500m");
                a.firstLoad = true;
                a.selectedTab = "";
                a.radiusParam = "500";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnOneThousand: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "1km", a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                a.overCommonButton.setText("1km");
                a.firstLoad = true;
                a.selectedTab = "";
                a.radiusParam = "1000";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnTwoThousand: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "2km", a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                a.overCommonButton.setText("2km");
                a.firstLoad = true;
                a.selectedTab = "";
                a.radiusParam = "2000";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnFiveThousand: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "5km", a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                a.overCommonButton.setText("5km");
                a.firstLoad = true;
                a.selectedTab = "";
                a.radiusParam = "5000";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            // Sort options follow the radius pattern on the sort panel and write sortType instead:
            // name "05", hot "02", distance "03"; radius, category and merchant-type choices are
            // kept.
            case R.id.radioNameSort: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "按名称排序", a.sortLayoutHeight, a.commonButton, a.sortLayout);
                a.overCommonButton.setText("按名称排序");
                a.firstLoad = true;
                a.selectedTab = "";
                a.sortType = "05";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.radioHotSort: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "按热度排序", a.sortLayoutHeight, a.commonButton, a.sortLayout);
                a.overCommonButton.setText("按热度排序");
                a.firstLoad = true;
                a.selectedTab = "";
                a.sortType = "02";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            // Same result as the other sort options; only the order of the field writes differs,
            // and all finish before requestMerchants reads them.
            case R.id.radioDistanceSort: {
                MerchantActivity a = this.activity;
                UiUtils.slideOutAndSetText(a.translateLayout, "按距离排序", a.sortLayoutHeight, a.commonButton, a.sortLayout);
                a.overCommonButton.setVisibility(View.INVISIBLE);
                a.overCommonButton.setText("按距离排序");
                a.pageNo = 1;
                a.selectedTab = "";
                a.firstLoad = true;
                a.sortType = "03";
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            // Overlay buttons slide out their own tab's panel without changing any query field or
            // requesting data, and set that tab's flag back so the next tab tap reopens the panel.
            case R.id.overradioMerType: {
                MerchantActivity a = this.activity;
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, null, a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                a.selectedTab = "";
                a.merchTypeTabPending = true;
                return;
            }
            case R.id.overradioHotType: {
                MerchantActivity a = this.activity;
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, null, a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.selectedTab = "";
                a.typeTabPending = true;
                return;
            }
            // Only the non-"near" path resets the overlay text to the hot-sort label; on the
            // "near" path the overlay keeps whatever label it last had.
            case R.id.overradioCommon: {
                MerchantActivity a = this.activity;
                a.overCommonButton.setVisibility(View.INVISIBLE);
                if ("near".equals(a.entryPoint)) {
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.distanceLayoutHeight, a.commonButton, a.distanceLayout);
                } else {
                    a.overCommonButton.setText("按热度排序");
                    UiUtils.slideOutAndSetText(a.translateLayout, null, a.sortLayoutHeight, a.commonButton, a.sortLayout);
                }
                a.selectedTab = "";
                a.firstLoad = true;
                return;
            }
            // Category options: each stores its label in the static MerchantActivity.currentType,
            // shared by all instances, slides the type panel out with that label, sets hotType and
            // reloads page 1. Codes: hotels "00", food "01", fashion shopping "02", leisure "03",
            // life services "04", car services "05"; the all-types option sends an empty hotType.
            case R.id.btnCarService: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "汽车服务";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "汽车服务", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("汽车服务");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "05";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnLifeService: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "生活服务";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "生活服务", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("生活服务");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "04";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnHaveFun: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "休闲娱乐";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "休闲娱乐", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("休闲娱乐");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "03";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            // Load more: resetPage keeps repeated taps from stacking requests; while it is true a
            // tap does nothing. It is set before requestMerchants and this listener never clears
            // it, so the next page can be fetched only once it is false again. Example: pageNo 3
            // becomes 4 on a tap, and a second tap before the flag clears leaves it at 4.
            case R.id.BtnMore: {
                MerchantActivity a = this.activity;
                if (a.resetPage)
                    return;
                ++a.pageNo;
                a.resetPage = true;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnFashionShopping: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "时尚购物";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "时尚购物", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("时尚购物");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "02";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnAllHot: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "全部类型";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "全部类型", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("全部类型");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnWineShop: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "酒店会所";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "酒店会所", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("酒店会所");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "00";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnDeliciousFood: {
                MerchantActivity a = this.activity;
                MerchantActivity.currentType = "饕餮美食";
                a.overHotTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "饕餮美食", a.typeLayoutHeight, a.hotTypeButton, a.typeLayout);
                a.overHotTypeButton.setText("饕餮美食");
                a.typeTabPending = true;
                a.selectedTab = "";
                a.hotType = "01";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            // Merchant-type options write distanceParam, the third requestMerchants argument: all
            // merchants "", discount "1", points "2", instalment "3"; like the other options they
            // slide their panel out, label the overlay, set merchTypeTabPending and restart at
            // page 1.
            case R.id.btnAllMer: {
                MerchantActivity a = this.activity;
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "全部商户", a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                a.overMerTypeButton.setText("全部商户");
                a.merchTypeTabPending = true;
                a.selectedTab = "";
                a.distanceParam = "";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnPriMer: {
                MerchantActivity a = this.activity;
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "优惠商户", a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                a.overMerTypeButton.setText("优惠商户");
                a.merchTypeTabPending = true;
                a.selectedTab = "";
                a.distanceParam = "1";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnAccMer: {
                MerchantActivity a = this.activity;
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "积分商户", a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                a.overMerTypeButton.setText("积分商户");
                a.merchTypeTabPending = true;
                a.selectedTab = "";
                a.distanceParam = "2";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
            case R.id.btnDivMer: {
                MerchantActivity a = this.activity;
                a.overMerTypeButton.setVisibility(View.INVISIBLE);
                UiUtils.slideOutAndSetText(a.translateLayout, "分期商户", a.merchTypeLayoutHeight, a.merTypeButton, a.merchTypeLayout);
                a.overMerTypeButton.setText("分期商户");
                a.merchTypeTabPending = true;
                a.selectedTab = "";
                a.distanceParam = "3";
                a.pageNo = 1;
                a.requestMerchants(a.sortType, a.hotType, a.distanceParam, a.radiusParam);
                return;
            }
        }
    }
}
