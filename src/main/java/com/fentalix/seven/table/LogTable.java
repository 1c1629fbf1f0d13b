/*
 * Wraps the log table, whose rows store part, mills, timestamp, and the year_month text and day
 * number that TableCollection filters by to list exercise days.
 */
package com.fentalix.seven.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class LogTable extends AbstractTable{
	private static final String TAG = "LogTable";
	
	protected LogTable(Context ct) {
		super(ct);
	}

	/**
	 * TableCollection calls this each time it loads tables; IF NOT EXISTS keeps the rows already
	 * stored.
	 */
	@Override
	public void loadTable(SQLiteDatabase db,String tbName) {
		this.tableName = tbName;
		this.db = db;
		// Created as log regardless of tbName. Only _id is unique, so replacement happens only
		// when values carry an existing _id.
		String createLogTable = "create table IF NOT EXISTS log (_id integer primary key," +
				"part int,mills long,timestamp long,year_month text,day int)";
		this.db.execSQL(createLogTable);
	}
	
	@Override
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return this.db.update(this.tableName, values, whereClause, whereArgs);
	}
	/**
	 * Without _id in values, each call adds a row, so the same entry logged twice gives two rows.
	 * Returns the new row id, -1 on an unthrown error, or 0 after a caught constraint exception.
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
