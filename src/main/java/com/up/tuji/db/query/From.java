package com.up.tuji.db.query;

import android.database.Cursor;

import com.up.tuji.db.Cache;
import com.up.tuji.db.Model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The FROM part of a Select or Delete, with its optional WHERE, ORDER BY and LIMIT.
 */
public final class From implements Sqlable {

    private Sqlable mQueryBase;

    private Class<? extends Model> mType;

    private String mWhere;

    private String mOrderBy;

    private String mLimit;

    private List<Object> mArguments = new ArrayList<Object>();

    public From(Class<? extends Model> table, Sqlable queryBase) {
        mType = table;
        mQueryBase = queryBase;
    }

    /**
     * Each ? of the clause takes the next arg, bound as a parameter and never written into the SQL.
     */
    public From where(String clause, Object... args) {
        mWhere = clause;
        Collections.addAll(mArguments, args);
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        mLimit = String.valueOf(limit);
        return this;
    }

    @Override
    public String toSql() {
        StringBuilder sql = new StringBuilder();
        sql.append(mQueryBase.toSql());
        sql.append("FROM ").append(Cache.getTableName(mType));
        if (mWhere != null) {
            sql.append(" WHERE ").append(mWhere);
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        if (mLimit != null) {
            sql.append(" LIMIT ").append(mLimit);
        }
        return sql.toString();
    }

    /**
     * After Select, the rows as models of the table's class, never null. After Delete, the rows
     * are deleted and null is returned.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (!(mQueryBase instanceof Select)) {
            Cache.execSQL(mType, toSql(), mArguments.toArray());
            return null;
        }
        final String[] args = new String[mArguments.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArguments.get(i));
        }
        final List<T> entities = new ArrayList<T>();
        final Cursor cursor = Cache.rawQuery(mType, toSql(), args);
        try {
            while (cursor.moveToNext()) {
                final T entity = (T) mType.getDeclaredConstructor().newInstance();
                entity.loadFromCursor(cursor);
                entities.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return entities;
    }

    /**
     * The first row, or null when there is none.
     */
    public <T extends Model> T executeSingle() {
        limit(1);
        final List<T> entities = execute();
        return entities.isEmpty() ? null : entities.get(0);
    }
}
