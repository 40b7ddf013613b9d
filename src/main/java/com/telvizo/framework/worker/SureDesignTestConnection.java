/*
 * Checks design-service credentials by requesting the user's designs, using the host, user name
 * and password from the chain context and the public key file named in the service configuration
 * (public.key by default). The API version comes from a property: V3 and V2 select those versions,
 * and any other value uses V1. The progress dialog is hidden, a success or failure message is
 * shown over the main frame, and the connection dialog stored under PARENT receives the result.
 */
package com.telvizo.framework.worker;

import com.telvizo.earray8.rest.SureDesignExternalAPI;
import com.telvizo.earray8.util.Constants;
import com.telvizo.framework.command.Work;
import com.telvizo.framework.main.MainApp;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.ui.dialog.SureDesignConnectionDialog;
import com.telvizo.genepanel.utility.Messages;
import com.telvizo.genepanel.utility.PipelineUtil;
import com.telvizo.genepanel.utility.PropertyFileReaderWriter;

import java.io.IOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.codehaus.jettison.json.JSONException;

public class SureDesignTestConnection extends Work {

    /**
     * Returns true once it completes, whatever the connection outcome, so callers learn the
     * outcome only through the parent dialog and the messages shown.
     */
    @Override
    public boolean doJob(Context con) {

        Properties suredesignConfigProperties = new Properties();
        suredesignConfigProperties = PropertyFileReaderWriter
                .readFile("SUREDESIGN_CONFIG_FILE");
        String suredesign_public_key_file = suredesignConfigProperties.getProperty(
                "SUREDESIGN_PUBLIC_KEY_FILE", "public.key");
        SureDesignExternalAPI api = new SureDesignExternalAPI(
                (String) con.get("SUREDESIGN_HOST"),
                suredesign_public_key_file);

        ProxyUtil.getSetProxySetting();
        boolean isConnectionSuccessful = false;

        try {

            Set<String> applicationTypeSet = new HashSet<>();

            applicationTypeSet.add(Constants.SD_APPLICATIONTYPE.HaloPlex);
            applicationTypeSet.add(Constants.SD_APPLICATIONTYPE.TargetEnrichment);
            // A missing version property makes the switch throw NullPointerException, which the
            // final catch handles: the progress dialog is hidden and no message is shown.
            switch (PipelineUtil.getProperty("SUREDESIGN_API_VERSION")) {
                case "V3":
                    api.getDesignsForUser((String) con.get("USERNAME"),
                            (String) con.get("PASSWORD"),
                            Messages.getMessage(150607),
                            Constants.SD_APIVERSION.V3
                    );
                    break;
                case "V2":
                    api.getDesignsForUser((String) con.get("USERNAME"),
                            (String) con.get("PASSWORD"),
                            Messages.getMessage(150607),
                            Constants.SD_APIVERSION.V2
                    );
                    break;
                default:
                    api.getDesignsForUser((String) con.get("USERNAME"),
                            (String) con.get("PASSWORD"),
                            Messages.getMessage(150607),
                            Constants.SD_APIVERSION.V1
                    );
                    break;
            }

            // Every branch hides the progress dialog before any message box opens.
            hideProgressDialog();
            JOptionPane.showMessageDialog(
                    MainApp.mainFrame,
                    Messages.getMessage(150670),
                    Messages.getMessage(150682),
                    JOptionPane.INFORMATION_MESSAGE
            );
            isConnectionSuccessful = true;
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
            hideProgressDialog();
            JOptionPane.showMessageDialog(
                    MainApp.mainFrame,
                    Messages.getMessage(150680),
                    Messages.getMessage(150682),
                    JOptionPane.ERROR_MESSAGE
            );
        } catch (UnknownHostException ex) {
            ex.printStackTrace();
            hideProgressDialog();
            JOptionPane.showMessageDialog(
                    MainApp.mainFrame,
                    Messages.getMessage(150679),
                    Messages.getMessage(150682),
                    JOptionPane.ERROR_MESSAGE
            );
            isConnectionSuccessful = false;
        } catch (IOException ex) {
            ex.printStackTrace();
            hideProgressDialog();
            // An unknown host and a refused connection (ConnectException, checked here inside the
            // IOException branch) share the host-unreachable message; other I/O failures use the
            // general failure message.
            if (ex instanceof ConnectException) {
                JOptionPane.showMessageDialog(
                        MainApp.mainFrame,
                        Messages.getMessage(150679),
                        Messages.getMessage(150682),
                        JOptionPane.ERROR_MESSAGE
                );
            } else {
                JOptionPane.showMessageDialog(
                        MainApp.mainFrame,
                        Messages.getMessage(150680),
                        Messages.getMessage(150682),
                        JOptionPane.ERROR_MESSAGE
                );
            }
            isConnectionSuccessful = false;
        } catch (JSONException ex) {
            ex.printStackTrace();
            hideProgressDialog();
            JOptionPane.showMessageDialog(
                    MainApp.mainFrame,
                    Messages.getMessage(150680),
                    Messages.getMessage(150682),
                    JOptionPane.ERROR_MESSAGE
            );
            isConnectionSuccessful = false;
        } catch (SecurityException ex) {
            ex.printStackTrace();
            hideProgressDialog();
            JOptionPane.showMessageDialog(
                    MainApp.mainFrame,
                    Messages.getMessage(150680),
                    Messages.getMessage(150682),
                    JOptionPane.ERROR_MESSAGE
            );
            isConnectionSuccessful = false;
        } catch (Exception ex) {
            ex.printStackTrace();
            hideProgressDialog();
            isConnectionSuccessful = false;
        }

        // The parent dialog is told the outcome and closed only on success, so it stays open for
        // another attempt after a failure; a value of another type fails the cast, and the
        // exception is only printed.
        if (con.get("PARENT") != null) {
            try {
                SureDesignConnectionDialog sureDesignConnectionDialog =
                        (SureDesignConnectionDialog) con.get("PARENT");
                if (sureDesignConnectionDialog != null) {
                    sureDesignConnectionDialog.setConnectionSuccessful(isConnectionSuccessful);
                    if (isConnectionSuccessful) {
                        sureDesignConnectionDialog.close();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

}
