package com.alvivik.carreport.view.activity;

import android.content.pm.PackageManager;

public abstract class BasePermissionActivity extends BaseToolbarActivity
{

    /**
     * Only the first permission and its result are passed on; other permissions in the same
     * request are not reported.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(permissions[0], requestCode, true);
        }
        else {
            onPermissionResult(permissions[0], requestCode, false);
        }
    }

    protected abstract void onPermissionResult(String permission, int requestCode, boolean granted);

}
