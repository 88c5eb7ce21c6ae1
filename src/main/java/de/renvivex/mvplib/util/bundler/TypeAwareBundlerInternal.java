package de.renvivex.mvplib.util.bundler;

/**
 * A default bundler that tells by the field type whether it can handle a field.
 *
 * @param <T> Type of the value
 */
abstract class TypeAwareBundlerInternal<T> implements Bundler<T> {

    /**
     * @param type      Declared type of the field
     * @param paramType First type argument of the field type, or null
     */
    abstract boolean isApplicableForType(Class<?> type, Class<?> paramType);
}
