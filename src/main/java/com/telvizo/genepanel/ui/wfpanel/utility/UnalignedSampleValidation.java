/*
 * Checks that an installed aligner executable is present and recent enough before an analysis set
 * up in one of two dialogs proceeds. The analysis method comes from the dialog's combo box, and
 * the check runs only when that method's ILLUMINA parameter is not the literal compared below. The
 * executable is run with no arguments, its error stream is parsed for version text, and the result
 * is compared with minimum versions from pipeline properties. A missing file, unparsable output,
 * an exception or a version below the minimum shows an error dialog and returns false.
 */
package com.telvizo.genepanel.ui.wfpanel.utility;

import com.telvizo.auth.utility.AuthUtility;
import com.telvizo.cgh.utility.Util;
import com.telvizo.genepanel.constants.QCMetricKeys;
import com.telvizo.genepanel.entities.AnalysisMethod;
import com.telvizo.genepanel.ui.dialog.MultiSampleFileChooserDialog;
import com.telvizo.genepanel.ui.dialog.ReferenceFileDetailsDialog;
import com.telvizo.genepanel.ui.paramPanels.IParameters;
import com.telvizo.genepanel.utility.AbstractSureCallDataFile;
import com.telvizo.genepanel.utility.GenePanelUtility;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.utils.ProcessUtil;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

public class UnalignedSampleValidation {

    public boolean checkUnalignedSoftwareRequirement(Component component) {
        // Stays null for any other component type, so callers must pass one of the two dialog
        // types or the parameter lookup below throws NullPointerException.
        AnalysisMethod analysisMethod = null;
        if (component instanceof MultiSampleFileChooserDialog) {
            MultiSampleFileChooserDialog sampleDialog = (MultiSampleFileChooserDialog) component;
            analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(sampleDialog.getComboAnalysis().getSelectedItem()
                    .toString());
        }
        if (component instanceof ReferenceFileDetailsDialog) {
            ReferenceFileDetailsDialog refDialog = (ReferenceFileDetailsDialog) component;
            analysisMethod = AbstractSureCallDataFile.getAnalysisMethod(refDialog.getAnalysisMethodCombo()
                    .getSelectedItem().toString());
        }
        if (!analysisMethod.getParamMap().getProperty(IParameters.ILLUMINA).equalsIgnoreCase("BWA")) {
            String aligner_path = GenePanelUtility.getGeneAlignerPath();
            String localversion = null;
            String localversionfortitle = null;
            String localvstr = null;
            String localvstr_windows = null;
            boolean showMessage = false;
            String BWA_MEM_VERION = PipelineUtil.getProperty("BWA_MEM_VERSION");
            String BWA_MEM_WINPORT_VERION = PipelineUtil.getProperty("BWA_MEM_WIN_PORT_VERSION");

            // With a configured aligner path, the executable is looked up in its BWA_MEM
            // subfolder; with no path, the file resolves against the working directory.
            if (aligner_path != null) {
                String bwaDic = aligner_path + "/BWA_MEM";
                File obj = new File(bwaDic);
                if (obj.exists() && obj.isDirectory()) {
                }
                aligner_path = bwaDic;
            }

            File file = new File(aligner_path, "bwa.exe");
            Process process = null;

            // A missing executable gives an error dialog and false, and no process is started.
            if (!file.exists()) {

                JOptionPane.showMessageDialog(component, Messages.getMessage(150851), Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);

                return false;
            }

            String[] command = { file.getAbsolutePath() };
            String output = "";
            try {

                // Only the error stream is read, and only after waitFor returns, so the version
                // text must come from stderr.
                Process p = ProcessUtil.startProcess(command);
                InputStream in = p.getErrorStream();

                p.waitFor();
                int b = -1;

                while ((b = in.read()) != -1) {
                    output += (char) b;
                }
                String vstr = output.toLowerCase();

                // The lowercased output must hold a newline, a space and 'version: '. On Windows
                // the first line is used, elsewhere the third. localversion is the text between
                // the first 'version: ' and the first QCMetricKeys.DASH. On Windows the text after
                // the last 'version: ' is the port version.
                if (vstr.contains("\n") && vstr.contains(" ") && vstr.contains("version: ")) {
                    String[] str = vstr.split("\n");
                    if (AuthUtility.isWin32) {
                        vstr = str[0];

                    } else {
                        vstr = str[2];
                    }

                    if (vstr.contains(" ") && vstr.contains("version: ")) {
                        localversion = vstr.substring((vstr.indexOf("version: ") + ("version: ".length())),
                                vstr.indexOf(QCMetricKeys.DASH)).trim();
                        // Off Windows, comparevalue stays 0, so only the main version decides. A
                        // negative comparator result means the local version is below the required
                        // one.
                        int comparevalue = 0;
                        if (AuthUtility.isWin32) {
                            localvstr_windows = vstr.substring(vstr.lastIndexOf("version: ") + ("version: ".length())).trim();
                            comparevalue = Util.versionComparator(localvstr_windows, BWA_MEM_WINPORT_VERION);
                        }
                        System.out.println("BWA Version : " + localversion);
                        System.out.println("Windows Port Version : " + localvstr_windows);
                        if (Util.versionComparator(localversion, BWA_MEM_VERION) < 0) {
                            showMessage = true;
                        } else if (comparevalue < 0 && AuthUtility.isWin32) {
                            showMessage = true;
                        }
                    } else {
                        showMessage = true;
                    }
                } else {
                    showMessage = true;
                }
            } catch (Exception e) {
                // Any exception while starting or reading the process counts as an unusable
                // aligner.
                showMessage = true;
                e.printStackTrace();
            }
            if (showMessage) {
                String bwaversion = "";
                String bmversion = "";
                String message = "";

                // On Windows the required text becomes 'main(port)'; for example, minimums '0.7'
                // and '1.2' give '0.7(1.2)'.
                if (AuthUtility.isWin32) {
                    BWA_MEM_VERION = BWA_MEM_VERION + "(" + BWA_MEM_WINPORT_VERION + ")";
                }
                // Message 152012, naming both the found and required versions, is used only when
                // the main version parsed, and on Windows the port version too. Otherwise message
                // 152013 names just the required version.
                if (localversion != null && (localvstr_windows != null || !AuthUtility.isWin32)) {
                    bwaversion = localversion;
                    bmversion = BWA_MEM_VERION;
                    if (AuthUtility.isWin32) {
                        bwaversion = bwaversion + "(" + localvstr_windows + ")";
                    }
                    message = Messages.applyPattern(152012, new Object[] { bwaversion, bmversion });
                } else {
                    bwaversion = "";
                    bmversion = BWA_MEM_VERION;
                    message = Messages.applyPattern(152013, new Object[] { bmversion });
                }

                String htmlMessage = "";
                // The message is shown as HTML in a read-only editor pane, so activated links open
                // in the system browser where the desktop supports it.
                JEditorPane editorPane = new JEditorPane("text/html", htmlMessage + message);
                editorPane.addHyperlinkListener(new HyperlinkListener() {
                    @Override
                    public void hyperlinkUpdate(HyperlinkEvent e) {
                        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
                            if (Desktop.isDesktopSupported()) {
                                try {
                                    Desktop.getDesktop().browse(e.getURL().toURI());
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }
                });
                editorPane.setEditable(false);
                // Takes the root frame's background so the pane matches the dialog.
                editorPane.setBackground(JOptionPane.getRootFrame().getBackground());
                JOptionPane.showMessageDialog(component, editorPane, Messages.getMessage(150198),
                        JOptionPane.ERROR_MESSAGE);
                return false;
            }

        }
        // Reached when the method's parameter equals the skipped literal, or when the installed
        // versions met both minimums.
        return true;
    }

}
