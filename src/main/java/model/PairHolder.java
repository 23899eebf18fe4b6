/*
 * Holds two strings behind getters; nothing in this class assigns them.
 */
package model;

public class PairHolder {
    private String right;
    private String left;

    public String getRight() {
        return right;
    }

    public String getLeft() {
        return left;
    }
}
