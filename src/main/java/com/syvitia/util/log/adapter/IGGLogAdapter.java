/*
 * Contract for a sink that receives each log entry; IGGLogcatAdapter is one implementation.
 */
package com.syvitia.util.log.adapter;

import com.syvitia.util.log.bean.IGGLogEntity;

public interface IGGLogAdapter {
    void log(IGGLogEntity logEntity);
}
