-- The parameters of the steps of the all-in-one methods (copy number and SNP caller, variant filters, molecular
-- barcodes), with the defaults of config/defaultAnalysisMethodParams.properties, in each all-in-one method that lacks them
UPDATE analysis_method SET data = jsonb_set(data, '{paramMap}', '{"ESTIMATE_PARAMS_FROM_DATA": "false", "MIN_AF_LOW_FREQ": "0.05", "MIN_READ_SUPPORTING_VA_SURESELECT": "3", "ADVANCE_FILTER_FLAG": "false", "ADVANCE_FILTER_GENOMIC_REGIONS": "", "SINGLE_MBC": "false", "DUPLEX_CONSENSUS": "true", "AMPLIFICATION_LEVEL_BARCODE_XTHS": "1"}'::jsonb || (data->'paramMap'))
	WHERE data->>'metohdType' = 'AIO_ANALYSIS';
