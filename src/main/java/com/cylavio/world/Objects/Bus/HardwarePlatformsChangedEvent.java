/*
 * Links hardware ids to platform ids; the int constructor wraps its id in a one-element list and
 * delegates, so both fields are always assigned.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class HardwarePlatformsChangedEvent {
	public List<Integer> hardwareIds;
	public List<Integer> platformIds;

	/**
	 * For example, hardwareId 4 gives hardwareIds [4].
	 */
	public HardwarePlatformsChangedEvent(final int hardwareId, List<Integer> platformIds) {
		this(
				new ArrayList<Integer>() {{
					add(hardwareId);
				}},
				platformIds
		);
	}

	public <Link extends DataObject> HardwarePlatformsChangedEvent(List<Integer> hardwareIds, List<Integer> platformIds) {
		this.hardwareIds = hardwareIds;
		this.platformIds = platformIds;
	}
}
