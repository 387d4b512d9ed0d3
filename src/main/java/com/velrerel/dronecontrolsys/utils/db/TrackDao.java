/*
 * Stores, deletes and pages MTrack rows in the fixed "track.db" file, so every TrackDao instance
 * shares the same database. Rows are looked up by the Id column and ordered by the time column.
 */
package com.velrerel.dronecontrolsys.utils.db;

import com.velrerel.dronecontrolsys.bean.MTrack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;

public class TrackDao extends BaseDao {
    private static final String DB_NAME = "track.db";
    public TrackDao() {
        super(DB_NAME);
    }

    public void deleteById(int id) throws DbException {
        db.delete(MTrack.class, WhereBuilder.b("Id", "=", id));
    }

    public void save(MTrack track) throws DbException {
        db.saveBindingId(track);
    }

    public void saveAll(ArrayList<MTrack> tracks) throws DbException {
        // Saves every track in the list through saveBindingId, the same call used for single
        // saves.
        db.saveBindingId(tracks);
    }

    public MTrack findById(int id) throws DbException {
        // Returns the first row with that Id, or null if none exists.
        return db.selector(MTrack.class)
                .where(WhereBuilder.b("Id", "=", id)).findFirst();
    }

    public List<MTrack> findPage(int page, int pageSize) throws DbException {
        // Pages are 1-based, so page 1 gives offset 0. Tracks are sorted by time descending, most
        // recent first.
        return db.selector(MTrack.class).
                offset((page - 1) * pageSize).limit(pageSize).orderBy("time", true).findAll();
    }


}
