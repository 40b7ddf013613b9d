-- rules: the variant attributes that the categories of a categorization template use (AttributeDao; the display
-- name is a message key), the default categorization template that everyone shares (owner GLOBAL), and the notes
-- kept for a sample (TriageUtil.getSampleNotes).
INSERT INTO attribute (id, entity_class, data) VALUES
	('1', 'com.telvizo.genepanel.entities.Attribute', '{"id": 1, "displayName": "ATTRIBUTE_KNOWN"}'),
	('2', 'com.telvizo.genepanel.entities.Attribute', '{"id": 2, "displayName": "ATTRIBUTE_NOVEL"}'),
	('3', 'com.telvizo.genepanel.entities.Attribute', '{"id": 3, "displayName": "ATTRIBUTE_NONSENSE"}'),
	('4', 'com.telvizo.genepanel.entities.Attribute', '{"id": 4, "displayName": "ATTRIBUTE_FRAMESHIFT"}'),
	('5', 'com.telvizo.genepanel.entities.Attribute', '{"id": 5, "displayName": "ATTRIBUTE_SPLICE_SITE"}'),
	('6', 'com.telvizo.genepanel.entities.Attribute', '{"id": 6, "displayName": "ATTRIBUTE_MISSENSE"}'),
	('7', 'com.telvizo.genepanel.entities.Attribute', '{"id": 7, "displayName": "ATTRIBUTE_INFRAME_INDEL"}'),
	('8', 'com.telvizo.genepanel.entities.Attribute', '{"id": 8, "displayName": "ATTRIBUTE_SYNONYMOUS"}'),
	('9', 'com.telvizo.genepanel.entities.Attribute', '{"id": 9, "displayName": "ATTRIBUTE_UTR"}'),
	('10', 'com.telvizo.genepanel.entities.Attribute', '{"id": 10, "displayName": "ATTRIBUTE_INTRONIC"}'),
	('11', 'com.telvizo.genepanel.entities.Attribute', '{"id": 11, "displayName": "ATTRIBUTE_RARE"}'),
	('12', 'com.telvizo.genepanel.entities.Attribute', '{"id": 12, "displayName": "ATTRIBUTE_COMMON"}');

INSERT INTO categorization_template (id, entity_class, data) VALUES ('TemplateDefault',
	'com.telvizo.genepanel.entities.CategorizationTemplate', '{"id": "TemplateDefault", "name": "Default Categorization",
	"noOfCategories": 3, "ownerID": "GLOBAL", "entityType": "CATEGORIZATION_TEMPLATE", "entityAttributes": {},
	"categoryList": [
		{"categoryName": "Category I", "catergoryDesc": "Variants that truncate or disrupt the protein", "attributesList": [3, 4, 5]},
		{"categoryName": "Category II", "catergoryDesc": "Variants that change the protein", "attributesList": [6, 7]},
		{"categoryName": "Category III", "catergoryDesc": "Variants that leave the protein as it is", "attributesList": [8, 9, 10]}]}');

ALTER TABLE sample_master ADD COLUMN notes TEXT;
