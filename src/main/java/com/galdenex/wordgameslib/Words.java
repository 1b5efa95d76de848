/*
 * Loads four word lists once, on first use of the class, and answers lookups and random draws from
 * them. The constructor reads each category's resource into a list and also fills a
 * word-to-category map; validity checks use that map. The random draw uses only the list sizes and
 * a flag that later calls to setRandomWordCanBeObscure change on the one shared instance.
 */
package com.galdenex.wordgameslib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * The four-letter word lists, one upper-case word a line in the text resources beside this class
 * (common_words.txt and so on). The lists are disjoint, so each word has one category.
 */
public class Words {
    public enum Category { COMMON_WORDS, OBSCURE_WORDS, OFFENSIVE_WORDS, DISALLOWED_WORDS }

    /**
     * Aliases of the enum values, so callers can write Words.COMMON_WORDS and so on without naming
     * the nested enum.
     */
    public static final Category COMMON_WORDS = Category.COMMON_WORDS;
    public static final Category OBSCURE_WORDS = Category.OBSCURE_WORDS;
    public static final Category OFFENSIVE_WORDS = Category.OFFENSIVE_WORDS;
    public static final Category DISALLOWED_WORDS = Category.DISALLOWED_WORDS;

    /**
     * Created when the class is initialised, so every list is read before the first getInstance
     * returns; a read failure escapes class initialisation as an error.
     */
    private static final Words instance = new Words();

    private final Map<Category, List<String>> wordLists = new EnumMap<>(Category.class);
    private final Map<String, Category> categoryOfWord = new HashMap<>();
    private final Random random = new Random();
    private boolean randomWordCanBeObscure = false;

    private Words() {
        for (Category category : Category.values()) {
            List<String> words = new ArrayList<>();
            // The file name is the enum name in lower case plus ".txt", so OBSCURE_WORDS reads
            // obscure_words.txt. The name is resolved relative to this class's package, and
            // Locale.ENGLISH keeps the lower-casing independent of the device locale.
            String resource = category.name().toLowerCase(Locale.ENGLISH) + ".txt";
            try (InputStream in = Words.class.getResourceAsStream(resource);
                 BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII))) {
                String word;
                // Lines are stored exactly as read, with no trimming or case change, and all later
                // lookups compare exact strings.
                while ((word = reader.readLine()) != null) {
                    words.add(word);
                    // A word found in more than one list keeps the category read last, in enum
                    // order.
                    categoryOfWord.put(word, category);
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the word list " + resource, e);
            }
            // Wrapped so that callers of getWordListForCategory cannot change the shared list.
            wordLists.put(category, Collections.unmodifiableList(words));
        }
    }

    public static Words getInstance() {
        return instance;
    }

    public List<String> getWordListForCategory(Category category) {
        return wordLists.get(category);
    }

    public boolean isWordInCategory(String word, Category category) {
        return categoryOfWord.get(word) == category;
    }

    /**
     * A word of the common, obscure or offensive list; disallowed words are not valid.
     */
    public boolean isValidWord(String word) {
        Category category = categoryOfWord.get(word);
        return category != null && category != Category.DISALLOWED_WORDS;
    }

    /**
     * A common word, or a common or obscure one after setRandomWordCanBeObscure(true).
     */
    public String getRandomWord() {
        List<String> common = wordLists.get(Category.COMMON_WORDS);
        List<String> obscure = wordLists.get(Category.OBSCURE_WORDS);
        // Obscure words count as extra indexes past the common ones. With 3 common and 2 obscure
        // words and the flag set, nextInt(5) can give 3, which picks obscure.get(0).
        int index = random.nextInt(common.size() + (randomWordCanBeObscure ? obscure.size() : 0));
        return index < common.size() ? common.get(index) : obscure.get(index - common.size());
    }

    /**
     * Changes every later getRandomWord call on the shared instance.
     */
    public void setRandomWordCanBeObscure(boolean randomWordCanBeObscure) {
        this.randomWordCanBeObscure = randomWordCanBeObscure;
    }
}
