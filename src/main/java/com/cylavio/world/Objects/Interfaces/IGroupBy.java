package com.cylavio.world.Objects.Interfaces;

/**
 * Single callback through which an implementer rebuilds its groups from the current collection.
 */
public interface IGroupBy {
    public void onRebuildGroupsWithCurrentCollection();
}
