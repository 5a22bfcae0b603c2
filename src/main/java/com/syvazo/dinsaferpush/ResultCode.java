package com.syvazo.dinsaferpush;

/**
 * 返回码
 */
public final class ResultCode {
    /**
     * 成功返回码
     */
    private static int successCode = 200;

    /**
     * 错误返回码
     */
    private static int errorCode = 400;
}
