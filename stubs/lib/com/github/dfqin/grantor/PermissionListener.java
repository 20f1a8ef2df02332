// Stand-in for the Grantor permission library, which no registry here serves (see the README).
package com.github.dfqin.grantor;

/**
 * Stand-in for the Grantor permission library (not served by any registry reachable here):
 * the permission callback the app implements.
 */
public interface PermissionListener {

	void permissionGranted(String[] permissions);

	void permissionDenied(String[] permissions);
}
