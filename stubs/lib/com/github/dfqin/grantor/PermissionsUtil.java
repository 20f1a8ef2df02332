// Stand-in for the Grantor permission library, which no registry here serves (see the README).
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Grantor permission library (not served by any registry reachable here):
 * the permission checks the app calls. It shows no dialog of its own and answers from the
 * permissions the host has already granted.
 */
public class PermissionsUtil {

	/** whether every permission is granted */
	public static boolean hasPermission(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** asks for the permissions; the answer goes to permissionGranted or permissionDenied */
	public static void requestPermission(Context context, PermissionListener listener, String[] permissions, boolean showTip, Object tip) {
		// requestPermission ignores showTip and tip here, where Grantor uses them for its denial
		// tip.
		if (hasPermission(context, permissions)) {
			listener.permissionGranted(permissions);
		} else {
			listener.permissionDenied(permissions);
		}
	}
}
