/*
 * Draws items at random without replacement from a bucket holding count copies of each default
 * item, refilling whenever fewer than two remain.
 */
package com.cylavio.world._common.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomBucket<T> {
	private List<RandomBucketItem> defaultItems = new ArrayList<>();
	private List<T> bucket = new ArrayList<>();
	private Random random = new Random();

	public RandomBucket() {}

	public RandomBucket(List<RandomBucketItem> defaultItems) {
		this.defaultItems = defaultItems;
	}

	private void loadValues() {
		for (RandomBucketItem di : defaultItems) {
			for (int i = 0; i < di.count; i++) {
				bucket.add((T)di.item);
			}
		}
	}

	public void addToDefaults(RandomBucketItem item) {
		defaultItems.add(item);
	}

	public T getItem() {
		// Refill runs while one item may still be left, so that leftover joins a fresh full set;
		// with no defaults the bucket stays empty and nextInt(0) throws IllegalArgumentException.
		if (bucket.size() < 2) {
			loadValues();
		}

		return bucket.remove(random.nextInt(bucket.size()));
	}
}
