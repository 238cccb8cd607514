package annotations

/** Kotlin name for Java's repeatable-annotation marker. */
@SinceKotlin("1.6")
typealias JvmRepeatable = java.lang.annotation.Repeatable
