/*
 * Stand-in for the FBReaderJ reading engine (org.geometerplus.*), which no registry serves: only the
 * classes and members the app calls, with a plain paged text reader (see FBReader). Bookmarks, the
 * open book and the reading positions are kept in memory.
 */
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.filesystem.crypto.CSContentSafer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The text of an EPUB file: its chapters in reading order (the package's spine) as paragraphs, and
 * a table of contents with the paragraph each chapter starts at. A file that does not start as a
 * zip archive is taken as stored with CSContentSafer and unshuffled first.
 */
public class BookModel {

    /** A chapter: its title and the paragraph it starts at. */
    public static class TOCEntry {
        public final String Text;
        public final int ParagraphIndex;

        TOCEntry(String text, int paragraphIndex) {
            Text = text;
            ParagraphIndex = paragraphIndex;
        }
    }

    private static final Pattern ROOTFILE = Pattern.compile("<rootfile[^>]*full-path=\"([^\"]+)\"");
    private static final Pattern ITEM = Pattern.compile("<item\\b[^>]*>");
    private static final Pattern ITEMREF = Pattern.compile("<itemref[^>]*idref=\"([^\"]+)\"");
    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");
    private static final Pattern BLOCK = Pattern.compile("<(h[1-6]|p)\\b[^>]*>(.*?)</\\1>", Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    private static final Pattern TAG = Pattern.compile("<[^>]+>");

    public final List<String> Paragraphs;
    public final List<TOCEntry> TOC;

    private BookModel(List<String> paragraphs, List<TOCEntry> toc) {
        Paragraphs = Collections.unmodifiableList(paragraphs);
        TOC = Collections.unmodifiableList(toc);
    }

    /** Reads the book at path; a missing file, a broken archive or one without text fails. */
    public static BookModel load(String path) throws IOException {
        File file = new File(path);
        if (!file.isFile()) {
            throw new IOException("no book file: " + path);
        }
        byte[] data = Files.readAllBytes(file.toPath());
        if (data.length < 2 || data[0] != 'P' || data[1] != 'K') {
            data = CSContentSafer.decryptFileFromPath(path);
            if (data == null) {
                throw new IOException("unreadable book file: " + path);
            }
        }
        Map<String, byte[]> entries = unzip(data);
        List<String> chapters = readingOrder(entries);

        List<String> paragraphs = new ArrayList<>();
        List<TOCEntry> toc = new ArrayList<>();
        for (String chapter : chapters) {
            String html = new String(entries.get(chapter), StandardCharsets.UTF_8);
            int start = paragraphs.size();
            String title = null;
            Matcher block = BLOCK.matcher(html);
            while (block.find()) {
                String text = unescape(TAG.matcher(block.group(2)).replaceAll("")).trim();
                if (text.isEmpty()) {
                    continue;
                }
                if (title == null && block.group(1).toLowerCase().startsWith("h")) {
                    title = text;
                }
                paragraphs.add(text);
            }
            if (paragraphs.size() > start) {
                toc.add(new TOCEntry(title != null ? title : paragraphs.get(start), start));
            }
        }
        if (paragraphs.isEmpty()) {
            throw new IOException("no text in book: " + path);
        }
        return new BookModel(paragraphs, toc);
    }

    private static Map<String, byte[]> unzip(byte[] data) throws IOException {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                if (!entry.isDirectory()) {
                    entries.put(entry.getName(), zip.readAllBytes());
                }
            }
        }
        if (entries.isEmpty()) {
            throw new IOException("not an EPUB archive");
        }
        return entries;
    }

    /** The chapter files of the package's spine; without a package, the HTML files by name. */
    private static List<String> readingOrder(Map<String, byte[]> entries) {
        List<String> order = new ArrayList<>();
        byte[] container = entries.get("META-INF/container.xml");
        Matcher rootfile = container == null ? null : ROOTFILE.matcher(new String(container, StandardCharsets.UTF_8));
        if (rootfile != null && rootfile.find() && entries.containsKey(rootfile.group(1))) {
            String opfPath = rootfile.group(1);
            String base = opfPath.contains("/") ? opfPath.substring(0, opfPath.lastIndexOf('/') + 1) : "";
            String opf = new String(entries.get(opfPath), StandardCharsets.UTF_8);
            Map<String, String> hrefs = new LinkedHashMap<>();
            Matcher item = ITEM.matcher(opf);
            while (item.find()) {
                Map<String, String> attrs = new LinkedHashMap<>();
                Matcher attr = ATTR.matcher(item.group());
                while (attr.find()) {
                    attrs.put(attr.group(1), attr.group(2));
                }
                if (attrs.containsKey("id") && attrs.containsKey("href")) {
                    hrefs.put(attrs.get("id"), base + attrs.get("href"));
                }
            }
            Matcher itemref = ITEMREF.matcher(opf);
            while (itemref.find()) {
                String href = hrefs.get(itemref.group(1));
                if (href != null && entries.containsKey(href)) {
                    order.add(href);
                }
            }
        }
        if (order.isEmpty()) {
            for (String name : entries.keySet()) {
                if (name.endsWith(".xhtml") || name.endsWith(".html") || name.endsWith(".htm")) {
                    order.add(name);
                }
            }
            Collections.sort(order);
        }
        return order;
    }

    private static String unescape(String text) {
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
