// Stand-in for the 2D engine, written from the game's callers.
package com.wiyun.engine.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/** Calls target's method named by a signature such as "onClick(int, String)" with the held arguments. */
public class TargetSelector {
    private final Object target;
    private final Method method;
    private final Object[] args;

    public TargetSelector(Object target, String signature, Object[] args) {
        this.target = target;
        int open = signature.indexOf('(');
        String name = open < 0 ? signature : signature.substring(0, open).trim();
        String inner = open < 0 ? "" : signature.substring(open + 1, signature.lastIndexOf(')')).trim();
        String[] names = inner.isEmpty() ? new String[0] : inner.split("\\s*,\\s*");
        Class<?>[] types = new Class<?>[names.length];
        try {
            for (int i = 0; i < names.length; i++)
                types[i] = type(names[i]);
            method = find(target.getClass(), name, types);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(signature, e);
        }
        method.setAccessible(true);
        this.args = Arrays.copyOf(args == null ? new Object[0] : args, names.length);
    }

    private static Class<?> type(String name) throws ClassNotFoundException {
        switch (name) {
            case "int":
                return int.class;
            case "float":
                return float.class;
            case "String":
                return String.class;
            default:
                return Class.forName(name);
        }
    }

    private static Method find(Class<?> c, String name, Class<?>[] types) throws NoSuchMethodException {
        for (; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** An index past the method's parameters is ignored. */
    public void setArgument(int index, Object value) {
        if (index < args.length)
            args[index] = value;
    }

    public void invoke() {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException)
                throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error)
                throw (Error) e.getCause();
            throw new RuntimeException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
