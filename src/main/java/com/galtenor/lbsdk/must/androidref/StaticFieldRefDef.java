/*
 * Wraps one static field of a class, found through the name in a FieldInfo annotation, and reads
 * or writes it by reflection.
 */
package com.galtenor.lbsdk.must.androidref;

import java.lang.reflect.Field;

public class StaticFieldRefDef<T> {
    private Field targetField;

    public StaticFieldRefDef(final Class clz, final Field field) throws Exception {
        if(!field.isAnnotationPresent(FieldInfo.class)) {
            throw new NoSuchFieldException(field.getName());
        }
        FieldInfo fi = field.getAnnotation(FieldInfo.class);
        // Only fields declared on clz itself are found, not inherited ones.
        targetField = clz.getDeclaredField(fi.name());
        targetField.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        Object result = null;
        // Any access failure yields null.
        try {result = targetField.get(null);}catch(Exception e){}
        return (T) result;
    }

    public void set(final T value) {
        // Failed writes are ignored.
        try {targetField.set(null, value);}catch(Exception e){}
    }
}
