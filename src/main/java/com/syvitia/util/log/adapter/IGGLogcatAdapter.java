package com.syvitia.util.log.adapter;

import android.content.Context;
import android.util.Log;

import com.syvitia.util.LogUtils;
import com.syvitia.util.log.bean.IGGLogEntity;
import com.syvitia.util.log.format.IGGLogcatFormat;

/**
 * Writes each entry to logcat under its tag and level; with debug mode off it writes nothing.
 */
public class IGGLogcatAdapter implements IGGLogAdapter {
    private final IGGLogcatFormat format;

    public IGGLogcatAdapter(Context context, IGGLogcatFormat format) {
        this.format = format;
    }

    @Override
    public void log(IGGLogEntity logEntity) {
        if (!LogUtils.isDebugMode()) {
            return;
        }
        Log.println(logEntity.getLevel(), logEntity.getTag(), format.format(logEntity));
    }
}
