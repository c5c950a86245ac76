/*
 * Checks that Encryption.encrypt changes the text and gives the same result every time for the
 * same input, and that decrypt restores it. It also checks that decrypt throws
 * IllegalArgumentException on bytes that encrypt never produced.
 */
package com.draratro.sel.dividida.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptionTest {

	@Test
	public void encodedTextComesBackAndEncodesAlwaysTheSame() {
		String sealed = Encryption.encrypt("Zé da Silva");
		assertNotEquals("Zé da Silva", sealed);
		assertEquals(sealed, Encryption.encrypt("Zé da Silva"));
		assertEquals("Zé da Silva", Encryption.decrypt(sealed.getBytes()));
	}

	@Test(expected = IllegalArgumentException.class)
	public void plainTextIsRefused() {
		Encryption.decrypt("João!".getBytes());
	}
}
