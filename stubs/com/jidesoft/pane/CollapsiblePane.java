// Stand-in for JIDE's commercial CollapsiblePane (not served by any registry): a panel with a title bar and a
// content pane. Clicking the title of a collapsible pane, setCollapsed or collapse hides or shows the content
// pane and tells the CollapsiblePaneListeners before and after. As in JIDE, components added to the pane and
// its layout go to the content pane. Looks (style, sliding, collapsed percentage) are not imitated.
package com.jidesoft.pane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;

public class CollapsiblePane extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel titlePane;
	private JButton titleButton;
	private JComponent titleComponent;
	private Container contentPane;
	private boolean collapsed;
	private boolean collapsible = true;
	private boolean collapseOnTitleClick = true;
	// false while the constructor lays out the title pane and the content pane on the pane itself
	private boolean built;

	public CollapsiblePane() {
		this(null);
	}

	public CollapsiblePane(String title) {
		super(new BorderLayout());
		titleButton = new JButton(title);
		titleButton.setHorizontalAlignment(SwingConstants.LEADING);
		titleButton.setFocusPainted(false);
		titleButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (collapsible && collapseOnTitleClick) {
					collapse(!collapsed);
				}
			}
		});
		titlePane = new JPanel(new BorderLayout());
		titlePane.add(titleButton, BorderLayout.CENTER);
		contentPane = new JPanel(new BorderLayout());
		add(titlePane, BorderLayout.NORTH);
		add(contentPane, BorderLayout.CENTER);
		built = true;
	}

	/** JIDE's form with an icon and four style values; the stand-in uses the title and the icon. */
	public CollapsiblePane(String title, Icon icon, int style1, int style2, int style3, int style4) {
		this(title);
		titleButton.setIcon(icon);
	}

	public Container getContentPane() {
		return contentPane;
	}

	/** Replaces the content pane; it is shown when the pane is expanded. */
	public void setContentPane(Container content) {
		super.remove(contentPane);
		contentPane = content;
		content.setVisible(!collapsed);
		super.addImpl(content, BorderLayout.CENTER, -1);
		revalidate();
		repaint();
	}

	/** The component that holds what the caller put in the pane: the content pane. */
	public Container getActualComponent() {
		return contentPane;
	}

	public String getTitle() {
		return titleButton.getText();
	}

	public void setTitle(String title) {
		titleButton.setText(title);
	}

	/** Shows a component (buttons, for instance) at the trailing end of the title bar. */
	public void setTitleComponent(JComponent component) {
		if (titleComponent != null) {
			titlePane.remove(titleComponent);
		}
		titleComponent = component;
		if (component != null) {
			titlePane.add(component, BorderLayout.EAST);
		}
		titlePane.revalidate();
	}

	public void setTitleLabelGap(int gap) {
		titleButton.setIconTextGap(gap);
	}

	public void setTitlePaneOpaque(boolean opaque) {
		titlePane.setOpaque(opaque);
		titleButton.setOpaque(opaque);
		titleButton.setContentAreaFilled(opaque);
	}

	/** Shows the title in bold. */
	public void setEmphasized(boolean emphasized) {
		Font font = titleButton.getFont();
		titleButton.setFont(font.deriveFont(emphasized ? font.getStyle() | Font.BOLD : font.getStyle() & ~Font.BOLD));
	}

	public void setContentAreaFilled(boolean filled) {
		if (contentPane instanceof JComponent) {
			((JComponent) contentPane).setOpaque(filled);
		}
	}

	public void setRollover(boolean rollover) {
		titleButton.setRolloverEnabled(rollover);
	}

	/** JIDE's look of the pane; the stand-in has one look. */
	public void setStyle(int style) {
	}

	/** Direction JIDE's pane slides in when collapsing; the stand-in hides its content at once. */
	public void setSlidingDirection(int direction) {
	}

	/** Part of the content JIDE's pane leaves visible when collapsed; the stand-in hides all of it. */
	public void setCollapsedPercentage(int percentage) {
	}

	/** JIDE expands a pane when something is dragged over it; the stand-in does not. */
	public void setAutoExpandOnDragover(boolean autoExpand) {
	}

	public boolean isCollapsed() {
		return collapsed;
	}

	/** Hides (true) or shows the content pane; a vetoable change listener of "collapsed" may refuse. */
	public void setCollapsed(boolean collapsed) throws PropertyVetoException {
		if (collapsed == this.collapsed) {
			return;
		}
		fireVetoableChange("collapsed", this.collapsed, collapsed);
		CollapsiblePaneListener[] listeners = listenerList.getListeners(CollapsiblePaneListener.class);
		CollapsiblePaneEvent event = new CollapsiblePaneEvent(this);
		for (CollapsiblePaneListener listener : listeners) {
			if (collapsed) {
				listener.paneCollapsing(event);
			} else {
				listener.paneExpanding(event);
			}
		}
		this.collapsed = collapsed;
		contentPane.setVisible(!collapsed);
		revalidate();
		repaint();
		firePropertyChange("collapsed", !collapsed, collapsed);
		for (CollapsiblePaneListener listener : listeners) {
			if (collapsed) {
				listener.paneCollapsed(event);
			} else {
				listener.paneExpanded(event);
			}
		}
	}

	/** setCollapsed, leaving the pane as it is when a vetoable change listener refuses. */
	public void collapse(boolean collapse) {
		try {
			setCollapsed(collapse);
		} catch (PropertyVetoException e) {
			// refused: the pane stays as it is
		}
	}

	/** Whether the pane may collapse at all. */
	public void setCollapsible(boolean collapsible) {
		this.collapsible = collapsible;
	}

	/** Whether a click on the title collapses and expands a collapsible pane. */
	public void setCollapseOnTitleClick(boolean collapseOnTitleClick) {
		this.collapseOnTitleClick = collapseOnTitleClick;
	}

	public void addCollapsiblePaneListener(CollapsiblePaneListener listener) {
		listenerList.add(CollapsiblePaneListener.class, listener);
	}

	@Override
	public void setLayout(LayoutManager layout) {
		if (built) {
			contentPane.setLayout(layout);
		} else {
			super.setLayout(layout);
		}
	}

	@Override
	protected void addImpl(Component component, Object constraints, int index) {
		if (built) {
			contentPane.add(component, constraints, index);
		} else {
			super.addImpl(component, constraints, index);
		}
	}
}
