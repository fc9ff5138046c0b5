/*
 * Data access for FlexValue rows; it declares nothing itself and only passes the ORMLite helper to
 * BaseDao.
 */
package com.rallevel.agencyplus.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.rallevel.agencyplus.bean.FlexValue;

public class FlexValueDao extends BaseDao<FlexValue> {

    public FlexValueDao(OrmLiteSqliteOpenHelper openHelper) {
        super(openHelper);
    }

}
