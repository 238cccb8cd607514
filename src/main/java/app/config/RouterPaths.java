package app.config;

//这个类用于管理路由，请按模块管理
public class RouterPaths {
    /*
     *unpaid 参考：/th_flutter_router/businessOrder/uCloseNotPayed?orderNum=orderNum
     */

    public static final String UNPAID_CLOSE_URL = "/th_flutter_router/businessOrder/uCloseNotPayed?orderNum=";


}
