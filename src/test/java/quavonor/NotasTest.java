/*
 * Drives a Notas dialog without showing it. Private buttons, lists and fields are read by
 * reflection and clicked in code, then the two list models are checked. English texts are loaded
 * first because the dialog takes its labels from Login.lang.
 */
package quavonor;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Locale;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTextField;
import org.junit.Test;

public class NotasTest {

    Notas notas;

    Object campo(String name) throws Exception {
        // setAccessible lets a private field be read from outside Notas.
        java.lang.reflect.Field f = Notas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(notas);
    }

    /**
     * doClick runs the button's listeners at once, on the calling thread.
     */
    void pulsar(String boton) throws Exception {
        ((AbstractButton) campo(boton)).doClick();
    }

    @Test
    public void editarNotas() throws Exception {
        Locale antes = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        // Only the texts in Login.lang are needed, so the locale goes back right after loading
        // them.
        Login.cargarLang(DatosTest.nueva());
        Locale.setDefault(antes);
        notas = new Notas(new JFrame(), true);
        // The third argument chooses the title ("producto" gives Product, "mesa" gives Table), and
        // each check uses a new dialog.
        notas.loadnotas("a;b;", "x", "producto");
        assertEquals("Notes - Product", ((JLabel) campo("jLabel1")).getText());
        notas = new Notas(new JFrame(), true);
        notas.loadnotas("a;b;", "x", "mesa");
        assertEquals("Notes - Table", ((JLabel) campo("jLabel1")).getText());
        assertEquals("Delete", ((AbstractButton) campo("jButton1")).getText());
        assertEquals("Add", ((AbstractButton) campo("jButton2")).getText());
        // "a;b;" becomes two predefined entries, and the trailing ";" adds no empty one.
        assertEquals(Arrays.asList("a", "b"), Arrays.asList(notas.listModelPredefinidas.toArray()));
        assertEquals(Arrays.asList("x"), Arrays.asList(notas.listModelActuales.toArray()));

        JTextField texto = (JTextField) campo("jTextField1");
        texto.setText("y");
        // After these two clicks, the typed "y" is added to the current notes after "x".
        pulsar("jButton2");
        pulsar("jButton1");
        assertEquals(Arrays.asList("x", "y"), Arrays.asList(notas.listModelActuales.toArray()));
        ((JList) campo("jList2")).setSelectedIndex(1);
        assertEquals("b", texto.getText());
        ((JList) campo("jList1")).setSelectedIndex(0);
        // With row 0 of jList1 selected, jButton1 removes "x" from the current notes.
        pulsar("jButton1");
        assertEquals(Arrays.asList("y"), Arrays.asList(notas.listModelActuales.toArray()));

        pulsar("jButton4");
        pulsar("jButton2");
        ((JList) campo("jList2")).setSelectedIndex(0);
        // These clicks leave the predefined list as "b", "b" and do not change the current notes.
        pulsar("jButton1");
        assertEquals(Arrays.asList("b", "b"), Arrays.asList(notas.listModelPredefinidas.toArray()));
        assertEquals(Arrays.asList("y"), Arrays.asList(notas.listModelActuales.toArray()));
    }
}
