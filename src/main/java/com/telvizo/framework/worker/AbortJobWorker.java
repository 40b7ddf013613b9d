/*
 * Aborts an analysis job whose reference file is in context under "REFERENCE". Only a reference
 * whose status is Waiting, Started or Running is acted on. For such a reference, it checks that
 * the job output directory is accessible, marks the parent job Aborted in the database, and then
 * creates a stop file in that directory. It returns false only when the directory check fails.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;

import java.io.File;
import java.io.IOException;

import org.apache.commons.chain.Context;

/**
 *Class is used to abort Job .
 */
public class AbortJobWorker extends Work {
	
	private IGPRFactory gprFactory;

	
	/**
	 * This method will abort the job.
	 */
	@Override
	public boolean doJob(Context context) {
		ReferenceFile compositeReference = (ReferenceFile) context.get("REFERENCE");

		IGPREntityDao entityDao = gprFactory.getGPREntityDao("ReferenceDao");
		String id = compositeReference.getReference_id();
		// The status is compared case-insensitively. Any other status leaves the job untouched and
		// still returns true.
		String status = (String) entityDao.getEntityData( id, "REFERENCE_STATUS", null);

		if ( status.equalsIgnoreCase("Waiting") ||
			 status.equalsIgnoreCase("Started") ||
			 status.equalsIgnoreCase( "Running") ) {
				
			String stopFilePath = (String) entityDao.getEntityData( id,"GET_JOB_OUTPUT_DIRECTORY",null);				
			try
			{
				// If the output directory is not accessible, the method returns before the status
				// update, so nothing is changed.
				GenePanelUtility.checkForSCFileNotFoundException(new File(stopFilePath), Messages.getMessage(152226));
			}
			catch (SCDataNotAccessibleException e)
			{
				e.printStackTrace();
				return false;
			}

			String parentJobId= compositeReference.getReference_job_id();
			// The update is keyed by the reference's job id, not the reference id. The database is
			// marked Aborted before the stop file is written.
			entityDao.updateEntityData( parentJobId, "UPDATE_REFERENCE_STATUS_AFTER_ABORT", "Aborted", null);
			createStopFile(stopFilePath);
		}
		 
		return true;
	}
	
	/**
	 * Creates the stop file in the job output directory.
	 * @param dest
	 */
	private static void createStopFile(String dest) {
		// The stop file's name comes from message 151465. A failure to create it is only printed,
		// so doJob still reports success.
		File file = new File(dest + File.separator + Messages.getMessage(151465));
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
			
	}


	/**
	 * Getter Method.
	 * @return
	 */
	public IGPRFactory getGprFactory() {
		return gprFactory;
	}

	/**
	 * Setter Method.	
	 * @param gprFactory
	 */
	public void setGprFactory(IGPRFactory gprFactory) {
		this.gprFactory=gprFactory;
	}
}
