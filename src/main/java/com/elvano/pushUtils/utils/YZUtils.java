package com.elvano.pushUtils.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class YZUtils {

    /**
     * Shows a toast on the main thread, whatever thread calls.
     */
    public static void showToast(final Context context, final String text, final int duration) {
        // Posting to the main looper lets background threads show toasts. The toast appears after
        // the main thread's current work.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        });
    }

    /**
     * The class given as type argument where the callback's class, or one of its superclasses,
     * extends a generic class: for new SimpleHttpCallback<HttpBaseResEntity>(c) { } that is
     * HttpBaseResEntity. Null when none is given.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericsType(Object callback) {
        // Walks up the class hierarchy, so an anonymous subclass of a subclass still finds the
        // argument.
        for (Class<?> clazz = callback.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Only the first type argument counts.
                Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
                // An argument that is a type variable or itself generic, such as List<X>, is
                // skipped and the walk goes on.
                if (argument instanceof Class) {
                    return (Class<T>) argument;
                }
            }
        }
        return null;
    }
}
