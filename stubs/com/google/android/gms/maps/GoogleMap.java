// Stand-in for Google Maps: keeps the state that the renderer would show (camera, map type and
// tile overlays) and, while my-location is on, hands the device's GPS fixes to the listener.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final LocationManager locationManager;
	private final List<TileOverlayOptions> tileOverlays = new ArrayList<TileOverlayOptions>();
	private LatLng cameraTarget;
	private float cameraZoom;
	/**
	 * Starts at 0 in this stub, unlike the real GoogleMap, whose type is MAP_TYPE_NORMAL until it
	 * is changed.
	 */
	private int mapType;
	private boolean myLocationEnabled;
	private OnMyLocationChangeListener onMyLocationChangeListener;
	private boolean listening;

	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			onMyLocationChangeListener.onMyLocationChange(location);
		}
	};

	GoogleMap(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void moveCamera(CameraUpdate update) {
		cameraTarget = update.target;
		if (update.zoom != null) {
			cameraZoom = update.zoom;
		}
	}

	public void setMapType(int type) {
		mapType = type;
	}

	public void addTileOverlay(TileOverlayOptions options) {
		tileOverlays.add(options);
	}

	/** Removes every overlay. */
	public void clear() {
		tileOverlays.clear();
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocationUpdates();
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		onMyLocationChangeListener = listener;
		updateLocationUpdates();
	}

	/** Fixes are asked for only while my-location is on and a listener is set. */
	private void updateLocationUpdates() {
		boolean wanted = myLocationEnabled && onMyLocationChangeListener != null;
		if (wanted && !listening) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener,
					Looper.getMainLooper());
		} else if (!wanted && listening) {
			locationManager.removeUpdates(locationListener);
		}
		listening = wanted;
	}

	public LatLng getCameraTarget() {
		return cameraTarget;
	}

	public float getCameraZoom() {
		return cameraZoom;
	}

	public int getMapType() {
		return mapType;
	}

	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	public OnMyLocationChangeListener getOnMyLocationChangeListener() {
		return onMyLocationChangeListener;
	}

	/**
	 * The real GoogleMap has no getter for its tile overlays, nor for its camera target or zoom.
	 */
	public List<TileOverlayOptions> getTileOverlays() {
		return Collections.unmodifiableList(tileOverlays);
	}
}
