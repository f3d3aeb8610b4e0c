/*
 * Indexes a list by a property that subclasses extract from each item, keeping only the first item
 * seen for each property value.
 */
package com.cylavio.world._common.Objects;

import java.util.HashMap;
import java.util.List;

public abstract class HashCollection<T, K> {
	public abstract T getProperty(K item);

	public HashMap<T, K> getHash(List<K> list) {
		HashMap<T, K>map = new HashMap<>(list.size());
		for(K item : list) {
			T property = getProperty(item);
			if(!map.containsKey(property)) {
				map.put(property, item);
			}
		}

		return map;
	}
}
