package cn.melnemex.common.config.configure;

/**
 * The vite.sign.* settings
 */
public class SignConfig {

    private String secret;

    /**
     * Seconds a sign stays valid; 0 skips the time check
     */
    private Integer timeout;

    /**
     * Class name of a SignUsedInterface implementation; empty means no reuse check
     */
    private String signUsedResolver;

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public String getSignUsedResolver() {
        return signUsedResolver;
    }

    public void setSignUsedResolver(String signUsedResolver) {
        this.signUsedResolver = signUsedResolver;
    }
}
