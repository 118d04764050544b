package com.ly.sdk.rating.realname;

/**
 * The kinds of web view that RealNameWebView shows.
 */
public enum WebTypeEnum {
    BBS_VIEW_ID(1),
    USER_CENTRY_VIEW_ID(2),
    WEIXIN_STORE_VIEW_ID(3),
    REALNAME_VIEW_ID(4),
    CHARGE_REALNAME_VIEW_ID(5);

    private final int value;

    WebTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
