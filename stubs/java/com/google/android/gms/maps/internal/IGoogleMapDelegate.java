// Stands in for IGoogleMapDelegate (Play services maps): the map itself, kept in memory (markers, polylines, camera, listener) and drawn on a plain view.
package com.google.android.gms.maps.internal;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.InfoWindowClickListenerWrapper;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.internal.MarkerDelegate;
import com.google.android.gms.maps.model.internal.PolylineDelegate;
import java.util.ArrayList;

public final class IGoogleMapDelegate {
    public static final float MIN_ZOOM = 2.0f;
    public static final float MAX_ZOOM = 21.0f;

    public final ArrayList<MarkerDelegate> markers = new ArrayList<>();
    public final ArrayList<PolylineDelegate> polylines = new ArrayList<>();
    public LatLng target = new LatLng(0, 0);
    public float zoom = MIN_ZOOM;
    public boolean myLocationEnabled;
    /** The marker whose info window is shown (one at a time). */
    public MarkerDelegate infoWindow;
    public InfoWindowClickListenerWrapper infoWindowClickListener;
    public View view;

    public void setOnInfoWindowClickListener(InfoWindowClickListenerWrapper listener) throws RemoteException {
        infoWindowClickListener = listener;
    }

    public PolylineDelegate addPolyline(PolylineOptions options) throws RemoteException {
        PolylineDelegate polyline = new PolylineDelegate(this, options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    public MarkerDelegate addMarker(MarkerOptions options) {
        MarkerDelegate marker = new MarkerDelegate(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, update.zoom));
        invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        infoWindow = null;
        invalidate();
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(target, zoom);
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        invalidate();
    }

    public void showInfoWindow(MarkerDelegate marker) {
        infoWindow = marker;
        invalidate();
    }

    /** A new view showing this map (one per fragment view). */
    public View createView(Context context) {
        view = new MapView(context);
        return view;
    }

    public void invalidate() {
        if (view != null) view.postInvalidate();
    }

    /** Draws the map (Web Mercator around the camera target) and turns taps into marker and info-window clicks. */
    final class MapView extends View {
        private final float density = getResources().getDisplayMetrics().density;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setClickable(true);
        }

        private PointF toScreen(LatLng p) {
            double world = 256 * density * Math.pow(2, zoom);
            return new PointF((float) (x(p.longitude, world) - x(target.longitude, world)) + getWidth() / 2f,
                    (float) (y(p.latitude, world) - y(target.latitude, world)) + getHeight() / 2f);
        }

        private double x(double longitude, double world) {
            return (longitude + 180) / 360 * world;
        }

        private double y(double latitude, double world) {
            double sin = Math.sin(Math.toRadians(latitude));
            return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        }

        /** Where the marker's icon is drawn: centred above its point. */
        private RectF iconBounds(MarkerDelegate m) {
            PointF p = toScreen(m.position);
            float w = 27 * density, h = 43 * density;
            if (m.icon != null) {
                Drawable d = getContext().getDrawable(m.icon.resourceId);
                w = d.getIntrinsicWidth();
                h = d.getIntrinsicHeight();
            }
            return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
        }

        private RectF infoBounds(MarkerDelegate m) {
            RectF icon = iconBounds(m);
            paint.setTextSize(14 * density);
            float w = Math.max(measure(m.title), measure(m.snippet)) + 16 * density;
            float h = (m.snippet != null ? 44 : 26) * density;
            return new RectF(icon.centerX() - w / 2, icon.top - h, icon.centerX() + w / 2, icon.top);
        }

        private float measure(String s) {
            return s == null ? 0 : paint.measureText(s);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // A plain background with no map tiles, unlike the real map.
            canvas.drawColor(0xFFE8E6DF);
            paint.setStyle(Paint.Style.STROKE);
            for (PolylineDelegate line : polylines) {
                Path path = new Path();
                for (int i = 0; i < line.points.size(); i++) {
                    PointF p = toScreen(line.points.get(i));
                    if (i == 0) path.moveTo(p.x, p.y);
                    else path.lineTo(p.x, p.y);
                }
                paint.setColor(line.options.color);
                paint.setStrokeWidth(line.options.width);
                canvas.drawPath(path, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (myLocationEnabled) {
                // Shows the newest last-known fix of any enabled provider, read again only on each
                // redraw; the real my-location layer follows the location as it changes.
                Location here = lastKnownLocation();
                if (here != null) {
                    PointF p = toScreen(new LatLng(here.getLatitude(), here.getLongitude()));
                    paint.setColor(0xFF4285F4);
                    canvas.drawCircle(p.x, p.y, 8 * density, paint);
                }
            }
            for (MarkerDelegate m : markers) {
                RectF r = iconBounds(m);
                if (m.icon != null) {
                    Drawable d = getContext().getDrawable(m.icon.resourceId);
                    d.setBounds((int) r.left, (int) r.top, (int) r.right, (int) r.bottom);
                    d.draw(canvas);
                } else {
                    // A marker without an icon is drawn as a red circle, not the real map's
                    // default pin.
                    paint.setColor(0xFFEA4335);
                    canvas.drawCircle(r.centerX(), r.top + r.width() / 2, r.width() / 2, paint);
                }
            }
            if (infoWindow != null && markers.contains(infoWindow)) {
                RectF r = infoBounds(infoWindow);
                paint.setColor(Color.WHITE);
                canvas.drawRoundRect(r, 4 * density, 4 * density, paint);
                paint.setColor(Color.BLACK);
                paint.setFakeBoldText(true);
                canvas.drawText(infoWindow.title == null ? "" : infoWindow.title, r.left + 8 * density, r.top + 19 * density, paint);
                paint.setFakeBoldText(false);
                if (infoWindow.snippet != null) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(infoWindow.snippet, r.left + 8 * density, r.top + 37 * density, paint);
                }
            }
        }

        private Location lastKnownLocation() {
            LocationManager manager = getContext().getSystemService(LocationManager.class);
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) best = l;
            }
            return best;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only finished taps are handled; unlike the real map, drags and pinches never move
            // the camera or change the zoom.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                tap(event.getX(), event.getY());
                performClick();
            }
            return true;
        }

        /** An info-window tap reaches the listener; a marker tap shows its info window; elsewhere hides it. */
        private void tap(float x, float y) {
            if (infoWindow != null && markers.contains(infoWindow) && infoBounds(infoWindow).contains(x, y)) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(infoWindow);
                return;
            }
            for (int i = markers.size() - 1; i >= 0; i--) {
                if (iconBounds(markers.get(i)).contains(x, y)) {
                    // The camera stays put; the real map by default also moves the camera to the
                    // tapped marker.
                    showInfoWindow(markers.get(i));
                    return;
                }
            }
            showInfoWindow(null);
        }
    }
}
