package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.ui.FileTreePanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class MultiSampleFileChooserDialog extends GPRDialog {

    boolean isALIGNED = false;
    boolean single_analysis = false;
    private boolean pair_analysis = false;
    private boolean trio_analysis = false;
    private boolean unmachedrefchecked = false;
    boolean cnv_analysis       = false;
    boolean aio_analysis       = false;

    private GPRLabel[] lblPair         = null;
    private GPRButton[] btnAdd         = null;
    private GPRButton[] btnUp          = null;
    private GPRButton[] btnDown        = null;
    private GPRButton[] btnLeft        = null;
    private GPRButton[] btnRight       = null;
    private GPRButton[] btnDelete      = null;
    private WorkflowWizardFileChooserDialog fileChooser = null;
    private JList<Object>[] listFiles      = null;

    private FileTreePanel[] treePanelList;

    private GPRPanel pnlList;

    boolean selectBarcodeFile = true;

    public void showHidebarcodeListPane(final boolean selectBarcodeFile) {

        if (!isALIGNED) {
        }

        if (!isALIGNED && getBucketSelection().isSelected()) {
            for (int i = 0; i < treePanelList.length; i++) {
                getTreePanelList(i).setShowBarCode(selectBarcodeFile);
                final HashMap<String, Boolean> fmhState = getTreePanelList(i).getExistingTreeNodeState();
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

        if (getBucketSelection().isSelected()) {
            return;
        }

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

    private void constructNavigationalButtons(final int numberOfbuttons) {
        btnUp = new GPRButton[numberOfbuttons];
        btnDown = new GPRButton[numberOfbuttons];
        btnLeft = new GPRButton[numberOfbuttons];
        btnRight = new GPRButton[numberOfbuttons];
        btnDelete = new GPRButton[numberOfbuttons];
    }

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

}
