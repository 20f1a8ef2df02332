package com.alvivik.carreport.view.activity;

import android.content.pm.PackageManager;

public abstract class BasePermissionActivity extends BaseToolbarActivity
{

    /**
     * Only the first permission and its result are passed on; other permissions in the same
     * request are not reported. An interrupted request has empty arrays and counts as refused.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(permissions[0], requestCode, true);
        }
        else {
            onPermissionResult(permissions.length > 0 ? permissions[0] : null, requestCode, false);
        }
    }

    protected abstract void onPermissionResult(String permission, int requestCode, boolean granted);

}
