/*
 * A File subclass whose toString decides what a file chooser shows for it. It can show a
 * reference's input path, the absolute path or just the name. It also carries extra data set by
 * callers: an icon, a type code, a barcode BAM validity flag, a reference file and a list of tag
 * references.
 */
package com.telvizo.genepanel.ui.dialog;

import com.telvizo.genepanel.entities.ReferenceFile;

import java.io.File;
import java.net.URI;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * This class is used in file chooser to overwrite the code to show absolute
 * path in user interface.
 */
public class DataFile extends File {

	private ImageIcon icon = null;

	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Defaults to -1 until setType is called.
	 */
	private int type = -1;

	private static final long serialVersionUID = 1612221785205741459L;
	private boolean isShowFilePath;
	private boolean isValidBarCodeBamFile;
	private ReferenceFile reference;
	private List<ReferenceFile> tagReferences;

	/**
	 * Only this constructor turns on path display; every other constructor leaves it false, so
	 * toString then gives just the name.
	 */
	public DataFile(String pathname, boolean isShowFilePath) {
		super(pathname);
		this.isShowFilePath = isShowFilePath;
	}

	public DataFile(File parent, String child) {
		super(parent, child);
	}

	public DataFile(String pathname) {
		super(pathname);
	}

	public DataFile(String parent, String child) {
		super(parent, child);
	}

	public DataFile(URI uri) {
		super(uri);
	}

	/**
	 * With path display on, a set reference's input path takes precedence over the absolute path;
	 * with it off, only getName() is shown.
	 */
	@Override
	public String toString() {
		String ret = new String();
		if (isShowFilePath) {
			if (getReference() != null) {
				ret = getReference().getInputPathForReference();
			} else {
				ret = this.getAbsolutePath();
			}
		} else {
			ret = this.getName();
		}
		return ret;
	}

	public boolean isValidBarCodeBamFile() {
		return isValidBarCodeBamFile;
	}

	public void setValidBarCodeBamFile(boolean isValidBarCodeBamFile) {
		this.isValidBarCodeBamFile = isValidBarCodeBamFile;
	}

	public ReferenceFile getReference() {
		return reference;
	}

	public void setReference(ReferenceFile reference) {
		this.reference = reference;
	}

	public void setTagReferences(List<ReferenceFile> tagReferences) {
		this.tagReferences = tagReferences;
	}

	public List<ReferenceFile> getTagReferences() {
		return this.tagReferences;
	}
}
