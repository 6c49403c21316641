/*
 * Keeps the username and password in LocalStorageService under two fixed keys and builds an HTTP
 * Basic Authorization header from them. The getters read storage on every call, so isLoggedIn and
 * the no-argument getAuthHeader always use the values saved last. logout works through setAuthData
 * by writing null under both keys.
 */
package ru.cybelio.parking.services.auth;

import android.util.Base64;

import java.util.HashMap;

import javax.inject.Inject;

import ru.cybelio.parking.services.storage.LocalStorageService;

public class AuthServiceImpl implements BasicAuthService {

    final LocalStorageService localStorageService;

    /**
     * Storage keys for the two credentials; setAuthData, and so logout, writes both.
     */
    final String USERNAME_KEY = "username";
    final String PASSWORD_KEY = "password";

    @Inject
    public AuthServiceImpl(LocalStorageService localStorageService) {
        this.localStorageService = localStorageService;
    }

    @Override
    public String getUsername() {
        // With a null default, a missing username reads as null, which isLoggedIn counts as logged
        // out.
        return localStorageService.getData(USERNAME_KEY, null);
    }

    @Override
    public String getPassword() {
        return localStorageService.getData(PASSWORD_KEY, null);
    }

    @Override
    public void setAuthData(String username, String password) {
        localStorageService.saveData(USERNAME_KEY, username);
        localStorageService.saveData(PASSWORD_KEY, password);
    }

    @Override
    public boolean isLoggedIn() {
        // True only when both values are non-null; either one missing means logged out.
        return getUsername() != null && getPassword() != null;
    }

    @Override
    public void logout() {
        setAuthData(null, null);
    }

    @Override
    public HashMap<String, String> getAuthHeader() {
        return getInternalAuthHeader(getUsername(), getPassword());
    }

    @Override
    public HashMap<String, String> getAuthHeader(String username, String password) {
        // Builds the header from the given credentials and never touches storage.
        return getInternalAuthHeader(username, password);
    }

    /**
     * @param username user name
     * @param password password
     * @return Authorization header
     */
    private HashMap<String, String> getInternalAuthHeader(String username, String password) {
        HashMap<String, String> header = new HashMap<>();
        // The Basic scheme joins the name and the password with a single colon before encoding.
        String creds = String.format("%s:%s", username, password);
        // Base64.NO_WRAP keeps the output on one line with no newline. For
        // example, "user:pw" becomes "Basic dXNlcjpwdw==".
        String auth = "Basic " + Base64.encodeToString(creds.getBytes(), Base64.NO_WRAP);

        // Each call returns a new map with one entry, so a caller may change or merge it without
        // affecting other callers.
        header.put("Authorization", auth.trim());
        return header;
    }
}
