/*
 * Writes a text body as UTF-8, setting the encoding before getWriter because the writer takes its
 * charset when first obtained.
 */
package cn.melnemex.common.utils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ResponseUtil {

    private static final Logger log = LoggerFactory.getLogger(ResponseUtil.class);

    public static void write(String text, HttpServletResponse response) {
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        try {
            response.getWriter().write(text);
        } catch (IOException e) {
            // A failed write is only logged, so callers never see the IOException.
            log.error("write response failed", e);
        }
    }
}
