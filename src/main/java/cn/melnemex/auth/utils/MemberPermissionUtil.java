package cn.melnemex.auth.utils;

import cn.dev33.satoken.stp.StpLogic;

/**
 * The member account type, its StpLogic set by TokenConfigure
 */
public class MemberPermissionUtil {

    public static StpLogic stpLogic;

    public static void checkLogin() {
        stpLogic.checkLogin();
    }
}
