/*
 * Holds one mark for the wave pager: a category name, a count, an alpha value and one of the
 * COLOR_ constants, with copy() overwriting all four fields from another mark.
 */
package com.fentalix.seven.component.wavepager;

public class WaveMark {
	
	/**  colorType*/
	public static final int COLOR_NONE = 0;
	public static final int COLOR_WHITE = 1;
	public static final int COLOR_BLUE = 2;
	public static final int COLOR_YELLOW = 3;
	public static final int COLOR_ORANGE = 4;

	/** 马克标题 */
	public String categoryNameStr;
	
	
	/** 馬克研究数量 */
	public int num;

	public int alpha = 0x00;
	
	public int colorType = COLOR_NONE;
	
	public WaveMark() {
		super();
	}

	public WaveMark(String categoryNameStr, String big,int num) {
		super();
		this.categoryNameStr = categoryNameStr;
		this.num = num;
	}
	
	

	public WaveMark(String categoryNameStr, int num) {
		super();
		// A null or empty name is stored as "", so this constructor never leaves categoryNameStr
		// null.
		if(categoryNameStr != null && !categoryNameStr.equals(""))
			this.categoryNameStr=categoryNameStr;
		else
			this.categoryNameStr = "";
		this.num = num;
	}

	public void copy(WaveMark x){
		categoryNameStr = x.categoryNameStr;
		num = x.num;
		alpha = x.alpha;
		colorType = x.colorType;
	}
}
