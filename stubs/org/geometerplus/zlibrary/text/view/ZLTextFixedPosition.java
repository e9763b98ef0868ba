/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.text.view;

import java.io.Serializable;

/** A position in the text: a paragraph, a word in it and a character in the word. */
public class ZLTextFixedPosition implements Serializable {
    public final int ParagraphIndex;
    public final int ElementIndex;
    public final int CharIndex;

    public ZLTextFixedPosition(int paragraphIndex, int elementIndex, int charIndex) {
        ParagraphIndex = paragraphIndex;
        ElementIndex = elementIndex;
        CharIndex = charIndex;
    }

    public int getParagraphIndex() {
        return ParagraphIndex;
    }
}
