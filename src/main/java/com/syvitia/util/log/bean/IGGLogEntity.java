/*
 * Fields are set only in the constructor and have no setters, so an entry does not change after it
 * is built. clone makes a shallow copy, so the copy shares the same Throwable object as the
 * source.
 */
package com.syvitia.util.log.bean;

/**
 * One log entry: tag, message, android.util.Log level and an optional throwable.
 */
public class IGGLogEntity implements Cloneable {
    private String tag;
    private String msg;
    private int level;
    private Throwable throwable;

    public IGGLogEntity(String tag, String msg, int level, Throwable throwable) {
        this.tag = tag;
        this.msg = msg;
        this.level = level;
        this.throwable = throwable;
    }

    public String getTag() {
        return tag;
    }

    public String getMsg() {
        return msg;
    }

    public int getLevel() {
        return level;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    @Override
    public IGGLogEntity clone() {
        try {
            // Object.clone cannot throw here because the class implements Cloneable, so the catch
            // treats that case as impossible.
            return (IGGLogEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
