/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addMarker, which passes what removing it and showing its info window do. */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private final Runnable onShowInfoWindow;
    private Object tag;

    public Marker(MarkerOptions options, Runnable onRemove, Runnable onShowInfoWindow) {
        this.options = options;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public LatLng getPosition() {
        return options.getPosition();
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

    /** Asks the map's info window adapter again, so a changed window shows its new content. */
    public void showInfoWindow() {
        onShowInfoWindow.run();
    }
}
