package com.telvizo.genepanel.utility;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

/**
 * Gson adapter that keeps the concrete class of a sample data file in its JSON form, so that jobInput.json and
 * SureCallJobArgs.json read back into the same kind of data file.
 */
public class AbstractSureCallDataFileAdapter
		implements JsonSerializer<AbstractSureCallDataFile>, JsonDeserializer<AbstractSureCallDataFile> {
	private static final String CLASSNAME = "CLASSNAME";
	private static final String INSTANCE = "INSTANCE";

	@Override
	public JsonElement serialize(AbstractSureCallDataFile src, Type typeOfSrc, JsonSerializationContext context) {
		JsonObject result = new JsonObject();
		// Serializing with the runtime class writes the subclass's fields, and CLASSNAME records
		// which class to build when reading back.
		result.addProperty(CLASSNAME, src.getClass().getName());
		result.add(INSTANCE, context.serialize(src, src.getClass()));
		return result;
	}

	@Override
	public AbstractSureCallDataFile deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException {
		JsonObject object = json.getAsJsonObject();
		// The JSON must hold CLASSNAME, and the class must still exist under that name. Moving or
		// renaming a data file class stops saved files from reading back.
		String className = object.get(CLASSNAME).getAsString();
		try {
			return context.deserialize(object.get(INSTANCE), Class.forName(className));
		} catch (ClassNotFoundException e) {
			throw new JsonParseException("Unknown sample data file class " + className, e);
		}
	}
}
