/*
 * Contract for request sign checks: setConfig hands over the configuration, check decides whether
 * the request passes, and fail writes the rejection.
 */
package cn.melnemex.auth.service.sign;

import cn.melnemex.common.config.configure.SignConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface SignInterceptorInterface {

    void setConfig(SignConfig signConfig);

    Boolean check(HttpServletRequest request, HttpServletResponse response, String value);

    void fail(HttpServletRequest request, HttpServletResponse response);
}
