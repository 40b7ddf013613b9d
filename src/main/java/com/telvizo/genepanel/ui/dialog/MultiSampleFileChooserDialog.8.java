package com.telvizo.genepanel.ui.dialog;
import com.telvizo.cgh.ui.components.graphicComponents.GPRButton;
import com.telvizo.cgh.ui.components.graphicComponents.GPRLabel;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

@SuppressWarnings("all")
    public class MultiSampleFileChooserDialog extends GPRDialog  {
        boolean single_analysis = false;
        private boolean pair_analysis = false;
        private boolean trio_analysis = false;
        boolean cnv_analysis = false;
        boolean aio_analysis = false;
        private GPRLabel[]lblPair = null;
        private GPRButton[]btnAdd = null;
        private GPRButton[]btnUp = null;
        private GPRButton[]btnDown = null;
        private GPRButton[]btnLeft = null;
        private GPRButton[]btnRight = null;
        private GPRButton[]btnDelete = null;
        private JList<Object>[]listFiles = null;
        private DefaultListModel<Object>[]listModel = null; 

        private Image addIcn;

        /**
         * The JPanel showing the lists of files
         * @return GPRPanel
         */
        private GPRPanel getListPanel() {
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
		
            for (i = 0; i < listFiles.length; i++)  {
                getListFile(i).setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                getListFile(i).addKeyListener(listKeyListener);
            }
        
            return panel;
        }
    }
