/*
 * Robolectric tests for IGGDeviceIdCreater.create. They check that its result is a UUID string
 * that stays the same across new instances and across both boolean arguments once stored. They
 * check that it is written to gameinfo.properties under the app's folder in external storage only
 * when write permission is granted. They also check that a value found in that file is returned
 * ahead of the id created earlier.
 */
package com.syvitia.sdk.deviceid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class IGGDeviceIdCreaterTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    private File uuidFile() {
        // The external file the tests expect: <external storage>/<package
        // name>/gameinfo.properties.
        return new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/gameinfo.properties");
    }

    @Test
    public void theSameUuidEachTime() {
        String id = new IGGDeviceIdCreater().create(true);
        // fromString throws on text that is not a UUID, which fails the test.
        UUID.fromString(id);
        assertEquals(id, new IGGDeviceIdCreater().create(true));
        assertEquals(id, new IGGDeviceIdCreater().create(true));
    }

    @Test
    public void advertisingIdFallbackAndTheExternalFile() throws Exception {
        // External storage is marked mounted, so only the missing write permission keeps the file
        // from being written below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String withoutPermission = new IGGDeviceIdCreater().create(false);
        // The second call with true returns the id the false call produced, so the argument does
        // not replace an existing id.
        assertEquals(withoutPermission, new IGGDeviceIdCreater().create(true));
        assertFalse(uuidFile().exists());

        shadowOf((Application) activity.getApplicationContext())
                .grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clearing igg_device_storage, the file IGGDeviceStorage uses, makes create produce an id
        // again instead of reusing the stored one. commit() writes synchronously before the next
        // call.
        activity.getSharedPreferences("igg_device_storage", 0).edit().clear().commit();
        String id = new IGGDeviceIdCreater().create(true);
        assertTrue(uuidFile().exists());
        // The file holds exactly the id, with no key name or newline.
        assertEquals(id, new String(Files.readAllBytes(uuidFile().toPath()), StandardCharsets.UTF_8));

        try (FileOutputStream out = new FileOutputStream(uuidFile())) {
            out.write("from-file".getBytes(StandardCharsets.UTF_8));
        }
        // The file's content wins over the id that the previous call left in preferences.
        assertEquals("from-file", new IGGDeviceIdCreater().create(true));
    }
}
