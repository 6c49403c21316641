/*
 * AuthConfig implementation with an empty body, adding no behaviour.
 */
package ru.cybelio.parking.config;

public class AuthProdConfig implements AuthConfig {}
