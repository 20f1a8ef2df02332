// Stand-in for the Grantor permission library, which no registry here serves (see the README).
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Grantor permission library (not served by any registry reachable here):
 * the permission checks, under the shrunk names the app calls. It shows no dialog of its own and
 * answers from the permissions the host has already granted.
 */
public class b {

	/** whether every permission is granted */
	public static boolean a(Context context, String[] permissions) {
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	/** asks for the permissions; the answer goes to listener.a (granted) or listener.b (refused) */
	public static void a(Context context, a listener, String[] permissions, boolean showTip, Object tip) {
		if (a(context, permissions)) {
			listener.a(permissions);
		} else {
			listener.b(permissions);
		}
	}
}
