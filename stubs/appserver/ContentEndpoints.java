/*
 * The app server stand-in's content for the viewers: a volume's meta data (its pages on the
 * content host, which is this server) and the content host's files: page images of comics and
 * webtoons (JPEG, a plain colour per page) and the EPUB file of a novel volume, made from the
 * book's catalogue entry.
 */
package appserver;

import com.ixvotor.core.config.ApiEndpoints;
import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import appserver.AppServer.Call;
import appserver.AppState.Book;
import appserver.AppState.User;

class ContentEndpoints {

    static final String CONTENT_PATH = "/content/";
    /** Pages of a comic volume and their size. */
    static final int COMIC_PAGES = 8;
    static final int COMIC_WIDTH = 360;
    static final int COMIC_HEIGHT = 512;
    /** Pages of a webtoon episode and their size. */
    static final int WEBTOON_PAGES = 5;
    static final int WEBTOON_WIDTH = 360;
    static final int WEBTOON_HEIGHT = 1024;
    /** Chapters of a novel volume and paragraphs of a chapter. */
    static final int NOVEL_CHAPTERS = 3;
    static final int NOVEL_PARAGRAPHS = 12;

    static void register(AppServer server) {
        AppState state = server.state;
        String host = server.url();
        server.route(ApiEndpoints.VOLUME_META, call -> meta(state, host, call));
        server.handle(CONTENT_PATH, exchange -> serveFile(state, exchange));
    }

    /**
     * The meta data of volume vol of book pid, for a volume that is free or in the user's library:
     * the content host, the page files (pn, path, w, h), the first page number, the reading
     * direction, the volume's name and whether there are volumes before and after it.
     */
    static JSONObject meta(AppState state, String host, Call call) throws JSONException {
        Book book = state.books.get(call.param("pid"));
        int vol = call.intParam("vol", -1);
        if (book == null || !book.hasVolume(vol)) {
            return AppServer.reply(VolumeEndpoints.VOL_NOT_FOUND, "작품 정보가 없습니다.");
        }
        User user = call.user();
        if (!book.isFree(vol) && (user == null || user.owned(book.pid, vol) == null)) {
            return AppServer.reply(VolumeEndpoints.SHOW_PAYMENT_PAGE, "구매가 필요한 회차입니다.");
        }
        String base = CONTENT_PATH + book.pid + "/" + vol + "/";
        JSONArray files = new JSONArray();
        if (book.menu.equals("E")) {
            files.put(new JSONObject().put("pn", 1).put("path", base + "book.epub"));
        } else {
            boolean webtoon = book.menu.equals("T");
            for (int pn = 1; pn <= (webtoon ? WEBTOON_PAGES : COMIC_PAGES); pn++) {
                files.put(new JSONObject().put("pn", pn).put("path", base + pn + ".jpg")
                        .put("w", webtoon ? WEBTOON_WIDTH : COMIC_WIDTH).put("h", webtoon ? WEBTOON_HEIGHT : COMIC_HEIGHT));
            }
        }
        int index = book.volumes.indexOf(vol);
        JSONObject meta = new JSONObject()
                .put("host", host)
                .put("files", files)
                .put("first_page", "1")
                .put("direction", "PR")
                .put("volume", vol + (book.menu.equals("T") ? "화" : "권"))
                .put("total_page", files.length())
                .put("has_prev", index > 0)
                .put("has_next", index < book.volumes.size() - 1);
        return AppServer.ok().put("meta", meta);
    }

    /** GET /content/{pid}/{vol}/{pn}.jpg or /content/{pid}/{vol}/book.epub */
    private static void serveFile(AppState state, HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(CONTENT_PATH.length()).split("/");
            byte[] body = null;
            String type = null;
            Book book = parts.length == 3 ? state.books.get(parts[0]) : null;
            int vol = book == null ? -1 : parseInt(parts[1]);
            if (book != null && book.hasVolume(vol)) {
                if (book.menu.equals("E") && parts[2].equals("book.epub")) {
                    body = epub(book, vol);
                    type = "application/epub+zip";
                } else if (!book.menu.equals("E") && parts[2].endsWith(".jpg")) {
                    boolean webtoon = book.menu.equals("T");
                    int pn = parseInt(parts[2].substring(0, parts[2].length() - 4));
                    if (pn >= 1 && pn <= (webtoon ? WEBTOON_PAGES : COMIC_PAGES)) {
                        body = AppServer.plainImage(webtoon ? WEBTOON_WIDTH : COMIC_WIDTH, webtoon ? WEBTOON_HEIGHT : COMIC_HEIGHT,
                                ((vol * 10 + pn) * 37 % 360) / 360f, "jpg");
                        type = "image/jpeg";
                    }
                }
            }
            if (body == null) {
                AppServer.send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                AppServer.send(exchange, 200, type, body);
            }
        } finally {
            exchange.close();
        }
    }

    private static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The EPUB of a novel volume: a package with chapters of paragraphs about the book. */
    static byte[] epub(Book book, int vol) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            zip.putNextEntry(first);
            zip.write(mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            StringBuilder manifest = new StringBuilder();
            StringBuilder spine = new StringBuilder();
            for (int c = 1; c <= NOVEL_CHAPTERS; c++) {
                manifest.append("<item id=\"ch").append(c).append("\" href=\"ch").append(c)
                        .append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"ch").append(c).append("\"/>");
                StringBuilder html = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>제" + c + "장</title></head><body>");
                html.append("<h1>제").append(c).append("장</h1>");
                for (int p = 1; p <= NOVEL_PARAGRAPHS; p++) {
                    html.append("<p>").append(book.title).append(" ").append(vol).append("권 제").append(c)
                            .append("장의 ").append(p).append("번째 문단입니다. ");
                    for (int s = 0; s < 4; s++) {
                        html.append("서점의 불빛 아래에서 이야기는 조용히 이어지고, 책장을 넘기는 소리만이 밤을 채웠다. ");
                    }
                    html.append("</p>");
                }
                html.append("</body></html>");
                put(zip, "OEBPS/ch" + c + ".xhtml", html.toString());
            }
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + book.title + " " + vol
                    + "권</dc:title><dc:identifier id=\"id\">" + book.pid + "-" + vol + "</dc:identifier></metadata>"
                    + "<manifest>" + manifest + "</manifest><spine>" + spine + "</spine></package>");
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
