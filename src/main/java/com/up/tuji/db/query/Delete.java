/*
 * Starts a DELETE statement; from binds the target table and toSql supplies the leading keyword.
 */
package com.up.tuji.db.query;

import com.up.tuji.db.Model;

public final class Delete implements Sqlable {

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "DELETE ";
    }
}
