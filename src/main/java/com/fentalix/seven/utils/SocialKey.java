package com.fentalix.seven.utils;

/**
 * <p>Title:SocialKey</p>
 * <p>Description:Key</p>
 */
public class SocialKey {

    //微信
    public static final String WINXIN_APP_ID = null;
    //qq
    public static final String QQ_APP_ID = null;
    //weibo
    public static final String WEIBO_APP_KEY = null;
}
