/*
 * Wraps the favorite table, whose rows pair an id with a part and which TableCollection joins with
 * muscles to list favorites.
 */
package com.fentalix.seven.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

public class FavoriteTable extends AbstractTable{
	private static final String TAG = "FavoriteTable";
	
	protected FavoriteTable(Context ct) {
		super(ct);
	}

	@Override
	public void loadTable(SQLiteDatabase db,String tbName) {
		this.tableName = tbName;
		this.db = db;
		// The table name in the SQL is fixed as favorite, whatever tbName is passed.
		String createFavoriteTable = "create table IF NOT EXISTS favorite (_id integer primary key," +
				"id text,part text,unique(id,part))";
		this.db.execSQL(createFavoriteTable);
	}
	
	@Override
	public int update(ContentValues values, String whereClause, String[] whereArgs) {
		return this.db.update(this.tableName, values, whereClause, whereArgs);
	}
	/**
	 * With CONFLICT_REPLACE, inserting an (id, part) pair that already exists deletes the old row
	 * and writes the new one, so re-adding a favorite leaves one row for that pair. Returns the
	 * row id, -1 when SQLite reports an error without throwing, or 0 after a caught constraint
	 * exception.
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
