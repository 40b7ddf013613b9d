/*
 * Draws a titled group box: a bordered panel with a bold title label in grid row 0, over a
 * background gradient painted before the normal Swing painting. Callers add step controls through
 * addNodePanel with their own grid constraints, so those controls must sit below row 0 to leave
 * the title's cell alone.
 */
package com.telvizo.genepanel.ui.navigator;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class GPRStepGroupPanel extends JPanel{

	private static final long serialVersionUID = 8826838448264894178L;
	private String title;
	private JLabel labelTitle;
	
	public GPRStepGroupPanel(String title){
		this.title = title;
		this.setLayout(new GridBagLayout());
		this.setBorder(new LineBorder(new Color(176,199,225),3));
		this.setBackground(Color.white);
		// Row 0 with weightx 1 and horizontal fill stretches the title across the panel's full
		// width.
		GridBagConstraints gridBagConstraints = new GridBagConstraints(0, 0, 1, 1, 1, 0,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(3, 6, 3, 6), 0, 0);
		labelTitle=new JLabel(this.title);
		Font font=labelTitle.getFont();
		labelTitle.setFont(font.deriveFont(Font.BOLD, 14));
		labelTitle.setForeground(new Color(0,112,192));
		this.add(labelTitle,gridBagConstraints);
	}
	
	@Override
	public void paintComponent(Graphics g) {
		((Graphics2D)g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Graphics2D g2d = (Graphics2D) g;
		// The gradient runs down from y 0 to y 30. Because it is not cyclic, everything below y 30
		// is filled with plain white.
		GradientPaint p = new GradientPaint(50, 0, new Color(176,199,225), 50, 30, Color.white,false);
		// A non-opaque component does not get its background filled by super.paintComponent, so
		// the gradient drawn just before stays visible.
		this.setOpaque(false);
		g2d.setPaint(p);
		g2d.fillRect(0, 0, this.getWidth(), this.getHeight());
		super.paintComponent(g); 
	}
	
	/**
	 * The constraints are used as given; the caller chooses the row and the fill.
	 */
	public void addNodePanel(JPanel panel,GridBagConstraints constraints){
		this.add(panel,constraints);
	}
}
