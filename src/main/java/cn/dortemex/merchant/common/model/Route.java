/*
 * Pairs a RouteKey string with a RouteValue string. SubBlock keeps a list of these pairs.
 */
package cn.dortemex.merchant.common.model;

/**
 * 路由model
 */
public class Route {
    private String RouteKey;
    private String RouteValue;

    /**
     * Needed because the two-argument constructor below removes the implicit no-argument one.
     */
    public Route(){}
    public Route(String RouteKey,String RouteValue){
        this.RouteKey = RouteKey;
        this.RouteValue = RouteValue;
    }
    public String getRouteKey() {
        return RouteKey;
    }

    public void setRouteKey(String routeKey) {
        RouteKey = routeKey;
    }

    public String getRouteValue() {
        return RouteValue;
    }

    public void setRouteValue(String routeValue) {
        RouteValue = routeValue;
    }

}
