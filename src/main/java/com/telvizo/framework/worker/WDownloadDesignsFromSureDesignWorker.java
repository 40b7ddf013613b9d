/*
 * Downloads each selected design's archive from the SureDesign service into the JVM temp
 * directory, extracts it there, and publishes per-design file paths, names and status strings back
 * into the chain context. doJob reads connection settings from a property file and builds one API
 * client. For each design whose name is not already known for the hg19 build, it calls
 * downloadAndUnzipDesignFile, which streams the download to a zip and then hands it to unZipFile.
 * unZipFile writes each file entry as "<designName>_<entryName>" in the temp directory, keeping
 * only entries whose paths isInsideDirectory places within that directory.
 */
package com.telvizo.framework.worker;

import com.telvizo.earray8.pojo.DesignInfo;
import com.telvizo.earray8.rest.SureDesignExternalAPI;
import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

import org.apache.commons.chain.Context;

public class WDownloadDesignsFromSureDesignWorker extends Work {

	/**
	 * Output stream for the zip being written by downloadAndUnzipDesignFile; its finally block
	 * flushes and closes it.
	 */
	private FileOutputStream fos;
	
	/**
	 * Response stream from the API for the current download; closed in the same finally block as
	 * fos.
	 */
	InputStream downloadDesignFileInputStream = null;
	/**
	 * Entries have the form "designName:YES|NO:message". The list is cleared at the start of each
	 * doJob, and this same list object is put into the context.
	 */
	ArrayList<String> statusList = new ArrayList<String>();

	@Override
	public boolean doJob(Context context) {
		// Designs chosen earlier in the chain; each one produces exactly one status entry below.
		ArrayList<DesignInfo> result = (ArrayList<DesignInfo>) context.get("SELECTED_DESIGN_INFO_LIST");
		ArrayList<String> design_names = new ArrayList<String>();
		
		ArrayList<String> design_file_path = new ArrayList<String>();
		String username=null;
		Properties properties=new Properties();
		
		// The public key file name falls back to "public.key" when the setting is absent.
		properties = PropertyFileReaderWriter.readFile("SUREDESIGN_CONFIG_FILE");
		String sureDesignURL = properties.getProperty("SUREDESIGN_HOST");
		String pubKey = properties.getProperty("SUREDESIGN_PUBLIC_KEY_FILE", "public.key");
		
		username = properties.getProperty("USERNAME");
		// The stored password goes through ProxyUtil.decryptPass before every download call.
		String sureDesignPassword = properties.getProperty("PASSWORD");
		
		SureDesignExternalAPI api = new SureDesignExternalAPI(sureDesignURL, pubKey);
		statusList.clear();
		
		String javaTmpDir = System.getProperty("java.io.tmpdir");
		// Every design adds its name, but only non-duplicate designs add a path, so the two lists
		// can differ in length; e.g. new "A" and duplicate "B" give names [A, B], paths [A's file]
		// and two statuses.
		for (DesignInfo designInfo : result) {
			String designName = designInfo.getName();
			design_names.add(designName);
			String siteID = designInfo.getDesignId();

			// The duplicate check is always made against the "hg19" build, whatever build the
			// design targets.
			if (!PipelineUtil.isDuplicateDesignName(designName, "hg19")) {
				//Download zip file here
				String zipFilePath = javaTmpDir + File.separator + designName + ".zip";
				// The zip path is recorded before the download, so a failed design leaves its zip
				// path in the list, while a successful one has it overwritten below.
				design_file_path.add(zipFilePath);
				String downloadedFile = downloadAndUnzipDesignFile(siteID, designName, zipFilePath, username, ProxyUtil.decryptPass(sureDesignPassword), api);
				
				//Set status
				if ((downloadedFile == null || downloadedFile.isEmpty()) ) {
					String message = Messages.applyPattern(151046,new Object[]{designName});
					statusList.add(designName + ":NO:" +message);

				} else {
					// replace the zip path just added with the unzipped file
					design_file_path.set(design_file_path.size() - 1, downloadedFile);
					statusList.add(designName + ":YES:"+Messages.getMessage(150811));
				}
			} else {
				String message = Messages.applyPattern(150812,new Object[]{designName});
				statusList.add(designName + ":NO:" +message);
			}
		}
		// Outputs for later workers, under fixed context keys.
		context.put("NEW_DESIGN_FILE_PATH_LIST", design_file_path);
		context.put("NEW_DESIGN_NAME_LIST", design_names);
		context.put("DESIGN_IMPORT_STATUS_LIST", statusList);
		return true;
	}
	
	/**
	 * Returns the absolute path of the last extracted file, null if the download step threw, or ""
	 * if extraction produced nothing.
	 */
	private String downloadAndUnzipDesignFile(String siteID, String designName, String zipFilePath, String username,
			String password, SureDesignExternalAPI api) {
		try {
			// Requests the "alltracks.bed" track for the design's site ID.
			downloadDesignFileInputStream = api.downloadDesignFile(username, password,
					Messages.getMessage(150607), siteID, "alltracks.bed");

			fos = new FileOutputStream(zipFilePath);

			int buffersize = 10000;
			byte[] buffer = new byte[buffersize];
			int read;

			// Copies until read reports no more bytes; only the first read bytes of each buffer
			// are written.
			while ((read = downloadDesignFileInputStream.read(buffer)) > 0) {
				fos.write(buffer, 0, read);
				buffer = new byte[buffersize];
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// The flush and the two closes each sit in their own try, so a failure in one still
			// lets the others run.
			try {
				if (fos != null) {
					fos.flush();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (downloadDesignFileInputStream != null) {
					downloadDesignFileInputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached only when the download succeeded, because every catch returns null; the finally
		// block has already closed the zip file.
		return unZipFile(zipFilePath,designName);
	}
	
	private static String unZipFile(String inputDataZipFile, final String zipFileName) {
    	 final int BUFFER = 8192;
		 ZipEntry entry = null;
		 ZipInputStream zipInputStream = null;
		 FileInputStream fileInputStream = null;
		 BufferedOutputStream bufferedOutputStream = null;
		 String tempStr = "";

		 final String ZIPENTRY_SEPARATOR = File.separator;//"\\" or "/" depending on the platform.
		 final String outputDir = System.getProperty("java.io.tmpdir");
		 String outputDirFile = outputDir;
		 String unzippedFile = "";

		 try {

          fileInputStream = new FileInputStream(inputDataZipFile);

          zipInputStream = new ZipInputStream(new BufferedInputStream(fileInputStream));

          while ((entry = zipInputStream.getNextEntry()) != null) {

        	
              // A directory entry is created only when its canonical path lies under the temp
              // directory; otherwise it is silently skipped.
              if (entry.isDirectory()) {
               // if the entry is a directory, make the directory
                  File dir = 
                	new File(outputDirFile + ZIPENTRY_SEPARATOR + entry.getName());
                  if (isInsideDirectory(outputDirFile, dir.getPath())) {
                	  dir.mkdirs();
                  }
              } else {
                  // if the entry is a file, extract it
                  if (!isInsideDirectory(outputDirFile, outputDirFile + ZIPENTRY_SEPARATOR + entry.getName())
                		  || !isInsideDirectory(outputDirFile, outputDirFile + ZIPENTRY_SEPARATOR + zipFileName + "_" + entry.getName())) {
                	  continue;
                  }
                  int count;
                  byte data[] = new byte[BUFFER];

                  FileOutputStream fos = null;
                  try {
                    // This first open is a probe: if it throws, the catch creates directories from
                    // the part of the entry name before its last separator, whether that separator
                    // is the platform's or a backslash.
                    tempStr = outputDirFile + 
					File.separator +zipFileName + "_" + entry.getName();
                      File file =
						new File(tempStr);
                      fos = new FileOutputStream(file);
                  } catch( IOException e) {
                      //case where entry has directories preceding actual entry name
                      //need to create directories in this case
                	  
                	  String fileName = entry.getName();
                	  int index = fileName.lastIndexOf( ZIPENTRY_SEPARATOR );
                	  int otherIndex = fileName.lastIndexOf( "\\" );
                	  //set index with the greater value of either index. That value will point to preceding directory structure.
                	  index = otherIndex > index ? otherIndex:index;
  					
  					if(fileName.length() > index){
  					File file1 = new File(outputDirFile + 
  							ZIPENTRY_SEPARATOR + fileName.substring(0, index));
  							file1.mkdirs();
  					}  
          		} finally {
          			// The probe stream is closed at once; the real write reopens the same path
          			// below.
          			if (fos != null) {
          				fos.close();
          				fos = null;
          			}
          		}

                  	// Output name example: design "D1" with entry "alltracks.bed" gives
                  	// "<tmpdir>/D1_alltracks.bed".
                  	String newName = outputDirFile + ZIPENTRY_SEPARATOR +
          		    zipFileName +"_" + entry.getName();
                  	
                  	File newFile = new File(newName);
                  	FileOutputStream fileOutputStream = new FileOutputStream(newFile);              

                  bufferedOutputStream = new 
                            BufferedOutputStream(fileOutputStream, BUFFER);

                  while ((count = zipInputStream.read(data, 0, BUFFER)) 
                            != -1) {
                      bufferedOutputStream.write(data, 0, count);
                  }

                  bufferedOutputStream.flush();
                  bufferedOutputStream.close();

                  // Overwritten for every extracted file, so only the last file entry's path is
                  // returned.
                  unzippedFile = newFile.getAbsolutePath();
          } //if-else
     } //while

         

      	} catch (FileNotFoundException e) {
      		
      	} catch (ZipException e) {
      		
      	} catch (IOException e) {
      		
      	} finally {
      			if (bufferedOutputStream != null) {
					try {
						bufferedOutputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
                  if (fileInputStream != null) {
                        try {
							fileInputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
                  }
                  if (zipInputStream != null) {
                      try {
						zipInputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
                 }
     } //finally
      // File, zip and I/O errors are caught silently above, so a bad or unreadable archive yields
      // "" or the path of the last file written before the error.
      return unzippedFile;
 } //unzip

	/**
	 * Canonical paths resolve ".." and symbolic links. A separator is appended to the base, so
	 * "/tmp2/x" is not treated as inside "/tmp". getCanonicalPath may throw IOException, which
	 * then ends unZipFile's loop through its catch.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) throws IOException {
		String base = new File(baseDir).getCanonicalPath();
		String target = new File(path).getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return target.equals(base) || target.startsWith(prefix);
	}
}
