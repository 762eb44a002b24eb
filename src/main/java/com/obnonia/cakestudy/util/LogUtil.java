/*
 * Wraps android.util.Log so every tag is "cs-log-" followed by a name taken from the caller's
 * context argument, with overloads for each level that take a message, a Throwable or both. Error
 * calls that carry a NetworkNotAvailableException are logged at warning level instead.
 */
package com.obnonia.cakestudy.util;

import android.util.Log;

import com.obnonia.cakestudy.exception.NetworkNotAvailableException;

/**
 * 日志, 按照各个上下文进行区分
 * <br />
 *
 */
public class LogUtil {
    /**
     * A String is used as is, a Class gives its simple name, and any other object gives its
     * runtime class's simple name; an instance of a class named Foo and Foo.class both give the
     * tag "cs-log-Foo". A null context throws NullPointerException at getClass.
     */
    private static String contextName(Object context) {
        String contextName;
        if (context instanceof String) {
            contextName = (String) context;
        } else if (context instanceof Class<?>) {
            contextName = ((Class<?>) context).getSimpleName();
        } else {
            contextName = context.getClass().getSimpleName();
        }
        return "cs-log-" + contextName;
    }

    public static void d(Object context, String debug) {
        Log.d(contextName(context), debug);
    }

    public static void d(Object context, Throwable e) {
        Log.d(contextName(context), "", e);
    }

    public static void e(Object context, String error) {
        Log.e(contextName(context), error);
    }

    public static void e(Object context, String error, Throwable e) {
        if (e != null) {
            // A NetworkNotAvailableException is logged as a warning with the same message and
            // stack trace; any other Throwable stays an error, and a null one falls back to the
            // message-only error.
            if (e instanceof NetworkNotAvailableException) {
                w(context, error, e);
            } else {
                Log.e(contextName(context), error, e);
            }
        } else {
            e(context, error);
        }
    }

    /**
     * String.format rules apply, so a placeholder that does not match its argument throws
     * IllegalFormatException before anything is logged.
     */
    public static void e(Object context, String format, Object[] args) {
        e(context, String.format(format, args));
    }

    public static void e(Object context, Throwable e) {
        // A null Throwable logs nothing at all, unlike the overload that also takes a message.
        if (e != null) {
            if (e instanceof NetworkNotAvailableException) {
                w(context, e);
            } else {
                Log.e(contextName(context), "", e);
            }
        }
    }

    public static void i(Object context, String msg) {
        i(context, msg, null);
    }

    public static void i(Object context, String msg, Throwable tr) {
        if (tr == null) {
            Log.i(contextName(context), msg);
        } else {
            Log.i(contextName(context), msg, tr);
        }
    }

    public static void i(Object context, Throwable tr) {
        i(context, "", tr);
    }

    public static void w(Object context, String error) {
        Log.w(contextName(context), error);
    }

    public static void w(Object context, String error, Throwable e) {
        Log.w(contextName(context), error, e);
    }

    public static void w(Object context, Throwable e) {
        Log.w(contextName(context), "", e);
    }

}
