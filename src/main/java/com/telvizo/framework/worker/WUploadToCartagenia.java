/*
 * Signs in to Cartagenia Bench once, then sends every .vcf and .vcf.gz file of each selected job
 * folder as the body of its own POST, all with the one access token. Sign-in, connection setup and
 * reading of answers are shared with WTestConnectionToCartagenia, so timeouts, headers and error
 * handling match the connection test. The first failure stops the whole run, and the user is told
 * how many files went up before it.
 */
package com.telvizo.framework.worker;

import com.telvizo.framework.command.Work;
import com.telvizo.genepanel.proxy.ProxyUtil;
import com.telvizo.genepanel.utility.Messages;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.chain.Context;
import org.apache.log4j.Logger;

/**
 * Command uploadToCartageniaWorker: uploads the variant files (VCF) of the reviewed samples' job folders
 * (SELECTED_JOB_FOLDERS) to Cartagenia Bench with the saved connection settings (PROPERTIES, the password encrypted),
 * and tells the user (PARENT) what was uploaded. The files go to the upload address of the server of BENCH_AUTH_URL.
 */
public class WUploadToCartagenia extends Work {
	private static Logger objLogger = Logger.getLogger(WUploadToCartagenia.class.getName());

	static final String UPLOAD_PATH = "/bench/upload";

	@Override
	public boolean doJob(Context context) {
		Properties settings = (Properties) context.get("PROPERTIES");
		Component parent = (Component) context.get("PARENT");
		// Declared outside the try so that the failure message can still report the files already
		// sent: a failure on the third file reports 2.
		int uploaded = 0;
		try {
			String authUrl = settings.getProperty("BENCH_AUTH_URL");
			String token = WTestConnectionToCartagenia.signIn(authUrl, settings.getProperty("CLIENT_KEY"),
					settings.getProperty("CLIENT_SECRET"), settings.getProperty("USERNAME"),
					ProxyUtil.decryptPass(settings.getProperty("PASSWORD")));
			for (Object folder : (List<?>) context.get("SELECTED_JOB_FOLDERS")) {
				File[] files = new File(String.valueOf(folder)).listFiles();
				// listFiles gives null when the path is not a readable folder; throwing here stops
				// the run and reports it instead of skipping the folder silently.
				if (files == null) {
					throw new IOException(Messages.applyPattern("CARTAGENIA_FOLDER_MISSING", new Object[] { folder }));
				}
				for (File file : files) {
					if (file.isFile() && (file.getName().endsWith(".vcf") || file.getName().endsWith(".vcf.gz"))) {
						upload(new URL(new URL(authUrl), UPLOAD_PATH + "?file="
								+ URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name())), token, file);
						uploaded++;
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			objLogger.error("Upload to Cartagenia failed", e);
			String message = Messages.applyPattern("CARTAGENIA_UPLOAD_FAILED", new Object[] { uploaded, e.getMessage() });
			setErrorMsg(message);
			hideProgressDialog();
			JOptionPane.showMessageDialog(parent, message, Messages.getMessage(150198), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		JOptionPane.showMessageDialog(parent, Messages.applyPattern("CARTAGENIA_UPLOAD_DONE", new Object[] { uploaded }),
				Messages.getMessage(150075), JOptionPane.INFORMATION_MESSAGE);
		return true;
	}

	private static void upload(URL url, String token, File file) throws IOException {
		HttpURLConnection connection = WTestConnectionToCartagenia.open(url, "application/octet-stream", token);
		try (OutputStream out = connection.getOutputStream()) {
			// The bytes go as they are, so a .vcf.gz is sent still compressed.
			Files.copy(file.toPath(), out);
		}
		// Called only for its check: an answer of 400 or above throws, and the body of a
		// successful answer is dropped.
		WTestConnectionToCartagenia.answer(connection);
	}
}
