/*
 * Holds the vite.secure settings bound through ViteConfig: the include and exclude path lists,
 * which account type the login guard checks, and a login URL.
 */
package cn.melnemex.common.config.configure;

import java.util.List;

/**
 * The vite.secure.* settings
 */
public class SecureConfig {

    private List<String> include;

    private List<String> exclude;

    /**
     * member, or else admin
     */
    private String mode = "admin";

    private String loginUrl;

    public List<String> getInclude() {
        return include;
    }

    public void setInclude(List<String> include) {
        this.include = include;
    }

    public List<String> getExclude() {
        return exclude;
    }

    public void setExclude(List<String> exclude) {
        this.exclude = exclude;
    }

    public String getMode() {
        return mode;
    }

    /**
     * TokenTest switches this to member while running and expects the very next request to follow
     * it.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }
}
