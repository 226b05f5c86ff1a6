/*
 * Turns a Gson-parsed error body, held as a LinkedTreeMap, into one readable message and also
 * carries an optional data string. extractErrorStringFroMap is the entry point. It gives a fixed
 * fallback text for a null map. Otherwise generateErrorMessageFromMap reads the top-level keys: it
 * appends a string "error" value as it is and flattens an "errors" map through concatStringFromMap
 * and concatStringFromList. The result replaces errorMessage, which setError can also set
 * directly.
 */
package com.lordevia.HowMuch.network;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class ErrorResponse {

    private String errorMessage;
    private String data;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setError(String error) {
        this.errorMessage = error;
    }

    public void extractErrorStringFroMap(LinkedTreeMap map) {

        if (map == null) {
            errorMessage = "Unknown error occurred";
        }
        else {
            errorMessage = generateErrorMessageFromMap(map);
        }
    }

    /**
     * Keys other than "error" and "errors" are skipped, as is either key when its value has the
     * wrong type, so an empty or unmatched map yields "". When both keys match, their texts are
     * joined with no separator, in the map's iteration order.
     */
    private String generateErrorMessageFromMap(LinkedTreeMap map) {

        StringBuilder errorMsg = new StringBuilder();

        for (Object key : map.keySet()) {
            Object value = map.get(key);

            if (value instanceof String && key.equals("error")) {
                errorMsg.append(value.toString());
            }
            else if (value instanceof LinkedTreeMap && key.equals("errors")){

                String concatString = concatStringFromMap((LinkedTreeMap) value);
                errorMsg.append(concatString);
            }
        }
        return errorMsg.toString();
    }

    /**
     * Example: {"email":["is invalid","is taken"],"name":["is short"]} gives "email: is invalid.is
     * taken.\nname: is short.". The "key: " prefix is written before the value type is checked. A
     * non-list value therefore leaves a bare prefix with no newline after it.
     */
    private String concatStringFromMap(LinkedTreeMap map) {

        StringBuilder errorMsg = new StringBuilder();

        Iterator iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {

            Map.Entry entry = (Map.Entry) iterator.next();
            errorMsg.append(entry.getKey().toString()).append(": ");

            Object object = entry.getValue();

            if (object instanceof ArrayList) {

                ArrayList array = (ArrayList) entry.getValue();
                String concatString = concatStringFromList(array);
                errorMsg.append(concatString);

                if (iterator.hasNext())
                    errorMsg.append("\n");
            }
        }
        return errorMsg.toString();
    }

    /**
     * Each element is followed by a period with no space. An empty list gives "".
     */
    private String concatStringFromList(ArrayList<String> strArray) {

        StringBuilder errorMsg = new StringBuilder();

        for (String str: strArray) {
            errorMsg.append(str).append(".");
        }
        return errorMsg.toString();
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
