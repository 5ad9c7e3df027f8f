/*
 * Shows a map and draws one historical tile set over it, fetched by URL, with the options menu
 * choosing which set is drawn. onCreate checks Play services first, and only on success does it
 * get the map, add the first tile overlay and register itself for location updates. Otherwise
 * googleMap stays null, which is why the menu handler checks for it. Each menu choice clears the
 * map and installs a new UrlTileProvider that differs only in its path folder and file extension.
 * The location listener moves the camera only on the first fix, guarded by a flag.
 */
package com.welrerix.twhgis;

import android.app.Dialog;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.android.gms.maps.model.TileProvider;
import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class MainActivity extends FragmentActivity implements GoogleMap.OnMyLocationChangeListener {

	/**
	 * Stays null unless Play services are available and onCreate gets the map from the fragment.
	 */
	GoogleMap googleMap;
	private TileProvider tileProvider;
	/**
	 * Set on the first location fix so later fixes stop recentring a map the user may have panned.
	 */
	private boolean centredOnFirstFix = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The map cannot be set up without Play services, so this check comes before any map call.
		int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext()); 
		if (result != ConnectionResult.SUCCESS) { 
			// The third argument is the request code returned to the activity if the dialog starts
			// a resolution.
			Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(result, this, 10);
			errorDialog.show();

		}else {
			SupportMapFragment fm =  (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map);
			googleMap = fm.getMap();
			LatLng NCU = new LatLng(23.75, 120.92);
			// Starting view, zoom level 7 around 23.75, 120.92, shown until the first location fix
			// arrives.
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(NCU, 7));
			
			// Tiles are 256 by 256 pixels, and the map asks this provider for one URL per tile
			// coordinate and zoom.
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					// The level 17 - zoom fills both the first folder and the file name's last
					// number, and x fills the second folder and the name's first number. For
					// example, zoom 10, x 857, y 438 gives 7/857/IMG_857_438_7.jpg.
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/JM20K_1904/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						// getTileUrl cannot declare the checked MalformedURLException, so it is
						// rethrown as an unchecked error.
						throw new AssertionError(e);
					}
				}
			};
			//Adding Tile
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			// Once enabled, the map delivers location fixes to the listener registered next.
			googleMap.setMyLocationEnabled(true);
			// Registered only in this branch, so onMyLocationChange runs only after googleMap has
			// been assigned.
			googleMap.setOnMyLocationChangeListener( this);
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The superclass result is ignored, and every path of this method returns true.
		super.onOptionsItemSelected(item);
		// Without Play services no map was set up, so there is no layer to change.
		if (googleMap == null) {
			return true;
		}
		
		// Every case repeats the same three steps and changes only the tile folder and extension.
		// map4 and map5 request png, and the rest request jpg.
		switch (item.getItemId()) {
		case R.id.map1://1904
			// Removes the previous overlay so only the chosen tile set is drawn; without it the
			// new tiles would stack on the old ones.
			googleMap.clear();
			// Resets the base layer under the overlay on every selection.
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			// Same path layout and level arithmetic as the provider built in onCreate.
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/JM20K_1904/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};	
			// The map is given the provider through the options, so replacing the field later does
			// not detach it.
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));	
			break;
		case R.id.map2://1921
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider =new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/JM20K_1921/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};	
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map3://25K1921
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/JM25K_1921/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){

						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map4://50K1944
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					// Unlike the jpg sets, this folder serves png files.
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/AM50K_1944/%d/%d/IMG_%d_%d_%d.png",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){

						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map5://50K1990
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					// Also png, with the same path layout as the other sets.
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/TM50K_1990/%d/%d/IMG_%d_%d_%d.png",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){

						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map6://25K1989
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/TM25K_1989/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map7://25K1993
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/TM25K_1993/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map8://25K2001
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/TM25K_2001/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};	
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;
		case R.id.map9://25K2003
			googleMap.clear();
			googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			tileProvider = new UrlTileProvider(256, 256) {
				@Override
				public synchronized URL getTileUrl(int x, int y, int zoom) {
					String s = String.format(Locale.TAIWAN,
							"http://gis.sinica.edu.tw/googlemap/TM25K_2003/%d/%d/IMG_%d_%d_%d.jpg",
							17 - zoom, x, x, y, 17 - zoom);

					try{
						return new URL(s);	
					}catch(MalformedURLException e){
						throw new AssertionError(e);
					}
				}
			};
			googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(tileProvider));
			break;		
		}
		// The selection is reported as handled even when the id matches no case, so nothing else
		// processes it.
		return true;
	}

	@Override
	public void onMyLocationChange(Location location) {
		double currentLatitude = location.getLatitude();
		double currentLongitude = location.getLongitude();
		LatLng curPos=new LatLng(currentLatitude, currentLongitude);
		// Only the first fix moves the camera. After that the flag stays true for the life of this
		// activity.
		if(!centredOnFirstFix){	
		// newLatLng keeps the current zoom, so the view recentres without changing scale.
		googleMap.moveCamera(CameraUpdateFactory.newLatLng(curPos));
		centredOnFirstFix = true;
		}
	}
}
