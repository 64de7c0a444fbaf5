package app.reflect

import kotlin.jvm.internal.ClassBasedDeclarationContainer
import kotlin.reflect.KClass
import java.lang.Boolean as JBoolean
import java.lang.Character as JCharacter
import java.lang.Byte as JByte
import java.lang.Short as JShort
import java.lang.Integer as JInteger
import java.lang.Long as JLong
import java.lang.Float as JFloat
import java.lang.Double as JDouble
import java.lang.Void as JVoid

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
            "boolean" -> JBoolean::class.java
            "char" -> JCharacter::class.java
            "byte" -> JByte::class.java
            "short" -> JShort::class.java
            "int" -> JInteger::class.java
            "long" -> JLong::class.java
            "float" -> JFloat::class.java
            "double" -> JDouble::class.java
            "void" -> JVoid::class.java
            else -> jClass
        } as Class<T>
    }
