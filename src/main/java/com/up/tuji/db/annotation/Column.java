/*
 * Declares the runtime-retained field annotation that maps a model field to a table column. The
 * column name is required, and the other elements are optional. The model classes here set only
 * name, so uniqueness, not-null, length and the conflict and foreign-key actions all keep their
 * defaults.
 */
package com.up.tuji.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库字段的注释类
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    // 表示同表里唯一性冲突解决的方式
    public enum ConflictAction {
        ROLLBACK, ABORT, FAIL, IGNORE, REPLACE
    }
    // 表示外键在下表行发生操作时的事件
    public enum ForeignKeyAction {
        SET_NULL, SET_DEFAULT, CASCADE, RESTRICT, NO_ACTION
    }

    public abstract int length() default -1;

    public abstract String name();

    public abstract boolean unique() default false;

    public abstract boolean notNull() default false;

    /**
     * When left out, both conflict actions default to FAIL and both foreign-key actions default to
     * NO_ACTION.
     */
    public abstract ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    public abstract ConflictAction onNullConflict() default ConflictAction.FAIL;

    public abstract ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;

    public abstract ForeignKeyAction onUpdate() default ForeignKeyAction.NO_ACTION;
}
