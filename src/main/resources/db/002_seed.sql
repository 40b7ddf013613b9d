-- Rows SureCall needs to start: the roles that users get.
INSERT INTO roles (role_id, role_name) VALUES
	('R001', 'Administrator'),
	('R002', 'Scientist'),
	('R003', 'Technician');

-- The first user, an administrator, so that a new installation can be logged into
-- (user name admin, no domain); the administrator then adds the other users.
INSERT INTO users (user_id, user_name, domain, enabled, role_id) VALUES
	('U000001', 'admin', '', TRUE, 'R001');
