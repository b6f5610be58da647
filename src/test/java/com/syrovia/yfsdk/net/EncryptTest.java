/*
 * Plain JUnit tests of Encrypt and AuthCode2, with no Android. The first builds an encrypting
 * Encrypt and checks that its encoded text decodes back only when unaltered and only with its own
 * key. The second checks that without encryption the key has 32 characters and the data passes
 * through unchanged. The third undoes computeData's plain, encoded and zipped bodies to get the
 * JSON back.
 */
package com.syrovia.yfsdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.io.ByteArrayInputStream;

import org.junit.Test;

/**
 * What every encrypted request and reply rests on: the key's authcode round trip, as Encrypt.main
 * runs it, and the session request's body.
 */
public class EncryptTest {

    private static final String JSON = "{\"game_id\":\"233\",\"name\":\"示例\"}";

    @Test
    public void dataEncodedWithTheKeyDecodesBackOnlyUnaltered() {
        Encrypt encrypt = new Encrypt(true, false, false, false);
        String sentKey = encrypt.getKey();
        // With encryption on, getKey is not the 32-character key that the plain Encrypt gives.
        assertNotEquals(32, sentKey.length());
        String encoded = encrypt.encode(JSON);
        assertNotEquals(JSON, encoded);
        assertEquals(JSON, encrypt.decode(encoded));

        // Changing the character at index 20 (to B if it was A, else to A) must make decode give
        // "", as must decoding with another key.
        char c = encoded.charAt(20);
        String altered = encoded.substring(0, 20) + (c == 'A' ? 'B' : 'A') + encoded.substring(21);
        assertEquals("", encrypt.decode(altered));
        assertEquals("", AuthCode2.authcodeDecode(encoded, "another key"));
    }

    @Test
    public void plainEncryptSendsTheKeyAndDataAsTheyAre() {
        Encrypt encrypt = new Encrypt(false, false, false, false);
        assertEquals(32, encrypt.getKey().length());
        assertEquals(JSON, encrypt.encode(JSON));
    }

    @Test
    public void sessionBodyIsEncodedAndZippedAsAsked() {
        // With encoding off the key is unused, and the body is the JSON's bytes.
        assertEquals(JSON, new String(Encrypt.computeData(JSON, "", false, false)));
        assertEquals(JSON, AuthCode2.authcodeDecode(new String(Encrypt.computeData(JSON, "k", true, false)), "k"));
        byte[] zipped = Encrypt.computeData(JSON, "k", true, true);
        // A zipped body must be unzipped first and then decoded with the same key.
        assertEquals(JSON, AuthCode2.authcodeDecode(Encrypt.unzip(new ByteArrayInputStream(zipped)), "k"));
    }
}
