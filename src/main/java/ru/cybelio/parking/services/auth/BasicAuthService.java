/*
 * Adds to AuthService an Authorization header map built from either the stored credentials or the
 * given ones.
 */
package ru.cybelio.parking.services.auth;

import java.util.HashMap;

public interface BasicAuthService extends AuthService {

    HashMap<String, String> getAuthHeader();

    HashMap<String, String> getAuthHeader(String username, String password);

}
