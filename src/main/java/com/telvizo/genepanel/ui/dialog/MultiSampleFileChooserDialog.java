package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.entities.KnownVariantSite;
import com.telvizo.genepanel.entities.Track;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.entities.factory.IGPRFactory;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.ui.wfpanel.renderer.DefaultComboBoxTooltipRenderer;
import com.telvizo.genepanel.ui.wfpanel.utility.UnalignedSampleValidation;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SureCallFileNameExtensionFilter;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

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
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultTreeModel;

import org.apache.commons.chain.Context;

public class MultiSampleFileChooserDialog extends GPRDialog
{
    private static final long serialVersionUID = 4138068936700079294L;

    private IGPRFactory instance = MostUsedBeans.getIgprFactoryInstance();

    private final String ADD_FILE_BUTTON_ICON = "jideIcons/AddFile.png";
    private final String DELETE_BUTTON = "X";
    private final String MOVE_RIGHT_BUTTON = ">";
    private final String MOVE_LEFT_BUTTON = "<";
    private final String MOVE_DOWN_BUTTON = "\u02C5";
    private final String MOVE_UP_BUTTON = "\u02C4";
    private final int D_WIDTH = 1170;
    private final int D_HEIGHT = 730;

    boolean isALIGNED = false;
    boolean isDeisgnSelected = false;
    boolean isMethodSelected = false;
    String[] fastq_Exts;

    private List<String> platforms;
    private List<Track> roiTracks;
    private List<KnownVariantSite> knownVariantSites;
    private JLabel lblTmpMethod;
    private JLabel lblTmpPlatForm;
    private JLabel lblCustomDEsign;
    private JLabel lblMolecularbarcode;
    boolean single_analysis = false;
    private boolean pair_analysis = false;
    private boolean trio_analysis = false;
    private boolean unmachedrefchecked = false;
    boolean cnv_analysis = false;
    boolean aio_analysis = false;
    private boolean[] isSelectedList = new boolean[9];
    private GPRLabel[] lblPair = null;
    private GPRButton[] btnAdd = null;
    private GPRButton[] btnUp = null;
    private GPRButton[] btnDown = null;
    private GPRButton[] btnLeft = null;
    private GPRButton[] btnRight = null;
    private GPRButton[] btnDelete = null;
    List<File> aioUnmachedRefModel = new ArrayList<File>();

    private WorkflowWizardFileChooserDialog fileChooser = null;
    private JList<Object>[] listFiles = null;
    private DefaultListModel<Object>[] listModel = null;
    private FileTreePanel[] treePanelList;
    private JComboBox<String> dataTypeCombo = new JComboBox<String>();
    private JComboBox<String> NewdataTypeCombo = new JComboBox<String>();
    private int selectedTreePanelNumber;
    private Image addIcn;
    private JCheckBox chckBxShowPath, chckBxShowBarcode;
    private JCheckBox bucketSelection;

    private Context context;
    private String analysisType;
    private JComboBox<Object> comboAnalysis;
    JComboBox<Object> comboDesign;
    private JComboBox<Object> comboPlatform;
    private JComboBox<Object> comboROI;
    private JComboBox<Object> comboSites;
    private JComboBox<Object> comboReference;
    private JComboBox<String> comboMolecularBarcode = new JComboBox<String>();
    private JComboBox<String> NewcomboMolecularBarcode = new JComboBox<String>();
    private GPRPanel pnlBack, pnlList;
    HashMap<String, GPRDesign> designs;
    private LinkedHashMap<String, AnalysisMethod> analysisMethods;
    private GPRButton btnClear;

    private SureCallFileNameExtensionFilter bamFileFilterS;
    private SureCallFileNameExtensionFilter fastqFileFilterS;
    private GPRLabel lblNote;
    private GPRLabel lblKnownVariantSite;

    boolean smartSelectionEnabled = true;
    boolean isBlank = false;
    boolean selectBarcodeFile = true;
    int selectedDesignIsHalo = -1;
    int selectedMethodIsHalo = -1;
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
    private Boolean isReferenceImport;

    private GPRPanel pnlConfig;
    private JScrollPane pairNormalFileListScroll;

    private JCheckBox importedReferenceCheckBox;

    private Boolean isAio;

    private String molecularBarcode;
    public String previosItem;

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
                final int selectedList = getSelectedList();
                if(firstList == selectedList || secondList == selectedList || thirdList == selectedList)
                {
                    deleteSampleFromList(selectedList);
                }
                break;
            }
        }
    };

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

    public MultiSampleFileChooserDialog(final List<String> platforms)
    {
        this.setResizable(true);
        this.platforms = platforms;
        init();
    }

    public void init()
    {
        this.setMinimumSize(new Dimension(D_WIDTH, D_HEIGHT));
        try
        {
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

}
