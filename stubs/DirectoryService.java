// Stand-in for the directory service that the app calls (search feed, suggestion pages, logos),
// which can't be had here: a small working replacement on the JDK's HTTP server. It answers from
// the fictional listings in stubs/listings.tsv and the images in stubs/logos/, whatever the host
// asked for (the app reaches it through the JVM's http.proxyHost/http.proxyPort settings).
// Run from the project's root: java stubs/DirectoryService.java [port]   (default 8089)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.UTF_8;

public class DirectoryService {

    static final Path DIR = Path.of("stubs");
    static final List<Map<String, String>> listings = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        List<String> lines = Files.readAllLines(DIR.resolve("listings.tsv"));
        lines.removeIf(line -> line.startsWith("#"));
        String[] columns = lines.get(0).split("\t");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split("\t", -1);
            Map<String, String> listing = new LinkedHashMap<>();
            for (int i = 0; i < columns.length; i++) {
                listing.put(columns[i], values[i]);
            }
            listings.add(listing);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/phonexmlfeeds", DirectoryService::search);
        server.createContext("/suggestionquiquoi.jsp", exchange -> suggest(exchange, "1", "rs", "libniv3"));
        server.createContext("/suggestionou.jsp", exchange -> suggest(exchange, null, "villep"));
        server.createContext("/logos/", DirectoryService::logo);
        server.start();
        System.out.println("directory stand-in on 127.0.0.1:" + port);
    }

    /** Answers the page of listings that the posted search request asks for. */
    static void search(HttpExchange exchange) throws IOException {
        String request = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
        String statut = find(request, "statut=(\\d)");
        String who = find(request, "\"qui(?:_quoi)?\",\"([^\"]*)\"");
        String where = find(request, "\"ou\",\"([^\"]*)\"");
        String start = find(request, "\"startFiles\">(\\d+)<");
        String max = find(request, "\"maxFiles\">(\\d+)<");
        log(exchange, "statut=" + statut + " qui=" + who + " ou=" + where + " startFiles=" + start + " maxFiles=" + max);
        if (statut == null || who == null || start == null || max == null) {
            reply(exchange, 400, "text/plain", "not a search request".getBytes(UTF_8));
            return;
        }
        List<Map<String, String>> hits = new ArrayList<>();
        for (Map<String, String> listing : listings) {
            boolean found = matches(listing.get("rs"), who) || statut.equals("1")
                    && (matches(listing.get("libniv3"), who) || matches(listing.get("activite"), who)
                            || matches(listing.get("marque"), who));
            if (listing.get("statut").equals(statut) && found && (where == null || matches(listing.get("villep"), where))) {
                hits.add(listing);
            }
        }
        int from = Math.min(Integer.parseInt(start) - 1, hits.size());
        int to = Math.min(from + Integer.parseInt(max), hits.size());
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><search_responses><search_response id=\"req1\">");
        for (Map<String, String> listing : hits.subList(from, to)) {
            xml.append("<item_data>");
            for (Map.Entry<String, String> field : listing.entrySet()) {
                String value = field.getKey().equals("rs") ? mark(field.getValue(), who) : field.getValue();
                if (field.getKey().equals("statut") || value.isEmpty()) {
                    continue;
                }
                for (String part : value.split("\\|")) {
                    xml.append("<data name=\"").append(field.getKey()).append("\">").append(part).append("</data>");
                }
            }
            xml.append("</item_data>");
        }
        xml.append("</search_response></search_responses>");
        reply(exchange, 200, "text/xml; charset=UTF-8", xml.toString().getBytes(UTF_8));
    }

    /** Lists, one a line, the values of the given fields that hold the q parameter. */
    static void suggest(HttpExchange exchange, String statut, String... fields) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String q = query == null ? "" : URLDecoder.decode(query.replaceFirst("^q=", ""), UTF_8);
        log(exchange, "q=" + q);
        Set<String> lines = new LinkedHashSet<>();
        for (Map<String, String> listing : listings) {
            for (String field : fields) {
                for (String value : listing.get(field).split("\\|")) {
                    if ((statut == null || listing.get("statut").equals(statut)) && !value.isEmpty() && matches(value, q)) {
                        lines.add(value);
                    }
                }
            }
        }
        reply(exchange, 200, "text/plain; charset=UTF-8", String.join("\n", lines).getBytes(UTF_8));
    }

    /** Serves stubs/logos/<name>, or 404. */
    static void logo(HttpExchange exchange) throws IOException {
        Path file = DIR.resolve("logos").resolve(exchange.getRequestURI().getPath().substring("/logos/".length()));
        log(exchange, file.toString());
        if (Files.isRegularFile(file)) {
            reply(exchange, 200, "image/png", Files.readAllBytes(file));
        } else {
            reply(exchange, 404, "text/plain", "no such logo".getBytes(UTF_8));
        }
    }

    static String find(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** Case- and accent-insensitive: "Hotêl" finds "Hôtel Kasbah". */
    static boolean matches(String value, String term) {
        return fold(value).contains(fold(term).trim());
    }

    /** Marks the term in the name the way the feed highlights it: {match}...{/match}. */
    static String mark(String value, String term) {
        int at = fold(value).indexOf(fold(term).trim());
        if (at < 0 || term.isBlank()) {
            return value;
        }
        int end = at + term.trim().length();
        return value.substring(0, at) + "{match}" + value.substring(at, end) + "{/match}" + value.substring(end);
    }

    static String fold(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT);
    }

    static void log(HttpExchange exchange, String detail) {
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + detail);
    }

    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
