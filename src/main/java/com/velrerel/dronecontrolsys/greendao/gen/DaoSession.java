/*
 * Holds one DAO per entity for a single session, each built from a private copy of the master's
 * configuration. The constructor clones the three configs and gives each its own identity scope.
 * It then creates the DAOs and registers them by entity class, so the base session can send
 * generic entity calls to the right DAO.
 */
package com.velrerel.dronecontrolsys.greendao.gen;

import com.velrerel.dronecontrolsys.greendao.entity.Msg;
import com.velrerel.dronecontrolsys.greendao.entity.Point;
import com.velrerel.dronecontrolsys.greendao.entity.User;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig msgConfig;
    private final DaoConfig pointConfig;
    private final DaoConfig userConfig;

    private final MsgDao msgDao;
    private final PointDao pointDao;
    private final UserDao userDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built from the
        // same map. get returns null if DaoMaster did not register MsgDao, and the same holds for
        // the two lookups below.
        msgConfig = daoConfigMap.get(MsgDao.class).clone();
        msgConfig.initIdentityScope(type);

        pointConfig = daoConfigMap.get(PointDao.class).clone();
        pointConfig.initIdentityScope(type);

        userConfig = daoConfigMap.get(UserDao.class).clone();
        userConfig.initIdentityScope(type);

        msgDao = new MsgDao(msgConfig, this);
        pointDao = new PointDao(pointConfig, this);
        userDao = new UserDao(userConfig, this);

        // Registration lets inherited entity-level methods such as insert(entity) find the DAO
        // from the entity's class.
        registerDao(Msg.class, msgDao);
        registerDao(Point.class, pointDao);
        registerDao(User.class, userDao);
    }
    
    /**
     * Drops the cached entities in all three scopes, so later loads read from the database again.
     */
    public void clearAllIdentityScopes() {
        msgConfig.clearIdentityScope();
        pointConfig.clearIdentityScope();
        userConfig.clearIdentityScope();
    }

    public MsgDao getMsgDao() {
        return msgDao;
    }

    public PointDao getPointDao() {
        return pointDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

}
