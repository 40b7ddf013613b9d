-- The flags of a job that the program sets after submitting it (IS_REANNOTATIONJOB), as one JSON object per job.
ALTER TABLE job_summary ADD COLUMN job_properties JSONB NOT NULL DEFAULT '{}';
