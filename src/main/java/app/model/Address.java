/*
 * Mutable holder for a postal address. City, country, street and zip are plain String fields, each
 * null until its setter runs, and no setter validates or formats its input.
 */
package app.model;

public class Address {
    private String city;
    private String country;
    private String street;
    public String getCity() {
        return city;
    }
    public String getCountry() {
        return country;
    }
    public String getStreet() {
        return street;
    }
    public String getZip() {
        return zip;
    }
    private String zip;
    public void setCity(String city) {
        this.city = city;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public void setStreet(String street) {
        this.street = street;
    }
    public void setZip(String zip) {
        this.zip = zip;
    }

}
