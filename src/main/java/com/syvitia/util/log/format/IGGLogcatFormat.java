package com.syvitia.util.log.format;

import android.util.Log;

import com.syvitia.util.log.bean.IGGLogEntity;

/**
 * The text of a logcat line: the message, then the throwable's stack trace when there is one.
 */
public class IGGLogcatFormat {
    public String format(IGGLogEntity logEntity) {
        if (logEntity.getThrowable() == null) {
            return logEntity.getMsg();
        }
        return logEntity.getMsg() + "\n" + Log.getStackTraceString(logEntity.getThrowable());
    }
}
