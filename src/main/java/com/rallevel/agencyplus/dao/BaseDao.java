/*
 * Generic base for table access. The constructor reads T from the subclass's declared superclass
 * and asks the open helper for its ORMLite Dao. The methods then query by column, insert and clear
 * through that Dao, and each one catches SQLException, returning null, 0 or nothing.
 */
package com.rallevel.agencyplus.dao;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.table.TableUtils;

import java.lang.reflect.ParameterizedType;
import java.sql.SQLException;
import java.util.List;

/**
 * 表操作的公共部分。实体类型取自子类声明的泛型参数（如 FlexValueDao extends BaseDao&lt;FlexValue&gt;）。
 */
public abstract class BaseDao<T> {

    private final Class<T> clazz;
    private Dao<T, Integer> dao;

    @SuppressWarnings("unchecked")
    public BaseDao(OrmLiteSqliteOpenHelper openHelper) {
        // Works when a concrete subclass names T directly, as in FlexValueDao extends
        // BaseDao<FlexValue>. A subclass that passes on a type variable would make this cast throw
        // ClassCastException.
        clazz = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            // If this fails, dao stays null, and later calls to the methods below throw a
            // NullPointerException.
            dao = openHelper.getDao(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按列等值查询（值作为参数传入）
     *
     * @return 查询结果；出错时返回 null
     */
    public List<T> queryByColumn(String columnName, Object value) {
        try {
            // SelectArg passes value as a bound parameter instead of pasting it into the SQL text.
            return dao.queryBuilder().where().eq(columnName, new SelectArg(value)).query();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 插入一条
     */
    public int add(T t) {
        try {
            // Returns the number of rows inserted: 1 on success, and 0 when the insert throws.
            return dao.create(t);
        } catch (SQLException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 清空表
     */
    public void clearAll() {
        try {
            TableUtils.clearTable(dao.getConnectionSource(), clazz);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

}
