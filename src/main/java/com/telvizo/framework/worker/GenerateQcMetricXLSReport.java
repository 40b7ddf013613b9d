/*
 * Builds an Excel .xls report of QC metrics for a list of samples and references. doJob asks the
 * user for a target file. For each entry of SAMPLE_INFO_LIST it loads that entry's QC metrics
 * properties, using the reference job when the entry is a reference and RefJoBID is set, sorts
 * them by key, and adds noise metrics unless the method type is AIO. writeXLSFile then adds one
 * sheet per entry to the shared workbook wb and writes the whole workbook to the chosen file each
 * time. The outcome and the parent folder go back into the context as QCExportSuccessFul and
 * saveFilePath.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFileChooser;

import org.apache.commons.chain.Context;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;

public class GenerateQcMetricXLSReport extends Work {
	/**
	 * Kept so that writeXLSFile can read the method, design, version and build values for each
	 * sheet header.
	 */
	private Context context;
	private Boolean append = false;
	/**
	 * Created fresh in each doJob call; each writeXLSFile call adds one sheet and rewrites the
	 * file with all sheets added so far.
	 */
	private Workbook wb;

	public boolean doJob(Context ctx) {
		context = ctx;
		wb = new HSSFWorkbook();
		// Each inner list holds the file ID, name, type and a role marker, at indexes 0 to 3.
		ArrayList <ArrayList<String>> sampleAndReferenceInfoList = (ArrayList<ArrayList<String>>) context.get("SAMPLE_INFO_LIST");
		// The suggested file name comes from the first entry's name, so "S1" gives "S1_QCreport".
		String fileName = sampleAndReferenceInfoList.get(0).get(1)+"_QCreport";

		// Create a FileChooserDialog object for the .xls file and set the
		// extension as .xls in the FileChooserDialog constructor
		GPRFileChooserDialog saveDialog = new GPRFileChooserDialog(GenerateQcMetricXLSReport.class.getName(), fileName,
				"xls");
		saveDialog.setApproveButtonText(Messages.getMessage(150402));

		// Show the save dialog
		int value = saveDialog.showCustomSaveDialog(MainApp.mainFrame);

		// Cancelling returns false without setting QCExportSuccessFul.
		if (value != JFileChooser.APPROVE_OPTION) {
			return false;
		}
		File reportfile = saveDialog.getSelectedFile();
		try {
			// An inaccessible folder is only printed, and the export goes ahead.
			GenePanelUtility.checkForSCFileNotFoundException(reportfile.getParentFile(),
					Messages.getMessage(152229));
		} catch (SCDataNotAccessibleException e1) {
			e1.printStackTrace();
		}
		String jobId = (String) context.get("JOB_ID");
		String referenceJobId = (String) (context.get("RefJoBID")==null ? null :  context.get("RefJoBID"));
		String newJobID = null;
		for(int j=0;j<sampleAndReferenceInfoList.size();j++){
			String sampleOrReferenceFileID = sampleAndReferenceInfoList.get(j).get(0);
			String sampleOrReferenceFileName = sampleAndReferenceInfoList.get(j).get(1);
			String sampleOrReferenceFileType = sampleAndReferenceInfoList.get(j).get(2);
			// Only entries marked "Reference" read from the reference job, and only when RefJoBID
			// is given; all others read from JOB_ID.
			if((referenceJobId!= null) && sampleAndReferenceInfoList.get(j).get(3).equals("Reference")){
				newJobID = referenceJobId; 
				 fileName = ReferenceUtil.getQCMetricPropertiesFilePath(newJobID, 
							sampleOrReferenceFileID, sampleOrReferenceFileName);
			}else{
				newJobID = jobId;
				 fileName = ReferenceUtil.getQCMetricPropertiesFilePath(newJobID, 
							sampleOrReferenceFileID, sampleOrReferenceFileName);
			}
			
			try {
				HashMap<String, ArrayList<String>> qclist = ReferenceUtil.getQCMetricsMap(fileName);
				// The TreeMap orders the metric keys alphabetically, and the LinkedHashMap keeps
				// that order while letting noise entries be appended after them.
				TreeMap<String, ArrayList<String>> sortedqclist = new TreeMap<String, ArrayList<String>>(qclist);
				LinkedHashMap<String, ArrayList<String>> orderedqclist = new LinkedHashMap<String, ArrayList<String>>();
				
				orderedqclist.putAll(sortedqclist);
				String noiseFileName = "noise.properties";
				noiseFileName = PipelineUtil.getProperty("NOISE_PROPERTIES_FILE", noiseFileName);
				// The noise file path is built from jobId and the entry's file ID, under the
				// NOISE_PROPERTIES_FILE name or "noise.properties".
				String fullNoisePropFileName = new File(PipelineUtil.
						getJobOutPutFolderPathFor(jobId, sampleOrReferenceFileID), noiseFileName).getAbsolutePath();
				if(!context.get("METHOD_TYPE").toString().equals("AIO"))
					addCNVDetails(orderedqclist,  fullNoisePropFileName);
				// A failed write stops the loop and returns false; sheets written on earlier
				// passes stay in the file.
				if (!writeXLSFile(orderedqclist, reportfile, sampleOrReferenceFileName, j)) {
					context.put("QCExportSuccessFul", false);
					return false;
				}
			} catch (FileNotFoundException e) {
				context.put("QCExportSuccessFul", false);
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		context.put("QCExportSuccessFul", true);
		context.put("saveFilePath", reportfile.getParentFile());
		return true;
	}

	void addCNVDetails(LinkedHashMap<String, ArrayList<String>> sampleHashMap, String fullFileName)
			throws FileNotFoundException, IOException {
		File noiseFile = new File(fullFileName);
		// When the noise file is missing, the metrics map is left unchanged.
		if (noiseFile.exists()) {
			
			HashMap<String, ArrayList<String>> nploiudMap = ReferenceUtil.getQCMetricsMap(fullFileName);
			ArrayList<String> values = nploiudMap.get(Messages.getMessage(151919));

			if (values != null) {
				String genderStr = "";
				// The loop stops at the first value containing the marker text; if none matches,
				// genderStr ends as the last value, and that value is reformatted.
				for (String str : values) {
					genderStr = str;
					if (str.contains(Messages.getMessage(151916))){
						break;
					}
				}
				int indexOFgenderStr = values.indexOf(genderStr);
				if (indexOFgenderStr != -1 && !genderStr.equals(""))	{
				    // The part after the first ':' is formatted to four decimals, so "X:0.51236"
				    // becomes "X:0.5124". If parsing fails the parts are joined without the colon,
				    // and a value with no ':' stays as it was.
				    String[] concatArr = genderStr.split(":");
				    DecimalFormat df = new DecimalFormat("#0.0000");
				    try{
					    concatArr[1] = df.format(Double.parseDouble(concatArr[1]));
					    concatArr[1] = ":" + concatArr[1];
				    }catch(Exception e){
				    	//ignore.
				    }
					genderStr = "";
					for (String el : concatArr)
						genderStr += el;

					// set modified values into hashMap.
					values.set(indexOFgenderStr, genderStr);
				}


			}
			// Noise keys are appended after the QC keys; a key already present keeps its position
			// and takes the noise value.
			sampleHashMap.putAll(nploiudMap);
		}
	}

	
	private boolean writeXLSFile(LinkedHashMap<String, ArrayList<String>> sampleHashMap, File reportfile,
			String sampleOrReferenceFileName, int iteration) {

		// Sheets are named by loop index: "QC Metrics0", "QC Metrics1", and so on.
		HSSFSheet sheet = (HSSFSheet) wb.createSheet("QC Metrics" + iteration);
		Iterator<Map.Entry<String, ArrayList<String>>> entries = sampleHashMap.entrySet().iterator();

		int rowIdx = 0;
		int keyCellIdx = 0;
		int valCellIdx = 1;
		Row row = sheet.createRow(rowIdx++);
		Cell cell = row.createCell(keyCellIdx);
		cell.setCellValue("#" + Messages.getMessage(151068));
		// Skips a row, leaving row 1 empty; the sample ID goes in row 2, followed by the method,
		// design, version and build rows.
		rowIdx++;

		row = sheet.createRow(rowIdx);
		Cell valcell = row.createCell(valCellIdx);
		Cell keycell = row.createCell(keyCellIdx);
		valcell.setCellValue(sampleOrReferenceFileName);
		keycell.setCellValue(Messages.getMessage("SAMPLE_ID"));

		rowIdx++;
		row = sheet.createRow(rowIdx);
		valcell = row.createCell(valCellIdx);
		keycell = row.createCell(keyCellIdx);
		valcell.setCellValue(context.get("METHOD_NAME").toString());
		keycell.setCellValue(Messages.getMessage("ANALYSIS_METHOD_NAME"));

		rowIdx++;
		row = sheet.createRow(rowIdx);
		valcell = row.createCell(valCellIdx);
		keycell = row.createCell(keyCellIdx);
		valcell.setCellValue(context.get("DESIGN_NAME").toString());
		keycell.setCellValue(Messages.getMessage("DESIGN_NAME"));

		rowIdx++;
		row = sheet.createRow(rowIdx);
		valcell = row.createCell(valCellIdx);
		keycell = row.createCell(keyCellIdx);
		valcell.setCellValue(context.get("APPLICATION VERSION").toString());
		keycell.setCellValue(Messages.getMessage("VERSION_NUMBER"));

		rowIdx++;
		row = sheet.createRow(rowIdx);
		valcell = row.createCell(valCellIdx);
		keycell = row.createCell(keyCellIdx);
		// The build shown defaults to "hg19" when the context has no GENOME_BUILD.
		String genomeBuildString = "hg19";
		Object genomeBuild =context.get("GENOME_BUILD");
		if(genomeBuild != null){
			genomeBuildString = genomeBuild.toString();
		}
		valcell.setCellValue(genomeBuildString);
		keycell.setCellValue(Messages.getMessage(152508));

		rowIdx++;
		row = sheet.createRow(rowIdx);
		keycell = row.createCell(keyCellIdx);
		keycell.setCellValue("");

		while (entries.hasNext()) {
			Map.Entry<String, ArrayList<String>> entry = entries.next();
			rowIdx++;
			row = sheet.createRow(rowIdx);
			cell = row.createCell(0);
			String val = entry.getKey();
			cell.setCellValue(val);
			ArrayList<String> list = entry.getValue();
			// For these two keys an extra line is added to the value list itself, so the metrics
			// map passed in is changed too.
			if (val.equalsIgnoreCase(Messages.getMessage(151827))) {
				list.add(Messages.getMessage(152765));
			}
			if (val.equalsIgnoreCase(Messages.getMessage(151100))) {
				list.add(Messages.getMessage(151959));
			}

			for (String slist : list) {
				rowIdx++;
				row = sheet.createRow(rowIdx);
				int columnIndex = 0;
				// Each value is split on ':'; the first part goes in column 0 and the second in
				// column 1, and any further parts are dropped, so "Reads: 1200" gives "Reads" and
				// "1200".
				String[] entryFrags = slist.split(":");
				Cell ercell = row.createCell(columnIndex++);
				String entryFragString1 = String.valueOf(entryFrags[0]).trim();
				ercell.setCellValue(entryFragString1);
				if (entryFrags.length > 1) {
					ercell = row.createCell(columnIndex);
					String entryFragString2 = String.valueOf(entryFrags[1]).trim();
					ercell.setCellValue(entryFragString2);
				}
			}
			// A blank row separates one key's group from the next.
			rowIdx++;
			row = sheet.createRow(rowIdx);
			keycell = row.createCell(0);
			keycell.setCellValue("");
			keycell.setCellValue("");
		}		
		// "IS_NOT_RELEASED_VERSION" denotes it is not a released version
		if (context.containsKey("IS_NOT_RELEASED_VERSION")) {
			rowIdx++;
			row = sheet.createRow(rowIdx);
			keycell = row.createCell(0);
			keycell.setCellValue(Messages.getMessage(152622));
		}
		// The whole workbook is written again, overwriting the file, so it holds every sheet added
		// so far.
		try (FileOutputStream out = new FileOutputStream(reportfile.getAbsolutePath())) {
			sheet.setDefaultColumnWidth(50);
			wb.write(out);
			append = false;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
