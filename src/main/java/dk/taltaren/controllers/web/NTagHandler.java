package dk.taltaren.controllers.web;

import android.text.Editable;
import android.text.Html;
import android.text.style.BulletSpan;

import org.xml.sax.XMLReader;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Html.TagHandler for lists: each li becomes a line starting with a bullet (ul) or its number
 * (ol). Where Html.fromHtml draws the li bullets itself (API 24+), the bullets of an ol are
 * replaced by numbers when the ol closes.
 */
public class NTagHandler implements Html.TagHandler {

    private static final int BULLET = -1;

    private static final Pattern HREF = Pattern.compile(
            "(<a\\b[^>]*?\\bhref\\s*=\\s*)(?:'([^']*)'|([^\\s\"'>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * One entry per open list: BULLET for ul, the last number used for ol.
     */
    private final ArrayDeque<Integer> mLists = new ArrayDeque<>();
    /**
     * Where each open list starts in the output.
     */
    private final ArrayDeque<Integer> mStarts = new ArrayDeque<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
            newLine(output);
            if (opening) {
                mLists.push(tag.equalsIgnoreCase("ol") ? 0 : BULLET);
                mStarts.push(output.length());
            } else if (!mLists.isEmpty()) {
                int start = mStarts.pop();
                if (mLists.pop() != BULLET)
                    numberBullets(output, start);
            }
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

    /**
     * Replaces the bullets Html.fromHtml put on the items after start by "1. ", "2. ", ...
     */
    private static void numberBullets(Editable output, int start) {
        BulletSpan[] bullets = output.getSpans(start, output.length(), BulletSpan.class);
        Arrays.sort(bullets, (a, b) -> output.getSpanStart(a) - output.getSpanStart(b));
        for (int i = 0; i < bullets.length; i++) {
            int at = output.getSpanStart(bullets[i]);
            output.removeSpan(bullets[i]);
            output.insert(at, (i + 1) + ". ");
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
