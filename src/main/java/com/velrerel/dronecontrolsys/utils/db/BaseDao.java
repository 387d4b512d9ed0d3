/*
 * Opens an xUtils database at schema version 2 for a named file and shares the resulting DbManager
 * with subclass DAOs through the db field. It also runs raw SQL and returns each row as
 * column-name-to-string maps.
 */
package com.velrerel.dronecontrolsys.utils.db;

import android.database.Cursor;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BaseDao {
    protected DbManager db;

    /**
     * Being private, this constructor makes subclasses supply a database name through the
     * protected constructor.
     */
    private BaseDao(){
    }

    protected BaseDao(String dbName) {
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName(dbName)
                .setDbVersion(2)
                .setDbOpenListener(new DbManager.DbOpenListener() {
                    // Write-ahead logging is turned on each time the database is opened.
                    @Override
                    public void onDbOpened(DbManager db) {
                        // 开启WAL
                        db.getDatabase().enableWriteAheadLogging();
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        // The xUtils manager is built from this config, and subclasses use it after super()
        // returns.
        db = x.getDb(daoConfig);
    }

    protected ArrayList<ArrayMap<String, String>> queryColumns(String sql, String... columnNames) throws DbException {
        ArrayList<ArrayMap<String, String>> list = new ArrayList<>();
        // try-with-resources closes the cursor even if reading a row throws. A null or empty
        // cursor yields an empty list.
        try (Cursor cursor = db.execQuery(sql)) {
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    ArrayMap<String, String> map = new ArrayMap<>();
                    // Each row map holds only the requested columns, keyed by the names passed in,
                    // with values read as strings.
                    for (String name : columnNames) {
                        int index = cursor.getColumnIndex(name);
                        map.put(name, cursor.getString(index));
                    }
                    list.add(map);
                }
            }
        }
        return list;
    }
}
