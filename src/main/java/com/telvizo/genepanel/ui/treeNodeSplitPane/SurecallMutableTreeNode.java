package com.telvizo.genepanel.ui.treeNodeSplitPane;

import com.telvizo.genepanel.utility.IGenomeDisplayable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Class SurecallMutableTreeNode extends {@link DefaultMutableTreeNode} . This class
 * overrides the toString method for producing correct genome display names for
 * a node
 * 
 * 
 */
public class SurecallMutableTreeNode extends DefaultMutableTreeNode {

 

  /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 1L;

    /**
     * Instantiates a new surecall mutable tree node.
     */
    public SurecallMutableTreeNode() {

  }

  /**
   * Instantiates a new surecall mutable tree node.
   * 
   * @param userObject
   *          the user object
   */
  public SurecallMutableTreeNode(Object userObject) {
    super(userObject);
  }

  /**
   * Instantiates a new surecall mutable tree node.
   * 
   * @param userObject
   *          the user object
   * @param allowsChildren
   *          the allows children
   */
  public SurecallMutableTreeNode(Object userObject, boolean allowsChildren) {
    super(userObject, allowsChildren);
  }

  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    // JTree's default renderer labels a node with toString, so this decides what the tree shows. A
    // null user object gives an empty label. Genome-displayable objects show their display name;
    // anything else shows its own toString.
    if (userObject == null) {
      return "";
    } else if (userObject instanceof IGenomeDisplayable) {
      return ((IGenomeDisplayable) userObject).getDisplayName();
    } else
      return userObject.toString();

  }

}
