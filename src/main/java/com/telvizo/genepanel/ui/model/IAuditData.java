package com.telvizo.genepanel.ui.model;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.utility.GenePanelDateUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.Collections;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * The audit trail of a job's results: what was done to them, when and by whom. It is kept in the job folder
 * ({@link #AUDIT_FILE_NAME}), one tab-separated line an entry: date, user, what was changed, the action.
 */
public interface IAuditData {

	/** The audit trail's file in the job folder. */
	String AUDIT_FILE_NAME = "AuditTrail.txt";

	/** What an update of the annotations changes. */
	String ANNOTATIONS = "Annotations";

	/**
	 * Adds an entry for an update of the job's annotations (a re-annotation) to the audit trail of the job folder.
	 *
	 * @param action what was done
	 * @param jobFolderPath the job folder
	 */
	static void writeAnnotationUpdatesAuditToFile(String action, String jobFolderPath) {
		// The action is written as is, so a tab or line break in it splits the entry into more
		// fields or lines.
		String entry = GenePanelDateUtil.getDateFormat("dd-MMM-yyyy HH:mm:ss").format(new Date()) + "\t"
				+ MostUsedBeans.getUserInfo().getUserName() + "\t" + ANNOTATIONS + "\t" + action;
		try {
			// The file is created by the first entry, and later entries are appended, each ending
			// with a line separator.
			Files.write(new File(jobFolderPath, AUDIT_FILE_NAME).toPath(), Collections.singletonList(entry),
					StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException e) {
			// A failed write is only logged; the caller is not told.
			Logger.getLogger(IAuditData.class.getName()).error("Cannot write the audit trail of " + jobFolderPath, e);
		}
	}
}
