/*
 * Plain data for one choghadiya period. ChoghadiyaFragment's adapter shows name and time, treats
 * type "1" as auspicious, and marks the row when isCurrent is true.
 */
package galtevio.vitraag;

public class ChoghadiyaItem {
    public int id;
    public String name;
    public String type;
    public String time;
    public int imageId = 0;
    public boolean isCurrent = false;

    public ChoghadiyaItem() {

    }

    public ChoghadiyaItem(int id, String name, String type, String time, int imageId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.time = time;
        this.imageId = imageId;
    }

    public ChoghadiyaItem(int id, String name, String type, String time) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.time = time;
    }
}
