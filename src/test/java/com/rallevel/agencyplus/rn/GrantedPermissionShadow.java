package com.rallevel.agencyplus.rn;

import android.os.Process;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;

/**
 * PackageManager.checkPermission as on a device: a runtime permission counts only once granted.
 * Robolectric's counts every permission the app's manifest asks for as granted.
 */
@Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
public class GrantedPermissionShadow extends ShadowApplicationPackageManager {

    @Implementation
    @Override
    protected int checkPermission(String permName, String pkgName) {
        return RuntimeEnvironment.getApplication().checkPermission(permName, Process.myPid(), Process.myUid());
    }
}
