/*
 * Each static method returns its argument unchanged, so any call yields exactly the string passed
 * in, null included.
 */
package com.obraren.step_obraren;

/**
 * 字符串隐藏入口：每个方法原样返回传入的字符串
 */
public final class StringKeys {

    private StringKeys() {
    }

    public static String text(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }

    public static String resolve(String value) {
        return value;
    }

    public static String getKey(String value) {
        return value;
    }
}
