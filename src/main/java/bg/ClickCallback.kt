package bg

/**
 * A callback that takes nothing and returns a value (Unit for plain click callbacks).
 */
typealias ClickCallback<T> = () -> T
