// Stand-in for youth Banner 1.x's BannerConfig (not served by any registry): the indicator-style and indicator-gravity constants the app names (it also passes 1, 6 and 7 as literals).
package com.youth.banner;

public class BannerConfig {
    /** Banner style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;

    /** Indicator gravity: centred at the bottom. */
    public static final int CENTER = 6;
    /** Indicator gravity: bottom right. */
    public static final int RIGHT = 7;
}
