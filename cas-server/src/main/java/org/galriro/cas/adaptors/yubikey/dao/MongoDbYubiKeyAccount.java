/*
 * Maps the YubiKey account to a MongoDB document, adding a Lombok builder chained to the parent's
 * builder and a no-argument constructor.
 */
package org.galriro.cas.adaptors.yubikey.dao;

import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

import org.galriro.cas.adaptors.yubikey.YubiKeyAccount;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Account that is integrated with support for Yubikey.
 */

@Document
@SuperBuilder
@NoArgsConstructor
public class MongoDbYubiKeyAccount extends YubiKeyAccount {

    /**
     * Serialized accounts can only be read back while this value is unchanged.
     */
    private static final long serialVersionUID = 1505204109111619367L;
}
