/*
 * Checks the login guard over HTTP. A token from the login endpoint goes in the satoken header,
 * and a call without one gets the 401 JSON body plus fixed security headers. The composed
 * annotation accepts only member tokens, and switching vite.secure.mode changes which account type
 * the guard needs.
 */
package cn.melnemex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import cn.melnemex.common.config.configure.ViteConfig;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class TokenTest {

    /**
     * The exact refused-login body; any change to its fields breaks this match.
     */
    static final String NEED_LOGIN = "{\"code\":401,\"message\":\"Need Login\"}";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    ViteConfig viteConfig;

    String login(String type) {
        // Each call logs id 1 in again and returns the new token as plain text.
        return rest.postForObject("/login/" + type + "?id=1", null, String.class);
    }

    ResponseEntity<String> get(String path, String token) {
        HttpHeaders headers = new HttpHeaders();
        // A null token sends no header at all, for the anonymous cases.
        if (token != null) {
            headers.set("satoken", token);
        }
        return rest.exchange(path, HttpMethod.GET, new HttpEntity<>(headers), String.class);
    }

    @Test
    void adminModeNeedsAnAdminLogin() {
        ResponseEntity<String> refused = get("/hello", null);
        assertEquals(NEED_LOGIN, refused.getBody());
        assertEquals("vite-cloud", refused.getHeaders().getFirst("Server"));
        assertEquals("1; mode=block", refused.getHeaders().getFirst("X-XSS-Protection"));
        assertEquals("nosniff", refused.getHeaders().getFirst("X-Content-Type-Options"));
        assertEquals("hello", get("/hello", login("admin")).getBody());
    }

    @Test
    void composedAnnotationNeedsAMemberLogin() {
        // Only a status other than 200 is asserted, so any refusal status passes.
        assertNotEquals(200, get("/open/member", null).getStatusCodeValue());
        assertNotEquals(200, get("/open/member", login("admin")).getStatusCodeValue());
        assertEquals("hello member", get("/open/member", login("member")).getBody());
    }

    @Test
    void memberModeNeedsAMemberLogin() {
        // The mode is changed on the shared bean and the next request follows it; finally restores
        // admin so the other tests keep the default.
        viteConfig.getSecure().setMode("member");
        try {
            assertEquals("hello", get("/hello", login("member")).getBody());
            assertEquals(NEED_LOGIN, get("/hello", login("admin")).getBody());
        } finally {
            viteConfig.getSecure().setMode("admin");
        }
    }
}
