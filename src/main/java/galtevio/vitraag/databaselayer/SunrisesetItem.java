/*
 * Plain row of sunrise and sunset times for one date and location.
 */
package galtevio.vitraag.databaselayer;

public class SunrisesetItem {
    public int id;
    public String date; // date format yyyy-mm-dd
    public String sunrise;
    public String sunset;
    public String location;
    public String country;
}
