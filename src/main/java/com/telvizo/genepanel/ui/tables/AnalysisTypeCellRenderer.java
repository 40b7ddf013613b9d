package com.telvizo.genepanel.ui.tables;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import org.apache.commons.lang3.StringUtils;

/**
 * <code><pre>
 * <p/>
 * CLASS: AnalysisType
 * <p/>
 * Custom cell renderer class for analysis type column in the design panel.
 * </pre></code>
 * 
 */

@SuppressWarnings("unused")
public class AnalysisTypeCellRenderer extends JLabel implements TableCellRenderer {

	private static final long serialVersionUID = 2008891429405984825L;

	/**
	 * Icons are loaded once per class from resources next to GPRIcon; each render wraps the shared
	 * Image in a new ImageIcon.
	 */
	private static final Image SingleIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/Single.png")).getImage();
	private static final Image PairIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/Pair.png")).getImage();
	private static final Image TrioIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/Trio.png")).getImage();
	private static final Image CNVIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/CNV.png")).getImage();
	private static final Image AIOIcon = new ImageIcon(GPRIcon.class.getResource("jideIcons/tracks.png")).getImage();

	/** The single analysis type. */
	private static String singleAnalysisType;

	/** The pair analysis type. */
	private static String pairAnalysisType;

	/** The trio analysis type. */
	private static String trioAnalysisType;
	
	private static String CNVAnalysisType;
	
	private static String AIOAnalysisType;

	/**
	 * Default Constructor
	 */
	public AnalysisTypeCellRenderer() {

		// These fields are static, so every new renderer reloads them and all instances share the
		// latest labels. Each label is cut at the marker text and trimmed so it can match a
		// trimmed cell value.
		singleAnalysisType = getActualAanlysisTypeString(Messages.getMessage("SINGLE_SAMPLE_ANALYSIS_METHOD"))
				.trim();
		pairAnalysisType = getActualAanlysisTypeString(Messages.getMessage("TUMOR_NORMAL_ANALYSIS_METHOD")).trim();
		trioAnalysisType = getActualAanlysisTypeString(Messages.getMessage("TRIO_ANALYSIS_METHOD")).trim();
		CNVAnalysisType = getActualAanlysisTypeString(Messages.getMessage("CNV_ANALYSIS_METHOD")).trim();
		AIOAnalysisType = getActualAanlysisTypeString(Messages.getMessage("AIO_ANALYSIS_METHOD")).trim();
	}

	/**
	 * Gets the table cell renderer component.
	 * 
	 * @param table
	 *            the table
	 * @param value
	 *            the value
	 * @param isSelected
	 *            the is selected
	 * @param hasFocus
	 *            the has focus
	 * @param row
	 *            the row
	 * @param column
	 *            the column
	 * @return the table cell renderer component
	 */
	@Override
	public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected,
			final boolean hasFocus, final int row, final int column) {
		// Expects a non-null value; toString is called on it directly.
		setText(value.toString().trim());

		// Matching is case-insensitive on the trimmed text, so extra spaces or letter case in the
		// cell do not change the icon.
		if (value.toString().trim().equalsIgnoreCase(singleAnalysisType)) {
			setIcon(new ImageIcon(SingleIcon));
		} else if (value.toString().trim().equalsIgnoreCase(pairAnalysisType)) {
			setIcon(new ImageIcon(PairIcon));
		} else if (value.toString().trim().equalsIgnoreCase(trioAnalysisType)) {
			setIcon(new ImageIcon(TrioIcon));
		} else if (value.toString().trim().equalsIgnoreCase(CNVAnalysisType)) {
			setIcon(new ImageIcon(CNVIcon));
		} else if (value.toString().trim().equalsIgnoreCase(AIOAnalysisType)) {
			setIcon(new ImageIcon(AIOIcon));
		}

		setHorizontalAlignment(JLabel.LEFT);
		// JLabel is not opaque by default; without this the cell background would not be painted.
		setOpaque(true);
		return this;
	}

	/**
	 * Gets the actual aanlysis type string.
	 * 
	 * @param analysisType
	 *            the analysis type
	 * @return the actual aanlysis type string
	 */
	public String getActualAanlysisTypeString(String analysisType) {
		// Keeps only the text before the first case-insensitive occurrence of message 150416. With
		// marker "xyz", "ABC xyz" gives "ABC ", which the constructor trims. Text without the
		// marker is returned unchanged.
		if (StringUtils.containsIgnoreCase(analysisType, Messages.getMessage(150416))) {
			return analysisType.substring(0,
					StringUtils.indexOfIgnoreCase(analysisType, Messages.getMessage(150416)));
		} else {
			return analysisType;
		}
	}

	/**
	 * Gets the html text.
	 * 
	 * @param text
	 *            the text
	 * @return the html text
	 */
	public String getHtmlText(final String text) {
		StringBuffer html = new StringBuffer("");
		html.append("<HTML>");
		html.append("<font color='blue'>");
		html.append(text);
		html.append("</font>");
		html.append("</HTML>");
		return html.toString();

	}
}
