// Stand-in for the outside map SDK: the base of everything a MapView keeps in its overlay list.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
