/*
 * Base for wrappers that each manage one table of a shared SQLiteDatabase. A subclass's loadTable
 * sets db and tableName, and every query, insert, update and delete here then runs against that
 * table. loadTable must therefore run before any other method, or db is still null.
 */
package com.fentalix.seven.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fentalix.seven.service.MobiService;

public abstract class AbstractTable {
	protected SQLiteDatabase db;
	protected MobiService mService;
	protected String tableName;
	/**
	 * The context must be a MobiService; any other context fails this cast.
	 */
	protected AbstractTable(Context ct) { mService = (MobiService) ct;}
	public abstract void loadTable(SQLiteDatabase db,String tbName);
	public SQLiteDatabase getAdapter(){return db;}
	
	public Cursor query(String[] projection, String selection, String[] selectionArgs, String orderBy){
		return this.db.query(tableName, projection, selection, selectionArgs, null, null, orderBy);
	}
	/**
	 * The limit becomes the text of a LIMIT clause, so 20 is passed as "20".
	 */
	public Cursor query(String[] projection, String selection, String[] selectionArgs, String orderBy, int limit) {
		return this.db.query(tableName, projection, selection, selectionArgs, null, null, orderBy, String.valueOf(limit));
	}		
	public int delete(String selection, String[] selectionArgs) {
		return this.db.delete(tableName, selection, selectionArgs);
	}
	
	/**
	 * key must name a column in the cursor's projection; getColumnIndex gives -1 for an absent
	 * column.
	 */
	public String getString(Cursor cur, String key) {
		return cur.getString(cur.getColumnIndex(key));
	}
	public long getLong(Cursor cur, String key) {
		return cur.getLong(cur.getColumnIndex(key));
	}	
	public int getInt(Cursor cur, String key) {
		return cur.getInt(cur.getColumnIndex(key));
	}	

	public long insert(ContentValues pkt) {
		return this.db.insert(tableName, null, pkt);
	}

	public int update(ContentValues values, String selection, String[] selectionArgs) {
		return this.db.update(tableName, values, selection, selectionArgs);
	}
}
