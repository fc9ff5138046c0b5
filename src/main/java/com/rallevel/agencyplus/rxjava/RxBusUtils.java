/*
 * Process-wide publish/subscribe bus: post pushes any object into one serialized PublishSubject,
 * and toObserverable gives each subscriber a type-filtered view of that single stream.
 */
package com.rallevel.agencyplus.rxjava;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * RxJava 2 事件总线。post 的事件只发给当时已订阅、类型相符的订阅者，在 post 的线程上回调；
 * 需要主线程的订阅者自己切换（如 RNActivity 用 RxMainThreadUtils）。
 */
public class RxBusUtils {

    /**
     * volatile lets the double-checked locking in getDefault publish a fully built instance, so
     * one bus exists per process.
     */
    private static volatile RxBusUtils defaultInstance;

    /**
     * RN 模块、服务等多个线程都会 post，所以用 toSerialized 保证串行
     */
    private final Subject<Object> bus;

    private RxBusUtils() {
        bus = PublishSubject.create().toSerialized();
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
        // ofType matches with Class.isInstance, so a supertype subscription also gets subclass
        // events and Object.class gets everything.
        return bus.ofType(eventType);
    }

}
