/*
 * Validates an uploaded known-variants text file, splits it into site BED files, sorts each valid
 * site and publishes the results in the chain Context. doJob reads the source and temporary paths
 * from the context and calls splitVariantSiteFile. That method streams the file once and opens a
 * new site at each line starting with the Messages.getMessage(151593) prefix, or one merged site
 * named after the base name when data comes first. It checks every data row and writes it both to
 * the site's BED file and to a per-chromosome file. doJob then sorts each usable site through
 * BedUtil, deletes the per-chromosome folder and puts the site map, the status map and the parsed
 * entries into the context.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.KnownVariantEntry;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.utility.BedUtil;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;

public class WValidateKnownVariantsFiles extends Work {
	
	/**
	 * Static, so it is shared by every instance. It is replaced by a new set whenever the current
	 * site changes, and that same set is handed to the site through setChromosomeNames, so later
	 * additions show up in the site.
	 */
	static Set<String> chromosomeNames = new HashSet<String> (); 
	
	/**
	 * Holds one entry per accepted data row of every site, in file order. doJob resets it and
	 * publishes it as KNOWN_VARIANT_LIST.
	 */
	List<KnownVariantEntry> variantKVList = null;

	/**
	 * Set when splitVariantSiteFile catches any exception, which makes doJob return false.
	 */
	private boolean splitFailed = false;

	/**
	 * Returns false only when the split threw. Rows with invalid data still return true, so
	 * callers must read KV_STATUS_MAP and each site's isValidBedFile flag.
	 */
	@SuppressWarnings("unchecked")
	public boolean doJob(final Context cntx) {
		boolean success = true;
		this.ctx = cntx;
		// A fresh list per call keeps entries from an earlier run out of KNOWN_VARIANT_LIST.
		setVariantKVList(new ArrayList<KnownVariantEntry>());
		String newKVSite = (String) cntx.get("NEW_VARIANT_SITE_NAME");
		String tempFilePath = (String) cntx.get("NEW_VARIANT_SITE_FILE_PATH");
		String orgFilePath = (String) cntx.get("ORG_SITE_FILE_PATH"); 
		System.out.println("@orgSiteFilePath "  + orgFilePath);
		HashMap<String, String> kvStatusMap = new HashMap<String, String>(); 
		
		Map<String, KnownVariantSite> newSiteMap = splitVariantSiteFile(orgFilePath, tempFilePath, newKVSite, kvStatusMap);
		
		Iterator<KnownVariantSite> siteItr = newSiteMap.values().iterator();
		while (siteItr.hasNext()) {
			KnownVariantSite	kvSite = siteItr.next();
			// Points at the per-chromosome folder under sitesFolder/siteID. Appending ".bed" to
			// its path gives the site's BED file, which sits beside it.
			File kvSiteIdFolder	= new File(PipelineUtil.getSitesFolder(), kvSite.getSiteID());
			File variantSiteFolder	= new File(kvSiteIdFolder, kvSite.getSiteName());
			// This key is overwritten on each pass, so after the loop it holds the folder of the
			// last site in TreeMap name order.
			cntx.put("VARIANT_SITE_FOLDER_PATH", variantSiteFolder.getAbsolutePath()); 
			// A site is sorted only if it stayed valid, received column names from a header or a
			// generated default, and has at least one data row. Every other site is flagged
			// invalid.
			if(kvSite.isValidBedFile() && kvSite.getColumnNames() != null &&  kvSite.getRowCount() > 0) 
			{
				File bedFile = new File(variantSiteFolder.getAbsolutePath() + ".bed");
				String dirPath = variantSiteFolder+File.separator;
				// Column names are stored separated by ';' and are turned back into a '#' header
				// line with tabs, e.g. "chr;start;end" becomes "#chr\tstart\tend".
				String newColumns = "#"+kvSite.getColumnNames().replace(";","\t"); 
				int sortedCount = BedUtil.sort(bedFile, dirPath, kvSite.getChromosomeNames(),true,newColumns,true);
				// The row count is replaced by the number of rows the sort returned.
				kvSite.setRowCount(sortedCount); 
			}
			else kvSite.setValidBedFile(false);
			// Runs for every site, valid or not. A failed delete is only printed.
			try {
					FileUtils.deleteDirectory(variantSiteFolder);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		cntx.put("NEW_VARIANTS_MAP", newSiteMap);
		cntx.put("KV_STATUS_MAP", kvStatusMap);
		cntx.put("KNOWN_VARIANT_LIST", getKVEntryList());
		
		
		return success && !splitFailed;
	}

	
	
	/**
	 * Returns the values column by column: contents.get(i) holds the i-th value of each data row,
	 * so header "#a\tb" with row "1\t2" gives [[1],[2]]. An empty file throws
	 * ArrayIndexOutOfBoundsException and a first line without '#' throws a plain Exception. A row
	 * with more fields than the header throws from contents.get(i).
	 */
	private ArrayList<ArrayList<String>> getDataFromBedFile(File file)throws Exception {
			    
		    BufferedReader br = null;
			ArrayList<ArrayList<String>> contents = null;
			String line = "";
		    try {
		    	br = new BufferedReader(new FileReader(file));
		    	String columnNames = br.readLine();
		    	if(columnNames==null)//if file is empty
		    	{	br.close();
		    		throw new ArrayIndexOutOfBoundsException();
		    	}
		    	if(!columnNames.startsWith("#"))
		    	{
		    		throw new Exception();
		    	}
		        String[] columns = columnNames.split("\t");
		        ArrayList<String> columnNamesList = new ArrayList<String>();
		        for(int c=0;c<columns.length;c++)
		        {
		        	columnNamesList.add(columns[c]);
		        }
		        int columnSize = columns.length;
		        contents = new ArrayList<ArrayList<String>>(columnSize);
		        for(int i=0; i<columnSize; i++)
		        {
		        	contents.add(new ArrayList<String>());
		        }
		        
		        while ((line = br.readLine()) != null) {
		           ArrayList<String> columnData = new ArrayList<String>();
		           String cols[] = line.split("\t");
		           for(int i = 0;i<cols.length;i++)
		           {
		        	   contents.get(i).add(cols[i]);
		        	   columnData.add(cols[i]);
		           }
		        }
		}
		 catch (FileNotFoundException e) {
		    	e.printStackTrace();
		    } 
		    catch (IOException e) {
		    	e.printStackTrace();
		    }
		    finally
		    {
		    	if(br!=null)
		    	{
		    		br.close();
		    	}
		    }
		return contents;
	}

	/**
	 * Set by doJob before the split runs. splitVariantSiteFile uses it to publish
	 * DUPLICATE_VARIANT_LIST.
	 */
	private Context ctx;

	/**
	 * Returns the sites keyed by name in sorted order and fills kvStatusMap keyed by message text,
	 * so a repeat of the same text overwrites the earlier offending line. Checks per data row:
	 * chromosome name, integer start not above end, repeated position with the same alt value, alt
	 * type against span and ref length, and ref letters. Any exception marks every site created so
	 * far invalid.
	 */
	public Map<String, KnownVariantSite> splitVariantSiteFile(String orgFilePath, String tempFilePath,
			String newKVSite, HashMap<String, String> kvStatusMap) {
		
		splitFailed = false;
		File sitesFolder = PipelineUtil.getSitesFolder();
		String validAlleleValues = PipelineUtil.getProperty("VALID_ALLELE_VALUES");
		// VALID_ALLELE_VALUES is comma-separated. isValidAllele compares each ref character with
		// these entries, ignoring case.
		String[] allowedAlleles = validAlleleValues.split(",");   //allowed values
		String previousSite = null;
		String latestChrName = null;
		BufferedReader bwr = null;
		Map<String, KnownVariantSite> variantSites = new  TreeMap<String, KnownVariantSite>();

		boolean headerFlag = false;
		PrintWriter fileOutputStream = null;
		PrintWriter currentChromosomePw = null;
		try {
			File f = new File(tempFilePath);
			String name = f.getName();
			// A file name without a dot makes indexOf return -1 and substring throw, which the
			// outer catch turns into a failed split.
			String tempSiteName = name.substring(0,name.indexOf("."));
			String bedFileName = "";
			String baseSiteName = newKVSite;
			bwr = new BufferedReader(new FileReader(tempFilePath));
			// Numbers unnamed sites: the first becomes base_1, the next base_2.
			int startVal =1;
			String currentSite = null;
			String str = "";
			// Becomes 1 once the single merged site is opened, so that site is created only once.
			int mergerTrackCount = 0;
			int coloumnRowCount = 0;
			int lineNo = 0;
			// Stays 0 until the current site's first '#' header line is seen, then becomes 1. It
			// is reset to 0 at each new site-start line.
			int fileHeaderFlag = 0 ;
			// cleared once the content is written to a single merged site
			boolean splitByTrack = true;
			KnownVariantSite currentSiteObj = null;
			
			int rowCount = 0;
			ArrayList<String> listOfColumn = new ArrayList<String>();	
			// Maps "chr:start-end" to the upper-cased alt values seen so far. It is shared across
			// all sites of the file.
			HashMap<String, HashSet<String>> kvPositionMap = new HashMap<String, HashSet<String>>();
			ArrayList<String> duplicateKVPos = new ArrayList<String>();
			
			while ((str = bwr.readLine()) != null)// reading line by line
			{
				lineNo++;				
				if (str.isEmpty()) {
					continue; // skip blank lines
				}

				boolean trackLess = false;
				boolean isRecognizedLine = str.toLowerCase().startsWith(Messages.getMessage(150560));
				if (str.toLowerCase().startsWith(Messages.getMessage(151593)) && splitByTrack) {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					headerFlag = true;
					fileHeaderFlag = 0;
					// each such line starts a new site, named after its first value when present
					if (str.split("=").length > 1) {
						String trackName = "";
						// Example: if the text after the first '=' is "snp set" extra, removing
						// the quotes gives snp set extra and the site becomes base_snp. A one-word
						// value such as snps has no space, so a number is used instead.
						String trackValue = str.split("=")[1];
						if (trackValue.contains("\"")) {
							trackValue = trackValue.replaceAll("\"", "").trim();
						}
						if (trackValue.split(" ").length > 1) {
							trackName = trackValue.split(" ")[0];
						}
						if (trackName != null && !trackName.isEmpty()) {
							currentSite = new String(baseSiteName + "_" + trackName);
						} else {
							currentSite = new String(baseSiteName + "_" + startVal++);
						}
					} else {
						currentSite = new String(baseSiteName + "_" + startVal++);
					}
					bedFileName = new String(currentSite + ".bed");
					// Creates the sitesFolder/siteID folder if needed and deletes an existing BED
					// file of the same name, so a re-import starts empty.
					currentSiteObj = new KnownVariantSite(currentSite, orgFilePath);
					rowCount = 0;
					File siteIdFolder = new File(sitesFolder,currentSiteObj.getSiteID());
					if(!siteIdFolder.exists()) {
						siteIdFolder.mkdir();
					}
					variantSites.put(currentSite, currentSiteObj);
					f = new File(siteIdFolder, bedFileName);
					if (f.exists()) {
						f.delete();
					}
					fileOutputStream = new PrintWriter(f);
					currentSiteObj.setValidBedFile(true);
					continue;
				}

				// A line without either message prefix and not starting with '#' is reported with
				// message 151686 and skipped. lineNo is stepped back, so the lineNo == 1 check
				// below still refers to the first accepted line.
				if (!str.toLowerCase().startsWith(Messages.getMessage(151593)) && !isRecognizedLine && !str.startsWith("#")) {
					String msg = Messages.getMessage(151686);
					kvStatusMap.put(msg, msg + "\n" + getErrorLine(str));
					currentSiteObj.setValidBedFile(false);
					System.out.println("found unnecessory line : " + str + " on line NO " + lineNo);
					lineNo--;
					continue;
				}

				// Reached when no site-start line has opened a site yet. Everything then goes into
				// one site named after the base name, and clearing splitByTrack stops later
				// site-start lines from splitting.
				if (!trackLess && !headerFlag && mergerTrackCount == 0) {
					if(fileOutputStream!=null)
					{
					fileOutputStream.close();
					}
					splitByTrack = false;
					currentSite = new String(baseSiteName);
					bedFileName = new String(currentSite + ".bed");
					currentSiteObj = new KnownVariantSite(currentSite, orgFilePath);
					rowCount = 0;
					mergerTrackCount = 1;
					File siteIdFolder = new File(sitesFolder,currentSiteObj.getSiteID());
					if(!siteIdFolder.exists()) {
						siteIdFolder.mkdir();
					}
					variantSites.put(currentSite, currentSiteObj);
					f = new File(siteIdFolder, bedFileName);
					if (f.exists()) {
						f.delete();
					}
					fileOutputStream = new PrintWriter(f);
				}

				// When the first accepted line carries the 150560 prefix, the site is marked valid
				// and a header is still expected.
				if (str.toLowerCase().startsWith(Messages.getMessage(150560)) && lineNo == 1) {
					currentSiteObj.setValidBedFile(true);
					fileHeaderFlag = 0;
				}

				// The first '#' line after a site opens is its header. Each tab field is trimmed
				// and the line rebuilt, so "#chr \t start" is written as "#chr\tstart".
				if (fileHeaderFlag == 0  && str.startsWith("#") && mergerTrackCount == 0) {
					fileHeaderFlag = 1;
					currentSiteObj.setValidBedFile(true);
					listOfColumn = new ArrayList<String>();
					String[] headerColumn = str.split("\t");
					StringBuilder sb = new StringBuilder();
					for (int colNo = 0; colNo < headerColumn.length; colNo++) {
						sb.append(headerColumn[colNo].trim());
						listOfColumn.add(headerColumn[colNo].trim());
						if (colNo < headerColumn.length - 1) {
							sb.append("\t");
						}
					}
					str = sb.toString();

				} else if (fileHeaderFlag == 0  && str.startsWith("#") && mergerTrackCount != 0) {
						fileHeaderFlag = 1;
						currentSiteObj.setValidBedFile(true);
						listOfColumn = new ArrayList<String>();
						String[] headerColumn = str.split("\t");
						StringBuilder sb = new StringBuilder();
						for (int colNo = 0; colNo < headerColumn.length; colNo++) {
							sb.append(headerColumn[colNo].trim());
							listOfColumn.add(headerColumn[colNo].trim());
							if (colNo < headerColumn.length - 1) {
								sb.append("\t");
							}
						}
						str = sb.toString();

					}else if (!str.startsWith("#")) {
						// Fields are split with the separator from message 150411, while
						// getErrorLine and the column handling below split on tabs.
						String fieldValues[] = str.split(Messages.getMessage(150411));
						String chr = fieldValues[0];

						// A bad chromosome marks the site invalid, but the row is still written
						// and counted.
						if (!BedUtil.isValidChrName(chr)) {
							String msg = Messages.getMessage(151624);
							kvStatusMap.put(msg, msg + "\n"+ getErrorLine(str));
							
							currentSiteObj.setValidBedFile(false);
						}

						// Fewer than five fields throws ArrayIndexOutOfBoundsException, reported
						// as 151795. A non-integer start or end is reported as 151621. Either case
						// skips the remaining checks for that row.
						try {
							int startpos = Integer.parseInt(fieldValues[1]);
							int endpos = Integer.parseInt(fieldValues[2]);
							
							String refAllele = fieldValues[3];
							String altAllele = fieldValues[4];
							if (startpos > endpos) {
								String msg = Messages.getMessage(151620);
								kvStatusMap.put(msg, msg + "\n"+ getErrorLine(str));		
								currentSiteObj.setValidBedFile(false);
							}
							// a repeated combination of position and altAllele is recorded as a duplicate
							String kvPos = chr+":"+startpos+"-"+endpos;
						
							// Example: rows "chr1 100 101 A snp" and then "chr1 100 101 C SNP" add
							// "chr1:100-101" to duplicateKVPos on the second row.
							if(kvPositionMap.containsKey(kvPos))
							{
								HashSet<String>  kvAltAlleleList = kvPositionMap.get(kvPos);
								if(kvAltAlleleList.contains(altAllele.toUpperCase()))
								{
									duplicateKVPos.add(kvPos);
									currentSiteObj.setValidBedFile(false);
								}
								else
									kvAltAlleleList.add(altAllele.toUpperCase());
							}
							else
							{
								HashSet<String> altAlleles =new  HashSet<String>();
								altAlleles.add(altAllele.toUpperCase());
								kvPositionMap.put(kvPos, altAlleles);
							}
							//Checking for confusion between AltAllele type and actual value
							boolean kvMatch = false;						
							// SNP needs a span of 1 and a one-letter ref, e.g. 100 101 A SNP.
							// INSERTION needs a span of 1 and a longer ref. DELETION needs a span
							// above 1 and a ref shorter than the span, e.g. 100 105 AC (5 > 2).
							if(((endpos-startpos==1) && ((refAllele.length()==1 &&  altAllele.equalsIgnoreCase("SNP")) ||
									(refAllele.length()>1 &&  altAllele.equalsIgnoreCase("INSERTION")))))
							{	
								System.out.println("Import validation successfull");
								kvMatch = true;
							}
							else if((endpos-startpos>1) && (refAllele.length()<(endpos-startpos)) && (altAllele.equalsIgnoreCase("DELETION")))
							{
								System.out.println("Import validation successfull");
								kvMatch = true;
							}
							if(!kvMatch)
							{
								// The message is chosen by the alt value, with 152459 for any
								// other value, and is filled with the alt value and chr:start.
								int messageId  = (altAllele.equalsIgnoreCase("SNP"))? 151625 :
													 (altAllele.equalsIgnoreCase("INSERTION"))? 152043 :
													 (altAllele.equalsIgnoreCase("DELETION"))? 152044 :	152459;
									String msg = Messages.applyPattern(messageId, new Object[] {altAllele, fieldValues[0]+":"+ String.valueOf(startpos)});
									kvStatusMap.put(msg, msg + "\n"+ getErrorLine(str));
									currentSiteObj.setValidBedFile(false);
							}
							
							if (! isValidAllele(allowedAlleles, fieldValues)) {
								String msg = Messages.getMessage(151626);
								kvStatusMap.put(msg, msg + "\n" +  getErrorLine(str));	
								currentSiteObj.setValidBedFile(false);
							}

						} catch (NumberFormatException e) {
							String msg = Messages.getMessage(151621);
							kvStatusMap.put(msg, msg + "\n" +  getErrorLine(str));
							currentSiteObj.setValidBedFile(false);
						} catch (ArrayIndexOutOfBoundsException e) {
							String msg = Messages.getMessage(151795);
							kvStatusMap.put(msg, msg + "\n" +  getErrorLine(str));
							currentSiteObj.setValidBedFile(false);
						}

					}

				// Runs for the header just rebuilt and for any later '#' line of the site. The '#'
				// is removed from the first field and the names are joined with ';', e.g.
				// "#chr\tstart\tend" gives "chr;start;end".
				if (fileHeaderFlag == 1 && str.startsWith("#")) {
					listOfColumn = new ArrayList<String>();
					String[] valuess = str.split("\t");
					if(str.startsWith("\t")){
						str = str.replaceFirst("\t", "");
					}
					String a = "";
				for (int colNo = 0; colNo < valuess.length; colNo++) {
					if (colNo != (valuess.length -1)) {
							if(colNo == 0)
							{
								valuess[colNo] = valuess[colNo].replaceAll("#", ""); 
							}
							a += (valuess[colNo].trim() + ";");
						} else
							a += (valuess[colNo].trim());
							listOfColumn.add(valuess[colNo]);
					}
					currentSiteObj.setColumnNames(a.toString());
				}

				// Handles data rows seen before any header. The widest row so far sets the count
				// for the generated default names. Rows with fewer than three tab fields are
				// reported as 151623.
				if (fileHeaderFlag == 0) {
					String[] columnsCount = str.split("\t");
					if (columnsCount.length > coloumnRowCount) {
						coloumnRowCount = columnsCount.length;
					}
					if (columnsCount.length >= 3) {
						currentSiteObj
								.setColumnNames(GenePanelUtility
										.getTrackColumnString(currentSite
												+ "_", coloumnRowCount, ";",
												true));
					} else {
						String msg = Messages.getMessage(151623);
						kvStatusMap.put(msg, msg + "\n" +  getErrorLine(str));
						currentSiteObj.setValidBedFile(false);
					}
				}

				// Only data rows are counted and turned into entries, using whatever column names
				// are current at that point.
				if (!str.startsWith("#")) {
					rowCount++;					
					addInKVEntryList(listOfColumn, str, currentSiteObj.getSiteID());
				}
				
				currentSiteObj.setRowCount(rowCount);
				// Every accepted line, header or data, goes to the site's BED file.
				fileOutputStream.println(str);

				if (!str.startsWith("#")) {									
					// A change of site starts a new chromosome set and forces a new per-chromosome
					// writer.
					if (previousSite == null||!previousSite.equalsIgnoreCase(currentSite)) {						
						latestChrName = null;
						previousSite = currentSite;
						System.out.println("previousSiteName = " + previousSite);
						System.out.println("currentSite = " + currentSite);
						chromosomeNames = new HashSet<String>();
					}

					String[] fObj = str.split("\t");
					// Rows whose chromosome contains '_' or fails isValidChrName stay in the site
					// BED file but get no per-chromosome copy.
					if(fObj[0].split("_").length >1 || !BedUtil.isValidChrName(fObj[0])) continue;
					String bedFilePath = new File(new File(sitesFolder,currentSiteObj.getSiteID()),
							currentSite).getAbsolutePath();
					if (!new File(bedFilePath).exists())													
						new File(bedFilePath).mkdir();	
					// The writer is reopened in append mode only when the chromosome changes. For
					// the order chr1, chr2, chr1, the file chr1.bed is reopened and appended to.
					if ((latestChrName == null || !latestChrName.equals(fObj[0]))) {
						latestChrName = fObj[0];
						chromosomeNames.add(latestChrName.trim());
						currentSiteObj.setChromosomeNames(chromosomeNames);
						File outFile = new File(bedFilePath, fObj[0] + ".bed");						
						if (currentChromosomePw != null) {
							currentChromosomePw.close();
						}
						currentChromosomePw = new PrintWriter(new FileWriter(outFile, true));
					}
					if(currentChromosomePw!=null)
					{	currentChromosomePw.println(str);
						currentChromosomePw.flush();
					}
				}
			}

			
			// Duplicates collected across the whole file mark the site open at end of file invalid
			// and are published in the context.
			if(duplicateKVPos.size()>0)
			{
				currentSiteObj.setValidBedFile(false);
				ctx.put("DUPLICATE_VARIANT_LIST",duplicateKVPos);
			}

		} catch (Exception e) {
			e.printStackTrace();
			splitFailed = true;
			for (KnownVariantSite site : variantSites.values()) {
				site.setValidBedFile(false);
			}
		} finally {
			try {
				if(fileOutputStream!=null)
				{
					fileOutputStream.close();
				}
				if(currentChromosomePw!=null)
				{
					currentChromosomePw.close();
				}
				if(bwr!=null)
				{
					bwr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return variantSites;
	}
	
	/**
	 * Builds "chr:start - end > ref alt" for status messages, e.g. "chr1\t100\t101\tA\tSNP" gives
	 * "chr1:100 - 101 > A SNP". Missing fields print as empty text, and a start or end that parses
	 * to 0 or fails to parse is shown as its raw text.
	 */
	private String getErrorLine(String str) {
		StringBuilder sb = new StringBuilder();
		String[] fieldValues = str.split("\t"); 
		String chr = getSubValueAt(fieldValues, 0);
		int startPos = getIntSubValueAt(fieldValues, 1);
		int endPos = getIntSubValueAt(fieldValues, 2);
		String ref = getSubValueAt(fieldValues, 3);
		String alt = getSubValueAt(fieldValues, 4);
		String region = chr+":"+((startPos == 0) ? getSubValueAt(fieldValues, 1): startPos)+" - "+((endPos == 0) ? getSubValueAt(fieldValues, 2): endPos);
		sb.append(region + " > "+ ref+" "+alt);
		return sb.toString();
	}
	
	/**
	 * Returns "" when the position is past the array end. The exception is printed.
	 */
	private String getSubValueAt(String[] fieldValues, int position) {
		String value = "";
		try {
			value = fieldValues[position];
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return value;
	}
	
	/**
	 * Returns 0 for a missing or non-numeric field, which getErrorLine treats as "show the raw
	 * text".
	 */
	private int getIntSubValueAt(String[] fieldValues, int position) {
		int value = 0;
		try {
			value = Integer.parseInt(fieldValues[position]);
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		return value;
	}
	
	
	
	public List<KnownVariantEntry> getKVEntryList() {
		return variantKVList;
	}

	public void setVariantKVList(List<KnownVariantEntry> variantKVList) {
		this.variantKVList = variantKVList;
	}
	
	/**
	 * Builds the entry from the current column names, which may be header names or generated
	 * defaults.
	 */
	private void addInKVEntryList(ArrayList<String> columnNames, String str, String siteID) {
		String[] fieldValues = str.split("\t");
		KnownVariantEntry kvEntry = PipelineUtil.getKnownVariantEntry(columnNames, fieldValues, siteID);
		getKVEntryList().add(kvEntry);
	}

	/**
	 * Every character of the ref field (index 3) must equal one allowed value, ignoring case. With
	 * allowed values A,C,G,T, "ACN" fails at N. An empty ref returns false because valid starts
	 * false.
	 */
	private static boolean isValidAllele(String allowedAlleles[], String fieldValues[]) {
	boolean  valid = false;
	String refAllel = fieldValues[3];
        for(int r=0; r<refAllel.length(); r++) {
		  String refAll = refAllel.substring(r, r+1);
		  for(String all: allowedAlleles) {
			  if(refAll.equalsIgnoreCase(all)) {
				  valid = true;
				  break;
			  } else {
				  valid = false;
			  }
		  }
		  if(!valid) {
			  return false;
		  }
        }
			return valid;
	}

}
