// Stand-in for ksoap2, which no registry here serves (see the README).
package org.ksoap2;

/**
 * Stand-in for ksoap2 (not served by any registry reachable here): a SOAP fault read from an
 * answer's body.
 */
public class SoapFault {

	/**
	 * Unlike ksoap2's SoapFault, this class is not an IOException.
	 */
	public String faultcode;
	public String faultstring;

	@Override
	public String toString() {
		return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring + "'";
	}
}
