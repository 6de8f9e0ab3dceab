/*
 * Binds every property under vite into two nested objects, created up front so getSign and
 * getSecure return an object even when nothing is set.
 */
package cn.melnemex.common.config.configure;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The vite.* settings: vite.sign.* and vite.secure.*
 */
@Component("viteConfig")
@ConfigurationProperties(prefix = "vite")
public class ViteConfig {

    private SignConfig sign = new SignConfig();

    private SecureConfig secure = new SecureConfig();

    public SignConfig getSign() {
        return sign;
    }

    public void setSign(SignConfig sign) {
        this.sign = sign;
    }

    public SecureConfig getSecure() {
        return secure;
    }

    public void setSecure(SecureConfig secure) {
        this.secure = secure;
    }
}
