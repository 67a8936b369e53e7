// Stand-in for the outside map SDK: the answer of a driving route search.
package com.baidu.mapapi.search;

import java.util.List;

public class MKDrivingRouteResult {
    private final MKPlanNode start;
    private final List<MKRoutePlan> plans;

    MKDrivingRouteResult(MKPlanNode start, List<MKRoutePlan> plans) {
        this.start = start;
        this.plans = plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public MKRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
