package com.telvizo.genepanel.utility;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Locks of files between processes (one SureCall per user, one triage of a job
 * per host). A lock taken by {@link #lockFile(File, boolean)} holds until the
 * program ends.
 */
public class SCFileLock {
	private static Logger objLogger = Logger.getLogger(SCFileLock.class.getName());

	/** The locks this program holds, by file. */
	private static final Map<File, FileLock> LOCKS = new HashMap<File, FileLock>();

	private SCFileLock() {
	}

	/**
	 * @return whether a program (this one or another) holds a lock on the file;
	 *         a file that does not exist is not locked
	 */
	public static synchronized boolean isFileLocked(File file) {
		// The absolute path is the key, so relative and absolute names of one file match one
		// entry.
		File key = file.getAbsoluteFile();
		// A lock this program holds counts as held without probing the file again.
		if (LOCKS.containsKey(key)) {
			return true;
		}
		if (!file.exists()) {
			return false;
		}
		try (RandomAccessFile access = new RandomAccessFile(file, "rw"); FileChannel channel = access.getChannel()) {
			FileLock lock = channel.tryLock();
			if (lock == null) {
				return true;
			}
			// The probe lock is released at once, so checking never keeps the file locked.
			lock.release();
			return false;
		} catch (OverlappingFileLockException e) {
			return true;
		} catch (IOException e) {
			objLogger.warn("Can't check the lock of " + file, e);
			// A file whose lock can't be checked counts as locked, so callers back off.
			return true;
		}
	}

	/**
	 * Locks the file (made if need be) until the program ends.
	 *
	 * @param deleteOnExit whether the file goes when the program ends
	 * @return whether the lock was taken
	 */
	@SuppressWarnings("resource")
	public static synchronized boolean lockFile(File file, boolean deleteOnExit) {
		File key = file.getAbsoluteFile();
		if (LOCKS.containsKey(key)) {
			return true;
		}
		try {
			// The channel is left open for the life of the program, because closing it would
			// release the lock.
			FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
			FileLock lock = channel.tryLock();
			// Another program holds the lock; the channel is closed so no handle is left open.
			if (lock == null) {
				channel.close();
				return false;
			}
			// Keeping the lock in the map holds it for the life of the program, and later calls
			// for the same file return true at once.
			LOCKS.put(key, lock);
			if (deleteOnExit) {
				file.deleteOnExit();
			}
			return true;
		} catch (IOException | OverlappingFileLockException e) {
			objLogger.error("Can't lock " + file, e);
			return false;
		}
	}
}
