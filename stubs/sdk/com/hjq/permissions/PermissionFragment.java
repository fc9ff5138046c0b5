/*
 * Stand-in for the XXPermissions SDK (com.hjq.permissions.PermissionFragment), which is not served
 * here. An invisible framework fragment (android.app.Fragment, so it works on any Activity and
 * needs no manifest entry) added to the requesting activity: it makes the system permission
 * request once it is resumed, hands the result to the interceptor and removes itself.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static int sNextRequestCode = 1;

    private ArrayList<String> mPermissions;
    private IPermissionInterceptor mInterceptor;
    private OnPermissionCallback mCallback;
    private int mRequestCode;
    private boolean mRequested;

    public static void beginRequest(Activity activity, ArrayList<String> permissions,
                                    IPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.mPermissions = permissions;
        fragment.mInterceptor = interceptor;
        fragment.mCallback = callback;
        fragment.mRequestCode = nextRequestCode();
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    private static synchronized int nextRequestCode() {
        int code = sNextRequestCode;
        sNextRequestCode = sNextRequestCode % 0xff + 1;
        return code;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequested) {
            return;
        }
        mRequested = true;
        // Re-created by the system after a process restart: the request that added it is gone.
        if (mPermissions == null || mCallback == null) {
            detach();
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            int[] results = new int[mPermissions.size()];
            for (int i = 0; i < results.length; i++) {
                results[i] = XXPermissions.isGranted(getActivity(), mPermissions.get(i))
                        ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            }
            onRequestPermissionsResult(mRequestCode, mPermissions.toArray(new String[0]), results);
            return;
        }
        requestPermissions(mPermissions.toArray(new String[0]), mRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != mRequestCode || mCallback == null) {
            return;
        }
        Activity activity = getActivity();
        OnPermissionCallback callback = mCallback;
        IPermissionInterceptor interceptor = mInterceptor;
        mCallback = null;
        detach();
        if (activity == null) {
            return;
        }
        List<String> all = new ArrayList<>(mPermissions);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // The system may answer with an empty array when the request was interrupted: then the
        // current grant state decides.
        for (String permission : all) {
            int index = indexOf(permissions, permission);
            boolean isGranted = index >= 0 && index < grantResults.length
                    ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                    : XXPermissions.isGranted(activity, permission);
            if (isGranted) {
                granted.add(permission);
            } else {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            interceptor.grantedPermissions(activity, all, granted, true, callback);
            return;
        }
        interceptor.deniedPermissions(activity, all, denied, isPermanentDenied(activity, denied), callback);
        if (!granted.isEmpty()) {
            interceptor.grantedPermissions(activity, all, granted, false, callback);
        }
    }

    /** Denied for good: the system no longer shows a rationale for the permission. */
    private static boolean isPermanentDenied(Activity activity, List<String> denied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        for (String permission : denied) {
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private static int indexOf(String[] permissions, String permission) {
        if (permissions == null) {
            return -1;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (permission.equals(permissions[i])) {
                return i;
            }
        }
        return -1;
    }

    private void detach() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
