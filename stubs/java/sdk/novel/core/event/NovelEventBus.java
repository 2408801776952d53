// Stand-in for the novel SDK's internals: the SDK's event bus, subscriptions kept by subscriber key.
package sdk.novel.core.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NovelEventBus {
    private static final NovelEventBus DEFAULT = new NovelEventBus();

    public interface Action<T> {
        void call(T event);
    }

    private static final class Subscription {
        final Class<?> eventType;
        final Action<?> action;

        Subscription(Class<?> eventType, Action<?> action) {
            this.eventType = eventType;
            this.action = action;
        }
    }

    private final Map<Object, List<Subscription>> subscriptions = new HashMap<Object, List<Subscription>>();

    public static NovelEventBus getDefault() {
        return DEFAULT;
    }

    public synchronized <T> void register(Object subscriber, Class<T> eventType, Action<T> action) {
        List<Subscription> list = subscriptions.get(subscriber);
        if (list == null) {
            list = new ArrayList<Subscription>();
            subscriptions.put(subscriber, list);
        }
        list.add(new Subscription(eventType, action));
    }

    public synchronized void unregister(Object subscriber) {
        subscriptions.remove(subscriber);
    }
}
