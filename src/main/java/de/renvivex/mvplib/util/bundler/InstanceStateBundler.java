/*
 * Saves and restores presenter fields to and from a Bundle by choosing a Bundler for each field's
 * type and storing each value under a key built from the field name. restoreFieldFromBundle and
 * saveFieldToBundle both call getBundlerForField, which checks a per-field annotation first, then
 * a static cache filled by registerBundler or by earlier lookups, then an ordered list of default
 * bundlers. The cache and the default list are static, so every presenter shares them.
 */
package de.renvivex.mvplib.util.bundler;

import android.os.Bundle;

import de.renvivex.mvplib.annotations.MVPFieldBundler;
import de.renvivex.mvplib.presenter.MVPPresenter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstanceStateBundler {

    /**
     * Built once in the static block; getBundlerForField scans it in list order and returns the
     * first bundler that accepts the field type.
     */
    private static final List<TypeAwareBundlerInternal<?>> sDefaultBundlers;
    /**
     * Maps a key from getFieldTypeCacheKey to its bundler, holding both explicit registrations and
     * default bundlers remembered after a successful scan.
     */
    private static final Map<String, Bundler<?>> sBundlersCache;

    static {
        sDefaultBundlers = new ArrayList<>();
        sBundlersCache = new HashMap<>();

        // registering default bundlers.
        // Registering order is important and defines bundler priority.

        //registering primitives
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ByteBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ByteArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.CharBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.CharArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ShortBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ShortArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.FloatBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.FloatArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.BooleanBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.BooleanArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.DoubleBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.DoubleArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.LongBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.LongArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.IntBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.IntArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.IntArrayListBundler());

        //registering special case parcelables
        sDefaultBundlers.add(new TypeAwareBundlersCollection.StringBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.StringArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.StringArrayListBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.CharSequenceBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.CharSequenceArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.CharSequenceArrayListBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.SizeBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.SizeFBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.BundleBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.BinderBundler());

        //registering generic parcelables
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ParcelableBundler());

        //registering observables
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ObservableFieldStringBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ObservableFieldParcelableBundler());

        //registering collections
        sDefaultBundlers.add(new TypeAwareBundlersCollection.SparseParcelableArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ParcelableArrayBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ParcelableArrayListBundler());
        sDefaultBundlers.add(new TypeAwareBundlersCollection.ParcelableListBundler());
    }

    /**
     * Registers a bundler for fields of a non-parameterized type, since a null generic type yields
     * a key that is just the class name.
     */
    public static void registerBundler(Class<?> type, Bundler<?> bundler) {
        registerBundler(type, null, bundler);
    }

    /**
     * Entries stored here are checked before the default list, so they override a default for the
     * same key, even one already cached; ArrayList with String is stored under
     * "java.util.ArrayList#java.lang.String".
     */
    public static void registerBundler(Class<?> type, Class<?> genericType, Bundler<?> bundler) {
        sBundlersCache.put(getFieldTypeCacheKey(type, genericType), bundler);
    }

    /**
     * Reads the field's value from savedState under its persistence key and assigns it to the
     * presenter; a missing bundler throws UnsupportedOperationException, while an access failure
     * is only printed.
     */
    @SuppressWarnings("unchecked")
    public static void restoreFieldFromBundle(Field field, MVPPresenter presenter, Bundle savedState) {
        Bundler bundler = getBundlerForField(field);
        if (bundler == null) {
            throw new UnsupportedOperationException(String.format("Unable to restore field \"%s\" from bundle: a suitable bundler was not found.", field.getName()));
        }

        try {
            field.setAccessible(true);

            Object value = bundler.get(getFieldPersistenceKey(field), savedState);
            // A null result leaves the field at its current value, such as the one set by its
            // initializer, instead of clearing it.
            if (value != null) {
                field.set(presenter, value);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the field's current value, null included, to outState under the same key that
     * restoreFieldFromBundle reads.
     */
    @SuppressWarnings("unchecked")
    public static void saveFieldToBundle(Field field, MVPPresenter presenter, Bundle outState) {
        Bundler bundler = getBundlerForField(field);
        if (bundler == null) {
            throw new UnsupportedOperationException(String.format("Unable to save field \"%s\" to bundle: a suitable bundler was not found.", field.getName()));
        }

        try {
            field.setAccessible(true);
            bundler.put(getFieldPersistenceKey(field), field.get(presenter), outState);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the bundler for a field, or null if none applies; both callers turn null into an
     * UnsupportedOperationException.
     */
    private static Bundler<?> getBundlerForField(Field field) {
        // An MVPFieldBundler annotation overrides all lookups; its bundler class needs a
        // no-argument constructor, which may be private, and is instantiated anew on every call
        // without caching, with any failure becoming an IllegalArgumentException.
        if (field.isAnnotationPresent(MVPFieldBundler.class)) {
            Class bundlerType = field.getAnnotation(MVPFieldBundler.class).value();
            try {
                Constructor constructor = bundlerType.getDeclaredConstructor();
                constructor.setAccessible(true);
                return (Bundler) constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(String.format("Unable to instantiate bundler of type \"%s\". Is there any default constructor available?", bundlerType.getName()));
            }
        }

        Class<?> type = field.getType();
        Class<?> genericType = getFieldGenericType(field);
        String lookupKey = getFieldTypeCacheKey(type, genericType);
        // A field of type ObservableField<String> is looked up under
        // "androidx.databinding.ObservableField#java.lang.String", while a plain int field uses
        // "int".
        Bundler<?> cachedBundler = sBundlersCache.get(lookupKey);
        if (cachedBundler != null) {
            return cachedBundler;
        }

        for (TypeAwareBundlerInternal<?> availableBundler : sDefaultBundlers) {
            if (availableBundler.isApplicableForType(type, genericType)) {
                // Caching the match lets later fields of the same type skip the scan.
                sBundlersCache.put(lookupKey, availableBundler);
                return availableBundler;
            }
        }

        return null;
    }

    /**
     * Returns the first type argument of a parameterized field type, or null for plain or raw
     * types; it expects that argument to be a plain class, since a wildcard, type variable or
     * nested parameterized argument makes the cast throw ClassCastException.
     */
    private static Class<?> getFieldGenericType(Field field) {
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type[] typeArguments = ((ParameterizedType) type).getActualTypeArguments();
            if (typeArguments.length > 0) {
                return (Class<?>) typeArguments[0];
            }
        }

        return null;
    }

    /**
     * A field named mCount is stored as "MVPState[mCount]", so renaming a field means previously
     * saved state no longer restores into it.
     */
    private static String getFieldPersistenceKey(Field field) {
        return "MVPState[" + field.getName() + "]";
    }

    private static String getFieldTypeCacheKey(Class<?> type, Class<?> genericType) {
        return genericType == null ? type.getName() : type.getName() + "#" + genericType.getName();
    }
}
