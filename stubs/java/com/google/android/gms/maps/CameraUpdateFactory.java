/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition camera) {
        return new CameraUpdate(map -> camera);
    }

    public static CameraUpdate newLatLng(LatLng target) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).build());
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(map -> CameraPosition.builder(map.getCameraPosition()).target(target).zoom(zoom).build());
    }

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(map -> {
            CameraPosition camera = map.getCameraPosition();
            return CameraPosition.builder(camera).zoom(camera.zoom + amount).build();
        });
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the map, less its padding and
     * [padding] pixels on every side; bearing and tilt go back to 0.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> {
            double west = Projection.worldX(bounds.southwest.longitude);
            double east = Projection.worldX(bounds.northeast.longitude);
            double spanX = east >= west ? east - west : east + 1 - west;
            double spanY = Projection.worldY(bounds.southwest.latitude) - Projection.worldY(bounds.northeast.latitude);
            int[] mapPadding = map.padding;
            // Before the map is laid out, width() and height() give the screen size here; the Maps
            // SDK instead throws IllegalStateException when this update is applied before layout.
            double width = Math.max(1, map.width() - mapPadding[0] - mapPadding[2] - 2 * padding);
            double height = Math.max(1, map.height() - mapPadding[1] - mapPadding[3] - 2 * padding);
            double tileSize = Projection.TILE_SIZE_DP * map.density();
            double scale = Math.min(width / (spanX * tileSize), height / (spanY * tileSize));
            float zoom = (float) (Math.log(scale) / Math.log(2));
            double centerY = (Projection.worldY(bounds.southwest.latitude) + Projection.worldY(bounds.northeast.latitude)) / 2;
            LatLng center = new LatLng(Projection.latitude(centerY), Projection.longitude(west + spanX / 2));
            return new CameraPosition(center, zoom, 0f, 0f);
        });
    }
}
