package me.alvovia.lib;

/**
 * A link offered in a dialog: the text shown and the URL opened.
 */
public class LinkInfo {
    public String message;
    public String url;
}
