package cn.melnemex.common.utils;

public class DateTimeUtil {

    /**
     * Current Unix time in seconds
     */
    public static Long timestamp() {
        return System.currentTimeMillis() / 1000;
    }
}
