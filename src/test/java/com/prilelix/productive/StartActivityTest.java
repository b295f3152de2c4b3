/*
 * Robolectric tests of StartActivity's storage-permission flow. Once storage is granted, the
 * activity must leave a non-empty productive.db and water.png in productive/databases on external
 * storage, set the copyfile flag in the "test" preferences, start MainActivity and finish. When
 * storage is denied, it must stay open and copy nothing. The first test answers the activity's own
 * permission request with a grant. The second feeds a denial, then grants storage to the
 * application and builds a fresh activity, which must skip the request altogether.
 */
package com.prilelix.productive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.prilelix.productive.view.MainActivity;
import com.prilelix.productive.view.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * The folder the checks read. A missing file has length 0, so each length check fails unless
     * the file was written.
     */
    private final File data = new File(Environment.getExternalStorageDirectory(), "productive/databases");

    private boolean copied(StartActivity start) {
        // The flag defaults to false, so a key StartActivity never wrote counts as not copied.
        return start.getSharedPreferences("test", Context.MODE_PRIVATE).getBoolean("copyfile", false);
    }

    @Test
    public void grantingStorageCopiesTheDataOnceAndOpensHome() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(start).getLastRequestedPermission();
        // setup() runs the activity through create, start and resume, and the first permission it
        // requested there must be App.STORAGE[0].
        assertEquals(App.STORAGE[0], request.requestedPermissions[0]);

        // The grant is also set on the application's shadow, so any permission check the activity
        // makes while handling the result agrees with the granted codes passed below.
        shadowOf(start.getApplication()).grantPermissions(App.STORAGE);
        start.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertTrue(new File(data, "productive.db").length() > 0);
        assertTrue(new File(data, "water.png").length() > 0);
        assertTrue(copied(start));
        // The intent the activity started must name MainActivity as its component.
        assertEquals(MainActivity.class.getName(), App.started(start).getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void grantedBeforeCopiesTheDataAndOpensHomeAndDeniedStays() {
        StartActivity denied = Robolectric.buildActivity(StartActivity.class).setup().get();
        denied.onRequestPermissionsResult(1234, App.STORAGE,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(App.started(denied));
        assertFalse(denied.isFinishing());
        assertFalse(copied(denied));

        // Permissions granted on the application persist for later activities, so the fresh
        // activity below finds storage granted during setup, requests nothing and goes straight to
        // MainActivity.
        shadowOf(denied.getApplication()).grantPermissions(App.STORAGE);
        StartActivity granted = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertEquals(MainActivity.class.getName(), App.started(granted).getComponent().getClassName());
        assertTrue(new File(data, "productive.db").length() > 0);
        assertTrue(copied(granted));
    }
}
