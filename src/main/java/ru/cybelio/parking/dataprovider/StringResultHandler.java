/*
 * Returns the raw response body unchanged and does no JSON parsing.
 */
package ru.cybelio.parking.dataprovider;

import java.io.IOException;

import ru.cybelio.parking.fitcore.dataprovider.ResultHandler;

public class StringResultHandler extends ResultHandler<String> {
    @Override
    public String handleResult(String rawJson) throws IOException {
        return rawJson;
    }
}
