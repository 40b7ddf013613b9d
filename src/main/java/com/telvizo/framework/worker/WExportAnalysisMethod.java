/*
 * Exports the analysis method held in the context to a .json file the user picks. The method is
 * round-tripped through PipelineUtil serialization, stamped with the application version, renamed
 * after the chosen file, and written as UTF-8 JSON, using an adapter for AbstractSureCallDataFile.
 * doJob returns true only after a successful write; a cancelled dialog, a wrong extension or an
 * I/O error return false.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.ui.dialog.GPRFileChooserDialog;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFileAdapter;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;

public class WExportAnalysisMethod extends Work {
	/**
	 * The context key is taken from the message catalogue rather than a literal.
	 */
	private final String NEW_ANALYSIS_METHOD = Messages.getMessage(150296);

	@Override
	public boolean doJob(Context context) {
		AnalysisMethod analysisMethod = (AnalysisMethod) context.get(NEW_ANALYSIS_METHOD);
		analysisMethod = (AnalysisMethod) PipelineUtil.deserialize(PipelineUtil.serialize(analysisMethod));
		if (analysisMethod != null) {
			// Stored under "APPLICATION VERSION" in the parameter map, so it appears in the JSON
			// output.
			analysisMethod.getParamMap().put("APPLICATION VERSION", Messages.getMessage(150000));
			String extension = ".json";
			String proposedName = analysisMethod.getName(); 

			GPRFileChooserDialog gprFileChooser = new GPRFileChooserDialog(WExportAnalysisMethod.class.getName(), proposedName, extension);

			gprFileChooser.setApproveButtonText(Messages.getMessage(150323));
			gprFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			gprFileChooser.setMultiSelectionEnabled(false);
			gprFileChooser.setSelectedFile(new File(proposedName));
			gprFileChooser.setDialogTitle(Messages.getMessage(150323));

			// Any result other than approve falls through to return false.
			int result = gprFileChooser.showCustomSaveDialog(MainApp.mainFrame);
			if (result == JFileChooser.APPROVE_OPTION) {
				OutputStreamWriter osw = null;
				 
				File file = gprFileChooser.getSelectedFile();
				String fileName = file.getName();

				// The name is split at the last dot; e.g. "method1.json" gives index 7, extension
				// ".json" and the new name "method1".
				int index = fileName.lastIndexOf(".");
				String fileExtension = fileName.substring(index, fileName.length());
				analysisMethod.setName(fileName.substring(0, index));
				// index > 0 rejects a bare ".json"; the extension match ignores case, so ".JSON"
				// is accepted.
				if (index > 0 && fileExtension != null && fileExtension.equalsIgnoreCase(extension)) {
					try {
						osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
						HashMap adapters = new HashMap();
						// Passed to createJSONString so that fields of the abstract type are
						// serialized by this adapter.
						adapters.put(AbstractSureCallDataFile.class, new AbstractSureCallDataFileAdapter());
						osw.write(PipelineUtil.createJSONString(analysisMethod, adapters));
						osw.flush();
						// Returns true after the flush; the finally block still closes the writer.
						return true;
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					}catch (IOException e) {
						e.printStackTrace();
					}finally {
						try {
							if (osw != null) {
								osw.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					// A wrong extension only shows an information dialog; nothing is written and
					// the method returns false.
					JOptionPane.showMessageDialog(null, Messages.getMessage(151654), Messages.getMessage(150198), JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}
		return false;
	}
}
