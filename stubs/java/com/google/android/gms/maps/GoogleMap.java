/* Stand-in for the Google Maps SDK (no Play services here), written for this app; not Google's code. */
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A map kept in memory and drawn on its MapView: tiles of the overlays (fetched off the main
 * thread), polygons, polylines and markers. Camera changes apply at once; the move and idle
 * listeners and the animation callback follow on the main looper, and a newer change cancels an
 * animation still waiting there. Taps on the view reach markers, their info windows and the map;
 * polylines and polygons are not clickable (their options have no clickable switch here).
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    private static final int LAND_COLOR = 0xfff2efe9;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng position);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng position);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnPolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    final int[] padding = new int[4];
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private CancelableCallback pendingCallback;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    private final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    private final Map<Polyline, PolylineOptions> polylines = new LinkedHashMap<>();
    private final Map<Polygon, PolygonOptions> polygons = new LinkedHashMap<>();
    private final Map<TileOverlay, TileOverlayOptions> tileOverlays = new LinkedHashMap<>();
    private final LruCache<String, Bitmap> tiles = new LruCache<>(96);
    private final Set<String> requestedTiles = Collections.synchronizedSet(new HashSet<>());
    private ExecutorService tileLoader;

    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    private OnCameraMoveStartedListener onCameraMoveStartedListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnCameraIdleListener onCameraIdleListener;
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;
    private OnMarkerClickListener onMarkerClickListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnPolylineClickListener onPolylineClickListener;
    private OnPolygonClickListener onPolygonClickListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    // Size of the map: the view once laid out, the screen before that.
    int width() {
        return mapView.getWidth() > 0 ? mapView.getWidth() : mapView.getResources().getDisplayMetrics().widthPixels;
    }

    int height() {
        return mapView.getHeight() > 0 ? mapView.getHeight() : mapView.getResources().getDisplayMetrics().heightPixels;
    }

    float density() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, width(), height(), padding, density());
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The camera target stays where it is and moves to the centre of the new padded area. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        cameraChanged();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        mapView.invalidate();
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only the flag is kept here: no location dot or button appears and no permission is
        // checked, whereas the SDK shows both and throws SecurityException without a location
        // permission.
        myLocationEnabled = enabled;
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update.change.apply(this), null);
    }

    /**
     * Like every overload here, this jumps the camera to its end, and the move listener fires
     * once; the SDK plays the move out over time and reports moves along the way.
     */
    public void animateCamera(CameraUpdate update) {
        changeCamera(update.change.apply(this), null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update.change.apply(this), callback);
    }

    /** The duration is not played out: the camera is at its end at once. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        changeCamera(update.change.apply(this), callback);
    }

    /**
     * No thread is checked here; the SDK throws IllegalStateException when the map is changed off
     * the main thread.
     */
    private void changeCamera(CameraPosition next, CancelableCallback callback) {
        cancelPendingAnimation();
        camera = new CameraPosition(
                next.target,
                Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)),
                Math.max(0f, Math.min(90f, next.tilt)),
                (next.bearing % 360f + 360f) % 360f);
        if (onCameraMoveStartedListener != null) {
            onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        pendingCallback = callback;
        cameraChanged();
        handler.post(() -> {
            if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
            if (callback != null && pendingCallback == callback) {
                pendingCallback = null;
                callback.onFinish();
            }
            if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
        });
    }

    private void cancelPendingAnimation() {
        CancelableCallback cancelled = pendingCallback;
        pendingCallback = null;
        if (cancelled != null) cancelled.onCancel();
    }

    private void cameraChanged() {
        placeInfoWindow();
        mapView.invalidate();
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay[] overlay = new TileOverlay[1];
        overlay[0] = new TileOverlay(() -> {
            tileOverlays.remove(overlay[0]);
            mapView.invalidate();
        });
        tileOverlays.put(overlay[0], options);
        mapView.invalidate();
        return overlay[0];
    }

    public Marker addMarker(MarkerOptions options) {
        Marker[] marker = new Marker[1];
        marker[0] = new Marker(options, () -> {
            markers.remove(marker[0]);
            if (infoWindowMarker == marker[0]) hideInfoWindow();
            mapView.invalidate();
        }, () -> showInfoWindow(marker[0]), this::cameraChanged);
        markers.put(marker[0], options);
        mapView.invalidate();
        return marker[0];
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline[] polyline = new Polyline[1];
        polyline[0] = new Polyline(() -> {
            polylines.remove(polyline[0]);
            mapView.invalidate();
        });
        polylines.put(polyline[0], options);
        mapView.invalidate();
        return polyline[0];
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon[] polygon = new Polygon[1];
        polygon[0] = new Polygon(() -> {
            polygons.remove(polygon[0]);
            mapView.invalidate();
        });
        polygons.put(polygon[0], options);
        mapView.invalidate();
        return polygon[0];
    }

    /** The map as drawn now (without the views laid over it), handed over on the main looper. */
    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        onCameraMoveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setOnPolylineClickListener(OnPolylineClickListener listener) {
        onPolylineClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        onPolygonClickListener = listener;
    }

    // Gestures from the MapView.

    /** A tap on a marker goes to the marker listener; unless it takes it, the info window opens and the camera centres on the marker. */
    void tap(float x, float y) {
        Marker marker = markerAt(x, y);
        if (marker != null) {
            if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
                showInfoWindow(marker);
                // This recentring reports REASON_DEVELOPER_ANIMATION to the move-started listener,
                // whereas the SDK reports REASON_API_ANIMATION for moves it makes in answer to
                // user taps.
                animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
            return;
        }
        hideInfoWindow();
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    void longPress(float x, float y) {
        if (onMapLongClickListener != null) {
            onMapLongClickListener.onMapLongClick(getProjection().fromScreenLocation(new Point((int) x, (int) y)));
        }
    }

    /** Moves the camera by a drag of dx, dy pixels; the first step of a drag starts a gesture move. */
    void drag(float dx, float dy, boolean first) {
        if (!uiSettings.isScrollGesturesEnabled()) return;
        if (first) {
            cancelPendingAnimation();
            if (onCameraMoveStartedListener != null) {
                onCameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
            }
        }
        Point center = getProjection().toScreenLocation(camera.target);
        LatLng target = getProjection().fromScreenLocation(new Point(Math.round(center.x + dx), Math.round(center.y + dy)));
        camera = CameraPosition.builder(camera).target(target).build();
        cameraChanged();
        if (onCameraMoveListener != null) onCameraMoveListener.onCameraMove();
    }

    void dragEnded() {
        if (onCameraIdleListener != null) onCameraIdleListener.onCameraIdle();
    }

    private Marker markerAt(float x, float y) {
        List<Marker> onTop = new ArrayList<>(markers.keySet());
        Collections.reverse(onTop);
        onTop.sort((a, b) -> Float.compare(markers.get(b).getZIndex(), markers.get(a).getZIndex()));
        Projection projection = getProjection();
        for (Marker marker : onTop) {
            if (iconBounds(marker, projection).contains(x, y)) return marker;
        }
        return null;
    }

    /** Screen rectangle of a marker's icon; a marker without a loadable icon counts as a 24 dp square. */
    private RectF iconBounds(Marker marker, Projection projection) {
        MarkerOptions options = markers.get(marker);
        Bitmap icon = options.getIcon() == null ? null : options.getIcon().toBitmap(mapView.getContext());
        float width = icon != null ? icon.getWidth() : 24 * density();
        float height = icon != null ? icon.getHeight() : 24 * density();
        Point point = projection.toScreenLocation(options.getPosition());
        float left = point.x - options.getAnchorU() * width;
        float top = point.y - options.getAnchorV() * height;
        return new RectF(left, top, left + width, top + height);
    }

    private void showInfoWindow(Marker marker) {
        hideInfoWindow();
        // With no adapter, or no view from it, no window opens here; the SDK then shows its
        // default window with the marker's title and snippet when the marker has a title.
        if (infoWindowAdapter == null || !markers.containsKey(marker)) return;
        View view = infoWindowAdapter.getInfoWindow(marker);
        if (view == null) view = infoWindowAdapter.getInfoContents(marker);
        if (view == null) return;
        view.setOnClickListener(clicked -> {
            if (onInfoWindowClickListener != null) onInfoWindowClickListener.onInfoWindowClick(marker);
        });
        infoWindowMarker = marker;
        infoWindow = view;
        // The adapter's view is added as a live view, so views inside it take their own clicks;
        // the SDK draws the info window as an image, and only the window as a whole is clickable.
        mapView.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        placeInfoWindow();
    }

    private void hideInfoWindow() {
        if (infoWindow != null) mapView.removeView(infoWindow);
        infoWindow = null;
        infoWindowMarker = null;
    }

    /** The info window stands centred above the marker's icon. */
    private void placeInfoWindow() {
        if (infoWindow == null) return;
        infoWindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        RectF icon = iconBounds(infoWindowMarker, getProjection());
        infoWindow.setTranslationX(icon.centerX() - infoWindow.getMeasuredWidth() / 2f);
        infoWindow.setTranslationY(icon.top - infoWindow.getMeasuredHeight());
    }

    // Drawing.

    void draw(Canvas canvas) {
        Projection projection = getProjection();
        // A normal map gets only a flat land colour here; the SDK draws its base map with roads
        // and labels.
        if (mapType != MAP_TYPE_NONE) canvas.drawColor(LAND_COLOR);
        List<TileOverlayOptions> overlays = new ArrayList<>(tileOverlays.values());
        overlays.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (TileOverlayOptions overlay : overlays) drawTiles(canvas, overlay);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Polygons ignore z-index here: they always lie above every tile overlay and below every
        // polyline, whereas the SDK orders tile overlays, polygons and polylines together by
        // z-index.
        for (PolygonOptions polygon : polygons.values()) {
            Path path = path(polygon.getPoints(), projection);
            path.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(polygon.getFillColor());
            canvas.drawPath(path, paint);
            paint.setStyle(Paint.Style.STROKE);
            // The outline is always 10 pixels wide here, and the options' stroke width is not
            // read; in the SDK the options' stroke width applies, with 10 pixels as its default.
            paint.setStrokeWidth(10f);
            paint.setColor(polygon.getStrokeColor());
            canvas.drawPath(path, paint);
        }
        List<PolylineOptions> lines = new ArrayList<>(polylines.values());
        lines.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (PolylineOptions line : lines) {
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path(line.getPoints(), projection), paint);
        }
        List<Marker> drawOrder = new ArrayList<>(markers.keySet());
        drawOrder.sort((a, b) -> Float.compare(markers.get(a).getZIndex(), markers.get(b).getZIndex()));
        Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (Marker marker : drawOrder) {
            MarkerOptions options = markers.get(marker);
            Bitmap icon = options.getIcon() == null ? null : options.getIcon().toBitmap(mapView.getContext());
            // A marker with no icon, or one that does not load, is not drawn here, though it still
            // takes taps over a 24 dp square; the SDK draws its default pin when no icon is set.
            if (icon == null) continue;
            RectF bounds = iconBounds(marker, projection);
            iconPaint.setAlpha(Math.round(options.getAlpha() * 255));
            canvas.drawBitmap(icon, bounds.left, bounds.top, iconPaint);
        }
    }

    private static Path path(List<LatLng> points, Projection projection) {
        Path path = new Path();
        for (int i = 0; i < points.size(); i++) {
            Point point = projection.toScreenLocation(points.get(i));
            if (i == 0) path.moveTo(point.x, point.y);
            else path.lineTo(point.x, point.y);
        }
        return path;
    }

    /**
     * Tiles of the zoom level nearest the camera, laid out north up and turned by the bearing. A
     * tile not loaded yet is asked for on a background thread and the map redraws when it comes.
     */
    private void drawTiles(Canvas canvas, TileOverlayOptions overlay) {
        if (overlay.getTileProvider() == null) return;
        int zoom = Math.round(camera.zoom);
        int count = 1 << zoom;
        CameraPosition northUp = CameraPosition.builder(camera).bearing(0).build();
        Projection projection = new Projection(northUp, width(), height(), padding, density());
        double tileSize = projection.worldSize() / count;
        Point target = projection.toScreenLocation(camera.target);
        double originX = target.x - Projection.worldX(camera.target.longitude) * projection.worldSize();
        double originY = target.y - Projection.worldY(camera.target.latitude) * projection.worldSize();
        // Enough tiles around the target to cover the view turned by any bearing.
        double reach = Math.hypot(width(), height());
        int firstX = (int) Math.floor((target.x - reach - originX) / tileSize);
        int lastX = (int) Math.floor((target.x + reach - originX) / tileSize);
        int firstY = Math.max(0, (int) Math.floor((target.y - reach - originY) / tileSize));
        int lastY = Math.min(count - 1, (int) Math.floor((target.y + reach - originY) / tileSize));
        canvas.save();
        canvas.rotate(-camera.bearing, target.x, target.y);
        for (int x = firstX; x <= lastX; x++) {
            for (int y = firstY; y <= lastY; y++) {
                Bitmap tile = tile(overlay, ((x % count) + count) % count, y, zoom);
                if (tile == null) continue;
                float left = (float) (originX + x * tileSize);
                float top = (float) (originY + y * tileSize);
                canvas.drawBitmap(tile, null, new RectF(left, top, (float) (left + tileSize), (float) (top + tileSize)), null);
            }
        }
        canvas.restore();
    }

    /** Drops the tiles still waiting to load; a later draw starts loading again. */
    void stopLoadingTiles() {
        if (tileLoader != null) tileLoader.shutdownNow();
        tileLoader = null;
        requestedTiles.clear();
    }

    private Bitmap tile(TileOverlayOptions overlay, int x, int y, int zoom) {
        String key = System.identityHashCode(overlay) + "/" + zoom + "/" + x + "/" + y;
        Bitmap bitmap = tiles.get(key);
        if (bitmap != null || !requestedTiles.add(key)) return bitmap;
        if (tileLoader == null) tileLoader = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "map-tiles");
            thread.setDaemon(true);
            return thread;
        });
        tileLoader.execute(() -> {
            Tile tile = overlay.getTileProvider().getTile(x, y, zoom);
            if (tile == null) {
                // Not available yet: asked again on a later draw.
                requestedTiles.remove(key);
                return;
            }
            if (tile.data == null) return;
            Bitmap decoded = BitmapFactory.decodeByteArray(tile.data, 0, tile.data.length);
            if (decoded == null) return;
            handler.post(() -> {
                tiles.put(key, decoded);
                mapView.invalidate();
            });
        });
        return null;
    }
}
