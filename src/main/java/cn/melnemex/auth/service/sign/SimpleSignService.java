/*
 * Verifies requests signed for an organisation. check combines the org id from OrgUtil with
 * noncestr, timestamp and sign from the query, plus the secret and timeout of the viteConfig bean,
 * and lets SignUtil.checkSimpleSign decide. fail sends 403 with a plain-text body. The query names
 * it reads are the ones SignUtil.getSimpleSign writes.
 */
package cn.melnemex.auth.service.sign;

import cn.melnemex.auth.utils.SignUtil;
import cn.melnemex.common.config.configure.SignConfig;
import cn.melnemex.common.config.configure.ViteConfig;
import cn.melnemex.common.constant.Valuer;
import cn.melnemex.common.utils.ApplicationContextUtil;
import cn.melnemex.common.utils.OrgUtil;
import cn.melnemex.common.utils.ResponseUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.util.ObjectUtils;

public class SimpleSignService implements SignInterceptorInterface {

    private static final Logger log = LoggerFactory.getLogger(SimpleSignService.class);

    private SignConfig signConfig;
    @Override
    public void setConfig(SignConfig signConfig){
        this.signConfig = signConfig;
    }

    @Override
    public Boolean check(HttpServletRequest request, HttpServletResponse response, String value) {
        // The org id enters the hashed text as is, so a null id is hashed as the text null and
        // must be signed that way.
        Integer orgid = OrgUtil.getOrgid(request, response);
        String nonceStr = request.getParameter("noncestr");
        String timestampStr = request.getParameter("timestamp");
        long timestamp = 0;
        if(timestampStr != null){
            try {
                timestamp = Long.parseLong(timestampStr);
            } catch (NumberFormatException e) {
                // An unparseable timestamp rejects the request; only an absent one falls through
                // as 0.
                return false;
            }
        }
        String sign = request.getParameter("sign");

        ViteConfig sysConfig = (ViteConfig) ApplicationContextUtil.getBean("viteConfig");
        if(ObjectUtils.isEmpty(sysConfig.getSign().getSecret())){
            log.error("sign secret is empty");
            return false;
        }
        // With no configured timeout Valuer.NINE is used; 0 disables expiry in SignUtil.
        int timeout = sysConfig.getSign().getTimeout() == null ? Valuer.NINE : sysConfig.getSign().getTimeout();
        return SignUtil.checkSimpleSign(orgid,nonceStr,timestamp,sysConfig.getSign().getSecret(),sign,timeout);
    }

    @Override
    public void fail(HttpServletRequest request, HttpServletResponse response) {
        response.setStatus(HttpStatus.FORBIDDEN.value());
        response.setHeader("Content-type", "text/plain");
        ResponseUtil.write("签名错误，禁止访问", response);
    }
}
