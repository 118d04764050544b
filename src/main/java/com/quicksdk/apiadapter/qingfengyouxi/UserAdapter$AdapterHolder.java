package com.quicksdk.apiadapter.qingfengyouxi;

/**
 * Internal class use to take care of class initialization only when the
 * getInstance method is called.
 */
class UserAdapter$AdapterHolder {
    /**
     * Created when the holder class is first initialised, which happens on the first getInstance
     * call. Class initialisation runs once, so there is one instance.
     */
    static UserAdapter instance = new UserAdapter();

    private UserAdapter$AdapterHolder() {
    }

}
