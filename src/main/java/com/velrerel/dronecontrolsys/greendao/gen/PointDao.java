/*
 * Maps Point objects to rows of the POINT table and back through greenDAO's AbstractDao, keyed by
 * the string timeStamp. createTable and dropTable manage the schema, and the bindValues overloads
 * write an entity's fields to statement parameters. readEntity and readKey read those fields back
 * from a cursor row. Property ordinals, CREATE TABLE column order, bind indexes minus one and
 * cursor offsets must all agree. Because the key is a caller-supplied string, an insert keeps the
 * entity's timeStamp rather than SQLite's rowId.
 */
package com.velrerel.dronecontrolsys.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrerel.dronecontrolsys.greendao.entity.Point;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "POINT".
*/
public class PointDao extends AbstractDao<Point, String> {

    /**
     * Must match the quoted "POINT" name used in the create and drop SQL.
     */
    public static final String TABLENAME = "POINT";

    /**
     * Properties of entity Point.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true argument marks timeStamp as the primary key, the only property flagged this
         * way. Its ordinal 0 puts it first in every bind and every read.
         */
        public final static Property TimeStamp = new Property(0, String.class, "timeStamp", true, "TIME_STAMP");
        public final static Property PointJson = new Property(1, String.class, "pointJson", false, "POINT_JSON");
        public final static Property ImageBeanJson = new Property(2, String.class, "ImageBeanJson", false, "IMAGE_BEAN_JSON");
        public final static Property Owner = new Property(3, String.class, "owner", false, "OWNER");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        /**
         * A long property is stored as INTEGER NOT NULL, written with bindLong and read with
         * getLong, so values beyond int range are kept.
         */
        public final static Property Size = new Property(5, long.class, "size", false, "SIZE");
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property CoverImage = new Property(7, String.class, "coverImage", false, "COVER_IMAGE");
        public final static Property ImageStr = new Property(8, String.class, "imageStr", false, "IMAGE_STR");
        public final static Property SaveType = new Property(9, String.class, "saveType", false, "SAVE_TYPE");
        public final static Property CurrentSize = new Property(10, long.class, "currentSize", false, "CURRENT_SIZE");
        public final static Property Progress = new Property(11, int.class, "progress", false, "PROGRESS");
        public final static Property Storage = new Property(12, String.class, "storage", false, "STORAGE");
    }


    /**
     * Builds the DAO from the config alone, with no session.
     */
    public PointDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to AbstractDao.
     */
    public PointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true; otherwise creating over an existing
        // table raises an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TIME_STAMP is TEXT PRIMARY KEY NOT NULL, so each row needs a distinct, non-null
        // timestamp. An insert that repeats an existing value, or has none, fails. The four
        // numeric columns are NOT NULL, and the other text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT\" (" +
                "\"TIME_STAMP\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: timeStamp
                "\"POINT_JSON\" TEXT," + // 1: pointJson
                "\"IMAGE_BEAN_JSON\" TEXT," + // 2: ImageBeanJson
                "\"OWNER\" TEXT," + // 3: owner
                "\"TIME\" TEXT," + // 4: time
                "\"SIZE\" INTEGER NOT NULL ," + // 5: size
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"COVER_IMAGE\" TEXT," + // 7: coverImage
                "\"IMAGE_STR\" TEXT," + // 8: imageStr
                "\"SAVE_TYPE\" TEXT," + // 9: saveType
                "\"CURRENT_SIZE\" INTEGER NOT NULL ," + // 10: currentSize
                "\"PROGRESS\" INTEGER NOT NULL ," + // 11: progress
                "\"STORAGE\" TEXT);"); // 12: storage
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table is silent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT\"";
        db.execSQL(sql);
    }

    /**
     * Binds fields in column order with 1-based indexes. For example, size (ordinal 5) goes to
     * index 6 and currentSize (ordinal 10) to index 11. Keep this identical to the SQLiteStatement
     * overload.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Point entity) {
        // Clears earlier bindings so that a null field left unbound becomes NULL rather than a
        // prior entity's value. For a null timeStamp, that NULL then violates the NOT NULL key
        // constraint.
        stmt.clearBindings();
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(1, timeStamp);
        }
 
        String pointJson = entity.getPointJson();
        if (pointJson != null) {
            stmt.bindString(2, pointJson);
        }
 
        String ImageBeanJson = entity.getImageBeanJson();
        if (ImageBeanJson != null) {
            stmt.bindString(3, ImageBeanJson);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(4, owner);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        // The numeric fields are primitives, so they are always bound, matching their NOT NULL
        // columns.
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getType());
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(8, coverImage);
        }
 
        String imageStr = entity.getImageStr();
        if (imageStr != null) {
            stmt.bindString(9, imageStr);
        }
 
        String saveType = entity.getSaveType();
        if (saveType != null) {
            stmt.bindString(10, saveType);
        }
        stmt.bindLong(11, entity.getCurrentSize());
        stmt.bindLong(12, entity.getProgress());
 
        String storage = entity.getStorage();
        if (storage != null) {
            stmt.bindString(13, storage);
        }
    }

    /**
     * Same order and indexes as the DatabaseStatement overload, applied to Android's
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Point entity) {
        // Cleared so that skipped null strings do not keep a previous entity's bindings.
        stmt.clearBindings();
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(1, timeStamp);
        }
 
        String pointJson = entity.getPointJson();
        if (pointJson != null) {
            stmt.bindString(2, pointJson);
        }
 
        String ImageBeanJson = entity.getImageBeanJson();
        if (ImageBeanJson != null) {
            stmt.bindString(3, ImageBeanJson);
        }
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(4, owner);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(5, time);
        }
        stmt.bindLong(6, entity.getSize());
        stmt.bindLong(7, entity.getType());
 
        String coverImage = entity.getCoverImage();
        if (coverImage != null) {
            stmt.bindString(8, coverImage);
        }
 
        String imageStr = entity.getImageStr();
        if (imageStr != null) {
            stmt.bindString(9, imageStr);
        }
 
        String saveType = entity.getSaveType();
        if (saveType != null) {
            stmt.bindString(10, saveType);
        }
        stmt.bindLong(11, entity.getCurrentSize());
        stmt.bindLong(12, entity.getProgress());
 
        String storage = entity.getStorage();
        if (storage != null) {
            stmt.bindString(13, storage);
        }
    }

    /**
     * Reads only the key column, found at offset + 0 because timeStamp is ordinal 0. A NULL cell
     * gives null.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /**
     * Creates a Point from the columns starting at offset. Text columns are null-checked, and the
     * NOT NULL numeric ones are read directly. Constructor argument order must match column order
     * 0 to 12.
     */
    @Override
    public Point readEntity(Cursor cursor, int offset) {
        Point entity = new Point(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // timeStamp
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pointJson
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ImageBeanJson
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // owner
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // time
            cursor.getLong(offset + 5), // size
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverImage
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageStr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // saveType
            cursor.getLong(offset + 10), // currentSize
            cursor.getInt(offset + 11), // progress
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // storage
        );
        return entity;
    }
     
    /**
     * Refills an existing Point from the row at offset, key included, so the same object ends up
     * holding the stored values.
     */
    @Override
    public void readEntity(Cursor cursor, Point entity, int offset) {
        entity.setTimeStamp(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPointJson(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageBeanJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setOwner(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSize(cursor.getLong(offset + 5));
        entity.setType(cursor.getInt(offset + 6));
        entity.setCoverImage(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageStr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSaveType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCurrentSize(cursor.getLong(offset + 10));
        entity.setProgress(cursor.getInt(offset + 11));
        entity.setStorage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /**
     * Returns the entity's own timeStamp and ignores rowId, because the key is a text value set
     * before insert, not the SQLite row id.
     */
    @Override
    protected final String updateKeyAfterInsert(Point entity, long rowId) {
        return entity.getTimeStamp();
    }
    
    /**
     * A null entity gives a null key rather than an exception.
     */
    @Override
    public String getKey(Point entity) {
        if(entity != null) {
            return entity.getTimeStamp();
        } else {
            return null;
        }
    }

    /**
     * Treats an entity as keyed exactly when its timeStamp is non-null.
     */
    @Override
    public boolean hasKey(Point entity) {
        return entity.getTimeStamp() != null;
    }

    /**
     * Reports to AbstractDao, with a fixed true, that Point instances are updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
