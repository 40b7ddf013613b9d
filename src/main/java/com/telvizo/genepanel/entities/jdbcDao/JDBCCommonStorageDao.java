package com.telvizo.genepanel.entities.jdbcDao;

import org.apache.log4j.Logger;

/**
 * The DAO of the distributed common storages (bean CommonStorageDao); the settings workers log through its logger.
 */
public class JDBCCommonStorageDao extends JDBCEntityDao {

	/**
	 * It is public and static so the settings workers can log under this class's name.
	 */
	public static Logger logger = Logger.getLogger(JDBCCommonStorageDao.class.getName());
}
