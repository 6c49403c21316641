/*
 * Mutable user profile with a full name and an email, both null until set.
 */
package ru.cybelio.parking.domain;

public class User {

    private String fullName;
    private String email;

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
