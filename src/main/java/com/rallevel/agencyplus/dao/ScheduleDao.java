/*
 * Data access for ScheduleParmeBean rows; it declares no methods of its own and only hands the
 * ORMLite helper to BaseDao.
 */
package com.rallevel.agencyplus.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;

public class ScheduleDao extends BaseDao<ScheduleParmeBean>{


    public ScheduleDao(OrmLiteSqliteOpenHelper openHelper) {
        super(openHelper);
    }
}
