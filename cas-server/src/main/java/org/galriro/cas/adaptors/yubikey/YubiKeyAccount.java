/*
 * Serializable account record whose numeric id is the Spring Data identifier; Lombok supplies
 * accessors, a no-argument constructor and a builder that subclasses can extend.
 */
package org.galriro.cas.adaptors.yubikey;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;
import org.springframework.data.annotation.Id;

/**
 * A user's YubiKey account.
 */
@Getter
@Setter
@SuperBuilder
@NoArgsConstructor
public class YubiKeyAccount implements Serializable {

    private static final long serialVersionUID = 311869140885521905L;

    @Id
    private long id;

    private String username;
}
