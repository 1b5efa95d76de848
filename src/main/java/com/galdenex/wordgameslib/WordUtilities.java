package com.galdenex.wordgameslib;

public class WordUtilities {
    private final static Words WORDS = Words.getInstance();

    private WordUtilities() {
    }

    public static String getReasonWordNotAllowedForFriendMode(String word) {
        if (word.length() != 4)
            return "Words must have exactly four letters";
        if (WORDS.isWordInCategory(word, Words.DISALLOWED_WORDS))
            return "No proper names, contractions, or abbreviations allowed";
        else if (WORDS.isWordInCategory(word, Words.OFFENSIVE_WORDS))
            return "Really?  This is a family game!";
        else if (!WORDS.isValidWord(word))
            return word + " is not a valid word";
        return null;
    }

    public static boolean isVowel(char ch) {
        return ch == 'A' || ch == 'E' || ch == 'I' || ch == 'O' || ch == 'U';
    }
}
