/*
 * A Swing dialog edits two lists of note strings: the current notes and a set of predefined ones.
 * loadnotas fills both list models from semicolon-separated strings and sets translated labels, so
 * it has to run after construction and before the dialog is shown. A text field with Add and
 * Delete buttons edits the current list until the edit-predefined button flips a mode flag; from
 * then on the same buttons act on the predefined list. Selecting a predefined note copies it into
 * the text field so it can be added. OK only disposes the window, and the filled models stay
 * reachable as package-level fields.
 */
package quavonor;

import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class Notas extends JDialog {

    /**
     * listModelActuales backs jList1 (current notes) and listModelPredefinidas backs jList2
     * (predefined notes).
     */
    DefaultListModel listModelActuales = new DefaultListModel();
    DefaultListModel listModelPredefinidas = new DefaultListModel();
    /**
     * Mode flag read by Add and Delete: 0 targets the current notes and 1 the predefined ones.
     * Only jButton4ActionPerformed changes it, and nothing here sets it back to 0.
     */
    int EditandoPredefinidas = 0;

    /**
     * A tipo of "mesa" titles the dialog for a table; any other value, null included, titles it
     * for a product. Each string is split on ";" and every piece is appended in order, so "a;b"
     * gives two rows. An empty string gives one blank row, because split returns a single empty
     * element. Rows are appended to whatever the models already hold.
     */
    public void loadnotas(String notas_predefinidas, String notas_actuales, String tipo) {
        jButton1.setText(Login.lang.get("Delete"));
        jButton2.setText(Login.lang.get("Add"));
        if ("mesa".equals(tipo)) {
            this.jLabel1.setText(Login.lang.get("Notes") + " - " + Login.lang.get("Table"));
        } else {
            this.jLabel1.setText(Login.lang.get("Notes") + " - " + Login.lang.get("Product"));
        }
        // split drops trailing empty pieces, so "a;b;" gives two rows, but "a;;b" keeps a blank
        // middle row.
        String[] notasArray = notas_predefinidas.split(";");
        int i;
        for (i = 0; i < notasArray.length; i++) {
            listModelPredefinidas.addElement(notasArray[i]);
        }
        jList2.setModel(listModelPredefinidas);
        notasArray = notas_actuales.split(";");

        for (i = 0; i < notasArray.length; i++) {
            listModelActuales.addElement(notasArray[i]);
        }
        jList1.setModel(listModelActuales);
    }

    /**
     * Only builds the widgets. The lists stay empty and the labels keep their hard-coded Spanish
     * text until loadnotas runs.
     */
    public Notas(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new JLabel();
        jButton1 = new JButton();
        jScrollPane1 = new JScrollPane();
        jList1 = new JList<>();
        jTextField1 = new JTextField();
        jButton2 = new JButton();
        jScrollPane2 = new JScrollPane();
        jList2 = new JList<>();
        jButton3 = new JButton();
        jButton4 = new JButton();

        // Closing with the window button disposes the dialog, the same as pressing OK.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jLabel1.setText("Notas");

        jButton1.setText("Eliminar");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jScrollPane1.setViewportView(jList1);

        jButton2.setText("Añadir");
        jButton2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        // Selecting a predefined note feeds the text field, so a preset can be added to the
        // current list with one more click on Add.
        jList2.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                jList2ValueChanged(evt);
            }
        });
        jScrollPane2.setViewportView(jList2);

        jButton3.setFont(new Font("Tahoma", Font.PLAIN, 16));
        jButton3.setText("OK");
        jButton3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });

        jButton4.setText("Editar predefinidas");
        jButton4.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton4ActionPerformed(evt);
            }
        });

        // Both lists take the full width. The text field is fixed at 281 pixels wide, and the
        // scroll panes at 224 and 234 pixels high, while leftover space goes to the stretchable
        // gaps.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jButton1))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, 281, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 28, Short.MAX_VALUE)
                        .addComponent(jButton2))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButton4)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, -1, Short.MAX_VALUE)
                        .addComponent(jButton3)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButton1)
                    .addComponent(jLabel1))
                .addGap(18, 18, 18)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 224, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextField1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton2))
                .addGap(23, 23, 23)
                .addComponent(jScrollPane2, GroupLayout.PREFERRED_SIZE, 234, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton3)
                    .addComponent(jButton4))
                .addContainerGap())
        );

        pack();
    }

    /**
     * This runs on every selection change, including while a selection is still being adjusted.
     * When the selection is cleared, getSelectedValue returns null and the field ends up empty.
     */
    private void jList2ValueChanged(ListSelectionEvent evt) {
        jTextField1.setText((String) jList2.getSelectedValue());
    }

    /**
     * The text is added exactly as typed, with no trimming or duplicate check. An empty field adds
     * a blank row, and the same note can be added twice.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {

        if (EditandoPredefinidas == 0) {
            listModelActuales.addElement(jTextField1.getText());
        } else {
            listModelPredefinidas.addElement(jTextField1.getText());
        }
    }

    /**
     * The target list follows the same mode flag as Add. getSelectedIndex is -1 with no selection,
     * and otherwise it names exactly the highlighted row to remove.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {
        // Nothing to delete when no row is selected
        if (EditandoPredefinidas == 0) {
            if (jList1.getSelectedIndex() >= 0) {
                listModelActuales.remove(jList1.getSelectedIndex());
            }
        } else {
            if (jList2.getSelectedIndex() >= 0) {
                listModelPredefinidas.remove(jList2.getSelectedIndex());
            }
        }
    }

    /**
     * Only closes the window. The notes stay in the two models, where the caller can read them.
     */
    private void jButton3ActionPerformed(ActionEvent evt) {
        dispose();
    }

    /**
     * Switches to predefined editing for the rest of the dialog's life. With the current list
     * hidden, Add and Delete visibly affect only the predefined list, and hiding this button means
     * the switch cannot be triggered again. The OK button is relabelled, but its action is still
     * just dispose.
     */
    private void jButton4ActionPerformed(ActionEvent evt) {
        EditandoPredefinidas = 1;
        jList1.setVisible(false);
        jButton4.setVisible(false);
        jButton3.setText("Guardar Notas Predefinidas");
    }

    /**
     * Standalone launcher: it tries to use the Nimbus look and feel, and if that fails it logs the
     * error and keeps the default.
     */
    public static void main(String args[]) {
        try {
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Notas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Notas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Notas.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Notas.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The dialog is built on the event-dispatch thread with a new, unshown JFrame as owner.
        // loadnotas is never called here, so both lists start empty.
        EventQueue.invokeLater(new Runnable() {

            public void run() {
                Notas dialog = new Notas(new JFrame(), true);
                dialog.addWindowListener(new WindowAdapter() {

                    // This runs only when the window's close button is used, and it ends the
                    // process. Pressing OK disposes the dialog without passing through here.
                    public void windowClosing(WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Widgets built in initComponents: jList1 shows the current notes and jList2 the predefined
     * ones, jButton1 deletes, jButton2 adds, jButton3 closes, and jButton4 switches to predefined
     * editing.
     */
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JList jList1;
    private javax.swing.JList jList2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JTextField jTextField1;

}
