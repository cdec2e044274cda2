/*
 * Returns a device identifier string, preferring the advertising ID unless forced to use a UUID,
 * and falling back to a random UUID when the advertising ID comes back empty. Each kind of ID is
 * looked up first in a file in a package-named folder on external storage, then in deviceStorage,
 * and only then fetched or generated. A newly obtained value is written back to both stores, so
 * later calls return the same ID. External file reads and writes are skipped whenever the
 * write-external-storage permission is missing or storage is not mounted.
 */
package com.syvitia.sdk.deviceid;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.syvitia.sdk.IGGDeviceStorage;
import com.syvitia.util.DeviceUtil;
import com.syvitia.util.PermissionsChecker;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class IGGDeviceIdCreater {
    private static final String TAG = "IGGDeviceIdCreater";


    private static final String FILE_CACHE_ADID_NAME = "/adid.info";
    private static final String FILE_CACHE_UUID_NAME = "/gameinfo.properties";

    /**
     * Field initializers run at construction, so UnityPlayer.currentActivity must be non-null when
     * an instance is created.
     */
    private Context context = UnityPlayer.currentActivity.getApplicationContext();
    /**
     * Second-level cache for both IDs, consulted only after the external file yields nothing.
     */
    private IGGDeviceStorage deviceStorage = new IGGDeviceStorage(context);

    /**
     * With isForceUseUUID false, the UUID path runs only when getADID returns empty, for example
     * when no advertising info could be fetched.
     */
    public String create(boolean isForceUseUUID) {
        Log.i(TAG, "isForceUseUUID:" + isForceUseUUID);
        String deviceId = "";
        if (isForceUseUUID) {
            deviceId = getUUID();
        } else {
            deviceId = getADID();
            if (TextUtils.isEmpty(deviceId)) {
                Log.i(TAG, "ADID empty.");
                deviceId = getUUID();
            }
        }
        Log.i(TAG, "deviceId:" + deviceId);
        return deviceId;
    }


    /**
     * Lookup order means a value in the external file wins over one in deviceStorage. Only a
     * freshly fetched, non-empty advertising ID is written back.
     */
    private String getADID() {
        String ADID = getADIDFromExternal();
        if (!TextUtils.isEmpty(ADID)) {
            Log.i(TAG, "create ADID(File ExternalStorage):" + ADID);
            return ADID;
        }
        ADID = deviceStorage.getADID();
        if (!TextUtils.isEmpty(ADID)) {
            Log.i(TAG, "create ADID(IGGDeviceStorage):" + ADID);
            return ADID;
        }

        String adID = "";
        // If adInfo is null, adID stays empty and nothing is cached, so the next call tries the
        // fetch again.
        AdvertisingIdClient.Info adInfo = DeviceUtil.getAdvertisingIdInfo(context);

        if (adInfo != null) {
            adID = adInfo.getId();
        }

        // Storing in both places lets either cache satisfy later calls, even if the other is
        // cleared.
        if (!TextUtils.isEmpty(adID)) {
            deviceStorage.setADID(adID);
            saveADIDToExternal(adID);
        }
        return adID;
    }

    /**
     * Same lookup order as getADID. The generated value goes into deviceStorage before the file
     * write, so it is kept even if the file write is skipped for lack of permission or storage.
     */
    private String getUUID() {
        String deviceUUID = getUUIDFromExternalUUID();
        if (!TextUtils.isEmpty(deviceUUID)) {
            Log.i(TAG, "create UUID(File ExternalStorage):" + deviceUUID);
            return deviceUUID;
        }
        deviceUUID = deviceStorage.getUUID();
        if (!TextUtils.isEmpty(deviceUUID)) {
            Log.e(TAG, "get UUID(IGGDeviceStorage):" + deviceUUID);
            return deviceUUID;
        }
        // randomUUID yields a 36-character string of five hyphen-separated hex groups
        // (8-4-4-4-12).
        deviceUUID = UUID.randomUUID().toString();
        deviceStorage.setUUID(deviceUUID);

        saveUUIDToExternal(deviceUUID);
        return deviceUUID;
    }


    /**
     * Returns an empty string when permission is missing, storage is not mounted, the file is
     * absent or reading fails. The file contents are returned as they are, decoded with the
     * platform default charset and not trimmed.
     */
    private String getADIDFromExternal() {
        if (PermissionsChecker.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }
        // 根据当前的外存坏境
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 外存可用
            Log.i(TAG, "sdcard path:"
                    + Environment.getExternalStorageDirectory() + "/");

            File filePath = this.externalADIDFile();
            if (!filePath.exists())
                return "";

            FileInputStream fis = null;

            try {
                fis = new FileInputStream(filePath);
                // available() sizes the buffer to the whole local file, so a single read() takes
                // in all of its contents.
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                Log.i(TAG, "FromExternal adid:" + new String(buffer));
                return new String(buffer);
            } catch (Exception e) {
                Log.e(TAG, "FromExternal adid fail!");
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Any non-empty file content is accepted as the UUID; its format is not checked.
     */
    private String getUUIDFromExternalUUID() {
        if (PermissionsChecker.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return "";
        }
        // 根据当前的外存坏境
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 外存可用
            Log.i(TAG, "sdcard path:"
                    + Environment.getExternalStorageDirectory() + "/");

            File filePath = this.externalUUIDFile();
            if (!filePath.exists())
                return "";

            FileInputStream fis = null;

            try {
                fis = new FileInputStream(filePath);
                byte[] buffer = new byte[fis.available()];
                fis.read(buffer);
                fis.close();
                Log.i(TAG, "restore uuid:" + new String(buffer));
                return new String(buffer);
            } catch (Exception e) {
                Log.e(TAG, "restore uuid fail!");
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * Writes only when the file is absent or its content differs, so an identical value is not
     * rewritten.
     */
    private void saveADIDToExternal(String adID) {
        if (PermissionsChecker.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        if (TextUtils.isEmpty(adID)) {
            return;
        }

        // 根据当前的外存坏境
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 外存状态为mounted显示外存可用
            Log.i(TAG, "sdcard path:"
                    + Environment.getExternalStorageDirectory() + "/");
            // 检查项目目录是否存在，不存在则加创建
            String filePath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + DeviceUtil.getAppPackageName(context);
            File projPath = new File(filePath);
            if (!projPath.exists()) {
                // mkdir creates only this one level, so it relies on the external storage root
                // already existing.
                projPath.mkdir();
            }

            File accountFilePath = this.externalADIDFile();
            if (!accountFilePath.exists()) {
                write(accountFilePath, adID);
            } else {
                // The re-read repeats the permission and mount checks already passed above.
                String cachedADID = getADIDFromExternal();
                if (!TextUtils.equals(cachedADID, adID)) {
                    write(accountFilePath, adID);
                }
            }
        }
    }

    /**
     * Mirrors saveADIDToExternal for the UUID file, with the same permission, emptiness and mount
     * guards.
     */
    private void saveUUIDToExternal(String deviceUUID) {
        if (PermissionsChecker.lacksPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return;
        }

        if (TextUtils.isEmpty(deviceUUID)) {
            return;
        }

        // 根据当前的外存坏境
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 外存状态为mounted显示外存可用
            Log.i(TAG, "sdcard path:"
                    + Environment.getExternalStorageDirectory() + "/");
            // 检查项目目录是否存在，不存在则加创建
            String filePath = Environment.getExternalStorageDirectory().getPath()
                    + "/" + DeviceUtil.getAppPackageName(context);
            File projPath = new File(filePath);
            if (!projPath.exists()) {
                projPath.mkdir();
            }

            File uuidFilePath = this.externalUUIDFile();
            if (!uuidFilePath.exists()) {

                write(uuidFilePath, deviceUUID);

            } else {
                String cachedUUID = getUUIDFromExternalUUID();

                if (!TextUtils.equals(cachedUUID, deviceUUID)) {
                    write(uuidFilePath, deviceUUID);
                }
            }
        }
    }

    /**
     * FILE_CACHE_ADID_NAME starts with a slash, so the path string contains a doubled separator,
     * which File normalizes, giving for example <root>/com.example.app/adid.info.
     */
    private File externalADIDFile() {
        return new File(Environment.getExternalStorageDirectory().toString() + "/" + DeviceUtil.getAppPackageName(context)
                + "/" + FILE_CACHE_ADID_NAME);
    }

    /**
     * Same folder as the advertising ID file, so both IDs share the package-named directory.
     */
    private File externalUUIDFile() {
        return new File(Environment.getExternalStorageDirectory().toString() + "/" + DeviceUtil.getAppPackageName(context)
                + "/" + FILE_CACHE_UUID_NAME);
    }

    /**
     * FileOutputStream truncates any existing content, and try-with-resources closes the stream. A
     * failure is only logged, so callers cannot tell whether the value was saved.
     */
    private void write(File filePath, String info) {
        try (FileOutputStream fos = new FileOutputStream(filePath)) {
            fos.write(info.getBytes());
            Log.i(TAG, "save id success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "save id failed");
        }
    }


}
