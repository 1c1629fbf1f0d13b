/*
 * Stores a message counter and the last invite time, each in its own private SharedPreferences
 * file named after its key. setMessageCount reads the current count and writes it plus one,
 * starting from 0, and removeMessageCount returns it to that default. The invite time is saved as
 * a decimal string and read back as one, or as null before anything is saved.
 */
package com.fentalix.seven.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * <p>
 * Title:PreferencesUtils
 * </p>
 * <p>
 * 本地保存操作
 * </p>
 */
public class PreferencesUtils {
    public static final String MESSAGE_COUNT = "message_count";
    public static final String LAST_INVITE_TIME = "last_invite_time";
    public static final int MESSAGE_DEFUALT_NUMBER = 1;

    /**
     * <p>消息条数</p>
     *
     * @param context 上下文
     */
    public static void setMessageCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MESSAGE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(MESSAGE_COUNT, getMessageCount(context) + 1);
        // commit writes synchronously, so the new count is stored by the time this method returns.
        editor.commit();
    }

    /**
     * <p>消息条数</p>
     *
     * @param context 上下文
     * @return int
     */
    public static int getMessageCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MESSAGE_COUNT,
                Context.MODE_PRIVATE);
        return sp.getInt(MESSAGE_COUNT, 0);
    }

    public static void removeMessageCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(MESSAGE_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(MESSAGE_COUNT);
        editor.commit();
    }
    /**
     * 记录最后一次邀请时间
     *
     * @param context 上下文
     * @param time 邀请时间
     */
    public static void setLastInviteTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences(LAST_INVITE_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Saved as a String; getLastInviteTime returns it unparsed, so callers must turn it back
        // into a long themselves.
        editor.putString(LAST_INVITE_TIME, String.valueOf(time));
        editor.commit();
    }

    public static String getLastInviteTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences(LAST_INVITE_TIME, Context.MODE_PRIVATE);
        return sp.getString(LAST_INVITE_TIME, null);
    }

}
