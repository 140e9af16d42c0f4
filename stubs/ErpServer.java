// Stand-in for the ERP server whose json pages Datos calls; not the real server.
// getitems.php answers the rows of stubs/erp-data.txt as INSERT statements joined by "@@";
// postbill.php takes a bill as EnviarFactura writes it, keeps it while this runs and answers its ref.
// Run from the project's folder, with no build step: java stubs/ErpServer.java [port]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErpServer {

    //the invoices received, numbered from 1 by their place here
    static List<Map<String, List<String>>> facturas = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ErpServer::atender);
        server.start();
        System.out.println("ERP stand-in on http://127.0.0.1:" + port);
    }

    static void atender(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String respuesta;
        int code = 200;
        if (path.endsWith("/json/getitems.php")) {
            respuesta = items();
        } else if (path.endsWith("/json/postbill.php")) {
            respuesta = factura(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } else {
            respuesta = "not found";
            code = 404;
        }
        byte[] b = respuesta.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    static String items() throws IOException {
        List<String> sentencias = new ArrayList<>();
        for (String linea : Files.readAllLines(Path.of("stubs", "erp-data.txt"), StandardCharsets.UTF_8)) {
            if (linea.isBlank() || linea.startsWith("#")) continue;
            String[] v = linea.split("\\|");
            List<String> valores = new ArrayList<>();
            for (int i = 1; i < v.length; i++) {
                valores.add(v[i].startsWith("\"")
                        ? "'" + v[i].substring(1, v[i].length() - 1).replace("'", "''") + "'" : v[i]);
            }
            sentencias.add("INSERT INTO QUAVONOR.\"" + v[0] + "\" VALUES (" + String.join(", ", valores) + ")");
        }
        return String.join("@@", sentencias);
    }

    static synchronized String factura(String cuerpo) {
        Map<String, List<String>> campos = new HashMap<>();
        for (String par : cuerpo.split("&")) {
            int i = par.indexOf('=');
            if (i < 0) continue;
            campos.computeIfAbsent(par.substring(0, i), k -> new ArrayList<>())
                    .add(URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        List<String> q = campos.getOrDefault("q[]", List.of());
        double total = 0;
        for (int i = 0; i < q.size(); i++) {
            total += Double.parseDouble(q.get(i)) * Double.parseDouble(campos.get("p[]").get(i))
                    * (1 - Double.parseDouble(campos.get("d[]").get(i)) / 100);
        }
        facturas.add(campos);
        String ref = String.format("FA%05d", facturas.size());
        System.out.printf("%s customer %s pay %s lines %d total %.2f%n", ref, campos.getOrDefault("c", List.of("")).get(0),
                campos.getOrDefault("pay", List.of("")).get(0), q.size(), total);
        return ref;
    }
}
