/*
 * Holds one wave node: a bitmap drawn as the label of the selected node, a count, a category name
 * shown in its tag, a part string and a type that says which side of the node gets a highlighted
 * stretch of wave.
 */
package com.fentalix.seven.component.wavepager;

import android.graphics.Bitmap;

public class SevenWaveMark extends WaveMark{
    public static final int  TYPE_NONE = 0;
    public static final int  TYPE_ENTER = 1; // 高亮节点左侧的一段波形
    public static final int  TYPE_EXIT = 2; // 高亮节点右侧的一段波形
    public static final int  TYPE_SUMMARY = 3;
    public Bitmap bit;
    public int video_nums;
    public String categoryNameStr;
    public String part;
    public int type = TYPE_NONE;
    public SevenWaveMark(String categoryNameStr,String inside, int type, String part, int video_nums, Bitmap bit) {
        this.categoryNameStr = categoryNameStr;
        this.type = type;
        this.part = part;
        this.video_nums = video_nums;
        this.bit = bit;
    }

    /**
     * Copies only the five fields declared in this class; the bitmap is shared by reference, not
     * duplicated.
     */
    public void copy(SevenWaveMark b){
        this.categoryNameStr = b.categoryNameStr;
        this.type = b.type;
        this.part = b.part;
        this.video_nums = b.video_nums;
        this.bit = b.bit;
    }
}
