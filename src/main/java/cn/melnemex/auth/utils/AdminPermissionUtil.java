package cn.melnemex.auth.utils;

import cn.dev33.satoken.stp.StpLogic;

/**
 * The admin account type, its StpLogic set by TokenConfigure
 */
public class AdminPermissionUtil {

    public static StpLogic stpLogic;

    public static void checkLogin() {
        stpLogic.checkLogin();
    }
}
