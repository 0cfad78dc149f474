/*
 * Stand-in for net.mypapit.java.StringTokenizer (a small outside tokenizer library no registry serves).
 * Only the members the app calls: runs of delimiters collapse, no empty tokens, countTokens does not
 * advance, nextToken past the end throws NoSuchElementException.
 */
package net.mypapit.java;

public class StringTokenizer {

    private final java.util.StringTokenizer tokens;

    public StringTokenizer(String text) {
        tokens = new java.util.StringTokenizer(text);
    }

    public StringTokenizer(String text, String delimiters) {
        tokens = new java.util.StringTokenizer(text, delimiters);
    }

    public boolean hasNext() {
        return tokens.hasMoreTokens();
    }

    public String nextToken() {
        return tokens.nextToken();
    }

    public int countTokens() {
        return tokens.countTokens();
    }
}
