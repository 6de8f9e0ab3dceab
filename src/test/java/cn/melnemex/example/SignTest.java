/*
 * Drives the sign check end to end over HTTP with signs built by SignUtil from the configured
 * secret. Each style must pass once, then be refused on reuse and on an altered sign. A path sign
 * must not fit another path, class-level @Sign and @UnSign must hold, and the timeout and secret
 * rules are checked directly.
 */
package cn.melnemex.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.hutool.crypto.SecureUtil;
import cn.melnemex.auth.utils.SignUtil;
import cn.melnemex.common.config.configure.ViteConfig;
import cn.melnemex.common.utils.DateTimeUtil;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class SignTest {

    /**
     * The exact body the fail path writes, paired with status 403.
     */
    static final String REFUSED = "签名错误，禁止访问";

    @Autowired
    TestRestTemplate rest;

    @Autowired
    ViteConfig viteConfig;

    ResponseEntity<String> get(String url) {
        return rest.getForEntity(url, String.class);
    }

    void assertRefused(ResponseEntity<String> response) {
        assertEquals(403, response.getStatusCodeValue());
        assertEquals(REFUSED, response.getBody());
    }

    @Test
    void freshSignsPassAndTamperedOrReusedAreRefused() {
        String secret = viteConfig.getSign().getSecret();
        // Each row holds the path, the signed query string and the body expected on success.
        String[][] cases = {
            {"/open/sign/path", SignUtil.getDefaultSign(7, "/open/sign/path", secret), "path signed"},
            {"/open/sign/simple", SignUtil.getSimpleSign(7, secret), "simple signed"},
            {"/open/sign/app", SignUtil.getSimpleAppSign("shop", secret), "app signed"},
        };
        for (String[] c : cases) {
            assertEquals(c[2], get(c[0] + "?" + c[1]).getBody());
            // The identical query sent a second time must be refused as a reused sign.
            assertRefused(get(c[0] + "?" + c[1]));
            // Putting a 0 right after sign= alters the sign value and leaves the rest of the query
            // as it was, so the check must fail.
            assertRefused(get(c[0] + "?" + c[1].replace("sign=", "sign=0")));
        }
        // the path sign covers the path
        assertRefused(get("/open/signed/checked?" + SignUtil.getDefaultSign(7, "/open/sign/path", secret)));
    }

    @Test
    void unSignPassesAndClassSignRefusesUnsigned() {
        assertEquals("unsigned", get("/open/signed/free").getBody());
        assertRefused(get("/open/signed/checked"));
        String secret = viteConfig.getSign().getSecret();
        assertEquals("class signed", get("/open/signed/checked?" + SignUtil.getDefaultSign(7, "/open/signed/checked", secret)).getBody());
    }

    @Test
    void signRules() {
        String secret = viteConfig.getSign().getSecret();
        // A timestamp 1000 seconds old is past a 300 second timeout and refused, but accepted with
        // timeout 0, which skips the time check.
        long old = DateTimeUtil.timestamp() - 1000;
        // The sign is the MD5 of path, nonce, time, number and secret in that order, the order
        // checkDefaultSign must repeat.
        String sign = SecureUtil.md5("/p" + "nonce" + old + 7 + secret);
        assertFalse(SignUtil.checkDefaultSign(7, "/p", "nonce", old, secret, sign, 300));
        assertTrue(SignUtil.checkDefaultSign(7, "/p", "nonce", old, secret, sign, 0));

        String query = SignUtil.getDefaultSign(7, "/open/sign/path", secret);
        // With the secret changed, a query signed with the real one must fail; finally restores it
        // because the config bean is shared with the other tests.
        viteConfig.getSign().setSecret("");
        try {
            assertRefused(get("/open/sign/path?" + query));
        } finally {
            viteConfig.getSign().setSecret(secret);
        }
    }
}
