package quavonor;

import java.util.HashMap;
import java.util.Locale;
import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import org.json.JSONArray;
import org.json.JSONObject;

public class Login {

    //texts of the chosen language, by their name in Lang
    public static HashMap<String, String> lang = new HashMap<>();
    public static boolean essential = false;
    //one of "quavonor", "pos" or "youpos"
    public static String mode = "quavonor";
    //the ERP server, the folder of its json pages and the login hash sent as their query string
    public static String url_dolibarr;
    public static String folder;
    public static String hash;

    //stores the texts of the default locale's language and fills lang with them
    static void cargarLang(Datos datos){
        boolean es = "es".equals(Locale.getDefault().getLanguage());
        String langcode = es ? "" : "en_US";
        JSONArray textos = new JSONArray(es ? new Lang().spanish : new Lang().english);
        for(int i = 0; i < textos.length(); i++){
            JSONObject texto = textos.getJSONObject(i);
            datos.savelang(texto.getString("n"), langcode, String.valueOf(texto.get("v")));
        }
        String[] names = datos.loadLang("name", langcode);
        String[] values = datos.loadLang("value", langcode);
        lang.clear();
        for(int i = 0; i < names.length; i++){
            lang.put(names[i], values[i]);
        }
    }

    //the entries of a notes list, each followed by ";", the form loadnotas reads
    static String unir(DefaultListModel lista){
        String texto = "";
        for(int i = 0; i < lista.size(); i++){
            texto = texto + lista.get(i) + ";";
        }
        return texto;
    }

    //args: server address, folder and login hash; without them the stored server is used
    public static void main(String args[]) {
        Datos datos = new Datos();
        datos.Inicializar();
        if(args.length == 3){
            datos.saveconf("url_dolibarr", args[0]);
            datos.saveconf("folder", args[1]);
            datos.saveconf("hash", args[2]);
        }
        url_dolibarr = datos.getconf("url_dolibarr");
        folder = datos.getconf("folder");
        hash = datos.getconf("hash");
        if(url_dolibarr.equals("nada")){
            datos.SetSelf();
        }else{
            datos.download();
        }
        cargarLang(datos);

        Notas notas = new Notas(new JFrame(), true);
        notas.loadnotas(datos.getconf("PredefinedNotes"), "", "mesa");
        notas.setVisible(true);
        datos.saveconf("PredefinedNotes", unir(notas.listModelPredefinidas));
        System.out.println(Pos.Fecha() + unir(notas.listModelActuales));
        System.exit(0);
    }
}
