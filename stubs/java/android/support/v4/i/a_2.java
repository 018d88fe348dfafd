// Stand-in for the support library's ArrayMap (shrunk name android.support.v4.i.a_2), on android.util.ArrayMap.
package android.support.v4.i;

import android.util.ArrayMap;

import java.util.AbstractMap;
import java.util.Set;

/**
 * A map kept in a framework ArrayMap (a final class, so it is held rather than extended). Jackson
 * fills it through put with the public no-argument constructor.
 */
public class a_2<K, V> extends AbstractMap<K, V> {

    private final ArrayMap<K, V> map = new ArrayMap<>();

    @Override
    public V get(Object key) {
        return map.get(key);
    }

    @Override
    public V put(K key, V value) {
        return map.put(key, value);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return map.entrySet();
    }
}
