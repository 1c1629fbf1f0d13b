/*
 * Holds storage constants: absolute paths under the package's internal data directory, relative
 * media folder names, and column and table names. PATH_DB_FILE is data.db inside PATH_DB_DIR, the
 * file that TableCollection fills from bundled data.
 */
package com.fentalix.seven.table;

public class DBConst {
	public final static String APP_NAME = "mobiseven";
	
	public final static String PACKAGE_NAME = "com.fentalix.seven";
	/**
	 * Hard-coded internal-storage paths tied to the package name.
	 */
	public final static String PATH_APK_FILE = "/data/app/com.fentalix.seven.apk";
	public final static String PATH_DB_DIR = "/data/data/com.fentalix.seven/databases";
	public final static String PATH_DB_FILE = "/data/data/com.fentalix.seven/databases/data.db";
	public final static String PATH_FILE_DIR = "/data/data/com.fentalix.seven/files";

	
	/**
	 * Built from APP_NAME, this gives mobiseven/mobiseven image, and PATH_VIDEO follows the same
	 * pattern with video.
	 */
	public final static String PATH_IMAGE = APP_NAME + "/" + APP_NAME + " image";
	public final static String PATH_VIDEO = APP_NAME + "/" + APP_NAME + " video";	
	public final static String COLUMN_LOCAL_ID = "_id";
	public final static String COLUMN_ANDPACKAGE = "andpackage";
	public final static String COLUMN_UPDATE_COUNT = "update_count";
	public final static String COLUMN_PUSH_TIME = "time";
	
	public static final String TABLE_PUSH = "push";
	public static final String TABLE_HELP = "help";


	public static final String TABLE_LOG = "log";
}
