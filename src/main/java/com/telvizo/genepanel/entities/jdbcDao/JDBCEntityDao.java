package com.telvizo.genepanel.entities.jdbcDao;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.log4j.Logger;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.telvizo.genepanel.entities.dao.IGPREntityDao;
import com.telvizo.genepanel.utility.QueryProperties;

/**
 * The DAO of every entity kind, configured per Spring bean.
 * <p>
 * An entity is stored as one JSON document (gson) in a table (id, entity_class, data jsonb, created); the columns the
 * callers search by are SQL expressions on it ({@link #setColumns(Map)}: DESIGN_NAME -&gt; data-&gt;&gt;'designName').
 * Everything else is a named query of /db/queries.properties, "&lt;queryGroup&gt;.&lt;NAME&gt;" (or "common.&lt;NAME&gt;"),
 * written "&lt;shape&gt;: &lt;SQL&gt;". The SQL takes named parameters: :ID (the id argument), :VALUE (the value of an
 * update; :VALUE1, :VALUE2, ... when it is an array), the keys of the parameter map, and for a save the entity's
 * fields and :ENTITY (its JSON). Values that are not plain (maps, entities) are bound as JSON. The shape says what
 * the call returns: string, int, bool, row (String[] of the first row), array (String[] of the first column), strings,
 * objects, rows (String[]s), map (first column to second), entity, entities, update (true once run), lines (runs the
 * SQL for each tab-separated line of the File value, with :COL1, :COL2, ... and :LINE). Where a name serves
 * getEntityData and another call too, "NAME.update" is the one of updateEntityData and "NAME.all" the one of
 * getAllEntitiesColumnData. The entity queries ENTITY_BY_ID, ALL_ENTITIES, SAVE_ENTITY and DELETE_BY_ID of a group
 * replace the document table defaults.
 * <p>
 * A failing query is logged and returns null (false for updates, {"SQL_EXCEPTION", message} for a row).
 */
public class JDBCEntityDao implements IGPREntityDao<Object, String> {
	private static Logger objLogger = Logger.getLogger(JDBCEntityDao.class.getName());

	public static final String SQL_EXCEPTION = "SQL_EXCEPTION";

	/**
	 * Whole numbers in untyped JSON come back as Long, not Double, under LONG_OR_DOUBLE. Dates are
	 * stored as epoch milliseconds. HashMap<String, Object> fields are read through attributes().
	 */
	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.registerTypeAdapter(Date.class, (JsonSerializer<Date>) (date, type, context) -> new JsonPrimitive(date.getTime()))
			.registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> new Date(json.getAsLong()))
			.registerTypeAdapter(new TypeToken<HashMap<String, Object>>() {
			}.getType(), (JsonDeserializer<HashMap<String, Object>>) (json, type, context) -> attributes(json, context))
			.create();

	/** The entity attributes: their plain values come back as text, the form the program keeps them in. */
	private static HashMap<String, Object> attributes(JsonElement json, JsonDeserializationContext context) {
		HashMap<String, Object> attributes = new HashMap<String, Object>();
		for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
			JsonElement value = entry.getValue();
			// A stored 5 or true comes back as "5" or "true". Nested objects and arrays become
			// maps and lists, whose numbers follow the Long-or-Double policy.
			attributes.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : context.deserialize(value, Object.class));
		}
		return attributes;
	}

	private DataSource dataSource;
	private String queryGroup;
	private String table;
	private Class<?> entityClass;
	private String idField;
	private Map<String, String> columns = new HashMap<String, String>();
	private List<String> keyColumns = new ArrayList<String>();
	private boolean singleResult;

	@Override
	public Object getEntityData(String id, String queryName, Map<?, ?> params) {
		return run(queryName, id, null, params);
	}

	@Override
	public Object getEntityByColumn(Map<?, ?> columnValues) {
		// A COLUMN_NAME key turns the call into that named query. The whole map is its parameters,
		// so :COLUMN_NAME is bound as well.
		if (columnValues != null && columnValues.containsKey("COLUMN_NAME")) {
			return run(String.valueOf(columnValues.get("COLUMN_NAME")), null, null, columnValues);
		}
		Map<String, Object> values = new HashMap<String, Object>();
		String where = where(columnValues, values);
		// Null means an unknown column. An empty or null map gives an empty WHERE, so every entity
		// is returned.
		if (where == null) {
			return null;
		}
		List<?> found = (List<?>) execute("entities",
				"SELECT entity_class, data FROM " + table + where + " ORDER BY created, id", values, null, "BY_COLUMN");
		// The first entity is the earliest created, with id breaking ties.
		if (singleResult) {
			return found == null || found.isEmpty() ? null : found.get(0);
		}
		return found;
	}

	@Override
	public Object getEntityByID(String id) {
		return run("ENTITY_BY_ID", id, null, null);
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<Object> getAllEntities() {
		return (List<Object>) run("ALL_ENTITIES", null, null, null);
	}

	@Override
	public Object getAllEntitiesColumnData(String columnName, Map<?, ?> conditions) {
		// The ".all" query wins over the plain name, and any query wins over a column expression.
		String queryName = query(columnName + ".all") != null ? columnName + ".all" : columnName;
		if (query(queryName) != null) {
			return run(queryName, null, null, conditions);
		}
		Map<String, Object> values = new HashMap<String, Object>();
		String expression = columns.get(columnName.toUpperCase());
		String where = where(conditions, values);
		// An unknown column or condition gives an empty list, not null.
		if (expression == null || where == null) {
			objLogger.error(columnName + " is neither a query nor a column of " + queryGroup);
			return new ArrayList<String>();
		}
		return execute("strings", "SELECT DISTINCT " + expression + " FROM " + table + where + " ORDER BY 1", values,
				null, columnName);
	}

	@Override
	public boolean saveEntity(Object entity) {
		Map<String, Object> values = new HashMap<String, Object>();
		JsonObject json = GSON.toJsonTree(entity).getAsJsonObject();
		// Only primitive fields become parameters, upper-cased: field designName is bound as
		// :DESIGNNAME. Nested values reach the SQL only inside :ENTITY.
		for (Map.Entry<String, JsonElement> field : json.entrySet()) {
			if (field.getValue().isJsonPrimitive()) {
				values.put(field.getKey().toUpperCase(), field.getValue().getAsString());
			}
		}
		values.put("ENTITY", json.toString());
		values.put("ENTITY_CLASS", entity.getClass().getName());
		// Without an id field, :ID is missing and bind() sets it to NULL.
		if (idField != null && json.has(idField)) {
			values.put("ID", json.get(idField).getAsString());
		}
		// The map form of run() is used so that its ID is not replaced by a null id argument.
		return Boolean.TRUE.equals(run("SAVE_ENTITY", values));
	}

	@Override
	public boolean updateEntityData(String id, String queryName, Object value, Map<?, ?> params) {
		String name = query(queryName + ".update") != null ? queryName + ".update" : queryName;
		return Boolean.TRUE.equals(run(name, id, value, params));
	}

	@Override
	public boolean deleteEntityByID(String id) {
		return Boolean.TRUE.equals(run("DELETE_BY_ID", id, null, null));
	}

	@Override
	public boolean deleteEntityData(String id, String queryName, Map<?, ?> params) {
		return Boolean.TRUE.equals(run(queryName, id, null, params));
	}

	@Override
	public boolean deleteEntityByColumnValue(Map<?, ?> columnValues) {
		Map<String, Object> values = new HashMap<String, Object>();
		String where = where(columnValues, values);
		// An empty condition would delete the whole table, so it is refused like an unknown
		// column.
		if (where == null || where.isEmpty()) {
			return false;
		}
		return Boolean.TRUE.equals(execute("update", "DELETE FROM " + table + where, values, null, "DELETE_BY_COLUMN"));
	}

	@Override
	public boolean checkConnection() {
		try (Connection connection = dataSource.getConnection()) {
			// The timeout is in seconds.
			return connection.isValid(5);
		} catch (SQLException e) {
			objLogger.warn("The database does not answer: " + e.getMessage());
			return false;
		}
	}

	/** The query of the group (or the common one, or the document table default), or null. */
	private String query(String name) {
		// Lookup order is group, then common, then the table defaults. The defaults apply only
		// when a table is set and no named query exists.
		String sql = QueryProperties.getQuery(queryGroup + "." + name);
		if (sql == null) {
			sql = QueryProperties.getQuery("common." + name);
		}
		if (sql == null && table != null) {
			switch (name) {
			case "ENTITY_BY_ID":
				return "entity: SELECT entity_class, data FROM " + table + " WHERE id = :ID";
			case "ALL_ENTITIES":
				return "entities: SELECT entity_class, data FROM " + table + " ORDER BY created, id";
			case "SAVE_ENTITY":
				return "update: INSERT INTO " + table + " (id, entity_class, data) VALUES (:ID, :ENTITY_CLASS, "
						+ ":ENTITY::jsonb) ON CONFLICT (id) DO UPDATE SET entity_class = EXCLUDED.entity_class, "
						+ "data = EXCLUDED.data";
			case "DELETE_BY_ID":
				return "update: DELETE FROM " + table + " WHERE id = :ID";
			default:
			}
		}
		return sql;
	}

	private Object run(String queryName, String id, Object value, Map<?, ?> params) {
		Map<String, Object> values = new HashMap<String, Object>();
		if (params != null) {
			for (Map.Entry<?, ?> param : params.entrySet()) {
				// Keys are upper-cased so callers' case does not matter: designName is bound as
				// :DESIGNNAME.
				values.put(String.valueOf(param.getKey()).toUpperCase(), param.getValue());
			}
		}
		// ID and VALUE are put after the parameters, so they replace parameter keys of those
		// names, even with null.
		values.put("ID", id);
		// Elements are numbered from 1: {"a", "b"} gives VALUE1 = "a" and VALUE2 = "b". VALUE
		// itself holds the whole array, which bind() sends as JSON.
		if (value != null && value.getClass().isArray()) {
			for (int i = 0; i < Array.getLength(value); i++) {
				values.put("VALUE" + (i + 1), Array.get(value, i));
			}
		}
		values.put("VALUE", value);
		return run(queryName, values);
	}

	private Object run(String queryName, Map<String, Object> values) {
		String query = query(queryName);
		if (query == null) {
			objLogger.error("No query " + queryName + " for " + queryGroup);
			return null;
		}
		// The text must start with "<shape>:". The first colon splits it, so a shape cannot
		// contain a colon.
		int colon = query.indexOf(':');
		// VALUE is passed apart from the parameters because the lines shape reads its File from
		// it.
		return execute(query.substring(0, colon).trim(), query.substring(colon + 1).trim(), values,
				values.get("VALUE"), queryName);
	}

	/**
	 * " WHERE expr IS NOT DISTINCT FROM :Cn AND ..." (a null value matches null) for the column values (empty when
	 * there are none), or null for an unknown column.
	 */
	private String where(Map<?, ?> columnValues, Map<String, Object> values) {
		Map<String, Object> conditions = new LinkedHashMap<String, Object>();
		if (columnValues != null) {
			for (Map.Entry<?, ?> entry : columnValues.entrySet()) {
				String key = String.valueOf(entry.getKey()).toUpperCase();
				// An empty key with an Object[] is a composite key. Parts beyond keyColumns are
				// ignored, and missing parts leave those key columns unconditioned.
				if (key.isEmpty() && entry.getValue() instanceof Object[]) {
					Object[] parts = (Object[]) entry.getValue();
					for (int i = 0; i < parts.length && i < keyColumns.size(); i++) {
						// keyColumns are used as given, so they must equal the upper-case keys of
						// setColumns.
						conditions.put(keyColumns.get(i), parts[i]);
					}
				} else {
					// Insertion order fixes the order of the conditions. A repeated key keeps the
					// later value.
					conditions.put(key, entry.getValue());
				}
			}
		}
		StringBuilder where = new StringBuilder();
		for (Map.Entry<String, Object> condition : conditions.entrySet()) {
			String expression = columns.get(condition.getKey());
			if (expression == null) {
				objLogger.error("No column " + condition.getKey() + " in " + queryGroup);
				return null;
			}
			// Names are numbered from the size of the map, which every caller here passes empty,
			// giving C0, C1, ...
			String name = "C" + values.size();
			// Both sides are compared as text (expression ::text, value toString()), so 5 matches
			// "5". IS NOT DISTINCT FROM lets a null value match a NULL column.
			values.put(name, condition.getValue() == null ? null : condition.getValue().toString());
			where.append(where.length() == 0 ? " WHERE " : " AND ").append("(").append(expression)
					.append(")::text IS NOT DISTINCT FROM :").append(name);
		}
		return where.toString();
	}

	private Object execute(String shape, String namedSql, Map<String, Object> values, Object value, String queryName) {
		List<String> names = new ArrayList<String>();
		String sql = toJdbc(namedSql, names);
		try (Connection connection = dataSource.getConnection();
				PreparedStatement statement = connection.prepareStatement(sql)) {
			// For lines, binding happens per line in insertLines, and one statement serves every
			// line.
			if ("lines".equals(shape)) {
				return insertLines(connection, statement, names, values, (File) value);
			}
			bind(statement, names, values);
			if ("update".equals(shape)) {
				statement.executeUpdate();
				return Boolean.TRUE;
			}
			try (ResultSet result = statement.executeQuery()) {
				return read(shape, result);
			}
		} catch (SQLException | IOException e) {
			objLogger.error("Query " + queryName + " of " + queryGroup + " failed: " + e.getMessage());
			if ("row".equals(shape)) {
				return new String[] { SQL_EXCEPTION, e.getMessage() };
			}
			// update and lines report failure as false, and every other shape as null.
			return "update".equals(shape) || "lines".equals(shape) ? Boolean.FALSE : null;
		}
	}

	private Object insertLines(Connection connection, PreparedStatement statement, List<String> names,
			Map<String, Object> values, File file) throws SQLException, IOException {
		// The file is one transaction: every line is inserted or none.
		connection.setAutoCommit(false);
		try (BufferedReader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			String line;
			while ((line = reader.readLine()) != null) {
				String[] cells = line.split("\t");
				// The second cell must be all digits, so "chr1\t100\t200" is kept.
				if (cells.length < 3 || !cells[1].trim().matches("\\d+")) {
					continue; // header, track or browser line
				}
				for (int i = 0; i < cells.length; i++) {
					values.put("COL" + (i + 1), cells[i].trim());
				}
				// This drops the COLn left by a longer earlier line, so they bind NULL. After a
				// 5-cell line, a 3-cell line removes COL4 and COL5.
				for (int i = cells.length; values.containsKey("COL" + (i + 1)); i++) {
					values.remove("COL" + (i + 1));
				}
				values.put("LINE", line);
				bind(statement, names, values);
				statement.addBatch();
			}
			// The whole file goes as one batch. An empty file commits nothing.
			statement.executeBatch();
			connection.commit();
			return Boolean.TRUE;
		} catch (SQLException | IOException e) {
			// Rolls back, then rethrows so execute() logs the error and returns false.
			connection.rollback();
			throw e;
		}
	}

	private Object read(String shape, ResultSet result) throws SQLException {
		int count = result.getMetaData().getColumnCount();
		switch (shape) {
		case "string":
			return result.next() ? result.getString(1) : null;
		case "int":
			if (!result.next()) {
				return null;
			}
			int number = result.getInt(1);
			// SQL NULL and no row both give null, not 0.
			return result.wasNull() ? null : Integer.valueOf(number);
		case "bool":
			// No row gives false.
			return Boolean.valueOf(result.next() && result.getBoolean(1));
		case "row":
			if (!result.next()) {
				return null;
			}
			String[] row = new String[count];
			for (int i = 0; i < count; i++) {
				row[i] = result.getString(i + 1);
			}
			return row;
		case "entity":
			return result.next() ? toEntity(result) : null;
		case "array":
			List<String> column = new ArrayList<String>();
			while (result.next()) {
				column.add(result.getString(1));
			}
			// An empty column gives null here, while strings gives an empty list.
			return column.isEmpty() ? null : column.toArray(new String[column.size()]);
		case "map":
			HashMap<String, String> map = new HashMap<String, String>();
			while (result.next()) {
				// A repeated key keeps the value of the later row.
				map.put(result.getString(1), result.getString(2));
			}
			return map;
		default:
			// rows, entities, objects and strings are read here. Any other shape is read as
			// strings.
			ArrayList<Object> list = new ArrayList<Object>();
			while (result.next()) {
				if ("rows".equals(shape)) {
					String[] cells = new String[count];
					for (int i = 0; i < count; i++) {
						cells[i] = result.getString(i + 1);
					}
					list.add(cells);
				} else if ("entities".equals(shape)) {
					list.add(toEntity(result));
				} else if ("objects".equals(shape)) {
					list.add(result.getObject(1));
				} else {
					list.add(result.getString(1));
				}
			}
			return list;
		}
	}

	/** The entity of the row: its "data" document, or else its columns taken as the entity's fields. */
	private Object toEntity(ResultSet result) throws SQLException {
		ResultSetMetaData meta = result.getMetaData();
		JsonObject fields = new JsonObject();
		String json = null;
		// An entity_class column replaces the configured class. An unknown class is logged and the
		// configured one is kept.
		Class<?> type = entityClass;
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			String label = meta.getColumnLabel(i);
			Object cell = result.getObject(i);
			if ("data".equals(label)) {
				json = result.getString(i);
			} else if ("entity_class".equals(label) && cell != null) {
				try {
					type = Class.forName(cell.toString());
				} catch (ClassNotFoundException e) {
					objLogger.error("Unknown entity class " + cell);
				}
			} else if (cell instanceof Timestamp) {
				// Timestamps become epoch milliseconds, the form the Date adapter reads.
				fields.addProperty(label, ((Timestamp) cell).getTime());
			} else if (cell instanceof Number) {
				fields.addProperty(label, (Number) cell);
			} else if (cell instanceof Boolean) {
				fields.addProperty(label, (Boolean) cell);
			} else if (cell != null) {
				fields.addProperty(label, cell.toString());
			}
		}
		// When a data column is present, the other columns are ignored.
		return json != null ? GSON.fromJson(json, type) : GSON.fromJson(fields, type);
	}

	/** Replaces the :NAME parameters by ? (not in quotes, not :: casts) and lists their names. */
	static String toJdbc(String namedSql, List<String> names) {
		StringBuilder sql = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < namedSql.length(); i++) {
			char c = namedSql.charAt(i);
			// A doubled quote toggles twice, so 'it''s' stays quoted throughout.
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == ':' && i + 1 < namedSql.length()) {
				// A cast stays as it is: ":ENTITY::jsonb" becomes "?::jsonb".
				if (namedSql.charAt(i + 1) == ':') {
					sql.append("::");
					i++;
					continue;
				}
				int end = i + 1;
				// Names are letters, digits, "_" and ".". A colon not followed by one is kept. A
				// name used twice becomes two ? marks with the same value.
				while (end < namedSql.length()
						&& (Character.isLetterOrDigit(namedSql.charAt(end)) || "_.".indexOf(namedSql.charAt(end)) >= 0)) {
					end++;
				}
				if (end > i + 1) {
					names.add(namedSql.substring(i + 1, end).toUpperCase());
					sql.append('?');
					i = end - 1;
					continue;
				}
			}
			sql.append(c);
		}
		return sql.toString();
	}

	private static void bind(PreparedStatement statement, List<String> names, Map<String, Object> values)
			throws SQLException {
		for (int i = 0; i < names.size(); i++) {
			Object value = values.get(names.get(i));
			if (value == null) {
				// Types.OTHER lets the database infer the type of a NULL.
				statement.setNull(i + 1, Types.OTHER);
			} else if (value instanceof Number || value instanceof Boolean) {
				statement.setObject(i + 1, value);
			} else if (value instanceof Date) {
				statement.setTimestamp(i + 1, new Timestamp(((Date) value).getTime()));
			} else if (value instanceof CharSequence || value instanceof File || value instanceof Enum) {
				statement.setString(i + 1, value.toString());
			} else {
				// Maps, lists, arrays and entities are sent as JSON text.
				statement.setString(i + 1, GSON.toJson(value));
			}
		}
	}

	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public void setQueryGroup(String queryGroup) {
		this.queryGroup = queryGroup;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public void setEntityClass(Class<?> entityClass) {
		this.entityClass = entityClass;
	}

	public void setIdField(String idField) {
		this.idField = idField;
	}

	/** The columns callers search by (upper case) and the SQL expressions they stand for. */
	public void setColumns(Map<String, String> columns) {
		this.columns = new HashMap<String, String>();
		for (Map.Entry<String, String> column : columns.entrySet()) {
			this.columns.put(column.getKey().toUpperCase(), column.getValue());
		}
	}

	/** The columns of the composite key that callers pass as {"": new Object[] {...}}. */
	public void setKeyColumns(List<String> keyColumns) {
		// The names must be keys as setColumns stores them, that is, upper case.
		this.keyColumns = keyColumns;
	}

	/** Whether getEntityByColumn returns the first entity found instead of the list. */
	public void setSingleResult(boolean singleResult) {
		this.singleResult = singleResult;
	}
}
