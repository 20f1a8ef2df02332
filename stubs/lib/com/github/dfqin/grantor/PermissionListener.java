// Stand-in for the Grantor permission library, which no registry here serves (see the README).
package com.github.dfqin.grantor;

/**
 * Stand-in for the Grantor permission library (not served by any registry reachable here):
 * the permission callback, under the shrunk name the app calls. a: all granted, b: refused.
 */
public interface a {

	void a(String[] permissions);

	void b(String[] permissions);
}
