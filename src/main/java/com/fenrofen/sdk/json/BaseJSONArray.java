/*
 * JSONArray subclass whose element access throws unchecked IllegalArgumentException instead of
 * JSONException, and which hands out nested objects as BaseJSONObject so callers keep the
 * unchecked API further down the tree.
 */
package com.fenrofen.sdk.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONArray：get/getJSONObject 不抛受检异常，对象元素以 BaseJSONObject 取出
 */
public class BaseJSONArray extends JSONArray {

    public BaseJSONArray() {
        super();
    }

    public BaseJSONArray(String json) throws JSONException {
        super(json);
    }

    @Override
    public Object get(int index) {
        try {
            return super.get(index);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * 元素转成 BaseJSONObject 并放回原处
     */
    @Override
    public BaseJSONObject getJSONObject(int index) {
        // Goes through the overridden get, so a bad index surfaces as IllegalArgumentException.
        Object value = get(index);
        if (value instanceof BaseJSONObject) {
            return (BaseJSONObject) value;
        }
        if (value instanceof JSONObject) {
            BaseJSONObject child = BaseJSONObject.wrap((JSONObject) value);
            try {
                // Storing the wrapper back means a second call returns the same instance, and
                // edits made through it show up in this array.
                put(index, child);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
            return child;
        }
        throw new IllegalArgumentException("Value at " + index + " is not a JSONObject");
    }

    /**
     * Shallow copy: elements are the same references as in source, so nested objects stay plain
     * JSONObject until getJSONObject wraps them.
     */
    static BaseJSONArray wrap(JSONArray source) {
        BaseJSONArray array = new BaseJSONArray();
        for (int i = 0; i < source.length(); i++) {
            array.put(source.opt(i));
        }
        return array;
    }
}
