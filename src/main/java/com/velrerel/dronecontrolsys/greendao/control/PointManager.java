/*
 * Stores flight task points per owner through the greenDAO PointDao, with queries that filter on
 * owner, save type or time stamp. deleteById passes the time stamp to deleteByKey, so the time
 * stamp serves as the key.
 */
package com.velrerel.dronecontrolsys.greendao.control;

import android.content.Context;

import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.greendao.gen.PointDao;

import database.DbManager;

import java.util.List;

public class PointManager {
    //任务状态，草稿和飞行未完成
    public static final String STATUS_DRAFT       = "draft";
    /**
     * Values stored in the SaveType column; the query methods match them exactly.
     */
    public static final String STATUS_UNFINISHED  = "unfinish";

    PointDao dao;

    public PointManager(Context context) {
        dao = DbManager.getInstance(context.getApplicationContext()).getDaoSession().getPointDao();
    }

    public void delete(Point point) {
        dao.delete(point);
    }

    public void deleteById(String timeStamp) {
        dao.deleteByKey(timeStamp);
    }


    /**
     * Sets the owner on the point before inserting it, replacing any it had, and returns
     * greenDAO's row id.
     */
    public long insert(String owner, Point point){
        point.setOwner(owner);
        return dao.insert(point);
    }

    public List<Point> queryDraftsByOwner(String owner){
        return dao.queryBuilder()
                .where(PointDao.Properties.SaveType.eq(STATUS_DRAFT))
                .where(PointDao.Properties.Owner.eq(owner))
                .list();
    }

    /**
     * Matches the argument against the TimeStamp column, the key, so the list holds at most the
     * one point with that stamp, or is empty.
     */
    public List<Point> queryById(String pointId) {
        return dao.queryBuilder()
                .where(PointDao.Properties.TimeStamp.eq(pointId))
                .list();
    }

    public List<Point> queryByOwner(String owner) {
        return dao.queryBuilder()
                .where(PointDao.Properties.Owner.eq(owner))
                .list();
    }

    /**
     * The task upload list uses this query. Both conditions are joined with AND, so drafts and
     * other owners' tasks are left out.
     */
    public List<Point> queryUnfinishedByOwner(String owner) {
        return dao.queryBuilder()
                .where(PointDao.Properties.SaveType.eq(STATUS_UNFINISHED))
                .where(PointDao.Properties.Owner.eq(owner))
                .list();
    }

    public void update(Point point){
        dao.update(point);
    }
}
