/*
 * Opens an activity whose window shrinks to one pixel in the top-left corner. The activity then
 * hands itself to SinglePixelScreenManager, so the manager holds the reference it needs to close
 * it.
 */
package com.rallevel.agencyplus.mvp.rn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.rallevel.agencyplus.utils.SinglePixelScreenManager;

/**
 * 1像素保活页面：锁屏时打开，开屏时由 SinglePixelScreenManager 关闭
 */
public class SinglePixelActivity extends Activity {

    public static void actionToSinglePixelActivity(Context context) {
        Intent intent = new Intent(context, SinglePixelActivity.class);
        // NEW_TASK is required when starting an activity from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Start-top gravity with x and y at zero pins the window to the top-left corner.
        window.setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A 1×1 size leaves the page in place while it covers almost nothing.
        params.width = 1;
        params.height = 1;
        window.setAttributes(params);
        // The instance is registered after the window is set up, so the manager receives an
        // already shrunk page.
        SinglePixelScreenManager.getInstance(this).setActivity(this);
    }
}
