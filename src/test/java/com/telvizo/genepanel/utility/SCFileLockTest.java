/*
 * Checks that a file locked through SCFileLock reads as locked, while another file that exists but
 * was never locked does not.
 */
package com.telvizo.genepanel.utility;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SCFileLockTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void lockedFileIsSeenLockedAndOthersAreNot() throws Exception {
		// Not created beforehand, so the lock call below must create it, as the isFile check
		// confirms.
		File lock = new File(folder.getRoot(), "file.lock");
		File other = folder.newFile("other.lock");

		assertFalse(SCFileLock.isFileLocked(lock));
		assertTrue(SCFileLock.lockFile(lock, true));
		assertTrue(lock.isFile());
		assertTrue(SCFileLock.isFileLocked(lock));
		assertFalse(SCFileLock.isFileLocked(other));
	}
}
