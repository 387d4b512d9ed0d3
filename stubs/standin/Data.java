// Stand-in for the app's backend: the read-only data the server answers from (ads, app config,
// pages, and what later areas add: regions, zones, weather, news...). It comes from data.json
// beside this class, on the class path or else at stubs/standin/data.json under the working
// directory, plus the keys of each area's stubs/standin/data-*.json. Strings may hold ${base}, replaced by the server's own address when read, so the
// URLs handed out point back at the server.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

public class Data {
    private final JsonObject root;

    public Data(JsonObject root) {
        this.root = root;
    }

    /** data.json, with the keys of each area's data-*.json beside it merged in. */
    public static Data load() throws IOException {
        Path dir = Paths.get("stubs", "standin");
        Data data;
        InputStream in = Data.class.getResourceAsStream("data.json");
        if (in == null) {
            data = load(dir.resolve("data.json"));
        } else {
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = new Data(new JsonParser().parse(reader).getAsJsonObject());
            }
        }
        if (Files.isDirectory(dir)) {
            try (DirectoryStream<Path> areas = Files.newDirectoryStream(dir, "data-*.json")) {
                for (Path area : areas) {
                    for (Map.Entry<String, JsonElement> entry : load(area).root.entrySet()) {
                        data.root.add(entry.getKey(), entry.getValue());
                    }
                }
            }
        }
        return data;
    }

    public static Data load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Data(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    /** A copy of the entry with ${base} filled in, or null when the file has no such key. */
    public synchronized JsonElement get(String key, String base) {
        JsonElement value = root.get(key);
        if (value == null) {
            return null;
        }
        return new JsonParser().parse(new Gson().toJson(value).replace("${base}", base));
    }

    public JsonArray list(String key, String base) {
        JsonElement value = get(key, base);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    public JsonObject object(String key, String base) {
        JsonElement value = get(key, base);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    /** Replaces an entry (e.g. a test removing the ads). */
    public synchronized void set(String key, JsonElement value) {
        root.add(key, value);
    }
}
