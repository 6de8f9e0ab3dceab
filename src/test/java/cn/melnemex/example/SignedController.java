/*
 * Tests class-level signing: checked takes @Sign from the class and needs a path sign made for
 * /open/signed/checked, while free opts out with @UnSign, which SignInterceptor tests before it
 * reads any @Sign.
 */
package cn.melnemex.example;

import cn.melnemex.auth.service.sign.annotation.Sign;
import cn.melnemex.auth.service.sign.annotation.UnSign;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Sign on the class covers each method but the one with @UnSign
 */
@Sign
@RestController
@RequestMapping("/open/signed")
public class SignedController {

    @GetMapping("/checked")
    public String checked() {
        return "class signed";
    }

    @UnSign
    @GetMapping("/free")
    public String free() {
        return "unsigned";
    }
}
