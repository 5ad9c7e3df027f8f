/*
 * Runs MainActivity under Robolectric and checks what it sets up, reading the results back from
 * the GoogleMap, the menu and the shadowed system services. Each test calls start() first, which
 * puts the Play services package on the device or leaves it off before the activity is built. The
 * package is what decides between a working map and the error dialog. onlyProvider and onlyTileUrl
 * fail unless the map holds exactly one tile overlay, so every layer check also proves that a pick
 * replaces the overlay rather than adding to it.
 */
package com.welrerix.twhgis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.Menu;
import android.view.Window;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.UrlTileProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Shared prefix of every expected tile URL; each layer adds its folder, level, x and tile name
	 * after it.
	 */
	private static final String BASE = "http://gis.sinica.edu.tw/googlemap/";
	/**
	 * Menu item ids in menu order; index i matches titles[i] in inflatesTheNineLayers and
	 * layers[i] in pickingALayerReplacesTheOverlay.
	 */
	private static final int[] ITEMS = {R.id.map1, R.id.map2, R.id.map3, R.id.map4, R.id.map5,
			R.id.map6, R.id.map7, R.id.map8, R.id.map9};

	/** Starts MainActivity with the Play services package on the device, or without it. */
	private static MainActivity start(boolean playServices) {
		Application application = RuntimeEnvironment.getApplication();
		// Without this package the availability check reports it missing, and the activity shows
		// the error dialog instead of a map.
		if (playServices) {
			PackageInfo info = new PackageInfo();
			info.packageName = "com.google.android.gms";
			shadowOf(application.getPackageManager()).installPackage(info);
		}
		// setup() takes the activity through create, start and resume, so the map and its overlay
		// already exist when this returns.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The provider of the map's one overlay. */
	private static UrlTileProvider onlyProvider(GoogleMap map) {
		// More than one overlay here means a layer pick added an overlay instead of replacing the
		// old one.
		assertEquals(1, map.getTileOverlays().size());
		return (UrlTileProvider) map.getTileOverlays().get(0).getTileProvider();
	}

	/** The URL that the map's one overlay gives for zoom 10, x 857, y 440. */
	private static String onlyTileUrl(GoogleMap map) {
		// Zoom 10 counts down from 17 to level 7, so the URL ends in "7/857/IMG_857_440_7" plus
		// the layer's extension.
		return onlyProvider(map).getTileUrl(857, 440, 10).toString();
	}

	@Test
	public void opensTheHistoricMap() {
		MainActivity activity = start(true);
		SupportMapFragment fragment =
				(SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map);
		GoogleMap map = fragment.getMap();
		assertSame(map, activity.googleMap);
		assertEquals(23.75, map.getCameraTarget().latitude, 0);
		assertEquals(120.92, map.getCameraTarget().longitude, 0);
		assertEquals(7, map.getCameraZoom(), 0);
		assertTrue(onlyTileUrl(map).startsWith(BASE + "JM20K_1904/"));
		assertTrue(map.isMyLocationEnabled());
		assertSame(activity, map.getOnMyLocationChangeListener());
	}

	@Test
	public void showsTheErrorDialogWithoutPlayServices() {
		MainActivity activity = start(false);
		assertNull(activity.googleMap);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click left queued on the main looper, so that the store request has
		// been started before it is read back.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// 10 is the request code the activity gives the error dialog, which hands it on to
		// startActivityForResult.
		assertEquals(10, started.requestCode);
		// With no map set up, picking a layer is consumed and changes nothing.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.map1));
		assertNull(activity.googleMap);
	}

	@Test
	public void inflatesTheNineLayers() {
		MainActivity activity = start(true);
		Menu menu = new RoboMenu(activity);
		// Goes through the activity's panel hook so that its own menu inflation fills the menu.
		assertTrue(activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu));
		assertEquals(ITEMS.length, menu.size());
		int[] titles = {R.string.map1, R.string.map2, R.string.map3, R.string.map4, R.string.map5,
				R.string.map6, R.string.map7, R.string.map8, R.string.map9};
		for (int i = 0; i < ITEMS.length; i++) {
			assertEquals(ITEMS[i], menu.getItem(i).getItemId());
			assertEquals(activity.getString(titles[i]), menu.getItem(i).getTitle().toString());
		}
	}

	@Test
	public void pickingALayerReplacesTheOverlay() {
		MainActivity activity = start(true);
		String[] layers = {"JM20K_1904/7/857/IMG_857_440_7.jpg", "JM20K_1921/7/857/IMG_857_440_7.jpg",
				"JM25K_1921/7/857/IMG_857_440_7.jpg", "AM50K_1944/7/857/IMG_857_440_7.png",
				"TM50K_1990/7/857/IMG_857_440_7.png", "TM25K_1989/7/857/IMG_857_440_7.jpg",
				"TM25K_1993/7/857/IMG_857_440_7.jpg", "TM25K_2001/7/857/IMG_857_440_7.jpg",
				"TM25K_2003/7/857/IMG_857_440_7.jpg"};
		// From the last layer down, so that every pick replaces a different one.
		for (int i = ITEMS.length - 1; i >= 0; i--) {
			// Resets the type first, so the next check proves that this pick sets MAP_TYPE_NORMAL
			// and the value is not left from an earlier one.
			activity.googleMap.setMapType(0);
			assertTrue(shadowOf(activity).clickMenuItem(ITEMS[i]));
			assertEquals(GoogleMap.MAP_TYPE_NORMAL, activity.googleMap.getMapType());
			assertEquals(BASE + layers[i], onlyTileUrl(activity.googleMap));
		}
		// An item with no layer is consumed too, and leaves the layer shown.
		assertTrue(shadowOf(activity).clickMenuItem(R.id.map));
		assertEquals(BASE + layers[0], onlyTileUrl(activity.googleMap));
	}

	@Test
	public void tileUrlCountsTheLevelDownFrom17() {
		MainActivity activity = start(true);
		UrlTileProvider provider = onlyProvider(activity.googleMap);
		assertEquals(BASE + "JM20K_1904/7/857/IMG_857_440_7.jpg",
				provider.getTileUrl(857, 440, 10).toString());
		// Zoom 15 gives level 17 − 15 = 2, so x 3 and y 9 give "2/3/IMG_3_9_2".
		assertEquals(BASE + "JM20K_1904/2/3/IMG_3_9_2.jpg", provider.getTileUrl(3, 9, 15).toString());
	}

	@Test
	public void onlyTheFirstFixMovesTheCamera() {
		MainActivity activity = start(true);
		LocationManager locationManager =
				(LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).simulateLocation(fix(25.03, 121.56));
		// The fix is delivered on the looper the listener was registered with, the main one, so it
		// arrives only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25.03, activity.googleMap.getCameraTarget().latitude, 0);
		assertEquals(121.56, activity.googleMap.getCameraTarget().longitude, 0);
		// Zoom stays at 7, so the first fix moves the camera without zooming.
		assertEquals(7, activity.googleMap.getCameraZoom(), 0);

		// A second fix at another place must leave the camera where the first fix put it.
		shadowOf(locationManager).simulateLocation(fix(22.62, 120.30));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(25.03, activity.googleMap.getCameraTarget().latitude, 0);
		assertEquals(121.56, activity.googleMap.getCameraTarget().longitude, 0);
	}

	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}
}
