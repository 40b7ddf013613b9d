/*
 * Wraps a JIDE WizardDialog into a tab. init loads three chevron icons and creates the dialog with
 * custom content and button panels. setUpWizard then fills the dialog's pages from pageList, so
 * setPageList must be called before init. The dialog's content pane is then moved into this panel,
 * next to a side panel whose chevron icon follows the current page's title. The dialog and the
 * icons are static, so the last init call sets what every instance and the finish action use. The
 * refresh methods move the wizard to a page by its title.
 */
package com.telvizo.genepanel.ui.view;

import com.telvizo.cgh.application.framework.TabPanel;
import com.telvizo.cgh.ui.components.GPRIcon;
import com.telvizo.cgh.ui.util.UIProperties;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.SampleWizardDataMapper;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.DefaultWizardPage;
import com.jidesoft.wizard.WizardDialog;
import com.jidesoft.wizard.WizardStyle;

import de.centigrade.agilentlaf.support.AgilentLafControl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import org.apache.commons.chain.Context;

public class Wizard extends TabPanel {

	private static final long serialVersionUID = 1573771903781544984L;
	/**
	 * Static and public; the finish action and the chevron panel reach it through the class.
	 */
	public static WizardDialog wizard;
	private JPanel navigationButtonPanel; // panel in which the JLabel icons are
											// added
	private JLabel comp;
	private static ImageIcon chevron1;
	private static ImageIcon chevron2;
	private static ImageIcon chevron3;
	private ArrayList<DefaultWizardPage> pageList;


	public Wizard(String key, String name, String title) {
		super(key, name, title);

	}

	public ArrayList<DefaultWizardPage> getPageList() {
		return pageList;
	}

	public void setPageList(ArrayList<DefaultWizardPage> pageList) {
		this.pageList = pageList;
	}



	public void setUpWizard() {
		PageList pages = new PageList();
		addPages(pages);
		wizard.setPageList(pages); // addPages adds all the DefaultPage(s) into
									// the PageList
		wizard.setStepsPaneNavigable(false);
		wizard.setFinishAction(new AbstractAction("FINISH") {
			private static final long serialVersionUID = -3935849070205069162L;

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// The finish button ends the process only if closeCurrentPage returns true. It
				// then disposes the dialog and calls System.exit(0).
				if (Wizard.wizard.closeCurrentPage(Wizard.wizard
						.getButtonPanel().getButtonByName("FINISH"))) {
					Wizard.wizard.dispose();
					System.exit(0);
				}
			}
		});

		wizard.pack();

	}

	private void addPages(PageList pages) {
		// A null or empty pageList leaves the dialog with no pages.
		if (pageList != null && !pageList.isEmpty()) {
			for (DefaultWizardPage page : pageList) {
				pages.append(page);
			}
		}

	}

	public void init() {
		chevron1 = new ImageIcon(GenePanelUtility.getLocaleSpecificURL(
				GPRIcon.class, "jideIcons/chevron_ImportSamples.png"));
		chevron2 = new ImageIcon(GenePanelUtility.getLocaleSpecificURL(
				GPRIcon.class, "jideIcons/chevron_DescribeSamples.png"));
		chevron3 = new ImageIcon(GenePanelUtility.getLocaleSpecificURL(
				GPRIcon.class, "jideIcons/chevron_RunWorkflow.png"));

		WizardStyle.setStyle(0);

		WizardStyle.getDefaults();

		wizard = new WizardDialog() {
			private static final long serialVersionUID = 1L;

			@Override
			public JComponent createContentPanel() {
				// Negative EmptyBorder insets pull the content out past the panel's edges.
				JComponent contentPanel = super.createContentPanel(); // the JPanel that will be added to the Main panel
				((JPanel) contentPanel).setBorder(new EmptyBorder(-4, -2, -3, -2));  // 2nd param for left border
				return contentPanel;
			}

			@Override
			public ButtonPanel createButtonPanel() {
				ButtonPanel buttons = super.createButtonPanel();
				buttons.setLayout(new FlowLayout());
				buttons.setSizeConstraint(0);
				buttons.setBorder(new EmptyBorder(0, 0, 7, 3)); // 4th param for right border

				// getButtonByName can return null, so each button is styled only if it exists.
				Component nextComponent = buttons.getButtonByName("NEXT");
				if (nextComponent != null) {
					JButton nextButton = (JButton) nextComponent;
					nextButton.setIcon(new ImageIcon(GPRIcon.class
							.getResource("jideIcons/ButtonArrowARight-16x16.png")));
					// Puts the text to the left of the right-arrow icon. The Back button below
					// does the reverse.
					nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
					nextButton.setText(Messages.getMessage(150043));

					nextButton.setPreferredSize(new Dimension(130, 35));
				}

				Component backComponent = buttons.getButtonByName("BACK");
				if (backComponent != null) {
					JButton backButton = (JButton) backComponent;
					backButton.setIcon(new ImageIcon(GPRIcon.class
							.getResource("jideIcons/ButtonArrowALeft-16x16.png")));
					backButton.setHorizontalTextPosition(SwingConstants.RIGHT);
					backButton.setText(Messages.getMessage(150838));

					backButton.setPreferredSize(new Dimension(130, 35));
				}

				UIProperties.setDefaultStyle(buttons);

				return buttons;
			}



		};


		setUpWizard();

		// The content pane is added to this panel below, and a Swing component has only one
		// parent, so it leaves the dialog and is shown inside the tab.
		JPanel contentPane = (JPanel) wizard.getContentPane();

		// Grey line on the left, right and bottom edges only.
		contentPane.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1,
				Color.gray));

		JPanel buttonPanel = createNavigationButtonPanel();

		this.setOpaque(false);

		this.setLayout(new BorderLayout());

		this.add(buttonPanel, BorderLayout.WEST);
		this.add(contentPane, BorderLayout.CENTER);
		// paint once right away so the chevron matching the current page is set
		this.navigationButtonPanel.paintImmediately(this.navigationButtonPanel
				.getBounds());

	}

	private JPanel createNavigationButtonPanel() {
		navigationButtonPanel = new JPanel() {

			private static final long serialVersionUID = 1L;

			/**
			 * This method is used to update the Chevron image in wizard when
			 * user moves to next or previous page
			 */
			@Override
			public void paintComponent(Graphics g) {

				// Chooses the chevron by comparing the current page title with messages 150437 and
				// 150839. Any other page shows chevron1.
				if (Wizard.wizard
						.getCurrentPage()
						.getTitle()
						.equals(Messages.getMessage(150437))) {
					comp.setIcon(chevron3);

				} else if (Wizard.wizard
						.getCurrentPage()
						.getTitle()
						.equals(Messages.getMessage(150839))) {
					comp.setIcon(chevron2);

				} else {
					comp.setIcon(chevron1);

				}

				comp.repaint();

			}
		};

		// comp must exist before the panel is first painted, because paintComponent sets its icon.
		comp = new JLabel(chevron1);
		navigationButtonPanel.setLayout(new BorderLayout());
		JPanel chevron2Panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		AgilentLafControl.get().setStyle(chevron2Panel, ":agilentlaf:Sidebar");
		chevron2Panel.setOpaque(false);
		chevron2Panel.add(comp);

		navigationButtonPanel.add(chevron2Panel);

		return navigationButtonPanel;
	}

	@Override
	public void refresh() {
		// Goes back to the page whose title is the SELECT_ANALYSIS_TYPE message.
		wizard.setCurrentPage(Messages.getMessage("SELECT_ANALYSIS_TYPE"));
	}

	public void refresh(Context context) {
		SampleWizardDataMapper sampleWizardDataBean = null;
		sampleWizardDataBean = (SampleWizardDataMapper) MainApp
				.getSpringAppContext().getBean("sampleWizardDataMapper");

		Object isSampleToBeReanalyzed = context.get("REANALYZE");
		// REANALYZE is parsed from its text, so both a Boolean true and the string "true" count.
		if (isSampleToBeReanalyzed != null && Boolean.valueOf(isSampleToBeReanalyzed.toString())) {
			// The flag is removed so the next refresh does not jump again. The wizard then goes to
			// the page titled by message 150050 without clearing the sample data.
			context.remove("REANALYZE");
			wizard.setCurrentPage(Messages.getMessage(150050));
			return;
		}
		sampleWizardDataBean.clearAllData();

		// After clearAllData, the wizard returns to the first page only when the mapper reports no
		// data.
		if (sampleWizardDataBean.getDataSize() == 0) {

			wizard.setCurrentPage(Messages.getMessage("SELECT_ANALYSIS_TYPE"));
		}

	}

	@Override
	public void callSaveOnDirty() {


	}

}
