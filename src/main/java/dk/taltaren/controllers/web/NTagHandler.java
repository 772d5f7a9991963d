package dk.taltaren.controllers.web;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html.TagHandler for lists: each li becomes a line starting with a bullet.
 */
public class NTagHandler implements Html.TagHandler {

    private static final Pattern HREF = Pattern.compile(
            "(<a\\b[^>]*?\\bhref\\s*=\\s*)(?:'([^']*)'|([^\\s\"'>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * How many lists are open.
     */
    private int mLists;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul")) {
            newLine(output);
            if (opening)
                mLists++;
            else if (mLists > 0)
                mLists--;
        } else if (tag.equalsIgnoreCase("li")) {
            newLine(output);
            if (opening) {
                for (int i = 1; i < mLists; i++)
                    output.append("    ");
                output.append("\u2022 ");
            }
        }
    }

    private static void newLine(Editable output) {
        if (output.length() > 0 && output.charAt(output.length() - 1) != '\n')
            output.append('\n');
    }

    /**
     * Puts the href values of anchor tags in double quotes: {@code <a href=x>} and
     * {@code <a href='x'>} become {@code <a href="x">}.
     */
    public static String fixAhrefTags(String html) {
        Matcher m = HREF.matcher(html);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String url = m.group(2) != null ? m.group(2) : m.group(3);
            m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + "\"" + url.replace("\"", "&quot;") + "\""));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
