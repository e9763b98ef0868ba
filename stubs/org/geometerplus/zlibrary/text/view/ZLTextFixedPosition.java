/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.zlibrary.text.view;

import java.io.Serializable;

/** A position in the text: the paragraph (the stand-in pages by paragraphs). */
public class ZLTextFixedPosition implements Serializable {
    public final int ParagraphIndex;

    public ZLTextFixedPosition(int paragraphIndex) {
        ParagraphIndex = paragraphIndex;
    }

    public int getParagraphIndex() {
        return ParagraphIndex;
    }
}
