/*
 * Reads the orgid request parameter as an Integer through Hutool's Convert, which gives null when
 * the parameter is missing or not a number.
 */
package cn.melnemex.common.utils;

import cn.hutool.core.convert.Convert;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class OrgUtil {

    public static Integer getOrgid(HttpServletRequest request, HttpServletResponse response) {
        return Convert.toInt(request.getParameter("orgid"));
    }
}
