/*
 * Links hardware ids to brand ids; either side may arrive as a single id and is wrapped into a
 * one-element list, and passed lists are stored by reference.
 */
package com.cylavio.world.Objects.Bus;

import java.util.ArrayList;
import java.util.List;

public class HardwareBrandsChangedEvent {
	public List<Integer> hardwareIds;
	public List<Integer> brandIds;

	public HardwareBrandsChangedEvent(final int hardwareId, List<Integer> brandIds) {
		this(
				new ArrayList<Integer>() {{
					add(hardwareId);
				}},
				brandIds
		);
	}

	/**
	 * Assigns the fields directly rather than delegating; a null brandId yields brandIds [null].
	 */
	public HardwareBrandsChangedEvent(List<Integer> hardwareIds, final Integer brandId) {
		this.hardwareIds = hardwareIds;
		this.brandIds =
				new ArrayList<Integer>() {{
					add(brandId);
				}};
	}

	public HardwareBrandsChangedEvent(List<Integer> hardwareIds, List<Integer> brandIds) {
		this.hardwareIds = hardwareIds;
		this.brandIds = brandIds;
	}
}
