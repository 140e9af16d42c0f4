package quavonor;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Pos {

    //current date and time, as the prefix of a log line
    public static String Fecha(){
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date());
    }
}
