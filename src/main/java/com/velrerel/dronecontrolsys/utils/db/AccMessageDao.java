/*
 * Stores, deletes and pages MAccMessage rows in a database file whose name is chosen by the
 * caller. Each query filters on the MsgAccountId or AccountName column through the DbManager set
 * up by BaseDao.
 */
package com.velrerel.dronecontrolsys.utils.db;

import com.velrerel.dronecontrolsys.bean.MAccMessage;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class AccMessageDao extends BaseDao {
    public AccMessageDao(String dbName) {
        super(dbName);
    }

    public void deleteByAccountId(String id) throws DbException {
        // Deletes every row whose MsgAccountId equals id, and does nothing if none match.
        db.delete(MAccMessage.class, WhereBuilder.b("MsgAccountId", "=", id));
    }

    public void save(MAccMessage message) throws DbException {
        db.saveBindingId(message);
    }

    public void saveAll(ArrayList<MAccMessage> messages) throws DbException {
        db.saveBindingId(messages);
    }

    /**
     * Returns only the first matching row, which can be null when nothing matches.
     */
    public MAccMessage findByAccountId(String id) throws DbException {
        return db.selector(MAccMessage.class)
                .where(WhereBuilder.b("MsgAccountId", "=", id)).findFirst();
    }

    public List<MAccMessage> findPage(int page, int pageSize) throws DbException {
        // Pages are 1-based: page 3 with pageSize 20 skips 40 rows. Rows are ordered by
        // MsgPushTime descending, newest first.
        return db.selector(MAccMessage.class).
                offset((page - 1) * pageSize).limit(pageSize).orderBy("MsgPushTime", true).findAll();
    }

    public List<MAccMessage> findPageByAccountName(String name, int page, int pageSize) throws DbException {
        return db.selector(MAccMessage.class).
                offset((page - 1) * pageSize).limit(pageSize).where(WhereBuilder.b("AccountName", "=", name)).orderBy("MsgPushTime", true).findAll();
    }
}
