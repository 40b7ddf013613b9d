/*
 * Exports the rows a JTable shows to a one-sheet XLS workbook. Row 0 holds the column names, and
 * each table row follows below it. A number is written as a numeric cell and any other value as
 * text.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.utility.Messages;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JTable;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Command exportTable of the Export dialog: writes the rows that the table shows ("table"), under its column names,
 * to the XLS file "saveFilePath".
 */
public class ExportTableWorker extends Work {
	private static Logger objLogger = Logger.getLogger(ExportTableWorker.class.getName());

	@Override
	public boolean doJob(Context context) {
		JTable table = (JTable) context.get("table");
		File file = (File) context.get("saveFilePath");
		// Both the workbook and the stream are closed, even when writing fails.
		try (HSSFWorkbook workbook = new HSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			// The sheet name is the file name without a trailing ".xls". For example, "genes.xls"
			// gives "genes"; the match is case-sensitive, so "GENES.XLS" keeps its extension.
			Sheet sheet = workbook.createSheet(file.getName().replaceAll("\\.xls$", ""));
			Row header = sheet.createRow(0);
			for (int column = 0; column < table.getColumnCount(); column++) {
				header.createCell(column).setCellValue(table.getColumnName(column));
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				// Shifted down by one because row 0 holds the header.
				Row cells = sheet.createRow(row + 1);
				for (int column = 0; column < table.getColumnCount(); column++) {
					Object value = table.getValueAt(row, column);
					if (value instanceof Number) {
						cells.createCell(column).setCellValue(((Number) value).doubleValue());
					} else {
						// An empty cell stands for null.
						cells.createCell(column).setCellValue(value == null ? "" : value.toString());
					}
				}
			}
			workbook.write(out);
			return true;
		} catch (IOException e) {
			// Only an IOException is caught; it returns false with a message naming the full path.
			objLogger.error("Can't export the table to " + file, e);
			setErrorMsg(Messages.applyPattern("EXPORT_FILE_NOT_WRITTEN", new Object[] { file.getAbsolutePath() }));
			return false;
		}
	}
}
