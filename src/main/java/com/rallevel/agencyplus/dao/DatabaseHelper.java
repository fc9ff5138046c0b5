/*
 * Creates two tables, one per entity, through ORMLite when the database is first made, and on a
 * version bump drops both and recreates them. Any SQLException in either step is rethrown
 * unchecked, so opening the database fails instead of leaving tables missing.
 */
package com.rallevel.agencyplus.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.rallevel.agencyplus.bean.FlexValue;
import com.rallevel.agencyplus.bean.ScheduleParmeBean;

import java.sql.SQLException;

/**
 * 本地数据库：值集表 tb_flex_value（FlexValue）和日程表 tb_shcedule（ScheduleParmeBean）。
 * 通过 OpenHelperManager.getHelper(context, DatabaseHelper.class) 取得。
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "agencyplus.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, which wipes both tables.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // IfNotExists keeps a repeated call from failing when a table is already present.
            TableUtils.createTableIfNotExists(connectionSource, FlexValue.class);
            TableUtils.createTableIfNotExists(connectionSource, ScheduleParmeBean.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 表里只有从服务器同步来的数据，升级时删表重建
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument ignores errors when a table is already absent, so the upgrade
            // still proceeds from a partial state.
            TableUtils.dropTable(connectionSource, FlexValue.class, true);
            TableUtils.dropTable(connectionSource, ScheduleParmeBean.class, true);
            // Reuses onCreate, so creation and upgrade always build the same set of tables.
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

}
