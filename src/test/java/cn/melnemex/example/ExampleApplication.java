package cn.melnemex.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * The example application: scans cn.melnemex to load the security module
 */
@SpringBootApplication(scanBasePackages = "cn.melnemex")
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
