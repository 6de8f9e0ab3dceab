/*
 * Builds and checks MD5 request signatures in three variants: keyed by org id, by inner app name,
 * or by path plus org id. Each get method draws a random nonce and the current timestamp, hashes
 * them with the key and secret, and returns a query string. The matching check method first
 * rejects expired timestamps, then asks signUsed about replay, then recomputes and compares the
 * hash. Replay tracking reads the static signConfig set through setSignConfig.
 */
package cn.melnemex.auth.utils;

import cn.hutool.core.util.RandomUtil;
import cn.hutool.crypto.SecureUtil;
import cn.melnemex.auth.service.sign.SignUsedInterface;
import cn.melnemex.common.config.configure.SignConfig;
import cn.melnemex.common.utils.DateTimeUtil;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.ObjectUtils;

public class SignUtil {

    public static void setSignConfig(SignConfig signConfig) {
        SignUtil.signConfig = signConfig;
    }

    public static SignConfig getSignConfig(SignConfig signConfig){
        return SignUtil.signConfig;
    }

    private static final Logger log = LoggerFactory.getLogger(SignUtil.class);

    private static SignConfig signConfig;

    private static final Integer NONCE_STR_LEN = 10;

    private static final String PATH = "path";
    private static final String NONCESTR = "noncestr";
    private static final String TIMESTAMP = "timestamp";
    private static final String ORGID = "orgid";
    private static final String INNERAPP = "innerapp";

    private static final String SIGN = "sign";



    public static String getSimpleSign(Integer orgid, String secret){
        String nonceStr = RandomUtil.randomString(NONCE_STR_LEN);
        Long timestamp = DateTimeUtil.timestamp();
        // The parts are joined with no separators: nonce abcdefghij, timestamp 1000 and org 5 give
        // abcdefghij10005 followed by the secret, and the secret never appears in the returned
        // string.
        String sign = SecureUtil.md5(nonceStr + timestamp + orgid + secret);
        StringBuilder sb = new StringBuilder();
        sb.append(NONCESTR).append("=").append(nonceStr).append("&")
            .append(TIMESTAMP).append("=").append(timestamp).append("&")
            .append(ORGID).append("=").append(orgid).append("&")
            .append(SIGN).append("=").append(sign);
        return sb.toString();
    }

    /**
     * Expiry example: with timestamp 1000 and timeout 60, a check at 1060 passes and one at 1061
     * fails. The unit is whatever DateTimeUtil.timestamp returns, and a null timeout would throw
     * on unboxing.
     */
    public static Boolean checkSimpleSign(Integer orgid, String nonceStr, Long timestamp, String secret, String sign, Integer timeout){
        //超时时间为0，则不判断超时
        if(timeout != 0 && timestamp + timeout < DateTimeUtil.timestamp()){
            log.debug("sign timeout");
            return false;
        }
        //签名已使用
        if(signUsed(sign,timeout)){
            log.debug("sign is used");
            return false;
        }
        // By this point signUsed has already recorded the sign, whether or not the hash below
        // matches.
        log.debug("sign str :{}, sign:{}",nonceStr + timestamp + orgid, sign);
        String checkSign = SecureUtil.md5(nonceStr + timestamp + orgid + secret);
        return signMatches(checkSign, sign);
    }

    public static String getSimpleAppSign(String innerApp, String secret){
        String nonceStr = RandomUtil.randomString(NONCE_STR_LEN);
        Long timestamp = DateTimeUtil.timestamp();
        log.debug("sign str :{}",nonceStr + timestamp + innerApp);
        String sign = SecureUtil.md5(nonceStr + timestamp + innerApp + secret);
        StringBuilder sb = new StringBuilder();
        sb.append(NONCESTR).append("=").append(nonceStr).append("&")
            .append(TIMESTAMP).append("=").append(timestamp).append("&")
            .append(INNERAPP).append("=").append(innerApp).append("&")
            .append(SIGN).append("=").append(sign);
        return sb.toString();
    }

    public static Boolean checkSimpleAppSign(String innerApp, String nonceStr, Long timestamp, String secret, String sign, Integer timeout){
        //超时时间为0，则不判断超时
        if(timeout != 0 && timestamp + timeout < DateTimeUtil.timestamp()){
            log.debug("sign timeout");
            return false;
        }
        //签名已使用
        if(signUsed(sign,timeout)){
            log.debug("sign is used");
            return false;
        }
        log.debug("sign str :{}, sign:{}",nonceStr + timestamp + innerApp, sign);
        String checkSign = SecureUtil.md5(nonceStr + timestamp + innerApp + secret);
        return signMatches(checkSign, sign);
    }

    public static String getDefaultSign(Integer orgid, String path, String secret){
        String nonceStr = RandomUtil.randomString(NONCE_STR_LEN);
        Long timestamp = DateTimeUtil.timestamp();
        log.debug("sign str :{}",path + nonceStr + timestamp + orgid);
        // The path leads the hashed text but is not written into the returned string, so the
        // receiver must take it from the request, as PathSignService does.
        String sign = SecureUtil.md5(path + nonceStr + timestamp + orgid + secret);
        StringBuilder sb = new StringBuilder();
        sb.append(NONCESTR).append("=").append(nonceStr).append("&")
            .append(TIMESTAMP).append("=").append(timestamp).append("&")
            .append(ORGID).append("=").append(orgid).append("&")
            .append(SIGN).append("=").append(sign);
        return sb.toString();
    }

    public static Boolean checkDefaultSign(Integer orgid, String path, String nonceStr, Long timestamp, String secret, String sign, Integer timeout){
        //超时时间为0，则不判断超时
        if(timeout != 0 && timestamp + timeout < DateTimeUtil.timestamp()){
            log.debug("sign timeout");
            return false;
        }
        //签名已使用
        if(signUsed(sign,timeout)){
            log.debug("sign is used");
            return false;
        }
        log.debug("sign str :{}, sign:{}",path + nonceStr + timestamp + orgid, sign);
        String checkSign = SecureUtil.md5(path + nonceStr + timestamp + orgid + secret);
        return signMatches(checkSign, sign);
    }

    private static boolean signMatches(String expected, String sign){
        if(sign == null){
            return false;
        }
        // MessageDigest.isEqual compares the whole arrays without stopping at the first
        // difference. The sign must equal SecureUtil.md5's hex text exactly, including case.
        return MessageDigest.isEqual(expected.getBytes(StandardCharsets.UTF_8), sign.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean signUsed(String sign, Integer timeout){
        // Without a config or a resolver class name, replay tracking is off and every sign counts
        // as unused.
        if(ObjectUtils.isEmpty(signConfig)){
            return false;
        }

        if(ObjectUtils.isEmpty(signConfig.getSignUsedResolver())){
            return false;
        }

        SignUsedInterface signUsedResolver = null;
        try {
            // A new resolver is made by reflection on every call, so any record of used signs must
            // live outside the instance. A class that fails to load counts as unused, and one not
            // implementing SignUsedInterface throws ClassCastException.
            Class<?> clazz = Class.forName(signConfig.getSignUsedResolver());
            signUsedResolver = (SignUsedInterface) clazz.newInstance();
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
            return false;
        }
        if(signUsedResolver.used(sign)){
            return true;
        }
        // A first-seen sign is stored with its timeout, so it passes this step once and later
        // repeats fail while the resolver still holds it.
        signUsedResolver.set(sign,timeout);
        return false;
    }
}
