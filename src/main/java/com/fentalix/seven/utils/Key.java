/*
 * String constants used as shared key names, plus four integer type codes. Only the string values
 * are matched when data is stored or looked up. Changing a value means anything written under the
 * old string is no longer found.
 */
package com.fentalix.seven.utils;

/**
 * <p>Title:Key</p> <p>Description:使用到的key</p>
 */
public class Key {
    public static final String ACTION_TYPE = "ActionType";// 界面跳转的类型
    public static final String IS_FIRST_LOGIN = "IsFirstLogin";//引导页
    public static final String CALLED_FROM_ABOUT = "CalledFromAbout";

    public static final String PREF_NAME = "PrefName"; // 首选项名字
    public static final String JSON_STRING_RESULT = "JsonStringResult";// JSON字符串
    public static final String DOWNLOAD = "download";// 下載
    public static final String VIEW = "view"; // 查看
    public static final String ANDPACKAGE = "andpackage";// 包名
    public static final String ID = "id";
    public static final String NAME = "name";// 名
    public static final String PORTRAIT = "portrait";// 头像
    public static final String CONTENTS = "contents";
    public static final String TITLE = "title";// 标
    public static final String GAME_NAME = "game_name";
    public static final String GAME_URL = "game_url";
    public static final String TARGET_URL = "target_url";
    public static final String VIEW_TITLE = "view_title";// 标

    public static final String CLOCK_SOUND_LOCK = "clock_sound_lock";

    public static final String CATEGORY = "category";
    public static final String CATEGORY_NAME = "category_name";

    public static final String TARGET_ID = "target_id";// 目标id
    public static final String AT_AID = "at_aid";

    /**
     * The value is spelled muscle_talename as written; any lookup must use this exact string.
     */
    public static final String MUSCLE_TABLENAME = "muscle_talename";
    public static final String MUSCLE_LID = "muscle_lid";
    public static final String MUSCLE_CODE = "muscle_code";
    public static final String MUSCLE_NAME = "muscle_name";
    public static final String MUSCLE_PROCEDURE = "muscle_procedure";
    public static final String MUSCLE_EQUIPMENT = "muscle_equipment";
    public static final String MUSCLE_READY = "muscle_ready";
    public static final String MUSCLE_TIPS = "muscle_tips";

    // 与人体部分相关的条目
    public static final String PART_EIGHT_HIGH = "part_eight_high";
    /**
     * With PART_EIGHT_HIGH above, twelve part keys cover one to twelve, each valued as its own
     * name in lower case. They are not in numeric order, so find them by name rather than
     * position.
     */
    public static final String PART_FIVE_HIGH = "part_five_high";
    public static final String PART_FOUR_HIGH = "part_four_high";
    public static final String PART_NINE_HIGH = "part_nine_high";
    public static final String PART_ONE_HIGH = "part_one_high";
    public static final String PART_SEVEN_HIGH = "part_seven_high";
    public static final String PART_SIX_HIGH = "part_six_high";
    public static final String PART_TEN_HIGH = "part_ten_high";
    public static final String PART_THREE_HIGH = "part_three_high";
    public static final String PART_TWO_HIGH = "part_two_high";
    public static final String PART_ELEVEN_HIGH = "part_eleven_high";
    public static final String PART_TWELVE_HIGH = "part_twelve_high";

    // 推送消息类型
    public static final String PUSH_MESSAGE_TIME = "time";
    public static final String File_SRC = "file_src";
    // 留念类型
    public static final int MEMBERS_TYPE_PERIPHERY = 1;
    /**
     * The member type codes run from 1 to 4 with no zero, so an int field left at its default 0
     * matches none of them.
     */
    public static final int MEMBERS_TYPE_POI_CHECKIN = 2;
    public static final int MEMBERS_TYPE_POI = 3;
    public static final int MEMBERS_TYPE_TOPIC = 4;
}
