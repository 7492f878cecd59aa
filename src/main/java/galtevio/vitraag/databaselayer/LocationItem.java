/*
 * Holds a city with coordinates and time zone, and saves or restores the GPS-chosen location
 * through Common's string preferences. SetGPSLocation writes the four keys that GetGPSLocation
 * reads back, parsing the coordinates from text; when nothing is saved, the defaults describe
 * Sydney.
 */
package galtevio.vitraag.databaselayer;

import android.content.Context;

import galtevio.vitraag.businesslayer.Common;

public class LocationItem {
    public int id;
    public String City;
    public String timezone;
    public Double Latitude;
    public Double Longitude;
    /**
     * Id given to every location built by GetGPSLocation.
     */
    public static int CustomSelectedID = 9999;

    @Override
    public String toString() {
        return City.toString();
    }

    public String getTitleText() {
        // The first three letters uppercased, or the whole name if it is shorter: "Pune" gives
        // "PUN", "Ay" gives "AY".
        return City.toUpperCase().substring(0, Math.min(3, City.length()));
    }

    public String getTimezone() {
        return timezone;
    }



    // Save GPS LocationObj
    public static void SetGPSLocation(Context context, String City,
                                        double Latitude, double Longitude,
                                      String Timezone){
        Common.setPreference(context, "location_City", City);
        Common.setPreference(context, "location_Latitude", String.valueOf(Latitude));
        // Doubles are written with String.valueOf, which Double.parseDouble reads back to the same
        // value.
        Common.setPreference(context, "location_Longitude", String.valueOf(Longitude));
        Common.setPreference(context, "location_timezone", Timezone);
    }

    public static LocationItem GetGPSLocation(Context context){
        LocationItem loc = new LocationItem();
        loc.id = LocationItem.CustomSelectedID;
        loc.City = Common.getPreference(context, "location_City", "Sydney, NSW, Australia");
        loc.Latitude = Double.parseDouble(Common.getPreference(context, "location_Latitude", "-33.86"));
        loc.Longitude = Double.parseDouble(Common.getPreference(context, "location_Longitude", "151.2094"));
        loc.timezone = Common.getPreference(context, "location_timezone", "Australia/Sydney");
        return loc;
    }
}
