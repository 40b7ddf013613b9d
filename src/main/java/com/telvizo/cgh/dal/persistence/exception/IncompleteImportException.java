/*
 * Checked exception for import failures that carries an integer error code and an optional wrapped
 * throwable. Its message is not stored but looked up from the code through Messages, and toString
 * renders the wrapped throwable's stack trace.
 */
package com.telvizo.cgh.dal.persistence.exception;

import com.telvizo.genepanel.utility.Messages;

public class IncompleteImportException extends Exception {

    private static final long serialVersionUID = 1307143205813256318L;
    /**
     * Key passed to Messages.getErrorMessage; the no-argument constructor leaves it at 0.
     */
    private int errorCode;
    /**
     * Kept here rather than passed to super, so Throwable.getCause() stays null unless initCause
     * is called separately.
     */
    private Throwable source;
    
    public IncompleteImportException() {}

    /**
     * @param errorCode the error code
     */
    public IncompleteImportException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }
    
    /**
     * @param errorCode the error code
     * @param source the underlying cause
     */
    public IncompleteImportException(int errorCode, Throwable source) {
        super();
        this.errorCode = errorCode;
        this.source = source;
    }
    
    /**
     * 
     * {@inheritDoc}
     * 
     * @see java.lang.Throwable#getMessage()
     */
    @Override
    public String getMessage() {
        // Resolved on every call, so changing errorCode through setErrorCode also changes the
        // message.
        return Messages.getErrorMessage(errorCode);
    }
    
    /**
     * @return the errorCode
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * @param errorCode the errorCode to set
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * @return the source
     */
    public Throwable getSource() {
        return source;
    }

    /**
     * @param source the source to set
     */
    public void setSource(Throwable source) {
        this.source = source;
    }
    
    /**
     * 
     * {@inheritDoc}
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Output always starts with a line separator; with no source, that separator is all that
        // is returned.
        String lineSep = System.getProperty("line.separator");
        StringBuffer buff = new StringBuffer(lineSep);
        if (source != null) {
            buff.append(source);
            buff.append(" : ");
            buff.append(source.getMessage());
            // This exception's top frame follows the source message with no separator, then each
            // source frame gets its own tab-indented line, so a source with two frames adds two
            // lines.
            buff.append(this.getStackTrace()[0]);
            StackTraceElement[] stackTrace = source.getStackTrace();
            for (int i=0; i < stackTrace.length; i++) {
                buff.append("\t");
                buff.append(stackTrace[i]);
                buff.append(lineSep);
            }
        }
        return buff.toString();
    }
}
