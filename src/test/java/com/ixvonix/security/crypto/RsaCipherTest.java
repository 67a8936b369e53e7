package com.ixvonix.security.crypto;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.URLDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The key exchange: the bank seals the DES key with the app's public key, only the key pair's
 * private half opens it, and the key is the last keyLen characters of what it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class RsaCipherTest {

    @Test
    public void onlyThePairsPrivateKeyOpensTheSealedDesKey() throws Exception {
        RsaCipher app = new RsaCipher();
        RsaCipher other = new RsaCipher();
        app.generateKeyPair();
        other.generateKeyPair();
        String sealed = URLDecoder.decode(new RsaCipher().encrypt("k3y4Des!", app.getPublicKey()), "UTF-8");

        assertTrue(app.decrypt(sealed, app.getPrivateKey()).endsWith("k3y4Des!"));
        String wrong = other.decrypt(sealed, other.getPrivateKey());
        assertFalse(wrong != null && wrong.endsWith("k3y4Des!"));
    }
}
