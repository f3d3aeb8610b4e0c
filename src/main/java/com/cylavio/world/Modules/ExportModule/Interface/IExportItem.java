/*
 * Contract for objects that can give themselves as one CSV row.
 */
package com.cylavio.world.Modules.ExportModule.Interface;

public interface IExportItem {
    public String[] csvLine();
}
