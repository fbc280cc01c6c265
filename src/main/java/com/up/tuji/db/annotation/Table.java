/*
 * Declares the runtime-retained class annotation whose required name gives the table a model class
 * maps to.
 */
package com.up.tuji.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 数据库表的注释类
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {

    public abstract String name();


}
