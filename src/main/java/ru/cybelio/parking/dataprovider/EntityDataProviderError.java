/*
 * Error subclass with no members beyond those Error provides.
 */
package ru.cybelio.parking.dataprovider;

public class EntityDataProviderError extends Error {
}
