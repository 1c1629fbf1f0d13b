package com.fentalix.seven.receiver;

public class ActionType {
	
	/** The name of the application */
	public static final String APP_NAME = "mobiseven";

	/** The action name string of network fail */
	public static final String ACTION_NETWORK_FAIL = APP_NAME
			+ "ActionNetworkFail";
	
	/** The action name string to show the category */
	public static final String ACTION_SHOW_CATEGOR = APP_NAME
			+ "ActionShowCategory";

	/** UIAction ACTION */
	public static final String ACTION_UIACTION = APP_NAME + "UIAction";


	

	/** EVENT  UIAction*/
	public static final int UI_ACTION = 100;

	/** AC receive*/
	public static final int REFRESH_LEARNVIEW = UI_ACTION + 1;
	
	public static final String DOWNLOAD_AVATAR = "DownloadAvatar";
	
	/** The action code to download background*/
	public static final int DOWNLOAD_BACKGROUND = 3;
		
	/** The action name string  when avatar be sent from network*/
	public static final String ACTION_GRID_AVATAR_REFRESH = APP_NAME
	+ "ActionDownloadBackgroundStatus";
}
