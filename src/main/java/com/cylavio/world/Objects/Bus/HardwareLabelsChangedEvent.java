/*
 * Links hardware ids to label ids; a single primitive hardware id is placed in a one-element list
 * and passed to the list constructor.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class HardwareLabelsChangedEvent {
	public List<Integer> hardwareIds;
	public List<Integer> labelIds;

	/**
	 * For example, hardwareId 12 gives hardwareIds [12] and keeps labelIds unchanged.
	 */
	public HardwareLabelsChangedEvent(final int hardwareId, List<Integer> labelIds) {
		this(
				new ArrayList<Integer>() {{
					add(hardwareId);
				}},
				labelIds
		);
	}

	public <Link extends DataObject> HardwareLabelsChangedEvent(List<Integer> hardwareIds, List<Integer> labelIds) {
		this.hardwareIds = hardwareIds;
		this.labelIds = labelIds;
	}
}
