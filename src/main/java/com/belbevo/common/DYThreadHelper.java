package com.belbevo.common;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Runs a named method(String) by reflection: on the UI thread for an object, or on the engine's GL
 * thread for a static method.
 */
public class DYThreadHelper {

    /**
     * The call runs later on the UI thread, and target must be non-null, since its runtime class
     * picks the method.
     */
    public static void runOnUIThread(final Object target, final String method, final String param) {
        BelbeVo.theActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                invoke(target.getClass(), target, method, param);
            }
        });
    }

    /**
     * cls must have a public static method(String). If the method is missing, only a log line is
     * left.
     */
    public static void runStaticFunctionOnGLThread(final Class<?> cls, final String method, final String param) {
        BelbeVo.theActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                invoke(cls, null, method, param);
            }
        });
    }

    /**
     * getMethod finds only public methods, inherited ones included. Any failure, even an exception
     * thrown by the method itself, is logged and swallowed, so the caller never learns of it.
     */
    private static void invoke(Class<?> cls, Object target, String method, String param) {
        try {
            Method m = cls.getMethod(method, String.class);
            // The targets include private nested handlers, whose public methods need this.
            m.setAccessible(true);
            m.invoke(target, param);
        } catch (Exception e) {
            Log.e("DYThreadHelper", cls.getName() + "." + method, e);
        }
    }
}
