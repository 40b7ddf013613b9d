package com.telvizo.variantrepository;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import htsjdk.variant.variantcontext.Allele;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFFileReader;

/**
 * The variant repository (knowledge base) of the common storage: the variants found in the jobs' VCF files, each
 * with the number of VCF files it was found in. It is kept in repository files (".vkb") in the common storage folder,
 * one tab-separated line a variant: chromosome, position, reference and alternate allele, count.
 * <p>
 * The repository files are loaded once ({@link #discoverOtherRepositoryFiles}); removing the VCF file of a job
 * lowers the counts of its variants (a variant no VCF file has any more leaves the repository), and
 * {@link #saveVariantRepository} writes the changed files back.
 */
public class VariantRepository {
	private static Logger objLogger = Logger.getLogger(VariantRepository.class.getName());

	/** The extension of a repository file. */
	public static final String EXTENSION = ".vkb";

	/** The repositories loaded, by file name: variant (chromosome, position, ref, alt) and its count. */
	private static final Map<String, Map<String, Integer>> repositories = new LinkedHashMap<String, Map<String, Integer>>();

	/**
	 * Names of repositories changed since the last save; only these are written back.
	 */
	private static final Set<String> changed = new HashSet<String>();

	private VariantRepository() {
	}

	/**
	 * @return true when no repository is loaded
	 */
	public static synchronized boolean isEmpty() {
		return repositories.isEmpty();
	}

	/**
	 * Forgets the repositories loaded (and what was not saved of them).
	 */
	public static synchronized void resetVariantRepository() {
		repositories.clear();
		changed.clear();
	}

	/**
	 * Loads the repository files of the folder.
	 *
	 * @throws FileNotFoundException when the folder does not exist or a file cannot be read
	 */
	public static synchronized void discoverOtherRepositoryFiles(String folderPath) throws FileNotFoundException {
		File folder = new File(folderPath);
		// Only names ending exactly ".vkb", case-sensitive.
		File[] files = folder.listFiles((dir, name) -> name.endsWith(EXTENSION));
		if (files == null) {
			throw new FileNotFoundException(folderPath);
		}
		for (File file : files) {
			Map<String, Integer> variants = new LinkedHashMap<String, Integer>();
			try {
				for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
					// Split at the last tab: "chr1\t12345\tA\tG\t3" keys "chr1\t12345\tA\tG" with
					// count 3. A line without a tab, or starting with one, is skipped.
					int last = line.lastIndexOf('\t');
					if (last > 0) {
						variants.put(line.substring(0, last), Integer.valueOf(line.substring(last + 1).trim()));
					}
				}
			} catch (IOException | NumberFormatException e) {
				// A bad count or read error stops the loading. Files loaded before stay, and this
				// one is not added.
				throw (FileNotFoundException) new FileNotFoundException(file.getPath()).initCause(e);
			}
			// A file of a name already loaded replaces that repository.
			repositories.put(file.getName(), variants);
		}
	}

	/**
	 * Takes the variants of a VCF file out of the repository of that file name that was loaded.
	 *
	 * @param vcfFile the VCF file
	 * @param repositoryFilePath the repository file; its name picks the repository
	 * @throws FileNotFoundException when the VCF file does not exist or no repository of that name is loaded
	 */
	public static synchronized void removeVCFFile(File vcfFile, String repositoryFilePath) throws FileNotFoundException {
		// Only the file name picks the repository; its folder is ignored.
		String name = new File(repositoryFilePath).getName();
		Map<String, Integer> variants = repositories.get(name);
		if (variants == null) {
			throw new FileNotFoundException(repositoryFilePath);
		}
		if (!vcfFile.isFile()) {
			throw new FileNotFoundException(vcfFile.getPath());
		}
		// A set, so a variant loses one count per VCF file however many records carry it. Variants
		// missing from the repository are skipped.
		for (String variant : readVariants(vcfFile)) {
			Integer count = variants.get(variant);
			if (count == null) {
				continue;
			}
			if (count > 1) {
				variants.put(variant, count - 1);
			} else {
				variants.remove(variant);
			}
		}
		// Marked changed even when no count was lowered.
		changed.add(name);
		objLogger.info("Variants of " + vcfFile + " removed from the variant repository " + name);
	}

	/**
	 * Writes the repositories that changed into the folder.
	 */
	public static synchronized void saveVariantRepository(String folderPath) {
		Set<String> saved = new HashSet<String>();
		// A repository whose write fails stays marked, so the next save tries it again.
		for (String name : changed) {
			List<String> lines = new ArrayList<String>();
			for (Map.Entry<String, Integer> variant : repositories.get(name).entrySet()) {
				lines.add(variant.getKey() + "\t" + variant.getValue());
			}
			try {
				// Overwrites the whole file with the repository's current lines.
				Files.write(new File(folderPath, name).toPath(), lines, StandardCharsets.UTF_8);
				saved.add(name);
			} catch (IOException e) {
				objLogger.error("Cannot save the variant repository " + name, e);
			}
		}
		changed.removeAll(saved);
	}

	/**
	 * @return the variants of a VCF file, as the repository keys them, each once
	 */
	private static Set<String> readVariants(File vcfFile) {
		Set<String> variants = new HashSet<String>();
		// false: the VCF file needs no index. The key must match the repository's format: contig,
		// 1-based start, reference bases and the alternate allele. A record with several
		// alternates gives one key for each.
		try (VCFFileReader reader = new VCFFileReader(vcfFile, false)) {
			for (VariantContext context : reader) {
				for (Allele alt : context.getAlternateAlleles()) {
					variants.add(context.getContig() + "\t" + context.getStart() + "\t"
							+ context.getReference().getBaseString() + "\t" + alt.getDisplayString());
				}
			}
		}
		return variants;
	}
}
