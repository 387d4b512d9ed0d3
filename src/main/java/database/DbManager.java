/*
 * Lazy process-wide singleton that opens the greenDAO database once and hands out its DaoSession.
 * getInstance is synchronized, so concurrent first calls still build a single instance. Only the
 * application context is passed on, so the Context given to the first caller is not kept.
 */
package database;

import android.content.Context;

import com.velrerel.dronecontrolsys.greendao.gen.DaoMaster;
import com.velrerel.dronecontrolsys.greendao.gen.DaoSession;

/**
 * Holds the one greenDAO session of the app's local database.
 */
public class DbManager {
    private static final String DB_NAME = "dronecontrol.db";
    private static DbManager instance;

    private final DaoSession daoSession;

    private DbManager(Context context) {
        daoSession = DaoMaster.createDevSession(context.getApplicationContext(), DB_NAME);
    }

    public static synchronized DbManager getInstance(Context context) {
        if (instance == null) {
            instance = new DbManager(context);
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
