package com.car.nwbd.tools;

import com.google.gson.Gson;

/**
 * Maps JSON text onto beans: each JSON key fills the bean field of the same name, nested objects and
 * lists included; numbers are accepted for String fields.
 */
public class JsonUtilComm {

    private static final Gson GSON = new Gson();

    /**
     * @return the bean filled from json, or null when json is null or the JSON literal null; a text that
     * does not fit the bean throws com.google.gson.JsonSyntaxException
     */
    public static <T> T jsonToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
