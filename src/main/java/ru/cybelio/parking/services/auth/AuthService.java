/*
 * Declares how a username and password are stored and read, a logged-in check and logout.
 */
package ru.cybelio.parking.services.auth;

public interface AuthService {

    String getUsername();

    String getPassword();

    void setAuthData(String username, String password);

    boolean isLoggedIn();

    void logout();

}
