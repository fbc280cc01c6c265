package com.up.tuji.db.query;

import com.up.tuji.db.Model;

/**
 * toSql gives only "SELECT * "; the From clause is appended directly after it.
 */
public final class Select implements Sqlable {

    public From from(Class<? extends Model> table) {
        return new From(table, this);
    }

    @Override
    public String toSql() {
        return "SELECT * ";
    }
}
