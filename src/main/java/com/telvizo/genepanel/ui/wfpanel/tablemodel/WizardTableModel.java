/*
 * Backs a Swing table in the sample wizard with one data file's list of row objects: each row is
 * an entry of dataFiles, and each column reads that entry's property under the column's key. The
 * row count is kept in its own field, set by callers and not derived from the list. Editability
 * combines a per-row set of disabled column indexes with each column's own editable flag. Edits go
 * through setValuesInDataFile, which writes properties and, for a few named columns, derives extra
 * properties. removeEntry takes the data file out of the shared wizard mapper's list and deletes
 * its stored sample records through the sample DAO, one delete per contained sample.
 */
package com.telvizo.genepanel.ui.wfpanel.tablemodel;

import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.ui.wfpanel.WizardPanelColumn;
import com.telvizo.genepanel.utility.AIOSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSingleSureCallDataFile;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.telvizo.genepanel.utility.TrioSureCallDataFile;
import com.telvizo.genepanel.utility.TumorSureCallDataFile;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.DefaultTableModel;

/**
 * This class defines the structure of the tables in the sample wizard panel.
 */
public class WizardTableModel extends DefaultTableModel {

    private static final long serialVersionUID = 1172892020411447901L;
    /** The columns */
    protected ArrayList<WizardPanelColumn> columns;
    /**
     * Shared mapper that holds the list of wizard data files; the constructor registers this
     * model's file with it, and removeEntry takes the file out again.
     */
    private SampleWizardDataMapper wizardMapper;
    /**
     * Data file whose getDataList supplies the rows; setting it through setSureCallDataFile also
     * replaces dataFiles.
     */
    private AbstractSureCallDataFile sureCallDataFile;

    /**
     * Column indexes, per row, that are not editable.
     */
    private HashMap<Integer, ArrayList<Integer>> disbledFields;
    /** Number of rows in the table. */
    protected int rowCount;
    /** Stores the data associated with each row. */
    public ArrayList<AbstractSureCallDataFile> dataFiles = new ArrayList<AbstractSureCallDataFile>();

    /**
     * With a null sample file, nothing is registered and dataFiles stays the empty list, so every
     * cell reads null. Otherwise the file is stored, added to the mapper and used as the row
     * source. The file must implement ISureCallDataFile, or the cast throws ClassCastException.
     */
    public WizardTableModel(SampleWizardDataMapper wizardMapper, AbstractSureCallDataFile sampleDataFile) {
        this.wizardMapper = wizardMapper;
        if (sampleDataFile != null) {
            setSureCallDataFile(sampleDataFile);
            getWizardMapper().addDataFile(getSureCallDataFile());
            dataFiles = ((ISureCallDataFile) getSureCallDataFile()).getDataList();
        }
    }

    /**
     * A column index listed for this row in disbledFields locks the cell whatever the column says;
     * otherwise the column's flag decides. Example: with {2 -> [0, 3]}, row 2 columns 0 and 3 are
     * read-only, while row 1 column 0 follows columns.get(0).isEditable(). Columns must be set
     * before the table asks.
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if (disbledFields != null) {
            ArrayList<Integer> arrayList = disbledFields.get(row);
            if (arrayList != null && arrayList.contains(col)) {
                return false;
            }
        }

        return columns.get(col).isEditable();
    }

    /**
     * Returns the count last given to setRowCount, 0 until then, independent of how many entries
     * dataFiles holds.
     */
    @Override
    public int getRowCount() {
        return rowCount;

    }

    /**
     * Zero while no column list is set, so an unconfigured model shows no columns.
     */
    @Override
    public int getColumnCount() {
        if (getColumns() != null) {
            return getColumns().size();
        } else {
            return 0;
        }
    }

    @Override
    public String getColumnName(int columnIndex) {

        return getColumns().get(columnIndex).getName();
    }

    /**
     * Gives the row object's property under the column key only when the row index is below the
     * stored row count and the data list is non-empty; in every other case it returns null.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String value = null;

        if (rowIndex < getRowCount() && dataFiles != null && !dataFiles.isEmpty()) {
            return dataFiles.get(rowIndex).getProperty((getColumns().get(columnIndex).getKey()));
        }
        return value;
    }

    public ArrayList<WizardPanelColumn> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<WizardPanelColumn> value) {
        this.columns = value;
    }

    /**
     * Only records the number. Unlike DefaultTableModel's own version, it neither resizes stored
     * data nor fires an event, so callers must fire table changes themselves.
     */
    @Override
    public void setRowCount(int rows) {
        this.rowCount = rows;
    }

    /**
     * The file is removed from the mapper list, then its sample records are deleted, then the row
     * list is cleared. Afterwards every cell reads null, though rowCount keeps its old value.
     */
    public void removeEntry() {
        getWizardMapper().getList().remove(getSureCallDataFile());
        deleteFromSampleMaster(getSureCallDataFile());
        dataFiles.clear();

    }

    /**
     * Swaps the row source to the new file's data list; the file must implement ISureCallDataFile.
     */
    public void setSureCallDataFile(AbstractSureCallDataFile sureCallDataFile) {
        this.sureCallDataFile = sureCallDataFile;
        dataFiles = ((ISureCallDataFile) getSureCallDataFile()).getDataList();
    }

    public AbstractSureCallDataFile getSureCallDataFile() {
        return sureCallDataFile;
    }

    public HashMap<Integer, ArrayList<Integer>> getDisbledFields() {
        return disbledFields;
    }

    public void setDisbledFields(HashMap<Integer, ArrayList<Integer>> disbledFields) {
        this.disbledFields = disbledFields;
    }

    @SuppressWarnings("unused")
    protected void setValuesInDataFile(AbstractSureCallDataFile sureCallDataFile, int columnIndex, Object value) {
        sureCallDataFile.setProperty("DO_NOT_OVERWRITE_DESIGN_FROM_BAM", "false");
        // When the platform column gets the platform value tested here, the same row's value in
        // the column named by message 150052 keeps its text before the first '?' and gets '?false'
        // appended. For example, 'dir/run?true' becomes 'dir/run?false', and 'dir/run' also
        // becomes 'dir/run?false'. The row object is then re-read from dataFiles.
        if (columns.get(columnIndex).getName().equalsIgnoreCase(Messages.getMessage("PLATFORM"))
                && value.toString().equalsIgnoreCase("Ion Torrent")) {
            int colLocation = getColumnLocation(Messages.getMessage(150052));
            int row = dataFiles.indexOf(sureCallDataFile);
            if (colLocation != -1 && row != -1) {
                String ionPath = (String) getValueAt(row, colLocation);
                if (ionPath != null) {
                    String iontorrentPath = ionPath.split("\\?")[0];
                    iontorrentPath = iontorrentPath + "?" + Boolean.FALSE;
                    setValueAt(iontorrentPath, row, colLocation);
                    sureCallDataFile = dataFiles.get(row);
                }
            }
        }
        // Only while this pipeline flag is on, the barcode column's value is also copied to
        // MOLECULAR_BARCODE. That column still reaches the final else below, so the value is
        // stored under its own key too.
        boolean XTHSV2_CODE_changes = PipelineUtil.DoXTHSV2Codechanges();
        if (XTHSV2_CODE_changes) {
            if (columns.get(columnIndex).getName().equalsIgnoreCase(Messages.getMessage(152741))) {
                int colLocation = getColumnLocation(Messages.getMessage(152741));
                if (colLocation != -1) {
                    String ionPath = (String) getValueAt(0, colLocation);
                }
                sureCallDataFile.setProperty("MOLECULAR_BARCODE", value.toString());
            }
        }
        // For the variant-site column, the track name is saved and split into two parts that
        // locate the site file; '<NA>' or '<<NA>>' stores '<NA>' as the location instead. The
        // result key is set either way. This branch does not exclude the generic store below, so
        // the value is also written under the column key.
        if (columns.get(columnIndex).getName().equalsIgnoreCase(Messages.getMessage(151600))) {

            String trackName = value.toString();
            sureCallDataFile.setProperty("SELECTED_VARIANT_SITE", trackName);

            String[] entityDb = null;
            if (trackName != null && !trackName.equalsIgnoreCase("<NA>") && !trackName.equalsIgnoreCase("<<NA>>")) {
                entityDb = GenomeBuildUtil.getSplittedEntityName(trackName);
                sureCallDataFile.setProperty("SELECTED_VARIANT_SITE_LOC",
                        PipelineUtil.getSiteFileLocation(entityDb[0], entityDb[1]));
            } else {
                sureCallDataFile.setProperty("SELECTED_VARIANT_SITE_LOC", "<NA>");

            }
            sureCallDataFile.setProperty("SELECTED_VARIANT_RESULT_VCF_FILE_KEY", "KnownVariantsResult");

        }

        // For the coverage column, the track name is saved and its split parts give the coverage
        // file path, which requires the row object to be an AbstractSingleSureCallDataFile. Any
        // other column takes the else branch and stores the value under the column key.
        if (columns.get(columnIndex).getName().equalsIgnoreCase(Messages.getMessage(151833))) {

            String trackName = value.toString();
            System.out.println("WizardTableModel-trackName:" + trackName);

            sureCallDataFile.setProperty("SELECTED_COVERAGE", trackName);

            String[] entityDb = null;
            if (trackName != null && !trackName.equalsIgnoreCase("<NA>") && !trackName.equalsIgnoreCase("<<NA>>")) {
                entityDb = GenomeBuildUtil.getSplittedEntityName(trackName);
                ((AbstractSingleSureCallDataFile) sureCallDataFile).setCoverageFilePath(PipelineUtil.getTrackFileLocation(
                        entityDb[0], entityDb[1]));
            } else {
                ((AbstractSingleSureCallDataFile) sureCallDataFile).setCoverageFilePath("<NA>");
            }
        } else {
            // Precondition: value must be a String or null here.
            sureCallDataFile.setProperty(columns.get(columnIndex).getKey(), (String) value);

        }

        // A changed sample name refreshes the whole table, so views re-read every row.
        if (columns.get(columnIndex).getKey().equalsIgnoreCase("sampleName")) {
            fireTableDataChanged();
        }
    }

    public void updateTheTableModel() {
    }

    /**
     * Linear search by case-insensitive name; returns the first matching index, or -1 when none
     * matches.
     */
    public int getColumnLocation(String colName) {

        for (int colLocation = 0; colLocation < columns.size(); colLocation++) {
            if (columns.get(colLocation).getName().equalsIgnoreCase(colName)) {
                return colLocation;
            }
        }

        return -1;
    }

    /**
     * @return the wizardMapper
     */
    public SampleWizardDataMapper getWizardMapper() {
        return wizardMapper;
    }

    /**
     * Deletes the stored sample records of every sample held by the given data file.
     */
    public void deleteFromSampleMaster(AbstractSureCallDataFile sampleFile) {
        AbstractSureCallDataFile dataFile = null;
        String sampleId = null;
        long sampleSeq = 0;
        String analysisType = sampleFile.getAnalysisType().toString();
        HashMap<Object, Object> mapProperties = new HashMap<Object, Object>();

        // SINGLE_SAMPLE and CYTOSEQ files delete their own record. TUMOR and AIO delete their
        // first two contained samples, and TRIO its first three. Any other analysis type deletes
        // nothing. One map is reused, and each pair of puts overwrites the previous id and
        // sequence before the next delete.
        if (analysisType.equalsIgnoreCase("SINGLE_SAMPLE")
                || analysisType.equalsIgnoreCase("CYTOSEQ")) {
            sampleId = (String) sampleFile.getSampleProperties().get("SAMPLE_ID");
            sampleSeq = sampleFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);
        } else if (analysisType.equalsIgnoreCase("TUMOR")) {
            TumorSureCallDataFile smpleFile = (TumorSureCallDataFile) sampleFile;
            dataFile = (AbstractSureCallDataFile) smpleFile.getTumorSamples().get(0);
            sampleId = (String) dataFile.getSampleProperties().get("SAMPLE_ID");
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);
            dataFile = (AbstractSureCallDataFile) smpleFile.getTumorSamples().get(1);
            sampleId = (String) dataFile.getSampleProperties().get("SAMPLE_ID");
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

        } else if (analysisType.equalsIgnoreCase("AIO")) {
            AIOSureCallDataFile smpleFile = (AIOSureCallDataFile) sampleFile;
            dataFile = (AbstractSureCallDataFile) smpleFile.getAioSamples().get(0);
            sampleId = (String) dataFile.getSampleProperties().get("SAMPLE_ID");
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

            dataFile = (AbstractSureCallDataFile) smpleFile.getAioSamples().get(1);
            sampleId = (String) dataFile.getSampleProperties().get("SAMPLE_ID");
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

        } else if (analysisType.equalsIgnoreCase("TRIO")) {
            TrioSureCallDataFile smpleFile = (TrioSureCallDataFile) sampleFile;
            dataFile = (AbstractSureCallDataFile) smpleFile.getTrioSamples().get(0);
            sampleId = dataFile.getSampleProperties().get("SAMPLE_ID").toString();
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

            dataFile = (AbstractSureCallDataFile) smpleFile.getTrioSamples().get(1);
            sampleId = dataFile.getSampleProperties().get("SAMPLE_ID").toString();
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

            dataFile = (AbstractSureCallDataFile) smpleFile.getTrioSamples().get(2);
            sampleId = dataFile.getSampleProperties().get("SAMPLE_ID").toString();
            sampleSeq = dataFile.getSampleSequence();
            mapProperties.put("SAMPLE_ID", sampleId);
            mapProperties.put("SAMPLE_SEQ", sampleSeq);
            deleteSamplesequence(mapProperties);

        }

    }

    /**
     * Fetches the sample DAO and deletes rows matching the map's SAMPLE_ID and SAMPLE_SEQ values.
     * A sequence of 0 skips the delete. SAMPLE_SEQ must hold a Long; a null value throws on
     * unboxing.
     */
    public void deleteSamplesequence(HashMap<Object, Object> mapProperties) {
        IGPREntityDao entityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("SampleDao");
        long sampleSeq = (Long) mapProperties.get("SAMPLE_SEQ");
        mapProperties.put("SAMPLE_SEQ", sampleSeq);

        if (0 != sampleSeq) {
            entityDao.deleteEntityByColumnValue(mapProperties);
        }

    }

}
