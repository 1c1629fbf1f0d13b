/*
 * Wraps the help table of title, thumb, catid, andpackage, flag and type text fields; the table is
 * created on load if absent and written through an insert that overwrites on conflict.
 */
package com.fentalix.seven.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class HelpTable extends AbstractTable{
	private static final String TAG = "HelpTable";
	
	protected HelpTable(Context ct) {
		super(ct);
	}

	/**
	 * IF NOT EXISTS leaves an existing table, with its columns and rows, as it was.
	 */
	@Override
	public void loadTable(SQLiteDatabase db,String tbName) {
		this.tableName = tbName;
		this.db = db;
		// Created as help regardless of tbName. The id column is unique, so it is the
		// replacement key for insert.
		String createHelpTable = "create table IF NOT EXISTS help (_id integer primary key,id text unique," +
				"title text,thumb text,catid text,andpackage text,flag text,type text)";
		this.db.execSQL(createHelpTable);
	}
	
	@Override
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return this.db.update(this.tableName, values, whereClause, whereArgs);
	}
	/**
	 * Inserting id "a" twice leaves one row holding the second values. Returns the row id, -1 on
	 * an error SQLite reports without throwing, or 0 after a caught constraint exception.
	 */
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
