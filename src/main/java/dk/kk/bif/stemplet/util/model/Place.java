package dk.kk.bif.stemplet.util.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place from the backend: suggested on the registration's map step and shown on the places
 * screen.
 */
public class Place extends MapPlace {

    private int id;
    private String name;
    private String address;
    private String zip;
    private String city;
    private double latitude;
    private double longitude;

    public Place(int id, String name, String address, String zip, String city, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.zip = zip;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * E.g. "Nørrebrogade 1, 2200 København N".
     */
    public String getAddressString() {
        return address + ", " + zip + " " + city;
    }

    public LatLng getLatLng() {
        return new LatLng(latitude, longitude);
    }
}
