/*
 * Links hardware ids to loan ids; both constructors set both fields, storing given lists by
 * reference.
 */
package com.cylavio.world.Objects.Bus;

import com.cylavio.world.Objects.Data.Base.DataObject;

import java.util.ArrayList;
import java.util.List;

public class HardwareLoansChangedEvent {
	public List<Integer> hardwareIds;
	public List<Integer> loans;

	/**
	 * Wraps the boxed id in a new one-element list, so 3 becomes [3] and null becomes [null].
	 */
	public <Link extends DataObject> HardwareLoansChangedEvent(final Integer hardwareId, List<Integer> loans) {
		this.hardwareIds =
				new ArrayList<Integer>() {{
					add(hardwareId);
				}};
		this.loans = loans;
	}

	public <Link extends DataObject> HardwareLoansChangedEvent(List<Integer> hardwareIds, List<Integer> loans) {
		this.hardwareIds = hardwareIds;
		this.loans = loans;
	}
}
