/*
 * Drives the app the way a launcher would. It resolves this package's launcher activity, builds it
 * in Robolectric, and follows each activity that screen starts to the next, printing every
 * screen's visible texts and any dialog that is showing. The walk ends when a screen starts
 * nothing within the wait. The last screen, with any showing dialog drawn over it, is then saved
 * as a PNG. Native graphics mode is what makes the drawn bitmap hold real pixels.
 */
package com.rallevel.agencyplus;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app as Android's launcher would, inside Robolectric, against
 * the server stand-in; prints each screen it reaches with the texts it shows and saves a
 * screenshot of the last one to target/start-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in at " + TestEnv.server().baseUrl());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Takes the first launcher activity found; get(0) throws if the manifest declares none.
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        intent.setComponent(new ComponentName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name));
        Activity activity = null;
        while (intent != null) {
            // Only explicit intents can be followed, because the class to build comes from the
            // component.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            intent = null;
            // Allows up to 150 rounds of TestEnv.idle(20) for the screen to start another one. A
            // null intent after that ends the outer loop.
            for (int i = 0; i < 150 && intent == null; i++) {
                TestEnv.idle(20);
                intent = shadowOf(activity).getNextStartedActivity();
            }
            System.out.println("screen " + cls.getName() + (activity.isFinishing() ? " (finished)" : ""));
            print(activity.getWindow().getDecorView(), "  ");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  dialog " + dialog.getClass().getName());
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
        View root = activity.getWindow().getDecorView();
        // The max with 1 avoids createBitmap rejecting a zero width or height, as with a decor
        // view that was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // a dialog on top (the splash overlay until JS closes it) is what the screen shows
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.getWindow().getDecorView().draw(canvas);
        }
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden view skips its whole subtree, so texts under a GONE or INVISIBLE parent are not
        // printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are printed; empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children keep the parent's indent, so the output is flat and does not show
                // nesting.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
