/*
 * Checks that cargarLang loads the Spanish or the English texts by the default locale's language
 * into Login.lang, switching on each call, and that the default locale is put back afterwards.
 */
package quavonor;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import org.junit.Test;

public class LoginTest {

    @Test
    public void textosDelIdiomaDelSistema() throws Exception {
        Locale antes = Locale.getDefault();
        Datos datos = DatosTest.nueva();
        Locale.setDefault(new Locale("es"));
        Login.cargarLang(datos);
        assertEquals("Eliminar", Login.lang.get("Delete"));
        assertEquals("2", Login.lang.get("decimals"));
        Locale.setDefault(Locale.ENGLISH);
        Login.cargarLang(datos);
        assertEquals("Delete", Login.lang.get("Delete"));
        assertEquals("en_US", Login.lang.get("langcode"));
        Locale.setDefault(antes);
    }
}
