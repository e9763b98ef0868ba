/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.text.view;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The book's text laid out in pages: a page holds whole paragraphs up to a number of characters
 * that follows the font size. Keeps the current page, the search results and the app's page hook.
 */
public class ZLTextView extends ZLTextViewBase {

    /** The current page and the number of pages, both counted from 1. */
    public static class PagePosition {
        public final int Current;
        public final int Total;

        PagePosition(int current, int total) {
            Current = current;
            Total = total;
        }
    }

    private List<String> paragraphs = Collections.emptyList();
    private final List<Integer> pageStarts = new ArrayList<>();
    private int charsPerPage = 2000;
    private int page;
    private final List<Integer> found = new ArrayList<>();
    private MyCustomListener customListener;
    private ZLViewWidget widget;

    public void setWidget(ZLViewWidget widget) {
        this.widget = widget;
    }

    /** Lays out a new text from its first page. */
    public void setModel(List<String> paragraphs, int charsPerPage) {
        this.paragraphs = paragraphs;
        this.charsPerPage = charsPerPage;
        found.clear();
        paginate();
        page = 0;
        repaint();
    }

    /** Lays the text out again for another page size, staying at the current paragraph. */
    public void setCharsPerPage(int charsPerPage) {
        int paragraph = getCurrentParagraph();
        this.charsPerPage = charsPerPage;
        paginate();
        page = pageOf(paragraph);
        repaint();
    }

    private void paginate() {
        pageStarts.clear();
        int used = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            int length = paragraphs.get(i).length();
            if (pageStarts.isEmpty() || (used > 0 && used + length > charsPerPage)) {
                pageStarts.add(i);
                used = 0;
            }
            used += length;
        }
    }

    private int pageOf(int paragraph) {
        int result = 0;
        for (int i = 0; i < pageStarts.size(); i++) {
            if (pageStarts.get(i) <= paragraph) {
                result = i;
            }
        }
        return result;
    }

    private int pageCount() {
        return Math.max(1, pageStarts.size());
    }

    private void repaint() {
        if (widget != null) {
            widget.reset();
            widget.repaint();
        }
    }

    public void setCustomListener(MyCustomListener listener) {
        customListener = listener;
    }

    public PagePosition pagePosition() {
        return new PagePosition(page + 1, pageCount());
    }

    /** The first paragraph of the current page. */
    public int getCurrentParagraph() {
        return pageStarts.isEmpty() ? 0 : pageStarts.get(page);
    }

    /** The paragraphs of the current page. */
    public List<String> getPageParagraphs() {
        if (pageStarts.isEmpty()) {
            return Collections.emptyList();
        }
        int end = page + 1 < pageStarts.size() ? pageStarts.get(page + 1) : paragraphs.size();
        return paragraphs.subList(pageStarts.get(page), end);
    }

    public String getParagraph(int index) {
        return index >= 0 && index < paragraphs.size() ? paragraphs.get(index) : "";
    }

    public void gotoHome() {
        page = 0;
        repaint();
    }

    /** Goes to page number (from 1). */
    public void gotoPage(int number) {
        page = Math.max(0, Math.min(pageCount() - 1, number - 1));
        repaint();
    }

    /** Goes to the page that holds the paragraph. */
    public void gotoParagraph(int paragraph) {
        page = pageOf(paragraph);
        repaint();
    }

    /**
     * Turns one page forward or back; the app's hook hears of the change, or of the end of the
     * text when there is no page to turn to.
     */
    public boolean turnPage(boolean forward) {
        int target = page + (forward ? 1 : -1);
        if (target < 0 || target >= pageCount()) {
            if (customListener != null) {
                customListener.onPageEnd();
            }
            return false;
        }
        page = target;
        repaint();
        if (customListener != null) {
            customListener.onPageChg();
        }
        return true;
    }

    /** Where the current page ends. */
    public ZLTextWordCursor getEndCursor() {
        boolean empty = paragraphs.isEmpty();
        return new ZLTextWordCursor(empty, empty, empty || page == pageCount() - 1);
    }

    /**
     * Finds the paragraphs that hold the text, goes to the first of them from the current page on
     * (else the first one) and gives the number of times the text occurs.
     */
    public int search(String text, boolean ignoreCase, boolean wholeText, boolean backward, boolean thisSectionOnly) {
        found.clear();
        if (text == null || text.isEmpty()) {
            return 0;
        }
        String needle = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        int count = 0;
        for (int i = 0; i < paragraphs.size(); i++) {
            String paragraph = ignoreCase ? paragraphs.get(i).toLowerCase(Locale.ROOT) : paragraphs.get(i);
            boolean hit = false;
            for (int at = paragraph.indexOf(needle); at >= 0; at = paragraph.indexOf(needle, at + needle.length())) {
                count++;
                hit = true;
            }
            if (hit) {
                found.add(i);
            }
        }
        if (!found.isEmpty()) {
            int first = found.get(0);
            for (int paragraph : found) {
                if (pageOf(paragraph) >= page) {
                    first = paragraph;
                    break;
                }
            }
            gotoParagraph(first);
        }
        return count;
    }

    public boolean canFindNext() {
        return !found.isEmpty() && pageOf(found.get(found.size() - 1)) > page;
    }

    public void findNext() {
        for (int paragraph : found) {
            if (pageOf(paragraph) > page) {
                gotoParagraph(paragraph);
                return;
            }
        }
    }

    public boolean canFindPrevious() {
        return !found.isEmpty() && pageOf(found.get(0)) < page;
    }

    public void findPrevious() {
        for (int i = found.size() - 1; i >= 0; i--) {
            if (pageOf(found.get(i)) < page) {
                gotoParagraph(found.get(i));
                return;
            }
        }
    }

    public void clearFindResults() {
        found.clear();
        repaint();
    }
}
