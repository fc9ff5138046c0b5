/*
 * A lazily created, process-wide RxJava 1 bus. post pushes every event into one serialized
 * PublishSubject, and toObserverable filters that single stream by class, so there is no replay or
 * buffering.
 */
package com.rallevel.agencyplus.utils;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * 旧版（RxJava 1）事件总线。post 的事件只发给当时已订阅、类型相符的订阅者，在 post 的线程上回调。
 * 新版用 rxjava.RxBusUtils（RxJava 2）。
 */
public class RxBusUtils {

    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance to
     * other threads.
     */
    private static volatile RxBusUtils defaultInstance;

    /**
     * 多个线程都会 post，SerializedSubject 保证串行
     */
    private final Subject<Object, Object> bus;

    private RxBusUtils() {
        bus = new SerializedSubject<>(PublishSubject.create());
    }

    public static RxBusUtils getDefault() {
        if (defaultInstance == null) {
            synchronized (RxBusUtils.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RxBusUtils();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 发送一个事件
     */
    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * 根据传递的 eventType 类型返回特定类型(eventType)的被观察者
     */
    public <T> Observable<T> toObserverable(Class<T> eventType) {
        // ofType also passes instances of subclasses of eventType, because it filters with
        // isInstance before casting.
        return bus.ofType(eventType);
    }
}
