package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import org.apache.commons.chain.Context;

/**
 * To Create export file for exporting at Known Variant Site List
 */
public class WCreateKnownVariantExportFile extends Work {
	
	/**
	 * Set from the KNOWN_VARIANT_SITE context entry at the start of each doJob call.
	 */
	private KnownVariantSite selectedSite = null;
	
	/**
	 * Comments column number
	 */
	private final static int COMMENTS_COL_NO = 5;
	
	/* (non-Javadoc)
	 * @see com.telvizo.framework.command.Work#doJob(org.apache.commons.chain.Context)
	 */
	@Override
	public boolean doJob(Context context) {
		
		///Get select site and export path
		KnownVariantSite ksite = (KnownVariantSite)context.get("KNOWN_VARIANT_SITE");
		setInputVariantSite(ksite);
		String targetPath = (String) (context.get("KNOWN_VARIANT_SITE_EXPORTING"));
		
		///Site file comments may contain VCF characters; these are converted back to normal for export.
		File ksiteSavedFile = getFileAfterReplacingVCFCharsFromComments(this.getSelectedSite().getSavedSiteFilePath());
		
		Path source = ksiteSavedFile.toPath();
		Path target = new File(targetPath).toPath();
		
		///Copy the site file to user provided path
		try {
			// Copies the temporary converted file, not the saved site file. Any existing file at
			// the target path is overwritten.
			Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			// A copy failure, including a temporary file that was never written, ends the job with
			// message 151681.
			e.printStackTrace();
			this.setErrorMsg(Messages.getMessage(151681));
			return false;
		}
	}

	/**
	 * Takes the site file as input and creates a tmp copy of it in the temporary location,
	 * converting VCF characters back to normal ones in the Comments column.
	 * @param inputFile
	 * @return tmp copy of the file with the Comments column converted
	 */
	private File getFileAfterReplacingVCFCharsFromComments(String inputFile) {
		
		File tmpFile = null;
		
		///Build tmp file name and path
		File fI = new File(inputFile);
		
		String fileName = fI.getName();
		// The file name must contain a dot, or lastIndexOf returns -1 and substring throws. For
		// "sites.txt", onlyName is "sites" and ext is ".txt".
		String onlyName = fileName.substring(0, fileName.lastIndexOf("."));
		String ext = fileName.substring(fileName.lastIndexOf("."), fileName.length());
		
		System.out.println("fileName "+fileName+"\n onlyName "+onlyName+"\n ext "+ext);
		
		long currentTime = System.currentTimeMillis();
		
		// The millisecond timestamp keeps repeated exports apart, so "sites.txt" becomes
		// "sites_<millis>.txt".
		String tmpFileName = onlyName+"_"+currentTime+ext; 
		
		// This is plain concatenation, so APPLICATION_TEMP_DIR must end with a path separator.
		String exportFile = PipelineUtil.getProperty("APPLICATION_TEMP_DIR") + tmpFileName;
		
		System.out.println("tmpFile "+exportFile);
		
		tmpFile = new File(exportFile);
		
		//Read line and write back to the tmp file
		
		BufferedReader br = null;
		PrintWriter pw = null;
		try {
			String currLine;
			br = new BufferedReader(new FileReader(inputFile));
			pw = new PrintWriter(new FileWriter(tmpFile, true));
			
			while ((currLine = br.readLine()) != null) {
				// Blank lines are dropped from the copy.
				if (currLine.isEmpty())
					continue;
				String modifiedLinetoWrite = new String();
				// The line is lowercased before the comparison, so only a lowercase prefix can
				// match. Other lines are copied unchanged.
				if (currLine.toLowerCase().startsWith(Messages.getMessage(150560))) {
					String tokens[] = currLine.split("\t");
					// Index 5 is the sixth column. Shorter rows keep all their values.
					if (tokens.length > COMMENTS_COL_NO) {
						tokens[COMMENTS_COL_NO] = GenePanelUtility.convertVCFCharsTONormal(tokens[COMMENTS_COL_NO]);
					}
					
					// Every token is followed by a tab, so rewritten lines end with a tab.
					// Trailing empty columns were already dropped by split.
					for (String t : tokens) {
						modifiedLinetoWrite += t+"\t";
					}
					
				} else {
					modifiedLinetoWrite = currLine;
				}
			
				if (pw != null)
					pw.println(modifiedLinetoWrite);
			}
				
			pw.flush();
			pw.close();
			br.close();			
						
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			if (pw != null)
				pw.close();
			try {
				if (br != null)
					br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Returned even when reading or writing failed, so the file may be missing or partial.
		return tmpFile;
	}
	
	/**
	 * @param ksite
	 */
	private void setInputVariantSite(KnownVariantSite ksite) {
		selectedSite = ksite;
	}

	/**
	 * @return selectedSite
	 */
	public KnownVariantSite getSelectedSite() {
		return selectedSite;
	}
	
}
