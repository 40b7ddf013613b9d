-- Rows SureCall needs to start: the roles that users get.
INSERT INTO roles (role_id, role_name) VALUES
	('R001', 'Administrator'),
	('R002', 'Scientist'),
	('R003', 'Technician');
