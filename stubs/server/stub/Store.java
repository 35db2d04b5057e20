/*
 * Only CREATE TABLE statements written on one line are read. Their column lists are split on
 * commas, and a column with no type counts as TEXT. The data file's {today±N} marks become ISO
 * dates before parsing, and each top-level array is appended to the table of that key. Table names
 * are matched without case. Column lookups compare str text, so a missing or null value matches
 * "". Callers get the stored row objects themselves, not copies.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the dealer back end stand-in (DealerBackend): the server's tables. One dealer's rows, loaded from
 * stubs/server/dealer.json, held by table name in the column names of the device's tables (src/main/assets/hvac.sql),
 * plus the server's own tables (names starting with "server_"). A row goes out with every column its device table
 * has: a column the row lacks is sent as the column type's empty value (0 or ""), so a reply never holds a null.
 */
final class Store {

    /** Device table name to its columns (lower case) and each column's name and declared type. */
    private final Map<String, Map<String, String[]>> schema = new LinkedHashMap<>();
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();

    Store(Path schemaFile, Path dataFile) throws IOException {
        Matcher table = Pattern.compile("CREATE TABLE (\\w+) \\((.*)\\);").matcher("");
        for (String line : Files.readAllLines(schemaFile, StandardCharsets.UTF_8)) {
            if (!table.reset(line).matches())
                continue;
            Map<String, String[]> columns = new LinkedHashMap<>();
            for (String column : table.group(2).split(",")) {
                String[] words = column.trim().split("\\s+");
                columns.put(words[0].toLowerCase(), new String[]{words[0], words.length > 1 ? words[1].toUpperCase() : "TEXT"});
            }
            schema.put(table.group(1).toLowerCase(), columns);
        }
        // dates of the data relative to the day the server starts: {today}, {today+1}, {today-7}...
        Matcher day = Pattern.compile("\\{today([+-]\\d+)?\\}").matcher(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        StringBuilder text = new StringBuilder();
        while (day.find())
            day.appendReplacement(text, LocalDate.now().plusDays(day.group(1) == null ? 0 : Integer.parseInt(day.group(1).replace("+", ""))).toString());
        day.appendTail(text);
        JsonObject data = JsonParser.parseString(text.toString()).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
            List<JsonObject> rows = rows(entry.getKey());
            for (JsonElement row : entry.getValue().getAsJsonArray())
                rows.add(row.getAsJsonObject());
        }
    }

    /** The rows of a table, created empty when the store has none yet. */
    List<JsonObject> rows(String table) {
        return tables.computeIfAbsent(table.toLowerCase(), t -> new ArrayList<>());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : rows(table))
            if (test.test(row))
                found.add(row);
        return found;
    }

    List<JsonObject> where(String table, String column, String value) {
        return where(table, row -> value.equals(str(row, column)));
    }

    JsonObject first(String table, String column, String value) {
        List<JsonObject> found = where(table, column, value);
        return found.isEmpty() ? null : found.get(0);
    }

    boolean hasColumn(String table, String column) {
        Map<String, String[]> columns = schema.get(table.toLowerCase());
        return columns != null && columns.containsKey(column.toLowerCase());
    }

    /** The next free number of a server ID column. */
    int nextId(String table, String column) {
        int max = 0;
        for (JsonObject row : rows(table))
            max = Math.max(max, num(row, column));
        return max + 1;
    }

    /**
     * A row as it goes out: every column of its device table in the declared type (numbers for INTEGER and REAL
     * columns, text for the others, empty values for what the row lacks), then the row's keys that are no column.
     */
    JsonObject out(String table, JsonObject row) {
        JsonObject out = new JsonObject();
        Map<String, String> keys = new LinkedHashMap<>();
        for (String key : row.keySet())
            keys.put(key.toLowerCase(), key);
        for (Map.Entry<String, String[]> column : schema.getOrDefault(table.toLowerCase(), Map.of()).entrySet()) {
            String key = keys.remove(column.getKey());
            out.add(key != null ? key : column.getValue()[0], typed(key != null ? row.get(key) : null, column.getValue()[1]));
        }
        for (String key : keys.values())
            out.add(key, row.get(key).isJsonNull() ? new JsonPrimitive("") : row.get(key));
        return out;
    }

    JsonArray out(String table, List<JsonObject> rows) {
        JsonArray array = new JsonArray();
        for (JsonObject row : rows)
            array.add(out(table, row));
        return array;
    }

    JsonArray all(String table) {
        return out(table, rows(table));
    }

    private static JsonElement typed(JsonElement value, String type) {
        boolean number = type.startsWith("INT") || type.equals("REAL") || type.equals("NUMERIC") || type.equals("FLOAT") || type.equals("DOUBLE");
        if (value == null || value instanceof JsonNull)
            return number ? new JsonPrimitive(0) : new JsonPrimitive("");
        if (!number || !value.isJsonPrimitive() || value.getAsJsonPrimitive().isNumber())
            return value;
        String text = value.getAsString().trim();
        if (text.isEmpty())
            return new JsonPrimitive(0);
        try {
            return text.matches("-?\\d+") ? new JsonPrimitive(Long.parseLong(text)) : new JsonPrimitive(Double.parseDouble(text));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    static String str(JsonObject row, String column) {
        JsonElement value = row.get(column);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /**
     * num cuts fractions toward zero and gives 0 for empty or non-numeric text, so nextId on an
     * empty table gives 1.
     */
    static int num(JsonObject row, String column) {
        try {
            return (int) Double.parseDouble(str(row, column).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The store as JSON text, table by table (for the tests' look at what reached the server). */
    String dump(String table) {
        JsonArray array = new JsonArray();
        rows(table).forEach(array::add);
        return array.toString();
    }
}
