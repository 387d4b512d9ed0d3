/*
 * Inserts and lists User rows through the greenDAO UserDao taken from DbManager's session, with no
 * filter by owner or any other field.
 */
package com.velrerel.dronecontrolsys.greendao.control;

import android.content.Context;

import com.velrerel.dronecontrolsys.greendao.entity.User;
import com.velrerel.dronecontrolsys.greendao.gen.UserDao;

import database.DbManager;

import java.util.List;

public class UserManager {
    
    UserDao dao;

    public UserManager(Context context) {
        dao = DbManager.getInstance(context.getApplicationContext()).getDaoSession().getUserDao();
    }

    public long insert(User user){
        return dao.insert(user);
    }

    /**
     * Returns every stored user; no conditions are applied.
     */
    public List<User> queryAll(){
        return dao.queryBuilder().list();
    }


}
