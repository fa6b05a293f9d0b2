/*
 * Holds a currentMode int and an ordered list of RouteDetail entries; the list is null until
 * setRouteDetail runs, and the getter returns that same reference.
 */
package com.fenrofen.sdk.bean;

import java.util.List;

public class Route {

    private int currentMode;
    private List<RouteDetail> routeDetail;

    public int getCurrentMode() {
        return currentMode;
    }

    public List<RouteDetail> getRouteDetail() {
        return routeDetail;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public void setRouteDetail(List<RouteDetail> routeDetail) {
        this.routeDetail = routeDetail;
    }
}
