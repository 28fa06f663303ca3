/*
 * Reads, writes and calls members of an object by name through Java reflection, including private
 * ones.
 */
package com.ixsato.android.lib

object ReflectionUtil {
    fun getValue(instance: Any, fieldName: String): Any? {
        // Searches only the runtime class's own fields, not inherited ones; an unknown name throws
        // NoSuchFieldException.
        val field = instance.javaClass.getDeclaredField(fieldName)
        field.isAccessible = true
        return field.get(instance)
    }

    fun setValue(instance: Any, fileName: String, value: Any) {
        val field = instance.javaClass.getDeclaredField(fileName)
        field.isAccessible = true
        field.set(instance, value)
    }

    fun callMethod(instance: Any, methodName: String, classes: Array<Class<*>>, objects: Array<Any>): Any? {
        // The overload is picked by the exact parameter types listed in classes.
        val method = instance.javaClass.getDeclaredMethod(methodName, *classes)
        method.isAccessible = true
        return method.invoke(instance, *objects)
    }
}
