/*
 * Checks the app database lifecycle and the SQL in the sources, each test starting from a
 * Robolectric application with no database file. The first two tests drive TestAdapter's
 * createDatabase, open and getConfig as screens do, first on a fresh install and then across a
 * second adapter. The third builds the schema the same way and pulls every literal-only string out
 * of src/main/java with literals(). It keeps those shaped like SQL, compiles each against that
 * schema, and collects only missing-name errors, so one assertion lists them all.
 */
package com.britevio.p3phoneapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Home's start: no database yet, so it is created; the config reads then see a fresh install. */
    @Test
    public void firstStartCreatesTheDatabaseWithItsConfigRow() {
        TestAdapter adapter = new TestAdapter(context);
        // No file exists yet in a fresh Robolectric application, so the later true result shows
        // createDatabase made it.
        assertFalse(adapter.checkDBExist());
        adapter.createDatabase();
        adapter.open();
        Cursor config = adapter.getConfig();
        assertEquals(1, config.getCount());
        assertEquals(0, config.getInt(config.getColumnIndexOrThrow("InstalledStatus")));
        assertEquals("", config.getString(config.getColumnIndexOrThrow("LastLoginDate")));
        assertEquals(0, config.getInt(config.getColumnIndexOrThrow("DownloadStatus")));
        config.close();
        assertTrue(adapter.checkDBExist());
        adapter.close();
    }

    /** Every screen calls createDatabase() again; the login date and download state must survive it. */
    @Test
    public void aLaterStartKeepsTheDatabase() {
        TestAdapter adapter = new TestAdapter(context);
        adapter.createDatabase();
        adapter.open();
        // Written through getDB so the change lands in the same file the next adapter opens.
        TestAdapter.getDB(context).execSQL("UPDATE config SET LastLoginDate = '3/7/2024', DownloadStatus = 1");
        adapter.close();

        TestAdapter again = new TestAdapter(context);
        // A second createDatabase on an existing file must not replace it; the values set above
        // prove the file was kept.
        again.createDatabase();
        again.open();
        Cursor config = again.getConfig();
        assertEquals(1, config.getCount());
        assertEquals("3/7/2024", config.getString(config.getColumnIndexOrThrow("LastLoginDate")));
        assertEquals(1, config.getInt(config.getColumnIndexOrThrow("DownloadStatus")));
        config.close();
        again.close();
    }

    /**
     * Every SQL statement the sources write as one literal (or literals joined by +) must compile
     * against the created database, so a table or column they name that the schema lacks fails here.
     */
    @Test
    public void everyStatementInTheSourcesFindsItsTablesAndColumns() throws IOException {
        TestAdapter adapter = new TestAdapter(context);
        adapter.createDatabase();
        adapter.open();
        SQLiteDatabase db = TestAdapter.getDB(context);
        // Keeps literals that begin as SELECT ... FROM, INSERT INTO, UPDATE name SET or DELETE
        // FROM, in any case and across lines; other strings are never compiled.
        Pattern sql = Pattern.compile("\\s*(select\\b.*\\bfrom\\b|insert\\s+into\\b|update\\s+\\S+\\s+set\\b|delete\\s+from\\b).*",
                Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
        List<String> missing = new ArrayList<>();
        int checked = 0;
        // The relative path assumes the tests run from the module directory.
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                for (String statement : literals(new String(Files.readAllBytes(file), StandardCharsets.UTF_8))) {
                    if (!sql.matcher(statement).matches()) continue;
                    checked++;
                    try {
                        // compileStatement only prepares the SQL, so table and column names are
                        // resolved without any row being read or changed.
                        db.compileStatement(statement).close();
                    } catch (SQLiteException e) {
                        // Statements still being pieced together fail as syntax errors: only missing names count.
                        // A capitalised word without "_" is not one of this database's tables: UI text such as
                        // "Select Template or Start from Scratch", or TestAdapter.getTestData()'s sample query
                        // on Employees, which nothing calls.
                        if (e.getMessage().contains("no such column")
                                || (e.getMessage().contains("no such table") && !e.getMessage().matches("(?s).*no such table: [A-Z][a-z]+\\b.*"))) {
                            missing.add(file.getFileName() + ": " + e.getMessage());
                        }
                    }
                }
            }
        }
        adapter.close();
        // A floor on the count guards against the scan finding few or no statements, which would
        // let the empty-list check pass on nothing.
        assertTrue(checked > 2000);
        // Comparing lists rather than asserting emptiness makes a failure show every missing name
        // with its file.
        assertEquals(new ArrayList<String>(), missing);
    }

    /** The string expressions of a Java source that consist of literals only ("a" or "a" + "b" + ...). */
    private static List<String> literals(String src) {
        List<Object> tokens = new ArrayList<>(); // String = literal, '+' = plus, null = anything else
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            // Comments are skipped so commented-out SQL is not checked; a line comment with no
            // newline after it ends the scan.
            if (src.startsWith("//", i)) {
                i = src.indexOf('\n', i);
                if (i < 0) break;
            } else if (src.startsWith("/*", i)) {
                // Leaves i on the closing slash, which the loop's i++ then steps past.
                i = src.indexOf("*/", i + 2) + 1;
            } else if (c == '"') {
                StringBuilder s = new StringBuilder();
                // Reads up to the next unescaped quote: \n and \t become their characters, and any
                // other escaped character is kept as itself, so \" yields a quote.
                for (i++; src.charAt(i) != '"'; i++) {
                    char d = src.charAt(i);
                    if (d == '\\') {
                        d = src.charAt(++i);
                        d = d == 'n' ? '\n' : d == 't' ? '\t' : d;
                    }
                    s.append(d);
                }
                tokens.add(s.toString());
            } else if (c == '\'') {
                // Skips a char literal such as 'x' or '\n' so its quote is not taken as a string
                // start; it counts as a non-literal token.
                i = src.indexOf('\'', i + (src.charAt(i + 1) == '\\' ? 3 : 2));
                tokens.add(null);
            } else if (!Character.isWhitespace(c)) {
                tokens.add(c == '+' ? (Object) '+' : null);
            }
        }
        List<String> out = new ArrayList<>();
        for (int k = 0; k < tokens.size(); k++) {
            // A literal right after a '+' belongs to an expression that began with something else,
            // so it cannot start a literal-only one.
            if (!(tokens.get(k) instanceof String) || (k > 0 && Character.valueOf('+').equals(tokens.get(k - 1)))) continue;
            StringBuilder s = new StringBuilder((String) tokens.get(k));
            // Example: "SELECT a " + "FROM t" joins into one statement, while "WHERE id=" + id
            // stops here with a '+' before a non-literal.
            while (k + 2 < tokens.size() && Character.valueOf('+').equals(tokens.get(k + 1)) && tokens.get(k + 2) instanceof String) {
                s.append((String) tokens.get(k + 2));
                k += 2;
            }
            // A trailing '+' means the joined text continues with a non-literal, so the whole
            // expression is dropped.
            if (!(k + 1 < tokens.size() && Character.valueOf('+').equals(tokens.get(k + 1)))) out.add(s.toString());
        }
        return out;
    }
}
