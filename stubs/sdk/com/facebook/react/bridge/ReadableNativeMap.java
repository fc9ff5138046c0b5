/*
 * Stand-in for React Native's com.facebook.react.bridge.ReadableNativeMap (react-android 0.73).
 * RN keeps the map in native code; here it is a plain Java map holding null, Boolean, Double (every
 * number, as in RN), String, and nested maps and arrays. toString() gives RN's native form,
 * "{ NativeMap: <json> }", which WorkScheduleModule parses.
 */
package com.facebook.react.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReadableNativeMap implements ReadableMap {

    final LinkedHashMap<String, Object> mLocalMap = new LinkedHashMap<>();

    protected ReadableNativeMap() {
    }

    private @Nullable Object getNullableValue(String name) {
        if (hasKey(name)) {
            return mLocalMap.get(name);
        }
        throw new NoSuchKeyException(name);
    }

    @Override
    public boolean hasKey(@NonNull String name) {
        return mLocalMap.containsKey(name);
    }

    @Override
    public boolean isNull(@NonNull String name) {
        return getNullableValue(name) == null;
    }

    /**
     * A key holding null makes getBoolean, getDouble and getInt throw NullPointerException while
     * unboxing in this stub, and a value of another type throws ClassCastException; React Native
     * throws NoSuchKeyException for the null value and UnexpectedNativeTypeException for the wrong
     * type.
     */
    @Override
    public boolean getBoolean(@NonNull String name) {
        return (Boolean) getNullableValue(name);
    }

    @Override
    public double getDouble(@NonNull String name) {
        return ((Number) getNullableValue(name)).doubleValue();
    }

    @Override
    public int getInt(@NonNull String name) {
        return ((Number) getNullableValue(name)).intValue();
    }

    @Override
    public @Nullable String getString(@NonNull String name) {
        return (String) getNullableValue(name);
    }

    @Override
    public @Nullable ReadableArray getArray(@NonNull String name) {
        return (ReadableArray) getNullableValue(name);
    }

    @Override
    public @Nullable ReadableMap getMap(@NonNull String name) {
        return (ReadableMap) getNullableValue(name);
    }

    @Override
    public @NonNull HashMap<String, Object> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : mLocalMap.entrySet()) {
            hashMap.put(entry.getKey(), toJava(entry.getValue()));
        }
        return hashMap;
    }

    @Override
    public String toString() {
        return "{ NativeMap: " + toJson(this) + " }";
    }

    /** Nested ReadableMap / ReadableArray values become HashMap / ArrayList. */
    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    /** Compact JSON of a value as folly::toJson writes it (integral numbers without ".0"), keys in insertion order. */
    static String toJson(Object value) {
        StringBuilder sb = new StringBuilder();
        appendJson(sb, value);
        return sb.toString();
    }

    private static void appendJson(StringBuilder sb, Object value) {
        if (value == null) {
            sb.append("null");
        } else if (value instanceof ReadableNativeMap) {
            appendJson(sb, ((ReadableNativeMap) value).mLocalMap);
        } else if (value instanceof ReadableNativeArray) {
            appendJson(sb, ((ReadableNativeArray) value).mLocalArray);
        } else if (value instanceof ReadableMap || value instanceof ReadableArray) {
            appendJson(sb, toJava(value));
        } else if (value instanceof Map) {
            sb.append('{');
            Iterator<? extends Map.Entry<?, ?>> it = ((Map<?, ?>) value).entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<?, ?> entry = it.next();
                appendString(sb, String.valueOf(entry.getKey()));
                sb.append(':');
                appendJson(sb, entry.getValue());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (value instanceof List) {
            sb.append('[');
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                appendJson(sb, list.get(i));
            }
            sb.append(']');
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                sb.append((long) d);
            } else {
                sb.append(value);
            }
        } else if (value instanceof Boolean) {
            sb.append(value);
        } else {
            appendString(sb, value.toString());
        }
    }

    private static void appendString(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        sb.append('"');
    }

    static ArrayList<Object> toJavaList(List<Object> values) {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : values) {
            list.add(toJava(value));
        }
        return list;
    }
}
