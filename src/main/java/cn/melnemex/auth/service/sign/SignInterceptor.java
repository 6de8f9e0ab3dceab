/*
 * Decides for each request whether a sign check runs. Handlers that are not controller methods and
 * methods marked @UnSign pass straight through, a method's own @Sign wins over its class's, and
 * the annotation value picks the checker. The chosen service gets the vite.sign settings before
 * check runs; on a failed check it writes the refusal and the chain stops.
 */
package cn.melnemex.auth.service.sign;

import cn.melnemex.auth.service.sign.annotation.Sign;
import cn.melnemex.auth.service.sign.annotation.UnSign;
import cn.melnemex.common.config.configure.ViteConfig;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * Checks the sign of a request to a controller method with @Sign on it or on its class,
 * unless the method has @UnSign
 */
public class SignInterceptor implements HandlerInterceptor {

    private final ViteConfig viteConfig;

    public SignInterceptor(ViteConfig viteConfig) {
        this.viteConfig = viteConfig;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
        // Static resources and other handlers that are not HandlerMethods carry no annotations to
        // read, so they are let through.
        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        if (handlerMethod.hasMethodAnnotation(UnSign.class)) {
            return true;
        }
        Sign sign = handlerMethod.getMethodAnnotation(Sign.class);
        if (sign == null) {
            sign = handlerMethod.getBeanType().getAnnotation(Sign.class);
        }
        if (sign == null) {
            return true;
        }
        // A new service is built for each request and the config is read from the bean each time,
        // so setConfig must come before check.
        SignInterceptorInterface signService = getSignService(sign.value());
        signService.setConfig(viteConfig.getSign());
        if (signService.check(request, response, sign.value())) {
            return true;
        }
        signService.fail(request, response);
        return false;
    }

    private SignInterceptorInterface getSignService(String value) {
        switch (value) {
            case "simple":
                return new SimpleSignService();
            case "app":
                return new AppSignService();
            // Any value other than simple or app falls to the path sign checker.
            default:
                return new PathSignService();
        }
    }
}
