/*
 * Holds a saved route: a timeTag used as its key by RouteStore, a title, a selection flag and its
 * ordered address list.
 */
package com.dalrator.sdk.ui.module.suyun;

import java.util.List;

public class SuyunRoute {
    public String timeTag;

    public String routeTitle;

    public boolean choose = false;

    private List<SuyunAddress> route;

    public List<SuyunAddress> getRoute() {
        return route;
    }

    /**
     * Returns the same list instance as getRoute.
     */
    public List<SuyunAddress> getAddresses() { return getRoute(); }

    /**
     * Keeps the given list as is, without copying, so later changes to it show through getRoute.
     */
    public void setRoute(List route) {
        this.route = route;
    }

    @Override
    public String toString() {
        return "SuyunRoute [timeTag=" + timeTag + ", routeTitle=" + routeTitle
                + ", choose=" + choose + ", route=" + route + "]";
    }
}
