/*
 * Pairs an item with how many copies of it RandomBucket adds per refill.
 */
package com.cylavio.world._common.Objects;

public class RandomBucketItem<T> {
	public RandomBucketItem(T item, int count) {
		this.item = item;
		this.count = count;
	}
	public int count;
	public T item;
}
