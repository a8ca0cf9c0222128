// Stand-in for ML Kit's on-device translator. There is no model: downloadModelIfNeeded succeeds at once,
// and translate works word by word from the small word list translate/words.tsv on the classpath
// (stubs/resources/translate). Its header names each column by a language code, the int the options
// carry. Each word of the text found in the source column is replaced by the same row's word of the
// target column (a capital first letter is kept); other words, and words whose target cell is empty, stay
// as they are. The Task fails when no word of the text is known, e.g. for a language with no column.
package com.google.firebase.ml.naturallanguage.translate;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FirebaseTranslator {
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{M}]+");
    private static List<String[]> table;
    private final FirebaseTranslatorOptions options;

    public FirebaseTranslator(FirebaseTranslatorOptions options) {
        this.options = options;
    }

    /**
     * Completes at once and ignores the conditions, unlike ML Kit, which downloads the model
     * first.
     */
    public Task<Void> downloadModelIfNeeded(FirebaseModelDownloadConditions conditions) {
        return Tasks.forResult(null);
    }

    public Task<String> translate(String text) {
        List<String[]> rows = table();
        int from = column(rows.get(0), options.getSourceLanguage());
        int to = column(rows.get(0), options.getTargetLanguage());
        StringBuilder out = new StringBuilder();
        boolean known = false;
        int end = 0;
        Matcher m = WORD.matcher(text);
        while (m.find()) {
            String word = m.group();
            String translated = word;
            for (int i = 1; i < rows.size() && from >= 0 && to >= 0; i++) {
                if (rows.get(i)[from].equalsIgnoreCase(word) && !rows.get(i)[to].isEmpty()) {
                    translated = rows.get(i)[to];
                    if (Character.isUpperCase(word.charAt(0))) {
                        translated = translated.substring(0, 1).toUpperCase(Locale.ROOT) + translated.substring(1);
                    }
                    known = true;
                    break;
                }
            }
            out.append(text, end, m.start()).append(translated);
            end = m.end();
        }
        out.append(text.substring(end));
        // Fails when no word matched, unlike ML Kit, whose model translates any text.
        return known ? Tasks.forResult(out.toString())
                : Tasks.forException(new Exception("No known word to translate: " + text));
    }

    /** The column whose header is "code:tag", or -1. */
    private static int column(String[] header, int code) {
        for (int i = 0; i < header.length; i++) {
            if (header[i].startsWith(code + ":")) {
                return i;
            }
        }
        return -1;
    }

    /** Header first, then one row per word; lines starting with # are comments. */
    private static synchronized List<String[]> table() {
        if (table == null) {
            List<String[]> rows = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    FirebaseTranslator.class.getClassLoader().getResourceAsStream("translate/words.tsv"),
                    StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    if (!line.isEmpty() && !line.startsWith("#")) {
                        rows.add(line.split("\t", -1));
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("translate/words.tsv", e);
            }
            table = rows;
        }
        return table;
    }
}
