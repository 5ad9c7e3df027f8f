// Stand-in for Google Play services: the result codes that MainActivity checks.
package com.google.android.gms.common;

public final class ConnectionResult {
	/** Play services is on the device and usable. */
	public static final int SUCCESS = 0;
	/** Play services is not on the device. */
	public static final int SERVICE_MISSING = 1;

	private ConnectionResult() {
	}
}
