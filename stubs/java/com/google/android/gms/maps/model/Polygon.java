/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addPolygon, which passes what removing it does. */
public final class Polygon {
    private final Runnable onRemove;

    public Polygon(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
