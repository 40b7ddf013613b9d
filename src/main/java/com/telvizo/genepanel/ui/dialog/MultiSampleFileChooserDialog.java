/*
 * Provides a Swing dialog where the user picks sample sequencing files for a workflow and chooses
 * the design, analysis method, platform, track, known-variant sites and reference that go with
 * them. loadData reads the shared chain Context and sets the single, pair, trio, CNV or AIO mode
 * and the aligned flag. It then rebuilds either flat per-group JLists for BAM files or
 * FileTreePanel file-set trees for unaligned files, and attaches the combo listeners that keep
 * design, method, tracks and barcode options consistent. Files arrive through the embedded chooser
 * and the add buttons, and navigator buttons reorder them or move them between columns. ok
 * validates the choices, flattens trees into the list models, and either builds one sample panel
 * per row into the Context or hands the chosen reference files to the reference details command.
 * The list arrays, tree panels and mode flags are state shared by every listener, and loadData
 * must set them before any listener can work.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.cgh.ui.components.graphicComponents.SCBalloonTipBox;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.constants.Keys;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.ReferenceFile;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.job.AnalysisMethodType;
import com.telvizo.genepanel.job.util.MutationPipelineUtil;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.wfpanel.AbstractPanel;
import com.telvizo.genepanel.ui.wfpanel.renderer.AIOListCellRenderer;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.utility.UnalignedSampleValidation;
import com.telvizo.genepanel.ui.wfpanel.utility.WorkflowInformation;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.GenomeBuildUtil;
import com.telvizo.genepanel.utility.ISureCallDataFile;
import com.telvizo.genepanel.utility.JobUtil;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.ReferenceUtil;
import com.telvizo.genepanel.utility.SureCallFileNameExtensionFilter;
import com.telvizo.genepanel.utility.UnAlignedSingleSureCallDataFile;
import com.telvizo.utils.CytoSeqDesignFiles;
import com.telvizo.utils.DesignUtil;
import com.telvizo.utils.ResolveFileNames;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;

import scala.actors.threadpool.Arrays;

public class MultiSampleFileChooserDialog extends GPRDialog
{
    private static final long serialVersionUID = 4138068936700079294L;

    /**
     * Factory taken once per dialog; isAnalysisMethodExists asks it for the analysis-method DAO to
     * confirm the chosen method still exists before anything is submitted.
     */
    private IGPRFactory instance = MostUsedBeans.getIgprFactoryInstance();

    private final String ADD_FILE_BUTTON_ICON = "jideIcons/AddFile.png";
    private final String DELETE_BUTTON = "X";
    private final String MOVE_RIGHT_BUTTON = ">";
    private final String MOVE_LEFT_BUTTON = "<";
    private final String MOVE_DOWN_BUTTON = "\u02C5";
    private final String MOVE_UP_BUTTON = "\u02C4";
    /**
     * Minimum size set in init. loadData sets the same 1170 by 730 size directly and widens it by
     * 50 pixels, to 1220, for trio and CNV analyses.
     */
    private final int D_WIDTH = 1170;
    private final int D_HEIGHT = 730;

    /**
     * Set by loadData from DATA_TYPES. When true the dialog shows one flat list per group of BAM
     * files and group indices step by one; when false it shows file-set trees for unaligned files
     * and group indices step by three.
     */
    boolean isALIGNED = false;
    boolean isDeisgnSelected = false;
    boolean isMethodSelected = false;
    /**
     * Extensions from the UNALIGNED_FILE_EXT property, split on commas; a file counts as unaligned
     * input when its name ends with any of them.
     */
    String[] fastq_Exts;

    private List<String> platforms;
    private List<Track> roiTracks;
    private List<KnownVariantSite> knownVariantSites;
    private JLabel lblTmpMethod;
    private JLabel lblTmpPlatForm;
    private JLabel lblCustomDEsign;
    private JLabel lblMolecularbarcode;
    /**
     * loadData clears all five mode flags (single, pair, trio, CNV, AIO) and then sets at most one
     * from ANALYSIS_TYPE; if the value matches none of them, all five stay false.
     */
    boolean single_analysis = false;
    private boolean pair_analysis = false;
    private boolean trio_analysis = false;
    /**
     * Mirrors the imported-reference checkbox and is written only by that checkbox's item
     * listener; isUseImportedReference returns it and the reference combo listener reads it.
     */
    private boolean unmachedrefchecked = false;
    boolean cnv_analysis = false;
    boolean aio_analysis = false;
    /**
     * One flag per list index; setSelectedList leaves exactly one set. Nine slots cover the
     * largest layout, unaligned trio with three groups of three lists.
     */
    private boolean[] isSelectedList = new boolean[9];
    private GPRLabel[] lblPair = null;
    private GPRButton[] btnAdd = null;
    private GPRButton[] btnUp = null;
    private GPRButton[] btnDown = null;
    private GPRButton[] btnLeft = null;
    private GPRButton[] btnRight = null;
    private GPRButton[] btnDelete = null;
    /**
     * Reference entries, one per sample, that ok builds for AIO with an imported reference and
     * appends to the submitted lists as their last column.
     */
    List<File> aioUnmachedRefModel = new ArrayList<File>();

    private WorkflowWizardFileChooserDialog fileChooser = null;
    /**
     * Index layout of the lists: unaligned mode keeps three lists per group (sample files, second
     * files, barcode files; CNV has no barcode list), so group g owns indices 3g to 3g+2. Aligned
     * mode keeps one list per group, so group g is index g.
     */
    private JList<Object>[] listFiles = null;
    /**
     * Parallel to listFiles. An entry is a DataFile, a " " placeholder that keeps rows aligned
     * across a group, or, after reLoadAllBuckets flattens the trees, a list of DataFile holding
     * one level of one set.
     */
    private DefaultListModel<Object>[] listModel = null;
    /**
     * One FileTreePanel per group in unaligned bucket mode; each child of a root is one file set.
     * It is null after loadData for aligned data, and reLoadAllBuckets(false) then returns early.
     */
    private FileTreePanel[] treePanelList;
    /**
     * Enrichment method handed to JobUtil. getSubmitPanel fills it with " ", "QXT" and "XT/XT2",
     * and the molecular-barcode listener removes "QXT" and adds it back.
     */
    private JComboBox<String> dataTypeCombo = new JComboBox<String>();
    /**
     * Library-type combo shown to the user, holding "XT/XT2/XT HS", "XT HS2" and "QXT". Its action
     * listener pushes matching values into the two barcode combos and into dataTypeCombo.
     */
    private JComboBox<String> NewdataTypeCombo = new JComboBox<String>();
    /**
     * Tree that was last clicked or filled. The tree Up and Down handlers, and the bucket branch
     * of addSelectedFilesInList, act on this tree.
     */
    private int selectedTreePanelNumber;
    private Image addIcn;
    private JCheckBox chckBxShowPath, chckBxShowBarcode;
    /**
     * Never shown, because loadData hides it, but its selected state decides whether unaligned
     * files live in trees or in lists. loadData turns it on for unaligned data.
     */
    private JCheckBox bucketSelection;

    private Context context;
    private String analysisType;
    private JComboBox<Object> comboAnalysis;
    JComboBox<Object> comboDesign;
    private JComboBox<Object> comboPlatform;
    private JComboBox<Object> comboROI;
    private JComboBox<Object> comboSites;
    private JComboBox<Object> comboReference;
    /**
     * Holds the barcode choice that ok, isV1Flow and the listeners read. It is never placed on a
     * panel; NewcomboMolecularBarcode, with "No" and "Yes", is the visible control, and its
     * listener maps its value into this combo.
     */
    private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();
    private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<String>();
    private GPRPanel pnlBack, pnlList;
    /**
     * Designs looked up by the design combo's selected text. The map is replaced whenever the
     * analysis method's isHalo class changes or both selections go blank.
     */
    HashMap<String, GPRDesign> designs;
    /**
     * Analysis methods of the current analysis type, keyed by the names shown in the method combo.
     */
    private LinkedHashMap<String, AnalysisMethod> analysisMethods;
    private GPRButton btnClear;

    private SureCallFileNameExtensionFilter bamFileFilterS;
    private SureCallFileNameExtensionFilter fastqFileFilterS;
    private GPRLabel lblNote;
    private GPRLabel lblKnownVariantSite;

    /**
     * Toggled by the customized new-folder button. When on, a multi-file selection is sorted into
     * columns by file type instead of all going to the clicked list.
     */
    boolean smartSelectionEnabled = true;
    /**
     * Latch for checkBothBlank: the combos are reset once when both become blank, not again on
     * every event while they stay blank.
     */
    boolean isBlank = false;
    /**
     * Whether the barcode column or tree level is in use. loadData, reLoadAllBuckets and
     * showHidebarcodeListPane all overwrite it, and the file chooser receives it.
     */
    boolean selectBarcodeFile = true;
    /**
     * Both start at -1, meaning nothing is chosen yet. The design value holds the design type and
     * the method value holds AnalysisMethodType.isHalo for the method; a value of 1 in either one
     * locks the enrichment combo.
     */
    int selectedDesignIsHalo = -1;
    int selectedMethodIsHalo = -1;
    /**
     * Index 0 is the icon shown while smart selection is on, index 1 the icon while it is off.
     */
    private List<ImageIcon> toggleIcon = new ArrayList<>();

    private GPRLabel lblReference;
    private GPRLabel lblDesign;
    private DefaultComboBoxTooltipRenderer analysisComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer designComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer trackComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer knownVariantComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private DefaultComboBoxTooltipRenderer referenceComboTooltipRender = new DefaultComboBoxTooltipRenderer();
    private JLabel platFormLabel = new JLabel(" : Illumina");

    private JLabel enrichmentMethod = new JLabel(Messages.getMessage(152760) + ":");

    private UnalignedSampleValidation unalignedSampleValidation;
    /**
     * Boxed flag that loadData clears and may then set. ok and changeStateOfEnrichmentMethod unbox
     * it, so loadData must run before either of them.
     */
    private Boolean isReferenceImport;

    private GPRPanel pnlConfig;
    private JScrollPane pairNormalFileListScroll;

    private JCheckBox importedReferenceCheckBox;

    /**
     * Read from the IS_AIO context key and may be null; it only affects decisions made during
     * reference import.
     */
    private Boolean isAio;

    private String molecularBarcode;
    /**
     * Previous barcode choice. JComboBox fires its item events before its action event, so when
     * the action listener runs this already holds the item that was just deselected.
     */
    public String previosItem;

    /**
     * Handles the X navigator buttons in list mode. Button i covers lists i and i+1 for aligned
     * data and lists 3i, 3i+1 and 3i+2 for unaligned data; for example, unaligned button 1 covers
     * lists 3, 4 and 5.
     */
    ActionListener deleteListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < getTotalDeleteButtons(); i++)
            {
                if(event.getSource() != getDeleteButton(i))
                {
                    continue;
                }
                // Lists that belong to the clicked delete button
                int thirdList = -1;
                int firstList;
                int secondList;
                if(isALIGNED)
                {
                    firstList = i;
                    secondList = i + 1;
                }
                else
                {
                    firstList = i * 3;
                    secondList = i * 3 + 1;
                    thirdList = i * 3 + 2;
                }
                // Deletion acts on the list that was last clicked, and only when that list belongs
                // to this button's group; otherwise the click does nothing. thirdList stays -1 for
                // aligned data and never matches a valid index.
                final int selectedList = getSelectedList();
                if(firstList == selectedList || secondList == selectedList || thirdList == selectedList)
                {
                    deleteSampleFromList(selectedList);
                }
                break;
            }
        }
    };

    /**
     * Empties every tree. removeAllChildren only changes the nodes, so each model is reloaded for
     * the JTree to drop the rows it shows.
     */
    ActionListener clearTreeListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < treePanelList.length; i++)
            {
                getTreePanelList(i).getRoot().removeAllChildren();
                ((DefaultTreeModel) getTreePanelList(i).getTree().getModel()).reload();
            }
        }
    };

    /**
     * Installed by changeListenerForClearButton in list mode; it empties every list model,
     * placeholders included.
     */
    ActionListener clearListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < getTotalJLists(); i++)
            {
                clearList(i);
            }
        }
    };

    ActionListener okListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            ok();
        }
    };

    ActionListener cancelListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            MultiSampleFileChooserDialog.this.close();
        }
    };

    /**
     * Finds the tree whose add button fired and rejects the chooser selection if any file fails
     * isFileInvalid. Otherwise it adds all selected files to that tree as one new set and marks
     * the tree selected.
     */
    ActionListener addButtonListenerForTree = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < treePanelList.length; i++)
            {
                if(!event.getSource().equals(getTreePanelList(i).getAddBtn()))
                {
                    continue;
                }
                if(isFileInvalid(getFileChooser().getSelectedFiles()))
                {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(152618), Messages.getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                addSelectedFilesInTree(getFileChooser().getSelectedFiles(), i);
                setSelectedTreePanel(i);
                break;
            }
        }
    };

    /**
     * Finds the list whose add button fired and rejects invalid selections before anything is
     * added. Afterwards the clicked list becomes the selected list and the other lists lose their
     * row selection, so navigation and delete act on the clicked list.
     */
    ActionListener addButtonListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < getTotalJLists(); i++)
            {
                if(!event.getSource().equals(getAddButton(i)))
                {
                    continue;
                }
                if(isFileInvalid(getFileChooser().getSelectedFiles()))
                {
                    JOptionPane.showMessageDialog(null, Messages.getMessage(152618), Messages.getMessage(150198),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                final File[] selectedFiles = getFileChooser().getSelectedFiles();
                // Aligned data turns smart selection off, so aligned adds go through
                // addSelectedFilesInList.
                if(isALIGNED)
                {
                    smartSelectionEnabled = false;
                }
                if(isALIGNED && smartSelectionEnabled && selectedFiles.length > 1)
                {
                    addSelectedFilesInLists(selectedFiles, i);
                }
                else
                {
                    addSelectedFilesInList(getFileChooser(), i);
                }
                setSelectedList(i);
                clearSelectionOfJLists(i);
                break;
            }
        }

        // Looks through the first count reference items for one whose text equals the file name,
        // ignoring case. On a match it selects that item, clicks the second add button and returns
        // true; otherwise it returns false.
        private boolean selectAndAddReferenceGroup(final File file, final int count)
        {
            for(int index = 0; index < count; index++)
            {
                final Object item = getComboReference().getItemAt(index);
                if(item != null && String.valueOf(item).equalsIgnoreCase(file.getName()))
                {
                    getComboReference().setSelectedIndex(index);
                    getAddButton(1).doClick();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Clicking a list makes it the selected list used by the chooser's approve action, by delete
     * and by navigation.
     */
    MouseListener listMouseListener = new MouseAdapter()
    {
        @Override
        public void mouseClicked(final MouseEvent event)
        {
            for(int i = 0; i < getTotalJLists(); i++)
            {
                if(event.getSource() == getListFile(i))
                {
                    setSelectedList(i);
                    clearSelectionOfJLists(i);
                    break;
                }
            }
        }
    };

    /**
     * Clicking a tree marks it selected, so the tree Up and Down handlers act on it.
     */
    MouseListener treeMouseListener = new MouseAdapter()
    {
        @Override
        public void mouseClicked(final MouseEvent event)
        {
            for(int i = 0; i < treePanelList.length; i++)
            {
                if(event.getSource() == getTreePanelList(i).getTree())
                {
                    setSelectedTreePanel(i);
                    break;
                }
            }
        }
    };

    /**
     * The chooser hides its own buttons, so its approve action (double-click or Enter) arrives
     * here as "ApproveSelection" and is turned into a click on one of the add buttons.
     */
    ActionListener fileChooserListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            if(event.getActionCommand().equals("ApproveSelection"))
            {
                if(isFileInvalid(getFileChooser().getSelectedFiles()))
                {
                    JOptionPane.showMessageDialog(MultiSampleFileChooserDialog.this, Messages.getMessage(152618),
                            Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Aligned single and CNV analyses have only one list, so they use add button 0.
                // Every other case uses the last selected list, or list 0 when none is selected.
                // In unaligned mode the list add buttons from getListPanel still exist, and
                // addSelectedFilesInList sends their files into the selected tree.
                if(!single_analysis && !cnv_analysis || !isALIGNED)
                {
                    final int selectedList = getSelectedList();
                    if(selectedList == -1)
                    {
                        getAddButton(0).doClick();
                    }
                    else
                    {
                        getAddButton(selectedList).doClick();
                    }
                }
                else
                {
                    getAddButton(0).doClick();
                }
            }
        }
    };

    /**
     * The Delete key removes the selected rows of the focused list through deleteSampleFromList,
     * under the same rules as the X button.
     */
    KeyListener listKeyListener = new KeyAdapter()
    {
        @Override
        public void keyPressed(final KeyEvent event)
        {
            for(int i = 0; i < getTotalJLists(); i++)
            {
                if(event.getSource() != getListFile(i))
                {
                    continue;
                }
                if(event.getKeyCode() == KeyEvent.VK_DELETE)
                {
                    deleteSampleFromList(i);
                }
                break;
            }
        }
    };

    /**
     * Each button belongs to exactly one of the four arrays, so at most one move runs per click.
     * The array index is the navigator panel index, which the move methods turn into list indices.
     */
    ActionListener navigatorListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            for(int i = 0; i < getTotalUpButtons(); i++)
            {
                if(event.getSource() == getUpButton(i))
                {
                    moveUp(i);
                    break;
                }
            }
            for(int i = 0; i < getTotalDownButtons(); i++)
            {
                if(event.getSource() == getDownButton(i))
                {
                    moveDown(i);
                    break;
                }
            }
            for(int i = 0; i < getTotalLeftButtons(); i++)
            {
                if(event.getSource() == getLeftButton(i))
                {
                    moveLeft(i);
                    break;
                }
            }
            for(int i = 0; i < getTotalRightButtons(); i++)
            {
                if(event.getSource() == getRightButton(i))
                {
                    moveRight(i);
                    break;
                }
            }
        }
    };

    /**
     * Replaces the chooser's new-folder action with a smart-selection toggle. The chooser receives
     * the new state together with the barcode flag, and the button's icon and tooltip follow the
     * state.
     */
    ActionListener customizedNewFolderButtonListener = new ActionListener()
    {
        @Override
        public void actionPerformed(final ActionEvent event)
        {
            smartSelectionEnabled = !smartSelectionEnabled;
            fileChooser.setSmartSelectionEnabled(smartSelectionEnabled, selectBarcodeFile);
            final JButton source = (JButton) event.getSource();
            if(smartSelectionEnabled)
            {
                source.setIcon(toggleIcon.get(0));
                source.setToolTipText(Messages.getMessage(151837));
            }
            else
            {
                source.setIcon(toggleIcon.get(1));
                source.setToolTipText(Messages.getMessage(151836));
            }
        }
    };

    /**
     * The platforms list is kept by reference, and getConfigPanel inserts "" at its front if it is
     * missing, so the caller's list is changed.
     */
    public MultiSampleFileChooserDialog(final List<String> platforms)
    {
        this.setResizable(true);
        this.platforms = platforms;
        init();
    }

    /**
     * Builds the parts that do not depend on the mode, once. The config panel must exist before
     * getSubmitPanel, which adds the enrichment and library combos to it. The file chooser must
     * exist before CustomizeFileChooserComponent.init receives it. Everything that depends on the
     * mode waits for loadData.
     */
    public void init()
    {
        this.setMinimumSize(new Dimension(D_WIDTH, D_HEIGHT));
        try
        {
            // ImageIcon rejects a null resource URL, so a failed lookup falls back to loading the
            // icon from a file path.
            addIcn = new ImageIcon(GPRIcon.class.getResource(ADD_FILE_BUTTON_ICON)).getImage();
        }
        catch(Exception e)
        {
            addIcn = new ImageIcon(
                    "/GenePanelUtil/src/main/resources/com/telvizo/cgh/ui/components/" + ADD_FILE_BUTTON_ICON)
                            .getImage();
            e.printStackTrace();
        }

        this.fastq_Exts = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");

        pnlBack = new GPRPanel();
        pnlBack.setBackground(Color.WHITE);
        pnlBack.setLayout(new GridBagLayout());
        pnlConfig = getConfigPanel();
        final GPRPanel pnlChooser = getFileChooserPanel();
        pnlBack.add(pnlChooser,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));

        this.setLayout(new GridBagLayout());
        this.add(pnlBack,
                new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.add(pnlConfig,
                new GridBagConstraints(0, 0, 1, 1, 1.0, 0.2, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 5, 5), 0, 0));
        this.add(getSubmitPanel(),
                new GridBagConstraints(0, 2, 1, 1, 1.0, 0.1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 0), 0, 0));

        this.setLocationRelativeTo(GenePanelUtility.getDialogOwnerFrame("mainFrame"));
        this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        CustomizeFileChooserComponent.init(fileChooser);
        toggleIcon.add(new ImageIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowDiagonalOut-32x32.png"))
                .getImage()));
        toggleIcon.add(new ImageIcon(new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowDiagonalIn-32x32.png"))
                .getImage()));

        platFormLabel.setVisible(false);

        if(!isALIGNED)
        {
            getComboPlatform().setSelectedItem("Illumina");
            getComboPlatform().setEnabled(true);
        }
        else
        {
            getComboPlatform().setEnabled(true);
        }

    }

    /**
     * Builds a bordered panel with a design label and combo and installs both as lblDesign and
     * comboDesign, replacing whichever ones getConfigPanel made.
     */
    private GPRPanel getDesignPanel()
    {
        final GPRPanel panel = new GPRPanel();
        panel.setBackground(Color.WHITE);
        panel.setLayout(new GridBagLayout());
        panel.setBorder(BorderFactory.createLineBorder(Color.black));

        this.setLblDesign(new GPRLabel(Messages.getMessage(150841) + ":"));
        this.getLblDesign().setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(this.getLblDesign(), new GridBagConstraints(0, 0, 1, 1, 0.1, 0.0, GridBagConstraints.LINE_START,
                GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        this.setComboDesign(new JComboBox<Object>());
        panel.add(this.getComboDesign(), new GridBagConstraints(1, 0, 0, 0, 5.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 120, 8));
        return panel;
    }

	/**
	 * This method updates the dialog with current information
	 */
	public boolean loadData(Context context) {
		// Every call rebuilds the mode from the Context. It reads ANALYSIS_TYPE, DATA_TYPES,
		// IS_AIO and IS_REFERENCE_IMPORT, rebuilds the list or tree panel and restores earlier
		// files and selections for change-file use. It then fills the combos, attaches their
		// listeners and locks the dependent controls until a design is picked. It returns true at
		// its only return, and keeps the Context so ok can write results back into it.
		this.context = context;

		// Cleared first so the mode from a previous call does not carry over into this one.
		single_analysis = false;
		pair_analysis = false;
		trio_analysis = false;
		cnv_analysis = false;
		aio_analysis = false;
		isReferenceImport = false;
		// ANALYSIS_TYPE and DATA_TYPES are dereferenced without null checks, so the caller must
		// supply both as strings.
		this.analysisType = (String) this.context.get("ANALYSIS_TYPE");
		this.isAio = (Boolean) this.context.get("IS_AIO");
		String typeStr = (String) this.context.get("DATA_TYPES");
		setSize(1170, 730);
		Object importReferenceObj = this.context.get("IS_REFERENCE_IMPORT");

		// Matching ignores case. Trio and CNV also widen the dialog by 50 pixels for their extra
		// columns.
		if (this.analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
			this.single_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
			this.pair_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			this.aio_analysis = true;
		} else if (this.analysisType.equalsIgnoreCase("TRIO_SELECTED")) {
			this.trio_analysis = true;
			setSize(1170 + 50, 730);
		} else if (this.analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
			this.cnv_analysis = true;
			setSize(1170 + 50, 730);
		}

		// Any DATA_TYPES value other than "ALIGNED", compared ignoring case, is treated as
		// unaligned data.
		if (typeStr.equalsIgnoreCase("ALIGNED")) {
			this.isALIGNED = true;
			this.setTitle(Messages.getMessage(151557));
		} else {
			this.isALIGNED = false;
			this.setTitle(Messages.getMessage(151556));
		}

		// The previous list or tree panel is removed before a new one is built.
		if (pnlList != null) {

			pnlBack.remove(pnlList);
		}
		// treePanelList is reset to null so aligned mode has no trees; for unaligned data
		// getTreePanel creates it again below.
		isSelectedList = new boolean[9];
		treePanelList = null;
		// Aligned data gets one list per group, no buckets, and a clear button that empties the
		// lists.
		if (this.isALIGNED) {
			pnlList = this.getListPanelAligned();

			bucketSelection.setVisible(false);

			if (single_analysis || cnv_analysis) {
				getClearButton().setText(Messages.getMessage(151528));
			} else {
				getClearButton().setText(Messages.getMessage(151527));
			}

			lblNote.setText("<HTML>" + Messages.getMessage(151538) + "<br>"
			        + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
			        + Messages.getMessage(151841) + "</HTML>");
			changeListenerForClearButton(false);
			enrichmentMethod.setVisible(false);
			dataTypeCombo.setVisible(false);
			NewdataTypeCombo.setVisible(false);

		} else {

			// The bucket checkbox stays hidden but is forced on, so unaligned files are always
			// kept in trees. It is forced before getListPanel runs because getNavigatorPanel
			// attaches the tree handlers only while it is selected.
			bucketSelection.setVisible(false);
			if (!bucketSelection.isSelected()) {
				listModel = null;
				bucketSelection.setSelected(true);
				if (pnlList != null) {
					pnlBack.remove(pnlList);
				}
			}

			// getListPanel allocates the list models, add buttons and button arrays that
			// flattening and ok use later. getTreePanel then builds the trees that are actually
			// shown and reallocates the navigator button arrays for them.
			pnlList = this.getListPanel();
			pnlList = this.getTreePanel();
			changeListenerForClearButton(true);

			getClearButton().setText(Messages.getMessage(151527));

			lblNote.setText(Messages.getMessage(151839) + Messages.getMessage(151841));
		}

		// AIO gets the imported-reference checkbox at the top of the config panel; it replaces any
		// checkbox that getListPanelAligned made.
		if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			importedReferenceCheckBox = createImportedReferenceCheckBox(1);
			pnlConfig.add(importedReferenceCheckBox,
			        new GridBagConstraints(0, 0, 2, 1, 0.2, 0.0, GridBagConstraints.WEST,
			                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
		}

		// Change-file mode restores the enrichment method and library type from the Context and
		// locks the design. The library type maps onto the barcode combo: "XT/XT2/XT HS" and "XT
		// HS2" select the item of the same name, and "QXT" selects "Do Not Use".
		if (context.get("IS_CHANGE_FILE") != null
		        && ((((Boolean) context.get("IS_CHANGE_FILE")).booleanValue() == true))) {

			dataTypeCombo.setSelectedItem(context.get("ENRICHMENT_MRTHOD"));
			comboDesign.setEnabled(false);
			if (!this.isALIGNED) {

				if (context.get("LIBRARY_TYPE") != null) {

					NewdataTypeCombo.setSelectedItem(context.get("LIBRARY_TYPE"));
					if (NewdataTypeCombo.getSelectedItem().equals("XT/XT2/XT HS")) {
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");
					} else if (NewdataTypeCombo.getSelectedItem().equals("XT HS2")) {
						comboMolecularBarcode.setSelectedItem("XT HS2");
					} else if (NewdataTypeCombo.getSelectedItem().equals("QXT")) {
						comboMolecularBarcode.setSelectedItem("Do Not Use");
					}
				}
				if (context.get("USE_MOLECULAR_BARCODE_DATA") != null) {
					NewcomboMolecularBarcode
					        .setSelectedItem(context.get("USE_MOLECULAR_BARCODE_DATA"));
				}
			}

		}
		// Relies on the imported-reference checkbox existing, which the code above guarantees for
		// AIO.
		if (this.context.get("unmachedrefchecked") != null
		        && ((((Boolean) this.context.get("unmachedrefchecked")).booleanValue() == true))) {

			importedReferenceCheckBox.setSelected(true);
		}
		// Earlier files are reloaded now, while the file filters from the previous call are still
		// installed.
		addSelectedFilesInTreeForChangeFile();

		// The filter from the previous call is removed so the chooser offers only the BAM filter
		// or only the unaligned filter.
		if (bamFileFilterS != null) {
			fileChooser.removeChoosableFileFilter(bamFileFilterS);
		}
		if (fastqFileFilterS != null) {
			fileChooser.removeChoosableFileFilter(fastqFileFilterS);
		}
		String[] unalignedFileTypes = PipelineUtil.getProperty("UNALIGNED_FILE_EXT").split(",");
		String[] aligned_extentions = new String[unalignedFileTypes.length + 1];
		System.arraycopy(unalignedFileTypes, 0, aligned_extentions, 0, unalignedFileTypes.length);
		aligned_extentions[unalignedFileTypes.length] = ".bam".replace(".", "");

		// Aligned data is filtered to the "bam" extension; unaligned data to the configured
		// extensions.
		if (isALIGNED) {
			fileChooser.addChoosableFileFilter(bamFileFilterS =
			        new SureCallFileNameExtensionFilter(Messages.getMessage(151160),
			                new String[] { ".bam".replace(".", "") }));
		} else {
			fileChooser.addChoosableFileFilter(fastqFileFilterS =
			        new SureCallFileNameExtensionFilter(Messages.getMessage(151159),
			                unalignedFileTypes));
		}
		// The barcode checkbox is visible only for unaligned data whose ANALYSIS_TYPE matched none
		// of the five modes. During reference import, IS_AIO takes the place of the AIO mode flag
		// in this test.
		if ((importReferenceObj != null) && (importReferenceObj.equals(true))) {
			getCheckBoxShowBarcode().setVisible(!cnv_analysis && !isALIGNED && !isAio
			        && !single_analysis && !pair_analysis && !trio_analysis);
		} else {
			getCheckBoxShowBarcode().setVisible(!cnv_analysis && !isALIGNED && !aio_analysis
			        && !single_analysis && !pair_analysis && !trio_analysis);
		}

		// CNV, AIO and reference import start without barcode files. The chooser regroups its file
		// sets to match, and the new-folder button becomes the smart-selection toggle. Aligned
		// data gets the default new-folder button back.
		if (!isALIGNED) {
			if (cnv_analysis || aio_analysis || ((importReferenceObj != null)
			        && (importReferenceObj.equals(true)))) {
				selectBarcodeFile = false;
			} else {
				selectBarcodeFile = true;
			}
			fileChooser.reloadFileSets(selectBarcodeFile);
			getCheckBoxShowBarcode().setSelected(selectBarcodeFile);
			CustomizeFileChooserComponent.cutomizeNewFolderButton(customizedNewFolderButtonListener,
			        smartSelectionEnabled);
		} else {
			CustomizeFileChooserComponent.restoreDefaultNewFolderButton();
		}
		// For change-file use, barcode files are on if any earlier unaligned single-sample file
		// has a non-blank barcode location. The loop stops at the first such file, so a later file
		// without a barcode does not turn them off, and files of other types leave the flag
		// unchanged.
		ISureCallDataFile list =
		        (ISureCallDataFile) this.context.get("SURE_CALL_DATA_FILES");
		if (list != null) {
			ArrayList<AbstractSureCallDataFile> inputFileList = (ArrayList) list.getDataList();
			for (AbstractSureCallDataFile iSureCallDataFile : inputFileList) {
				if ((iSureCallDataFile != null)
				        && (iSureCallDataFile instanceof UnAlignedSingleSureCallDataFile)) {
					String barcodeFile = ((UnAlignedSingleSureCallDataFile) iSureCallDataFile)
					        .getSelectedBarCodeLoc();
					if ((barcodeFile != null) && (!barcodeFile.trim().isEmpty())) {
						selectBarcodeFile = true;
						break;
					} else {
						selectBarcodeFile = false;
					}
				}
			}
			getCheckBoxShowBarcode().setSelected(selectBarcodeFile);
			if (!selectBarcodeFile) {
				showHidebarcodeListPane(getCheckBoxShowBarcode().isSelected());
			}
		}
		// The new list or tree panel goes into grid row 5, below the chooser.
		pnlBack.add(pnlList, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0, GridBagConstraints.WEST,
		        GridBagConstraints.BOTH, new Insets(5, 5, 0, 5), 0, 0));
		// With the design combo just emptied, reloadROI lists every track after a blank first
		// entry.
		this.getComboDesign().removeAllItems();
		this.roiTracks = WorkflowInformation.getROITracks();
		if (this.getComboROI() != null) {
			reloadROI();
		}

		fillComboPlatform(getComboPlatform());
		// -1 loads every analysis method, whatever the design type.
		reloadAnalysisMethods(-1);
		designs = GenePanelUtility.reloadComboDesign(this.getComboDesign(), this.analysisType);
		// An empty tooltip comes first, matching the blank-first item order that loadDesigns also
		// uses.
		designComboTooltipRender.setTooltips(new ArrayList<String>());
		designComboTooltipRender.getTooltips().add("");
		designComboTooltipRender.getTooltips().addAll(designs.keySet());
		platFormLabel.setVisible(false);

		// Reference import hides the whole config panel. Single analysis offers known variant
		// sites. CNV picks a reference instead of a design and fixes the platform to the default.
		// The other types pick a design, and AIO may swap it for an imported reference.
		if ((importReferenceObj != null) && (importReferenceObj.equals(true))) {
			isReferenceImport = Boolean.valueOf(importReferenceObj.toString());
			pnlConfig.setVisible(false);
			lblDesign.setVisible(false);
			this.getComboDesign().setVisible(false);

		} else if (this.single_analysis) {
			getLblKnownVariantSite().setVisible(true);
			setSiteVisible(true);
			knownVariantSites = WorkflowInformation.getKnownVariantSites();
			reloadKV();
			setReferenceVisible(false);
			setDesignVisible(true);

		} else if (this.cnv_analysis) {
			setSiteVisible(false);
			knownVariantSites = WorkflowInformation.getKnownVariantSites();
			reloadKV();
			setReferenceVisible(true);
			reloadReferences(false);
			getComboPlatform().setSelectedItem("Illumina");
			getComboPlatform().setVisible(true);
			platFormLabel.setVisible(true);
			setDesignVisible(false);
			new SCBalloonTipBox(getComboReference(), "please select reference", 3,
			        SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP).show();
		} else {
			setSiteVisible(false);
			setReferenceVisible(false);
			getLblKnownVariantSite().setVisible(false);
			setDesignVisible(true);
			if (aio_analysis) {
				getComboPlatform().setSelectedItem("Illumina");
				// The reference combo is shown only while the imported-reference flag is set.
				getComboReference().setVisible(isUseImportedReference());

				// References are loaded unless the Context marks an imported reference. In that
				// case addSelectedFilesInTreeForChangeFile has already loaded them, and the design
				// row is swapped for the reference row.
				if ((context.get("unmachedrefchecked") == null)
				        || (((Boolean) context.get("unmachedrefchecked"))
				                .booleanValue() != true)) {
					reloadReferences(aio_analysis);

				}
				if ((this.context.get("unmachedrefchecked") != null)
				        && ((((Boolean) this.context.get("unmachedrefchecked"))
				                .booleanValue() == true))) {
					setDesignVisible(false);
					setReferenceVisible(true);
				}

			}
		}
		// With the DoXTHSV2Codechanges switch on and unaligned single, pair or trio data, the
		// platform row is removed and the visible "No"/"Yes" barcode combo takes its place.
		// comboMolecularBarcode is filled here but stays off the panel.
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
		        && (single_analysis || pair_analysis || trio_analysis)) {
			pnlConfig.remove(lblTmpPlatForm);
			pnlConfig.remove(comboPlatform);

			lblMolecularbarcode = new JLabel(Messages.getMessage(152759) + ":");
			pnlConfig.add(lblMolecularbarcode,
			        new GridBagConstraints(6, 2, 1, 1, 0, 0, GridBagConstraints.WEST,
			                GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
			comboMolecularBarcode.addItem("XT/XT2/XT HS");

			comboMolecularBarcode.addItem("XT HS2");
			comboMolecularBarcode.addItem("Use MBC");
			comboMolecularBarcode.addItem("Do Not Use");

			NewcomboMolecularBarcode.addItem("No");
			NewcomboMolecularBarcode.addItem("Yes");
			pnlConfig.add(NewcomboMolecularBarcode,
			        new GridBagConstraints(7, 2, 1, 1, 0.3, 0, GridBagConstraints.WEST,
			                GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
			NewcomboMolecularBarcode.setEnabled(false);
			Dimension buttonSize = new Dimension(100, 25);

		}
		// Runs after every combo has been filled so stored selections can match existing items;
		// setSelectedItem on a non-editable combo ignores any value not in its list.
		setSelectedComboValuesForChangeFiles();

		// The design listener covers three cases: design and method both chosen, a design chosen
		// while the method is still blank, and everything else. JComboBox fires an item event for
		// the deselected item and another for the selected one, so this body runs twice per
		// change.
		getComboDesign().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {

				GPRDesign selectedDesign =
				        designs.get(MultiSampleFileChooserDialog.this.comboDesign.getSelectedItem());

				boolean designhsviersion = IsHSDesign(selectedDesign);
				// Both chosen: the method list is refiltered only if the new design's type differs
				// from the remembered one. Tracks, sites, barcode options and the default
				// enrichment method then follow the new design.
				if ((getComboAnalysis().getSelectedItem() != null)
				        && (getComboDesign().getSelectedItem() != null)
				        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())
				        && (!getComboDesign().getSelectedItem().toString().trim().isEmpty())) {
					String curDesign = MultiSampleFileChooserDialog.this.comboDesign
					        .getSelectedItem().toString();
					int cur_selectedDesignIsHalo = designs.get(curDesign).getDesignType();
					// The remembered type is updated here only when one was already set. The first
					// assignment happens in the branch below or in
					// setSelectedComboValuesForChangeFiles.
					if ((selectedDesignIsHalo != -1)
					        && (selectedDesignIsHalo != cur_selectedDesignIsHalo)) {
						{
							selectedDesignIsHalo = designs.get(curDesign).getDesignType();
							reloadAnalysisMethods(selectedDesignIsHalo);
						}
					}
					String design_name = GenomeBuildUtil.getSplittedEntityName(curDesign)[1];
					Object selectedROI = getComboSites().getSelectedItem();
					if (selectedROI != null) {
						GenomeBuildUtil.getSplittedEntityName(selectedROI.toString());

						reloadKV();

					}
					reloadROI();

					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {

						changeItemsinMBC(selectedDesignIsHalo);

						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")) {
							showHidebarcodeListPane(true);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")
						        || (comboMolecularBarcode.getSelectedItem().equals("Do Not Use"))) {
							showHidebarcodeListPane(false);
						}
					}

					setDefaultEnrichementMethod(designs.get(curDesign));
					return;
				}
				// Entered when the design list is not empty and the method is blank, unless
				// checkBothBlank finds both blank; that call resets both combos and this branch is
				// skipped. In practice this is the first design pick.
				if (((MultiSampleFileChooserDialog.this.comboDesign.getItemCount() != 0)
				        && ((MultiSampleFileChooserDialog.this.getComboAnalysis()
				                .getSelectedItem() == null)
				                || (MultiSampleFileChooserDialog.this.comboAnalysis.getSelectedItem()
				                        .toString().trim().isEmpty())))
				        && (!MultiSampleFileChooserDialog.this.checkBothBlank())) {

					// The method combo is refilled with the methods matching the design type, or
					// with every method when the design is blank, and then the dependent controls
					// are unlocked.
					isBlank = false;
					getComboAnalysis().removeAllItems();
					if ((comboDesign.getSelectedItem() != null)
					        && (!comboDesign.getSelectedItem().toString().trim().isEmpty())) {

						String curDesign = comboDesign.getSelectedItem().toString();
						int cur_selectedDesignIsHalo = designs.get(curDesign).getDesignType();
						selectedDesignIsHalo = cur_selectedDesignIsHalo;

						reloadAnalysisMethods(cur_selectedDesignIsHalo);
						reloadROI();
						reloadKV();
						if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
						        && (single_analysis || pair_analysis || trio_analysis)) {
							changeItemsinMBC(selectedDesignIsHalo);

						}
					} else {
						reloadAnalysisMethods(-1);
						reloadROI();
						reloadKV();
						if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
						        && (single_analysis || pair_analysis || trio_analysis)) {
							changeItemsinMBC(selectedDesignIsHalo);
						}
					}
					getComboAnalysis().setEnabled(true);
					getComboROI().setEnabled(true);
					getComboSites().setEnabled(true);
					if (isALIGNED) {

					} else {
						// Library defaults by design type. Type 1 with HS attributes gives
						// "XT/XT2/XT HS" with barcodes "Yes", library locked and barcode editable;
						// other type 1 designs give "No" with both locked. Other types lock
						// "XT/XT2/XT HS" for AIO and CNV; elsewhere they unlock the library and
						// default it to "XT HS2" with "No".
						if (selectedDesignIsHalo == 1) {
							if (designhsviersion) {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewcomboMolecularBarcode.setSelectedItem("Yes");
								NewdataTypeCombo.setEnabled(false);
								NewcomboMolecularBarcode.setEnabled(true);

							} else {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewcomboMolecularBarcode.setSelectedItem("No");
								NewdataTypeCombo.setEnabled(false);
								NewcomboMolecularBarcode.setEnabled(false);
							}

						} else {
							if (aio_analysis || cnv_analysis) {
								NewdataTypeCombo.setSelectedItem("XT/XT2/XT HS");
								NewdataTypeCombo.setEnabled(false);
							} else {
								NewdataTypeCombo.setEnabled(true);
								NewdataTypeCombo.setSelectedItem("XT HS2");
								NewcomboMolecularBarcode.setSelectedItem("No");
							}
						}

					}
					lblTmpMethod.setEnabled(true);
					lblTmpPlatForm.setEnabled(true);
					lblCustomDEsign.setEnabled(true);
					enrichmentMethod.setEnabled(true);
					// "QXT" allows no barcode data, so the barcode combo is fixed at "No". The two
					// XT library types allow it, except for a type 1 design without HS attributes.
					if (PipelineUtil.DoXTHSV2Codechanges()) {
						getLblKnownVariantSite().setEnabled(true);
						if (NewdataTypeCombo.getSelectedItem().equals("QXT")) {

							getNewcomboMolecularBarcode().setSelectedItem("No");

							getNewcomboMolecularBarcode().setEnabled(false);
						} else if (NewdataTypeCombo.getSelectedItem().equals("XT/XT2/XT HS")
						        || (NewdataTypeCombo.getSelectedItem().equals("XT HS2"))) {
							if (selectedDesignIsHalo == 1) {
								if (designhsviersion) {
									getNewcomboMolecularBarcode().setEnabled(true);
								} else {
									getNewcomboMolecularBarcode().setEnabled(false);
								}
							} else {
								getNewcomboMolecularBarcode().setEnabled(true);
							}

						}
					}

					// Item events fire only when the selection changes, so selecting the "" item
					// that getConfigPanel inserted first makes the default platform fire one; the
					// platform is then locked.
					if (getComboPlatform() != null) {
						getComboPlatform().setSelectedItem("");
						getComboPlatform().setSelectedItem("Illumina");
						getComboPlatform().setEnabled(false);
					}
					changeStateOfEnrichmentMethod();
					if (aio_analysis) {
						dataTypeCombo.setEnabled(false);

					}
					// The barcode choices "Use MBC" and "XT/XT2/XT HS" lock the enrichment combo.
					// "XT/XT2/XT HS" shows the barcode column, while "XT HS2" and "Do Not Use"
					// hide it.
					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {
						if (comboMolecularBarcode.getSelectedItem().toString().equals("Use MBC")
						        || (comboMolecularBarcode.getSelectedItem().toString()
						                .equals("XT/XT2/XT HS"))) {
							dataTypeCombo.setEnabled(false);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")) {
							showHidebarcodeListPane(true);
						}
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")
						        || (comboMolecularBarcode.getSelectedItem().equals("Do Not Use"))) {
							showHidebarcodeListPane(false);
						}
					}

					return;
				} else {
					reloadROI();
					reloadKV();
					if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
					        && (single_analysis || pair_analysis || trio_analysis)) {
						changeItemsinMBC(selectedDesignIsHalo);
					}
				}

			}
		});

		// Changing the reference refreshes the tracks. For AIO or an imported reference it also
		// selects the design the reference was made with. Picking a reference completes the setup,
		// so it unlocks the same controls as the design listener, with AIO keeping enrichment
		// locked.
		getComboReference().addItemListener(new ItemListener() {

			@Override
			public void itemStateChanged(ItemEvent arg0) {

				reloadROI();

				if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")
				        || unmachedrefchecked == true) {
					Map data = GenePanelUtility.getReferenceTagMap(null);
					ReferenceFile referenceFile = null;
					Object item = arg0.getItem();
					if (item != null) {

						// A reference item is either a ReferenceFile or a name; a name is resolved
						// through the reference tag map, taking the first entry of its list.
						if (item instanceof ReferenceFile) {
							referenceFile = (ReferenceFile) item;
						} else {
							referenceFile = ((List<ReferenceFile>) data.get(String.valueOf(item)))
							        .get(0);
						}
					}

					// Design items read "design(build)", so the label is rebuilt from the
					// reference's SELECTED_DESIGN and GENOME_BUILD attributes. When no item equals
					// it, the design stays as it was.
					String designName =
					        (String) referenceFile.getEntityAttributes().get("SELECTED_DESIGN")
					                + "(" + (String) referenceFile.getEntityAttributes()
					                        .get("GENOME_BUILD")
					                + ")";
					int count = getComboDesign().getModel().getSize();
					for (int i = 0; i < count; i++) {
						Object obj = getComboDesign().getModel().getElementAt(i);
						if (obj != null && obj.toString().equals(designName)) {
							getComboDesign().setSelectedIndex(i);
							break;
						}
					}
				}
				getComboAnalysis().setEnabled(true);
				getComboROI().setEnabled(true);
				getComboSites().setEnabled(true);
				dataTypeCombo.setEnabled(true);
				lblTmpMethod.setEnabled(true);
				lblTmpPlatForm.setEnabled(true);
				lblCustomDEsign.setEnabled(true);
				enrichmentMethod.setEnabled(true);
				getLblKnownVariantSite().setEnabled(true);
				if (PipelineUtil.DoXTHSV2Codechanges()) {
					getComboMolecularBarcode().setEnabled(true);
				}
				if (getComboPlatform() != null) {
					getComboPlatform().setSelectedItem("");
					getComboPlatform().setSelectedItem("Illumina");
					getComboPlatform().setEnabled(false);
				}
				if (aio_analysis) {
					dataTypeCombo.setEnabled(false);

				}
			}
		});
		// AIO references are drawn by a renderer that receives the imported-reference checkbox.
		if (aio_analysis) {
			getComboReference().setRenderer(new AIOListCellRenderer(importedReferenceCheckBox));
		}

		// The method listener mirrors the design listener. Once both are chosen, it reloads the
		// designs only when the method's isHalo class changes. When a method is picked before any
		// design, it fills the design combo with designs of that class.
		getComboAnalysis().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent event) {
				if ((getComboAnalysis().getSelectedItem() != null)
				        && (getComboDesign().getSelectedItem() != null)
				        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())
				        && (!getComboDesign().getSelectedItem().toString().trim().isEmpty())) {

					AnalysisMethod selectedMethod =
					        analysisMethods.get(getComboAnalysis().getSelectedItem());
					// For example, switching from a method with isHalo 0 to one with isHalo 1
					// loads the design map for class 1 and reloads the combo; the current design
					// stays selected only if it is still listed.
					if ((selectedMethodIsHalo != -1) && (AnalysisMethodType
					        .isHalo(selectedMethod.getMetohdType()) != selectedMethodIsHalo)) {

						designs = WorkflowInformation.getDesignsForSpecificTypeMap(analysisType,
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType()));
						loadDesigns();
					}
					return;
				}

				// A method chosen while the design is blank: its class is remembered and the
				// design combo is refilled. A blank method instead restores every design of the
				// analysis type.
				if (((getComboAnalysis().getItemCount() != 0)
				        && ((getComboDesign().getSelectedItem() == null)
				                || (getComboDesign().getSelectedItem().toString().trim()
				                        .isEmpty())))
				        && (!checkBothBlank())) {
					isBlank = false;
					getComboDesign().removeAllItems();

					if ((getComboAnalysis().getSelectedItem() != null)
					        && (!getComboAnalysis().getSelectedItem().toString().trim().isEmpty())) {

						AnalysisMethod selectedMethod =
						        analysisMethods.get(getComboAnalysis().getSelectedItem());
						selectedMethodIsHalo =
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType());
						designs = WorkflowInformation.getDesignsForSpecificTypeMap(analysisType,
						        AnalysisMethodType.isHalo(selectedMethod.getMetohdType()));
						loadDesigns();
					} else {

						designs = WorkflowInformation.getDesignsMap(analysisType);
						loadDesigns();
					}

					changeStateOfEnrichmentMethod();
					return;
				}
			}

		});

		// The barcode listeners are attached only while the DoXTHSV2Codechanges switch is on.
		if (PipelineUtil.DoXTHSV2Codechanges()) {
			getComboMolecularBarcode().addItemListener(new ItemListener() {

				@Override
				public void itemStateChanged(ItemEvent itemEvent) {
					// remember the item that was selected before the change
					if (itemEvent.getStateChange() == ItemEvent.DESELECTED) {
						previosItem = (String) itemEvent.getItem();
					}
				}
			});
			// Applies the enrichment and barcode-column rules for each barcode choice, and warns
			// when a choice drops barcode data that was in use.
			getComboMolecularBarcode().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent event) {

					AnalysisMethod selectedMethod =
					        analysisMethods.get(getComboAnalysis().getSelectedItem());

					// "XT HS2": leaving "XT/XT2/XT HS" with a method selected shows a warning and
					// hides the barcode column. In every case "QXT" is removed from the enrichment
					// combo, and "XT/XT2" is selected and locked.
					if (comboMolecularBarcode.getSelectedItem().toString().equals("XT HS2")) {
						if (previosItem != null
						        && previosItem.equalsIgnoreCase("XT/XT2/XT HS")) {
							int option = 0;
							String message = Messages.getMessage(151501);
							Component parent = (Component) event.getSource();
							String message1 = Messages.getMessage(151842);
							if (selectedMethod != null) {
								JOptionPane.showMessageDialog(null, message1,
								        Messages.getMessage(151933), JOptionPane.WARNING_MESSAGE);
								showHidebarcodeListPane(false);
							}
						} else {
							showHidebarcodeListPane(false);
						}

						dataTypeCombo.removeItem("QXT");

						dataTypeCombo.setSelectedItem("XT/XT2");

						dataTypeCombo.setEnabled(false);
					}

					// "XT/XT2/XT HS" and "Do Not Use" put "QXT" back when the "XT HS2" branch has
					// removed it.
					if (comboMolecularBarcode.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")
					        || (comboMolecularBarcode.getSelectedItem().toString()
					                .equals("Do Not Use"))) {

						int count = dataTypeCombo.getItemCount();
						List<String> items = new ArrayList<String>();

						for (int i = 0; i < count; i++) {
							items.add(dataTypeCombo.getItemAt(i));
						}

						if (!items.contains("QXT")) {
							dataTypeCombo.addItem("QXT");
						}

						if (comboMolecularBarcode.getSelectedItem().toString()
						        .equals("XT/XT2/XT HS")) {

							dataTypeCombo.setSelectedItem("XT/XT2");

							dataTypeCombo.setEnabled(false);
							showHidebarcodeListPane(true);
						}

						// "Do Not Use" unlocks enrichment unless the design is type 1, and hides
						// the barcode column. Coming from "XT/XT2/XT HS" or "Use MBC" with a
						// method chosen, it shows a warning first.
						if (comboMolecularBarcode.getSelectedItem().toString()
						        .equals("Do Not Use")) {

							if (selectedDesignIsHalo != 1) {
								dataTypeCombo.setEnabled(true);
							}

							if (previosItem != null
							        && (previosItem.equalsIgnoreCase("XT/XT2/XT HS")
							                || previosItem.equalsIgnoreCase("Use MBC"))) {
								int option = 0;
								String message = Messages.getMessage(151501);
								Component parent = (Component) event.getSource();
								String message1 = Messages.getMessage(151842);
								if (selectedMethod != null) {

									JOptionPane.showMessageDialog(null, message1,
									        Messages.getMessage(151933),
									        JOptionPane.WARNING_MESSAGE);
									showHidebarcodeListPane(false);
								}
							} else {
								showHidebarcodeListPane(false);
							}
						}
					}
					// "Use MBC" unlocks enrichment and shows the barcode column.
					if (comboMolecularBarcode.getSelectedItem().toString().equals("Use MBC")) {

						dataTypeCombo.setEnabled(true);
						showHidebarcodeListPane(true);
					}
				}
			});
			// Maps the visible combo onto comboMolecularBarcode. "No" always becomes "Do Not Use".
			// "Yes" takes the library type when it is one of the two XT types; with "QXT" it
			// leaves the barcode choice unchanged.
			getNewcomboMolecularBarcode().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (NewcomboMolecularBarcode.getSelectedItem().toString().equals("No")) {

						comboMolecularBarcode.setSelectedItem("Do Not Use");
					} else if (NewdataTypeCombo.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")) {
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");

					} else if (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2")) {
						comboMolecularBarcode.setSelectedItem("XT HS2");

					}
				}
			});
			// setSelectedItem fires an action event even when the item is unchanged, so each
			// branch here also runs the listener above. For example, "QXT" selects "No", which in
			// turn selects "Do Not Use".
			getNewdataTypeCombo().addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {

					if (NewdataTypeCombo.getSelectedItem().toString().equals("QXT")) {
						NewcomboMolecularBarcode.setSelectedItem("No");
						NewcomboMolecularBarcode.setEnabled(false);
						dataTypeCombo.setSelectedItem("QXT");

					} else if (NewdataTypeCombo.getSelectedItem().toString()
					        .equals("XT/XT2/XT HS")) {

						NewcomboMolecularBarcode.setSelectedItem("Yes");
						NewcomboMolecularBarcode.setEnabled(true);
						comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");

					} else if (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2")) {

						NewcomboMolecularBarcode.setSelectedItem("No");
						NewcomboMolecularBarcode.setEnabled(true);

					}
				}
			});
		}

		// Everything that depends on the design starts locked; the design listener unlocks it once
		// a design is chosen.
		getComboAnalysis().setEnabled(false);
		getComboPlatform().setEnabled(false);
		getComboROI().setEnabled(false);
		getComboSites().setEnabled(false);
		dataTypeCombo.setEnabled(false);
		lblTmpMethod.setEnabled(false);
		lblTmpPlatForm.setEnabled(false);
		lblCustomDEsign.setEnabled(false);
		enrichmentMethod.setEnabled(false);
		getLblKnownVariantSite().setEnabled(false);
		// In DoXTHSV2Codechanges mode the barcode label stays enabled while the hidden barcode
		// combo starts disabled.
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED
		        && (single_analysis || pair_analysis || trio_analysis)) {
			lblMolecularbarcode.setEnabled(true);
			comboMolecularBarcode.setEnabled(false);
		}
		new SCBalloonTipBox(getComboDesign(), "please select design", 3,
		        SCBalloonTipBox.DEFAULT_DELAY_FOR_BALLOON_TIP).show();
		return true;
	}

    /**
     * In the AIO path the combo is handed to getReferenceTagMap. Otherwise reloadComboReference
     * fills the combo and returns its tooltips; a blank item is then appended and selected, with a
     * blank tooltip at the same position at the end.
     */
    private void reloadReferences(boolean isAIOUnMatch) {

        List<String> referenceTooltips = new ArrayList<String>();
        // the tag map result is not used; tooltips stay empty in this case
        if (isAIOUnMatch)
            GenePanelUtility.getReferenceTagMap(getComboReference());
        else {
            referenceTooltips = GenePanelUtility.reloadComboReference(getComboReference(), isALIGNED);
            getComboReference().addItem("");
            getComboReference().setSelectedItem("");
            referenceTooltips.add("");
        }
        referenceComboTooltipRender.setTooltips(new ArrayList<String>());
        referenceComboTooltipRender.getTooltips().addAll(referenceTooltips);


    }

    /**
     * Returns the track file names in the selected design's folder, or an empty list when no
     * design is chosen. getSplittedEntityName splits the display text, and parts 0 and 1 are
     * passed on as the design name and genome build.
     */
    protected List<String> getSelectedDesignTracks() {
        List<String> designTracks = new ArrayList<String>();
        String selectedDesign = "";
        if (getComboDesign().getSelectedItem() != null) {
            selectedDesign = getComboDesign().getSelectedItem().toString();
        }
        if (!selectedDesign.isEmpty()) {
            String[] designAndBuild = GenomeBuildUtil.getSplittedEntityName(selectedDesign);
            designTracks = DesignUtil.getTrackNamesFromDesignFolder(designAndBuild[0], designAndBuild[1]);
        }
        return designTracks;
    }

    /**
     * Works like getSelectedDesignTracks, but uses the design recorded for the selected reference
     * instead of the design combo.
     */
    protected List<String> getDesignTracksForReference() {
        List<String> designTracks = new ArrayList<String>();
        String selectedReference = "";
        if (getComboReference().getSelectedItem() != null) {
            selectedReference = getComboReference().getSelectedItem().toString();
        }
        if (!selectedReference.isEmpty()) {
            String[] designAndBuild = GenomeBuildUtil.getSplittedEntityName(WorkflowInformation.getSelectedReferenceDesign(selectedReference));
            designTracks = DesignUtil.getTrackNamesFromDesignFolder(designAndBuild[0], designAndBuild[1]);
        }
        return designTracks;
    }

    /**
     * A type 1 design or a method with isHalo 1 locks enrichment. Otherwise enrichment is unlocked
     * and reset to "XT/XT2", except during reference import, which keeps the restored value.
     */
    private void changeStateOfEnrichmentMethod() {
        if (selectedDesignIsHalo == 1 || selectedMethodIsHalo == 1) {
            dataTypeCombo.setEnabled(false);
        } else {
            dataTypeCombo.setEnabled(true);
            if (!isReferenceImport)
                dataTypeCombo.setSelectedItem("XT/XT2");
        }
    }

    /**
     * Applies only to unaligned data with a type 0 design and barcode files present: enrichment
     * must then be "XT/XT2". Every other case passes.
     */
    private boolean isValidSureSelectHSEnrichmentMethod(GPRDesign design) {
        if (!isALIGNED && design != null && design.getDesignType() == 0 && isBarCodeFileSelected()) {
            if (dataTypeCombo.getSelectedItem().toString().equals("XT/XT2"))
                return true;
            else
                return false;
        }
        return true;
    }

    /**
     * A null design counts as not HS; otherwise MutationPipelineUtil reads the design attributes.
     */
    private boolean IsHSDesign(GPRDesign design) {
        boolean isHS = false;
        if (design != null) {
            isHS = MutationPipelineUtil.isHSDesign(design.getEntityAttributes());
        }
        return isHS;

    }

    /**
     * Flattening the trees into the list models and rebuilding them (false, then true) refreshes
     * listModel, which isBarCodeFileSelected reads. For type 0 designs it then chooses the
     * enrichment: "XT/XT2" when barcode files are present and shown, forced and locked for the XT
     * barcode choices or a remembered type 1 design, and otherwise unlocked and blank.
     */
    final void setDefaultEnrichementMethod(GPRDesign design) {

        if (!isALIGNED && (design == null || aio_analysis || (design != null && design.getDesignType() == 1))) {
            reLoadAllBuckets(false);
            reLoadAllBuckets(true);
        }
        if (!isALIGNED && design != null && design.getDesignType() == 0) {
            reLoadAllBuckets(false);
            reLoadAllBuckets(true);
            boolean isBarcodeSelected = isBarCodeFileSelected();
            if (chckBxShowBarcode.isSelected() && isBarcodeSelected) {
                dataTypeCombo.setSelectedItem("XT/XT2");
            }

            String dataType = (String) comboMolecularBarcode.getSelectedItem();
            if (dataType != null && (dataType.equals("XT/XT2/XT HS") || dataType.equals("XT HS2") || selectedDesignIsHalo == 1)) {
                dataTypeCombo.setSelectedItem("XT/XT2");
                dataTypeCombo.setEnabled(false);
            } else {
                dataTypeCombo.setEnabled(true);
                dataTypeCombo.setSelectedItem(" ");
            }
        }

    }

    /**
     * Reads list 2, the first group's barcode list, from the current list models. Entries that are
     * lists hold a set's barcode files, and any File among them makes the result true; single
     * DataFile entries are placeholders and are skipped. Needs at least three lists.
     */
    private boolean isBarCodeFileSelected() {
        boolean isBarCodeFileSelected = false;
        List<List<Object>> listItem = new ArrayList<List<Object>>();
        getTreePanelList(0).getRoot().getChildCount();
        if (listModel != null) {
            for (DefaultListModel model : listModel) {
                listItem.add(new ArrayList(Arrays.asList(model.toArray())));
            }
            List<Object> bucketWithBarcode = listItem.get(2);
            for (int k = 0; k < bucketWithBarcode.size(); k++) {
                if (!(bucketWithBarcode.get(k) instanceof DataFile))
                    for (Object file : (List<Object>) bucketWithBarcode.get(k)) {
                        if (file instanceof File)
                            isBarCodeFileSelected = true;
                    }
            }
        }
        return isBarCodeFileSelected;
    }

    /**
     * True while both combos show blank text. On the first such call it reloads every method and
     * the full design list; isBlank keeps that reload from repeating until something is chosen
     * again.
     */
    private boolean checkBothBlank() {
        if (getComboAnalysis().getSelectedItem() != null && getComboDesign().getSelectedItem() != null && getComboAnalysis().getSelectedItem().toString().trim().isEmpty() && getComboDesign().getSelectedItem().toString().trim().isEmpty()) {
            if (!isBlank) {
                isBlank = true;
                reloadAnalysisMethods(-1);
                designs = GenePanelUtility.reloadComboDesign(getComboDesign(), analysisType);
            }
            return true;
        }
        return false;

    }

    /**
     * Rebuilds the design combo from the design map with a blank first item and reselects the
     * previous design. addItem selects the first item added to an empty combo, and setSelectedItem
     * ignores a value that is no longer listed, so a design missing from the new map leaves the
     * blank selected.
     */
    private void loadDesigns() {
        String selectedDesign = " ".trim();
        if (getComboDesign().getSelectedItem() != null)
            selectedDesign = getComboDesign().getSelectedItem().toString();
        getComboDesign().removeAllItems();
        getComboDesign().addItem("");
        Iterator<String> designIterator = designs.keySet().iterator();
        while (designIterator.hasNext()) {
            String designKey = designIterator.next();
            getComboDesign().addItem(designs.get(designKey).getDisplayName());
        }
        designComboTooltipRender.setTooltips(new ArrayList<String>());
        designComboTooltipRender.getTooltips().add("");
        designComboTooltipRender.getTooltips().addAll(designs.keySet());
        getComboDesign().setSelectedItem(selectedDesign);
    }

    /**
     * Restores stored selections for change-file use. The design goes first because reloadROI,
     * called next, filters tracks by the design's genome build. The stored design must be a key of
     * the design map.
     */
    private void setSelectedComboValuesForChangeFiles() {
        Object bop = null;
        if (context.get("DESIGN_NAME") != null) {
            bop = context.get("DESIGN_NAME");
            getComboDesign().setSelectedItem((String) bop);
            String designName = comboDesign.getSelectedItem().toString();
            selectedDesignIsHalo = designs.get(designName).getDesignType();
        }
        if (context.get("SELECTED_COVERAGE") != null) {
            bop = context.get("SELECTED_COVERAGE");
            reloadROI();
            getComboROI().setSelectedItem(bop);
        }
        if (context.get("SELECTED_VARIANT_SITE") != null) {
            bop = context.get("SELECTED_VARIANT_SITE");
            getComboSites().setSelectedItem(bop);
        }
        if (context.get("SEQ_PLAT_FORM_STRING") != null) {
            getComboPlatform().setSelectedItem(context.get("SEQ_PLAT_FORM_STRING"));
        }
        if (context.get("SELECTED_ANALYSIS_METHOD") != null) {
            getComboAnalysis().setSelectedItem(context.get("SELECTED_ANALYSIS_METHOD"));
            selectedMethodIsHalo = AnalysisMethodType.isHalo(analysisMethods.get(getComboAnalysis().getSelectedItem()).getMetohdType());
        }

        if (context.get("ENRICHMENT_MRTHOD") != null) {
            dataTypeCombo.setSelectedItem(context.get("ENRICHMENT_MRTHOD"));
        }
        if (context.get("MOLECULAR_BARCODE") != null) {
            comboMolecularBarcode.setSelectedItem(context.get("MOLECULAR_BARCODE"));
        }
        if (context.get("LIBRARY_TYPE") != null) {
            NewdataTypeCombo.setSelectedItem(context.get("LIBRARY_TYPE"));
        }
        if (context.get("USE_MOLECULAR_BARCODE_DATA") != null) {
            NewcomboMolecularBarcode.setSelectedItem(context.get("USE_MOLECULAR_BARCODE_DATA"));
        }
        changeStateOfEnrichmentMethod();
    }

    /**
     * Restores files from an earlier pass into lists or trees. INITIAL_FILES holds, per group, one
     * list per column, each a list of files; without it the chooser selection is reset to an
     * empty-named file.
     */
    private void addSelectedFilesInTreeForChangeFile() {
        List<List<List<File>>> preSelectedBarcodeList = (List<List<List<File>>>) context.get("INITIAL_FILES");
        // Imported reference: only the first group is kept. The references are loaded, the stored
        // SELECTED_REFERENCE_AIO is selected by its text, and the design matching the reference's
        // "design(build)" label is selected.
        if (context.get("unmachedrefchecked") != null && (Boolean) context.get("unmachedrefchecked")) {
            preSelectedBarcodeList = preSelectedBarcodeList.subList(0, 1);
            aioUnmachedRefModel = new ArrayList<File>();
            reloadReferences(aio_analysis);
            int refsize = getComboReference().getModel().getSize();
            for (int i = 0; i < refsize; i++) {
                Object object = getComboReference().getModel().getElementAt(i);
                if (object != null && object.toString().equals(context.get("SELECTED_REFERENCE_AIO"))) {
                    getComboReference().setSelectedIndex(i);
                    getComboReference().setSelectedItem(getComboReference().getSelectedItem());
                    break;
                }
            }
            ReferenceFile referenceFile = (ReferenceFile) getComboReference().getSelectedItem();
            String selectedDesign = (String) referenceFile.getEntityAttributes().get("SELECTED_DESIGN") + "(" + (String) referenceFile.getEntityAttributes().get("GENOME_BUILD") + ")";
            int designSize = getComboDesign().getModel().getSize();
            for (int i = 0; i < designSize; i++) {
                Object object = getComboDesign().getModel().getElementAt(i);
                if (object != null && object.toString().equals(selectedDesign)) {
                    getComboDesign().setSelectedIndex(i);
                    break;
                }
            }

        }
        // Aligned data: the first file of each column becomes the chooser selection and add button
        // i is clicked, so group i reaches list i through the normal add path.
        if (isALIGNED) {
            if (preSelectedBarcodeList != null) {
                for (int i = 0; i < preSelectedBarcodeList.size(); i++) {
                    List<List<File>> bucketFiles = preSelectedBarcodeList.get(i);
                    File[] filePath = new File[bucketFiles.size()];
                    for (int j = 0; j < bucketFiles.size(); j++) {
                        if (bucketFiles.get(j) != null && bucketFiles.get(j).size() > 0)
                            filePath[j] = bucketFiles.get(j).get(0);
                    }
                    this.getFileChooser().setSelectedFiles(filePath);
                    if (btnAdd != null)
                        this.getAddButton(i).doClick();
                }
            } else {
                fileChooser.setSelectedFile(new File(""));
            }
        } else if (preSelectedBarcodeList != null) {

            // Unaligned data: each group becomes one set in tree i, each file typed by its column
            // index; for example, columns [[a1], [a2], [b]] give types 0, 1 and 2.
            for (int i = 0; i < preSelectedBarcodeList.size(); i++) {
                List<List<File>> fileList = preSelectedBarcodeList.get(i);
                DataFile dataFile = null;
                int index = 0;
                ArrayList<DataFile> sample1 = new ArrayList<DataFile>();
                for (List<File> fileversions : fileList) {
                    if (fileversions != null) {
                        for (int k1 = 0; k1 < fileversions.size(); k1++) {
                            dataFile = new DataFile(fileversions.get(k1).getAbsolutePath());
                            dataFile.setType(index);
                            sample1.add(dataFile);
                        }
                    }
                    index++;
                }
                this.getFileChooser().setSelectedFiles(new File[]{fileList.get(0).get(0)});
                this.getTreePanelList(i).setShowBarCode(isV1Flow());
                this.getTreePanelList(i).addNewSetNode(sample1);
            }

        } else
            fileChooser.setSelectedFile(new File(""));

    }

    /**
     * Loads the method map for the analysis type and refills the combo with a blank first item,
     * keeping the current selection if it is still listed. -1 and 3 list every method; 0 or 1 keep
     * only methods whose isHalo value equals it, so 1 leaves out methods with isHalo 0.
     */
    private void reloadAnalysisMethods(int isHaldo) {

        if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getAnalysisMethodMap();
        } else if (analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
            analysisMethods = WorkflowInformation.getTumorNormalAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("TRIO_SELECTED")) {
            analysisMethods = WorkflowInformation.getTrioAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getCnvAnalysisMethodsMap();
        } else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
            analysisMethods = WorkflowInformation.getAioAnalysisMethodsMap();
        }
        String selectedAnalysis = " ".trim();
        if (getComboAnalysis().getSelectedItem() != null) {
            selectedAnalysis = getComboAnalysis().getSelectedItem().toString();

        }
        getComboAnalysis().removeAllItems();
        analysisComboTooltipRender.setTooltips(new ArrayList<String>());
        analysisComboTooltipRender.getTooltips().add("");
        getComboAnalysis().addItem("");
        Iterator<String> designIterator = analysisMethods.keySet().iterator();
        while (designIterator.hasNext()) {
            String methodKey = designIterator.next();
            if (isHaldo == -1 || isHaldo == 3) {
                getComboAnalysis().addItem(methodKey);
                analysisComboTooltipRender.getTooltips().add(methodKey);
            } else {
                if (AnalysisMethodType.isHalo(analysisMethods.get(methodKey).getMetohdType()) == isHaldo) {
                    getComboAnalysis().addItem(methodKey);
                    analysisComboTooltipRender.getTooltips().add(methodKey);
                }
            }
        }
        getComboAnalysis().setSelectedItem(selectedAnalysis);
    }

    /**
     * Selecting "" first makes the default platform selection for unaligned data fire an item
     * event even if it was already selected; aligned data is left blank.
     */
    private void fillComboPlatform(JComboBox<Object> comboPlatform) {
        if (comboPlatform != null) {
            comboPlatform.setSelectedItem("");
            if (!isALIGNED)
                comboPlatform.setSelectedItem("Illumina");
        }
    }

    private void setSiteVisible(boolean show) {
        getComboSites().setVisible(show);
        getLblKnownVariantSite().setVisible(show);
    }

    private void setReferenceVisible(boolean show) {
        getComboReference().setVisible(show);
        getLblReference().setVisible(show);
    }

    private void setDesignVisible(boolean show) {
        getComboDesign().setVisible(show);
        getLblDesign().setVisible(show);
    }

    private void setMolecularBarcodeVisible(boolean show) {
        getNewcomboMolecularBarcode().setVisible(show);
        getLblMolecularbarcode().setVisible(show);
    }

    /**
     * The chooser is embedded without its control buttons, so its approve action goes to
     * fileChooserListener. Multi-selection lets one pick add all of a sample's files, and the
     * all-files filter is off so only the filter from loadData applies.
     */
    private GPRPanel getFileChooserPanel() {
        GPRPanel filePanel = new GPRPanel();
        filePanel.setBackground(Color.WHITE);
        filePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        filePanel.setLayout(new GridBagLayout());

        WorkflowWizardFileChooserDialog fc = new WorkflowWizardFileChooserDialog(MultiSampleFileChooserDialog.class.getName(), smartSelectionEnabled, selectBarcodeFile);
        fc.setDragEnabled(true);

        setFileChooser(fc);

        getFileChooser().setAcceptAllFileFilterUsed(false);
        getFileChooser().setControlButtonsAreShown(false);
        getFileChooser().setMultiSelectionEnabled(true);
        getFileChooser().setPreferredSize(new java.awt.Dimension(500, 250));
        getFileChooser().setMinimumSize(new java.awt.Dimension(500, 250));
        getFileChooser().addActionListener(fileChooserListener);

        filePanel.add(getFileChooser(), new java.awt.GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, java.awt.GridBagConstraints.NORTHWEST, java.awt.GridBagConstraints.BOTH, new java.awt.Insets(5, 5, 5, 5), 0, 0));
        return filePanel;
    }

    /**
     * Builds the bottom row (show path, barcodes, clear, OK, cancel). It also adds the enrichment
     * label and the library-type combo to the config panel.
     */
    private GPRPanel getSubmitPanel() {
        GPRPanel pnlSubmit = new GPRPanel();
        pnlSubmit.setBackground(Color.WHITE);
        pnlSubmit.setLayout(new GridBagLayout());
        String checkBoxShowPathNote = Messages.getMessage(151508); 
        setCheckBoxShowPath(new JCheckBox(checkBoxShowPathNote));
        String checkBoxShowBucketsNote = Messages.getMessage(151829);
		setBucketSelection(new JCheckBox(checkBoxShowBucketsNote));
		
        pnlSubmit.add(getCheckBoxShowPath(), new GridBagConstraints(0, 0, 1, 1, 0.05, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
        // List mode rebuilds every DataFile with or without its full path. Tree mode changes the
        // node text instead and expands every row to show it.
        getCheckBoxShowPath().addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(isALIGNED || !getBucketSelection().isSelected()){
					if(getCheckBoxShowPath().isSelected()){
		    			reLoadAllLists(true);			    			
		    		}
		    		else{
		    			reLoadAllLists(false);		    					    			
		    		}
				}else{
					for(int i=0;i<treePanelList.length;i++){
						getTreePanelList(i).ChangeNodeText(getCheckBoxShowPath().isSelected());
						JTree treePanel = getTreePanelList(i).getTree();
						for (int j=0; j<treePanel.getRowCount(); j++) {
							treePanel.expandRow(j);
						}
					}
				}
				
			}
		}); 
        setClearButton(new GPRButton(Messages.getMessage(151527)));
        getClearButton().addActionListener(clearListener);
        pnlSubmit.add(getClearButton(), new GridBagConstraints(4, 0, 1, 1, 0.9, 0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 0, 5, 5), 0, 0));
        String enableOldExperiments = "<br>" + "   " + Messages.getMessage(151841);
        lblNote = new GPRLabel("<HTML>" + Messages.getMessage(151538) + enableOldExperiments + "</HTML>");
       
        GPRButton btnOk = new GPRButton(Messages.getMessage(150071));
        btnOk.addActionListener(okListener);
        pnlSubmit.add(btnOk, new GridBagConstraints(5, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        GPRButton btnCancel = new GPRButton(Messages.getMessage(150119));
        btnCancel.addActionListener(cancelListener);
        pnlSubmit.add(btnCancel, new GridBagConstraints(6, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		
        
        // Switches unaligned storage between trees and lists, moving the files across and
        // repainting.
        getBucketSelection().addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(getBucketSelection().isSelected()){
	    			reLoadAllBuckets(true,true);			    			
	    		}
	    		else{
	    			reLoadAllBuckets(false,true);	    					    			
	    		}	
			
			}
		});
        
        String checkBoxShowBarcodeNote = Messages.getMessage(151835); 
        setCheckBoxShowBarcode(new JCheckBox(checkBoxShowBarcodeNote));
        	// cnv_analysis is still false when init builds this panel, so the checkbox starts
        	// selected; loadData sets it later.
        	if(!cnv_analysis)
        		getCheckBoxShowBarcode().setSelected(true);
        
        getCheckBoxShowBarcode().addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
				boolean showBarcodes = getCheckBoxShowBarcode().isSelected();
				// Unchecking asks for confirmation. YES_OPTION (0) hides the barcode column; any
				// other answer checks the box again.
				if(!getCheckBoxShowBarcode().isSelected()){
					boolean option;
					String title = Messages.getMessage(151501);
					String message = Messages.getMessage(151842);
					Component frame = (Component) e.getSource();
					int response;

					response = JOptionPane.showConfirmDialog(null, message,
							title, JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					
					if (response == 0) {
						option = true;
					} else {
						option = false;
					}
					if(option)
						showHidebarcodeListPane(showBarcodes);
					else 
						getCheckBoxShowBarcode().setSelected(true);
					
					
				}else{
					showHidebarcodeListPane(showBarcodes);
				}
                
                
            }
        });
        getCheckBoxShowBarcode().setBorder(BorderFactory.createLineBorder(Color.BLACK));

        pnlSubmit.add(getCheckBoxShowBarcode(), new GridBagConstraints(1, 0, 1, 1, 0.05, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Runs from init before loadData sets isALIGNED, so these controls are always built;
        // loadData hides them for aligned data.
        if(!isALIGNED) {
			pnlConfig.add(enrichmentMethod, new GridBagConstraints(6, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
					new Insets(0, 5, 5, 5), 0, 0));
			dataTypeCombo.addItem(" ");
			dataTypeCombo.addItem("QXT");
			dataTypeCombo.addItem("XT/XT2");
			NewdataTypeCombo.addItem("XT/XT2/XT HS");
			NewdataTypeCombo.addItem("XT HS2");
			NewdataTypeCombo.addItem("QXT");
			pnlConfig.add(NewdataTypeCombo, new GridBagConstraints(7, 1, 1, 1, 0.3, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
					new Insets(0, 5, 5, 5), 0, 0));
			if(aio_analysis || cnv_analysis)
				getNewdataTypeCombo().setSelectedItem("XT/XT2/XT HS");
			NewdataTypeCombo.setEnabled(false);
			Dimension d = new Dimension(100, 25);
			NewdataTypeCombo.setMaximumSize(d);
			NewdataTypeCombo.setMinimumSize(d);
			NewdataTypeCombo.setPreferredSize(d);
			
		}
        return pnlSubmit;
    }

    
    /**
     * True if any entry of the list prints as blank, such as a " " placeholder left by deletion or
     * padding.
     */
    private boolean isBlankInList(int index) {
		boolean value = false;
		
		int size = getListModel(index).getSize();
		for (int i = 0; i < size; i++) {
			if (getListModel(index).getElementAt(i).toString().trim().isEmpty()) {
				value = true;
				break;
			}
		}
		return value;
	}

	/**
	 * OnOK
	 */
	void ok() {
		// Validates in stages, showing a message and returning at the first failure. It then
		// either builds one sample panel per row and stores them in the Context, or, for reference
		// import, stores the chosen reference files and runs the reference details command.
		// Unaligned trees are flattened into the list models part way through, and most later
		// failures rebuild the trees before returning.
		boolean isXtHs2NoBarcode;
		String dataType = null;
		String molecularBarcodeSelection = null;

		// True when the library is "XT HS2" with barcode data "No"; it is passed to JobUtil
		// together with the two raw selections.
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED &&(single_analysis || pair_analysis || trio_analysis)){
			isXtHs2NoBarcode = (NewdataTypeCombo.getSelectedItem().toString().equals("XT HS2") &&
					NewcomboMolecularBarcode.getSelectedItem().toString().equals("No"));

			dataType = NewdataTypeCombo.getSelectedItem().toString();
			molecularBarcodeSelection = NewcomboMolecularBarcode.getSelectedItem().toString();
		}else{
			isXtHs2NoBarcode = false;
		}

		int count;

		// Count the selected samples
		if(!isALIGNED && getBucketSelection().isSelected()) {
			// In tree mode each set under the first tree's root is one sample; otherwise the rows
			// of list 0 are counted.
			count = getTreePanelList(0).getRoot().getChildCount();
		}else {
			count = getListModel(0).getSize();
		}

		if (count == 0) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(151510));
			return;
		}

		// Only one reference can be imported at a time
		if (isReferenceImport && count > 1) {
			JOptionPane.showMessageDialog(this, Messages.getMessage(152176),
					Messages.getMessage(151765),  JOptionPane.OK_OPTION);
			return;
		}

		// Check that every sample has all its files
		if (!isALIGNED && getBucketSelection().isSelected()) {
			// The names are joined with ", " and the last separator is trimmed: names A and B give
			// "A, B".
			List missingFileNames = checkNumberOfFiles();

			if (missingFileNames.size() > 0) {
				String missingFiles = "";
				for (Object missingFileName : missingFileNames) {
					missingFiles += (String) missingFileName;
					missingFiles += ", ";
				}
				missingFiles = missingFiles.substring(0, missingFiles.lastIndexOf(","));
				String barcodeInfo = "";
				if(getCheckBoxShowBarcode().isSelected())
					barcodeInfo = ", " +  Messages.getMessage(152126);

				JOptionPane.showMessageDialog(this, Messages.applyPattern(152123,
						new String[] {missingFiles + " ".trim(), barcodeInfo}));
				return;
			}

		}

		// Check for single File selection in case of Illumina
		if(!isALIGNED && getBucketSelection().isSelected() && !warnSingleSelectionInCaseOfIllumina()) {
			return;
		}

		int index;
		// Step between the first lists of successive groups: 1 for aligned data, 3 for unaligned.
		int nextIndex = isALIGNED ? 1 : 3;

		// Check if selection is empty or not
		if (!isReferenceImport) {
			if (isAnyConfigSelectionIsBlank()) {
				JOptionPane.showMessageDialog(this, Messages.getMessage(151512));
				return;
			}

			// The selected analysis method has to exist
			if (!isAnalysisMethodExists(getComboAnalysis().getSelectedItem().toString())) {
				JOptionPane.showMessageDialog(this, Messages.getMessage(151434));
				return;
			}

			String referenceFileName = "";
			String selectedReferenceVal = "";
			if (getComboReference().getSelectedItem() != null) {
				referenceFileName = getComboReference().getSelectedItem().toString();
				selectedReferenceVal = referenceFileName;
			}

			// The reference text passed on has its display part removed, while
			// selectedReferenceVal keeps the full text for the design lookup.
			referenceFileName = GenomeBuildUtil.removeDisplayNameFromEntity(referenceFileName);

			if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				if (!ReferenceUtil.validateRemoveDuplicate(referenceFileName, getComboAnalysis().getSelectedItem().toString())) {
					JOptionPane.showMessageDialog(this, Messages.getMessage(151972));
					return;
				}
			}

			if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")
					&& !ReferenceUtil.validateReferenceFilesForWorkflowSubmission(referenceFileName)) {
				return;
			}

			// CNV takes its design from the selected reference instead of the design combo.
			String defaultName = getComboDesign().getSelectedItem().toString();
			String aDesignName = defaultName;
			if (null != analysisType && analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
				aDesignName = WorkflowInformation.getSelectedReferenceDesign(selectedReferenceVal);
			}
			// Design files are checked for every analysis type except CNV and AIO.
			if ((null == analysisType || !analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED"))
					&& !analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
				if (!DesignUtil.validateDesignFilesForWorkflowSubmission(aDesignName, analysisType)) {
					return;
				}
			}

			// Validate the track files
			if (!PipelineUtil.validateTrackFilesForWrokflowSubmission(getComboROI().getSelectedItem().toString(),
					aDesignName)) {
				return;
			}
			String selectedSiteVal = "<NA>";
			if (getComboSites().getSelectedItem() != null)
				selectedSiteVal = getComboSites().getSelectedItem().toString();

			// For single analysis site files are required!
			if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
				if (!PipelineUtil.validateSiteFilesForWrokflowSubmission(selectedSiteVal)) {
					return;
				}
			}

			boolean isIonTorrentPlatform = getComboPlatform().getSelectedItem().toString()
					.equalsIgnoreCase("Ion Torrent");

			String selectedMC = "";

			if(PipelineUtil.DoXTHSV2Codechanges()) {
				if (!isALIGNED && (single_analysis || pair_analysis || trio_analysis)) {

					if (getComboMolecularBarcode().getSelectedItem() != null)
						selectedMC = getComboMolecularBarcode().getSelectedItem().toString();
				}
			}

			DataFile model;
			List t;
			List t1;
			// The trees are flattened into the list models here, so the remaining checks and
			// JobUtil work on lists.
			if (getBucketSelection().isSelected() && !isALIGNED) {
				if (!reLoadAllBuckets(false, false)) {
					return;
				}
			}

			// isValidSureSelectHSEnrichmentMethod reads barcode list 2 from the models flattened
			// just above; if it fails, the trees are rebuilt before returning.
			GPRDesign references = designs.get(aDesignName);
			// Validate the SureSelect HS enrichment method of the design
			if(!isValidSureSelectHSEnrichmentMethod(references)) {
				reLoadAllBuckets(true, true);
				JOptionPane.showMessageDialog(this, Messages.getMessage(152563), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				return;
			}

			// itemCount, the number of rows in list 0, is the sample count that the loop below
			// walks through.
			int itemCount = getListModel(0).getSize();

			// Row counts are checked unless AIO uses an imported reference or the data is
			// unaligned with isIonTorrentPlatform set. A failed check has already shown its own
			// message.
			if ((aio_analysis && isUseImportedReference()) || (isIonTorrentPlatform && !isALIGNED)
					|| checkForListSize(itemCount, nextIndex)) {
				List ls;
				t1 = new ArrayList();
				// t1 holds one list per list model, in index order; each entry is a DataFile, a "
				// " placeholder or a list of DataFiles.
				for (DefaultListModel list : listModel) {
					ls = new ArrayList<>(Arrays.asList(list.toArray()));
					t1.add(ls);
				}

				// The second group's lists are dropped: index 1 for aligned data, or indices 3 to
				// 5 for unaligned data, removed one at a time at index 3. Then one reference entry
				// per sample is appended as the last list. Unaligned with two samples: six lists
				// become three, plus a reference list of two.
				if(aio_analysis && isUseImportedReference()){
					System.setProperty("isUnmachedRefFlow", "false");
					int cont;
					if (isALIGNED){
						cont = ((List<DataFile>) t1.get(0)).size();
						if(t1.size() > 1)
							t1.remove(1);
					}else{
						cont = ((List<DataFile>) t1.get(0)).size();
						if(t1.size() > 3)
							t1.remove(3);
						if(t1.size() > 3)
							t1.remove(3);
						if(t1.size() > 3)
							t1.remove(3);
					}

					Object referenceFile = getComboReference().getSelectedItem();

					Map localReferenceTagMap =  GenePanelUtility.getReferenceTagMap(null);

					// Add the Unmatched reference selected into the t1 list of datafile
					DataFile dataFile;
					for(int i =0; i< cont ; i++){
						if(referenceFile != null){

							// A ReferenceFile item is attached directly; a plain name gets the tag
							// list stored under it in the reference tag map.
							if(referenceFile instanceof ReferenceFile) {
								ReferenceFile refData = (ReferenceFile)referenceFile;
								dataFile = new DataFile((refData).toString(), getCheckBoxShowPath().isSelected());
								dataFile.setReference(refData);
							}else{
								List tags = (List) localReferenceTagMap.get(String.valueOf(referenceFile));
								dataFile = new DataFile(String.valueOf(referenceFile), getCheckBoxShowPath().isSelected());
								dataFile.setTagReferences(tags);
							}

							aioUnmachedRefModel.add(dataFile);
						}
					}
					t =  new ArrayList(Arrays.asList(aioUnmachedRefModel.toArray()));
					t1.add(t);
				} else if(aio_analysis && !isUseImportedReference()) {
					System.setProperty("isUnmachedRefFlow", "true");
				}

				// With isIonTorrentPlatform set, unaligned data must leave every second-file list
				// empty.
				if (isIonTorrentPlatform && !isALIGNED) {
					if (isPair2Selected()) {
						JOptionPane.showMessageDialog(this, Messages.getMessage(151515));
						return;
					}
				}
				else if (isIonTorrentPlatform && isALIGNED) { // For duplicate removal of BAM analysis for reference
																// based
																// workflow
					AnalysisMethod aAnalysis = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());
					String[] selectedAnalysisFileNames = GenomeBuildUtil.getSplittedEntityName(defaultName);
					GPRDesign aReference = DesignUtil.getDesignByName(selectedAnalysisFileNames[0], selectedAnalysisFileNames[1]);

					// For a type 1 design flagged IS_MOLECULARBARCODE_DESIGN whose method removes
					// duplicates, every BAM must have a valid barcode header. Entries are single
					// DataFiles or lists of them, and every invalid name is listed in one message.
					Object removeDuplicateFlag = aAnalysis.getParamMap().get(IParameters.REMOVE_DUPLICATES_FLAG);
					Object designAttribute = aReference.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN");
					if (aReference.getDesignType() == 1 && (designAttribute != null)
							&& Boolean.valueOf(designAttribute.toString()) && (removeDuplicateFlag != null)
							&& Boolean.valueOf(removeDuplicateFlag.toString())) {
						List<DataFile> list = new ArrayList<DataFile>();
						for (Object items : t1) {
							for (int i = 0; i < ((List<DataFile>) items).size(); i++) {
								if(!(((List<DataFile>) items).get(i) instanceof File)) {
									Object objects = ((List<DataFile>) items).get(i);
									for(Object obj : (List<Object>) objects) {
										model = (DataFile) obj;
										if (!model.isValidBarCodeBamFile()) {
											list.add(model);
										}
									}
								} else {
									model = ((List<DataFile>) items).get(i);
									if (!model.isValidBarCodeBamFile()) {
										list.add(model);
									}

								}

							}
						}
						if (list.size() > 0) {
							String message = Messages.getMessage(151922);
							for (File m : list) {
								message += "\n" + m.getName();
							}
							JOptionPane.showMessageDialog(this, message,
									Messages.getMessage(151921),
									JOptionPane.ERROR_MESSAGE);

							return;
						}
					}
				}

				else if (!isIonTorrentPlatform && isALIGNED) { // For duplicate removal of BAM analysis for reference
																// based
																// workflow
					AnalysisMethod aAnalysis = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());

					String[] selectedAnalysisFileNames = GenomeBuildUtil.getSplittedEntityName(aDesignName);
					GPRDesign aReference = DesignUtil.getDesignByName(selectedAnalysisFileNames[0], selectedAnalysisFileNames[1]);

					// The same rule without isIonTorrentPlatform only warns, and submission
					// continues.
					if (aReference != null) {
						Object removeDuplicateFlag = aAnalysis.getParamMap().get(IParameters.REMOVE_DUPLICATES_FLAG);
						Object designAttribute = aReference.getEntityAttributes().get("IS_MOLECULARBARCODE_DESIGN");
						if ((aReference.getDesignType() == 1) && (designAttribute != null)
								&& Boolean.valueOf(designAttribute.toString()) && (removeDuplicateFlag != null)
								&& Boolean.valueOf(removeDuplicateFlag.toString())) {
							JOptionPane.showMessageDialog(this,
									Messages.getMessage(151934),
									Messages.getMessage(151933),
									JOptionPane.WARNING_MESSAGE);
						}
					}
				}else if (!isALIGNED) {
					// Unaligned single, pair and trio data: "XT HS2" requires the method's
					// adaptor-trimming parameter, and the barcode choices require barcode files.
					if (single_analysis || pair_analysis || trio_analysis) {
						// XT HS2 requires adaptor trimming
						if (comboMolecularBarcode.getSelectedItem().equals("XT HS2")) {
							AnalysisMethod analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString());

							Object useAdaptorTrimmedValue = analysisMethod.getParamMap().get(IParameters.USE_ADAPTOR_TRIMMING);
							if (useAdaptorTrimmedValue != null) {

								if (!Boolean.valueOf(useAdaptorTrimmedValue.toString())) {

									JOptionPane.showMessageDialog(this,
											Messages.getMessage(152743),
											Messages.getMessage(152744),
											JOptionPane.WARNING_MESSAGE);
									reLoadAllBuckets(true, true);
									showHidebarcodeListPane(false);
									return;
								}
							}
						}
						// Flattening stores a " " DataFile where a set has no barcode files and a
						// list where it has some. So any DataFile in the barcode columns (2, plus
						// 5 for pair, plus 5 and 8 for trio) means a sample has no barcode files.
						if (comboMolecularBarcode.getSelectedItem().equals("XT/XT2/XT HS")
								|| comboMolecularBarcode.getSelectedItem().equals("Use MBC")) {
							List<Object> barcodeFiles = null;
							barcodeFiles = (List<Object>) t1.get(2);

							if (pair_analysis) {
								barcodeFiles.addAll((Collection) t1.get(5));
							}

							if (trio_analysis) {
								barcodeFiles.addAll((Collection) t1.get(5));
								barcodeFiles.addAll((Collection) t1.get(8));
							}

							for (int i = 0; i < barcodeFiles.size(); i++) {
								if (barcodeFiles.get(i) instanceof DataFile) {
									JOptionPane.showMessageDialog(this, Messages.getMessage(152745));
									reLoadAllBuckets(true, true);
									return;
								}
							}
						}
					}
				}
				else if (!isIonTorrentPlatform && !isALIGNED && getCheckBoxShowBarcode().isSelected()) {

					List<Object> barcodeFiles = (List<Object>) t1.get(2);
					boolean isError = false;
					String message = Messages.getMessage(151970);

					for (int i = 0; i < barcodeFiles.size(); i++) {
						if (!(barcodeFiles.get(i) instanceof DataFile)) {

							List<Object> modelList = (List<Object>) barcodeFiles.get(i);
							for (Object barcodeFile : modelList) {

								if (!(barcodeFile instanceof File)) {

									message += "\n " + Messages.getMessage(151830) + " "
											+ (i + 1);
									isError = true;

								}
							}
						}
					}
					if (isError) {
						JOptionPane.showMessageDialog(this, message,
								Messages.getMessage(151933),
								JOptionPane.WARNING_MESSAGE);
					}
				}
				if (!isALIGNED && !unalignedSampleValidation.checkUnalignedSoftwareRequirement(this)) {
					return;
				}

				// The message numbers each group's first list from 1: for unaligned trio these are
				// 1, 4 and 7.
				for (index = 0; index < listFiles.length; index += nextIndex) {
					if (isBlankInList(index)) {
						JOptionPane.showMessageDialog(this,
								Messages.applyPattern(151511,
										new String[] { (index + 1) + " ".trim() }));
						return;
					}
				}

				// Validate the molecular barcode selection
				if (!isALIGNED && !AbstractSureCallDataFile.checkIfMolecularBarcodeSelectionValid(getComboAnalysis().getSelectedItem().toString(), defaultName)) {
					JOptionPane.showMessageDialog(this, Messages.getMessage(151826));
					return;
				}

				// Confirm a selected target region for an analysis without QC metrics
				Object analysisParam = AbstractSureCallDataFile.getAnalysisMethod(getComboAnalysis().getSelectedItem().toString()).getParamHashMap().get(IParameters.QC_METRIC_FLAG);
				// The QC flag is stored as a string; a missing flag counts as false.
				boolean isQCMetricAnalysis = ((analysisParam !=null) ? Boolean.parseBoolean((String)analysisParam) : false);
				String trackName = (String)getComboROI().getSelectedItem();
				// Only a real track choice asks for confirmation; a blank track or "<NA>" passes
				// straight through.
				if (!isQCMetricAnalysis && !trackName.isEmpty() && !trackName.equals("<NA>")) {
					int option = JOptionPane.showConfirmDialog(this, Messages.getMessage(152436), Messages.getMessage(150594), JOptionPane.YES_NO_OPTION,
							JOptionPane.WARNING_MESSAGE);

					if (JOptionPane.YES_OPTION != option) {
						return;
					}
				}
			} else {
				// checkForListSize failed and has shown its message: the trees are rebuilt and the
				// dialog stays open.
				if (getBucketSelection().isSelected() && !isALIGNED) {
					reLoadAllBuckets(true, true);
				}
				return;
			}
			int counter = 0;
			List<AbstractPanel> sampleList = new ArrayList<>();
			AbstractPanel sampleDetailPane;
			// Builds one panel per row; counter picks the row in every list of t1. The JobUtil
			// arguments differ by type: single passes the site, CNV the reference and its design,
			// AIO the imported-reference state, and unaligned non-CNV types the barcode
			// selections.
			while (counter < itemCount) {
				String aROI = getComboROI().getSelectedItem().toString();

				String site = "<NA>";
				if (getComboSites().getSelectedItem() != null) {
					site = getComboSites().getSelectedItem().toString();
				}

				if (analysisType.equalsIgnoreCase("SINGLE_ANALYSIS_SELECTED")) {
					if (isALIGNED) {

						sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
								getComboPlatform().getSelectedItem().toString(), site, null,
								getComboAnalysis().getSelectedItem().toString(), counter,
								getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false);
					} else { // is not ALIGNED File
						sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
								getComboPlatform().getSelectedItem().toString(), site, null,
								getComboAnalysis().getSelectedItem().toString(), counter,
								getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(),
								false, selectedMC,isXtHs2NoBarcode,dataType,molecularBarcodeSelection);
					}

				} else if (analysisType.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
					String reference_RunDesign = WorkflowInformation.getSelectedReferenceDesign(selectedReferenceVal);

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, reference_RunDesign,
							getComboPlatform().getSelectedItem().toString(), site, referenceFileName,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false,null,false, dataType,
							null);
				} else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
					boolean impRefChk = (importedReferenceCheckBox != null) ? isUseImportedReference() : false;

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), impRefChk, importedReferenceCheckBox.isSelected(),
							null, false, dataType, null);
				} else if (isALIGNED) {

					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(), false);
				} else {
					sampleDetailPane = JobUtil.getPanelForData(analysisType, t1, isALIGNED, isALIGNED, aDesignName,
							getComboPlatform().getSelectedItem().toString(), null, null,
							getComboAnalysis().getSelectedItem().toString(), counter,
							getCheckBoxShowBarcode().isSelected(), aROI, (String) dataTypeCombo.getSelectedItem(),
							false,selectedMC,isXtHs2NoBarcode,dataType,molecularBarcodeSelection);
				}

				// Each sample is saved to the database as soon as its panel has been built.
				PipelineUtil.SaveandUpdateSamplesequencesinDB(sampleDetailPane.getModel().getSureCallDataFile());

				// To update Aligned sample which are selected from Change File Dialog
				if (counter == 0 && context.get("IS_CHANGE_FILE") != null
						&& Boolean.valueOf(context.get("IS_CHANGE_FILE").toString())) {
					// The first sample replaces the old entry in the wizard mapper: the entry is
					// removed from the list and put back at SELECTED_LIST_NUM. The panel is
					// returned as UPDATED_SAMPLE instead of being added to the new sample list.
					AbstractSureCallDataFile oldSample = sampleDetailPane.getModel().getSureCallDataFile();
					int sampleIndex = sampleDetailPane.getModel().getWizardMapper().getList().indexOf(oldSample);
					sampleDetailPane.getModel().getWizardMapper().getList().remove(sampleIndex);

					sampleDetailPane.getModel().getWizardMapper().setDataFileAtPosition(oldSample, Integer.parseInt(context.get("SELECTED_LIST_NUM").toString()));

					context.put("UPDATED_SAMPLE", sampleDetailPane);
				} else {
					sampleList.add(sampleDetailPane);
				}
				// Mark the sample as not being reanalyzed
				sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("REANALYZE", false);
				if (importedReferenceCheckBox != null && importedReferenceCheckBox.isSelected()){
					if(analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
						sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("isUnmachedRefChecked", importedReferenceCheckBox.isSelected());
						if (getComboReference().getSelectedItem() != null)
							sampleDetailPane.getModel().getSureCallDataFile().getSampleProperties().put("SELECTED_REFERENCE_AIO", getComboReference().getSelectedItem().toString());
					}
				}
				counter++;
			}
			// Results for the caller: the new sample panels, and IS_OK_BUTTON set to true.
			context.put(Keys.MULTIPLE_SAMPLE_LIST, sampleList);
			context.put("IS_OK_BUTTON", true);
			dispose();
		} else {
			// For Reference
			ArrayList<File>[] referenceFileList;
			// Three slots for AIO, two otherwise. Non-empty models fill the slots in order, with k
			// skipping empty ones; for example, models [a], [], [b] fill slots 0 and 1.
			if(isAio!=null && isAio) {
				referenceFileList=new ArrayList[3];
			}
			else {
			referenceFileList= new ArrayList[2];}
			if (!isALIGNED) {
				reLoadAllBuckets(false);
				int k = 0;
				for (DefaultListModel model : listModel) {
					List<File> referenceFileNames = new ArrayList<>();
					for (int x = 0; x < model.size(); x++) {
						if (model.get(x) instanceof File) {
							if (!((DataFile) model.get(x)).getPath().trim().isEmpty())
								referenceFileNames.add(new File(((DataFile) model.get(x)).getPath()));
						} else {
							List<DataFile> dataFiles = (List<DataFile>) model.get(x);
							for (DataFile dataFile : dataFiles) {
								referenceFileNames.add(new File(dataFile.getPath()));
							}
						}
					}
					if (referenceFileNames.size() > 0) {
						referenceFileList[k] = (ArrayList<File>) referenceFileNames;
						k++;
					}
				}
			} else {
				// Aligned reference import uses only the first entry of list 0.
				List<File> referenceFileNames = new ArrayList<>();
				referenceFileNames.add(new File(((DataFile) listModel[0].get(0)).getPath()));
				referenceFileList[0] = (ArrayList<File>) referenceFileNames;
			}

			// The dialog is disposed before the reference details command runs with the same
			// Context.
			context.put("SELECTED_REFERENCE_FILES", referenceFileList);
			context.put("ENRICHMENT_MRTHOD", dataTypeCombo.getSelectedItem().toString());
			context.put("REFERENCE_TYPE", isALIGNED);
			context.put("IS_OK_BUTTON", true);
			dispose();
			// Show reference information dialog
			MostUsedBeans.getCommandManager().getCommandTask("showReferenceDetailsDialog", (HashMap) context).run();
		}

	}

	public GPRLabel getLblKnownVariantSite() {
		return lblKnownVariantSite;
	}

	public void setLblKnownVariantSite(GPRLabel lblKnownVariantSite) {
		this.lblKnownVariantSite = lblKnownVariantSite;
	}

	/**
	 * Collects each set, across all trees, whose second level (child 1) holds no files, each name
	 * once. Names are joined with leading spaces and commas. If the text reaches 35 characters it
	 * is cut there and "..." is added; otherwise the last comma becomes a period, so " A, B,"
	 * becomes " A, B.". Returns true only when the user answers YES.
	 */
	private boolean warnSingleSelectionInCaseOfIllumina() {
		boolean selectionOK = true;
		List<String> lstAmiguosSample = new ArrayList<String>();
		for (int k = 0; k < treePanelList.length; k++) {
			DefaultMutableTreeNode root = ((DefaultMutableTreeNode) getTreePanelList(
					k).getRoot());
			int rootCnt = root.getChildCount();
			for (int i = 0; i < rootCnt; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if (child.getChildAt(1).getChildCount() == 0) {
					if (!lstAmiguosSample.contains(child.getUserObject()
							.toString()))
						lstAmiguosSample.add(child.getUserObject().toString());
				}
			}
		}
		if (lstAmiguosSample.size() > 0) {
			final int maxIIFileNames = 35;
			StringBuilder sbIIFileNames = new StringBuilder();
			for (String fNames : lstAmiguosSample)
				sbIIFileNames.append(" "+fNames + ",");
			StringBuilder sbForIIConfrontation = new StringBuilder();
			sbForIIConfrontation.append(Messages.getMessage(151535));
			sbForIIConfrontation.append("\n" + Messages.getMessage(151536)
					+ ":");// first line
			if (sbIIFileNames.length() >= maxIIFileNames) {
				sbForIIConfrontation.append("\n"
						+ sbIIFileNames.subSequence(0, maxIIFileNames)); // second
																			// line
																			// onwards
				sbForIIConfrontation.append("...");
			} else {
				sbForIIConfrontation.append("\n"
						+ sbIIFileNames.subSequence(0,
								sbIIFileNames.length() - 1)
						+ ".");
			}
			sbForIIConfrontation.append("\n" + Messages.getMessage(151537));
			int selctdOpt = JOptionPane.showConfirmDialog(this,
					sbForIIConfrontation, Messages.getMessage(150594),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			selectionOK = (selctdOpt == JOptionPane.YES_OPTION) ? true : false;
		}
		return selectionOK;
	}

	/**
	 * Reports each set whose second level is not empty but holds a different number of files from
	 * the first level; with barcodes shown, the third level is compared the same way. For example,
	 * two sample files with one second file flags the set. An empty second level is left to the
	 * single-file warning.
	 */
	private List<String> checkNumberOfFiles() {
		List<String> lstAmiguosSample = new ArrayList<String>();
		for (int k = 0; k < treePanelList.length; k++) {
			DefaultMutableTreeNode root = ((DefaultMutableTreeNode) getTreePanelList(
					k).getRoot());
			int rootCnt = root.getChildCount();
			for (int i = 0; i < rootCnt; i++) {
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) root
						.getChildAt(i);
				if (!child.getChildAt(1).isLeaf()) {
					if (!(child.getChildAt(0).getChildCount() == child
							.getChildAt(1).getChildCount())) {
						if (!lstAmiguosSample.contains(child.getUserObject()
								.toString()))
							lstAmiguosSample.add(child.getUserObject()
									.toString());
					}
				}
				// Compare the barcode level as well when barcodes are shown
				if (child.getChildCount() > 2
						&& getCheckBoxShowBarcode().isSelected()) {
					if (!child.getChildAt(2).isLeaf()) {
						if (!(child.getChildAt(0).getChildCount() == child
								.getChildAt(2).getChildCount())) {
							if (!lstAmiguosSample.contains(child.getUserObject()
									.toString()))
								lstAmiguosSample.add(child.getUserObject()
										.toString());
						}
					}
				}
			}
		}
		return lstAmiguosSample;
	}

	/**
	 * Returns the 1-based number of the first sample whose second-file list, or barcode list when
	 * barcodes are shown, differs in size from its sample-file list, or 0 when all match.
	 * Placeholder DataFile entries are skipped.
	 */
	private int validateNoOfFiles(List<List<List<File>>> allLoadedFiles) {
		int errIndex = 0;
		List<List<File>> lstSampleFile = allLoadedFiles.get(0);
		List<List<File>> lstJdaFile = allLoadedFiles.get(1);
		List<List<File>> lstBarcode = null;
		if (getCheckBoxShowBarcode().isSelected())
			lstBarcode = allLoadedFiles.get(2);
		for (int i = 0; i < lstSampleFile.size(); i++) {
			if (!(lstJdaFile.get(i) instanceof DataFile)) {
				if (lstSampleFile.get(i).size() != lstJdaFile.get(i).size()) {
					errIndex = i + 1;
					break;
				}
			}

			// Barcode files are compared only when they were loaded
			if (lstBarcode != null && !(lstBarcode.get(i) instanceof DataFile)) {
				if (lstSampleFile.get(i).size() != lstBarcode.get(i).size()) {
					errIndex = i + 1;
					break;
				}
			}
		}

		return errIndex;
	}

	/**
	 * Asks the analysis-method DAO for the id of the named method. A missing DAO, or a null or
	 * empty result, means the method is gone, and the method combo is then reloaded.
	 */
	private boolean isAnalysisMethodExists(String analysisMethod) {
		IGPREntityDao entityDao = instance
				.getGPREntityDao("AnalysisMethodDao");
		HashMap<String, Object> hmpFilter = new HashMap<String, Object>();
		hmpFilter.put("ANALYSIS_METHOD_NAME", analysisMethod);
		Object data = null;
		if (entityDao != null) {
			data = entityDao.getAllEntitiesColumnData("ANALYSIS_METHOD_ID",
					hmpFilter);
		}
		boolean exists = (data == null) || data.toString().isEmpty() ? false
				: true;
		if (!exists) {
			reloadAnalysisMethods(-1);
		}
		return exists;
	}

	/**
	 * True when any group's second list has a non-placeholder entry, as measured by
	 * getMaxSizeOfList.
	 */
	private boolean isPair2Selected() {
		boolean pair2Selected = false;
		// only the second list of each group of three is checked
		int index = 0;
		for (int i = 1; i < listFiles.length; i += 3) {

			if (getMaxSizeOfList(i) > 0) {
				pair2Selected = true;
				break;
			}
		}
		return pair2Selected;
	}

	/**
	 * Returns the size minus trailing blank entries, counting back from the end to the first real
	 * entry: [f1, " ", f2, " ", " "] gives 3.
	 */
	private int getMaxSizeOfList(int index) {
		int maxSize = 0;
		int trackSize = 0;
		trackSize = maxSize = getListModel(index).getSize();
		for (int i = maxSize - 1; i >= 0; i--) {
			if (getListModel(index).getElementAt(i).toString().trim()
					.equalsIgnoreCase("")) {
				trackSize--;
				continue;
			} else {
				break;
			}
		}
		return trackSize;
	}

	/**
	 * Every group's first list, stepping by counter, must have exactly size rows once trailing
	 * blanks are dropped. size is list 0's full row count, so trailing placeholders in list 0 also
	 * fail. Unaligned groups then need the first list at least as long as the second, and as the
	 * barcode list when barcodes are used (CNV counts it as 0). Sizes 3, 4 and 3 fail because the
	 * second list is longer.
	 */
	private boolean checkForListSize(int size, int counter) {
		for (int i = 0; i < listFiles.length; i += counter) {

			int currentSize = getMaxSizeOfList(i);
			if (currentSize > size) {
				getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
				JOptionPane.showMessageDialog(this,
						Messages.getMessage(151509));
				return false;
			}	else if (currentSize < size) {
				JOptionPane.showMessageDialog(this,
						Messages.getMessage(151509));
				return false;
			}
		}
		if (!isALIGNED) {
			for (int i = 0; i < listFiles.length; i += 3) {

				int currentSize = getMaxSizeOfList(i);
				int currentSize1 = getMaxSizeOfList(i + 1);

				int currentSize2 = !cnv_analysis ? getMaxSizeOfList(i + 2) : 0;

				// The sample list must not be shorter than the other lists
				if (selectBarcodeFile) {
					if (currentSize < currentSize1 || currentSize < currentSize2) {
						getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
						JOptionPane.showMessageDialog(this,
								Messages.getMessage(151509));
						return false;
					}
				} else {
					if (currentSize < currentSize1) {
						getListFile(i).setSelectedIndex(getListFile(i).getLastVisibleIndex());
						JOptionPane.showMessageDialog(this,
								Messages.getMessage(151509));
						return false;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Returns true at the first required combo that is blank, comparing trimmed text with the
	 * empty string. In DoXTHSV2Codechanges mode with unaligned single, pair or trio data the
	 * platform is off the panel, so a blank platform returns false at once, which also skips the
	 * track and reference checks below.
	 */
	private boolean isAnyConfigSelectionIsBlank() {
		if (getComboAnalysis().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if (!(cnv_analysis || (aio_analysis && isUseImportedReference()))
				&& getComboDesign().getSelectedItem().toString().trim()
						.equals(" ".trim())) {
			return true;
		}
		if (PipelineUtil.DoXTHSV2Codechanges() && !isALIGNED && (single_analysis
				|| pair_analysis || trio_analysis)
				&& getComboPlatform().getSelectedItem().toString().trim()
						.equals(" ".trim())) {
			return false;
		}
		if (getComboPlatform().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if (getComboROI().getSelectedItem().toString().trim()
				.equals(" ".trim())) {
			return true;
		}
		if ((cnv_analysis || (aio_analysis && isUseImportedReference()))
				&& (getComboReference().getSelectedItem() == null || getComboReference()
						.getSelectedItem().toString().trim().equals(" ".trim()))) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the flag kept by the imported-reference checkbox listener.
	 */
	private boolean isUseImportedReference() {
		try {
			return unmachedrefchecked;
		} catch (Exception e) {
			System.err.println(e);
			return false;
		}
	}

	/**
	 * Stores the method name under the property key for the analysis type,
	 * SELECTED_ANALYSIS_METHOD by default, and mirrors it into combo when one is given.
	 */
	private void setAnalysisMethod(AbstractSureCallDataFile file,
			JComboBox<String> combo) {

		String category = "SELECTED_ANALYSIS_METHOD";

		if (analysisType.equalsIgnoreCase("TUMOR_SELECTED")) {
			category = "TUMOR_NORMAL_ANALYSIS_METHOD";
		} else if (analysisType
				.equalsIgnoreCase("TRIO_SELECTED")) {
			category = "TRIO_ANALYSIS_METHOD";
		} else if (analysisType
				.equalsIgnoreCase("CNV_ANALYSIS_SELECTED")) {
			category = "CNV_ANALYSIS_METHOD";
		} else if (analysisType.equalsIgnoreCase("AIO_ANALYSIS_SELECTED")) {
			category = "AIO_ANALYSIS_METHOD";
		}

		file.setProperty(category, getComboAnalysis().getSelectedItem()
				.toString());
		if (combo != null)
			combo.setSelectedItem(getComboAnalysis().getSelectedItem()
					.toString());
	}

	/**
	 * Row 1 holds design or reference, method and platform; row 2 holds the track combo and the
	 * known variant sites. getSubmitPanel and loadData later add the enrichment, library and
	 * barcode controls in columns 6 and 7.
	 */
	private GPRPanel getConfigPanel() {
		GPRPanel pnlConfig = new GPRPanel();
		pnlConfig.setBackground(Color.WHITE);
		pnlConfig.setLayout(new GridBagLayout());
		pnlConfig.setBorder(BorderFactory.createLineBorder(Color.black));
		pnlConfig.setLayout(new GridBagLayout());
		Dimension dSize = new Dimension(250, 25);
		int row = 1;
		int col = 0;

		setLblDesign(new GPRLabel(Messages.getMessage(150841) + ":"));
		getLblDesign().setHorizontalAlignment(4);
		pnlConfig.add(
				getLblDesign(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboDesign(new JComboBox());
		pnlConfig.add(
				getComboDesign(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboDesign().setMaximumSize(dSize);
		getComboDesign().setMinimumSize(dSize);
		getComboDesign().setPreferredSize(dSize);

		// the reference selection shares the cells of the design selection
		col = 0;
		setLblReference(new GPRLabel(Messages.getMessage(151441) + ":"));
		pnlConfig.add(
				getLblReference(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboReference(new JComboBox());
		pnlConfig.add(
				getComboReference(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboReference().setMaximumSize(dSize);
		getComboReference().setMinimumSize(dSize);
		getComboReference().setPreferredSize(dSize);

		lblTmpMethod = new JLabel(Messages.getMessage(150416) + ":");
		pnlConfig.add(
				lblTmpMethod,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboAnalysis(new JComboBox());
		pnlConfig.add(
				getComboAnalysis(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboAnalysis().setMaximumSize(dSize);
		getComboAnalysis().setMinimumSize(dSize);
		getComboAnalysis().setPreferredSize(dSize);

		lblTmpPlatForm = new JLabel(Messages.getMessage("PLATFORM") + ":");
		pnlConfig.add(
				lblTmpPlatForm,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		// "" is put first so the platform combo can show no choice; this changes the list passed
		// to the constructor.
		if (!platforms.contains("")) {
			platforms.add(0, "");
		}
		setComboPlatform(new JComboBox(platforms.toArray()));
		getComboPlatform().setSelectedItem("");
		dSize = new Dimension(100, 25);
		pnlConfig.add(
				getComboPlatform(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboPlatform().setMaximumSize(dSize);
		getComboPlatform().setMinimumSize(dSize);
		getComboPlatform().setPreferredSize(dSize);

		dSize = new Dimension(250, 25);
		row = 2;
		col = 2;

		setLblKnownVariantSite(new GPRLabel("<html>Known Variants<br>"
				+ " (optional)</html>"));
		pnlConfig.add(
				getLblKnownVariantSite(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getLblKnownVariantSite().setMaximumSize(new Dimension(100, 25));

		setComboSites(new JComboBox());
		pnlConfig.add(
				getComboSites(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		getComboSites().setMaximumSize(dSize);
		getComboSites().setMinimumSize(dSize);
		getComboSites().setPreferredSize(dSize);

		col = 0;
		String text = Messages.getMessage(151838) + ":";
		text = "<html>Custom Interval<br>File " + text + "</html>";
		lblCustomDEsign = new JLabel(text);

		pnlConfig.add(
				lblCustomDEsign,
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));
		setComboROI(new JComboBox<Object>());
		getComboROI().setMaximumSize(dSize);
		getComboROI().setMinimumSize(dSize);
		getComboROI().setPreferredSize(dSize);
		pnlConfig.add(
				getComboROI(),
				new GridBagConstraints(col++, row, 1, 1, 0.2, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 5, 5, 5), 0, 0));

		return pnlConfig;
	}

	/**
	 * Returns true on every call; the revalidate and repaint are only needed when called from a
	 * GUI action.
	 */
	protected boolean reLoadAllBuckets(boolean isNodeToList,
			boolean isFromGUI) {
		reLoadAllBuckets(isNodeToList);
		if (isFromGUI) {
			pnlBack.revalidate();
			pnlBack.repaint();
		}
		return true;
	}

	/**
	 * isNodeToList false flattens the trees into new list models; true rebuilds the trees from the
	 * list models. Both replace pnlList and rewire the clear button. Each call also resets
	 * selectBarcodeFile: false for CNV, true otherwise.
	 */
	protected void reLoadAllBuckets(boolean isNodeToList) {
		int offSet = 0;
		int limit = 3;

		if (cnv_analysis) {
			limit = 2;
			selectBarcodeFile = false;
		} else {
			selectBarcodeFile = true;
		}

		// Each set becomes one row. For each level up to limit, an empty or missing level adds a "
		// " placeholder to list panelIndex*3+level, and a filled level adds the list of its files
		// to list panelIndex*3+type, type being the last file's type. A set with files in levels 0
		// and 1 and none in level 2 gives a list, a list and a placeholder.
		if (!isNodeToList) {
			if (treePanelList == null) {
				return;
			}
			// getListPanel allocates new models, so rows are never appended to old content.
			GPRPanel pnlSelectedPanel = getListPanel();
			for (int panelIndex = 0; panelIndex < treePanelList.length; panelIndex++) {
				int childCount = ((DefaultMutableTreeNode) getTreePanelList(
						panelIndex).getRoot()).getChildCount();
				for (int i = 0; i < childCount; i++) {
					DefaultMutableTreeNode folderNode = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) getTreePanelList(panelIndex).getRoot())
							.getChildAt(i);
					int levelCount = folderNode.getChildCount();

					for (int level = 0; level < limit; level++) {
						if (levelCount <= 0) {
							break;
						}
						if (level < levelCount) {
							DefaultMutableTreeNode levelNode = (DefaultMutableTreeNode) folderNode
									.getChildAt(level);
							if ((levelNode.isLeaf())) {
								listModel[panelIndex * 3 + level]
										.addElement(new DataFile(" "));
							} else {
								List<DataFile> lstFiles = new ArrayList<DataFile>();
								int type = 0;
								for (int j = 0; j < levelNode.getChildCount(); j++) {
									DefaultMutableTreeNode fileNode = (DefaultMutableTreeNode) levelNode
											.getChildAt(j);
									DataFile file = (DataFile) fileNode
											.getUserObject();
									type = file.getType();
									lstFiles.add(file);
								}
								listModel[panelIndex * 3 + type]
										.addElement(lstFiles);
							}
						} else {
							listModel[panelIndex * 3 + level]
									.addElement(new DataFile(" "));
						}
					}
				}
			}
			changeListenerForClearButton(false);
			pnlBack.remove(pnlList);
			pnlList = pnlSelectedPanel;
			pnlBack.add(pnlList, new GridBagConstraints(0, 5, 4, 1, 1.0, 1.0,
					GridBagConstraints.WEST, GridBagConstraints.BOTH,
					new Insets(5, 5, 5, 5), 0, 0));
		} else {
			// The number of groups is listModel.length / limit: nine lists make three trio groups,
			// two CNV lists make one. For each row of a group's first list, the entries of all the
			// group's lists are merged into one set, skipping String entries and " " placeholders.
			if (listModel == null) {
				return;
			}
			int loopCount = listModel.length;
			List<DataFile> lstFiles = new ArrayList<DataFile>();
			// getTreePanel allocates new empty trees before they are filled.
			GPRPanel pnlSelectedPanel = getTreePanel();
			for (int panelIndex = 0; panelIndex < loopCount / limit; panelIndex++) {
				for (int listSize = 0; listSize < listModel[panelIndex * limit]
						.size(); listSize++) {
					ArrayList<DataFile> lstNodeFiles = new ArrayList<DataFile>();
					for (int level = 0; level < limit; level++) {
						lstFiles.clear();
						if (listSize < listModel[panelIndex * limit + level]
								.size()) {
							if ((listModel[panelIndex * limit + level]
									.getElementAt(listSize) instanceof String)) {
								continue;
							}
							if ((listModel[panelIndex * limit + level]
									.get(listSize) instanceof DataFile)) {
								lstFiles.add((DataFile) listModel[panelIndex
										* limit + level].get(listSize));
							} else {
								lstFiles.addAll((ArrayList) listModel[panelIndex
										* limit + level].get(listSize));
							}
						}
						for (DataFile dataFile : lstFiles) {
							if (!dataFile.getPath().equals(" "))
								lstNodeFiles.add(dataFile);
						}
					}
					getTreePanelList(panelIndex).addNewSetNode(lstNodeFiles);
				}
			}
			changeListenerForClearButton(true);
			pnlBack.remove(pnlList);
			pnlList = pnlSelectedPanel;
			pnlBack.add(pnlSelectedPanel, new GridBagConstraints(0, 5, 4, 1,
					1.0, 1.0, GridBagConstraints.WEST,
					GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
			pnlBack.validate();
		}
	}

	/**
	 * Decides whether trees show a barcode level. It is false for unaligned single, pair or trio
	 * data with "XT HS2" or "Do Not Use", and for unaligned CNV and AIO; true otherwise.
	 */
	private boolean isV1Flow() {
		if (!isALIGNED) {
			if (single_analysis || pair_analysis || trio_analysis) {
				String selcBarcode = (String) comboMolecularBarcode
						.getSelectedItem();
				if (selcBarcode != null) {
					if (selcBarcode.equals("XT HS2")
							|| selcBarcode.equals("Do Not Use")) {
						return false;
					}
				}
			}
			if (cnv_analysis || aio_analysis) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Recreates each entry as a new DataFile that shows or hides its full path, keeping any
	 * attached reference. Blank entries become " " strings, and every other entry must be a File.
	 */
	protected void reLoadAllLists(boolean boolPersist) {
		List<Object> list = null;
		DataFile dataFile = null;
		DataFile jdaFile = null;
		for (int i = 0; i < listFiles.length; i++) {
			list = new ArrayList<Object>();
			for (int j = 0; j < getListModel(i).getSize(); j++) {
				list.add(getListModel(i).getElementAt(j));
			}
			getListModel(i).clear();
			for (int j = 0; j < list.size(); j++) {
				if (list.get(j).toString().trim().equals("")) {
					getListModel(i).addElement(" ");
					continue;
				}
				File file = (File) list.get(j);
				dataFile = new DataFile(file.getAbsolutePath(), boolPersist);
				if (file instanceof DataFile
						&& ((DataFile) file).getReference() != null) {
					dataFile.setReference(((DataFile) file).getReference());
				}
				getListModel(i).addElement(dataFile);
			}
		}
	}

    /**
     * Shows or hides barcode files in trees and lists and records the choice in selectBarcodeFile,
     * which the chooser also receives.
     */
    public void showHidebarcodeListPane(final boolean selectBarcodeFile) {

        if (!isALIGNED) {
        }

        // Tree mode first removes the barcode levels, saving and restoring the expansion state
        // around that. Single, pair and trio follow the argument; the other modes follow the
        // checkbox.
        if (!isALIGNED && getBucketSelection().isSelected()) {
            for (int i = 0; i < treePanelList.length; i++) {
                getTreePanelList(i).setShowBarCode(selectBarcodeFile);
                final HashMap<DefaultMutableTreeNode, Boolean> fmhState = getTreePanelList(i).getExistingTreeNodeState();
                if (single_analysis || pair_analysis || trio_analysis) {
                    if (i < treePanelList.length) {
                        getTreePanelList(i).RemoveBarcodeNode(selectBarcodeFile);
                    }
                } else {
                    getTreePanelList(i).RemoveBarcodeNode(getCheckBoxShowBarcode().isSelected());
                }
                getTreePanelList(i).restorePreviousState(fmhState);
            }
        }

        // Every tree then gets the barcode flag and addBarcodeNode, choosing between the argument
        // and the checkbox in the same way.
        if (treePanelList != null) {
            for (int i = 0; i < treePanelList.length; i++) {
                getTreePanelList(i).setShowBarCode(selectBarcodeFile);
                if (single_analysis || pair_analysis || trio_analysis) {
                    getTreePanelList(i).addBarcodeNode(selectBarcodeFile);
                } else {
                    getTreePanelList(i).addBarcodeNode(getCheckBoxShowBarcode().isSelected());
                }
            }
        }

        this.selectBarcodeFile = selectBarcodeFile;
        fileChooser.reloadFileSets(selectBarcodeFile);

        // Tree mode has no separate barcode lists, so it stops here.
        if (getBucketSelection().isSelected()) {
            return;
        }

        // List mode: the barcode list of each group (indices 2, 5 and 8, as far as the mode has
        // groups) is shown or hidden together with its add button and label, and emptied when
        // hidden.
        if (listFiles != null) {
            final List<JList<Object>> filteredlistFiles = new ArrayList<JList<Object>>();
            final List<GPRButton> filterdbtnAdd = new ArrayList<GPRButton>();
            final List<GPRLabel> filterdlblPair = new ArrayList<GPRLabel>();

            filteredlistFiles.add(listFiles[2]);
            if (!selectBarcodeFile) {
                clearList(2);
            }
            filterdbtnAdd.add(btnAdd[2]);
            filterdlblPair.add(lblPair[2]);

            if (pair_analysis || trio_analysis || aio_analysis) {
                filteredlistFiles.add(listFiles[5]);
                if (!selectBarcodeFile) {
                    clearList(5);
                }
                filterdbtnAdd.add(btnAdd[5]);
                filterdlblPair.add(lblPair[5]);
            }

            if (trio_analysis) {
                filteredlistFiles.add(listFiles[8]);
                if (!selectBarcodeFile) {
                    clearList(8);
                }
                filterdbtnAdd.add(btnAdd[8]);
                filterdlblPair.add(lblPair[8]);
            }

            for (int i = 0; i < filteredlistFiles.size(); i++) {
                final JList<Object> currentList = filteredlistFiles.get(i);
                Container parent = currentList.getParent();

                // A JList sits inside the scroll pane's viewport, so the loop climbs to the
                // JScrollPane and hides the whole pane.
                while (!(parent instanceof JScrollPane)) {
                    parent = parent.getParent();
                }
                parent.setVisible(selectBarcodeFile);
                filterdbtnAdd.get(i).setVisible(selectBarcodeFile);
                filterdlblPair.get(i).setVisible(selectBarcodeFile);
            }

            pnlList.repaint();
            pnlList.validate();
        }
    }

    /**
     * One tree for single and CNV, two for pair and AIO, three for trio, with a navigator panel
     * between neighbouring trees. AIO's second tree is hidden while an imported reference is in
     * use.
     */
    private GPRPanel getTreePanel() {
        final GPRPanel treePanel = new GPRPanel();
        treePanel.setLayout(new GridBagLayout());
        treePanel.setBackground(Color.WHITE);
        treePanel.setLayout(new GridBagLayout());
        int treePanelListSize = 1;
        if (single_analysis || cnv_analysis) {
            treePanelListSize = 1;
            constructNavigationalButtons(treePanelListSize);
            constructTreePanel(treePanelListSize);
            final GPRPanel pnlLeftRight = getNavigatorPanel(0);
            treePanel.add(getTreePanelList(0), new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 0, 0), 0, 0));
            treePanel.add(pnlLeftRight, new GridBagConstraints(1, 0, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(27, 1, 0, 0), 0, 0));
        } else {
            if (pair_analysis) {
                treePanelListSize = 2;
                constructNavigationalButtons(treePanelListSize - 1);
                constructTreePanel(treePanelListSize);
                final GPRPanel pnlLeftRight = getNavigatorPanel(0);
                treePanel.add(getTreePanelList(0), new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 0, 0), 0, 0));
                treePanel.add(pnlLeftRight, new GridBagConstraints(1, 0, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(27, 1, 0, 0), 0, 0));
                treePanel.add(getTreePanelList(1), new GridBagConstraints(2, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            } else if (aio_analysis) {
                treePanelListSize = 2;
                constructNavigationalButtons(treePanelListSize - 1);
                constructTreePanel(treePanelListSize);
                final GPRPanel pnlLeftRight = getNavigatorPanel(0);
                treePanel.add(getTreePanelList(0), new GridBagConstraints(0, 1, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 0, 0), 0, 0));
                treePanel.add(getTreePanelList(1), new GridBagConstraints(2, 1, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
                treePanel.add(pnlLeftRight, new GridBagConstraints(1, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(40, 1, 0, 0), 0, 0));
                getTreePanelList(1).setVisible(!unmachedrefchecked);
            } else if (trio_analysis) {
                treePanelListSize = 3;
                constructNavigationalButtons(treePanelListSize - 1);
                constructTreePanel(treePanelListSize);
                final GPRPanel pnlLeftRight1 = getNavigatorPanel(0);
                final GPRPanel pnlLeftRight2 = getNavigatorPanel(1);
                treePanel.add(getTreePanelList(0), new GridBagConstraints(0, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 5, 0, 0), 0, 0));
                treePanel.add(pnlLeftRight1, new GridBagConstraints(1, 0, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(30, 2, 0, 1), 0, 0));
                treePanel.add(getTreePanelList(1), new GridBagConstraints(2, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
                treePanel.add(pnlLeftRight2, new GridBagConstraints(3, 0, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new java.awt.Insets(30, 2, 0, 1), 0, 0));
                treePanel.add(getTreePanelList(2), new GridBagConstraints(4, 0, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
            }
        }
        return treePanel;
    }

    /**
     * Allocates the button arrays; getNavigatorPanel fills them, one slot per navigator panel.
     */
    private void constructNavigationalButtons(final int numberOfbuttons) {
        btnUp = new GPRButton[numberOfbuttons];
        btnDown = new GPRButton[numberOfbuttons];
        btnLeft = new GPRButton[numberOfbuttons];
        btnRight = new GPRButton[numberOfbuttons];
        btnDelete = new GPRButton[numberOfbuttons];
    }

    /**
     * Trio trees get three names; one or two trees draw from a two-name list. Every tree gets the
     * tree add listener, the click listener and the barcode-level flag from isV1Flow.
     */
    private void constructTreePanel(final int treePanelSize) {
        treePanelList = new FileTreePanel[treePanelSize];

        final ArrayList<String> nameList = new ArrayList<>();
        final ArrayList<String> titleList = new ArrayList<>();
        if (treePanelSize == 3) {
            nameList.add(Messages.getMessage(151166));
            nameList.add(Messages.getMessage(151165));
            nameList.add(Messages.getMessage(151164));

            titleList.add(Messages.getMessage(151166));
            titleList.add(Messages.getMessage(151165));
            titleList.add(Messages.getMessage(151164));
        } else if (treePanelSize == 1 || treePanelSize == 2) {
            nameList.add(Messages.getMessage(151440));
            nameList.add(Messages.getMessage(151441));
            titleList.add(Messages.getMessage(151440));
            titleList.add(Messages.getMessage(151441));
        }
        for (int i = 0; i < treePanelSize; i++) {
            final FileTreePanel treePanel = new FileTreePanel(nameList.get(i), titleList.get(i));
            treePanel.getAddBtn().addActionListener(addButtonListenerForTree);
            treePanel.setShowBarCode(isV1Flow());
            treePanel.getTree().addMouseListener(treeMouseListener);
            setTreePanelList(treePanel, i);
        }
    }

        /**
         * The JPanel showing the lists of files
         * @return GPRPanel
         */
        private GPRPanel getListPanel() {
            // Builds the unaligned list layout. Each group gets an add button, a label and a
            // scroll-wrapped list for sample, second and barcode files (CNV has no barcode list),
            // followed by a navigator panel. There is one group for single and CNV, two for pair
            // and AIO, and three for trio, and the arrays are sized to match; j advances one grid
            // column per column.
            GPRPanel panel = new GPRPanel();
            panel.setBackground(Color.WHITE);
            panel.setLayout(new GridBagLayout());
            JLabel label1 = new JLabel();
            label1.setBackground(Color.WHITE);
            label1.setForeground(Color.BLUE);
            label1.setHorizontalAlignment(JLabel.CENTER);
            JLabel label2 = new JLabel();
            label2.setBackground(Color.WHITE);
            label2.setForeground(Color.BLUE);
            label2.setHorizontalAlignment(JLabel.CENTER);
            JLabel label3 = new JLabel();
            label3.setBackground(Color.WHITE);
            label3.setForeground(Color.BLUE);
            label3.setHorizontalAlignment(JLabel.CENTER);
            int i = 0, j = 2;
            int s = 3;
            if (cnv_analysis)
                s = 2;	
        
            if (single_analysis || cnv_analysis) {
                listFiles = new JList[s];
                listModel = new DefaultListModel[s];
                btnAdd = new GPRButton[s];
                lblPair = new GPRLabel[s];
                btnUp=new GPRButton[1];
                btnDown=new GPRButton[1];
                btnLeft=new GPRButton[1];
                btnRight=new GPRButton[1];
                btnDelete=new GPRButton[1];
                label1.setText(Messages.getMessage(151440));
                panel.add(label1, new GridBagConstraints(2, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
            } else if (pair_analysis) {
                listFiles = new JList[2*s];
                listModel = new DefaultListModel[2*s];
                btnAdd = new GPRButton[2*s];
                lblPair = new GPRLabel[2*s];
                btnUp=new GPRButton[2];
                btnDown=new GPRButton[2];
                btnLeft=new GPRButton[2];
                btnRight=new GPRButton[2];
                btnDelete=new GPRButton[2];
                label1.setText(Messages.getMessage(151440));
                label2.setText(Messages.getMessage(151441));
                panel.add(label1, new GridBagConstraints(2, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
                panel.add(label2, new GridBagConstraints(6, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
            } else if (aio_analysis) {
                listFiles = new JList[2*s];
                listModel = new DefaultListModel[2*s];
                btnAdd = new GPRButton[2*s];
                lblPair = new GPRLabel[2*s];
                btnUp=new GPRButton[2];
                btnDown=new GPRButton[2];
                btnLeft=new GPRButton[2];
                btnRight=new GPRButton[2];
                btnDelete=new GPRButton[2];
                label1.setText(Messages.getMessage(151440));
                label2.setText(Messages.getMessage(151441));
                panel.add(label1, new GridBagConstraints(2, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
                panel.add(label2, new GridBagConstraints(6, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
            } else if (trio_analysis) {
                listFiles = new JList[3*s];
                listModel = new DefaultListModel[3*s];
                btnAdd = new GPRButton[3*s];
                lblPair = new GPRLabel[3*s];
                btnUp=new GPRButton[3];
                btnDown=new GPRButton[3];
                btnLeft=new GPRButton[3];
                btnRight=new GPRButton[3];
                btnDelete=new GPRButton[3];
                label1.setText(Messages.getMessage(151166));
                label2.setText(Messages.getMessage(151165));
                label3.setText(Messages.getMessage(151164));
                panel.add(label1, new GridBagConstraints(2, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
                panel.add(label2, new GridBagConstraints(6, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
                panel.add(label3, new GridBagConstraints(10, 0, 3, 1, 1.0, 0.0,
                        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                        new Insets(5, 5, 5, 5), 0, 0));
            }
            String addText = Messages.getMessage(150132);
            setAddButton(new GPRButton(addText), i);
            getAddButton(i).setIcon( new ImageIcon(addIcn));
            panel.add(getAddButton(i), new GridBagConstraints(j, 1, 1, 1, 0.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 5), 0, 0));
        
            String columnText1 = Messages.getMessage(151505);
            lblPair[i] = new GPRLabel(columnText1);
            lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
            lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
            panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 0, 0), 0, 0));
            setListModel(new DefaultListModel<Object>(), i);
        
            setListFile(new DragDropJList(getListModel(i), this), i);
        
            JScrollPane scrollPane = new JScrollPane(getListFile(i));
            scrollPane.setBorder(BorderFactory.createLineBorder(Color.black));
            // Each list gets an equal share of 1170 pixels: trio's nine lists get 130 each.
            scrollPane.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
            panel.add(scrollPane, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 5, 0, 0), 0, 0));
            getListFile(i).addMouseListener(listMouseListener);
            getAddButton(i).addActionListener(addButtonListener);

            setAddButton(new GPRButton(addText), ++i);
            getAddButton(i).setIcon( new ImageIcon(addIcn));
            panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.NONE,
                    new Insets(5, 5, 5, 5), 0, 0));
            String columnText2 = Messages.getMessage(151506);
            lblPair[i] = new GPRLabel(columnText2);
            lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
            lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
            panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                    GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                    new Insets(0, 5, 0, 5), 0, 0));
            setListModel(new DefaultListModel<Object>(), i);
            setListFile(new DragDropJList(getListModel(i), this), i);
            JScrollPane scrollMapPane = new JScrollPane(getListFile(i));
            scrollMapPane.setBorder(BorderFactory.createLineBorder(Color.black));
            scrollMapPane.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
            panel.add(scrollMapPane, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.BOTH,
                    new Insets(0, 5, 0, 5), 0, 0));
            getListFile(i).addMouseListener(listMouseListener);
            getAddButton(i).addActionListener(addButtonListener);
            String columnText3 = Messages.getMessage(151834);
            if (!cnv_analysis) {
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText3);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollMapPane1 = new JScrollPane(getListFile(i));
                scrollMapPane1.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollMapPane1.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollMapPane1, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
            }
            panel.add(getNavigatorPanel(0), new GridBagConstraints(++j, 2, 1, 3, 0.0, 1.0,
                    GridBagConstraints.WEST, GridBagConstraints.NONE,
                    new Insets(0, 1, 0, 1), 0, 0));
            if (trio_analysis || pair_analysis || aio_analysis) {
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText1);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollPane1 = new JScrollPane(getListFile(i));
                scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollPane1.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollPane1, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText2);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollMapPane2 = new JScrollPane(getListFile(i));
                scrollMapPane2.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollMapPane2.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollMapPane2, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText3);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollMapPane3 = new JScrollPane(getListFile(i));
                scrollMapPane3.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollMapPane3.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollMapPane3, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                panel.add(getNavigatorPanel(1), new GridBagConstraints(++j, 2, 1, 3, 0.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 1, 0, 1), 0, 0));
            }
            if (trio_analysis) {
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText1);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 5, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollPane1 = new JScrollPane(getListFile(i));
                scrollPane1.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollPane1.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollPane1, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 5, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText2);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollMapPane1 = new JScrollPane(getListFile(i));
                scrollMapPane1.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollMapPane1.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollMapPane1, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                setAddButton(new GPRButton(addText), ++i);
                getAddButton(i).setIcon( new ImageIcon(addIcn));
                panel.add(getAddButton(i), new GridBagConstraints(++j, 1, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.NONE,
                        new Insets(5, 5, 5, 5), 0, 0));
                lblPair[i] = new GPRLabel(columnText3);
                lblPair[i].setHorizontalAlignment(GPRLabel.CENTER);
                lblPair[i].setBorder(BorderFactory.createLineBorder(Color.black));
                panel.add(lblPair[i], new GridBagConstraints(j, 2, 1, 1, 1.0, 0.0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(0, 0, 0, 5), 0, 0));
                setListModel(new DefaultListModel<Object>(), i);
                setListFile(new DragDropJList(getListModel(i), this), i);
                JScrollPane scrollMapPane2 = new JScrollPane(getListFile(i));
                scrollMapPane2.setBorder(BorderFactory.createLineBorder(Color.black));
                scrollMapPane2.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[i].getHeight()));
                panel.add(scrollMapPane2, new GridBagConstraints(j, 3, 1, 1, 0.2, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.BOTH,
                        new Insets(0, 0, 0, 5), 0, 0));
                getListFile(i).addMouseListener(listMouseListener);
                getAddButton(i).addActionListener(addButtonListener);
                panel.add(getNavigatorPanel(2), new GridBagConstraints(++j, 2, 1, 3, 0.0, 1.0,
                        GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(0, 1, 0, 1), 0, 0));
            }
		
            // Unaligned lists allow one selected row at a time, so rows stay matched across a
            // group.
            for (i = 0; i < listFiles.length; i++)  {
                getListFile(i).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                getListFile(i).addKeyListener(listKeyListener);
            }
        
            return panel;
        }

	@SuppressWarnings("unchecked")
	private GPRPanel getListPanelAligned() {
		// Aligned layout with one list per group. Pair, AIO and trio get one navigator per gap
		// between lists; single and CNV get one navigator beside their only list. These lists keep
		// Swing's default multi-row selection.
		GPRPanel panelListFile = new GPRPanel();
		panelListFile.setBackground(Color.WHITE);
		int totalColumn = 0;
		panelListFile.setLayout(new GridBagLayout());
		if (!single_analysis && !cnv_analysis) {
			if (pair_analysis) {
				totalColumn = 2;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];
			} else if (aio_analysis) {
				totalColumn = 2;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];
			} else if(trio_analysis) {
				totalColumn = 3;
				listFiles = new JList[totalColumn];
				listModel = new DefaultListModel[totalColumn];
				btnAdd = new GPRButton[totalColumn];
				lblPair = new GPRLabel[totalColumn];
				btnUp = new GPRButton[totalColumn-1];
				btnDown = new GPRButton[totalColumn-1];
				btnLeft = new GPRButton[totalColumn-1];
				btnRight = new GPRButton[totalColumn-1];
				btnDelete = new GPRButton[totalColumn-1];				
			}
		} else {
			totalColumn = 1;
			listFiles = new JList[totalColumn];
			listModel = new DefaultListModel[totalColumn];
			btnAdd = new GPRButton[totalColumn];
			lblPair = new GPRLabel[totalColumn];
			btnUp = new GPRButton[totalColumn];
			btnDown = new GPRButton[totalColumn];
			btnLeft = new GPRButton[totalColumn];
			btnRight = new GPRButton[totalColumn];
			btnDelete = new GPRButton[totalColumn];
		}
		String strAdd =  Messages.getMessage(150132);
		setAddButton(new GPRButton(strAdd), 0);
		getAddButton(0).setIcon(new ImageIcon(addIcn));
		panelListFile.add(getAddButton(0),
				new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(5, 5, 5, 5), 0, 0));
		String strImportedSample = Messages.getMessage(151505);
		lblPair[0] = new GPRLabel(strImportedSample);
		lblPair[0].setHorizontalAlignment(SwingConstants.CENTER);
		lblPair[0].setBorder(BorderFactory.createLineBorder(Color.black));
		panelListFile.add(lblPair[0],
				new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
						new Insets(0, 5, 0, 0), 0, 0));
		setListModel(new DefaultListModel<>(), 0);
		setListFile(new DragDropJList(getListModel(0),this),0);
		JScrollPane listFileScroll = new JScrollPane(getListFile(0));
		listFileScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		listFileScroll.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[0].getHeight()));
		panelListFile.add(listFileScroll,
				new GridBagConstraints(2, 2, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
						new Insets(0, 5, 0, 0), 0, 0));
		getListFile(0).addMouseListener(listMouseListener);
		panelListFile.add(getNavigatorPanel(0),
				new GridBagConstraints(3, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
						new Insets(0, 1, 0, 1), 0, 0));
		getAddButton(0).addActionListener(addButtonListener);
		if (trio_analysis || pair_analysis || aio_analysis) {
			setAddButton(new GPRButton(strAdd),1);				
			getAddButton(1).setIcon(new ImageIcon(addIcn));
			// This imported-reference checkbox controls the second column; loadData replaces it
			// for AIO.
			importedReferenceCheckBox = createImportedReferenceCheckBox(1);
			panelListFile.add(getAddButton(1),new GridBagConstraints(4, 0, 1, 1, 1 , 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.NONE,new Insets(5, 5, 0, 5), 0, 0));
			lblPair[1] = new GPRLabel(strImportedSample);
			if (aio_analysis) {
               String strBaseImportedSample = Messages.getMessage(151168);
               lblPair[1] = new GPRLabel(strBaseImportedSample);
           } 
			lblPair[1].setHorizontalAlignment(SwingConstants.CENTER);
			lblPair[1].setBorder(BorderFactory.createLineBorder(Color.black));
			panelListFile.add(lblPair[1],new GridBagConstraints(4, 1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
							GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
			setListModel(new DefaultListModel<>(), 1);
			setListFile(new DragDropJList(getListModel(1),this),1);
			pairNormalFileListScroll = new JScrollPane(getListFile(1));
			pairNormalFileListScroll.setBorder(BorderFactory.createLineBorder(Color.black));
			pairNormalFileListScroll.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[1].getHeight()));
			panelListFile.add(pairNormalFileListScroll,new GridBagConstraints(4, 2, 1, 1, 0.2, 1.0,
							GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
				getListFile(1).addMouseListener(listMouseListener);
				getAddButton(1).addActionListener(addButtonListener);
			}
			if (trio_analysis) {
				panelListFile.add(getNavigatorPanel(1),
						new GridBagConstraints(5, 1, 1, 3, 0.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
								new Insets(0, 1, 0, 1), 0, 0));
				setAddButton(new GPRButton(strAdd), 2);
				getAddButton(2).setIcon(new ImageIcon(addIcn));
				panelListFile.add(getAddButton(2),new GridBagConstraints(6, 0, 1, 1, 1, 0,
								GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
				lblPair[2] = new GPRLabel(strImportedSample);
				lblPair[2].setHorizontalAlignment(SwingConstants.CENTER);
				lblPair[2].setBorder(BorderFactory.createLineBorder(Color.black));
				panelListFile.add(lblPair[2],
						new GridBagConstraints(6, 1, 1, 1, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
								new Insets(0, 0, 0, 0), 0, 0));
				setListModel(new DefaultListModel<>(), 2);
				setListFile(new DragDropJList(getListModel(2),this),2);
				JScrollPane childListFileScroll = new JScrollPane(getListFile(2));
				childListFileScroll.setBorder(BorderFactory.createLineBorder(Color.black));
				childListFileScroll
						.setPreferredSize(new Dimension(1170 / listFiles.length, listFiles[2].getHeight()));
				panelListFile.add(childListFileScroll,
						new GridBagConstraints(6, 2, 1, 1, 0.2, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
								new Insets(0, 0, 0, 0), 0, 0));
				getListFile(2).addMouseListener(listMouseListener);
				getAddButton(2).addActionListener(addButtonListener);
			}	
			for (int i = 0; i < listFiles.length; i++)
				getListFile(i).addKeyListener(listKeyListener);	
		// The column labels are finally set to the group names.
		if (isALIGNED) {
			if (!single_analysis && !cnv_analysis) {
				if (pair_analysis) {					
					lblPair[0].setText(Messages.getMessage(151440));
					lblPair[1].setText(Messages.getMessage(151441));

				} else if (aio_analysis) {
					lblPair[0].setText(Messages.getMessage(151440));
					lblPair[1].setText(Messages.getMessage(151441));
				} else if (trio_analysis) {
					lblPair[0].setText(Messages.getMessage(151166));
					lblPair[1].setText(Messages.getMessage(151165));
					lblPair[2].setText(Messages.getMessage(151164));
				}
			} else {
				lblPair[0].setText(Messages.getMessage(151440));
			}
		}
		return panelListFile;	
	}

	/**
	 * Stacks the up, down, left, right and delete buttons for navigator listIndex. Unaligned
	 * bucket mode attaches the tree handlers; otherwise the list navigator and delete listeners.
	 * Left and right are hidden on the first panel of single analysis in bucket mode and of
	 * aligned single analysis.
	 */
	private GPRPanel getNavigatorPanel(int listIndex) {
		GPRPanel panelNavigatorButtons = new GPRPanel();
		panelNavigatorButtons.setBackground(Color.WHITE);
		panelNavigatorButtons.setLayout(new GridBagLayout());
		setUpButton(new GPRButton("\u02c4"), listIndex);
		panelNavigatorButtons.add(getUpButton(listIndex), new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setDownButton(new GPRButton("\u02c5"), listIndex);
		panelNavigatorButtons.add(getDownButton(listIndex), new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setLeftButton(new GPRButton("<"), listIndex);
		panelNavigatorButtons.add(getLeftButton(listIndex), new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setRightButton(new GPRButton(">"), listIndex);
		panelNavigatorButtons.add(getRightButton(listIndex), new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		setDeleteButton(new GPRButton("X"), listIndex);
		panelNavigatorButtons.add(getDeleteButton(listIndex), new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		if(!isALIGNED) {
			if(getBucketSelection().isSelected()) {
				getUpButton(listIndex).addActionListener(new UpActionHandler());
				getDownButton(listIndex).addActionListener(new DownActionHandler());
				// The left, right and delete handlers for trees are separate classes constructed
				// with this dialog.
				getLeftButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure11(this));
				getRightButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure12(this));
				getDeleteButton(listIndex).addActionListener(new MultiSampleFileChooserDialogClosure13(this));
			} else {
				getUpButton(listIndex).addActionListener(navigatorListener);
				getDownButton(listIndex).addActionListener(navigatorListener);
				getLeftButton(listIndex).addActionListener(navigatorListener);
				getRightButton(listIndex).addActionListener(navigatorListener);
				getDeleteButton(listIndex).addActionListener(deleteListener);
			}
		}
		else {
			getUpButton(listIndex).addActionListener(navigatorListener);
			getDownButton(listIndex).addActionListener(navigatorListener);
			getLeftButton(listIndex).addActionListener(navigatorListener);
			getRightButton(listIndex).addActionListener(navigatorListener);
			getDeleteButton(listIndex).addActionListener(deleteListener);
		}
		boolean isAVA = false;  		
		if(getBucketSelection().isSelected()) {
			isAVA = !(listIndex == 0 && single_analysis);
		} else {
			isAVA =  !(isALIGNED && listIndex == 0 && single_analysis);
		}
		
		if(isAVA) {
			getLeftButton(listIndex).setVisible(true);
			getRightButton(listIndex).setVisible(true);
		}else {
			getLeftButton(listIndex).setVisible(false);
			getRightButton(listIndex).setVisible(false);
		}
		return panelNavigatorButtons;
	}

	/**
	 * Removes every listener first, so the clear button always has exactly one, either for trees
	 * or for lists.
	 */
	void changeListenerForClearButton(boolean withFileTree) {
		ActionListener[] listeners = getClearButton().getActionListeners();
		for (int i = 0; i < listeners.length; i++) {
			getClearButton().removeActionListener(listeners[i]);
		}
		if (withFileTree) {
			getClearButton().addActionListener(clearTreeListener);
		} else {
			getClearButton().addActionListener(clearListener);
		}
	}

	/**
	 * Sorts the files into per-type buckets and adds every accepted file to the given tree as one
	 * new set, typed by its bucket index. Files that exist but lack an unaligned extension produce
	 * an error message and are skipped.
	 */
	private void addSelectedFilesInTree(File[] files, int selectedPanelNumber) {
		ArrayList<File>[] sortedFiles = ResolveFileNames.sortFilesByFileType(files);
		ArrayList<DataFile> addedSet = new ArrayList<>(); 		
		
		getTreePanelList(selectedPanelNumber).setShowBarCode(isV1Flow());
		if (files.length == 0) {
			return;
		}
		// When the first list is empty, the first non-empty list takes its place
		if (sortedFiles[0] != null
				&& sortedFiles[0].size() == 0) {
			// For example, buckets [[], [b2], [c]] become [[b2], null, [c]], so b2 becomes type 0
			// and c keeps type 2.
			for (int list = 1; list < sortedFiles.length; list++) {
				if (sortedFiles[list].size() != 0) {
					sortedFiles[0] = sortedFiles[list];
					sortedFiles[list] = null;
					break;
				}

			}
		}
		for (int list = 0; list < sortedFiles.length; list++) {
			if (sortedFiles[list] != null) {
				for (Iterator<File> iterator = sortedFiles[list].iterator(); iterator.hasNext();) {
					File file = (File) iterator.next();
					if (file != null && file.exists()) {
						DataFile dataFile;
						boolean fastq_ext = false;
						for (int n = 0; n < fastq_Exts.length; n++) {
							if (file.getName().endsWith(fastq_Exts[n])) {
								fastq_ext = true;
								break;
							}
						}
						if (fastq_ext) {
							if (getCheckBoxShowPath().isSelected()) {
								dataFile = new DataFile(file.getAbsolutePath(),
										getCheckBoxShowPath().isSelected());
							} else {
								dataFile = new DataFile(file.getAbsolutePath());
							}
							dataFile.setType(list);
							addedSet.add(dataFile);
						} else {
							String strTypeAlignerpar = new String();
							strTypeAlignerpar = Messages.getMessage(151559);
							JOptionPane.showMessageDialog(this,
									Messages.applyPattern(151530,
											new String[] { strTypeAlignerpar }));
						}
					}

				}
			}
		}
		getTreePanelList(selectedPanelNumber).addNewSetNode(addedSet);
	}

	/**
	 * Places type-sorted files across the lists of the clicked list's group. The group start is
	 * list minus list mod 3, so list 4 gives 3. Each file goes to the group start plus its slot,
	 * or to the clicked list when that index is out of range. The target is first padded with " "
	 * entries to one less than the group's first list size, so the file lands on the row of the
	 * newest sample.
	 */
	public void addSelectedFilesInLists(File[] fileListFromTree, int list) {
		File[] sortedFiles = ResolveFileNames.sortFilesByFileTypeForList(fileListFromTree);
		if (sortedFiles[list] == null)
			return;
		boolean animalBarCodeFile = selectBarcodeFile;

		int totalColsPerAnimal = 3;
		int startAnimal = list - (list % totalColsPerAnimal);
		for (int i = 0; i < sortedFiles.length; i++) {
			File file = sortedFiles[i];
			if (file != null && file.exists()) {
				DataFile dataFile;
				boolean fastq_ext = false;
				for (int n = 0; n < fastq_Exts.length; n++) {
					if (file.getName().endsWith(fastq_Exts[n])) {
						fastq_ext = true;
						break;
					}
				}
				if (fastq_ext) {
					dataFile = new DataFile(file.getAbsolutePath(), getCheckBoxShowPath().isSelected());
					int index = startAnimal + i;
					DefaultListModel<Object> tmepModel = null;
					if (index >= 0 && index < getTotalJLists()) {
						tmepModel = getListModel(index);
					} else {
						tmepModel = getListModel(list);
					}

					// Example: the slot-0 file grows the first list to 3 rows; a second list with
					// 1 row then gets one placeholder, and the slot-1 file becomes its row 2.
					int targetListSize = tmepModel.getSize();
					int thisListSize = getListModel(startAnimal).size();
					for (int extra = targetListSize; extra < (thisListSize - 1); extra++) { // Adjust size
						DataFile temp = new DataFile(" ");
						tmepModel.addElement(temp);
					}
					tmepModel.addElement(dataFile);

				} else {
					String strTypeAlignerpar = new String();
					strTypeAlignerpar = Messages.getMessage(151559);
					JOptionPane.showMessageDialog(this, Messages.applyPattern(151530,
							new String[] { strTypeAlignerpar }));
				}
			}
		}
	}

	/**
	 * Adds the chooser's files to lists or to the selected tree. Only files with the right
	 * extension are taken: an unaligned extension, or a name ending in "bam" for aligned data.
	 * Other files and missing files each produce a message.
	 */
	private void addSelectedFilesInList(GPRFileChooserDialog fileDialog, int listIndex) {		
			
		boolean isBucketCheckBoxChngEnabled = getBucketSelection().isSelected();
		DefaultListModel<Object> tmepModel = null;		
		if (isALIGNED || (!isALIGNED && !isBucketCheckBoxChngEnabled)) {
			tmepModel = getListModel(listIndex);
		}
		ArrayList<DataFile> dataOfBucket = new ArrayList<>();
		SortedMap<Integer, DataFile> hashSortFile = new TreeMap<>();
		File selectedFile;
		for (int index = 0; index < fileDialog.getSelectedFiles().length; ++index) {
			selectedFile = fileDialog.getSelectedFiles()[index];
			if (selectedFile.exists()) {
				boolean aligner_ext = false;
				if (!isALIGNED) {
					for (int n = 0; n < fastq_Exts.length; n++) {
						if (selectedFile.getName().endsWith(fastq_Exts[n])) {
							aligner_ext = true;
							break;
						}
					}
				} else {
					aligner_ext = selectedFile.getName().endsWith("bam");
				}
				if (aligner_ext) {
					DataFile dataFile = new DataFile(selectedFile.getAbsolutePath(),
							getCheckBoxShowPath().isSelected());	
					boolean isValidBarCodeBamFile = false;
					// Unaligned files are typed by their position in the selection.
					if (!isALIGNED) {
						dataFile.setType(index);
					}
					// Check Bam Header for valid barcode
					if (dataFile != null && dataFile.getPath() != null
							&& !dataFile.getPath().isEmpty() && !dataFile.getPath().equals(" ") && isALIGNED) {
						 isValidBarCodeBamFile = JobUtil.checkBamHedaer(dataFile);
						 dataFile.setValidBarCodeBamFile(isValidBarCodeBamFile);
					}
					// Smart multi-file selection and bucket mode sort each file by the type its
					// name gives: group width 3 with barcodes, 2 without. List mode appends it
					// directly to the matching list. Bucket mode collects it in a map keyed by
					// index, where a later file of the same type replaces an earlier one. Type -1
					// goes to the clicked list.
					if ((!isALIGNED)
							&& (
									(smartSelectionEnabled && fileDialog.getSelectedFiles().length != 1) || 
									isBucketCheckBoxChngEnabled)){
						boolean barCodeFile = selectBarcodeFile;
						int fileListIndex = ResolveFileNames.getFileType(selectedFile, barCodeFile);
						int totalColsPerAnimal = barCodeFile ? 3 : 2;
						int startAnimal = listIndex - (listIndex % totalColsPerAnimal);
						int index_File = startAnimal + fileListIndex;
						if (fileListIndex >= 0) {
							if ((!isBucketCheckBoxChngEnabled) && ((index_File < listModel.length))){
								DefaultListModel<Object> listModel = getListModel(index_File);
								listModel.addElement(dataFile);
							}else {
								hashSortFile.put(index_File, dataFile);
							}
						} else if (fileListIndex == -1) {
							DefaultListModel<Object> listModel = getListModel(listIndex);
							listModel.addElement(dataFile);
						}
					}else {
						// Otherwise the file goes to the clicked list. Unaligned data first pads
						// that list with " " entries to one less than list 0's size, so the file
						// lines up with the newest sample row.
						int listSize = getListModel(0).size();
						DataFile temp = new DataFile(" ");
						
						boolean isValidBarCodeTempFile = false;
						if (temp != null && temp.getPath() != null
								&& !temp.getPath().isEmpty() && !temp.getPath().equals(" ") && isALIGNED) {
							 isValidBarCodeTempFile = JobUtil.checkBamHedaer(temp);
							 temp.setValidBarCodeBamFile(isValidBarCodeTempFile);
						}						
						
						if (!isALIGNED) {
							for (int extra = tmepModel.getSize(); extra < (listSize - 1); extra++) { //Adjust size
								tmepModel.addElement(temp);
							}	
						}						
						tmepModel.addElement(dataFile);
					}
				} else {
					String strTypeAlignerpar = new String();
					if(isALIGNED) {
						strTypeAlignerpar = Messages.getMessage(151558);
					} else {
						strTypeAlignerpar = Messages.getMessage(151559);						
					}					
					JOptionPane.showMessageDialog(this, 
							Messages.applyPattern(151530,new String[] {strTypeAlignerpar}));
				}
			} else {
				String strDoubleQuoto = "'";
				JOptionPane.showMessageDialog(this,
						Messages.applyPattern(151529,
								new String[] { strDoubleQuoto + fileDialog.getSelectedFiles()[index] + strDoubleQuoto + " ".trim() }));
			}
		}
		// Bucket mode: map entries from index 0 upward become one new set in the selected tree, in
		// index order.
		if (!isALIGNED && isBucketCheckBoxChngEnabled) {
			for (int index = 0; index < hashSortFile.size() || index < 3; ++index) {	
				DataFile dataFile = hashSortFile.get(index);
				// Check Bam Header for valid barcode
				if (dataFile != null && dataFile.getPath() != null
							&& !dataFile.getPath().isEmpty() && !dataFile.getPath().equals(" ") && isALIGNED) {
					boolean isValidBarCodeBamFile = JobUtil.checkBamHedaer(dataFile);
					dataFile.setValidBarCodeBamFile(isValidBarCodeBamFile);
				}
				if (dataFile != null) {
					dataOfBucket.add(dataFile);
				}
			}
			getTreePanelList(getSelectedTreePanelNumber()).addNewSetNode(dataOfBucket);
	    }  
		// In list mode the last visible row is selected, so the new entry can be moved or deleted
		// straight away.
		if ((isALIGNED) || (!isALIGNED && !isBucketCheckBoxChngEnabled)) {
			getListFile(listIndex).setSelectedIndex(getListFile(listIndex).getLastVisibleIndex());
		}
	}

	

	public void clearList(int listIndex) {
		getListModel(listIndex).removeAllElements();
	}

	/**
	 * Works from the last selected index to the first, so each removal leaves the indices still to
	 * be handled unchanged. Optional lists get a " " placeholder instead, keeping rows aligned. In
	 * a first list the row is removed, and for unaligned data the same row is removed from the
	 * group's other lists. Afterwards the row above the first removed one, or the last row, is
	 * selected.
	 */
	public void deleteSampleFromList(int listIndex) {
		DataFile temp = null;
		int[] indices = getListFile(listIndex).getSelectedIndices();
		int listSize = getListModel(listIndex).getSize();
		int totalElements = getListFile(listIndex).getModel().getSize();
		if (indices != null) {
			for (int counter = indices.length - 1; counter > -1; counter--) {
				if (isFileListOptional(listIndex)) {
					temp = new DataFile(" ");
					getListModel(listIndex).setElementAt(temp, indices[counter]);
				} else {
					getListModel(listIndex).removeElementAt(indices[counter]);
					if(!isALIGNED) {
						deleteOptionalSamples(listIndex, indices[counter]);
					}
				}
			}
			if (indices.length > 0) {
				if (listSize > 0 && listSize >= indices[0] && (indices[0] - 1) >= 0) {
					getListFile(listIndex).setSelectedIndex(indices[0] - 1);
				} else if (listSize > 0) {
					getListFile(listIndex).setSelectedIndex(listSize - 1);
				}
			}
		}
	}

	
	/**
	 * Example: deleting row 2 of list 3 also removes row 2 of list 4 and, when barcodes are used,
	 * of list 5, wherever those lists reach that row.
	 */
	private void deleteOptionalSamples(int listIndex, int selectedIndex) {
		if(getListModel(listIndex + 1).getSize() > selectedIndex) {
			getListModel(listIndex + 1).removeElementAt(selectedIndex);
		}		
		if(selectBarcodeFile && (getListModel(listIndex + 2).getSize() > selectedIndex)) {
			getListModel(listIndex + 2).removeElementAt(selectedIndex);
		}	
	}

	
	
	/*
	 * Return true if Optional else Mandatory 
	 */
	private boolean isFileListOptional(int in) {
		// Aligned lists are never optional. Unaligned lists are optional unless they are first in
		// their group: with three lists per group, list 4 gives 4 mod 3 = 1, so it is optional;
		// CNV uses two lists per group.
		boolean optional = false;
		int div = cnv_analysis ? 2 : 3;
		if (isALIGNED) {
			return optional;
		}
		if (in % div == 0) {
			optional = false;
		} else {
			optional = true;
		}
		return optional;
	}

	/**
	 * what ever tree is panel is clicked in multiFileSampleChooser, it is the current selected tree
	 *
	 */
	
	public void setSelectedTreePanel(int current) {
		// Marks exactly one tree as selected and stores its index for the tree handlers.
		getTreePanelList(current).setPanelSelected(true);
		this.setSelectedTreePanelNumber(current);
		for(int i =0 ; i < treePanelList.length; i++) {
			if(i != current) {
				getTreePanelList(i).setPanelSelected(false);
			}
		}
	}

	/**
	 * Leaves the given list's selection alone; with AIO using an imported reference nothing is
	 * cleared.
	 */
	public void clearSelectionOfJLists(int except) {
		if (!(this.aio_analysis && this.isUseImportedReference()))
			for (int i = 0; i < this.getTotalJLists();  i++) {
				if (i != except) {
					this.getListFile(i).clearSelection();
				}
			}
		}

	/**
	 * Uses a new array on each call; list must be below nine.
	 */
	public void setSelectedList(int list) {
		isSelectedList = new boolean[9];

		isSelectedList[list] = true;
		for (int i = 0; i < this.getTotalJLists(); i++) {
			if (i != list) {
				isSelectedList[i] = false;
			}
		}
	}

		
	/**
	 * Returns the first flagged list, or -1 when no list has been clicked or filled.
	 */
	public int getSelectedList() {
		int selectedList = -1;
		
		for (int i = 0; i < this.getTotalJLists(); i++) {
			if (isSelectedList[i]) {
				selectedList = i;
				break;
			}
		}
		return selectedList;
	}

	
	
	/**
	 * Rebuilds the model without the given indices, keeping the remaining entries in order.
	 */
	private void removeDataFromJList(int in, int[] selectedIndices) {
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < this.getListModel(in).getSize(); i++) {
			if (!isInRemovedIndices(i, selectedIndices)) {
				data.add(this.getListModel(in).getElementAt(i));
			}
		}
		this.getListModel(in).removeAllElements();
		for (int i = 0; i < data.size(); i++) {
			this.getListModel(in).addElement(data.get(i));
		}
	}

	private boolean isInRemovedIndices(int index, int[] selectedIndices) {
		boolean isInRemovedIndices = false;
		for (int i = 0; i < selectedIndices.length; i++) {
			if (index == selectedIndices[i]) {
				isInRemovedIndices = true;
				break;
			} else {
				isInRemovedIndices = false;
			}
		}
		return isInRemovedIndices;
	}

	/**
	 * Appends the values after the existing entries; the copy-and-re-add leaves the existing order
	 * unchanged.
	 */
	private void addDataInJList(int in, List<Object> selectedValuesList) {
		List<Object> data = new ArrayList<Object>();
		for (int i = 0; i < this.getListModel(in).getSize(); i++) {
			data.add(this.getListModel(in).getElementAt(i));
		}
		
		this.getListModel(in).removeAllElements();
		
		for (int i = 0; i < data.size(); i++) {
			this.getListModel(in).addElement(data.get(i));
		}

		for (int i = 0; i < selectedValuesList.size(); i++) {
			this.getListModel(in).addElement(selectedValuesList.get(i));
		}
	}

	/**
	 * Moves the selected rows one column right within a navigator's group and appends them to the
	 * end of the target. Unaligned data moves from the first list to the second, or, when the
	 * first has no selection, from the second to the third; aligned data moves from list index to
	 * index+1. For unaligned navigator 1 that is list 3 to 4, or 4 to 5. The target becomes the
	 * selected list.
	 */
	void moveRight(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		int[] selectedIndices = this.getListFile(in).getSelectedIndices();	
		
		if (selectedIndices.length > 0) {
			List<Object> selectedValuesList = this.getListFile(in)
					.getSelectedValuesList();
			this.removeDataFromJList(in, selectedIndices);
			this.addDataInJList(in1, selectedValuesList);

			this.getListFile(in1).setSelectedIndex(
					this.getListFile(in1).getLastVisibleIndex());
            //Clear Selection of all other Jlists.
            clearSelectionOfJLists(in1);
            this.setSelectedList(in1);
		} else {
			if (!isALIGNED_) {
				int[] selectedIndices1 = this.getListFile(in1)
						.getSelectedIndices();
				if (selectedIndices1.length > 0) {
					List<Object> selectedValuesList = this.getListFile(in1)
							.getSelectedValuesList();
					this.removeDataFromJList(in1, selectedIndices1);
					this.addDataInJList(in2, selectedValuesList);

					this.getListFile(in2).setSelectedIndex(
							this.getListFile(in2).getLastVisibleIndex());
                    //Clear Selection of all other Jlists.
                    clearSelectionOfJLists(in2);
                    this.setSelectedList(in2);
				}
			}
		}
	}

	/**
	 * Reverse of moveRight: the second list moves to the first, or the third to the second. Blank
	 * placeholders in the selection are ignored when deciding whether anything is selected.
	 */
	void moveLeft(int index) {
		boolean isALIGNED_ = this.isALIGNED;		
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		int[] selectedIndices = this.getListFile(in1).getSelectedIndices();
		selectedIndices = this.getIndicesWithoutSpace(in1, selectedIndices);
		if (selectedIndices.length > 0) {
			List<Object> selectedValuesList = this.getListFile(in1)
					.getSelectedValuesList();
			this.removeDataFromJList(in1, selectedIndices);
			this.addDataInJList(in, selectedValuesList);

			this.getListFile(in).setSelectedIndex(
					this.getListFile(in).getLastVisibleIndex());
            //Clear Selection of all other Jlists.
            clearSelectionOfJLists(in);
            this.setSelectedList(in);
		} else {
			if (!isALIGNED_) {                				
				int[] selectedIndices1 = this.getListFile(in2)
						.getSelectedIndices();
				selectedIndices1 = this.getIndicesWithoutSpace(in2,
						selectedIndices1);
				if (selectedIndices1.length > 0) {
					List<Object> selectedValuesList = this.getListFile(in2)
							.getSelectedValuesList();
					this.removeDataFromJList(in2, selectedIndices1);
					this.addDataInJList(in1, selectedValuesList);

					this.getListFile(in1).setSelectedIndex(
							this.getListFile(in1).getLastVisibleIndex());
                    //Clear Selection of all other Jlists.
                    clearSelectionOfJLists(in1);
                    this.setSelectedList(in1);
				}
			}
		}
	}

	

	/**
	 * Takes the set selected in tree index+1 and appends it to tree index. A selected file climbs
	 * to its level, and a node whose text lacks the numbered set label climbs once more, so a
	 * whole set moves. It is renamed with the next number in its new tree: with two existing sets
	 * it becomes number 3. A source tree left empty is hidden.
	 */
	void moveLeftTreeNode(int index) {
		int in = index;
		int in1 = index + 1;
		
		JTree fromTree = this.treePanelList[in].getTree();
		JTree toTree = this.treePanelList[in1].getTree();
				
		TreePath fromTreePath = toTree.getSelectionPath();
		
		if(fromTreePath == null)
			return;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		
		if(this.treePanelList[in1].getRoot() == node)
			return;
		
		if(node.isLeaf()) {
			fromTreePath = fromTreePath.getParentPath();
			node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		}
		
		String la = (String)node.getUserObject();
		
		if(la.contains(Messages.getMessage(151830)) == false){
			node = (DefaultMutableTreeNode)node.getParent();
		}
		
		DefaultTreeModel model = (DefaultTreeModel) toTree.getModel(); 
		
		model.removeNodeFromParent(node);
		
		la = Messages.getMessage(151830);
		
		node.setUserObject(la+(this.treePanelList[in].getRoot().getChildCount()+1));
		
		this.treePanelList[in].addSetNode(node);
		
		if (this.treePanelList[in1].getRoot().getChildCount() == 0)
			this.treePanelList[in1].getTree().setVisible(false);
		
	}

	
	/**
	 * Same as moveLeftTreeNode in the other direction: the set selected in tree index moves to
	 * tree index+1.
	 */
	void moveRightTreeNode(int index) {
		
		int in = index;
		int in1 = index + 1;
		
		JTree fromTree = this.treePanelList[in].getTree();
		JTree toTree = this.treePanelList[in1].getTree();
				
		TreePath fromTreePath = fromTree.getSelectionPath();
		
		if(fromTreePath == null)
			return;
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		
		if(this.treePanelList[in].getRoot() == node)
			return;
		
		if(node.isLeaf()) {
			fromTreePath = fromTreePath.getParentPath();
			node = (DefaultMutableTreeNode) fromTreePath.getLastPathComponent();
		}
		
		String la = (String)node.getUserObject();
		
		if(la.contains(Messages.getMessage(151830)) == false){
			node = (DefaultMutableTreeNode)node.getParent();
		}
		
		DefaultTreeModel model = (DefaultTreeModel) fromTree.getModel(); 
		
		model.removeNodeFromParent(node);
		
		la = Messages.getMessage(151830);
		
		node.setUserObject(la+(this.treePanelList[in1].getRoot().getChildCount()+1));
		
		this.treePanelList[in1].addSetNode(node);
		if (this.treePanelList[in].getRoot().getChildCount() == 0)
			this.treePanelList[in].getTree().setVisible(false);
		
	}

	
	
	/**
	 * Keeps only the indices whose entries are not blank.
	 */
	private int[] getIndicesWithoutSpace(int in, int[] selectedIndices) {
		Vector<Integer> selectionList = new Vector<Integer>();
		for (int i = 0; i < selectedIndices.length; i++) {
			String value = this.getListModel(in).getElementAt(selectedIndices[i])
					.toString();
			if (!value.trim().equalsIgnoreCase(""))
				selectionList.addElement(new Integer(selectedIndices[i]));
		}
		int[] selectedArray = new int[selectionList.size()];
		for (int i = 0; i < selectionList.size(); i++) {
			selectedArray[i] = ((Integer) selectionList.elementAt(i))
					.intValue();
		}
		return selectedArray;
	}

	/**
	 * Moves one selected row down within the group; the first list with a selection wins, checked
	 * as first, third, then second list. A middle row swaps with the next one. The last row of the
	 * first list stays put, while the last row of an unaligned second or third list gets a " "
	 * inserted above it: [a, b] with b selected becomes [a, " ", b].
	 */
	void moveDown(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		Object objSource = new Object();
		int selSource = -1;
		int selRS = -1;
		int selRI5 = -1;
		selSource = this.getListFile(in).getSelectedIndex();
		boolean isSampleJList = false;
		// Aligned single and CNV have only one list, so only that list is considered.
		if (isALIGNED_ && index == 0 && (single_analysis || cnv_analysis)) {
			isSampleJList = true;
		}
		if (isSampleJList == false) {
			selRS = this.getListFile(in1).getSelectedIndex();
			if (!isALIGNED_) {
				selRI5 = this.getListFile(in2).getSelectedIndex();
			}
		}
		if (selSource >= 0 || isSampleJList == true) {
			if (selSource == this.getListModel(in).getSize() - 1) {

			} else {
				objSource = this.getListModel(in).getElementAt(selSource);
				this.getListModel(in).setElementAt(
						this.getListModel(in).getElementAt(selSource + 1),
						selSource);
				this.getListModel(in).setElementAt(objSource, selSource + 1);
				this.getListFile(in).setSelectedIndex(selSource + 1);
			}
		} else if (selRI5 >= 0 && isSampleJList == false) {
			if (selRI5 == this.getListModel(in2).getSize() - 1) {
				List<Object> list = new ArrayList<Object>();
				list.add(0, " ");
				list.add(1, this.getListModel(in2).getElementAt(selRI5));
				this.getListModel(in2).removeElementAt(selRI5);
				this.addDataInJList(in2, list);
				this.getListFile(in2).setSelectedIndex(
						this.getListFile(in2).getLastVisibleIndex());
			} else {
				if (this.getListModel(in2).getSize() != selRI5 + 1) {
					objSource = this.getListModel(in2).getElementAt(selRI5);
					this.getListModel(in2).setElementAt(
							this.getListModel(in2).getElementAt(selRI5 + 1),
							selRI5);
					this.getListModel(in2).setElementAt(objSource, selRI5 + 1);

					this.getListFile(in2).setSelectedIndex(selRI5 + 1);
				}
			}
		} else if (selRS >= 0 && isSampleJList == false) {
			if (selRS == this.getListModel(in1).getSize() - 1) {
				if (!isALIGNED_) {
					List<Object> list = new ArrayList<Object>();
					list.add(0, " ");
					list.add(1, this.getListModel(in1).getElementAt(selRS));
					this.getListModel(in1).removeElementAt(selRS);
					this.addDataInJList(in1, list);
					this.getListFile(in1).setSelectedIndex(
							this.getListFile(in1).getLastVisibleIndex());
				}
			} else {
				if (this.getListModel(in1).getSize() != selRS + 1) {
					objSource = this.getListModel(in1).getElementAt(selRS);
					this.getListModel(in1).setElementAt(
							this.getListModel(in1).getElementAt(selRS + 1),
							selRS);
					this.getListModel(in1).setElementAt(objSource, selRS + 1);

					this.getListFile(in1).setSelectedIndex(selRS + 1);
				}
			}
		}
	}

	/**
	 * Moves one selected row up by swapping it with the row above, checking the first, second,
	 * then third list. After a move in the second list a trailing blank is removed, which undoes
	 * padding left by moveDown.
	 */
	void moveUp(int index) {
		boolean isALIGNED_ = this.isALIGNED;
		
		int in = -1;
		int in1 = -1;
		int in2 = -1;

		if (isALIGNED_) {
			in = index;
			in1 = index + 1;
		} else {
			in = index * 3;
			in1 = index * 3 + 1;
			in2 = index * 3 + 2;
		}

		Object objSource = new Object();
		int selSource = -1;
		int selRS = -1;
		int selRI5 = -1;
		selSource = this.getListFile(in).getSelectedIndex();
		boolean isSampleJList = false;
		if (isALIGNED_ && index == 0 && (single_analysis || cnv_analysis)) {
			isSampleJList = true;
		}
		if (isSampleJList == false) {
			selRS = this.getListFile(in1).getSelectedIndex();
			if (!isALIGNED_) {
				selRI5 = this.getListFile(in2).getSelectedIndex();
			}
		}

		if (selSource >= 0 || isSampleJList == true) {
			if (selSource >= 1) {
				objSource = this.getListModel(in).getElementAt(selSource);
				this.getListModel(in).setElementAt(
						this.getListModel(in).getElementAt(selSource - 1),
						selSource);
				this.getListModel(in).setElementAt(objSource, selSource - 1);

				this.getListFile(in).setSelectedIndex(selSource - 1);
			}
		} else if (selRS >= 0 && isSampleJList == false) {
			if (selRS >= 1) {
				objSource = this.getListModel(in1).getElementAt(selRS);
				this.getListModel(in1).setElementAt(
						this.getListModel(in1).getElementAt(selRS - 1), selRS);
				this.getListModel(in1).setElementAt(objSource, selRS - 1);

				this.getListFile(in1).setSelectedIndex(selRS - 1);
			}
			int[] indicesArray = { this.getListModel(in1).getSize() - 1 };
			String value = this.getListModel(in1).getElementAt(indicesArray[0])
					.toString();
			if (value.trim().equalsIgnoreCase("")) {
				this.removeDataFromJList(in1, indicesArray);
				this.getListFile(in1).setSelectedIndex(
						this.getListModel(in1).getSize() - 1);
			}
		} else if (selRI5 >= 0 && isSampleJList == false) {
			if (selRI5 >= 1) {
				objSource = this.getListModel(in2).getElementAt(selRI5);
				this.getListModel(in2).setElementAt(
						this.getListModel(in2).getElementAt(selRI5 - 1), selRI5);
				this.getListModel(in2).setElementAt(objSource, selRI5 - 1);

				this.getListFile(in2).setSelectedIndex(selRI5 - 1);
			}
		}
	}

	public WorkflowWizardFileChooserDialog getFileChooser() {
		return fileChooser;
	}

	public void setFileChooser(WorkflowWizardFileChooserDialog fileChooser) {
		this.fileChooser = fileChooser;
	}

	public GPRButton getAddButton(int i) {
		return btnAdd[i]; 
	}

	public JCheckBox getBucketSelection() {
		return bucketSelection;
	}

	public void setBucketSelection(JCheckBox bucketSelection) {
		this.bucketSelection = bucketSelection;
	}

	public JCheckBox getCheckBoxShowBarcode() {
		return chckBxShowBarcode;
	}

	public void setCheckBoxShowBarcode(JCheckBox chckBxShowBarcode) {
		this.chckBxShowBarcode = chckBxShowBarcode;
	}

	public JList<Object>[] getListFile() {
		return listFiles;
	}

	public DefaultListModel<Object>[] getListModel() {
		return listModel;
	}

	public JComboBox<Object> getComboROI() {
		return comboROI;
	}

	/**
	 * The setter also installs the tooltip renderer. The reload methods rebuild its tooltip list
	 * in the same order as the items, so each tooltip matches its row.
	 */
	public void setComboROI(JComboBox<Object> comboROI) {
		this.comboROI = comboROI;
		this.comboROI.setRenderer(trackComboTooltipRender);
	}

	public void setAddButton(GPRButton btnAdd, int i) {
		this.btnAdd[i] = btnAdd;
	}

	public JList<Object> getListFile(int i) {
		return listFiles[i];
	}

	public void setListFile(JList<Object> listFile, int i) {
		this.listFiles[i] = listFile;
	}

	public DefaultListModel<Object> getListModel(int i) {
		return listModel[i];
	}

	public void setListModel(DefaultListModel<Object> listModel, int i) {
		this.listModel[i] = listModel;
	}

	public JCheckBox getCheckBoxShowPath() {
		return chckBxShowPath;
	}

	public void setCheckBoxShowPath(JCheckBox chckBxShowPath) {
		this.chckBxShowPath = chckBxShowPath;
	}

	public List<String> getPlatforms() {
		return this.platforms;
	}

	public void setPlatforms(List<String> platforms) {
		this.platforms = platforms;
	}

	/**
	 * Needs listFiles, which only a panel builder creates.
	 */
	int getTotalJLists() {
		return this.listFiles.length;
	}

	public GPRButton getUpButton(int i) {
		return btnUp[i];
	}

	public void setUpButton(GPRButton btn, int i) {
		this.btnUp[i] = btn;
	}

	
	public GPRButton getDownButton(int i) {
		return btnDown[i];
	}

	public void setDownButton(GPRButton btn, int i) {
		this.btnDown[i] = btn;
	}

	
	public GPRButton getLeftButton(int i) {
		return btnLeft[i];
	}

	public void setLeftButton(GPRButton btn, int i) {
		this.btnLeft[i] = btn;
	}

	
	public GPRButton getRightButton(int i) {
		return btnRight[i];
	}

	public void setRightButton(GPRButton btn, int i) {
		this.btnRight[i] = btn;
	}

	
	public GPRButton getDeleteButton(int i) {
		return btnDelete[i];
	}

	public void setDeleteButton(GPRButton btn, int i) {
		this.btnDelete[i] = btn;
	}

	public JComboBox<Object> getComboPlatform() {
		return comboPlatform;
	}

	public void setComboPlatform(JComboBox<Object> comboPlatform) {
		this.comboPlatform = comboPlatform;
	}

	public JComboBox<Object> getComboSites() {
		return comboSites;
	}

	public void setComboSites(JComboBox<Object> comboSites) {
		this.comboSites = comboSites;
		this.comboSites.setRenderer(knownVariantComboTooltipRender);
	}

	public JComboBox<Object> getComboDesign() {
		return comboDesign;
	}

	public void setComboDesign(JComboBox<Object> comboDesign) {
		this.comboDesign = comboDesign;
		this.comboDesign.setRenderer(designComboTooltipRender);
	}

	public GPRLabel getLblDesign() {
		return lblDesign;
	}

	public void setLblDesign(GPRLabel lblDesign) {
		this.lblDesign = lblDesign;
	}

	public JComboBox<Object> getComboAnalysis() {
		return comboAnalysis;
	}

	public void setComboAnalysis(JComboBox<Object> comboAnalysis) {
		this.comboAnalysis = comboAnalysis;
		this.comboAnalysis.setRenderer(analysisComboTooltipRender);
	}

	int getTotalUpButtons() {
		return this.btnUp.length;
	}

	
	int getTotalDownButtons() {
		return this.btnDown.length;
	}

	
	int getTotalLeftButtons() {
		return this.btnLeft.length;
	}

	
	int getTotalRightButtons() {
		return this.btnRight.length;
	}

	public GPRButton getClearButton() {
		return btnClear;
	}

	
	int getTotalDeleteButtons() {
		return this.btnDelete.length;
	}

	
	public void setClearButton(GPRButton btnClear) {
		this.btnClear = btnClear;
	}

	public JComboBox<Object> getComboReference() {
		return comboReference;
	}

	public void setComboReference(JComboBox<Object> comboReference) {
		this.comboReference = comboReference;
		this.comboReference.setRenderer(referenceComboTooltipRender);
	}

	public GPRLabel getLblReference() {
		return lblReference;
	}

	public void setLblReference(GPRLabel lblReference) {
		this.lblReference = lblReference;
	}

	public JComboBox<String> getComboMolecularBarcode() {
		return comboMolecularBarcode;
	}

	public void setComboMolecularBarcode(JComboBox<String> comboMolecularBarcode) {
		this.comboMolecularBarcode = comboMolecularBarcode;
	}

	public JLabel getLblMolecularbarcode() {
		return lblMolecularbarcode;
	}

	public void setLblMolecularbarcode(JLabel lblMolecularbarcode) {
		this.lblMolecularbarcode = lblMolecularbarcode;
	}

	public JComboBox<String> getNewdataTypeCombo() {
		return this.NewdataTypeCombo;
	}

	public void setNewdataTypeCombo(JComboBox<String> newCombo) {
		this.NewdataTypeCombo = newCombo;
	}

	public JComboBox<String> getNewcomboMolecularBarcode() {
		return this.NewcomboMolecularBarcode;
	}

	public void setNewcomboMolecularBarcode(JComboBox<String> newCombo) {
		this.NewcomboMolecularBarcode = newCombo;
	}

	
	/**
	 * Refills the track combo. With a valid design only tracks of its genome build are listed;
	 * without one a blank item comes first and every track follows. Files from the design folder
	 * are added next and one is auto-selected by type. Finally the previous choice is restored if
	 * it is still listed, which overrides the auto-selection.
	 */
	private void reloadROI() {
		Object selectedItem = this.getComboROI().getSelectedItem();
		String selectedName = "";
		if (selectedItem != null) {
			selectedName = selectedItem.toString();
		}
		String desName = (String) this.getComboDesign().getSelectedItem();
		boolean isValid = false;
		GPRDesign gprdesign = null;
		if (desName != null && !desName.trim().equals("")) {
			isValid = true;
			gprdesign = designs.get(desName);
		}
		this.getComboROI().removeAllItems();
		trackComboTooltipRender.setTooltips(new ArrayList<String>());
		if (!isValid) {
			this.getComboROI().addItem("");
			trackComboTooltipRender.getTooltips().add("");
		}
		for (Track track : roiTracks) {
			if (isValid) {
				if (track.getGenomeBuild().equals(gprdesign.getGenomeBuild())) {
					this.getComboROI().addItem(track.getDisplayName());
					trackComboTooltipRender.getTooltips().add(track.getDisplayName());
				}
			} else {
				this.getComboROI().addItem(track.getDisplayName());
				trackComboTooltipRender.getTooltips().add(track.getDisplayName());
			}
		}
		// CNV takes its files from the reference's design and selects the covered file once a
		// reference has been chosen.
		if (cnv_analysis) {
			boolean isValidComboReference = false;
			String refName = (String) this.getComboReference().getSelectedItem();
			if (refName != null && !refName.trim().equals("")) {
				isValidComboReference = true;
			}
			for (String track : getDesignTracksForReference()) {
				// list all design files except the features file
				if (!track.endsWith("_features.txt")) {
					this.getComboROI().addItem(track);
					trackComboTooltipRender.getTooltips().add(track);
				}
				if (isValidComboReference) {
					if (track.toLowerCase().endsWith(CytoSeqDesignFiles.COVERED_FILE.getFileExtension().toLowerCase())) {
						this.getComboROI().setSelectedItem(track);
					}
				}
			}
			// end for
		}
		else {
			for (String track : getSelectedDesignTracks()) {
				this.getComboROI().addItem(track);
				trackComboTooltipRender.getTooltips().add(track);
				// by design type and track type combo box auto select the track
				if (isValid) {
					int designType = gprdesign.getDesignType();
					// Types 0 and 3 select the covered file; type 1 selects the analyzable target
					// BED file.
					if (designType == 0 || designType == 3) {
						if (track.toLowerCase().endsWith(CytoSeqDesignFiles.COVERED_FILE.getFileExtension().toLowerCase())) {
							this.getComboROI().setSelectedItem(track);
						}
					} else if (designType == 1) {
						if (track.toLowerCase().endsWith(CytoSeqDesignFiles.ANALYZABLE_TARGET_BED.getFileExtension().toLowerCase())) {
							this.getComboROI().setSelectedItem(track);
						}
					}
				}
			}// end for
		}// end if

		// set last selected item
		if(!selectedName.equalsIgnoreCase("")){
			this.getComboROI().setSelectedItem(selectedName);
		}
	}

	// reload Known Variant Site combo
	public void reloadKV() {
		// Rebuilds the known variant site combo with "<NA>" first, then the sites of the design's
		// genome build, or every site when no design is chosen. Does nothing until the sites have
		// been loaded.
		if (knownVariantSites == null || this.getComboSites() == null) {
			return;
		}

		String desName = (String) this.comboDesign.getSelectedItem();
		boolean isValid = false;
		GPRDesign gprdesign = null;
		if (desName != null && !desName.trim().equals("")) {
			isValid = true;
			gprdesign = designs.get(desName);
		}
		this.getComboSites().removeAllItems();
		this.getComboSites().addItem("<NA>");
		knownVariantComboTooltipRender.setTooltips(new ArrayList<String>());
		knownVariantComboTooltipRender.getTooltips().add("<NA>");
		for (KnownVariantSite site : knownVariantSites) {
			if (isValid) {
				if (site.getGenomeBuild().equals(gprdesign.getGenomeBuild())) {
					this.getComboSites().addItem(site.getDisplayName());
					knownVariantComboTooltipRender.getTooltips().add(site.getDisplayName());
				}
			} else {
				this.getComboSites().addItem(site.getDisplayName());
				knownVariantComboTooltipRender.getTooltips().add(site.getDisplayName());
			}
		}
	}

	public void setUnalignedSampleValidation(UnalignedSampleValidation s) {
		this.unalignedSampleValidation = s;
	}

	
	public int getSelectedTreePanelNumber() {
		return selectedTreePanelNumber;
	}

	public void setSelectedTreePanelNumber(int selectedTreePanelNumber) {
		this.selectedTreePanelNumber = selectedTreePanelNumber;
	}

	public FileTreePanel getTreePanelList(int index) {
		return treePanelList[index];
	}

	public void setTreePanelList(FileTreePanel file, int index) {
		treePanelList[index] = file;
	}

	
	
	/**
	 * Rejects the selection if any file is null, missing or a directory, has "%" in its path, or
	 * cannot be opened for reading. An empty selection passes.
	 */
	public static boolean isFileInvalid(File... fileList) {
		boolean isInvalid = false;
		for (File file : fileList) {
			if (file == null || !file.exists() || file.isDirectory()) {
				isInvalid = true;
				break;
			}
			if (file.getAbsolutePath().contains("%")) {
				isInvalid = true;
				break;
			}
			if(isFileAccessibleOrInUse(file)){
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
	}

	/**
	 * Returns true when opening the file read-only throws and false when it opens; a blank name
	 * returns false without trying. The opened file is closed at once.
	 */
	private static boolean isFileAccessibleOrInUse(File file) {
		RandomAccessFile randomAccessFile = null;
		boolean isAccessible = true;
		if (file != null && file.getName().trim().equals("")) {
			return false;
		}
		try {
			// trying to use file
			isAccessible = false;
			randomAccessFile = new RandomAccessFile(file, "r");
		} catch (Exception ex) {
			isAccessible = true;
			System.out.println("File is being used" + file + "\n" + ex.getMessage());
		}finally{
			if(randomAccessFile != null){
				try {
					randomAccessFile.close();
				} catch (IOException  e) {
					e.printStackTrace();
				}
			}
		}
		return isAccessible;
	}

 
	/**
	 * Toggling swaps the design row for the reference row and selects the design whose
	 * "design(build)" label matches the selected ReferenceFile. While checked it hides the second
	 * tree, or the second aligned column.
	 */
	private JCheckBox createImportedReferenceCheckBox(final int index) {
		JCheckBox jcMultiSelectAllFilesInFolder = new JCheckBox(Messages.getMessage(152641) + ":");
		jcMultiSelectAllFilesInFolder.addItemListener(new ItemListener() {

			public void itemStateChanged(final ItemEvent e) {
				new ArrayList<File>();
				unmachedrefchecked = ((JCheckBox) e.getSource()).isSelected();
				getComboReference().setVisible(unmachedrefchecked);
				getLblReference().setVisible(unmachedrefchecked);
				getComboDesign().setVisible(!unmachedrefchecked);
				lblDesign.setVisible(!unmachedrefchecked);
				if (unmachedrefchecked) {
					if(getComboReference().getSelectedItem()!=null) {
						getComboReference().setSelectedItem(getComboReference().getSelectedItem());
						ReferenceFile selectedRefFile = null;
						if(getComboReference().getSelectedItem()!=null && getComboReference().getSelectedItem() instanceof ReferenceFile) {
							selectedRefFile = (ReferenceFile) getComboReference().getSelectedItem();	
						}
						if(selectedRefFile!=null) {
							String designLabel = (String)selectedRefFile.getEntityAttributes().get("SELECTED_DESIGN") + 
									 "("+(String)selectedRefFile.getEntityAttributes().get("GENOME_BUILD")+")";
							int cnt = getComboDesign().getModel().getSize();
							for(int index = 0; index < cnt; index++){
								Object x = getComboDesign().getModel().getElementAt(index );
								if(x!=null && x.toString().equals(designLabel)){
									getComboDesign().setSelectedIndex(index);
									break;
								}
							}		
						}
					}
				}
				// The collected reference entries are reset when the Context also marks an
				// imported reference.
				if (unmachedrefchecked && context.get("unmachedrefchecked") != null &&  ((Boolean)context.get("unmachedrefchecked")))
		        {
	        		aioUnmachedRefModel = new ArrayList<File>();
		        }
				if(!isALIGNED){
					getTreePanelList(1).setVisible(!unmachedrefchecked);
				}else{
					
					pairNormalFileListScroll.setVisible(!unmachedrefchecked);
					lblPair[1].setVisible(!unmachedrefchecked);
					btnAdd[1].setVisible(!unmachedrefchecked);
					
				}
			}
		});
		getComboReference().setVisible(false);
		return jcMultiSelectAllFilesInFolder;
	}

	/**
	 * Makes the barcode items match the design type: type 1 keeps "Use MBC" and drops both XT
	 * items, and any other type keeps the XT items and drops "Use MBC". With type 1, [XT/XT2/XT
	 * HS, XT HS2, Use MBC, Do Not Use] becomes [Use MBC, Do Not Use]. A later type 0 re-adds both
	 * XT items at the end, selects "XT/XT2/XT HS" and leaves [Do Not Use, XT/XT2/XT HS, XT HS2].
	 */
	public void changeItemsinMBC(int index) {

		int length = comboMolecularBarcode.getItemCount();

		List<String> items = new ArrayList<String>();

		for (int j = 0; j < length; j++) {
			items.add(comboMolecularBarcode.getItemAt(j));
		}

		if (!items.contains("XT/XT2/XT HS") || !items.contains("XT HS2")) {
			comboMolecularBarcode.addItem("XT/XT2/XT HS");
			comboMolecularBarcode.addItem("XT HS2");
		}

		if (!items.contains("Use MBC")) {
			comboMolecularBarcode.addItem("Use MBC");
		}

		if (index == 1) {
			comboMolecularBarcode.setSelectedItem("Use MBC");
			comboMolecularBarcode.removeItem("XT/XT2/XT HS");
			comboMolecularBarcode.removeItem("XT HS2");
		}

		if (index != 1) {
			comboMolecularBarcode.setSelectedItem("XT/XT2/XT HS");
			comboMolecularBarcode.removeItem("Use MBC");
		}
	}

	/**
	 * Moves a file up within its set. The icon and type belong to the position, so they are
	 * swapped with the file that takes its place. insertNodeInto removes a node from its old
	 * parent first, so inserting at index-1 puts it above its sibling.
	 */
	private class UpActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedTree = getSelectedTreePanelNumber();
			TreePath selectedPath = getTreePanelList(selectedTree).getTree().getSelectionPath();
			// do nothing when not select any tree item
			if (selectedPath == null) {
				return;
			}
			DefaultMutableTreeNode nodeToMove = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
		    DefaultTreeModel model = (DefaultTreeModel) getTreePanelList(selectedTree).getTree().getModel();
			if (nodeToMove.isLeaf() && nodeToMove.getUserObject() instanceof DataFile) {
				DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) selectedPath.getParentPath().getLastPathComponent();
				ImageIcon iconSave = ((DataFile) nodeToMove.getUserObject()).getIcon();
				int typeSave = ((DataFile) nodeToMove.getUserObject()).getType();
				int index = model.getIndexOfChild(nodeParent, nodeToMove);
				if (index != 0) {
					DefaultMutableTreeNode nodeSibling = (DefaultMutableTreeNode) nodeParent.getChildAt(index - 1);
					if (nodeSibling.getUserObject() instanceof DataFile) {
						ImageIcon tmpIcon = ((DataFile) nodeSibling.getUserObject()).getIcon();
						int tmpType = ((DataFile) nodeSibling.getUserObject()).getType();
						((DataFile) nodeSibling.getUserObject()).setIcon(iconSave);
						((DataFile) nodeSibling.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
		
						model.insertNodeInto(nodeToMove, nodeParent, index - 1);
					}
				} else {
					// At the top of a level the file trades places with the last file of the
					// previous level. Nothing happens on the first level or when the previous
					// level is empty.
					DefaultMutableTreeNode nodeGrandParent = (DefaultMutableTreeNode) nodeToMove.getParent().getParent();
					int pIndex = model.getIndexOfChild(nodeGrandParent, nodeToMove.getParent());
					if(pIndex == 0){
						return;
					}
					DefaultMutableTreeNode nodeGrandChild = (DefaultMutableTreeNode) nodeGrandParent.getChildAt(pIndex - 1);
					if(!nodeGrandChild.isLeaf()){
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeGrandChild.getChildAt(nodeGrandChild.getChildCount() - 1);
						ImageIcon tmpIcon = ((DataFile) node.getUserObject()).getIcon();
						int tmpType = ((DataFile) node.getUserObject()).getType();
						((DataFile) node.getUserObject()).setIcon(iconSave);
						((DataFile) node.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
						
						model.insertNodeInto(nodeToMove, nodeGrandChild, nodeGrandChild.getChildCount() - 1);
						model.removeNodeFromParent(node);
						model.insertNodeInto(node, nodeParent, index);
					}
					
				}
				model.reload(nodeParent);
				TreePath path = new TreePath(model.getPathToRoot(nodeToMove));
				getTreePanelList(selectedTree).getTree().setSelectionPath(path);
			}
		}
	}

	
	/**
	 * Moves a file down within its set, swapping icon and type with the next file. insertNodeInto
	 * removes the node first, so inserting at index+1 puts it after its sibling.
	 */
	private class DownActionHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			int selectedTree = getSelectedTreePanelNumber();
			TreePath selectedPath = getTreePanelList(selectedTree).getTree().getSelectionPath();
			// do nothing when not select any tree item
			if (selectedPath == null) {
				return;
			}
			DefaultMutableTreeNode nodeToMove = (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
			if (nodeToMove.isLeaf()) {
				DefaultMutableTreeNode nodeParent = (DefaultMutableTreeNode) selectedPath.getParentPath().getLastPathComponent();
				ImageIcon iconSave = ((DataFile) nodeToMove.getUserObject()).getIcon();
				int typeSave = ((DataFile) nodeToMove.getUserObject()).getType();
				DefaultTreeModel model = (DefaultTreeModel) getTreePanelList(selectedTree).getTree().getModel();
				int index = model.getIndexOfChild(nodeParent, nodeToMove);
				int ct = model.getChildCount(nodeParent);
				if(index != ct - 1){
					DefaultMutableTreeNode nodeSibling = (DefaultMutableTreeNode) nodeParent.getChildAt(index + 1);
					ImageIcon tmpIcon = ((DataFile) nodeSibling.getUserObject()).getIcon();
					int tmpType = ((DataFile) nodeSibling.getUserObject()).getType();
					((DataFile) nodeSibling.getUserObject()).setIcon(iconSave);
					((DataFile) nodeSibling.getUserObject()).setType(typeSave);
					((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
					((DataFile) nodeToMove.getUserObject()).setType(tmpType);
					
					model.insertNodeInto(nodeToMove, nodeParent, index + 1);
				}else{
					// At the end of a level the file moves to the start of the next level. Levels
					// count from 0, so with barcodes shown a file can reach level 2, and without
					// them only level 1. An empty next level gives the file that level's icon and
					// type; otherwise the file swaps with the next level's first file, which moves
					// back into this level.
					DefaultMutableTreeNode nodeGrandParent = (DefaultMutableTreeNode) nodeToMove.getParent().getParent();
					int pIndex = model.getIndexOfChild(nodeGrandParent, nodeToMove.getParent());
					int bound = getCheckBoxShowBarcode().isSelected() ? 3 : 2;
					if(pIndex >= bound - 1){
						return;
					}
					DefaultMutableTreeNode nodeGrandChild = nodeParent.getNextSibling();
					if(nodeGrandChild.isLeaf()){
						ImageIcon icon = FileTreePanel.icon[pIndex + 1];
						((DataFile) nodeToMove.getUserObject()).setIcon(icon);
						((DataFile) nodeToMove.getUserObject()).setType(pIndex + 1);
					}else{
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodeGrandChild.getChildAt(0);
						ImageIcon tmpIcon = ((DataFile) node.getUserObject()).getIcon();
						int tmpType = ((DataFile) node.getUserObject()).getType();
						((DataFile) node.getUserObject()).setIcon(iconSave);
						((DataFile) node.getUserObject()).setType(typeSave);
						((DataFile) nodeToMove.getUserObject()).setIcon(tmpIcon);
						((DataFile) nodeToMove.getUserObject()).setType(tmpType);
						
						model.removeNodeFromParent(node);
						model.insertNodeInto(node, nodeParent, index);
					}
					model.removeNodeFromParent(nodeToMove);
					model.insertNodeInto(nodeToMove, nodeGrandChild, 0);
				}
				model.reload(nodeParent);
				TreePath path = new TreePath(model.getPathToRoot(nodeToMove));
				getTreePanelList(selectedTree).getTree().setSelectionPath(path);
			}
		}
	}

}
