/*
 * Boots the Spring application, letting its annotation drive component scanning and
 * auto-configuration from this package downward.
 */
package com.obroro.apphostcdr;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class JApphostcdrApplication {

    public static void main(String[] args) {
        SpringApplication.run(JApphostcdrApplication.class, args);
    }

}
