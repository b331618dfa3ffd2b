package com.sybelio.monitor.database;

import com.sybelio.monitor.base.App;
import com.sybelio.monitor.greendao.DaoMaster;
import com.sybelio.monitor.greendao.DaoSession;

/**
 * Opens the app's database once, on the application context, and hands out its one DaoSession.
 */
public class DaoManager {
    private static final String DB_NAME = "monitor.db";
    private static volatile DaoManager daoManager;

    private final DaoSession session;

    private DaoManager() {
        // greendao's OpenHelper creates the tables on first install and drops none on upgrade.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(App.context, DB_NAME) {
        };
        session = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static DaoManager getInstance() {
        if (daoManager == null) {
            synchronized (DaoManager.class) {
                if (daoManager == null) {
                    daoManager = new DaoManager();
                }
            }
        }
        return daoManager;
    }

    public DaoSession getSession() {
        return session;
    }
}
