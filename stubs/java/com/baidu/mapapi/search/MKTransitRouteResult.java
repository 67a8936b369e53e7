// Stand-in for the outside map SDK: the answer of a transit route search.
package com.baidu.mapapi.search;

import java.util.List;

public class MKTransitRouteResult {
    private final MKPlanNode start;
    private final List<MKTransitRoutePlan> plans;

    MKTransitRouteResult(MKPlanNode start, List<MKTransitRoutePlan> plans) {
        this.start = start;
        this.plans = plans;
    }

    public MKPlanNode getStart() {
        return start;
    }

    public int getNumPlan() {
        return plans.size();
    }

    public MKTransitRoutePlan getPlan(int index) {
        return plans.get(index);
    }
}
