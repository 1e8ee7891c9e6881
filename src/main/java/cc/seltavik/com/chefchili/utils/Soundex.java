/*
 * Builds a four-character phonetic code in one pass over the uppercased letters. Each letter's
 * digit is looked up in CODES, and the last digit is tracked so that repeats are dropped.
 */
package cc.seltavik.com.chefchili.utils;

/**
 * American Soundex: the first letter, then the digits of the following consonants (letters of one
 * digit group in a row count once, and h or w between them does not separate them), padded with
 * zeros to four characters. Non-letters are ignored. Example: "Robert" and "Rupert" give R163.
 */
public final class Soundex {

    /**
     * One digit per letter A to Z, indexed by c - 'A'; '0' marks a letter that adds no digit.
     */
    private static final String CODES = "01230120022455012623010202";

    private Soundex() {
    }

    public static String encode(String text) {
        StringBuilder code = new StringBuilder();
        char last = 0;
        for (char c : text.toUpperCase().toCharArray()) {
            if (c < 'A' || c > 'Z') {
                continue;
            }
            char digit = CODES.charAt(c - 'A');
            if (code.length() == 0) {
                code.append(c);
            } else if (digit != '0' && digit != last) {
                code.append(digit);
            }
            // H and W leave last as it was, so same-digit letters on both sides of them still
            // count once. Any other letter, including one coded '0', updates last, and a '0'
            // letter between two equal digits lets the second one through.
            if (c != 'H' && c != 'W') {
                last = digit;
            }
            if (code.length() == 4) {
                break;
            }
        }
        // Empty or letter-free text stays empty instead of becoming zeros.
        while (code.length() > 0 && code.length() < 4) {
            code.append('0');
        }
        return code.toString();
    }
}
