/*
 * Wraps the push table of messages with title, content, time, type, url, an isread integer, catid
 * and flag, creating it on load if missing.
 */
package com.fentalix.seven.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class PushTable extends AbstractTable{
	
	private final static String TAG = "PushTable";
	
	protected PushTable(Context ct) {
		super(ct);
	}
	@Override
	public void loadTable(SQLiteDatabase db, String tbName) {
		this.tableName = tbName;
		this.db = db;		
		String createPushTable = "create table IF NOT EXISTS push (_id integer primary key," +
				"title text ,content  text,time text,type text,url text,isread integer,catid text,flag text)";
		this.db.execSQL(createPushTable);	
	}
	@Override
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return this.db.update(this.tableName, values, whereClause, whereArgs);
	}
	@Override
	public long insert(ContentValues values) {
		long rowId = 0;
		try {
			rowId = this.db.insertWithOnConflict(this.tableName, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (SQLiteConstraintException e) {			
		}
		return rowId;
	}

}
