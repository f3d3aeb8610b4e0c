/*
 * Writes ready-made CSV rows to the file at the given path through opencsv, replacing any existing
 * content.
 */
package com.cylavio.world.Modules.ExportModule;

import com.cylavio.world.Modules.ExportModule.Interface.IExportItem;
import com.opencsv.CSVWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class ExportHelper {

    public static<T extends IExportItem> void export(String csvPath, List<String[]> items) throws IOException {

        BufferedWriter writer = new BufferedWriter(new FileWriter(new File(csvPath)));
        CSVWriter csvWriter = new CSVWriter(writer);

        // Each String[] becomes one row; closing the CSVWriter also closes the wrapped file
        // writer.
        csvWriter.writeAll(items);
        csvWriter.flush();
        csvWriter.close();
    }
}
