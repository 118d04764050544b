package com.ly.sdk.verify;

/**
 * A signed-in account: the LY user id, the channel's own account id, the account name and the
 * session token.
 */
public class UToken {
    private long userID;
    private String sdkUserID;
    private String username;
    private String token;

    public UToken(long userID, String sdkUserID, String username, String token) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.token = token;
    }

    public long getUserID() {
        return userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }
}
