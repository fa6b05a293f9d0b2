/*
 * JSON conversion through two shared Gson instances, one full and one limited to @Expose fields;
 * Gson is thread-safe, so sharing them across callers needs no locking.
 */
package com.fenrofen.sdk.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class GsonUtil {
    private static final Gson gson = new Gson();
    // 只处理带 @Expose 的字段
    private static final Gson exposeGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    /**
     * @param exposeOnly true 时只输出带 @Expose 的字段
     */
    public static String toJson(Object object, boolean exposeOnly) {
        return exposeOnly ? exposeGson.toJson(object) : gson.toJson(object);
    }
}
