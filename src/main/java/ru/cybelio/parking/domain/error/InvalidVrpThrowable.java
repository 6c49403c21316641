/*
 * Passed to the subscriber when remote validation rejects the updated vehicle in
 * UpdateVechiclesUseCase.
 */
package ru.cybelio.parking.domain.error;

public class InvalidVrpThrowable extends Throwable {
}
