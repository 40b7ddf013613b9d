/*
 * Keeps one parameter as a separator-joined list of the labels of ticked check boxes in the
 * mutation-impact panel's map: ticking appends a label, and unticking removes it along with one
 * adjoining separator. When the list ends up equal to the empty-option text, SELECTED_CATEGORIES
 * is marked dirty and the categories label shows an error; otherwise the mark and the error are
 * cleared.
 */
package com.telvizo.genepanel.ui.paramPanels.actions;

import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.ui.paramPanels.MutationImpactParamPanel;
import com.telvizo.genepanel.utility.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;

public class ParameterGroupActionListener implements ActionListener
{
      private String key; 
      private MutationImpactParamPanel panel;
        
      public ParameterGroupActionListener(String key, MutationImpactParamPanel panel)
      {
          this.key = key;
          this.panel = panel; 
      }

        
      @Override
      public void actionPerformed(ActionEvent event)
      {
          Object source = event.getSource();
        
          if(source instanceof JCheckBox){
              JCheckBox jcheckBtn = (JCheckBox)source;
              String emptyOption = Messages.getMessage(150160);
              // The key must already be in the map, because getProperty returns null for a missing
              // key and the equals call below would then throw.
              String paramValue = panel.getParamMap().getProperty(key);
              String chkBoxValue = jcheckBtn.getText();
              if(jcheckBtn.isSelected())
              {
                  // When the list holds only the empty-option text, the first label is appended
                  // without a separator.
                  if(paramValue.equals(emptyOption))
                      paramValue = paramValue + chkBoxValue;
                  else
                      paramValue = paramValue + Messages.getMessage(150398) + chkBoxValue;    
              }
              else
              {
                  // Example with labels A and B stored as A, separator, B: unticking A removes A
                  // plus the following separator, leaving B. Unticking B removes the preceding
                  // separator plus B, leaving A. A sole label is replaced by the empty-option
                  // text.
                  if(paramValue.indexOf(chkBoxValue) == 0)
                  {
                      if(chkBoxValue.length() == paramValue.length())
                          paramValue = paramValue.replace(chkBoxValue , emptyOption);
                      else
                          paramValue = paramValue.replace(chkBoxValue + Messages.getMessage(150398), emptyOption);
                  }
                  else
                  {
                      paramValue = paramValue.replace( Messages.getMessage(150398) + chkBoxValue , emptyOption);
                  }
              }
              if(paramValue.trim().equals(emptyOption)) {
                if(!panel.getDirtyParams().contains(IParameters.SELECTED_CATEGORIES)){
                    panel.getDirtyParams().add(IParameters.SELECTED_CATEGORIES);
                }
                panel.getCategoriesLbl().setOverlayVisible(4,Messages.getMessage(150381)); 
              } else {
                panel.getDirtyParams().remove(IParameters.SELECTED_CATEGORIES);
                panel.getCategoriesLbl().setOverlayVisible(1,emptyOption);
              }
              // The list is stored even when it is flagged as empty.
              panel.getParamMap().setProperty(key, paramValue);
          }   
      } 
    
    
}
