/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps.model;

/** Made by GoogleMap.addMarker, which passes what removing it, showing its info window and changing it do. */
public final class Marker {
    private final MarkerOptions options;
    private final Runnable onRemove;
    private final Runnable onShowInfoWindow;
    private final Runnable onChange;
    private Object tag;

    public Marker(MarkerOptions options, Runnable onRemove, Runnable onShowInfoWindow, Runnable onChange) {
        this.onChange = onChange;
        this.options = options;
        this.onRemove = onRemove;
        this.onShowInfoWindow = onShowInfoWindow;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng position) {
        options.position(position);
        onChange.run();
    }

    public void setIcon(BitmapDescriptor icon) {
        options.icon(icon);
        onChange.run();
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    public void setAlpha(float alpha) {
        options.alpha(alpha);
        onChange.run();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public void setZIndex(float zIndex) {
        options.zIndex(zIndex);
        onChange.run();
    }

    public void setAnchor(float u, float v) {
        options.anchor(u, v);
        onChange.run();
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
