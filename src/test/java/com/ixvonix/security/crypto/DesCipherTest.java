/*
 * Tests DesCipher's round trip and how it handles a wrong key.
 */
package com.ixvonix.security.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The DES field cipher that the card login uses once the key exchange gave it a key. */
public class DesCipherTest {

    @Test
    public void encryptsUrlSafeAndDecryptsBack() throws Exception {
        DesCipher cipher = new DesCipher();
        String sealed = cipher.encrypt("6225880012345678", "k3y4Des!");
        assertNotEquals("6225880012345678", sealed);
        // Decoding and re-encoding the output gives it back unchanged, so it is already
        // URL-encoded and can be sent as it is.
        assertEquals(sealed, java.net.URLEncoder.encode(java.net.URLDecoder.decode(sealed, "UTF-8"), "UTF-8"));
        assertEquals("6225880012345678", cipher.decrypt(sealed, "k3y4Des!"));
    }

    @Test
    public void wrongKeyGivesNoText() {
        DesCipher cipher = new DesCipher();
        String sealed = cipher.encrypt("secret", "k3y4Des!");
        // A wrong key yields null, not altered text.
        assertNull(cipher.decrypt(sealed, "otherKey"));
    }
}
