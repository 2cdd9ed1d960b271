/*
 * Stand-in for the app's servers (the online city search and the PDF of a match), which can't be
 * had here. One JDK HTTP server on a free port of 127.0.0.1; it is no part of the app and is built
 * with the tests only. The app finds it through the settings (system properties)
 * "horoscopematch.citysearch" and "horoscopematch.server".
 *
 *   GET /geo/city-search.php?search=TEXT   the cities of the app's own city data whose name holds
 *                                          TEXT (any letter case), as {"geonames":[...]}
 *   GET /kundali-match-pdf.php?first_name=..&first_date=..&first_time=..&first_place=..
 *       &second_...&points=..&recommended=..&ayanamsha=..
 *                                          a one-page PDF of the pair; a character that its font
 *                                          can't draw shows as '?'
 */
package com.jalrovio.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInServer {

    private static final Path RAW = Paths.get("src", "main", "res", "raw");
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    /** Starts the server and points the app's settings at it. */
    public static StandInServer start() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/geo/city-search.php", exchange -> answer(exchange, "application/json", citySearch(query(exchange))));
        server.createContext("/kundali-match-pdf.php", exchange -> answer(exchange, "application/pdf", pdf(query(exchange))));
        server.start();
        String root = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("horoscopematch.citysearch", root + "/geo");
        System.setProperty("horoscopematch.server", root);
        return new StandInServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> parameters = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String[]> table(String name, int keyFields) throws IOException {
        Map<String, String[]> rows = new HashMap<>();
        for (String line : Files.readAllLines(RAW.resolve(name), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\\|");
            rows.put(keyFields == 2 ? fields[0] + "|" + fields[1] : fields[0], fields);
        }
        return rows;
    }

    private static String json(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static byte[] citySearch(Map<String, String> query) throws IOException {
        String search = query.getOrDefault("search", "").toLowerCase();
        Map<String, String[]> zones = table("dp_olson_tz.txt", 1);
        Map<String, String[]> countries = table("dp_country_codes.txt", 1);
        Map<String, String[]> states = table("dp_admin_codes.txt", 2);
        StringBuilder body = new StringBuilder("{\"geonames\":[");
        List<String> cities = Files.readAllLines(RAW.resolve("dp_geo_db.txt"), StandardCharsets.UTF_8);
        boolean first = true;
        for (String line : cities) {
            String[] city = line.split("\\|");
            if (search.isEmpty() || !city[1].toLowerCase().contains(search)) {
                continue;
            }
            String[] state = states.get(city[3] + "|" + city[2]);
            body.append(first ? "" : ",").append('{')
                    .append("\"dpcity_id\":").append(json(city[0]))
                    .append(",\"city_name\":").append(json(city[1]))
                    .append(",\"city_state\":").append(json(state == null ? "" : state[2]))
                    .append(",\"cntry_name\":").append(json(countries.get(city[3])[1]))
                    .append(",\"city_lat\":").append(json(city[4]))
                    .append(",\"city_long\":").append(json(city[5]))
                    .append(",\"city_elevation\":").append(json(city[6]))
                    .append(",\"city_olson\":").append(json(zones.get(city[7])[1]))
                    .append('}');
            first = false;
        }
        return body.append("]}").toString().getBytes(StandardCharsets.UTF_8);
    }

    /** The text with each character that the font can't encode replaced by '?'. */
    private static String drawable(PDFont font, String text) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(codePoint -> {
            String character = new String(Character.toChars(codePoint));
            try {
                font.encode(character);
                out.append(character);
            } catch (IOException | IllegalArgumentException e) {
                out.append('?');
            }
        });
        return out.toString();
    }

    private static byte[] pdf(Map<String, String> query) throws IOException {
        try (PDDocument document = new PDDocument()) {
            PDPage page = new PDPage();
            document.addPage(page);
            try (PDPageContentStream text = new PDPageContentStream(document, page)) {
                text.beginText();
                text.setFont(new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD), 18);
                text.newLineAtOffset(60, 720);
                text.showText("Kundali match");
                PDFont font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
                text.setFont(font, 12);
                for (String person : new String[]{"first", "second"}) {
                    text.newLineAtOffset(0, -32);
                    text.showText(drawable(font, query.getOrDefault(person + "_name", "")));
                    text.newLineAtOffset(0, -16);
                    text.showText(drawable(font, "Born " + query.getOrDefault(person + "_date", "") + " at "
                            + query.getOrDefault(person + "_time", "") + ", " + query.getOrDefault(person + "_place", "")));
                }
                text.newLineAtOffset(0, -32);
                text.showText("Guna milan points: " + query.getOrDefault("points", "") + "/36");
                text.newLineAtOffset(0, -16);
                text.showText("Union recommended: " + ("1".equals(query.get("recommended")) ? "yes" : "no"));
                text.newLineAtOffset(0, -16);
                text.showText(drawable(font, "Ayanamsha: " + query.getOrDefault("ayanamsha", "")));
                text.endText();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
