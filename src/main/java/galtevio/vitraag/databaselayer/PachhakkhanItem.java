/*
 * Serializable holder for one pachhakkhan: its name, audio string, texts in Hindi, Guj and Eng,
 * and a list of detail lines; toString shows the name.
 */
package galtevio.vitraag.databaselayer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PachhakkhanItem implements Serializable {
    public List<String> PachhakkhanDetail = new ArrayList<String>();
    public String Hindi = "";
    public String Guj = "";
    public String Eng = "";
    public String PachhakkhanName = "";
    public String PachhakkhanAudio = "";

    @Override
    public String toString() {
        return PachhakkhanName.toString();
    }
}
