/*
 * Runs one-shot delays and repeating ticks with RxJava, and hands each tick to an IRxNext callback
 * on the Android main thread. There are two independent modes. The static timer/cancel pair keeps
 * a single class-wide Disposable. Each object from getInstance() collects its own timer2/interval2
 * subscriptions in a CompositeDisposable that cancel2 clears. Because getInstance() never returns
 * the same object twice, a caller must keep the object it got in order to cancel its timers later.
 */
package com.rallevel.agencyplus.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 定时器，回调在主线程
 * 静态 timer/cancel 共用一个 Disposable；getInstance() 每次返回新实例，各实例的 timer2/interval2 由自己的 cancel2 取消
 */
public class RxTimerUtil {
    /**
     * Shared by every static timer() call; cancel() disposes whatever subscription this field
     * currently holds.
     */
    private static Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public static RxTimerUtil getInstance() {
        return new RxTimerUtil();
    }

    /**
     * milliseconds毫秒后执行next
     */
    public static void timer(long milliseconds, final IRxNext next) {
        // The tick passed to next is always 0, since Observable.timer emits a single 0L and then
        // completes.
        mDisposable = Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        // A null callback still lets the timer run; the tick is simply dropped.
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                });
    }

    /**
     * 取消订阅
     */
    public static void cancel() {
        // An already finished or cancelled timer is not disposed again, and cancel() before any
        // timer() does nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * milliseconds毫秒后执行next
     */
    public void timer2(long milliseconds, final IRxNext next) {
        mDisposables.add(Observable.timer(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                }));
    }

    /**
     * 每隔milliseconds毫秒执行next
     */
    public void interval2(long milliseconds, final IRxNext next) {
        // Ticks count up from 0 (0, 1, 2, …), the first arriving after one full period, and
        // continue until cancel2().
        mDisposables.add(Observable.interval(milliseconds, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) {
                        if (next != null) {
                            next.doNext(number);
                        }
                    }
                }));
    }

    /**
     * 取消本实例的定时器
     */
    public void cancel2() {
        // clear() disposes every added subscription but leaves the container usable, so
        // timer2/interval2 can be called again on the same instance.
        mDisposables.clear();
    }

    public interface IRxNext {
        void doNext(long number);
    }
}
