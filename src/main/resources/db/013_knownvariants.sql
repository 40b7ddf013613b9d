-- knownvariants: the variants of the known variant sites, one row each (KnownVariantEntryDao)
CREATE TABLE known_variant_entry (
	site_id TEXT NOT NULL,
	owner_id TEXT,
	chr TEXT NOT NULL,
	start_pos INTEGER NOT NULL,
	stop_pos INTEGER NOT NULL,
	allele TEXT,
	type TEXT,
	comments TEXT
);
CREATE INDEX known_variant_entry_site ON known_variant_entry (site_id);
