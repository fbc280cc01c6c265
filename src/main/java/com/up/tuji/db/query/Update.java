/*
 * Begins an UPDATE statement for one model class. set wraps this object in a Set together with the
 * assignment clause and optional arguments, and toSql emits the UPDATE keyword followed by the
 * table name that Cache maps the class to.
 */
package com.up.tuji.db.query;

import com.up.tuji.db.Cache;
import com.up.tuji.db.Model;

public final class Update implements Sqlable {

    ///////////////////////////////////////////////////////////////////////////
    // Private members
    ///////////////////////////////////////////////////////////////////////////
    private Class<? extends Model> mType = null;


    ///////////////////////////////////////////////////////////////////////////
    // Constructor
    ///////////////////////////////////////////////////////////////////////////
    public Update(Class<? extends Model> clazz) {
        mType = clazz;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Package private methods
    ///////////////////////////////////////////////////////////////////////////

    Class<? extends Model> getType() {
        return mType;
    }

    public Set set(String clause) {
        return new Set(this, clause);
    }

    public Set set(String clause, Object... args) {
        return new Set(this, clause, args);
    }

    @Override
    public String toSql() {
        StringBuilder sql = new StringBuilder();
        final String tableName = Cache.getTableName(mType);

        sql.append("UPDATE ");
        // The trailing space lets a following SET clause be appended directly.
        sql.append(tableName).append(" ");

        return sql.toString();
    }
}
