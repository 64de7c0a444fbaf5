package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass

// Maps primitive classes to their boxed counterparts; other classes are returned unchanged.
val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        // The cast assumes the receiver implements ClassBasedDeclarationContainer; any other
        // KClass fails here with ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val jClass = (this as ClassBasedDeclarationContainer).jClass as Class<T>
        // Reference types, boxed ones included, are returned unchanged.
        if (!jClass.isPrimitive) {
            return jClass
        }

        // These are the primitive names from Class.getName, so Int::class maps to
        // java.lang.Integer.
        @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
        return when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "long" -> java.lang.Long::class.java
            "float" -> java.lang.Float::class.java
            "double" -> java.lang.Double::class.java
            "void" -> java.lang.Void::class.java
            else -> jClass
        } as Class<T>
    }
