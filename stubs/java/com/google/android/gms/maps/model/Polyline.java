/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addPolyline, which passes what removing it does. */
public final class Polyline {
    private final Runnable onRemove;
    private Object tag;

    public Polyline(Runnable onRemove) {
        this.onRemove = onRemove;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        onRemove.run();
    }
}
