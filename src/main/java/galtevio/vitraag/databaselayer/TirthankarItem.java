/*
 * Serializable tirthankara entry: an image string, a name that toString returns, a string index
 * defaulting to "0", and its kalyanak items.
 */
package galtevio.vitraag.databaselayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TirthankarItem implements Serializable {
    public List<KalyanakItem> kalyanka = new ArrayList<KalyanakItem>();
    public String TirthankaraImg="";
    public String Tirthankara="";
    public String index ="0";
    // Constructor
    public TirthankarItem(){}

    @Override
    public String toString() {
        return Tirthankara.toString();
    }
}
