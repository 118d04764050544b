package com.ly.sdk.verify;

/**
 * The signed-in account's real-name state; age is 0 when unknown.
 */
public class LRealNameInfo {
    private boolean realname;
    private int age;

    public LRealNameInfo(boolean realname, int age) {
        this.realname = realname;
        this.age = age;
    }

    public boolean isRealname() {
        return realname;
    }

    public int getAge() {
        return age;
    }
}
