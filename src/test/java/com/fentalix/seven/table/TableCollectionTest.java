package com.fentalix.seven.table;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.fentalix.seven.Host;
import com.fentalix.seven.service.MobiService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TableCollectionTest {

    private MobiService service;
    private TableCollection tc;

    @Before
    public void setUp() {
        Host.install();
        // create() alone is enough to set mTabCollection.
        service = Robolectric.buildService(MobiService.class).create().get();
        tc = MobiService.mTabCollection;
    }

    private long log(String month, int day) {
        ContentValues row = new ContentValues();
        row.put("part", 1);
        row.put("year_month", month);
        row.put("day", day);
        return tc.mLogTable.insert(row);
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void assetCopyOnFirstRunThenReopenKeepsRows() {
        // Closed before its files are deleted.
        tc.closeDataBase();
        File dir = new File(DBConst.PATH_DB_DIR);
        for (File f : dir.listFiles()) {
            f.delete();
        }
        // delete() succeeds only on an empty folder, so this proves the next open finds no
        // database and copies the asset.
        assertTrue(dir.delete());

        tc = new TableCollection(service);
        tc.openDatabaseNew();
        // A fresh copy holds the 12 asset rows.
        assertEquals(12, count(tc.getAllContent()));
        log("2024-02", 9);
        tc.closeDataBase();
        tc.openDatabaseNew();
        // The reopen kept the logged row instead of copying the asset over it.
        assertEquals(1, count(tc.getDayOfExercise("2024-02", 9)));
        tc.closeDataBase();
        assertEquals(12, count(tc.getAllContent())); // a query on a closed collection reopens the file
        tc.closeDataBase();
    }

    @Test
    public void monthDaysAndDayRows() {
        // An empty month gives empty cursors, not null.
        assertEquals(0, count(tc.getExersiceDay("2024-02")));
        assertEquals(0, count(tc.getDayOfExercise("2024-02", 5)));
        log("2024-02", 5);
        log("2024-02", 3);
        log("2024-02", 5);
        log("2024-03", 5);
        // Distinct days in ascending order: the repeated 5 counts once and March is left out.
        Cursor days = tc.getExersiceDay("2024-02");
        assertEquals(2, days.getCount());
        days.moveToFirst();
        assertEquals(3, days.getInt(0));
        days.moveToNext();
        assertEquals(5, days.getInt(0));
        days.close();
        // Day rows are not merged: both rows for the 5th come back.
        assertEquals(2, count(tc.getDayOfExercise("2024-02", 5)));
    }

    @Test
    public void insertReplaceUpdateAndDelete() {
        FavoriteTable favorites = new FavoriteTable(service);
        favorites.loadTable(tc.db, "favorite");
        ContentValues fav = new ContentValues();
        fav.put("id", "1");
        fav.put("part", "1");
        long first = favorites.insert(fav);
        // Inserting the same id and part again yields a new row id, yet the count below stays 2,
        // so the second insert took the first's place.
        long second = favorites.insert(fav);
        assertNotEquals(first, second);
        fav.put("part", "2");
        favorites.insert(fav);
        assertEquals(2, count(favorites.query(null, null, null, null)));
        // Only the favourite with a muscles row of the same num and part is listed.
        Cursor list = tc.getFavoriteList();
        assertEquals(1, list.getCount());
        list.moveToFirst();
        assertEquals("开合跳", favorites.getString(list, "name"));
        // The surviving row is the second insert.
        assertEquals(second, favorites.getLong(list, "_id"));
        list.close();

        // A log row without _id is added; one with an existing _id replaces that row.
        long id = log("2024-02", 1);
        ContentValues again = new ContentValues();
        again.put("_id", id);
        again.put("part", 9);
        // An insert with an existing _id returns that id and replaces the row.
        assertEquals(id, tc.mLogTable.insert(again));
        // A sum of 9 means only one row is left and the original part 1 is gone.
        assertEquals(9, DatabaseUtils.longForQuery(tc.db, "select sum(part) from log", null));
        again.put("part", 2);
        assertEquals(1, tc.mLogTable.update(again, "_id=" + id, null));
        assertEquals(1, tc.mLogTable.delete("part=?", new String[] {"2"}));
    }
}
