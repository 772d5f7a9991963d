package dk.taltaren.webservice;

import dk.taltaren.webservice.models.NResponse;

public class NWebserviceConstants {

    /**
     * @return true for a response with a 2xx status code
     */
    public static boolean isApiSuccess(NResponse response) {
        return response != null && response.getResponseCode() >= 200 && response.getResponseCode() < 300;
    }
}
