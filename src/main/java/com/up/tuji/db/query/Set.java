package com.up.tuji.db.query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The SET clause appended to an Update; its args are kept for the clause's ? placeholders.
 */
public final class Set implements Sqlable {

    private Update mUpdate;

    private String mSet;

    private List<Object> mSetArguments = new ArrayList<Object>();

    public Set(Update queryBase, String set) {
        mUpdate = queryBase;
        mSet = set;
    }

    public Set(Update queryBase, String set, Object... args) {
        this(queryBase, set);
        Collections.addAll(mSetArguments, args);
    }

    @Override
    public String toSql() {
        return mUpdate.toSql() + "SET " + mSet;
    }
}
