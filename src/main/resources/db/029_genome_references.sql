-- The genome reference of each supported build (GENOME_BUILD of surecall.properties), as an installation ships it
-- in the common storage: GenomeReferences/<build>/<build>/<build>.fasta
INSERT INTO genome_reference (genome_build, reference_name) VALUES
	('hg19', 'hg19'),
	('hg38', 'hg38')
ON CONFLICT DO NOTHING;

-- The variants of the known variant sites are not kept in the database (013_knownvariants made this table)
DROP TABLE IF EXISTS known_variant_entry;
