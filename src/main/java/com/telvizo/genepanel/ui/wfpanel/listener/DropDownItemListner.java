/*
 * Reacts to a selection change in a combo box inside a WizardAnalysisPanel by checking the chosen
 * analysis method against the panel's data file. It first reads the stored method from a sample
 * property whose key depends on the data file subtype, then asks JobUtil for invalid BAM files for
 * the new choice. If any are found, it shows an error and restores the old selection. Otherwise it
 * stores the choice under the combo's name and passes per-sample methods from the method's
 * parameters to the file's child entries. A static flag shared by all instances stops the dialog
 * from repeating until a valid choice clears it.
 */
package com.telvizo.genepanel.ui.wfpanel.listener;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.wfpanel.component.WizardAnalysisPanel;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;

import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class DropDownItemListner implements ItemListener
{
	private static boolean errorMessageShown = false;

	 
	@Override
	public void itemStateChanged(ItemEvent ie)
	{
		// A combo box change fires both a DESELECTED and a SELECTED event, and getSelectedItem
		// returns the new item for both, so this body runs twice per change.
		JComboBox drpComp = (JComboBox) ie.getSource();
		Container container = drpComp.getParent();

		// Combo boxes in any other container are ignored.
		if (container != null && container instanceof WizardAnalysisPanel)
		{
			WizardAnalysisPanel panel = (WizardAnalysisPanel) container;
			AbstractSureCallDataFile dataFile = panel.getDataFile();
			String oldItem = null;
			String item = (String) drpComp.getSelectedItem();
			// Each data file subtype stores its current method under its own key; any other type
			// uses SELECTED_ANALYSIS_METHOD.
			if ((Object) dataFile instanceof AIOSureCallDataFile)
			{
				Map pros = ((AIOSureCallDataFile) (Object) dataFile).getSampleProperties();
				oldItem = (String) pros.get("AIO_ANALYSIS_METHOD");
			}
			else if ((Object) dataFile instanceof TumorSureCallDataFile)
			{
				Map pros = ((TumorSureCallDataFile) (Object) dataFile).getSampleProperties();
				oldItem = (String) pros.get("TUMOR_NORMAL_ANALYSIS_METHOD");
			}
			else if ((Object) dataFile instanceof TrioSureCallDataFile)
			{
				Map pros = ((TrioSureCallDataFile) (Object) dataFile).getSampleProperties();
				oldItem = (String) pros.get("TRIO_ANALYSIS_METHOD");
			}
			else
			{
				oldItem = (String) dataFile.getSampleProperties().get("SELECTED_ANALYSIS_METHOD");

			}
			List errList = JobUtil.getInvalidBamFiles(dataFile, item, null, null, null);
			if ((errList != null) && (errList.size() > 0))
			{
				String message = Messages.getMessage(151922);
				Iterator itr = errList.iterator();
				while (itr.hasNext())
				{
					message += "\n" + (String) itr.next();
				}
				// The flag keeps the repeated events, including those fired by restoring the
				// selection below, from showing the same dialog again.
				if (!errorMessageShown)
				{
					JOptionPane.showMessageDialog(panel.getParent(), message, Messages.getMessage(151921),
							JOptionPane.ERROR_MESSAGE);
					errorMessageShown = true;
				}
				// Restoring the old item fires further item events that re-run this method with
				// that item.
				drpComp.setSelectedItem(oldItem);
			}
			else
			{
				String value = (String) drpComp.getSelectedItem();
				// The combo box's component name is used as the property key.
				dataFile.setProperty(drpComp.getName(), value);
				updateKeys(value, (ISureCallDataFile) dataFile);
				errorMessageShown = false;
			}
		}
	}

	/**
	 * Finds the analysis method entity by name, builds an ordered list of child method names from
	 * its parameters, and gives entry i of the data list the name at position i. Entries beyond
	 * the list's size are left unchanged; for example, a trio method sets entries 0, 1 and 2 to
	 * child, mother and father.
	 */
	private void updateKeys(String value, ISureCallDataFile dataFile)
	{
		if (value == null || value.isEmpty())
		{
			return;
		}
		IGPREntityDao entityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("AnalysisMethodDao");
		HashMap columnMap = new HashMap<String, String>();
		columnMap.put("ANALYSIS_METHOD_NAME", value);
		// The ID is looked up by matching the method name column, then used to load the full
		// entity.
		String id = (String) entityDao.getAllEntitiesColumnData("ANALYSIS_METHOD_ID", columnMap);
		AnalysisMethod analysisMethod = (AnalysisMethod) entityDao.getEntityByID(id);
		if (analysisMethod == null)
		{
			return;
		}
		Properties pros = analysisMethod.getParamMap();
		String wfType = analysisMethod.getWfType();
		ArrayList<String> analysisMethodList = new ArrayList<String>();

		if (wfType.equalsIgnoreCase("TRIO_ANALYSIS_METHOD"))
		{
			String childName = (String) pros.get("TRIO_ANALYSIS_METHOD_CHILD_NAME");
			String motherName = (String) pros.get("TRIO_ANALYSIS_METHOD_MOTHER_NAME");
			String fatherName = (String) pros.get("TRIO_ANALYSIS_METHOD_FATHER_NAME");
			analysisMethodList.add(childName);
			analysisMethodList.add(motherName);
			analysisMethodList.add(fatherName);
		}
		else if (wfType.equalsIgnoreCase("TUMOR_NORMAL_ANALYSIS_METHOD"))
		{
			String tumorName = (String) pros.get("TUMOR_ANALYSIS_METHOD_NAME");
			String normalName = (String) pros.get("NORMAL_ANALYSIS_METHOD_NAME");
			analysisMethodList.add(tumorName);
			analysisMethodList.add(normalName);
		}
		else if (wfType.equalsIgnoreCase("AIO_ANALYSIS_METHOD"))
		{
			String aioMethod = (String) ((AIOSureCallDataFile) dataFile).getSampleProperties()
					.get("AIO_ANALYSIS_METHOD");
			// For an AIO method the first two child entries are set to null.
			analysisMethodList.add(null);
			analysisMethodList.add(null);
		}
		else if (wfType.equalsIgnoreCase("CNV_ANALYSIS_METHOD"))
		{
			String cnvMethodChild = (String) pros.get("CNV_ANALYSIS_METHOD");
			analysisMethodList.add(cnvMethodChild);
		}

		ArrayList dataList = dataFile.getDataList();
		for (int i = 0; i < dataList.size(); i++)
		{
			if (analysisMethodList.size() > i)
			{
				((AbstractSureCallDataFile) dataList.get(i)).setProperty("SELECTED_ANALYSIS_METHOD",
						analysisMethodList.get(i));
			}
		}
	}
}
