/*
 * Maps Msg objects to rows of the MSG table and back, through greenDAO's AbstractDao. createTable
 * and dropTable run the schema SQL. The two bindValues overloads copy an entity's fields into a
 * prepared statement, and the readEntity overloads build or refill an entity from a cursor row.
 * One rule ties them together: each Property ordinal, CREATE TABLE column position, bind index
 * minus one and cursor offset must line up. The table has no primary key, so every key method
 * returns null or false.
 */
package com.velrerel.dronecontrolsys.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.velrerel.dronecontrolsys.greendao.entity.Msg;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MSG".
*/
public class MsgDao extends AbstractDao<Msg, Void> {

    /**
     * Must stay equal to the quoted "MSG" name written into the create and drop SQL below.
     */
    public static final String TABLENAME = "MSG";

    /**
     * Properties of entity Msg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 here matches column 0 in CREATE TABLE, bind index 1 and cursor offset + 0, and
         * every later property follows the same pattern. Inserting a property in the middle
         * therefore means renumbering all properties after it. The false argument marks it as not
         * a primary key, and no Msg property is marked otherwise.
         */
        public final static Property MsgAccountId = new Property(0, String.class, "MsgAccountId", false, "MSG_ACCOUNT_ID");
        public final static Property PushType = new Property(1, String.class, "PushType", false, "PUSH_TYPE");
        public final static Property Receiver = new Property(2, String.class, "Receiver", false, "RECEIVER");
        /**
         * Declared int.class, so its column is INTEGER NOT NULL. It is written with bindLong and
         * read with getInt, with no null branch.
         */
        public final static Property MsgType = new Property(3, int.class, "MsgType", false, "MSG_TYPE");
        public final static Property MsgTitle = new Property(4, String.class, "MsgTitle", false, "MSG_TITLE");
        public final static Property MsgContent = new Property(5, String.class, "MsgContent", false, "MSG_CONTENT");
        public final static Property PushDept = new Property(6, String.class, "PushDept", false, "PUSH_DEPT");
        public final static Property MsgPushTime = new Property(7, String.class, "MsgPushTime", false, "MSG_PUSH_TIME");
        public final static Property ExpiredTime = new Property(8, String.class, "ExpiredTime", false, "EXPIRED_TIME");
        public final static Property PushAccountId = new Property(9, String.class, "PushAccountId", false, "PUSH_ACCOUNT_ID");
        /**
         * Boolean property kept in an INTEGER column, with true written as 1 and false as 0.
         */
        public final static Property IsRead = new Property(10, boolean.class, "isRead", false, "IS_READ");
        public final static Property Owner = new Property(11, String.class, "owner", false, "OWNER");
        public final static Property MsgSubType = new Property(12, int.class, "MsgSubType", false, "MSG_SUB_TYPE");
        public final static Property RelId = new Property(13, String.class, "RelId", false, "REL_ID");
        public final static Property PushAccountNickName = new Property(14, String.class, "PushAccountNickName", false, "PUSH_ACCOUNT_NICK_NAME");
        public final static Property PushAccountImgUrl = new Property(15, String.class, "PushAccountImgUrl", false, "PUSH_ACCOUNT_IMG_URL");
        /**
         * The column name has double underscores, one for each underscore in the property name, so
         * raw queries must use MESSAGE__IMG__URL exactly as written.
         */
        public final static Property MessageImgUrl = new Property(16, String.class, "Message_Img_Url", false, "MESSAGE__IMG__URL");
        public final static Property MessageLinkUrl = new Property(17, String.class, "Message_Link_Url", false, "MESSAGE__LINK__URL");
        public final static Property MsgSubContent = new Property(18, String.class, "MsgSubContent", false, "MSG_SUB_CONTENT");
    }


    /**
     * Builds the DAO from the config alone, with no session passed to the base class.
     */
    public MsgDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public MsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MSG" and does
        // nothing when the table is already there. With false, creating over an existing table
        // makes SQLite raise an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // MSG_ACCOUNT_ID is UNIQUE but nullable: a second insert with the same non-null id fails,
        // while SQLite lets many rows hold NULL in it. The three primitive fields map to INTEGER
        // NOT NULL columns, and every TEXT column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MSG\" (" +
                "\"MSG_ACCOUNT_ID\" TEXT UNIQUE ," + // 0: MsgAccountId
                "\"PUSH_TYPE\" TEXT," + // 1: PushType
                "\"RECEIVER\" TEXT," + // 2: Receiver
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: MsgType
                "\"MSG_TITLE\" TEXT," + // 4: MsgTitle
                "\"MSG_CONTENT\" TEXT," + // 5: MsgContent
                "\"PUSH_DEPT\" TEXT," + // 6: PushDept
                "\"MSG_PUSH_TIME\" TEXT," + // 7: MsgPushTime
                "\"EXPIRED_TIME\" TEXT," + // 8: ExpiredTime
                "\"PUSH_ACCOUNT_ID\" TEXT," + // 9: PushAccountId
                "\"IS_READ\" INTEGER NOT NULL ," + // 10: isRead
                "\"OWNER\" TEXT," + // 11: owner
                "\"MSG_SUB_TYPE\" INTEGER NOT NULL ," + // 12: MsgSubType
                "\"REL_ID\" TEXT," + // 13: RelId
                "\"PUSH_ACCOUNT_NICK_NAME\" TEXT," + // 14: PushAccountNickName
                "\"PUSH_ACCOUNT_IMG_URL\" TEXT," + // 15: PushAccountImgUrl
                "\"MESSAGE__IMG__URL\" TEXT," + // 16: Message_Img_Url
                "\"MESSAGE__LINK__URL\" TEXT," + // 17: Message_Link_Url
                "\"MSG_SUB_CONTENT\" TEXT);"); // 18: MsgSubContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is not there is silent instead of an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MSG\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of entity into stmt in column order, using SQLite's 1-based indexes. For
     * example, MsgType (ordinal 3) goes to index 4 and MsgSubContent (ordinal 18) to index 19.
     * This overload must stay in step with the SQLiteStatement overload below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Msg entity) {
        // Statements are reused across entities, and null strings are skipped rather than bound.
        // Clearing first makes those parameters NULL instead of carrying over the previous
        // entity's value.
        stmt.clearBindings();
 
        String MsgAccountId = entity.getMsgAccountId();
        if (MsgAccountId != null) {
            stmt.bindString(1, MsgAccountId);
        }
 
        String PushType = entity.getPushType();
        if (PushType != null) {
            stmt.bindString(2, PushType);
        }
 
        String Receiver = entity.getReceiver();
        if (Receiver != null) {
            stmt.bindString(3, Receiver);
        }
        // A primitive int cannot be null, so it is always bound, which keeps the NOT NULL column
        // satisfied.
        stmt.bindLong(4, entity.getMsgType());
 
        String MsgTitle = entity.getMsgTitle();
        if (MsgTitle != null) {
            stmt.bindString(5, MsgTitle);
        }
 
        String MsgContent = entity.getMsgContent();
        if (MsgContent != null) {
            stmt.bindString(6, MsgContent);
        }
 
        String PushDept = entity.getPushDept();
        if (PushDept != null) {
            stmt.bindString(7, PushDept);
        }
 
        String MsgPushTime = entity.getMsgPushTime();
        if (MsgPushTime != null) {
            stmt.bindString(8, MsgPushTime);
        }
 
        String ExpiredTime = entity.getExpiredTime();
        if (ExpiredTime != null) {
            stmt.bindString(9, ExpiredTime);
        }
 
        String PushAccountId = entity.getPushAccountId();
        if (PushAccountId != null) {
            stmt.bindString(10, PushAccountId);
        }
        // Turns the boolean into 1 or 0 for the INTEGER column; readEntity reads any nonzero value
        // back as true.
        stmt.bindLong(11, entity.getIsRead() ? 1L: 0L);
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(12, owner);
        }
        stmt.bindLong(13, entity.getMsgSubType());
 
        String RelId = entity.getRelId();
        if (RelId != null) {
            stmt.bindString(14, RelId);
        }
 
        String PushAccountNickName = entity.getPushAccountNickName();
        if (PushAccountNickName != null) {
            stmt.bindString(15, PushAccountNickName);
        }
 
        String PushAccountImgUrl = entity.getPushAccountImgUrl();
        if (PushAccountImgUrl != null) {
            stmt.bindString(16, PushAccountImgUrl);
        }
 
        String Message_Img_Url = entity.getMessage_Img_Url();
        if (Message_Img_Url != null) {
            stmt.bindString(17, Message_Img_Url);
        }
 
        String Message_Link_Url = entity.getMessage_Link_Url();
        if (Message_Link_Url != null) {
            stmt.bindString(18, Message_Link_Url);
        }
 
        String MsgSubContent = entity.getMsgSubContent();
        if (MsgSubContent != null) {
            stmt.bindString(19, MsgSubContent);
        }
    }

    /**
     * Performs the same binding as the DatabaseStatement overload, but on Android's
     * SQLiteStatement. Both overloads must keep identical indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Msg entity) {
        // Cleared for the same reason as above, so skipped nulls do not inherit bindings from an
        // earlier entity.
        stmt.clearBindings();
 
        String MsgAccountId = entity.getMsgAccountId();
        if (MsgAccountId != null) {
            stmt.bindString(1, MsgAccountId);
        }
 
        String PushType = entity.getPushType();
        if (PushType != null) {
            stmt.bindString(2, PushType);
        }
 
        String Receiver = entity.getReceiver();
        if (Receiver != null) {
            stmt.bindString(3, Receiver);
        }
        stmt.bindLong(4, entity.getMsgType());
 
        String MsgTitle = entity.getMsgTitle();
        if (MsgTitle != null) {
            stmt.bindString(5, MsgTitle);
        }
 
        String MsgContent = entity.getMsgContent();
        if (MsgContent != null) {
            stmt.bindString(6, MsgContent);
        }
 
        String PushDept = entity.getPushDept();
        if (PushDept != null) {
            stmt.bindString(7, PushDept);
        }
 
        String MsgPushTime = entity.getMsgPushTime();
        if (MsgPushTime != null) {
            stmt.bindString(8, MsgPushTime);
        }
 
        String ExpiredTime = entity.getExpiredTime();
        if (ExpiredTime != null) {
            stmt.bindString(9, ExpiredTime);
        }
 
        String PushAccountId = entity.getPushAccountId();
        if (PushAccountId != null) {
            stmt.bindString(10, PushAccountId);
        }
        stmt.bindLong(11, entity.getIsRead() ? 1L: 0L);
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(12, owner);
        }
        stmt.bindLong(13, entity.getMsgSubType());
 
        String RelId = entity.getRelId();
        if (RelId != null) {
            stmt.bindString(14, RelId);
        }
 
        String PushAccountNickName = entity.getPushAccountNickName();
        if (PushAccountNickName != null) {
            stmt.bindString(15, PushAccountNickName);
        }
 
        String PushAccountImgUrl = entity.getPushAccountImgUrl();
        if (PushAccountImgUrl != null) {
            stmt.bindString(16, PushAccountImgUrl);
        }
 
        String Message_Img_Url = entity.getMessage_Img_Url();
        if (Message_Img_Url != null) {
            stmt.bindString(17, Message_Img_Url);
        }
 
        String Message_Link_Url = entity.getMessage_Link_Url();
        if (Message_Link_Url != null) {
            stmt.bindString(18, Message_Link_Url);
        }
 
        String MsgSubContent = entity.getMsgSubContent();
        if (MsgSubContent != null) {
            stmt.bindString(19, MsgSubContent);
        }
    }

    /**
     * Returns null because Msg has no key column, so there is nothing to read at offset.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * Builds a new Msg from the row whose first entity column sits at offset, which lets these
     * columns start partway through a wider cursor row. String cells that are NULL become null.
     * The three primitive columns are NOT NULL and are read directly.
     */
    @Override
    public Msg readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order 0 to 18. Swapping two string arguments
        // would still compile but would silently swap their values.
        Msg entity = new Msg(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // MsgAccountId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // PushType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Receiver
            cursor.getInt(offset + 3), // MsgType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MsgTitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MsgContent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // PushDept
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // MsgPushTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // ExpiredTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // PushAccountId
            cursor.getShort(offset + 10) != 0, // isRead
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // owner
            cursor.getInt(offset + 12), // MsgSubType
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // RelId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // PushAccountNickName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // PushAccountImgUrl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Message_Img_Url
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Message_Link_Url
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18) // MsgSubContent
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing Msg from the row at offset, in the same column order,
     * so the caller's object is refreshed in place rather than replaced.
     */
    @Override
    public void readEntity(Cursor cursor, Msg entity, int offset) {
        entity.setMsgAccountId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPushType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReceiver(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setMsgTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPushDept(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgPushTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExpiredTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setPushAccountId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The != 0 test mirrors the 1/0 encoding used in bindValues: a stored 1 yields true and a
        // stored 0 yields false.
        entity.setIsRead(cursor.getShort(offset + 10) != 0);
        entity.setOwner(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setMsgSubType(cursor.getInt(offset + 12));
        entity.setRelId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPushAccountNickName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPushAccountImgUrl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMessage_Img_Url(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMessage_Link_Url(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMsgSubContent(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
     }
    
    /**
     * Discards rowId and returns null, because Msg has no key column to copy it into after an
     * insert.
     */
    @Override
    protected final Void updateKeyAfterInsert(Msg entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Always null, since Msg has no key property.
     */
    @Override
    public Void getKey(Msg entity) {
        return null;
    }

    /**
     * Always false, so no Msg is reported as holding a key.
     */
    @Override
    public boolean hasKey(Msg entity) {
        return false;
    }

    /**
     * Reports to AbstractDao, with a fixed true, that Msg instances are updateable.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
