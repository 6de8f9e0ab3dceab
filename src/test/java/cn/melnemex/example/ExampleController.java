/*
 * Endpoints for the tests: two login routes, one for each account type, return a fresh token, and
 * the rest show each guard in turn, namely the login filter, the member annotation and the three
 * sign styles.
 */
package cn.melnemex.example;

import cn.melnemex.auth.utils.AdminPermissionUtil;
import cn.melnemex.auth.service.sign.annotation.Sign;
import cn.melnemex.auth.utils.MemberPermissionUtil;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class ExampleController {

    @PostMapping("/login/admin")
    public String loginAdmin(@RequestParam Long id) {
        // login must come before getTokenValue, which reads the token of the session just made.
        AdminPermissionUtil.stpLogic.login(id);
        return AdminPermissionUtil.stpLogic.getTokenValue();
    }

    @PostMapping("/login/member")
    public String loginMember(@RequestParam Long id) {
        MemberPermissionUtil.stpLogic.login(id);
        return MemberPermissionUtil.stpLogic.getTokenValue();
    }

    /**
     * Behind the login filter
     */
    @GetMapping("/hello")
    public String hello() {
        return "hello";
    }

    /**
     * Left out of the login filter, guarded by the composed annotation
     */
    @MemberLogin
    @GetMapping("/open/member")
    public String member() {
        return "hello member";
    }

    /**
     * Signed requests, left out of the login filter
     */
    @Sign
    @GetMapping("/open/sign/path")
    public String signPath() {
        return "path signed";
    }

    @Sign("simple")
    @GetMapping("/open/sign/simple")
    public String signSimple() {
        return "simple signed";
    }

    @Sign("app")
    @GetMapping("/open/sign/app")
    public String signApp() {
        return "app signed";
    }
}
