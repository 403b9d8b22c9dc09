package com.g.bratanix.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The type Transaction helper. Be responsible for obtaining require information when Binder
 * makes call.
 */
public final class TransactionHelper {

    /**
     * Read int field int .
     *
     * @param object    the object
     * @param fieldName the field name
     * @return the int
     */
    public static int readIntField(Object object, String fieldName) {
        // A result of 0 means either a real zero or any failure, such as a null object, a missing
        // field or a non-int value.
        int field = 0;
        try {
            // The field is looked up only among those declared by the enclosing class of the
            // object's class. It is read with object as receiver, so an instance field needs
            // object to be an instance of that class.
            Field f = object.getClass().getEnclosingClass().getDeclaredField(fieldName);
            f.setAccessible(true);
            field = (Integer) f.get(object);
        } catch (Throwable throwable) {
            field = 0;
        }
        return field;
    }

    /**
     * Gets interface descriptor.
     *
     * @param iBinder the binder
     * @return the interface descriptor
     */
    public static String getInterfaceDescriptor(Object iBinder) {
        // getDeclaredMethod finds only methods the runtime class declares itself, not inherited
        // ones. Any failure gives "", and a null result from the method gives null.
        String descriptor = "";
        try {
            Method method = iBinder.getClass().getDeclaredMethod("getInterfaceDescriptor");
            descriptor = (String) method.invoke(iBinder);
        } catch (Throwable throwable) {
            descriptor = "";
        }
        return descriptor;
    }
}
