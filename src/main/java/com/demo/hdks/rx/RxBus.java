/*
 * A process-wide event bus: post pushes an object into one serialized PublishProcessor, and
 * toObservable returns a Flowable of only the events of a given class. A PublishProcessor does not
 * replay, so events posted before a subscriber attaches are not delivered to it.
 */
package com.demo.hdks.rx;

import io.reactivex.Flowable;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.SerializedSubscriber;

public class RxBus {
    private RxBus() {

    }
    private static volatile RxBus sRxBus; // volatile 可见

    public static RxBus getDefault() {
        synchronized (RxBus.class) {
            if (sRxBus == null) {
                synchronized (RxBus.class) {
                    if (sRxBus == null)
                        sRxBus = new RxBus();
                }
            }
            return sRxBus;
        }
    }
    // 发送一个新Event
    public void post(Object o) {
        new SerializedSubscriber<>(mBus).onNext(o);
    }

    private final FlowableProcessor<Object> mBus = PublishProcessor.create().toSerialized();

    //根据传递的code类型返回特定类型的被观察者
    public <T> Flowable<T> toObservable(Class<T> code) {
        // ofType filters and casts, so a subscriber for String.class receives only the String
        // events.
        return mBus.ofType(code);
    }

    // 是否已有观察者订阅
    public boolean hasSubscribers() {
        return mBus.hasSubscribers();
    }
}
