// Part of the stand-in for the Firebase Realtime Database (not on Maven Central): turns the values the
// app writes into the tree's form (nodes are sorted maps; leaves are String, Boolean, Long or Double;
// lists become nodes keyed "0", "1", ...; objects become nodes of their public getters and fields) and
// turns tree values back into the class asked for (through public setters, else fields, by name).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class ValueMapper {
    /** Keys that are 32-bit whole numbers come first, in number order, then the others in text order. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Long numberA = asNumber(a);
        Long numberB = asNumber(b);
        if (numberA != null && numberB != null) {
            return numberA.compareTo(numberB);
        }
        if (numberA != null || numberB != null) {
            return numberA != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private ValueMapper() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Float || value instanceof Double) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // Characters and enums are stored as text by toString(); the Firebase mapper rejects
        // characters and stores an enum by name().
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Map keys go through String.valueOf here; the Firebase mapper rejects maps whose
                // keys are not strings.
                put(node, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof Collection) {
            int index = 0;
            for (Object item : (Collection<?>) value) {
                put(node, String.valueOf(index++), toTree(item));
            }
        } else {
            // Arrays also end up here; having no getters or fields, they come out as null and
            // delete the path, whereas the Firebase mapper throws for arrays.
            for (Method method : value.getClass().getMethods()) {
                // Annotations such as @Exclude and @PropertyName are not read here, unlike the
                // Firebase mapper, so every public getter and field is written under its own name.
                String property = propertyOfGetter(method);
                if (property != null) {
                    put(node, property, toTree(invoke(method, value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !Modifier.isTransient(field.getModifiers())) {
                    try {
                        put(node, field.getName(), toTree(field.get(value)));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        // An object with nothing to write becomes null, which deletes the path; the Firebase
        // mapper throws for a class with no properties to serialize.
        return node.isEmpty() ? null : node;
    }

    static Object fromTree(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            Class<?> raw = (Class<?>) parameterized.getRawType();
            Type[] arguments = parameterized.getActualTypeArguments();
            if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
                List<Object> list = new ArrayList<>();
                for (Object item : children(value).values()) {
                    list.add(fromTree(item, arguments[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<String, Object> entry : children(value).entrySet()) {
                    map.put(entry.getKey(), fromTree(entry.getValue(), arguments[1]));
                }
                return map;
            }
            type = raw;
        }
        Class<?> target = type instanceof Class ? (Class<?>) type : Object.class;
        if (target == Object.class || Map.class.isAssignableFrom(target)) {
            return copy(value);
        }
        if (List.class.isAssignableFrom(target) || target == Collection.class) {
            List<Object> list = new ArrayList<>();
            for (Object item : children(value).values()) {
                list.add(copy(item));
            }
            return list;
        }
        if (target == String.class) {
            // Any leaf, number or boolean, is turned into text here; the Firebase mapper throws
            // when a non-string value is read as String.
            return String.valueOf(value);
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (target == int.class || target == Integer.class) {
                return number.intValue();
            } else if (target == long.class || target == Long.class) {
                return number.longValue();
            } else if (target == double.class || target == Double.class) {
                return number.doubleValue();
            } else if (target == float.class || target == Float.class) {
                return number.floatValue();
            } else if (target == short.class || target == Short.class) {
                return number.shortValue();
            } else if (target == byte.class || target == Byte.class) {
                return number.byteValue();
            }
        }
        if (target.isEnum()) {
            for (Object constant : target.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(value)) {
                    return constant;
                }
            }
        }
        if (!(value instanceof Map)) {
            // Boolean, or a leaf the target type takes as it is.
            return value;
        }
        return toObject(children(value), target);
    }

    /** A copy of a tree value, nodes as plain maps, so no caller can change the tree through it. */
    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : children(value).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object value) {
        if (value instanceof Map) {
            return (Map<String, Object>) value;
        }
        throw new IllegalArgumentException("Expected a node but found " + value);
    }

    private static Object toObject(Map<String, Object> node, Class<?> target) {
        try {
            Constructor<?> constructor = target.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : node.entrySet()) {
                Method setter = setter(target, entry.getKey());
                if (setter != null) {
                    Object converted = fromTree(entry.getValue(), setter.getGenericParameterTypes()[0]);
                    if (converted != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(object, converted);
                    }
                    continue;
                }
                // A key with neither setter nor field is skipped silently here; the Firebase
                // mapper logs a warning for it.
                Field field = field(target, entry.getKey());
                if (field != null) {
                    Object converted = fromTree(entry.getValue(), field.getGenericType());
                    if (converted != null || !field.getType().isPrimitive()) {
                        field.setAccessible(true);
                        field.set(object, converted);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot map a node to " + target.getName(), e);
        }
    }

    private static Method setter(Class<?> target, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : target.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                return method;
            }
        }
        return null;
    }

    private static Field field(Class<?> target, String name) {
        for (Class<?> type = target; type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                    return field;
                }
            }
        }
        return null;
    }

    /** getX() and isX() name the property "x". */
    private static String propertyOfGetter(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2
                && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class)) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static Object invoke(Method method, Object object) {
        try {
            return method.invoke(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + method.getName(), e);
        }
    }

    private static void put(Map<String, Object> node, String key, Object value) {
        if (value != null) {
            node.put(key, value);
        }
    }

    /** As the real database does, only keys that read as 32-bit integers count as numbers. */
    private static Long asNumber(String key) {
        try {
            return (long) Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
