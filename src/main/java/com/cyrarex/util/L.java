package com.cyrarex.util;

import android.util.Log;

/**
 * Description log日志工具类 支持格式化
 * 
 */
public final class L {

    /**
     * Only static methods; no instances.
     */
    private L() {
        // ignore
    }

    /**
     * Log日志 Verbose等级
     * 
     * @param throwable 异常堆栈
     */
    public static void v(final Throwable throwable) {
        log(Log.VERBOSE, throwable, null);
    }

    /**
     * Log日志 Verbose等级
     * 
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void v(final Object hintForamt, final Object... argObject) {
        log(Log.VERBOSE, null, hintForamt, argObject);
    }

    /**
     * Log日志 Verbose等级
     * 
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void v(final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        log(Log.VERBOSE, throwable, hintForamt, argObject);
    }

    /**
     * Log日志 Debug 等级
     * 
     * @param throwable 异常堆栈
     */
    public static void d(final Throwable throwable) {
        log(Log.DEBUG, throwable, null);
    }

    /**
     * Log日志 Debug 等级
     * 
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void d(final Object hintForamt, final Object... argObject) {
        log(Log.DEBUG, null, hintForamt, argObject);
    }

    /**
     * Log日志 Debug 等级
     * 
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void d(final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        log(Log.DEBUG, throwable, hintForamt, argObject);
    }

    /**
     * Log日志 Info 等级
     * 
     * @param throwable 异常堆栈
     */
    public static void i(final Throwable throwable) {
        log(Log.INFO, throwable, null);
    }

    /**
     * Log日志 Info 等级
     * 
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void i(final Object hintForamt, final Object... argObject) {
        log(Log.INFO, null, hintForamt, argObject);
    }

    /**
     * Log日志 Info 等级
     * 
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void i(final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        log(Log.INFO, throwable, hintForamt, argObject);
    }

    /**
     * Log日志 Warn 等级
     * 
     * @param throwable 异常堆栈
     */
    public static void w(final Throwable throwable) {
        log(Log.WARN, throwable, null);
    }

    /**
     * Log日志 Warn 等级
     * 
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void w(final Object hintForamt, final Object... argObject) {
        log(Log.WARN, null, hintForamt, argObject);
    }

    /**
     * Log日志 Warn 等级
     * 
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void w(final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        log(Log.WARN, throwable, hintForamt, argObject);
    }

    /**
     * Log日志 Error 等级
     * 
     * @param throwable 异常堆栈
     */
    public static void e(final Throwable throwable) {
        log(Log.ERROR, throwable, null);
    }

    /**
     * Log日志 Error 等级
     * 
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void e(final Object hintForamt, final Object... argObject) {
        log(Log.ERROR, null, hintForamt, argObject);
    }

    /**
     * Log日志 Error等级
     * 
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    public static void e(final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        log(Log.ERROR, throwable, hintForamt, argObject);
    }

    /**
     * Android log 方法
     * 
     * @param pType 类型
     * @param throwable 异常堆栈
     * @param hintForamt Log文字提示
     * @param argObject 字符的可变参数
     */
    private static void log(final int pType, final Throwable throwable, final Object hintForamt,
            final Object... argObject) {
        // Index 4 assumes exactly one public wrapper (v, d, i, w, e) sits between the caller and
        // this method. Calling log through any extra layer reports the wrong class and line.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        String fullClassName = stackTraceElement.getClassName();
        // When there is no dot, lastIndexOf gives -1 and +1 gives 0, so the whole name is kept.
        // Nested classes keep their $ suffix.
        String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
        int lineNumber = stackTraceElement.getLineNumber();
        String method = stackTraceElement.getMethodName();
        String tag = "[" + Thread.currentThread().getId() + "]" + className + "<" + lineNumber + ">";

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(method).append("(): ");

        // hintForamt非空时做有可变参数时格式化,空时直接使用参数
        if (hintForamt != null) {
            try {
                // With no varargs, argObject is an empty array, not null, so String.format still
                // runs. A non-String hint then throws ClassCastException, and a stray % throws a
                // format exception. Both land in the catch below.
                stringBuilder.append(argObject == null ? hintForamt.toString() : String.format(
                        (String) hintForamt, argObject));
            } catch (Exception e) {
                // A formatting failure still logs the raw hint after this prefix instead of
                // dropping the line.
                stringBuilder.append("日志格式化异常：").append(hintForamt.toString());
                e.printStackTrace();
            }
        }

        // Only the five level constants produce output. Any other pType logs nothing.
        switch (pType) {
        // verbose Log日志
            case Log.VERBOSE:
                if (throwable != null) {
                    Log.v(tag, stringBuilder.toString(), throwable);
                } else {
                    Log.v(tag, stringBuilder.toString());
                }
                break;
            // debug Log日志
            case Log.DEBUG:
                if (throwable != null) {
                    Log.d(tag, stringBuilder.toString(), throwable);
                } else {
                    Log.d(tag, stringBuilder.toString());
                }
                break;
            // info Log日志
            case Log.INFO:
                if (throwable != null) {
                    Log.i(tag, stringBuilder.toString(), throwable);
                } else {
                    Log.i(tag, stringBuilder.toString());
                }
                break;
            // warn Log日志
            case Log.WARN:
                if (throwable != null) {
                    Log.w(tag, stringBuilder.toString(), throwable);
                } else {
                    Log.w(tag, stringBuilder.toString());
                }
                break;
            // error Log日志
            case Log.ERROR:
                if (throwable != null) {
                    Log.e(tag, stringBuilder.toString(), throwable);
                } else {
                    Log.e(tag, stringBuilder.toString());
                }
                break;
            default:
                break;
        }
    }
}
