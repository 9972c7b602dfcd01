/*
 * Fills models from JSON by reflection. inject finds the static inject method of the class named
 * "<Model>$$JsonBuilder" and caches it per class. It then calls that method with the JSONOBJECT
 * finder, the target and the JSON. The generated code reads its keys through Finder.
 */
package com.pelvofen.json;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills a model's {@link JsonBuilder} fields from JSON through its generated
 * {@code <Model>$$JsonBuilder.inject(Finder, Model, JSONObject)}. A class without a builder is
 * served by the nearest superclass that has one; android and java classes end the search.
 */
public final class JsonInject {

    /**
     * Caches every lookup, null results included, so a failed search is not repeated; access goes
     * only through the synchronized findInjector.
     */
    private static final Map<Class<?>, Method> INJECTORS = new HashMap<Class<?>, Method>();

    private JsonInject() {
    }

    public static void inject(Object target, JSONObject source) {
        Method method = findInjector(target.getClass());
        if (method == null) {
            throw new RuntimeException("No JsonBuilder found for " + target.getClass().getName());
        }
        try {
            // The builder's method is static, so the receiver is null.
            method.invoke(null, Finder.JSONOBJECT, target, source);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Unable to inject " + target.getClass().getName(), e);
        } catch (InvocationTargetException e) {
            // Runtime exceptions from the generated code are rethrown unchanged; checked ones are
            // wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("Unable to inject " + target.getClass().getName(), cause);
        }
    }

    /**
     * Delegates to inject unchanged.
     */
    public static void a(Object target, JSONObject source) {
        inject(target, source);
    }

    /**
     * Example: for a class B extending A where only A$$JsonBuilder exists, B's lookup misses and
     * recurses to A. A's method is then cached under both A and B.
     */
    private static synchronized Method findInjector(Class<?> cls) {
        if (INJECTORS.containsKey(cls)) {
            return INJECTORS.get(cls);
        }
        String name = cls.getName();
        Method method = null;
        // Android and java classes are never searched and are cached as null, which ends the climb
        // up the superclasses.
        if (!name.startsWith("android.") && !name.startsWith("java.")) {
            try {
                Class<?> builder = Class.forName(name + "$$JsonBuilder", true, cls.getClassLoader());
                method = builder.getMethod("inject", Finder.class, cls, JSONObject.class);
            } catch (ClassNotFoundException e) {
                method = cls.getSuperclass() == null ? null : findInjector(cls.getSuperclass());
            } catch (NoSuchMethodException e) {
                // A builder class without the expected inject signature is an error, not a reason
                // to try the superclass.
                throw new RuntimeException("Bad JsonBuilder for " + name, e);
            }
        }
        INJECTORS.put(cls, method);
        return method;
    }

    /**
     * Looks a key up in the source; a null source, a missing key or a JSON null gives null.
     */
    public enum Finder {
        JSONOBJECT;

        public Object a(JSONObject source, String key) {
            Object value = source == null ? null : source.opt(key);
            return value == JSONObject.NULL ? null : value;
        }

        public Object find(JSONObject source, String key) {
            return a(source, key);
        }

        public Object get(JSONObject source, String key) {
            return a(source, key);
        }

        public Object getValue(JSONObject source, String key) {
            return a(source, key);
        }
    }
}
