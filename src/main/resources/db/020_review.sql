-- review: the properties of each sample of a job (JSON of its sample properties), whose details the review table shows
ALTER TABLE sample_master ADD COLUMN sample_properties TEXT;
