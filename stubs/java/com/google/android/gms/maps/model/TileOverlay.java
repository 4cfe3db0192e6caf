/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addTileOverlay, which passes what removing it does. */
public final class TileOverlay {
    private final Runnable onRemove;

    public TileOverlay(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public void remove() {
        onRemove.run();
    }
}
