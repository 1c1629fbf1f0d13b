/*
 * Owns the service's SQLite handle and the table wrappers built on it. openDatabase() uses
 * openFile, which copies R.raw.data to data.db on first use, then sets version 1 and loads the log
 * wrapper. openDatabaseNew() goes through openDatabase(Context), which copies from assets/data.db
 * instead. Each query method first calls checkDB to reopen a closed handle and then runs raw SQL,
 * returning a Cursor the caller must close. Of the tables read, only log is created here;
 * favorite, muscles and exercise must already exist in the copied file.
 */
package com.fentalix.seven.table;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentalix.seven.R;
import com.fentalix.seven.log.MyLog;
import com.fentalix.seven.service.MobiService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class TableCollection {

	private static final String TAG = "TableCollection";	
	private static final String DB_NAME = "data.db";
	
	private MobiService mService;

	/**
	 * Public and passed to each wrapper by loadMapAndTable, so reassigning it leaves wrappers on
	 * the old handle until the tables are reloaded, as checkDB does.
	 */
	public SQLiteDatabase db = null;
	public HelpTable helpTable = null;
	public PushTable pushTable = null;
	public LogTable mLogTable = null;
	
	public TableCollection() {
	}

	/**
	 * openFile reads resources through this service, and loadMapAndTable passes it to the
	 * wrappers, whose constructors cast it again.
	 */
	public TableCollection(Context ct) {
		mService = (MobiService) ct;
	}
	
	
	/**
	 * On the first run, copies assets/data.db into the databases directory, then calls itself
	 * again to open the copy. The recursion ends because the file now exists.
	 */
	public SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase database = null; 
        File dir = new File(DBConst.PATH_DB_DIR);  
        File dbfile = new File(DBConst.PATH_DB_FILE); 
		if(dbfile.exists()){
			MyLog.e(TAG, "db exists");
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			
		}else{

	        // mkdir creates only the last path level and fails if the directory already exists;
	        // either way the copy below is attempted.
	        if(dir.mkdir()) 
	        {  
	            MyLog.d(TAG, "success to mkdir");  
	        }  
	        else 
	        {  
	            MyLog.d(TAG, "fail to mkdir");  
	        }  
	          

	        try (InputStream is = context.getAssets().open(DB_NAME);
	             FileOutputStream fos = new FileOutputStream(dbfile)) {

	            byte[] buffer = new byte[1024];  
	            int count = 0;  

                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // count bytes actually read.
                while((count = is.read(buffer)) > 0)  
                {  
                    fos.write(buffer, 0, count);  
                }  

                      
                fos.flush();  
	            
	        } catch (IOException e) {
	        	e.printStackTrace();
				
				// If the copy fails, the partial copy is deleted and an empty database file is
				// opened instead of the bundled content.
				dbfile.delete();
				return createAndOpenDbFile();
			}  

	        database = openDatabase(context);  
		}
		return database;
	}

	/**
	 * Makes sure the directory, with its parents, and a data.db file exist, then opens the file.
	 * Version 1 is set only when the file was just created, so an existing database keeps its
	 * version. Any failure is logged and null is returned.
	 */
	private SQLiteDatabase createAndOpenDbFile() {
		SQLiteDatabase database = null;
		File dbDir = new File(DBConst.PATH_DB_DIR);
    	File dbFile = new File(DBConst.PATH_DB_DIR, DB_NAME);

    	try {    	
    		boolean existDb = true;
    		if (! dbDir.exists()) {
    			if (! dbDir.mkdirs()) {
    				throw new IOException("database directory create fails!");
    			}
    			MyLog.d(TAG, "Create Directory " + dbDir.getAbsolutePath() + " success!"); 
    		}
    		if (! dbFile.exists()) {					
    			if (! dbFile.createNewFile()) {
    				throw new IOException("database file create fails!");
    			}
    			existDb = false;
    			MyLog.d(TAG, "Create File " + dbFile.getAbsolutePath() + " success!"); 	
    		}  	
    		
    		database = SQLiteDatabase.openOrCreateDatabase(dbFile.getAbsolutePath(), null);
    		if (! existDb) {
    			database.setVersion(1);
    		}
    		
    	}catch (IOException e) {
    		MyLog.e(TAG, TAG + " - createDbFile(): " + e);  
    		e.printStackTrace();			
		} 
    	catch (Throwable t) {
            MyLog.e(TAG, "createDbFile", t);
        }
    	return database;
	}
	
	

	
	/**
	 * Copies R.raw.data only when data.db is missing, so later calls open the existing copy. Any
	 * exception is printed and null is returned, and callers check for null before loading tables.
	 */
	private SQLiteDatabase openFile(){
		   SQLiteDatabase database = null;
		   File dir = new File(DBConst.PATH_DB_DIR);
       	   File databaseFilename = new File(DBConst.PATH_DB_DIR, DB_NAME);
		    try{
		       if(!dir.exists())
		          dir.mkdir();
		       if(!databaseFilename.exists()){
		          try (InputStream is = mService.getResources().openRawResource(R.raw.data);
		               FileOutputStream fos = new FileOutputStream(databaseFilename)) {
		             byte[] buffer = new byte[1024];
		             int count = 0;
		   
		             while((count = is.read(buffer)) > 0)
		             {
		                fos.write(buffer, 0, count);
		             }
		   
		             fos.flush();
		          } catch (IOException e) {
		             // A partial copy would be opened as the database from then on.
		             databaseFilename.delete();
		             throw e;
		          }
		       }
		       database = SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
		    }
		    catch(Exception e)
		    {
		       System.out.println(e.getMessage());
		    }
			return database;
	}
	/**
	 * Version 1 is set on every open, replacing whatever version the copied file carried.
	 */
	public void openDatabase() {
		db= openFile();
		if (db != null) {
			db.setVersion(1);
			loadMapAndTable();
		}
	}
	public void openDatabaseNew() {

		db = openDatabase(mService);
		
		if (db != null) {
			loadMapAndTable();
		}
	}

	
	
	
	public void closeDataBase() {
		if (db != null) {	
    		db.close();
    		db = null;
			}
	}
	

	
	/**
	 * Only the log wrapper is built, and a new one is made on each call so that it holds the
	 * current handle.
	 */
	public void loadMapAndTable(){

		mLogTable = new LogTable(mService);
		mLogTable.loadTable(db, DBConst.TABLE_LOG);
			
	}
	
    /**
     * Reopens the database when it is closed or null, and loads the table wrappers on the new
     * handle.
     */
    private void checkDB() {  
        if (db == null || !db.isOpen()) { 
        	MyLog.d(TAG, "openDatabase in checkDB");
        	db = openFile();
        	if (db != null) {
        		loadMapAndTable();
        	}
        }  
    }
    
    /**
     * An inner join, so a favorite with no muscles row matching both num and part is left out.
     */
    public Cursor getFavoriteList() {
    	checkDB();

        String sqlString = "select favorite._id as _id,favorite.id as id,favorite.part as part,muscles.muscles as muscles," +
    			"muscles.name as name,muscles.pcode as pcode from favorite,muscles where muscles.num=favorite.id and muscles.part=favorite.part ";
				
        return db.rawQuery(sqlString, null);
                
    }
    
    public Cursor getAllContent() {
    	checkDB();

        String sqlString = "select * from exercise";
        
        return db.rawQuery(sqlString, null);
                
    }

    
    /**
     * Returns one row per distinct day in the month, ascending; log days 3, 3 and 17 give the rows
     * 3 and 17.
     */
    public Cursor getExersiceDay(String year_month) {
    	checkDB();
    	String sql  = "select day from log where year_month=? group by day order by day asc";
        return db.rawQuery(sql, new String[] { String.valueOf(year_month) });
                
    }
    
    /**
     * day is an int and is concatenated into the SQL, while year_month is bound as an argument;
     * every column of that day's log rows is returned.
     */
    public Cursor getDayOfExercise(String year_month,int day) {
    	checkDB();
    	String sql = "select * from log where year_month=? and day="+day;
        return db.rawQuery(sql, new String[] { String.valueOf(year_month) });
                
    }




}
