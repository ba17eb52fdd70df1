package com.mitetro.common.android.utils;

import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.mitetro.common.android.services.deserializers.BooleanDeserializer;
import com.mitetro.common.android.services.deserializers.IntegerDeserializer;
import com.mitetro.common.android.services.deserializers.TimestampCalendarDeserializer;
import com.mitetro.common.android.track.EventActionImpl;

import java.lang.reflect.Method;
import java.util.Calendar;

public class ParsingUtils {

	/**
	 * Method name used in Gson parser to detect a method of type
	 */
	private static final String METHOD_DESERIALIZE = "deserialize";


	/**
	 * writeValue writes a type tag before the value, so null round-trips. Read it back with
	 * readInt.
	 */
	public static void writeInt(Parcel dest, Integer value){
		dest.writeValue(value);
	}

	public static Integer readInt(Parcel in){
		return (Integer)in.readValue(Integer.class.getClassLoader());
	}

	public static void writeDouble(Parcel dest, Double value){
		dest.writeValue(value);
	}

	public static Double readDouble(Parcel in){
		return (Double)in.readValue(Double.class.getClassLoader());
	}

	/**
	 * Null goes through writeValue as null; otherwise the value is written as Integer 1 or 0, so
	 * readBoolean must be used to read it back.
	 */
	public static void writeBoolean(Parcel dest, Boolean value){
		if(value == null){
			dest.writeValue(value);
			return;
		}

		writeInt(dest, value? 1 : 0);
	}

	public static Boolean readBoolean(Parcel in){
		Integer integer = readInt(in);
		if(integer == null){
			return null;
		}

		// Any stored value other than 1 reads as false.
		return (integer == 1);
	}

	public static void writeEnum(Parcel dest, Enum enumToWrite) {
		if(enumToWrite != null) {
			// Writes toString(), which Enum.valueOf in readEnum must accept as a constant name.
			dest.writeString(enumToWrite.toString());
		} else {
			dest.writeString(null);
		}
	}

	/**
	 * Always reads the value back as an EventActionImpl constant, whatever enum type was written.
	 * A null string gives null.
	 */
	public static Enum readEnum(Parcel in){
		String enumName = in.readString();

		if (enumName != null) {
			return Enum.valueOf(EventActionImpl.class, enumName);
		}
		return null;
	}

	/**
	 * Get the default parser for json objects. This parser should be used by default to parse json object from service responses
	 * @param additionalDeserializers the additional deserializers to add to the standard list
	 */
	public static Gson getStdGsonParser(JsonDeserializer ... additionalDeserializers) {

		JsonDeserializer booleanDeserializer = new BooleanDeserializer();
		JsonDeserializer integerDeserializer = new IntegerDeserializer();
		// Boolean, Integer and their primitive forms share one deserializer each, so boxed and
		// primitive fields parse the same way.
		GsonBuilder builder = new GsonBuilder()
				.registerTypeAdapter(Boolean.class, booleanDeserializer)
				.registerTypeAdapter(boolean.class, booleanDeserializer)
				.registerTypeAdapter(Integer.class, integerDeserializer)
				.registerTypeAdapter(int.class, integerDeserializer)
				.registerTypeAdapter(Calendar.class, new TimestampCalendarDeserializer())
				;

		// Each extra deserializer is registered for the return type of its deserialize method. A
		// later registration for the same type replaces an earlier one, including the standard
		// ones above.
		if (additionalDeserializers != null){
			for (JsonDeserializer additionalDeserializer : additionalDeserializers){
				builder.registerTypeAdapter(
						getMethodReturnType(METHOD_DESERIALIZE, additionalDeserializer),
						additionalDeserializer);
			}
		}

		return builder.create();
	}

	/**
	 * Get the return type class of the first method with the name param
	 * @param methodName the name of the method to look for
	 * @param objectWithMethod the object in which to look for the method
	 * @return the return type of the method or Object.class if no method is found
	 */
	private static Class getMethodReturnType(String methodName, Object objectWithMethod) {
		// getMethods includes inherited public methods and, for a generic JsonDeserializer<T>, a
		// bridge deserialize that returns Object.
		Method[] declaredMethods = objectWithMethod.getClass().getMethods();

		Class returnType = Object.class;
		for (Method method : declaredMethods) {
			Class methodReturnType = method.getReturnType();
			if (method.getName().equals(methodName)){
				// Skipping Object.class steps past the bridge. Example: a Calendar deserializer
				// exposes deserialize returning both Object and Calendar, and Calendar is chosen.
				if (methodReturnType != Object.class){
					returnType = methodReturnType;
					break;
				}
			}
		}

		return returnType;

	}


}
