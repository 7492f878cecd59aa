/*
 * One kalyanak entry, either a group header or a detail row in the handler's kalyanak list;
 * Serializable, like the TirthankarItem that holds a list of them.
 */
package galtevio.vitraag.databaselayer;

import java.io.Serializable;

public class KalyanakItem  implements Serializable{
    public int id;
    public String tirthankar;
    public String kalyanak;
    public String tithi;
    public String tirthankarGuj;
    public String kalyanakGuj;
    public String tithiGuj;
    public boolean isHeader = false;
    public boolean isDetails = false;

    public KalyanakItem(){}

    // constructor
    public KalyanakItem(int id, String trkr, String kal, String tith) {
        this.id = id;
        this.tirthankar = trkr;
        this.kalyanak = kal;
        this.tithi = tith;
    }
}
