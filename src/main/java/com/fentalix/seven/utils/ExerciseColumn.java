/*
 * Holds one exercise row's fields and turns a database Cursor into a list of them. getList walks
 * every row from the first, copies five columns through StringUtil.parseNull into a new object,
 * and closes the cursor, so the caller can't reuse it afterwards.
 */
package com.fentalix.seven.utils;

import android.database.Cursor;

import java.util.ArrayList;

/**
 * <p>Title:ExerciseColumn</p>
 * <p>Description:动作库基本信息</p>
 */
public class ExerciseColumn {

    public int part;
    public String exercise_name;
    public String type;
    public String part_name;
    public String points;

    /**
     * <p>获取列表对象</p>
     *
     * @param cursor cursor
     * @return ArrayList<ExerciseColumn> ExerciseColumn 列表
     */
    public ArrayList<ExerciseColumn> getList(Cursor cursor) {
        ArrayList<ExerciseColumn> myList = new ArrayList<ExerciseColumn>();
        // The list starts with an empty entry, so a cursor of 3 rows yields 4 items and real rows
        // begin at index 1.
        myList.add(new ExerciseColumn());
        cursor.moveToFirst();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
            ExerciseColumn ec = new ExerciseColumn();
            ec.part = StringUtil.parseNull(cursor.getInt(cursor.getColumnIndex("part")));
            ec.exercise_name = StringUtil.parseNull(cursor.getString(cursor.getColumnIndex("exercise_name")));
            ec.type = StringUtil.parseNull(cursor.getString(cursor.getColumnIndex("type")));
            ec.part_name = StringUtil.parseNull(cursor.getString(cursor.getColumnIndex("part_name")));
            ec.points = StringUtil.parseNull(cursor.getString(cursor.getColumnIndex("points")));
            myList.add(ec);
            cursor.moveToNext();
        }
        cursor.close();
        return myList;
    }
}
