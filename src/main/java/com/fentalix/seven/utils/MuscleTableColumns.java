/*
 * Plain holder for one exercise record: a numeric id and text fields, all public and with no
 * behavior.
 */
package com.fentalix.seven.utils;

/**
 * <p>Title:MuscleTableColumns</p>
 * <p>Description:肌肉表格数据封装类</p>
 */
public class MuscleTableColumns {
    public String tips;
    public String ready;
    public String equipment;
    public int id;
    public String code;
    public String muscles;
    public String name;
    public String num;
    public String procedure;
    public String part;
    public String pcode;
}
