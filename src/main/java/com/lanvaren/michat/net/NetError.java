package com.lanvaren.michat.net;

/**
 * A failed request, with its cause told by type (0-6). getMessage() is the wrapped throwable's
 * message when one was given, else the detail message (the server's msg for types 2, 4 and 6).
 */
public class NetError extends Exception {

    public static final int ParseError = 0;   //数据解析异常
    public static final int NoConnectError = 1;   //无连接异常
    public static final int AuthError = 2;   //用户验证异常
    public static final int NoDataError = 3;   //无数据返回异常
    public static final int BusinessError = 4;   //业务异常
    public static final int OtherError = 5;   //其他异常
    public static final int RepeatLoginError = 6;   //需重新登录

    private final int type;

    public NetError(Throwable exception, int type) {
        super(exception == null ? null : exception.getMessage(), exception);
        this.type = type;
    }

    public NetError(String detailMessage, int type) {
        super(detailMessage);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
