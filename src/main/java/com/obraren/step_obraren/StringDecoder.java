/*
 * Passes strings through: decode returns its argument unchanged, null included.
 */
package com.obraren.step_obraren;

/**
 * 字符串隐藏入口：原样返回传入的字符串
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String value) {
        return value;
    }
}
