/*
 * Exports known variant entries to a VCF file. doJob sorts the entry list from the context and
 * copies an empty VCF template to VARIANT_SITE_FOLDER_PATH plus ".vcf". It then appends one data
 * row per entry, taking the REF bases from the genome sequence of the given build. The first entry
 * whose reference cannot be read stops the loop, records a message in the status map and hides or
 * closes the import dialog, and doJob returns false. getEntityAsRow builds each row.
 */
package com.telvizo.framework.worker;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.entities.RefSequence;
import com.telvizo.genepanel.ui.dialog.KnownVariantsImportDialog;
import com.telvizo.genepanel.util.comparator.KnownVariantEntryComparator;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.chain.Context;

/**
 * Writes the sorted known variant entries into a VCF file, using the genome
 * reference for the REF column.
 */
public class GenerateKnownVariantSiteVCFFile extends Work {
	
	private KnownVariantsImportDialog dialog;	

	public boolean doJob(Context context) {
		// Stays true unless some entry yields an empty row.
		boolean isEntryValid = true;

		List<KnownVariantEntry> knownVariantEntryList = (List<KnownVariantEntry>) context
				.get("KNOWN_VARIANT_LIST");
		HashMap<String, String> statusUpdate = (HashMap<String, String>) context.get("KV_STATUS_MAP");
		String buildName = (String) context.get("GENOME_BUILD");
		
		try {
			// A sort failure is only printed, and the export continues with the list in its
			// current order.
			Collections.sort(knownVariantEntryList, new KnownVariantEntryComparator());			
		} catch(Exception e){
			e.printStackTrace();
		}
		// Create empty vcf file
		File vcfFile = createTempFile(context);
		if (vcfFile == null) {
			return false;
		}
		// loop thru table
		try (FileWriter writer = new FileWriter(vcfFile, true)) {
			BufferedWriter bufferedWriter = new BufferedWriter(writer);
		try {
			bufferedWriter.write("\n");
			RefSequence genomeSequence = RefSequence.getGenomeSequence(buildName);
			for (KnownVariantEntry kve : knownVariantEntryList) {
				String row = getEntityAsRow(kve, genomeSequence);
				
				// An empty row is how getEntityAsRow reports that the reference bases could not be
				// read.
				if(!row.trim().isEmpty()) {
					bufferedWriter.write(row);
					bufferedWriter.write("\n");
				} else {
					// The location uses the same +1 shift as the POS column, so a start of 99 is
					// reported as 100.
					int start =kve.getStart()+1;
					int stop = kve.getStop();
					String chr = kve.getChr();
					String location = chr +":"+start+" - "+stop;
					statusUpdate.put(Messages.getMessage(151686),Messages
						.getMessage(151663)+"\n"+location);
					System.err.println("Genome reference not found for --> chr :"+chr+", start:"+start+", stop: "+stop);
					isEntryValid = false;
					dialog = (KnownVariantsImportDialog) context.get("KNOWN_VARIANT_IMPORT_DIALOG");
			    	if(dialog != null ){
			    		// A save-as dialog gets its components shown again; any other import
			    		// dialog is disposed.
			    		if(dialog.isSaveAsDialog()){
				    		dialog.setComponentsVisibility(true);
			    		}
			    		else
			    			dialog.dispose();
			    	}
					// Only the first failing entry is reported; rows written before it stay in the
					// file.
					break;
				}
			}
			bufferedWriter.close();
			writer.close();
		} catch(Throwable throwable) {
			try {
				bufferedWriter.close();
			} catch (Throwable t1) {
				throwable.addSuppressed(t1);
			}
			throw throwable;
		}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isEntryValid;
	}

	/**
	 * Copies the empty vcf template to the variant site folder path with a
	 * .vcf extension.
	 * 
	 * @param context
	 * @return the created file, or null if it could not be written
	 */
	private File createTempFile(Context context) {
		File vcfFile = null;
		try {
			try (InputStream stream = PropertyFileReaderWriter.getStream("EMPTY_VCF")) {
			    String path = (String) context.get("VARIANT_SITE_FOLDER_PATH");
			    // On Windows a path longer than 250 characters is cut to 250 before ".vcf" is
			    // added, so the name is at most 254 characters.
			    if(path.length() > 250 && AuthUtility.isWin32) {
			    	path = path.substring(0, 250);
			    }
				vcfFile = new File(path + ".vcf");
				// REPLACE_EXISTING overwrites an earlier export at the same path.
				Files.copy(stream, Paths.get(vcfFile.getAbsolutePath()), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// A null return makes doJob stop with false before anything is written.
			return null;
		}

		return vcfFile;
	}
	
	/**
	 * Rewrites the file from scratch (append is false) with an empty line followed by the header.
	 */
	private void addHeader(File file, String header) {		
		try (FileWriter fileWriter = new FileWriter(file, false);
				PrintWriter printWriter = new PrintWriter(fileWriter);) {
			printWriter.println();
			printWriter.println(header);

			fileWriter.close();
			printWriter.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The known variant object set into row string format.
	 * 
	 * @param kve
	 * @param genomeSequence
	 * @return the row, or an empty string if the reference bases are not found
	 */
	private String getEntityAsRow(KnownVariantEntry kve, RefSequence genomeSequence) {
		String chromosome = null;
		String start = null;
		String id = ".";
		String ref = null;
		String alt = null;
		String qual = ".";
		String filter = null;
		int qualScore = 0;
		StringBuilder info = new StringBuilder();
		String format = "";
		String sample = "";
		
		String chr = kve.getChr();
		int pos = kve.getStart();
		
		byte[] refBases;
		try {
			// Reads the reference bases from start to stop; any exception returns "", which doJob
			// treats as a missing reference.
			refBases = genomeSequence.getSequence(chr, kve.getStart(), kve.getStop());
		} catch (Exception e) {	
			e.printStackTrace();
			return "";
		}
		
		// POS is start plus one, so a start of 99 becomes "100".
		start = ((Integer) (pos+1)).toString();
		chromosome = chr;
		alt = kve.getAllele();
		int stop = kve.getStop();
		String type = kve.getType();
		String comments = kve.getComments();

		if (comments != null && !comments.trim().isEmpty()) {
			// Escapes '=', ' ' and ';' so the comment cannot break the INFO key=value; syntax; in
			// the replacement string the backslash escapes the next character, so "a=b c" becomes
			// "a//&b//@c".
			comments = comments.replaceAll("=", "//\\&").replaceAll(" ", "//\\@").replaceAll(";", "//\\%");
			info.append("Comments="+comments+";");
		}
       if(type != null && !type.trim().isEmpty()){
        	info.append("Type="+type+";");
		}
		
		// Stop always comes last and has no trailing semicolon, for example "Comments=x;Stop=120".
		info.append("Stop="+stop);
		
		StringBuilder refbuilder = new StringBuilder();
		// Each byte is cast to one character, so REF has one letter per base read.
		for(byte b: refBases){
	         refbuilder.append((char)b);
      }
        final String newLine = ".";	
		
	    // Nine columns: CHROM, POS, ID ".", REF, ALT, QUAL written as qualScore 0, FILTER ".",
	    // INFO, and a final "." column.
	    return chromosome + '\t' + start + '\t' + id + '\t' + refbuilder + '\t' + alt
				+ '\t' + qualScore + '\t' + newLine + '\t' + info + '\t' + newLine ;
	}

}
