package jalleza;

/**
 * Phonetic symbol rules used when the lyric weights of a note are written.
 */
public class PhoneticsUtils {
    private static final String[] VOWELS = new String[] { "a", "i", "M", "e", "o" };

    public static boolean isVowel(String symbol) {
        for (int i = 0; i < VOWELS.length; i++) {
            if (VOWELS[i].equals(symbol)) {
                return true;
            }
        }
        return false;
    }
}
