/*
 * Links hardware ids to item ids; the int constructor wraps its id, e.g. 1 becomes [1], and
 * delegates to the list constructor, which stores both lists by reference.
 */
package com.cylavio.world.Objects.Bus;

import java.util.ArrayList;
import java.util.List;

public class HardwareItemsChangedEvent {
	public List<Integer> hardwareIds;
	public List<Integer> itemIds;

	public HardwareItemsChangedEvent(final int hardwareId, List<Integer> itemIds) {
		this(
				new ArrayList<Integer>() {{
					add(hardwareId);
				}},
				itemIds
		);
	}

	public HardwareItemsChangedEvent(List<Integer> hardwareIds, List<Integer> itemIds) {
		this.hardwareIds = hardwareIds;
		this.itemIds = itemIds;
	}
}
