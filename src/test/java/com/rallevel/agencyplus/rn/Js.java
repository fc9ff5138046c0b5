package com.rallevel.agencyplus.rn;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSRecorder;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.rallevel.agencyplus.TestEnv;
import com.rallevel.agencyplus.mvp.rn.RNActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.AppServer;

import java.util.List;
import java.util.Map;

/** JS as the modules see it: the RN screen up, modules from the host, promises and maps. */
final class Js {

    private Js() {
    }

    private static ActivityController<RNActivity> screen;
    /** The server stand-in, as start() left it. */
    static AppServer server;

    /** Starts the server stand-in and the RN host screen (the modules' current activity). */
    static RNActivity start() {
        server = TestEnv.server();
        JSRecorder.clear();
        screen = Robolectric.buildActivity(RNActivity.class).setup();
        return screen.get();
    }

    /** Closes the RN screen (it drops its event-bus subscriptions, which outlive a test). */
    static void stop() {
        screen.pause().stop().destroy();
    }

    static ReactContext context() {
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    static <T extends NativeModule> T module(Class<T> type) {
        return context().getNativeModule(type);
    }

    /** A map from key/value pairs; List values become arrays (of maps or strings). */
    @SuppressWarnings("unchecked")
    static WritableMap map(Object... keyValues) {
        WritableMap map = Arguments.createMap();
        for (int i = 0; i < keyValues.length; i += 2) {
            String key = (String) keyValues[i];
            Object v = keyValues[i + 1];
            if (v instanceof String) {
                map.putString(key, (String) v);
            } else if (v instanceof Integer) {
                map.putInt(key, (Integer) v);
            } else if (v instanceof Double) {
                map.putDouble(key, (Double) v);
            } else if (v instanceof ReadableMap) {
                map.putMap(key, (ReadableMap) v);
            } else if (v instanceof List) {
                WritableArray array = Arguments.createArray();
                for (Object item : (List<Object>) v) {
                    if (item instanceof ReadableMap) {
                        array.pushMap((ReadableMap) item);
                    } else {
                        array.pushString(String.valueOf(item));
                    }
                }
                map.putArray(key, array);
            }
        }
        return map;
    }

    /** Calls a module method with a promise and returns what it resolves. */
    static Object result(java.util.function.Consumer<Promise> call) {
        Result result = new Result();
        call.accept(result.promise);
        return result.get();
    }

    /** A promise as JS holds it: the resolved value or the reject error map {code, message}. */
    static final class Result {
        volatile boolean done;
        volatile Object value;
        volatile Map<String, Object> error;
        final PromiseImpl promise = new PromiseImpl(args -> {
            value = args.length > 0 ? args[0] : null;
            done = true;
        }, args -> {
            error = ((ReadableMap) args[0]).toHashMap();
            done = true;
        });

        /** Waits until settled, then the resolved value as plain Java (maps become HashMaps). */
        Object get() {
            TestEnv.waitFor(() -> done);
            if (error != null) {
                throw new AssertionError("rejected: " + error);
            }
            if (value instanceof ReadableArray) {
                return ((ReadableArray) value).toArrayList();
            }
            return value instanceof ReadableMap ? ((ReadableMap) value).toHashMap() : value;
        }

        /** Waits until settled, then the reject message. */
        String rejected() {
            TestEnv.waitFor(() -> done);
            if (error == null) {
                throw new AssertionError("resolved: " + value);
            }
            return (String) error.get("message");
        }
    }
}
