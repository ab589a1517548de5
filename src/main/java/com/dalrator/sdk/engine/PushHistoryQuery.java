package com.dalrator.sdk.engine;

import com.dalrator.sdk.ormdb.entities.CoreData.PushHistory;
import com.dalrator.sdk.ormdb.entities.CoreData.PushHistoryDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * The stored push messages, by push time.
 */
public class PushHistoryQuery {

    /**
     * newestFirst orders by push time descending; a limit of 0 or less returns all.
     */
    public static List<PushHistory> query(boolean newestFirst, int limit) {
        QueryBuilder<PushHistory> qb = EngineCore.pushHistoryDao.queryBuilder();
        if (newestFirst) {
            qb.orderDesc(PushHistoryDao.Properties.PushTime);
        } else {
            qb.orderAsc(PushHistoryDao.Properties.PushTime);
        }
        if (limit > 0) {
            qb.limit(limit);
        }
        return qb.list();
    }
}
