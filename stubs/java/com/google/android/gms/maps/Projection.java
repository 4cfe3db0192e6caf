/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web-Mercator at the camera zoom: the world is 256 dp wide at zoom 0 and doubles with each level.
 * The camera target sits at the centre of the map less its padding and the map turns by the
 * bearing around it; tilt is not drawn. A snapshot of the camera when getProjection was called.
 */
public final class Projection {
    static final double TILE_SIZE_DP = 256.0;
    private static final double MAX_SIN_LATITUDE = Math.sin(Math.toRadians(85.05112878));

    private final double worldSize;
    private final double targetX;
    private final double targetY;
    private final double centerX;
    private final double centerY;
    private final double cos;
    private final double sin;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        worldSize = TILE_SIZE_DP * density * Math.pow(2, camera.zoom);
        targetX = worldX(camera.target.longitude);
        targetY = worldY(camera.target.latitude);
        centerX = padding[0] + (width - padding[0] - padding[2]) / 2.0;
        centerY = padding[1] + (height - padding[1] - padding[3]) / 2.0;
        cos = Math.cos(Math.toRadians(camera.bearing));
        sin = Math.sin(Math.toRadians(camera.bearing));
    }

    /** Longitude as a share of the world width, 0 at -180. */
    static double worldX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** Latitude as a share of the world height, 0 at the north edge (85.05 degrees). */
    static double worldY(double latitude) {
        double sinLatitude = Math.max(-MAX_SIN_LATITUDE, Math.min(MAX_SIN_LATITUDE, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sinLatitude) / (1 - sinLatitude)) / (4 * Math.PI);
    }

    static double longitude(double worldX) {
        return worldX * 360.0 - 180.0;
    }

    static double latitude(double worldY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * worldY))));
    }

    double worldSize() {
        return worldSize;
    }

    public Point toScreenLocation(LatLng position) {
        double dx = worldX(position.longitude) - targetX;
        // The shorter way round the world, so a point just across the antimeridian stays near.
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        dx *= worldSize;
        double dy = (worldY(position.latitude) - targetY) * worldSize;
        return new Point(
                (int) Math.round(centerX + dx * cos + dy * sin),
                (int) Math.round(centerY - dx * sin + dy * cos));
    }

    public LatLng fromScreenLocation(Point point) {
        double sx = point.x - centerX;
        double sy = point.y - centerY;
        double dx = (sx * cos - sy * sin) / worldSize;
        double dy = (sx * sin + sy * cos) / worldSize;
        return new LatLng(latitude(targetY + dy), longitude(targetX + dx));
    }
}
