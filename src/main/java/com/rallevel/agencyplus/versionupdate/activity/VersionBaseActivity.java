/*
 * Base for version-update screens: each subclass receives CommonEvent objects from the RxBus
 * through receive() and implements the dialogs to show. The subscription is made in onCreate and
 * disposed in onDestroy, so events posted after the screen is destroyed do not reach it. The
 * shared download configuration is read from VersionService's static builder, which may be null.
 * checkForceUpdate guards against that case.
 */
package com.rallevel.agencyplus.versionupdate.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rallevel.agencyplus.rxjava.RxBusUtils;
import com.rallevel.agencyplus.versionupdate.core.APKDownloadBuilder;
import com.rallevel.agencyplus.versionupdate.core.VersionService;
import com.rallevel.agencyplus.versionupdate.event.CommonEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * desc   : 版本更新界面的基类（透明主题），接收VersionService及各界面发出的CommonEvent
 */

public abstract class VersionBaseActivity extends AppCompatActivity {

    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Events are handed to receive() on the main thread, whatever thread posted them.
        mDisposable = RxBusUtils.getDefault().toObserverable(CommonEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::receive);
    }

    protected APKDownloadBuilder getVersionBuilder() {
        // Returns the static builder as it is, so callers must handle null.
        return VersionService.sBuilder;
    }

    /**
     * 强制更新时，用户放弃更新则回调onShouldForceUpdate()
     */
    protected void checkForceUpdate() {
        // Does nothing unless both the builder and its force-update listener are set.
        if (getVersionBuilder() != null && getVersionBuilder().getForceUpdateListener() != null) {
            getVersionBuilder().getForceUpdateListener().onShouldForceUpdate();
        }
    }

    /**
     * 构建事件，由调用者发送
     */
    protected CommonEvent createEvent(int eventType) {
        CommonEvent commonEvent = new CommonEvent();
        commonEvent.setEventType(eventType);
        // Events built here are always marked successful; a caller reporting a failure must change
        // the flag before posting.
        commonEvent.setSuccessful(true);
        return commonEvent;
    }

    public abstract void receive(CommonEvent commonEvent);

    public abstract void showDefaultDialog();

    public abstract void showCustomDialog();

    @Override
    protected void onDestroy() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            // Disposing before super.onDestroy() stops receive() from running on an activity that
            // is being destroyed.
            mDisposable.dispose();
        }
        super.onDestroy();
    }
}
