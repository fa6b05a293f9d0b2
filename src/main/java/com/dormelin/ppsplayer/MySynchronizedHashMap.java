/*
 * A HashMap subclass that runs each overridden read, write and bulk operation of its superclass
 * inside a synchronized block on one lock, so every such call finishes before another thread's
 * call can start. All three constructors set that lock to the map itself, so outside code can
 * synchronize on the map to group several calls together. putIfAbsent and myComputeIfPresent build
 * check-then-act steps from get, put and remove while holding the lock once. Java monitors are
 * reentrant, so the nested calls take the lock again without blocking.
 */
package com.dormelin.ppsplayer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Simple means to ensure a {@link HashMap} is thread safe.
 * Iterate its key, value or entry views while holding the map's lock.
 *
 * @param <K>
 *            the type of keys maintained by this map
 * @param <V>
 *            the type of mapped values
 */
public class MySynchronizedHashMap<K,V> extends HashMap<K,V> implements Serializable {

    private static final long serialVersionUID = 1978198479659022715L;

    /**
     * This is the single monitor shared by every synchronized method. Because it is this, a
     * caller's synchronized (map) block shuts out all of the overridden methods for as long as it
     * runs.
     */
    final Object mutex;

    /**
     * Constructs a new synchronized map wrapper
     */
    public MySynchronizedHashMap() {
        super();
        mutex = this;
    }

    /**
     * Constructs a new synchronized map wrapper using the specified capacity
     *
     * @param capacity
     *            initial capacity of hash map
     */
    public MySynchronizedHashMap(final int capacity) {
        super(capacity);
        mutex = this;
    }

    /**
     * Constructs a new synchronized map wrapper using the specified capacity and load factor.
     *
     * @param capacity
     *            initial capacity of hash map
     * @param loadFactor
     *            load factor of hash map
     */
    public MySynchronizedHashMap(final int capacity, final float loadFactor) {
        super(capacity, loadFactor);
        mutex = this;
    }

    @Override
    public void clear() {
        synchronized (mutex) {
            super.clear();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        synchronized (mutex) {
            return super.containsKey(key);
        }
    }

    @Override
    public boolean containsValue(Object value) {
        synchronized (mutex) {
            return super.containsValue(value);
        }
    }

    @Override
    public boolean equals(Object object) {
        // The identity check comes before the lock is taken, so comparing the map with itself
        // needs no lock.
        if (this == object) {
            return true;
        }
        // Only this map's lock is held here, and super.equals reads the argument map without
        // taking its lock.
        synchronized (mutex) {
            return super.equals(object);
        }
    }

    @Override
    public V get(Object key) {
        synchronized (mutex) {
            return super.get(key);
        }
    }


    @Override
    public int hashCode() {
        synchronized (mutex) {
            return super.hashCode();
        }
    }

    @Override
    public boolean isEmpty() {
        synchronized (mutex) {
            return super.isEmpty();
        }
    }

    @Override
    public V put(K key, V value) {
        synchronized (mutex) {
            return super.put(key, value);
        }
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        synchronized (mutex) {
            super.putAll(map);
        }
    }

    @Override
    public V remove(Object key) {
        synchronized (mutex) {
            return super.remove(key);
        }
    }

    @Override
    public int size() {
        synchronized (mutex) {
            return super.size();
        }
    }


    @Override
    public String toString() {
        synchronized (mutex) {
            return super.toString();
        }
    }

    @Override
    public V putIfAbsent(K key, V value) {
        synchronized (mutex) {
            // The get and put calls reach this class's own overrides and take the same monitor
            // again. Keeping both inside one hold stops another thread from inserting between the
            // check and the write.
            V v = get(key);
            // A key mapped to null counts as absent and is overwritten. For example, with {a=1},
            // putIfAbsent(a,2) returns 1 and keeps 1, while putIfAbsent(b,2) stores b=2 and
            // returns put's previous value, null.
            if (v == null) {
                v = put(key, value);
            }

            return v;
        }
    }

    @Override
    public V getOrDefault(Object key, V defaultValue) {
        synchronized (mutex) {
            return super.getOrDefault(key, defaultValue);
        }
    }

    @Override
    public boolean remove(Object key, Object value) {
        synchronized (mutex) {
            return super.remove(key, value);
        }
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        synchronized (mutex) {
            return super.replace(key, oldValue, newValue);
        }
    }

    @Override
    public V replace(K key, V value) {
        synchronized (mutex) {
            return super.replace(key, value);
        }
    }

    @Override
    public V computeIfAbsent(K key, java.util.function.Function<? super K, ? extends V> mappingFunction) {
        synchronized (mutex) {
            // The mapping function runs while the lock is held, so every other thread using this
            // map waits until it returns.
            return super.computeIfAbsent(key, mappingFunction);
        }
    }

    @Override
    public V computeIfPresent(K key, java.util.function.BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        synchronized (mutex) {
            return super.computeIfPresent(key, remappingFunction);
        }
    }

    @Override
    public V compute(K key, java.util.function.BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        synchronized (mutex) {
            return super.compute(key, remappingFunction);
        }
    }

    @Override
    public V merge(K key, V value, java.util.function.BiFunction<? super V, ? super V, ? extends V> remappingFunction) {
        synchronized (mutex) {
            return super.merge(key, value, remappingFunction);
        }
    }

    @Override
    public void forEach(java.util.function.BiConsumer<? super K, ? super V> action) {
        synchronized (mutex) {
            // The action runs for each entry with the lock held, and other threads block for the
            // whole traversal.
            super.forEach(action);
        }
    }

    @Override
    public void replaceAll(java.util.function.BiFunction<? super K, ? super V, ? extends V> function) {
        synchronized (mutex) {
            super.replaceAll(function);
        }
    }

    public V myComputeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> remappingFunction) {
        synchronized (mutex) {
            // A null function throws NullPointerException before any lookup happens.
            Objects.requireNonNull(remappingFunction);
            V oldValue;
            // The function is called only for a key with a non-null value. A missing key and a
            // null-mapped key both return null untouched.
            if ((oldValue = get(key)) != null) {
                V newValue = remappingFunction.apply(key, oldValue);
                // With {a=1} and f returning old+1, a becomes 2 and 2 is returned. If f returns
                // null, a is removed and null is returned.
                if (newValue != null) {
                    put(key, newValue);
                    return newValue;
                } else {
                    remove(key);
                    return null;
                }
            } else {
                return null;
            }
        }
    }




    /**
     * The interface has one abstract method, so lambdas and method references fit it. A
     * java.util.function.BiFunction object is a different type and must be adapted, for example
     * with f::apply.
     */
    public interface BiFunction<T, U, R> {

        /**
         * Applies this function to the given arguments.
         *
         * @param t the first function argument
         * @param u the second function argument
         * @return the function result
         */
        R apply(T t, U u);

    }

}
