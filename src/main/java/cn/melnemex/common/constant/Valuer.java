/*
 * A holder for one shared int constant.
 */
package cn.melnemex.common.constant;

public class Valuer {

    public static final int NINE = 9;
}
