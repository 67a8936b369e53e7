// Stand-in for the outside map SDK: a result type that MKSearchListener names; the stand-in's searches never give one.
package com.baidu.mapapi.search;

public class MKSuggestionResult {
    private MKSuggestionResult() {
    }
}
