/*
 * Holds two public constant int arrays, groupOneIds with two values and groupTwoIds with eleven,
 * and a private constructor that blocks instantiation from outside the class.
 */
package cc.seltavik.com.chefchili;

public final class R$styleable {
    public static final int[] groupOneIds = {
            2130968730,
            2130968731
    };
    public static final int[] groupTwoIds = {
            2130968626,
            2130968770,
            2130968771,
            2130968924,
            2130968925,
            2130969080,
            2130969081,
            2130969104,
            2130969218,
            2130969219,
            2130969688
    };

    private R$styleable() {
    }
}
