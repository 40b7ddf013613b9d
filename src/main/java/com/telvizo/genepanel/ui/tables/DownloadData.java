/*
 * Serializable record of one download: source, destination, status and an optional priority, plus
 * string constants for status values, some of which the table renderer compares against. Equality
 * and hashCode look only at the destination and ignore case.
 */
package com.telvizo.genepanel.ui.tables;

import java.io.Serializable;

public class DownloadData implements Serializable {

    private static final long serialVersionUID = -4301081645468438567L;
    String downloadSource;
    String downloadDestination;
    String downloadStatus;
    /**
     * Not set by the constructor, so it stays null until setDownloadPriority is called; toString
     * leaves it out.
     */
    String downloadPriority;
    public static final String DOWNLOADED = "Downloaded";
    public static final String NOT_DOWNLOADED = "Not Downloaded";
    public static final String FAILED = "Failed";
    public static final String EXTRACTED = "Extracted";
    public static final String NOT_EXTRACTED = "Downloaded but not extracted";
    public static final String NOT_AVAILABLE = "Not Available";

    public DownloadData(String downloadSource, String downloadDestination, String downloadStatus) {
        super();
        this.downloadSource = downloadSource;
        this.downloadDestination = downloadDestination;
        this.downloadStatus = downloadStatus;
    }

    public String getDownloadSource() {

        return downloadSource;
    }

    public void setDownloadSource(String downloadSource) {

        this.downloadSource = downloadSource;
    }

    public String getDownloadDestination() {

        return downloadDestination;
    }

    public void setDownloadDestination(String downloadDestination) {

        this.downloadDestination = downloadDestination;
    }

    public String getDownloadStatus() {

        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {

        this.downloadStatus = downloadStatus;
    }

    public String getDownloadPriority() {

        return downloadPriority;
    }

    public void setDownloadPriority(String downloadPriority) {

        this.downloadPriority = downloadPriority;
    }

    @Override
    public String toString() {

        return "DownloadData [downloadSource=" + downloadSource + ", downloadDestination=" + downloadDestination
                + ", downloadStatus=" + downloadStatus + "]";
    }

    /**
     * Built from the destination alone, so the hash agrees with equals.
     */
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        // A null destination gives a hash of 1.
        if (downloadDestination != null) {
            for (int i = 0; i < downloadDestination.length(); i++) {
                // Each char is folded by upper- then lower-casing, so "A" and "a" both give 31 * 1
                // + 97 = 128.
                result = (prime * result) + Character.toLowerCase(Character.toUpperCase(downloadDestination.charAt(i)));
            }
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so a subclass instance never equals a DownloadData.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DownloadData other = (DownloadData) obj;

        // Two null destinations are equal. Source, status and priority are never compared, so
        // entries for the same destination in different states are equal.
        if (downloadDestination == null) {
            if (other.downloadDestination != null) {
                return false;
            }
        } else if (downloadDestination.compareToIgnoreCase(other.downloadDestination) != 0) {
            return false;
        }
        return true;
    }

}
