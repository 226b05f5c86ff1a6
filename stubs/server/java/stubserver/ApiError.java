package stubserver;

import com.google.gson.JsonObject;

/** An error reply of the stand-in server, with a body in the shapes the app parses. */
final class ApiError extends RuntimeException {
    final int status;
    final JsonObject body;

    ApiError(int status, JsonObject body) {
        super(body.toString());
        this.status = status;
        this.body = body;
    }
}
