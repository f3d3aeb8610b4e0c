/*
 * Holds one stored link row: its own id plus the two ids it joins, linkId and mainId.
 */
package com.cylavio.world._common.Objects;

public class Link {
	public Link(Integer id, Integer linkId, Integer mainId) {
		this.id = id;
		this.linkId = linkId;
		this.mainId = mainId;
	}
	public Integer id = 0;
	public Integer linkId = 0;
	public Integer mainId = 0;
}
