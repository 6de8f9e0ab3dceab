/*
 * An immutable code and message pair; unauthorized fills the code with 401, the same code
 * TokenTest expects in the refused-login body.
 */
package cn.melnemex.common.entity;

import org.springframework.http.HttpStatus;

public class Response {

    private final Integer code;

    private final String message;

    public Response(Integer code, String message) {
        this.code = code;
        this.message = message;
    }

    public static Response unauthorized(String message) {
        return new Response(HttpStatus.UNAUTHORIZED.value(), message);
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
