// Stand-in for xUtils 2's ViewUtils: fills @ViewInject fields by reflection with the views found by id.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Looks the views up in the activity's content.
     */
    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Looks the views up under root and sets them on the handler's annotated fields, the fields of
     * its superclasses included.
     */
    public static void inject(Object handler, View root) {
        if (handler == null || root == null) {
            return;
        }
        Class<?> type = handler.getClass();
        while (type != null && type != Object.class && !type.getName().startsWith("android.")) {
            for (Field field : type.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                View view = root.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException | IllegalArgumentException e) {
                    throw new RuntimeException("ViewInject failed for " + type.getName() + "." + field.getName(), e);
                }
            }
            type = type.getSuperclass();
        }
    }
}
