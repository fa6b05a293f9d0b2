/*
 * JSONObject subclass that turns JSONException from put into IllegalArgumentException, reads a
 * failed getString as "", and wraps nested objects and arrays lazily. The opt accessors convert a
 * child on first access and store the wrapper back under the same key, so later reads return that
 * instance. The put overloads return this typed as BaseJSONObject, so calls chain.
 */
package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * JSONObject：put/getString 不抛受检异常，子对象以 BaseJSONObject/BaseJSONArray 取出
 */
public class BaseJSONObject extends JSONObject {

    public BaseJSONObject() {
        super();
    }

    public BaseJSONObject(String json) throws JSONException {
        super(json);
    }

    @Override
    public BaseJSONObject put(String name, Object value) {
        try {
            super.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
        return this;
    }

    @Override
    public BaseJSONObject put(String name, int value) {
        // Boxes the value and reuses the Object overload, so the int and long overloads share one
        // exception translation.
        return put(name, (Object) value);
    }

    @Override
    public BaseJSONObject put(String name, long value) {
        return put(name, (Object) value);
    }

    /**
     * 没有该字段或不能转成字符串时返回 ""
     */
    @Override
    public String getString(String name) {
        try {
            return super.getString(name);
        } catch (JSONException e) {
            // Callers cannot tell a missing key from a stored empty string.
            return "";
        }
    }

    /**
     * 子对象转成 BaseJSONObject 并放回原处，没有时返回 null
     */
    public BaseJSONObject optBaseJSONObject(String name) {
        Object value = opt(name);
        if (value instanceof BaseJSONObject) {
            return (BaseJSONObject) value;
        }
        if (value instanceof JSONObject) {
            BaseJSONObject child = wrap((JSONObject) value);
            // Replacing the child keeps identity: changes made through the returned wrapper are
            // part of this object.
            put(name, child);
            return child;
        }
        // Null both for a missing key and for a value that is not an object, such as a string or
        // number.
        return null;
    }

    /**
     * 子数组转成 BaseJSONArray 并放回原处，没有时返回 null
     */
    public BaseJSONArray optBaseJSONArray(String name) {
        Object value = opt(name);
        if (value instanceof BaseJSONArray) {
            return (BaseJSONArray) value;
        }
        if (value instanceof JSONArray) {
            BaseJSONArray child = BaseJSONArray.wrap((JSONArray) value);
            put(name, child);
            return child;
        }
        return null;
    }

    /**
     * Copies only the top-level entries; nested values are the same references as in source and
     * get wrapped later when accessed.
     */
    static BaseJSONObject wrap(JSONObject source) {
        BaseJSONObject object = new BaseJSONObject();
        Iterator<String> keys = source.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            object.put(key, source.opt(key));
        }
        return object;
    }
}
