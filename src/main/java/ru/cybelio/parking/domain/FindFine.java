/*
 * Immutable pair of vrp and sts strings, set once in the constructor and only read afterwards.
 */
package ru.cybelio.parking.domain;

public class FindFine {

    private String Vrp;
    private String Sts;

    public FindFine(String vrp, String sts){
        this.Vrp = vrp;
        this.Sts = sts;
    }

    public String getVrp() {
        return Vrp;
    }

    public String getSts() {
        return Sts;
    }
}
