// Stand-in for Google Maps: a tile source that names each tile by URL. Tiles are neither fetched
// nor drawn here: that is the renderer's part, which is not here, and so is the tile size.
package com.google.android.gms.maps.model;

import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {
	public UrlTileProvider(int width, int height) {
	}

	public abstract URL getTileUrl(int x, int y, int zoom);
}
