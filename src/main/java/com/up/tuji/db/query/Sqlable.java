package com.up.tuji.db.query;

/**
 * Each query piece produces its own SQL text so the pieces can be joined into one statement.
 */
public interface Sqlable {
    /**
     * Return the query as a SQL string.
     *
     * @return SQL query string.
     */
    public String toSql();
}
