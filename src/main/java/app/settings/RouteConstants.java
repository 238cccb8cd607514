package app.settings;

/**
 * 路由常量
 */
public class RouteConstants {
    // 购物车跳转详情页
    public static final String SHOPPING_CART_DETAIL_ROUTE = "/th_flutter_router/shoppingCart/detail?tid=";
}
