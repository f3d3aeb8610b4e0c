/*
 * Groups list items under property values that subclasses extract: an item goes under its single
 * property when that is not null, otherwise under each entry of its property array.
 */
package com.cylavio.world._common.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class HashCollectionExtended<T, K> {
	public abstract T getProperty(K item);
	public abstract T[] getProperties(K item);

	public HashMap<T, List<K>> getHash(List<K> list) {
		HashMap<T, List<K>>map = new HashMap<>();
		for(K item : list) {
			T property = getProperty(item);
			if(property != null) {
				if (!map.containsKey(property)) {
					map.put(property, new ArrayList<K>());
				}

				map.get(property).add(item);
			} else {
				// Consulted only when the single property is null; an item whose array is also
				// null is left out of the map entirely.
				T[] properties = getProperties(item);
				if(properties != null) {
					// A value repeated in the array adds the item to that bucket once per repeat.
					for(T prop : properties) {
						if (!map.containsKey(prop)) {
							map.put(prop, new ArrayList<K>());
						}

						map.get(prop).add(item);

					}
				}
			}
		}

		return map;
	}
}
