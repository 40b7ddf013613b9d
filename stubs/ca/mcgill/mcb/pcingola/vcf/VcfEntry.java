// Stand-in for SnpEff's VcfEntry (not served by any registry): one VCF data line, parsed by htsjdk's VCFCodec,
// with the suppression mark and the INFO values that the program's rules set and read.
package ca.mcgill.mcb.pcingola.vcf;

import htsjdk.variant.variantcontext.Allele;
import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFCodec;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class VcfEntry {

	private final VariantContext variantContext;
	private final Map<String, String> changedInfo = new LinkedHashMap<String, String>();
	private boolean supressed;

	/** Parses a data line with a codec that has read the file's header. */
	public VcfEntry(VCFCodec codec, String line) {
		variantContext = codec.decode(line);
	}

	public boolean isSupressed() {
		return supressed;
	}

	public void setSupressed(boolean supressed) {
		this.supressed = supressed;
	}

	public String getChromosomeName() {
		return variantContext.getContig();
	}

	/** The first base, 0-based. */
	public int getStart() {
		return variantContext.getStart() - 1;
	}

	/** The last base, 0-based (the END of a structural variant). */
	public int getEnd() {
		return variantContext.getEnd() - 1;
	}

	public String getRef() {
		return variantContext.getReference().getBaseString();
	}

	/** The alternative alleles, comma separated. */
	public String getAltsStr() {
		return variantContext.getAlternateAlleles().stream().map(Allele::getDisplayString).collect(Collectors.joining(","));
	}

	/** SNP, INDEL, MNP, MIXED or SYMBOLIC. */
	public String getVariantType() {
		return variantContext.getType().name();
	}

	/** The INFO value of the key (as last set), or null. */
	public String getInfo(String key) {
		if (changedInfo.containsKey(key)) {
			return changedInfo.get(key);
		}
		Object value = variantContext.getAttribute(key);
		return value == null ? null : variantContext.getAttributeAsString(key, null);
	}

	public void addInfo(String key, String value) {
		changedInfo.put(key, value);
	}
}
