/*
 * Stores messages under a local owner and reads them back by owner and by sent or inbox type,
 * using the greenDAO MsgDao taken from DbManager's session.
 */
package com.velrerel.dronecontrolsys.greendao.control;

import android.content.Context;

import com.velrerel.dronecontrolsys.greendao.entity.Msg;
import com.velrerel.dronecontrolsys.greendao.gen.MsgDao;

import database.DbManager;

import java.util.List;

public class MsgManager {
    /**
     * Values compared against the MsgType column by the two queries.
     */
    public static final int MSG_TYPE_SENT  = 31;
    public static final int MSG_TYPE_INBOX = 32;


    MsgDao dao;

    public MsgManager(Context context) {
        dao = DbManager.getInstance(context.getApplicationContext()).getDaoSession().getMsgDao();
    }

    /**
     * Sets the owner on the message before inserting it, overwriting any owner it had, and returns
     * the row id greenDAO assigns.
     */
    public long insertMsg(String owner, Msg msg){
        msg.setOwner(owner);
        return dao.insert(msg);
    }

    /**
     * greenDAO joins separate where calls with AND, so both the type and the owner must match.
     */
    public List<Msg> queryInboxByOwner(String owner){
        return dao.queryBuilder()
                .where(MsgDao.Properties.MsgType.eq(MSG_TYPE_INBOX))
                .where(MsgDao.Properties.Owner.eq(owner))
                .list();
    }

    public List<Msg> querySentByOwner(String owner){
        return dao.queryBuilder()
                .where(MsgDao.Properties.MsgType.eq(MSG_TYPE_SENT))
                .where(MsgDao.Properties.Owner.eq(owner))
                .list();
    }
}
