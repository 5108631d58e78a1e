/*
 * Converts models to and from JSON by reflection over their fields. It walks each class from the
 * runtime class up to, but not including, ModelBase. Serializing reads every non-static field
 * through its public getter and deserializing writes it through its setter, so both rely on
 * ComomnUtil's accessor names matching real methods. Nested models and lists are handled here;
 * other values go to the inherited appendValueToJson and setValueToAttribute. jsonKey lets a
 * subclass rename a field's key in both directions.
 */
package com.gartenix.aafoundation.model;

import com.gartenix.aafoundation.packet.ComomnUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entity whose fields may hold other models and lists: a model goes under its field name, a list
 * of models as [{"image":{…}},…] with each element under its class's singular name, a list of
 * strings as a plain array. Every level of the class hierarchy up to Entity is read.
 */
public abstract class NestedEntity extends Entity {

	/** The JSON key of a field; the field's own name unless a subclass says otherwise. */
	protected String jsonKey(Field field) {
		return field.getName();
	}

	private static String singular(Class<?> type) {
		// Lowercases only the first letter: Image gives "image", Address gives "address".
		String name = type.getSimpleName();
		return Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}

	private static Class<?> elementType(Field field) {
		// The field must be declared with a concrete type argument, such as ArrayList<Image>; a
		// raw List is not a ParameterizedType.
		return (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
	}

	@Override
	public String valueToDictionary(Object model) throws Exception {
		StringBuffer sb = new StringBuffer("{");
		for (Class<?> clazz = model.getClass(); clazz != ModelBase.class; clazz = clazz.getSuperclass()) {
			for (Field fie : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(fie.getModifiers())) {
					continue;
				}
				Object value = clazz.getMethod(ComomnUtil.getMethodName(fie.getName())).invoke(model);
				// Null objects are left out. Primitives come back boxed and are never null.
				if (value == null) {
					continue;
				}
				String key = jsonKey(fie);
				if (value instanceof ModelBase) {
					// The nested model's own JSON text is inserted as the value.
					sb.append("\"").append(key).append("\":").append(((ModelBase) value).valueToDictionary(value)).append(",");
				} else if (value instanceof List) {
					JSONArray array = new JSONArray();
					for (Object item : (List<?>) value) {
						if (item instanceof ModelBase) {
							array.put(new JSONObject().put(singular(item.getClass()),
									new JSONObject(((ModelBase) item).valueToDictionary(item))));
						} else {
							array.put(String.valueOf(item));
						}
					}
					sb.append("\"").append(key).append("\":").append(array.toString()).append(",");
				} else if (key.equals(fie.getName())) {
					appendValueToJson(fie, value, sb);
				} else {
					StringBuffer one = new StringBuffer();
					appendValueToJson(fie, value, one);
					if (one.length() > 0) {
						sb.append("\"").append(key).append(one.substring(one.indexOf("\":")));
					}
				}
			}
		}
		// The entries written here end with a comma, so the last one is dropped before closing. A
		// model with no entries gives {}.
		if (sb.toString().endsWith(",")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		sb.append("}");
		return sb.toString();
	}

	@Override
	public Object valueFromDictionary(JSONObject jsonObject, Object model) throws Exception {
		for (Class<?> clazz = model.getClass(); clazz != ModelBase.class; clazz = clazz.getSuperclass()) {
			for (Field fie : clazz.getDeclaredFields()) {
				String key = jsonKey(fie);
				if (Modifier.isStatic(fie.getModifiers()) || !jsonObject.has(key) || jsonObject.isNull(key)) {
					continue;
				}
				Object value;
				if (ModelBase.class.isAssignableFrom(fie.getType())) {
					// The field type needs a public no-argument constructor.
					ModelBase nested = (ModelBase) fie.getType().newInstance();
					value = nested.valueFromDictionary(jsonObject.getJSONObject(key), nested);
				} else if (List.class.isAssignableFrom(fie.getType())) {
					Class<?> type = elementType(fie);
					JSONArray array = jsonObject.getJSONArray(key);
					ArrayList<Object> list = new ArrayList<Object>();
					for (int i = 0; i < array.length(); i++) {
						if (ModelBase.class.isAssignableFrom(type)) {
							JSONObject item = array.getJSONObject(i);
							// Accepts both the wrapped form written above and a bare object.
							item = item.optJSONObject(singular(type)) != null ? item.getJSONObject(singular(type)) : item;
							ModelBase nested = (ModelBase) type.newInstance();
							list.add(nested.valueFromDictionary(item, nested));
						} else {
							list.add(array.getString(i));
						}
					}
					value = list;
				} else {
					// Rebuilt under the Java field name, so setValueToAttribute sees "status"
					// rather than a renamed key such as "s".
					JSONObject one = new JSONObject().put(fie.getName(), jsonObject.get(key));
					setValueToAttribute(fie, clazz, one, model);
					continue;
				}
				// Looked up with the field's exact declared type, so a list setter must take the
				// same ArrayList type as its field.
				clazz.getMethod(ComomnUtil.SetMethodName(fie.getName()), fie.getType()).invoke(model, value);
			}
		}
		return model;
	}
}
