// Stand-in for the app's backend API, a server that can't be had here. It serves under /public/
// the four calls that the app makes, from the users, clients and products in the .csv files beside
// it, and keeps and prints each remision it receives. Run it as it is:
//   java stubs/api/ApiServer.java [port]      (8080 by default, on 127.0.0.1)

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class ApiServer {

    static final Path DATA = Path.of(System.getProperty("data", "stubs/api"));
    static List<Map<String, String>> users, clientes, productos;
    static final List<Map<String, List<String>>> remisiones = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        users = read("users.csv");
        clientes = read("clientes.csv");
        productos = read("productos.csv");
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/public/api/login", ApiServer::login);
        server.createContext("/public/api/consultacliente/", ApiServer::consultacliente);
        server.createContext("/public/api/productosper/", ApiServer::productosper);
        server.createContext("/public/api/ingresarremision", ApiServer::ingresarremision);
        server.start();
        System.out.println("API on http://127.0.0.1:" + port + "/public/");
    }

    /** Rows of a ';'-separated file whose first line names the columns. */
    static List<Map<String, String>> read(String file) throws IOException {
        List<String> lines = Files.readAllLines(DATA.resolve(file));
        String[] names = lines.get(0).split(";", -1);
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines.subList(1, lines.size())) {
            if (line.isBlank()) continue;
            String[] values = line.split(";", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < names.length; i++) row.put(names[i], i < values.length ? values[i] : "");
            rows.add(row);
        }
        return rows;
    }

    static void login(HttpExchange ex) throws IOException {
        Map<String, List<String>> form = form(ex);
        for (Map<String, String> user : users) {
            if (user.get("email").equalsIgnoreCase(first(form, "email")) && user.get("password").equals(first(form, "password"))) {
                send(ex, 200, "{\"access_token\":\"" + UUID.randomUUID() + "\",\"id_user\":" + user.get("id") + "}");
                return;
            }
        }
        send(ex, 401, "{\"error\":\"Unauthorized\"}");
    }

    static void consultacliente(HttpExchange ex) throws IOException {
        String term = lastSegment(ex).toLowerCase(Locale.ROOT);
        send(ex, 200, clientes.stream()
                .filter(c -> c.get("nombre").toLowerCase(Locale.ROOT).contains(term) || c.get("nit").toLowerCase(Locale.ROOT).contains(term))
                .map(c -> "{" + c.entrySet().stream().map(e -> quote(e.getKey()) + ":" + (e.getValue().isEmpty() ? "null" : quote(e.getValue())))
                        .collect(Collectors.joining(",")) + "}")
                .collect(Collectors.joining(",", "[", "]")));
    }

    static void productosper(HttpExchange ex) throws IOException {
        String cliente = lastSegment(ex);
        send(ex, 200, productos.stream()
                .filter(p -> p.get("id_cliente").equals(cliente))
                .map(p -> "{\"id\":" + Integer.parseInt(p.get("id")) + ",\"nombre\":" + quote(p.get("nombre")) + ",\"precio\":" + Integer.parseInt(p.get("precio")) + "}")
                .collect(Collectors.joining(",", "[", "]")));
    }

    static void ingresarremision(HttpExchange ex) throws IOException {
        Map<String, List<String>> form = form(ex);
        synchronized (remisiones) {
            remisiones.add(form);
            System.out.println("remision " + remisiones.size() + ": " + form);
            send(ex, 200, "{\"id\":" + remisiones.size() + "}");
        }
    }

    /** The form fields of a POST body; a list such as products[0]=..&products[1]=.. goes under products. */
    static Map<String, List<String>> form(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, List<String>> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            String key = URLDecoder.decode(kv[0], StandardCharsets.UTF_8).replaceFirst("\\[\\d*\\]$", "");
            form.computeIfAbsent(key, k -> new ArrayList<>()).add(kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    static String first(Map<String, List<String>> form, String key) {
        return form.containsKey(key) ? form.get(key).get(0) : "";
    }

    static String lastSegment(HttpExchange ex) {
        String path = ex.getRequestURI().getPath();
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static void send(HttpExchange ex, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        ex.close();
    }
}
