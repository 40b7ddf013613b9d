package com.telvizo.genepanel.entities.dao;

import java.util.List;
import java.util.Map;

/**
 * Access to one kind of stored entity and to the named queries around it. The IGPRFactory hands the implementations
 * out by name ("DesignDao", "UserDao", ...).
 *
 * @param <T> the entity
 * @param <ID> its id
 */
public interface IGPREntityDao<T, ID> {

	/**
	 * Runs the named query with the id and the parameters; the result is what the query yields (a String, a String[]
	 * row, a list, a count, a flag or a map), or null when nothing is found.
	 */
	Object getEntityData(ID id, String queryName, Map<?, ?> params);

	/** The entities whose columns have the given values (a list, or for some DAOs the single entity), or null. */
	T getEntityByColumn(Map<?, ?> columnValues);

	/**
	 * The factory hands out the raw type, so callers get Object back and cast it.
	 */
	T getEntityByID(ID id);

	/**
	 * Callers treat a null result as no entities.
	 */
	List<T> getAllEntities();

	/** The values of a column, or what the named query of that name yields, for the rows matching the conditions. */
	Object getAllEntitiesColumnData(String columnName, Map<?, ?> conditions);

	boolean saveEntity(T entity);

	/** Runs the named update query with the id, the value and the parameters. */
	boolean updateEntityData(ID id, String queryName, Object value, Map<?, ?> params);

	boolean deleteEntityByID(ID id);

	/** Runs the named delete query with the id and the parameters. */
	boolean deleteEntityData(ID id, String queryName, Map<?, ?> params);

	boolean deleteEntityByColumnValue(Map<?, ?> columnValues);

	/** Whether the database answers. */
	boolean checkConnection();
}
