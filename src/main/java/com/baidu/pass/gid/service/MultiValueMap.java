/*
 * Maps each key to a list of distinct values, here the observers per event. put creates a key's
 * list on first use and skips a value already held by equals; removeValue drops a value under
 * every key.
 */
package com.baidu.pass.gid.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 多值的 map
 *
 */
public class MultiValueMap<K, V> {

    private HashMap<K, ArrayList<V>> map;

    public MultiValueMap() {
        this(16);
    }

    public MultiValueMap(int initialCapacity) {
        // Capacity is raised to at least 8.
        map = new HashMap<K, ArrayList<V>>(initialCapacity < 8 ? 8 : initialCapacity);
    }

    public ArrayList<V> get(K key) {
        return map.get(key);
    }

    public boolean isEmpty() {
        return map.isEmpty();
    }

    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    public void put(K key, V value) {
        ArrayList<V> list = get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    public ArrayList<V> remove2(K key) {
        return map.remove(key);
    }

    /**
     * Keys whose lists become empty stay in the map, so containsKey stays true and get returns an
     * empty list rather than null.
     */
    public void removeValue(V val) {
        Iterator<Map.Entry<K, ArrayList<V>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<K, ArrayList<V>> entry = iterator.next();
            ArrayList<V> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                V v = list.get(i);
                if (v == val || v != null && v.equals(val)) {
                    entry.getValue().remove(val);
                }
            }
        }
    }

}
