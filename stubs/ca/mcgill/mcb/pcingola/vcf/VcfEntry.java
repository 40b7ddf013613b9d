// Stand-in for SnpEff's VcfEntry (not served by any registry): one VCF data line, parsed by htsjdk's VCFCodec,
// with the suppression mark that the program's rules set and read.
package ca.mcgill.mcb.pcingola.vcf;

import htsjdk.variant.variantcontext.VariantContext;
import htsjdk.variant.vcf.VCFCodec;

public class VcfEntry {

	private final VariantContext variantContext;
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
}
