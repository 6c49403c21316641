/*
 * Marker interface without methods, implemented by AuthDevConfig and AuthProdConfig.
 */
package ru.cybelio.parking.config;

public interface AuthConfig {}
