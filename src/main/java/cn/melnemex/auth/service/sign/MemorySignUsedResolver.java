package cn.melnemex.auth.service.sign;

import cn.melnemex.common.utils.DateTimeUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remembers used signs in memory, each until its timeout (seconds) has passed, for good when the
 * timeout is 0. SignUtil makes a new instance at each check, so the signs are kept statically.
 */
public class MemorySignUsedResolver implements SignUsedInterface {

    private static final Map<String, Long> SIGNS = new ConcurrentHashMap<>();

    @Override
    public void set(String sign, Integer timeout) {
        if (sign == null) {
            return;
        }
        long now = DateTimeUtil.timestamp();
        SIGNS.values().removeIf(expire -> expire < now);
        SIGNS.put(sign, timeout == 0 ? Long.MAX_VALUE : now + timeout);
    }

    @Override
    public Boolean used(String sign) {
        Long expire = sign == null ? null : SIGNS.get(sign);
        return expire != null && expire >= DateTimeUtil.timestamp();
    }
}
