package dk.taltaren.controllers.web;

import android.text.Editable;
import android.text.Html;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html.TagHandler for the lists Html.fromHtml leaves to it: each li becomes a line starting with
 * a bullet (ul) or its number (ol).
 */
public class NTagHandler implements Html.TagHandler {

    private static final int BULLET = -1;

    private static final Pattern HREF = Pattern.compile(
            "(<a\\b[^>]*?\\bhref\\s*=\\s*)(?:'([^']*)'|([^\\s\"'>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * One entry per open list: BULLET for ul, the last number used for ol.
     */
    private final ArrayDeque<Integer> mLists = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            if (opening)
                mLists.push(tag.equalsIgnoreCase("ol") ? 0 : BULLET);
            else if (!mLists.isEmpty())
                mLists.pop();
            newLine(output);
        } else if (tag.equalsIgnoreCase("li")) {
            newLine(output);
            if (opening) {
                for (int i = 1; i < mLists.size(); i++)
                    output.append("    ");
                int number = mLists.isEmpty() ? BULLET : mLists.peek();
                if (number == BULLET) {
                    output.append("\u2022 ");
                } else {
                    mLists.pop();
                    mLists.push(++number);
                    output.append(String.valueOf(number)).append(". ");
                }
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
