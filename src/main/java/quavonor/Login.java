package quavonor;

import java.util.HashMap;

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
}
