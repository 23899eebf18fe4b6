/*
 * Lets JVM tests drive a real GoogleMap by answering its delegate through dynamic proxies, since
 * the Maps SDK cannot draw here. Calls the app makes on the map arrive in invoke. Markers become
 * Pins, polylines and camera arguments are kept in lists, and listener setters are stored by name.
 * A test hands map to the screen's onMapReady, then fires the stored callbacks with loaded or tap,
 * and reads pins, lines, moves and shownTags. Methods not handled fall through to nothing, which
 * answers with a zero, false, null or another idle proxy.
 */
package com.nortetia.roav.sdk.calverel.video.ui;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A GoogleMap whose delegate keeps what the app draws on it (markers, polylines, camera moves) and
 * fires the callbacks the app registers: the Maps SDK can't render under Robolectric.
 */
final class FakeMap implements InvocationHandler {

    /** One marker the app added: where it is, whether it shows, its tag. */
    static final class Pin implements InvocationHandler {
        LatLng position;
        boolean visible;
        Object tag;
        /**
         * Each Pin gets its own proxy with itself as handler, so calls on the marker that
         * addMarker returned land on this Pin's fields.
         */
        final zzt delegate = proxy(zzt.class, this);

        @Override
        public Object invoke(Object self, Method m, Object[] a) {
            // Dispatch goes by method name alone, so overloads that share a name share a case.
            switch (m.getName()) {
                case "setPosition": position = (LatLng) a[0]; return null;
                case "getPosition": return position;
                case "setVisible": visible = (Boolean) a[0]; return null;
                case "isVisible": return visible;
                // The tag handed in wrapped is kept unwrapped and wrapped again by zzk, so an
                // object the app stores comes back as the same instance, which shownTags returns.
                case "zze": tag = ObjectWrapper.unwrap((IObjectWrapper) a[0]); return null;
                case "zzk": return ObjectWrapper.wrap(tag);
                // Called with no arguments this answers an identity hash; with one argument it
                // answers whether that argument is this same proxy.
                case "zzj": return a == null ? System.identityHashCode(self) : (Object) (self == a[0]);
                // Object's equals and hashCode also reach here on a proxy, and nothing answers
                // them by identity.
                default: return nothing(self, m, a);
            }
        }
    }

    /**
     * Pins are in the order addMarker was called; RouteScreenTest matches them by index to clips.
     */
    final List<Pin> pins = new ArrayList<>();
    /**
     * The options are kept as the app built them, so their points can be compared directly.
     */
    final List<PolylineOptions> lines = new ArrayList<>();
    /** The arguments of each camera update: for a fit, the LatLngBounds and the padding. */
    final List<Object[]> moves = new ArrayList<>();
    /**
     * Keyed by setter name, such as setOnMarkerClickListener; registering the same setter again
     * replaces the earlier listener.
     */
    final Map<String, Object> listeners = new HashMap<>();
    final GoogleMap map = new GoogleMap(proxy(IGoogleMapDelegate.class, this));

    FakeMap() {
        // These factories are static, so each new FakeMap replaces the delegates any earlier one
        // installed. Every factory call returns its own argument array wrapped, which moveCamera
        // later unwraps into moves. For example, a fit with bounds and 50 yields {bounds, 50}.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, (self, m, a) -> ObjectWrapper.wrap(a)));
        BitmapDescriptorFactory.zza(proxy(zze.class, (self, m, a) -> ObjectWrapper.wrap(a)));
    }

    @Override
    public Object invoke(Object self, Method m, Object[] a) {
        switch (m.getName()) {
            // Only position and visibility come from the options; the tag arrives later through
            // the returned delegate's zze.
            case "addMarker":
                Pin pin = new Pin();
                pin.position = ((MarkerOptions) a[0]).getPosition();
                pin.visible = ((MarkerOptions) a[0]).isVisible();
                pins.add(pin);
                return pin.delegate;
            case "addPolyline":
                lines.add((PolylineOptions) a[0]);
                // An idle proxy of the declared return type gives the app a polyline object that
                // accepts and ignores every call.
                return proxy(m.getReturnType(), FakeMap::nothing);
            case "clear":
                // Clearing drops pins and lines but keeps moves and listeners, so a redraw after
                // clear starts the drawing lists empty.
                pins.clear();
                lines.clear();
                return null;
            case "moveCamera":
            case "animateCamera":
                // Both calls are recorded alike; the wrapped object is the argument array the
                // factory delegate produced.
                moves.add((Object[]) ObjectWrapper.unwrap((IObjectWrapper) a[0]));
                return null;
            default:
                // Any one-argument setOn… call counts as a listener registration; other unhandled
                // methods get idle answers.
                if (m.getName().startsWith("setOn") && a.length == 1) {
                    listeners.put(m.getName(), a[0]);
                }
                return nothing(self, m, a);
        }
    }

    /** The map's tiles are in: fires the loaded callback. */
    void loaded() throws Exception {
        // The app must have registered this callback already; with no listener stored, call cannot
        // find a method to run.
        call(listeners.get("setOnMapLoadedCallback"));
    }

    /** The user taps the pin: fires the marker click listener. */
    void tap(Pin pin) throws Exception {
        // The callback receives the delegate addMarker returned for that pin, the same proxy the
        // app got back.
        call(listeners.get("setOnMarkerClickListener"), pin.delegate);
    }

    /** The tags of the pins that show. */
    List<Object> shownTags() {
        List<Object> tags = new ArrayList<>();
        for (Pin pin : pins) {
            // A pin counts only if visible and tagged; the list keeps the order pins were added.
            if (pin.visible && pin.tag != null) {
                tags.add(pin.tag);
            }
        }
        return tags;
    }

    /** Calls the one method of the SDK's listener interface that the app's listener stands behind. */
    private static void call(Object listener, Object... args) throws Exception {
        // Walks the class and its superclasses, checking only the interfaces each declares
        // directly. It takes the first method of a maps.internal interface whose parameter count
        // matches: zero for the loaded callback, one for a marker click.
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Class<?> type : c.getInterfaces()) {
                for (Method m : type.getDeclaredMethods()) {
                    if (type.getName().startsWith("com.google.android.gms.maps.internal.") && m.getParameterCount() == args.length) {
                        m.invoke(listener, args);
                        return;
                    }
                }
            }
        }
        // Reached when no matching interface method exists; the test then fails with this message.
        throw new AssertionError("no callback in " + listener);
    }

    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        // A single-interface proxy from FakeMap's own class loader, cast so callers get the typed
        // delegate.
        return type.cast(Proxy.newProxyInstance(FakeMap.class.getClassLoader(), new Class<?>[]{type}, handler));
    }

    /** What an idle delegate answers: nothing, zero, false, or another idle delegate. */
    static Object nothing(Object self, Method m, Object[] a) {
        Class<?> type = m.getReturnType();
        if (m.getName().equals("equals")) {
            // Equality and hash go by identity, so each proxy equals only itself.
            return self == a[0];
        } else if (m.getName().equals("hashCode")) {
            return System.identityHashCode(self);
        } else if (type == boolean.class) {
            return false;
        } else if (type == int.class || type == float.class || type == long.class) {
            // Only int, float and long get typed zeros here; any other return type goes through
            // the checks below.
            return type == int.class ? (Object) 0 : type == float.class ? (Object) 0f : (Object) 0L;
        } else if (type.isInterface()) {
            // An interface return gets another idle proxy, so chains of calls on returned
            // delegates keep working instead of hitting null.
            return proxy(type, FakeMap::nothing);
        }
        // Covers void, String, classes and any primitive not handled above.
        return null;
    }
}
