/*
 * Stand-in for SoLoader (com.facebook.soloader.SoLoader), the native-library loader React Native
 * starts with. There is nothing native to load here: the React Native runtime in stubs/ is plain
 * Java, so init does nothing.
 */
package com.facebook.soloader;

import android.content.Context;

public class SoLoader {

    public static void init(Context context, boolean nativeExopackage) {
    }
}
