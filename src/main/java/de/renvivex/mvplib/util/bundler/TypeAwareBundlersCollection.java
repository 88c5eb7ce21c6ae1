/*
 * Maps Java field types onto Android Bundle read and write calls. Each nested bundler answers from
 * a declared type and a type argument whether it handles that type, then stores or restores a
 * value under a string key. The list, sparse-array and ObservableField bundlers also record the
 * value's concrete class name under a companion key from getTypeKey. On reading they rebuild that
 * class reflectively and copy the bundle's contents into it, so their get only works after a
 * matching put into the same bundle with the same key. Several checks overlap (String is a
 * CharSequence, Bundle is Parcelable, ArrayList is a List), so which bundler handles a type
 * depends on the order in which a caller asks them.
 */
package de.renvivex.mvplib.util.bundler;

import android.annotation.TargetApi;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcelable;
import android.util.Size;
import android.util.SizeF;
import android.util.SparseArray;

import androidx.databinding.ObservableField;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Collection of {@link TypeAwareBundlerInternal} instances supporting detection of types and storing them in Bundle.
 */
class TypeAwareBundlersCollection {
    /**
     * Builds the companion key that holds a container's runtime class name, for example "items"
     * becomes "items#Type". Put and get must pass the same key, or get finds no class name and
     * fails.
     */
    private static String getTypeKey(String key) {
        return key + "#Type";
    }

    /**
     * The TargetApi annotation only affects lint for getBinder and putBinder; unlike the Size
     * bundlers, the applicability check does not test the SDK level.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    static class BinderBundler extends TypeAwareBundlerInternal<IBinder> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Tests against the concrete Binder class, so a type declared as the IBinder interface
            // itself does not pass; Binder and its subclasses do.
            return Binder.class.isAssignableFrom(type);
        }

        @Override
        public IBinder get(String key, Bundle bundle) {
            return bundle.getBinder(key);
        }

        @Override
        public void put(String key, IBinder value, Bundle bundle) {
            bundle.putBinder(key, value);
        }
    }

    /**
     * Bundle implements Parcelable, so a Bundle type also passes ParcelableBundler's check; this
     * bundler stores it with putBundle rather than putParcelable.
     */
    static class BundleBundler extends TypeAwareBundlerInternal<Bundle> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Bundle.class.isAssignableFrom(type);
        }

        @Override
        public Bundle get(String key, Bundle bundle) {
            return bundle.getBundle(key);
        }

        @Override
        public void put(String key, Bundle value, Bundle bundle) {
            bundle.putBundle(key, value);
        }
    }

    /**
     * Array covariance makes String[] assignable to CharSequence[], so a String[] type passes
     * CharSequenceArrayBundler's check as well as this one.
     */
    static class StringArrayBundler extends TypeAwareBundlerInternal<String[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return String[].class.isAssignableFrom(type);
        }

        @Override
        public String[] get(String key, Bundle bundle) {
            return bundle.getStringArray(key);
        }

        @Override
        public void put(String key, String[] values, Bundle bundle) {
            bundle.putStringArray(key, values);
        }
    }

    static class CharSequenceArrayBundler extends TypeAwareBundlerInternal<CharSequence[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Accepts any array whose component type is a CharSequence, for example String[] or
            // StringBuilder[], and returns it typed as CharSequence[].
            return CharSequence[].class.isAssignableFrom(type);
        }

        @Override
        public CharSequence[] get(String key, Bundle bundle) {
            return bundle.getCharSequenceArray(key);
        }

        @Override
        public void put(String key, CharSequence[] values, Bundle bundle) {
            bundle.putCharSequenceArray(key, values);
        }
    }

    /**
     * The primitive array bundlers from here through ByteArrayBundler each match exactly one
     * primitive array class: Integer[] is not assignable to int[], so boxed arrays pass none of
     * them. A missing key reads back as null.
     */
    static class IntArrayBundler extends TypeAwareBundlerInternal<int[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return int[].class.isAssignableFrom(type);
        }

        @Override
        public int[] get(String key, Bundle bundle) {
            return bundle.getIntArray(key);
        }

        @Override
        public void put(String key, int[] value, Bundle bundle) {
            bundle.putIntArray(key, value);
        }
    }

    static class LongArrayBundler extends TypeAwareBundlerInternal<long[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return long[].class.isAssignableFrom(type);
        }

        @Override
        public long[] get(String key, Bundle bundle) {
            return bundle.getLongArray(key);
        }

        @Override
        public void put(String key, long[] value, Bundle bundle) {
            bundle.putLongArray(key, value);
        }
    }

    static class DoubleArrayBundler extends TypeAwareBundlerInternal<double[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return double[].class.isAssignableFrom(type);
        }

        @Override
        public double[] get(String key, Bundle bundle) {
            return bundle.getDoubleArray(key);
        }

        @Override
        public void put(String key, double[] value, Bundle bundle) {
            bundle.putDoubleArray(key, value);
        }
    }

    static class BooleanArrayBundler extends TypeAwareBundlerInternal<boolean[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return boolean[].class.isAssignableFrom(type);
        }

        @Override
        public boolean[] get(String key, Bundle bundle) {
            return bundle.getBooleanArray(key);
        }

        @Override
        public void put(String key, boolean[] value, Bundle bundle) {
            bundle.putBooleanArray(key, value);
        }
    }

    static class FloatArrayBundler extends TypeAwareBundlerInternal<float[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return float[].class.isAssignableFrom(type);
        }

        @Override
        public float[] get(String key, Bundle bundle) {
            return bundle.getFloatArray(key);
        }

        @Override
        public void put(String key, float[] value, Bundle bundle) {
            bundle.putFloatArray(key, value);
        }
    }

    static class CharArrayBundler extends TypeAwareBundlerInternal<char[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return char[].class.isAssignableFrom(type);
        }

        @Override
        public char[] get(String key, Bundle bundle) {
            return bundle.getCharArray(key);
        }

        @Override
        public void put(String key, char[] value, Bundle bundle) {
            bundle.putCharArray(key, value);
        }
    }

    static class ShortArrayBundler extends TypeAwareBundlerInternal<short[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return short[].class.isAssignableFrom(type);
        }

        @Override
        public short[] get(String key, Bundle bundle) {
            return bundle.getShortArray(key);
        }

        @Override
        public void put(String key, short[] value, Bundle bundle) {
            bundle.putShortArray(key, value);
        }
    }

    static class ByteArrayBundler extends TypeAwareBundlerInternal<byte[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return byte[].class.isAssignableFrom(type);
        }

        @Override
        public byte[] get(String key, Bundle bundle) {
            return bundle.getByteArray(key);
        }

        @Override
        public void put(String key, byte[] value, Bundle bundle) {
            bundle.putByteArray(key, value);
        }
    }

    static class CharSequenceArrayListBundler extends TypeAwareBundlerInternal<ArrayList<CharSequence>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // String lists match StringArrayListBundler first, which is registered before this one.
            return ArrayList.class.isAssignableFrom(type) && CharSequence.class.isAssignableFrom(paramType);
        }

        /**
         * Reads the plain list, then creates an instance of the class recorded by put and copies
         * the items into it, so an ArrayList subclass comes back as that subclass. Any exception,
         * such as a missing type entry, a class without a public no-argument constructor or a
         * failed cast, is printed and the method returns null.
         */
        @Override
        public ArrayList<CharSequence> get(String key, Bundle bundle) {
            try {
                // Null when the key is absent or holds a value of another type, and in that case
                // get returns null without touching the type entry.
                ArrayList<CharSequence> list = bundle.getCharSequenceArrayList(key);
                if (list != null) {
                    // When the type entry is missing, bundle.getString yields null and
                    // Class.forName(null) throws NullPointerException, which the catch below turns
                    // into a null result.
                    @SuppressWarnings("unchecked")
                    ArrayList<CharSequence> result = ((ArrayList) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    // Copying item by item fills the freshly built instance instead of returning
                    // the bundle's own list object.
                    for (CharSequence item : list) result.add(item);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ArrayList<CharSequence> value, Bundle bundle) {
            // The list is written first and its runtime class name second; a null value passes the
            // first call but throws NullPointerException at getClass, leaving the list entry
            // without a type entry.
            bundle.putCharSequenceArrayList(key, value);
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class StringArrayListBundler extends TypeAwareBundlerInternal<ArrayList<String>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Only paramType decides between the ArrayList bundlers; the type itself only has to
            // be an ArrayList or a subclass.
            return ArrayList.class.isAssignableFrom(type) && String.class.isAssignableFrom(paramType);
        }

        @Override
        public ArrayList<String> get(String key, Bundle bundle) {
            try {
                ArrayList<String> list = bundle.getStringArrayList(key);
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<String> result = ((ArrayList) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    for (String item : list) result.add(item);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ArrayList<String> value, Bundle bundle) {
            bundle.putStringArrayList(key, value);
            // Records the runtime class, for example java.util.ArrayList, which get later
            // instantiates with newInstance.
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class IntArrayListBundler extends TypeAwareBundlerInternal<ArrayList<Integer>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Matches only a boxed Integer type argument; the bundle call stores the list as an
            // integer list.
            return ArrayList.class.isAssignableFrom(type) && Integer.class.isAssignableFrom(paramType);
        }

        @Override
        public ArrayList<Integer> get(String key, Bundle bundle) {
            try {
                ArrayList<Integer> list = bundle.getIntegerArrayList(key);
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Integer> result = ((ArrayList) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    for (Integer item : list) result.add(item);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ArrayList<Integer> value, Bundle bundle) {
            bundle.putIntegerArrayList(key, value);
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class SparseParcelableArrayBundler extends TypeAwareBundlerInternal<SparseArray<Parcelable>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Any SparseArray type, or subclass, whose type argument is Parcelable.
            return SparseArray.class.isAssignableFrom(type) && Parcelable.class.isAssignableFrom(paramType);
        }

        @Override
        public SparseArray<Parcelable> get(String key, Bundle bundle) {
            try {
                SparseArray<Parcelable> list = bundle.getSparseParcelableArray(key);
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    SparseArray<Parcelable> result = ((SparseArray) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    // Walks the entries by index and copies each under its own int key: for a
                    // source with keys 3 and 7, i=0 yields keyAt 3 and i=1 yields keyAt 7, so the
                    // result holds the same keys rather than 0 and 1.
                    for (int i = 0; i < list.size(); i++) {
                        int keyAt = list.keyAt(i);
                        result.put(keyAt, list.get(keyAt));
                    }
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, SparseArray<Parcelable> value, Bundle bundle) {
            bundle.putSparseParcelableArray(key, value);
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class ParcelableListBundler extends TypeAwareBundlerInternal<List<Parcelable>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Accepts any List, including ArrayList, so an ArrayList of Parcelable also passes
            // this check and ParcelableArrayListBundler's; the two store it differently, as an
            // array here and as a list there.
            return List.class.isAssignableFrom(type) && Parcelable.class.isAssignableFrom(paramType);
        }

        @Override
        public List<Parcelable> get(String key, Bundle bundle) {
            try {
                // The list was stored as a Parcelable array by put, so it is read back with
                // getParcelableArray.
                Parcelable[] array = bundle.getParcelableArray(key);
                if (array != null) {
                    @SuppressWarnings("unchecked")
                    List<Parcelable> list = ((List<Parcelable>) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    list.addAll(Arrays.asList(array));
                    return list;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, List<Parcelable> value, Bundle bundle) {
            // The array is sized to the list, so for a two-element list toArray fills the given
            // length-2 array directly.
            bundle.putParcelableArray(key, value.toArray(new Parcelable[value.size()]));
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class ParcelableArrayListBundler extends TypeAwareBundlerInternal<ArrayList<Parcelable>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Matches ArrayList types with a Parcelable type argument and stores them with
            // putParcelableArrayList.
            return ArrayList.class.isAssignableFrom(type) && Parcelable.class.isAssignableFrom(paramType);
        }

        @Override
        public ArrayList<Parcelable> get(String key, Bundle bundle) {
            try {
                ArrayList<Parcelable> list = bundle.getParcelableArrayList(key);
                if (list != null) {
                    @SuppressWarnings("unchecked")
                    ArrayList<Parcelable> result = ((ArrayList) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    // The elements are copied into the rebuilt instance of the recorded class
                    // rather than returning the bundle's list.
                    result.addAll(list);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ArrayList<Parcelable> value, Bundle bundle) {
            bundle.putParcelableArrayList(key, value);
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class ObservableFieldParcelableBundler extends TypeAwareBundlerInternal<ObservableField<Parcelable>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Matches ObservableField types whose type argument is Parcelable; only the field's
            // content goes into the bundle, not the field object.
            return ObservableField.class.isAssignableFrom(type) && Parcelable.class.isAssignableFrom(paramType);
        }

        @Override
        public ObservableField<Parcelable> get(String key, Bundle bundle) {
            try {
                Parcelable value = bundle.getParcelable(key);
                // put stores value.get(), which may be null; a field that held null therefore
                // reads back as null rather than as an empty ObservableField.
                if (value != null) {
                    @SuppressWarnings("unchecked")
                    ObservableField<Parcelable> result = ((ObservableField) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    result.set(value);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ObservableField<Parcelable> value, Bundle bundle) {
            // The wrapped Parcelable is written under the key and the field's class name under the
            // companion key; a null field reference throws NullPointerException at value.get()
            // before anything is written.
            bundle.putParcelable(key, value.get());
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class ObservableFieldStringBundler extends TypeAwareBundlerInternal<ObservableField<String>> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Matches ObservableField types with a String type argument; the content is stored as
            // a plain string under the key.
            return ObservableField.class.isAssignableFrom(type) && String.class.isAssignableFrom(paramType);
        }

        @Override
        public ObservableField<String> get(String key, Bundle bundle) {
            try {
                // A missing key and a field that held null both read as null, and then no
                // ObservableField is created.
                String value = bundle.getString(key);
                if (value != null) {
                    @SuppressWarnings("unchecked")
                    ObservableField<String> result = ((ObservableField) Class.forName(bundle.getString(getTypeKey(key))).newInstance());
                    result.set(value);
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void put(String key, ObservableField<String> value, Bundle bundle) {
            // The string content and the field's class name are written under two keys; get needs
            // both entries.
            bundle.putString(key, value.get());
            bundle.putString(getTypeKey(key), value.getClass().getName());
        }
    }

    static class ParcelableArrayBundler extends TypeAwareBundlerInternal<Parcelable[]> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Array covariance lets any array of a Parcelable type, such as Bundle[], pass this
            // check.
            return Parcelable[].class.isAssignableFrom(type);
        }

        @Override
        public Parcelable[] get(String key, Bundle bundle) {
            return bundle.getParcelableArray(key);
        }

        @Override
        public void put(String key, Parcelable[] value, Bundle bundle) {
            bundle.putParcelableArray(key, value);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class SizeFBundler extends TypeAwareBundlerInternal<SizeF> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // The runtime SDK check makes this bundler report false below Lollipop, where getSizeF
            // and putSizeF are not available; the annotation alone only affects lint.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && SizeF.class.isAssignableFrom(type);
        }

        @Override
        public SizeF get(String key, Bundle bundle) {
            return bundle.getSizeF(key);
        }

        @Override
        public void put(String key, SizeF value, Bundle bundle) {
            bundle.putSizeF(key, value);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    static class SizeBundler extends TypeAwareBundlerInternal<Size> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Same runtime guard as SizeFBundler, so Size types are not handled below Lollipop.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Size.class.isAssignableFrom(type);
        }

        @Override
        public Size get(String key, Bundle bundle) {
            return bundle.getSize(key);
        }

        @Override
        public void put(String key, Size value, Bundle bundle) {
            bundle.putSize(key, value);
        }
    }

    static class ParcelableBundler extends TypeAwareBundlerInternal<Parcelable> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // The broadest Parcelable check: any Parcelable type passes, including Bundle and the
            // types the narrower bundlers above also accept.
            return Parcelable.class.isAssignableFrom(type);
        }

        @Override
        public Parcelable get(String key, Bundle bundle) {
            return bundle.getParcelable(key);
        }

        @Override
        public void put(String key, Parcelable value, Bundle bundle) {
            bundle.putParcelable(key, value);
        }
    }

    static class StringBundler extends TypeAwareBundlerInternal<String> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // String is a CharSequence, so a String type passes both this check and
            // CharSequenceBundler's; both store under the same key with different Bundle calls.
            return String.class.isAssignableFrom(type);
        }

        @Override
        public String get(String key, Bundle bundle) {
            return bundle.getString(key);
        }

        @Override
        public void put(String key, String value, Bundle bundle) {
            bundle.putString(key, value);
        }

    }

    static class CharSequenceBundler extends TypeAwareBundlerInternal<CharSequence> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Accepts any CharSequence type, String included, and stores the value with
            // putCharSequence.
            return CharSequence.class.isAssignableFrom(type);
        }

        @Override
        public CharSequence get(String key, Bundle bundle) {
            return bundle.getCharSequence(key);
        }

        @Override
        public void put(String key, CharSequence value, Bundle bundle) {
            bundle.putCharSequence(key, value);
        }

    }

    static class IntBundler extends TypeAwareBundlerInternal<Integer> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // Matches both the boxed Integer class and the primitive int class, so a field
            // declared either way is handled.
            return Integer.class.isAssignableFrom(type) || int.class.isAssignableFrom(type);
        }

        @Override
        public Integer get(String key, Bundle bundle) {
            // When the key is absent Bundle returns its default of 0, so a missing entry cannot be
            // told apart from a stored 0.
            return bundle.getInt(key);
        }

        @Override
        public void put(String key, Integer value, Bundle bundle) {
            // The Integer argument is unboxed for putInt, so a null value throws
            // NullPointerException.
            bundle.putInt(key, value);
        }

    }

    static class LongBundler extends TypeAwareBundlerInternal<Long> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            // The number bundlers from here on follow IntBundler: each matches its boxed and its
            // primitive class.
            return Long.class.isAssignableFrom(type) || long.class.isAssignableFrom(type);
        }

        @Override
        public Long get(String key, Bundle bundle) {
            // A missing key reads back as 0L.
            return bundle.getLong(key);
        }

        @Override
        public void put(String key, Long value, Bundle bundle) {
            // Unboxing a null Long throws NullPointerException.
            bundle.putLong(key, value);
        }

    }

    static class DoubleBundler extends TypeAwareBundlerInternal<Double> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Double.class.isAssignableFrom(type) || double.class.isAssignableFrom(type);
        }

        @Override
        public Double get(String key, Bundle bundle) {
            // A missing key reads back as 0.0.
            return bundle.getDouble(key);
        }

        @Override
        public void put(String key, Double value, Bundle bundle) {
            bundle.putDouble(key, value);
        }

    }

    static class BooleanBundler extends TypeAwareBundlerInternal<Boolean> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Boolean.class.isAssignableFrom(type) || boolean.class.isAssignableFrom(type);
        }

        @Override
        public Boolean get(String key, Bundle bundle) {
            // A missing key reads back as false, the same as a stored false.
            return bundle.getBoolean(key);
        }

        @Override
        public void put(String key, Boolean value, Bundle bundle) {
            bundle.putBoolean(key, value);
        }

    }

    static class FloatBundler extends TypeAwareBundlerInternal<Float> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Float.class.isAssignableFrom(type) || float.class.isAssignableFrom(type);
        }

        @Override
        public Float get(String key, Bundle bundle) {
            // A missing key reads back as 0.0f.
            return bundle.getFloat(key);
        }

        @Override
        public void put(String key, Float value, Bundle bundle) {
            bundle.putFloat(key, value);
        }

    }

    static class ShortBundler extends TypeAwareBundlerInternal<Short> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Short.class.isAssignableFrom(type) || short.class.isAssignableFrom(type);
        }

        @Override
        public Short get(String key, Bundle bundle) {
            // A missing key reads back as 0.
            return bundle.getShort(key);
        }

        @Override
        public void put(String key, Short value, Bundle bundle) {
            bundle.putShort(key, value);
        }

    }

    static class CharBundler extends TypeAwareBundlerInternal<Character> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Character.class.isAssignableFrom(type) || char.class.isAssignableFrom(type);
        }

        @Override
        public Character get(String key, Bundle bundle) {
            // A missing key reads back as the zero char value.
            return bundle.getChar(key);
        }

        @Override
        public void put(String key, Character value, Bundle bundle) {
            bundle.putChar(key, value);
        }

    }

    static class ByteBundler extends TypeAwareBundlerInternal<Byte> {
        @Override
        boolean isApplicableForType(Class<?> type, Class<?> paramType) {
            return Byte.class.isAssignableFrom(type) || byte.class.isAssignableFrom(type);
        }

        @Override
        public Byte get(String key, Bundle bundle) {
            // A missing key reads back as 0.
            return bundle.getByte(key);
        }

        @Override
        public void put(String key, Byte value, Bundle bundle) {
            // As with the other boxed types, a null Byte throws NullPointerException when it is
            // unboxed for putByte.
            bundle.putByte(key, value);
        }

    }

}
