/*
 * Runs a consumer once on the Android main thread by emitting one placeholder item through an
 * RxJava 2 Observable that is observed on the main-thread scheduler.
 */
package com.rallevel.agencyplus.utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 切换到主线程执行
 */
public class RxMainThreadUtils {
    /**
     * The class keeps no state. The double-checked lazy singleton only shares one instance.
     */
    private static volatile RxMainThreadUtils instance;

    public static RxMainThreadUtils getDefault() {
        if (instance == null) {
            synchronized (RxMainThreadUtils.class) {
                if (instance == null) {
                    instance = new RxMainThreadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 在主线程执行一次 consumer（收到的值为空字符串，不带数据）
     */
    @SuppressWarnings("unchecked")
    public <T> void toMainThread(Consumer<T> consumer) {
        // The call returns at once. The consumer runs later from the main looper, even when the
        // call is made on the main thread.
        Observable.just("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Object>) consumer);
    }
}
