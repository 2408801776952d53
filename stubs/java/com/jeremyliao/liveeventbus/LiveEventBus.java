// Stand-in for LiveEventBus 1.x (com.jeremyliao:live-event-bus, support-library flavour): only the members this app calls.
package com.jeremyliao.liveeventbus;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * A message bus on android.arch LiveData: one bus per key. An observer hears the messages posted
 * after it started observing, while its owner is at least started; it is removed with its owner.
 */
public final class LiveEventBus {

    private static final Map<String, LiveEvent<Object>> BUS = new HashMap<>();

    private LiveEventBus() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Observable<T> get(String key, Class<T> type) {
        synchronized (BUS) {
            LiveEvent<Object> event = BUS.get(key);
            if (event == null) {
                event = new LiveEvent<>();
                BUS.put(key, event);
            }
            return (Observable<T>) (Observable<?>) event;
        }
    }

    public interface Observable<T> {

        /**
         * Sends the value: at once on the main thread, otherwise posted to it.
         */
        void post(T value);

        /**
         * Sends the value through the main thread's queue, so values arrive in the order posted.
         */
        void postOrderly(T value);

        void observe(LifecycleOwner owner, Observer<T> observer);
    }

    private static final class LiveEvent<T> implements Observable<T> {

        private final Handler mainHandler = new Handler(Looper.getMainLooper());

        private final BusLiveData<T> liveData = new BusLiveData<>();

        @Override
        public void post(final T value) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.setValue(value);
            } else {
                postOrderly(value);
            }
        }

        @Override
        public void postOrderly(final T value) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    liveData.setValue(value);
                }
            });
        }

        @Override
        public void observe(final LifecycleOwner owner, final Observer<T> observer) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                liveData.observe(owner, new SkipStickyObserver<>(liveData, observer));
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        liveData.observe(owner, new SkipStickyObserver<>(liveData, observer));
                    }
                });
            }
        }
    }

    /**
     * Counts the values set, so an observer can tell the value that was there before it came.
     */
    private static final class BusLiveData<T> extends MutableLiveData<T> {

        private int version;

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }
    }

    private static final class SkipStickyObserver<T> implements Observer<T> {

        private final BusLiveData<T> liveData;

        private final Observer<T> observer;

        private final int startVersion;

        SkipStickyObserver(BusLiveData<T> liveData, Observer<T> observer) {
            this.liveData = liveData;
            this.observer = observer;
            this.startVersion = liveData.version;
        }

        @Override
        public void onChanged(T value) {
            if (liveData.version <= startVersion) {
                return;
            }
            observer.onChanged(value);
        }
    }
}
