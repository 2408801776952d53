// Stand-in for the novel SDK's internals: statistics events (to logcat) and event subscriptions (through NovelEventBus).
package sdk.novel.core.base.tts.event;

import android.util.Log;

import java.util.Arrays;

import sdk.novel.core.event.NovelEventBus;

public final class EventHelper {
    private static final String TAG = "NovelEvent";

    private EventHelper() {
    }

    public static <T> void register(Object subscriber, Class<T> eventType, NovelEventBus.Action<T> action) {
        NovelEventBus.getDefault().register(subscriber, eventType, action);
    }

    public static void onEvent(String from, String type, String page, String source, String value,
                               String ext1, String ext2, String ext3) {
        Log.d(TAG, Arrays.asList(from, type, page, source, value, ext1, ext2, ext3).toString());
    }

    public static void onAdEvent(String from, String type, String page, String source,
                                 String value, String ext1, String ext2) {
        Log.d(TAG, Arrays.asList(from, type, page, source, value, ext1, ext2).toString());
    }

    public static void onPopupEvent(String from, String type, String page, String source, String value) {
        Log.d(TAG, Arrays.asList(from, type, page, source, value).toString());
    }

    public static void onListEvent(String from, String type, String page, String source,
                                   String value, String ext1, String ext2) {
        Log.d(TAG, Arrays.asList(from, type, page, source, value, ext1, ext2).toString());
    }
}
