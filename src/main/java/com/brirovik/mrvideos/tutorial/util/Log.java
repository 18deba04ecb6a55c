/*
 * Wraps android.util.Log so that every d, i and e message is prefixed with the current thread's
 * name, all gated by one constant switch. It also maps a Message's what code to a resource entry
 * name.
 */
package com.brirovik.mrvideos.tutorial.util;

import android.content.res.Resources;
import android.os.Message;

public class Log {

    /**
     * This is a compile-time constant; because it is false, every d, i and e call reaches
     * android.util.Log.
     */
    private static final boolean live = false;
    private static final String TAG =  "";

    public static void d(String message) {
        // Passes a null Throwable, which android.util.Log accepts and then prints no stack trace.
        d(message, null);
    }

    public static void d(String message, Throwable throwable) {
        if (!live) {
            // On the main thread, d("text") logs "main| text".
            android.util.Log.d(TAG, Thread.currentThread().getName() + "| " + message, throwable);
        }
    }

    public static void i(String message) {
        i(message, null);
    }

    public static void i(String message, Throwable throwable) {
        if (!live) {
            android.util.Log.i(TAG, Thread.currentThread().getName() + "| " + message, throwable);
        }
    }

    public static void e(String message) {
        e(message, null);
    }

    public static void e(String message, Throwable throwable) {
        if (!live) {
            android.util.Log.e(TAG, Thread.currentThread().getName() + "| " + message, throwable);
        }
    }

    public static String identifyMessage(Resources resources, Message message) {
        try {
            // Returns the entry name of the resource whose id equals what, for example "x" for
            // R.id.x; a what that is no resource id gives "not found".
            return resources.getResourceEntryName(message.what);
        } catch (Resources.NotFoundException e) {
            return "not found";
        }
    }
}
