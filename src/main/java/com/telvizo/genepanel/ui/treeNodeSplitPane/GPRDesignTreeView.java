/*
 * Shows stored design entities in a left-hand tree, grouped into four category nodes by design
 * type, and offers Swing Application Framework actions that turn the selected leaf into command
 * tasks: view, add, update annotations, download, order, delete and refresh. Designs come from the
 * "DesignDao" entity DAO. The list that createNodes loads is kept in the designs field and reused
 * by RefreshUI and Add_New. Most actions read the tree's selection path, re-query the DAO for a
 * current copy of the design, pack data into a HashMap and pass it to the shared CommandManager,
 * whose task the framework then runs. Selection is mirrored into the inherited lastSelectionPath
 * and selected entity, so refresh can restore the user's place after a reload.
 */
package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.auth.utility.AuthenticationUtil;
import com.telvizo.cgh.ui.components.graphicComponents.GPRPanel;
import com.telvizo.framework.command.CommandContext;
import com.telvizo.framework.command.CommandManager;
import com.telvizo.framework.command.CommandTask;
import com.telvizo.framework.command.PostCommandAction;
import com.telvizo.framework.component.IRightPaneLeftPaneContainer;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.bean.utils.MostUsedBeans;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.entities.design.GPRDesign;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.dividerPane.LeftTreePanel;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.SCDataNotAccessibleException;
import com.jidesoft.swing.JidePopupMenu;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.ActionMap;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import org.apache.commons.chain.Context;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ApplicationContext;
import org.jdesktop.application.Task;

/**
 * Action methods are found by their method names through the ActionMap that init builds, so
 * renaming one silently unbinds any control that refers to it.
 */
public class GPRDesignTreeView extends LeftTreePanel implements TreeSelectionListener{

	private static final long serialVersionUID = 6487536986710445097L;

	private static final Logger logger = Logger.getLogger(GPRDesignTreeView.class.getName());

	/**
	 * Created once in init and kept invisible; displayEntity clicks it in code, so viewing from
	 * outside runs through the same View_Selected action as a user click.
	 */
	protected JButton viewDesignBtn = null;
	protected JidePopupMenu popUpMenu = null;

	/**
	 * Taken once when the view is constructed; every action builds its task from this same
	 * manager.
	 */
	private CommandManager cmdMgr = MostUsedBeans.getCommandManager();
	/**
	 * Snapshot of all designs from the last createNodes call, in DAO order. It stays null until
	 * then, and Add_New iterates it without a null check, so createNodes must have run first.
	 */
	private ArrayList<Object> designs;

	/**
	 * Each design becomes a leaf under one category chosen by its numeric type: 1 goes to the
	 * first category, 0 to the second, 2 to the third and 3 to the fourth. A design of any other
	 * type is left out of the tree. The categories are added in that fixed order, and RefreshUI's
	 * index mapping relies on it.
	 */
	public void createNodes(DefaultMutableTreeNode top) {

		DefaultMutableTreeNode AggregateDesigns = new DefaultMutableTreeNode(Messages.getMessage(152664));
		DefaultMutableTreeNode CustomCapture = new DefaultMutableTreeNode(Messages.getMessage(152665));
		DefaultMutableTreeNode DNAUGTest = new DefaultMutableTreeNode(Messages.getMessage(152666));
		DefaultMutableTreeNode SurePrint=new DefaultMutableTreeNode(Messages.getMessage(152663));

		SurecallMutableTreeNode designNode = null;

		// The unchecked cast needs the DAO to return an ArrayList whose elements are GPRDesign, or
		// the cast on the next loop line throws ClassCastException.
		designs = (ArrayList<Object>) MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao").getAllEntities();


		for (int i = 0; i < designs.size(); i++) {
			GPRDesign design = (GPRDesign)designs.get(i);
			int designtype=design.getDesignType();
			designNode = new SurecallMutableTreeNode(design);
			if(designtype==1){
				AggregateDesigns.add(designNode);
			}
			else if(designtype==0){
				CustomCapture.add(designNode);
			}
			else if(designtype==2){
				DNAUGTest.add(designNode);
			}
			else if(designtype==3){
				SurePrint.add(designNode);
			}
			
		}

		top.add(AggregateDesigns);
		top.add(CustomCapture);
		top.add(DNAUGTest);
		top.add(SurePrint);
		// A node with no children whose user object equals one of the four messages gets the
		// closed-folder icon, so an empty group is not drawn with a leaf icon.
		DefaultTreeCellRenderer dtcr = new DefaultTreeCellRenderer(){

			private static final long serialVersionUID = 1L;

			@Override
			public Component getTreeCellRendererComponent(JTree tree,
					Object value, boolean sel, boolean expanded, boolean leaf,
					int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded,
						leaf, row, hasFocus);
				DefaultMutableTreeNode dtmn = (DefaultMutableTreeNode) value;

				if ((dtmn.getChildCount() == 0)
						&& (dtmn.getUserObject().equals(
								Messages.getMessage(150194))
								|| (dtmn.getUserObject().equals(
										Messages.getMessage(150195))
										|| (dtmn.getUserObject().equals(
												Messages.getMessage(151749))
												|| (dtmn.getUserObject()
														.equals(Messages
																.getMessage(152642)))))))

				{
					setIcon(UIManager.getIcon("Tree.closedIcon"));
				}

				return this;
			}
		};
		 // Replaces the renderer already on the tree, including the one init installs; whichever
		 // of the two runs last decides how nodes are drawn.
		 tree.setCellRenderer(dtcr);
	}

	/**
	 * Non-GPRDesign arguments are ignored. The lookup uses name plus genome build and keeps only
	 * the first match; if nothing matches, the selected entity becomes null. The click then fires
	 * View_Selected, which works from the tree's current selection, not from the entity set here.
	 */
	public void displayEntity(Object design)
	{
		if(design instanceof GPRDesign)
		{

			GPRDesign userDefinedDesign = (GPRDesign)design;
			GPRDesign entitydesign = null;
			IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
			String designName = userDefinedDesign.getDesignName();

			HashMap searchCriteria = new HashMap();
			// The column key is a message-derived name; setAndgetDisplayNode and View_Selected use
			// the same key for their lookups.
			searchCriteria.put(Messages.getMessage(150344),designName);
			searchCriteria.put("GENOME_BUILD", userDefinedDesign.getGenomeBuild());
			ArrayList searchResult = (ArrayList)designDao.getEntityByColumn(searchCriteria);
			if(searchResult != null && !searchResult.isEmpty())
			{
				entitydesign = (GPRDesign)searchResult.get(0);
			}
			else
				entitydesign = null;

			setSelectedEntity(entitydesign);
			if(viewDesignBtn != null)
				viewDesignBtn.doClick(1);
		}
	}

	/**
	 * The null check keeps repeated calls from adding a second button, but the lines before it run
	 * again on every call.
	 */
	@Override
	public void init() {
		super.init();

		top.setUserObject(Messages.getMessage(150343));
		tree.setCellRenderer(new CNVTreeCellRenderer());
		if (viewDesignBtn == null) {
			ApplicationContext context = (Application.getInstance()).getContext();
			ActionMap actionMap = context.getActionMap(this);
			viewDesignBtn = new JButton(Messages.getMessage(150345));
			// Binds by the string "View_Selected", which must match the @Action method's name.
			viewDesignBtn.setAction(actionMap.get("View_Selected"));
			GridBagConstraints constraints = new GridBagConstraints(0, 0, 1, 1,
					1.0, 1.0, GridBagConstraints.WEST  ,
					GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0);
			constraints.gridy++;

			add(viewDesignBtn);
			viewDesignBtn.setEnabled(true);
			viewDesignBtn.setVisible(false);
		}

	}

	/**
	 * Runs init on every call, so the root label and renderer are set again each time.
	 */
	public GPRPanel getPanel()
	{
		init();
		return this;
	}

	/**
	 * Takes the last element of getAllEntities (with 5 designs, index 4) and re-queries it by name
	 * only, without genome build, keeping the first match. If the query returns nothing, the list
	 * element itself is used. With no designs, the selected entity is cleared and null is
	 * returned.
	 */
	public GPRDesign setAndgetDisplayNode(){
		IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
		ArrayList<GPRDesign> desginList = (ArrayList<GPRDesign>) designDao.getAllEntities();
		int nSize = desginList.size();
		GPRDesign newDesign = null;

		if(nSize == 0){
			setSelectedEntity(null);
		}
		else
		{
			newDesign = desginList.get(nSize-1);
			String designName = newDesign.getDesignName();
			Map designSearchCriteria = new HashMap();
			designSearchCriteria.put(Messages.getMessage(150344),designName);
			ArrayList<GPRDesign> serchResult = (ArrayList<GPRDesign>)designDao.getEntityByColumn(designSearchCriteria);
			if(serchResult !=null && !serchResult.isEmpty())
				newDesign = (GPRDesign)serchResult.get(0);
			setSelectedEntity(newDesign);
		}
		return newDesign;
	}

	/**
	 * Rebuilds the tree from the DAO, then selects the leaf for the last design in the freshly
	 * loaded list; with no designs it selects the root instead.
	 */
	public void RefreshUI(){
		 DefaultMutableTreeNode TopNode=(DefaultMutableTreeNode) tree.getModel().getRoot();
		 // Children are removed from the model's root while createNodes adds new ones to top;
		 // these must be the same node for the rebuild to show.
		 TopNode.removeAllChildren();
		 createNodes(top);
		 // The model is changed directly without firing structure events, so updateUI is what
		 // makes the tree redraw.
		 tree.updateUI();

		 if(designs !=null && !designs.isEmpty()){
			 GPRDesign selectedDesign = (GPRDesign)designs.get(designs.size()-1);
			 DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode) tree.getModel().getRoot();
			 DefaultMutableTreeNode lastNode=null;
			 int index=0;
			 // Maps the design type to its category position from createNodes: 0 to 1, 2 to 2, 3
			 // to 3, and any other type, including 1, to 0.
			 if(selectedDesign.getDesignType()== 0 ){
			 		index=1;
			 }
			 else if(selectedDesign.getDesignType()== 2 )
		 	 {
		 		 index=2;
		 	 }
			 else if(selectedDesign.getDesignType()== 3 )
			 {
				 index=3;
			 }
		 	 // Guards against a root with fewer categories than the index. For an empty category,
		 	 // getLastLeaf returns the category node itself, because a node with no children
		 	 // counts as a leaf.
		 	 if(treeNode.getChildCount()>index){
		 		DefaultMutableTreeNode designNode=(DefaultMutableTreeNode) treeNode.getChildAt(index);
		 	 	lastNode=designNode.getLastLeaf();
		 	 }
		 	// Select the last design of its category.
		 	if(lastNode!=null){
		 		TreePath path=new TreePath(lastNode.getPath());
		 		tree.setSelectionPath(path);
		 		super.lastSelectionPath = path;
		 	}

		 }
		 else{
			 DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode) tree.getModel().getRoot();
			 TreePath path=new TreePath(treeNode.getPath());
			 tree.setSelectionPath(path);
		 }
	}

	/**
	 * Scans every category's children for a case-insensitive name match and stops both loops
	 * through the labeled break. Each design passed before the match is made the selected entity
	 * in turn. If nothing matches, the selected entity ends as the last design scanned. For
	 * example, with leaves "A" and "B" and a target named "b", A is set first, then the target is
	 * selected and set.
	 */
	public void SetLastSelectedNode(GPRDesign selectedDesign) {

		DefaultMutableTreeNode treeNode=(DefaultMutableTreeNode) tree.getModel().getRoot();
		int count=treeNode.getChildCount();
		search:
		for(int k=0;k < count;k++)
		{
			DefaultMutableTreeNode designNode=(DefaultMutableTreeNode) treeNode.getChildAt(k);
			int designNodechildCount=designNode.getChildCount();
			for(int i=0;i<designNodechildCount;i++)
			{
				DefaultMutableTreeNode designNodeChildNode = (DefaultMutableTreeNode)designNode.getChildAt(i);
				// The cast assumes every child of a category holds a GPRDesign.
				GPRDesign design=(GPRDesign)designNodeChildNode.getUserObject();
				if(design.getDesignName().compareToIgnoreCase(selectedDesign.getDesignName())==0)
				{
					TreePath path=new TreePath(designNodeChildNode.getPath());
					tree.setSelectionPath(path);
					super.lastSelectionPath = path;
					setSelectedEntity(selectedDesign);
					break search;
				}
				else
				{
					setSelectedEntity(design);
				}

			}

		}

		 tree.updateUI();
	}

	/**
	 * Reads the dirty flag from the Spring bean "design"; when it is set, an error dialog is shown
	 * before true is returned.
	 */
	private boolean isPageDirty() {
		IRightPaneLeftPaneContainer genericContainerPanel = (IRightPaneLeftPaneContainer)MainApp.getSpringAppContext().getBean("design");
		if(genericContainerPanel.isbPageDirty())
		{
			JOptionPane.showMessageDialog(null, Messages.getMessage(150508), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return true;
		}
		return false;
	}

	/**
	 * Returns null, so the framework runs nothing, when the selection is the root, is not a design
	 * leaf, or the name plus genome-build lookup finds no row. The selection path is dereferenced
	 * without a check, so a selection must exist.
	 */
	@Action
	public Task<?, ?> View_Selected() {

		logger.debug("In task viewDesign()");

		Task<?,?> designViewTask = null;
		CommandTask cmdTask = null;
		HashMap searchCriteria = new HashMap();
		TreePath selPath = this.tree.getSelectionPath();

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)selPath.getLastPathComponent();
		if (selectedNode != null && !selectedNode.isRoot()) {
			Object selectedObj = selectedNode.getUserObject();

			if(selectedNode.isLeaf() && !selectedNode.isRoot() && selectedObj instanceof GPRDesign)
			{
				IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
				GPRDesign userDefinedDesign = (GPRDesign)selectedObj;
				String designName = userDefinedDesign.getDesignName();

				searchCriteria = new HashMap();
				searchCriteria.put(Messages.getMessage(150344),designName);
				searchCriteria.put("GENOME_BUILD", userDefinedDesign.getGenomeBuild());
				ArrayList<GPRDesign> designlist = (ArrayList<GPRDesign>)designDao.getEntityByColumn(searchCriteria);

				if(designlist==null ||designlist.isEmpty())
				{
					return designViewTask;
				}
				GPRDesign design = designlist.get(0);

				HashMap taskData = new HashMap();
				taskData.put("NEW_ENTITY", design);
				taskData.put("ACTION_CMD", Messages.getMessage(150345));
				logger.debug("Viewing Design - "+ design.getDesignName());
				// The busy cursor is set only once a task is about to be built; the post-command
				// action restores it after the command finishes.
				setBusyCursor();
				// The path is recorded only when a view task is actually produced.
				super.lastSelectionPath = selPath;
				cmdTask = this.cmdMgr.getCommandTask("ViewDesign", taskData);
				cmdTask.setPostCommandAction(new PostCommandAction() {
					public boolean execute() {
						setDefaultCursor();
						return false;
					}
				});
				return (Task<?, ?>) cmdTask;

			}
		}
		return designViewTask;
	}

	/**
	 * Returns null for an invalid user. Otherwise it collects type-0 designs for the import dialog
	 * when PipelineUtil allows it. In the other branch it only checks the network, shows any error
	 * and returns null; a passing check also yields null, because no task is created there.
	 */
	@Action
	public Task<?, ?> Add_New() {
		logger.debug("In task addNewDesign()");
		if (!AuthUtility.isValidUser()) {
			return null;
		}
		Task<?,?> addNewDesignTask = null;

List<Object> desginList = new ArrayList<Object>();
		
		
		// Index 0 of the list is a String, not a design, so whoever reads SURESELECT_DESIGN_LIST
		// must handle a non-GPRDesign first element.
		desginList.add("");

		
		Iterator<Object> iterator = designs.iterator();
		while(iterator.hasNext())
		{
			GPRDesign design = (GPRDesign)iterator.next();
			if(design.getDesignType() == 0)
				desginList.add(design);
		}

	
	
		if (PipelineUtil.isAddNewDesignVisible()) {
			HashMap taskdata = new HashMap();
			taskdata.put("SURESELECT_DESIGN_LIST",desginList);
			addNewDesignTask = (Task<?, ?>) cmdMgr.getCommandTask("OPEN_DESIGN_IMPORT_DLG", taskdata);
		}

		else {
			String errMessage = "";
			String designStudioURL = PipelineUtil.getProperty("UPDATE_ANNOTATIONS_SITE");
			errMessage = ProxyUtil.checkNetworkConnection(null,designStudioURL);
			if (!errMessage.isEmpty()) {				
				JOptionPane.showMessageDialog(null, errMessage,Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
				return null;			
			}
		}
		return addNewDesignTask;
	}

	/**
	 * Runs only for a selected design leaf. Each step returns early with a dialog or null when it
	 * fails: connectivity through the configured proxy or a direct link, existence of the saved
	 * folder, user confirmation, a file-lock probe, and a check for running jobs. Only then is the
	 * annotation task built.
	 */
	@Action
	public Task<?, ?> Update_Annotations() {

		logger.debug("In task Update_Annotations()");
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
		HashMap taskDataMap = new HashMap();
		SurecallMutableTreeNode selectedTreeNode = null;
		Object selObject=selectedNode.getUserObject();

		//Show Dialog to get user confirmation if Update Button is clicked with Design selected.
		if(selectedNode.isLeaf() && !selectedNode.isRoot() && selObject instanceof GPRDesign){
			GPRDesign design=(GPRDesign)selObject;
			taskDataMap.put("DESIGN_ID_KEY", design.getDesignID());
			// gets the current proxy settings
			HashMap getProxySettingsMap = ProxyUtil.getSetProxySetting();
			// The useProxy value must be present, because trim is called on it before parsing.
			String useProxyServer = (String)getProxySettingsMap.get("useProxy");
			String designStudioURL = PipelineUtil.getProperty("UPDATE_ANNOTATIONS_SITE");
			boolean canConnectToDS = false;
			String errMessage = "";
			// if proxy is set
			if (Boolean.valueOf(useProxyServer.trim())) {
				String proxyHost = (String) getProxySettingsMap.get("proxyHost");
				String domainName = (String) getProxySettingsMap.get("proxyDomain");
				int portNo = 0;

				// The NumberFormatException catch must stay before the IllegalArgumentException
				// one, since it is a subclass; the latter covers a port outside 0 to 65535, which
				// InetSocketAddress rejects.
				try {
					portNo = Integer.parseInt((String) getProxySettingsMap.get("proxyPort"));
					String userName = (String) getProxySettingsMap.get("proxyUser");
					String password = ProxyUtil.decryptPass((String) getProxySettingsMap.get("proxyPassword"));

					// create ip address with the specified host and port

					InetSocketAddress ipAddress = new InetSocketAddress(proxyHost,portNo);
					Proxy newproxy = new Proxy(Proxy.Type.HTTP,ipAddress);
					// checks for the network connection
					errMessage = ProxyUtil.checkNetworkConnection(newproxy,designStudioURL);
					AuthenticationUtil authUtil = new AuthenticationUtil(domainName, userName, password);
					boolean result = false;
					// do authentication of the username, domain name with
					// password
					result = authUtil.authenticate();
					if (result == false) {
						logger.error("LDAP Authentication failed!(i.e. for domain, username & password)");
						errMessage = Messages.getMessage(151054);
					}
					if(!errMessage.isEmpty()){
						logger.error("URL Connection failed!(i.e. for host & port)");
					}

					// Both the network check and the authentication must succeed before the design
					// service counts as reachable.
					if (result == true && errMessage.isEmpty())
						canConnectToDS = true;

				} catch (NumberFormatException e) {
					canConnectToDS = false;
					errMessage = Messages.getMessage(151054);
					logger.error("NumberFormatException while formatting port for Proxy Settings");
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					canConnectToDS = false;
					errMessage = Messages.getMessage(151054);
					logger.error("Port out of range(proxy settings)");
					e.printStackTrace();
				}
			}
			// if proxy is not set
			else {
				errMessage = ProxyUtil.checkNetworkConnection(null,designStudioURL);
				if (errMessage.isEmpty())
					canConnectToDS = true;

			}
			if (!canConnectToDS) {
				JOptionPane.showMessageDialog(null, errMessage,Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			}

			else
			{
				String sourcePath = design.getSavedFolderPath();
				File folder = new File(sourcePath);
				if(!folder.exists()){
					JOptionPane.showMessageDialog(null,Messages.getMessage(151091),Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
					return null;
				}
				else
				{
					int selectedOption = JOptionPane.showConfirmDialog(
							null,
							Messages.applyPattern(150850, new Object[] { design.getDesignName() }),
							Messages.getMessage(150729),
							JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE
							);		        		
					// showConfirmDialog returns 1 for No and -1 when the dialog is closed, so only
					// Yes (0) continues.
					if(selectedOption ==1 || selectedOption ==-1)
					{
						return null;
					}
					// The lock file sits inside the design's own folder; opening it in "rw" mode
					// creates it if it is missing.
					String tempLockFileName =design.getSavedFolderPath()+File.separator+"tempLock.txt";
					FileChannel channel = null;
					FileLock lock = null;



					String Dialog_Message=Messages.getMessage(150734);
					String Dailog_Title=Messages.getMessage(150735);
					try {
						channel = new RandomAccessFile(tempLockFileName, "rw").getChannel();
						// tryLock returns null when another process holds the lock, and
						// OverlappingFileLockException means this JVM already holds one; both show
						// the same busy message. The finally block releases the lock straight
						// away, so it is only a probe and nothing stays locked while the task
						// runs. FileNotFoundException and IOException are only printed, and the
						// flow carries on to the job check.
						lock = channel.tryLock();
						if(lock==null)
						{
							JOptionPane.showMessageDialog(null,Dialog_Message,Dailog_Title, JOptionPane.ERROR_MESSAGE);
							return null;
						}
					}
					catch(OverlappingFileLockException e)
					{
						//The design folder is locked elsewhere. Tell the user.
						JOptionPane.showMessageDialog(null,Dialog_Message,Dailog_Title, JOptionPane.ERROR_MESSAGE);;
						return null;
					}catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					finally{
						try {
							if(lock!=null) lock.release();
							if(channel!=null) channel.close();
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}

					IGPREntityDao oleDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("ClientDao");
					// Job names with waiting or started status are compared with the design name,
					// ignoring case; any match blocks the update with the same busy message as a
					// held lock.
					ArrayList<Object>  jobData = (ArrayList<Object>)oleDao.getEntityData(null, "SELECT_JOB_NAME_FROM_JOB_SUMMARY_TABLE_WHERE_STATUS_IS_WAITING_OR_STARTED", null);
					if(jobData!=null)
					{
						for(Object j1: jobData)
						{
							if((j1.toString()).equalsIgnoreCase(design.getDesignName()))
							{
								JOptionPane.showMessageDialog(null,Dialog_Message,Dailog_Title, JOptionPane.ERROR_MESSAGE);
								return null;
							}

						}
					}
					// DESIGN_ID_KEY was put into taskDataMap at the start, so it is the only entry
					// the command receives.
					CommandTask updateAnnTask = this.cmdMgr.getCommandTask("UPDATE_ANNOTATIONS_FOR_A_DESIGN", taskDataMap);
					updateAnnTask.setPostCommandAction(new PostCommandAction() {
						public boolean execute() {
							JOptionPane.showMessageDialog(MainApp.mainFrame, Messages.getMessage(150730),Messages.getMessage(150729),JOptionPane.INFORMATION_MESSAGE);
							return true;
						}
					});
					return (Task<?, ?>) updateAnnTask;
				}
			}
		}
		return null;
	}

	@Action
	public Task<?, ?> Download_New() {

		logger.debug("In task Download_New()");



		if (!AuthUtility.isValidUser()) {
			return null;
		}
		HashMap downloadDesignTaskData = new HashMap();

		Task<?,?> downloadDesignTask = (Task<?,?>)cmdMgr.getCommandTask("OPEN_DESIGN_DOWNLOADLIST_DLG", downloadDesignTaskData);
		return downloadDesignTask;
	}

	/**
	 * A root selection gets an error dialog. A non-leaf or non-design selection returns null
	 * without any message.
	 */
	@Action
	public Task<?, ?> Order() {

		logger.debug("In taskOrder()");

		CommandTask sureDesignLinkTask = null;

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
		HashMap openSureDesignDlgData = new HashMap();
		if (selectedNode == null || selectedNode.isRoot()) {
			JOptionPane.showMessageDialog(null,Messages.getMessage(150335) ,Messages.getMessage(150644),JOptionPane.ERROR_MESSAGE);
			return null;
		} else {
			Object selObject=selectedNode.getUserObject();
			if(selectedNode.isLeaf() && !selectedNode.isRoot() && selObject instanceof GPRDesign)
			{
				GPRDesign design=(GPRDesign)selObject;
				IGPREntityDao entityDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
				// The stored DESIGN_ID is looked up through getEntityData; the design name is used
				// instead when it is missing.
				String designID = (String)entityDao.getEntityData(design.getDesignID(),"DESIGN_ID",null);
				if(designID == null || designID.equals(" - ")) // a dash is not shown as design ID
				{
					designID=design.getDesignName();
				}
				openSureDesignDlgData.put("DESIGN_ID_KEY", designID);
				openSureDesignDlgData.put("GENOME_BUILD",design.getGenomeBuild());				
				sureDesignLinkTask = this.cmdMgr.getCommandTask("OPEN_SUREDESIGN_LINK_FOR_DESOGN", openSureDesignDlgData);

				return (Task<?, ?>) sureDesignLinkTask;
			}
		}
		return null;
	}

	/**
	 * Deletion goes through these checks in order: status not in progress, user confirmation, not
	 * used by any workflow, and folder accessible. Then the folder is removed, the design rows and
	 * job-summary entry are deleted, and a DeleteDesign task is built to refresh the view.
	 */
	@Action
	public Task<?, ?> Delete_Selected() {
		logger.debug("In task deleteDesign()");

		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)this.tree.getSelectionPath().getLastPathComponent();
		HashMap refreshTaskData = new HashMap();

		if (selectedNode == null || selectedNode.isRoot()) {
			JOptionPane.showMessageDialog(null,Messages.getMessage(150335) ,Messages.getMessage(150336),JOptionPane.ERROR_MESSAGE);
			return null;
		} else {
			Object selectedObj = selectedNode.getUserObject();
			if(selectedNode.isLeaf() && !selectedNode.isRoot() && selectedObj instanceof GPRDesign)
			{
				GPRDesign userDefinedDesign = (GPRDesign)selectedObj;
				String designName = userDefinedDesign.getDesignName();
				IGPREntityDao designDaoInstance = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
				GPRDesign design = (GPRDesign)designDaoInstance.getEntityByID(userDefinedDesign.getDesignID());

				String designStatus = (String)design.getEntityAttributes().get("DESIGN_STATUS");
				// Status is compared ignoring case; a design still importing, downloading or
				// waiting cannot be deleted.
				if(designStatus.equalsIgnoreCase("Importing") || designStatus.equalsIgnoreCase("Downloading") || designStatus.equalsIgnoreCase("Waiting"))
				{
					JOptionPane.showMessageDialog(null,Messages.applyPattern(152010, null) ,Messages.getMessage(151995),JOptionPane.ERROR_MESSAGE);
					return null;
				}

				int selectedOption = JOptionPane.showConfirmDialog(
						null,
						Messages.applyPattern(150337, new Object[] { design.getDisplayName() }),
						Messages.getMessage(150155),
						JOptionPane.YES_NO_OPTION
						);

				// Same return codes as in Update_Annotations: only Yes (0) goes on to delete.
				if(selectedOption ==1 || selectedOption ==-1)
					return null;

				HashMap searchcriteria = new HashMap();
				searchcriteria.put("GENOME_BUILD", design.getGenomeBuild());
				ArrayList<String> jobList = (ArrayList<String>)designDaoInstance.getEntityData(design.getDesignName(), "CHECK_DESIGN_IS_USED_IN_WORKFLOW", searchcriteria);
				//Condition to check if this design is used in a workflow -- if so, it cannot be deleted!
				if(jobList.size() > 0)
				{
					// Builds a readable list of the blocking jobs. For [J1, J2, J3] it appends "
					// J1", then ", J2", then " and J3", giving "J1, J2 and J3"; for two jobs it
					// gives "J1 and J2", and one job is appended alone.
					String msg = Messages.applyPattern(151978, new Object[] { designName });
					for (int i = 0; i < jobList.size(); i++) {

						if(jobList.size()-1 == i && jobList.size() > 1)
							msg = msg + " and";
						else if(jobList.size() > 2 && i > 0)
							msg = msg + ",";
						msg = msg + " " + jobList.get(i);
					}

					JOptionPane.showMessageDialog(null,msg,Messages.getMessage(150336),JOptionPane.ERROR_MESSAGE);
					return null;
				}



				String targetFolder = design.getSavedFolderPath();
				File fl = new File(targetFolder);
				try {
					// An inaccessible folder stops the deletion before any file or database row is
					// touched.
					GenePanelUtility.checkForSCFileNotFoundException(fl, Messages.getMessage(152238));
				} catch (SCDataNotAccessibleException e) {
					e.printStackTrace();
					return null;
				}
				if(fl.exists())
				{
					try {
						// A failed directory delete is only printed; the database rows are still
						// removed afterwards.
						FileUtils.deleteDirectory(new File(targetFolder));
					} catch (IOException e) {
						e.printStackTrace();
					}

				}
				searchcriteria = new HashMap();
				searchcriteria.put("", new Object[] { design.getGenomeBuild(), designName });
				designDaoInstance.deleteEntityByColumnValue(searchcriteria);
				
				//Remove the design entry from JobSummary table if exists.
				designDaoInstance.deleteEntityData((String) design.getEntityAttributes().get("DESIGN_JOB_NAME"), "DELETE_FROM_JOB_SUMMARY_TABLE_WHERE_JOB_ID", searchcriteria);

				logger.debug("Deleted  Design - "+ designName);

				refreshTaskData.put("DESIGN_DELETE_SUUCCESSFULLY", true);
				refreshTaskData.put("IS_DELETE_COMMAND", true);
				refreshTaskData.put("ACTION_CMD", Messages.getMessage(150139));
				// Called after the rows are deleted, so the next entity is the last remaining
				// design, or null when none are left.
				refreshTaskData.put("NEW_ENTITY", setAndgetDisplayNode());
				CommandTask task = this.cmdMgr.getCommandTask("DeleteDesign", refreshTaskData);
				// Resets both delete flags in the task's command context once the command has
				// finished, so later commands that share the context do not see a delete.
				task.setPostCommandAction(new PostCommandAction() {
					@Override
					public boolean execute() {
						CommandContext commandContext = task.getCommandContext();
						commandContext.put("DESIGN_DELETE_SUUCCESSFULLY", false);
						commandContext.put("IS_DELETE_COMMAND", false);
						return true;
					}
				});
				return (Task<?, ?>) task;
			}
			else
				return null;
		}
	}

	/**
	 * The command name comes from a message; the view's contents are reloaded by that command, not
	 * here.
	 */
	@Action
	public Task<?, ?> Refresh() {

		logger.debug("Refreshing Design View");

		CommandTask task = null;
		setBusyCursor();
		HashMap refreshTaskData = new HashMap();
		refreshTaskData.put("ACTION_CMD", Messages.getMessage(150139));
		// setAndgetDisplayNode also changes the selected entity before the task exists, so the
		// refresh starts from the last stored design.
		refreshTaskData.put("NEW_ENTITY", setAndgetDisplayNode());

		task = this.cmdMgr.getCommandTask(Messages.getMessage(150341), refreshTaskData);
		task.setPostCommandAction(new PostCommandAction() {
			public boolean execute() {
				setDefaultCursor();
				return false;
			}
		});
		return (Task<?, ?>) task;
	}

	/**
	 * If the selected design no longer exists in the DAO, the saved path is cleared; with a dirty
	 * page two error dialogs appear, one from isPageDirty and one here. The tree is always
	 * rebuilt; when a saved path remains and a design was selected, that design is selected again
	 * by name.
	 */
	public void refresh()
	{
		GPRDesign selDesign = (GPRDesign)getSelectedEntity();
		if(selDesign != null)
		{
			IGPREntityDao designDao = MostUsedBeans.getIgprFactoryInstance().getGPREntityDao("DesignDao");
			GPRDesign design = (GPRDesign)designDao.getEntityByID(selDesign.getDesignID());
			if(design == null) //deleted design
			{				
				boolean isPageDirty = isPageDirty();
				if(isPageDirty)
					JOptionPane.showMessageDialog(null, Messages.getMessage(150998), Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);				
				super.lastSelectionPath = null;
			}
		}
		if(super.lastSelectionPath == null)
		{
			RefreshUI();			
			this.updateUI();
		}
		else
		{
			RefreshUI();
			if(selDesign != null)
				SetLastSelectedNode(selDesign);
			this.updateUI();
		}
	}

	/**
	 * Rebuilds the tree and passes the new display entity and action command back through the
	 * chain context for later commands to read.
	 */
	public void refresh(Context context) {
		RefreshUI();
		context.put("NEW_ENTITY", setAndgetDisplayNode());
		context.put("ACTION_CMD", Messages.getMessage(150139));
		 this.updateUI();
	}

	public void callSaveOnDirty() {
		
	}



	/**
	 * Installed by init; it returns the default rendering unchanged for every node.
	 */
	class CNVTreeCellRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = -9151845551883867189L;

		public Component getTreeCellRendererComponent(JTree tree, Object value,boolean selected, boolean expanded, boolean leaf, int row,boolean hasFocus) {
			Component component = super.getTreeCellRendererComponent(tree, value,selected, expanded, leaf, row,hasFocus);
			DefaultMutableTreeNode dtmn = (DefaultMutableTreeNode) value;

			Object nodeObj = dtmn.getUserObject();
			if (nodeObj instanceof GPRDesign) {
				if (((GPRDesign) nodeObj).getDesignType() == 2) {
				}

			}
			return component;
		}
	}
}
