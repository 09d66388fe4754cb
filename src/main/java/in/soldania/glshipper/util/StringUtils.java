/*
 * Fills a {{...}} placeholder in a template with a literal value, returning null if either
 * argument is null.
 */
package in.soldania.glshipper.util;

import java.util.regex.Matcher;

public class StringUtils {

    public static String replaceBraceTemplate(String template, String value) {
        // Greedy .* runs from the first opening pair to the last closing pair, so "{{a}} and
        // {{b}}" is replaced whole; each bracket class also matches a backslash.
        String pattern = "[\\\\{][\\\\{](.*)[\\\\}][\\\\}]";
        String out = null;

        if (template != null && value != null) {
            out = template.replaceFirst(pattern, Matcher.quoteReplacement(value));
        }
        return out;
    }
}
