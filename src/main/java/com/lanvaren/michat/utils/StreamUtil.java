package com.lanvaren.michat.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Saves an object to a file and reads it back. The file is JSON: {"class": name, "data": object},
 * so beans need not be Serializable.
 */
public class StreamUtil {

    private static final Gson GSON = new Gson();

    public static void saveObject(String path, Object object) {
        JsonObject json = new JsonObject();
        json.addProperty("class", object.getClass().getName());
        json.add("data", GSON.toJsonTree(object));
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8)) {
            GSON.toJson(json, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The saved object, or null when the file is missing or unreadable.
     */
    public static Object restoreObject(String path) {
        if (!new File(path).isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
            JsonObject json = GSON.fromJson(reader, JsonObject.class);
            return GSON.fromJson(json.get("data"), Class.forName(json.get("class").getAsString()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
