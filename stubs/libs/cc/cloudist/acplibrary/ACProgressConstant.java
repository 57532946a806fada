/*
 * Stand-in for ACProgressLite's ACProgressConstant (cc.cloudist.acplibrary, not served here):
 * the turning directions of ACProgressFlower.
 */
package cc.cloudist.acplibrary;

public class ACProgressConstant {
    public static final int DIRECT_CLOCKWISE = 100;
    public static final int DIRECT_ANTI_CLOCKWISE = 101;
}
