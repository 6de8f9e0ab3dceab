/*
 * Replay store: used reports a seen sign, and set records one with its timeout.
 */
package cn.melnemex.auth.service.sign;

public interface SignUsedInterface {

    void set(String sign, Integer timeout);

    Boolean used(String sign);
}
