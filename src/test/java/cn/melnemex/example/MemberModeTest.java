package cn.melnemex.example;

import static cn.melnemex.example.TokenTest.NEED_LOGIN;
import static cn.melnemex.example.TokenTest.get;
import static cn.melnemex.example.TokenTest.login;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.test.annotation.DirtiesContext;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT, properties = "vite.secure.mode=member")
@DirtiesContext
class MemberModeTest {

    @Autowired
    TestRestTemplate rest;

    @Test
    void memberModeNeedsAMemberLogin() {
        assertEquals("hello", get(rest, "/hello", login(rest, "member")).getBody());
        assertEquals(NEED_LOGIN, get(rest, "/hello", login(rest, "admin")).getBody());
    }
}
