/*
 * Swaps the behaviour, icon and tooltip of the "new folder" button inside a file chooser, and can
 * restore it later. init finds the button by searching the component tree and saves its original
 * listeners and tooltip in static fields. Because those fields are shared, the customize and
 * restore calls act on whichever chooser was passed to init last, and they do nothing if no button
 * was found. main runs a small demonstration.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.UIManager;

public class CustomizeFileChooserComponent {

	private static JButton newFolderButton;
	private static ActionListener[] defaultListeners;
	private static String defaultToolTipText;

	private static ActionListener actionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			System.out.println("Costomized new folder button");
		}
	};

	/**
	 * Must run before the other two methods; if no matching button is found, newFolderButton
	 * becomes null and later calls return at once.
	 */
	public static void init(Container fileChooser) {
		newFolderButton = findNewFolderButton(fileChooser);
		if (null == newFolderButton) {
			return;
		}
		defaultListeners = newFolderButton.getActionListeners();
		defaultToolTipText = newFolderButton.getToolTipText();
	}

	/**
	 * Removes every current listener, including the chooser's own folder creation, so only the
	 * given listener reacts to the button; the flag picks between the two tooltip and icon pairs.
	 */
	public static void cutomizeNewFolderButton(ActionListener listener, boolean showGraphDialog) {
		if (null == newFolderButton) {
			return;
		}

		for (ActionListener actionListener : newFolderButton.getActionListeners()) {
			newFolderButton.removeActionListener(actionListener);
		}

		newFolderButton.addActionListener(listener);

		if (showGraphDialog) {
			newFolderButton.setToolTipText(Messages.getMessage(151837));
			newFolderButton.setIcon(new ImageIcon(
					new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowDiagonalOut-32x32.png")).getImage()));

		} else {
			newFolderButton.setToolTipText(Messages.getMessage(151836));
			newFolderButton.setIcon(new ImageIcon(
					new ImageIcon(GPRIcon.class.getResource("jideIcons/ArrowDiagonalIn-32x32.png")).getImage()));

		}
	}

	public static void restoreDefaultNewFolderButton() {
		if (null == newFolderButton) {
			return;
		}

		for (ActionListener actionListener : newFolderButton.getActionListeners()) {
			newFolderButton.removeActionListener(actionListener);
		}

		// Adds back the listeners captured by init, and resets the look-and-feel icon and the
		// saved tooltip.
		for (ActionListener actionListener : defaultListeners) {
			newFolderButton.addActionListener(actionListener);
		}
		newFolderButton.setIcon(UIManager.getIcon("FileChooser.newFolderIcon"));
		newFolderButton.setText("");
		newFolderButton.setToolTipText(defaultToolTipText);
	}

	/**
	 * A depth-first search that matches a button only when its icon is the very same object as the
	 * look-and-feel's new-folder icon; the first match wins.
	 */
	private static JButton findNewFolderButton(Container fileChooser) {
		for (Component component : fileChooser.getComponents()) {
			if ((component instanceof JButton) && (((JButton) component).getIcon() != null) && (((JButton) component).getIcon() == UIManager
					.getIcon("FileChooser.newFolderIcon"))) {
				return (JButton) component;
			} else if (((Container) component).getComponents().length > 0) {
				JButton found = findNewFolderButton((Container) component);
				if (found != null) {
					return found;
				}
			}
		}

		return null;
	}

	public static void main(String[] args) {
		JFileChooser fileChooser = new JFileChooser();
		init(fileChooser);
		cutomizeNewFolderButton(actionListener, true);

		fileChooser.showOpenDialog(null);
	}

}
