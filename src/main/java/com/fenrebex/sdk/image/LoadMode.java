/*
 * Holds the two integer load-mode constants, 1 and 2.
 */
package com.fenrebex.sdk.image;

/**
 * 加载模式
 */
public final class LoadMode {
    /**
     * 模式一
     */
    public static final int MODE_ONE = 1;
    /**
     * 模式二
     */
    public static final int MODE_TWO = 2;

    private static final int[] MODES = {
        MODE_ONE,
        MODE_TWO
    };

    protected LoadMode() {
    }
}
