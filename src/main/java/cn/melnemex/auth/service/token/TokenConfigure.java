/*
 * Wires Sa-Token login checks and a signature interceptor into the Spring MVC web layer. Settings
 * come from the injected ViteConfig. The sign settings feed SignUtil and the interceptors. The
 * secure settings feed the servlet filter's paths and login mode. JWT-backed StpLogic instances
 * are created as well: a default bean, plus "admin" and "member" ones held in static fields of the
 * permission utilities and registered with SaManager. The no-argument @Autowired methods run once
 * while Spring initialises this bean, so those globals are set during startup.
 */
package cn.melnemex.auth.service.token;

import cn.dev33.satoken.SaManager;
import cn.dev33.satoken.context.SaHolder;
import cn.dev33.satoken.filter.SaServletFilter;
import cn.dev33.satoken.interceptor.SaAnnotationInterceptor;
import cn.dev33.satoken.jwt.StpLogicJwtForSimple;
import cn.dev33.satoken.router.SaRouter;
import cn.dev33.satoken.stp.StpLogic;
import cn.dev33.satoken.strategy.SaStrategy;
import cn.hutool.json.JSONUtil;
import cn.melnemex.auth.service.sign.SignInterceptor;
import cn.melnemex.auth.utils.AdminPermissionUtil;
import cn.melnemex.auth.utils.MemberPermissionUtil;
import cn.melnemex.auth.utils.SignUtil;
import cn.melnemex.common.config.configure.SecureConfig;
import cn.melnemex.common.config.configure.ViteConfig;
import cn.melnemex.common.entity.Response;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class TokenConfigure implements WebMvcConfigurer {

    private static final Logger log = LoggerFactory.getLogger(TokenConfigure.class);

    /**
     * Field-injected, so it is read only inside the methods Spring calls after construction; both
     * the interceptors and the filter take their settings from it.
     */
    @Autowired ViteConfig viteConfig;

    /**
     * Register the Sa-Token interceptor
     */
    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // Register Sa-Token's annotation interceptor to open annotations
        registry.addInterceptor(new SaAnnotationInterceptor())
                .addPathPatterns("/**")
                .excludePathPatterns("/static")
                .excludePathPatterns("/favicon.ico");

        // Register the sign interceptor for @Sign and @UnSign, with the settings of the reuse check
        SignUtil.setSignConfig(viteConfig.getSign());
        // Mapped to every path, so unlike the annotation interceptor above it still sees "/static"
        // and "/favicon.ico".
        registry.addInterceptor(new SignInterceptor(viteConfig))
                .addPathPatterns("/**");
    }

    /**
     * Register the Sa-Token global filter
     */
    @Bean
    public SaServletFilter getSaServletFilter() {
        // Captured by the auth lambda and read again on every request; a null include or exclude
        // list becomes an empty array instead of failing here.
        SecureConfig secureConfig = viteConfig.getSecure();
        // Create Sa-Token filter
        return new SaServletFilter()
                .addInclude(secureConfig.getInclude() == null ? new String[] {} : secureConfig.getInclude().toArray(new String[]{}))
                .addExclude(secureConfig.getExclude() == null ? new String[] {} : secureConfig.getExclude().toArray(new String[]{}))
                .addExclude("/static")
                .addExclude("/favicon.ico")
                // Authentication function: login check for member or admin mode
                .setAuth(obj -> {
                    // Only the exact string "member" picks member checks; "admin" or any other
                    // value falls through to the admin check.
                    if (secureConfig.getMode().equals("member")) {
                        // Matches all paths except the login URL; with a login URL of "/login",
                        // "/user/1" runs checkLogin while "/login" skips it.
                        SaRouter.match("/**", secureConfig.getLoginUrl(), MemberPermissionUtil::checkLogin);
                    } else {
                        SaRouter.match("/**", secureConfig.getLoginUrl(), AdminPermissionUtil::checkLogin);
                    }
                })
                // Exception handling functions
                .setError(e -> {
                    // Without this header the returned string would not be labelled as JSON.
                    SaHolder.getResponse().setHeader("Content-Type", "application/json;charset=UTF-8");
                    // Every error raised during auth, whatever its cause, yields the same
                    // unauthorized "Need Login" body.
                    return JSONUtil.toJsonStr(Response.unauthorized("Need Login"));
                })
                // Before authentication function: executed before each authentication function
                .setBeforeAuth(r -> {
                    // ---------- set response header ----------
                    SaHolder.getResponse()
                            // Server name
                            .setServer("vite-cloud")
                            // XSS protection tags
                            .setHeader("X-XSS-Protection", "1; mode=block")
                            // Prevent browsers from sniff MIME type behavior
                            .setHeader("X-Content-Type-Options", "nosniff")
                            ;
                });
    }

    /**
     * Rewrite Sa-Token's annotation lookup to use Spring's merged annotations,
     * so that annotations carried by other annotations are found as well.
     */
    @Autowired
    public void rewriteSaStrategy() {
        // Overwrites a global static function, so every Sa-Token annotation lookup in the process
        // uses it from then on.
        SaStrategy.me.getAnnotation = AnnotatedElementUtils::getMergedAnnotation;
    }

    @Bean
    public StpLogic getStpLogicJwt() {
        // Created without a login type name, unlike the "admin" and "member" instances below.
        return new StpLogicJwtForSimple();
    }

    @Autowired
    public void setAdminStpLogic() {
        // A distinct login type keeps admin sessions and tokens apart from member ones; it is
        // stored statically so static helpers can use it without injection.
        AdminPermissionUtil.stpLogic = new StpLogicJwtForSimple("admin");
        // Registered under its login type so SaManager can find it by the name "admin".
        SaManager.putStpLogic(AdminPermissionUtil.stpLogic);
    }

    @Autowired
    public void setMemberStpLogic() {
        // Same pattern as the admin logic, under the login type "member".
        MemberPermissionUtil.stpLogic = new StpLogicJwtForSimple("member");
        SaManager.putStpLogic(MemberPermissionUtil.stpLogic);
    }

}
