/*
 * Pairs a list of refill methods with the personal info of the user they are offered to, both
 * fixed at construction and only read afterwards.
 */
package ru.cybelio.parking.domain;

import java.util.List;

public class PayMethodsWithUser {
    private List<Config.RefillMethod> methods;
    private PersonalInfo personalInfo;

    public PayMethodsWithUser(List<Config.RefillMethod> methods, PersonalInfo personalInfo) {
        this.methods = methods;
        this.personalInfo = personalInfo;
    }

    public List<Config.RefillMethod> getMethods() {
        return methods;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }
}
