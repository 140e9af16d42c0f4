/*
 * Tests Datos on a fresh database per test, and where Datos talks to the ERP, against a local
 * HttpServer that records each request. The tests cover table creation and persistence, conf
 * defaults that depend on Login.essential and Login.mode, texts kept per language code, SetSelf,
 * the category tree order, user names, download and EnviarFactura. servidor points the static
 * Login.url_dolibarr, folder and hash at the server, so a test that uses it must call it before
 * Datos fetches anything. The @After method stops that server.
 */
package quavonor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

public class DatosTest {

    HttpServer server;
    /**
     * Path, "?", query string, a space and the request body of the last request, kept as one
     * string so each assertion checks all of it at once.
     */
    String recibido;

    //a Datos on a database of its own, under the test JVM's user.home
    static Datos nueva() throws Exception {
        // user.home is swapped only while the Datos is built and restored before Inicializar runs,
        // so each test gets its own directory for as long as Datos reads the property at
        // construction.
        String antes = System.getProperty("user.home");
        File home = new File(antes);
        // createTempDirectory throws when its parent directory does not exist, so the home folder
        // is made first.
        home.mkdirs();
        System.setProperty("user.home", Files.createTempDirectory(home.toPath(), "db").toString());
        Datos datos = new Datos();
        System.setProperty("user.home", antes);
        datos.Inicializar();
        return datos;
    }

    //an ERP server on 127.0.0.1 that answers every page with respuesta and keeps the body it got
    void servidor(String respuesta) throws Exception {
        // Port 0 lets the system choose a free port, which is read back when url_dolibarr is
        // built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context path matches folder "erp" set below, so requests to <url>/erp/json/<page>
        // land here.
        server.createContext("/erp/json/", ex -> {
            recibido = ex.getRequestURI().getPath() + "?" + ex.getRequestURI().getQuery() + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] b = respuesta.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        server.start();
        // These statics stay set after the test ends.
        Login.url_dolibarr = "http://127.0.0.1:" + server.getAddress().getPort();
        Login.folder = "erp";
        Login.hash = "h=1";
    }

    @After
    public void parar() {
        // server is null in tests that never call servidor.
        if (server != null) server.stop(0);
    }

    @Test
    public void inicializarCreaLasTablasYGuardaSusFilas() throws Exception {
        Datos datos = nueva();
        // executeQuery throws when a table does not exist, so each of the fourteen names must have
        // been created.
        for (String t : "productos commande bill commandedet linebill conf lang users cats societe terminals prices places zone".split(" ")) {
            datos.stmt.executeQuery("SELECT * FROM QUAVONOR.\"" + t + "\"").close();
        }
        datos.saveconf("a", "1");
        // A second Inicializar must keep the rows already there.
        datos.Inicializar();
        assertEquals("1", datos.getconf("a"));
        // A Datos with the same connectionURL, after CargarDriver, sees the row, so the saved
        // value is stored and not only held by the first connection.
        Datos otra = new Datos();
        otra.connectionURL = datos.connectionURL;
        otra.CargarDriver();
        assertEquals("1", otra.getconf("a"));
    }

    @Test
    public void ajustes() throws Exception {
        Datos datos = nueva();
        datos.saveconf("TicketMask", "A");
        // Saving the same key twice keeps only the last value.
        datos.saveconf("TicketMask", "B");
        assertEquals("B", datos.getconf("TicketMask"));
        assertEquals("true", datos.getconf("showfotos"));
        // "nada" marks a missing key, the same value Login.main checks on url_dolibarr.
        assertEquals("nada", datos.getconf("desconocido"));
        assertTrue(datos.getconf("dynamicbuttons").startsWith("Zone1;Zone2;"));
        // Both statics change the dynamicbuttons default, and they are put back so later tests see
        // the usual defaults.
        Login.essential = true;
        assertEquals("Zone1;History;Kitchen;CloseandArching;OpenPlaces;drawer;CheckBar;", datos.getconf("dynamicbuttons"));
        Login.essential = false;
        Login.mode = "youpos";
        assertEquals("ChangeEmployee;History;Notes;CloseandArching;drawer;CheckBar;FreeZone;ChangeCustomer;", datos.getconf("dynamicbuttons"));
        Login.mode = "quavonor";
    }

    @Test
    public void textosPorIdioma() throws Exception {
        Datos datos = nueva();
        datos.savelang("Add", "", "Añadir");
        // Saving "Add" twice for en_US leaves one row with the last value, and the "" code keeps
        // its own text.
        datos.savelang("Add", "en_US", "Plus");
        datos.savelang("Add", "en_US", "Add");
        assertEquals(Arrays.asList("Add"), Arrays.asList(datos.loadLang("name", "en_US")));
        assertEquals(Arrays.asList("Add"), Arrays.asList(datos.loadLang("value", "en_US")));
        assertEquals(Arrays.asList("Añadir"), Arrays.asList(datos.loadLang("value", "")));
    }

    @Test
    public void setSelfDejaUnTerminal() throws Exception {
        Datos datos = nueva();
        datos.SetSelf();
        assertEquals("self", datos.getconf("servertype"));
        assertEquals(Arrays.asList("Default"), datos.SelectFromLocalDB("name", "terminals"));
        // SelectLocalOne gives a String even for the numeric id, and "nada" when no row matches.
        assertEquals("Default", datos.SelectLocalOne("name", "terminals", "id", 1));
        assertEquals("1", datos.SelectLocalOne("id", "terminals", "name", "Default"));
        assertEquals("nada", datos.SelectLocalOne("name", "terminals", "id", 2));
    }

    @Test
    public void arbolDeCategorias() throws Exception {
        Datos datos = nueva();
        // Rows are id, parent, label. The expected order starts with a "0" entry, then walks each
        // parent before its children, with siblings sorted by label: Bebidas(2) before Comida(1),
        // and Cervezas(4) before Vinos(3), whose child Tintos(5) follows it.
        datos.stmt.execute("INSERT INTO QUAVONOR.\"cats\" VALUES (1, 0, 'Comida'), (2, 0, 'Bebidas'),"
                + " (3, 2, 'Vinos'), (4, 2, 'Cervezas'), (5, 3, 'Tintos'), (6, 1, 'Tapas')");
        assertEquals(Arrays.asList("0", "2", "4", "3", "5", "1", "6"), datos.ListCatsRow("id"));
        // Each level of depth adds " - " before the label. subList(1, 7) leaves out the label of
        // the first "0" entry.
        assertEquals(Arrays.asList("Bebidas", " - Cervezas", " - Vinos", " - - Tintos", "Comida", " - Tapas"),
                datos.ListCatsRow("label").subList(1, 7));
    }

    @Test
    public void nombreDeUsuario() throws Exception {
        Datos datos = nueva();
        datos.stmt.execute("INSERT INTO QUAVONOR.\"users\" VALUES (7, 'ana', 'Ruiz', 'Ana', 'x')");
        // The third value comes first, then a comma and the fourth.
        assertEquals("Ruiz, Ana", datos.getNombreUsuario(7));
    }

    @Test
    public void downloadCambiaLasTablasPorLasRecibidas() throws Exception {
        Datos datos = nueva();
        datos.stmt.execute("INSERT INTO QUAVONOR.\"cats\" VALUES (9, 0, 'Vieja')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"productos\" VALUES (9, 9, 'Viejo', 1, 21, '9')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"users\" VALUES (9, 'v', 'V', 'V', 'x')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"societe\" VALUES (9, 'Vieja')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"terminals\" VALUES (9, 'Viejo')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"prices\" VALUES (9, 2, 1)");
        datos.saveconf("TicketMask", "M");
        // The response is SQL statements joined by "@@", including a DELETE on conf.
        servidor("DELETE FROM QUAVONOR.\"conf\"@@"
                + "INSERT INTO QUAVONOR.\"cats\" VALUES (1, 0, 'Bebidas')@@"
                + "INSERT INTO QUAVONOR.\"productos\" VALUES (1, 1, 'Caña', 1.50, 10, '84')@@"
                + "INSERT INTO QUAVONOR.\"terminals\" VALUES (1, 'Barra')");
        datos.download();
        // getitems.php is asked with the hash as query string and an empty body.
        assertEquals("/erp/json/getitems.php?h=1 ", recibido);
        assertEquals(Arrays.asList("0", "1"), datos.ListCatsRow("id"));
        assertEquals("Caña", datos.SelectLocalOne("label", "productos", "id", 1));
        assertEquals(Arrays.asList("Barra"), datos.SelectFromLocalDB("name", "terminals"));
        // The response holds no rows for these three tables, yet they end up empty, so download
        // clears them.
        for (String t : "users societe prices".split(" ")) {
            java.sql.ResultSet rs = datos.stmt.executeQuery("SELECT count(*) FROM QUAVONOR.\"" + t + "\"");
            rs.next();
            assertEquals(t, 0, rs.getInt(1));
        }
        // The TicketMask row set before the fetch is still there despite the DELETE on conf in the
        // response.
        assertEquals("M", datos.getconf("TicketMask"));
        //a server address without its scheme: nothing is fetched and the tables stay
        Login.url_dolibarr = Login.url_dolibarr.substring(7);
        datos.download();
        assertEquals("Caña", datos.SelectLocalOne("label", "productos", "id", 1));
    }

    @Test
    public void enviarFacturaMandaSusLineas() throws Exception {
        Datos datos = nueva();
        datos.saveconf("TicketMask", "M");
        // Bill 1 gets two lines. Bill 2 below has none and only its place set.
        datos.stmt.execute("INSERT INTO QUAVONOR.\"bill\" (\"place\", \"id_customer\", \"type_pay\", \"total\") VALUES ('1', 3, 'LIQ', 4.5)");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"linebill\" (\"billid\", \"id_product\", \"label\", \"qty\", \"dto\", \"price\", \"notes\")"
                + " VALUES (1, 5, 'Cafe', 2, 0, 1.5, 'leche=fría + 50% & azúcar'), (1, 6, 'Tostada', 1, 10, 1.5, '')");
        datos.stmt.execute("INSERT INTO QUAVONOR.\"bill\" (\"place\") VALUES ('2')");
        servidor("FA0001");
        assertEquals("FA0001", datos.EnviarFactura(1));
        // Body fields: pay, c and mask from conf, then for each line in order id[], q[], p[], d[],
        // n[] and l[]. Numbers are written like 2.0, and notes are URL-encoded as UTF-8 ("=" as
        // %3D, "í" as %C3%AD, space as "+", "+" as %2B, "%" as %25, "&" as %26).
        assertEquals("/erp/json/postbill.php?h=1 pay=LIQ&c=3&mask=M"
                + "&id[]=5&q[]=2.0&p[]=1.5&d[]=0.0&n[]=leche%3Dfr%C3%ADa+%2B+50%25+%26+az%C3%BAcar&l[]=Cafe"
                + "&id[]=6&q[]=1.0&p[]=1.5&d[]=10.0&n[]=&l[]=Tostada", recibido);
        // A bill without lines gives an empty string instead of the server's answer.
        assertEquals("", datos.EnviarFactura(2));
    }
}
