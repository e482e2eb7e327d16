/*
 * Encrypts and decrypts strings with AES under a key derived from a password string, and exchanges
 * the ciphertext as uppercase hex. encrypt turns the text into bytes, derives the key, runs the
 * cipher and hex-encodes the result. decrypt reverses those steps in the opposite order. Both
 * public methods catch every exception and return null, so callers must treat null as failure.
 */
package com.dorvedor.utility;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {
	/**
	 * The transformation "AES" alone leaves mode and padding to the provider default, and encrypt
	 * and decrypt both use it so they agree.
	 */
	private static String algorithm = "AES";

	public static final String encrypt(String key, String cleartext)
			 {
		String hex = null;
		try {
			// getBytes uses the platform default charset, and decrypt builds its String with the
			// default too, so a round trip relies on both sides sharing that charset.
			hex = AesUtil.bytesToHex(AesUtil.encryptBytes(cleartext.getBytes(), key));
		} catch (Exception e) {			
			e.printStackTrace();
			hex = null;
		}		
		return hex;
	}

	private static String bytesToHex(byte[] data) 
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < data.length; i++)
		{
		 // Masking with 0xFF turns the signed byte into 0..255, and values below 16 give one digit
		 // that gets a leading zero. For example, byte -1 gives "ff" and byte 10 gives "a", then
		 // "0a", so the output ends as "FF0A".
		 String hex = Integer.toHexString(0xFF & data[i]);
		 if (hex.length() == 1) 
		 {
		  sb.append("0" + hex);
		 } else
		 {
		  sb.append(hex);
		 }
		}
		return sb.toString().toUpperCase();
	}

	// Key bytes come from a SHA1PRNG seeded with the password
	private static SecretKey deriveKey(String password)
			throws NoSuchAlgorithmException {
		SecureRandom random = null;
		try {
			random = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		} catch (NoSuchProviderException e) {			
			e.printStackTrace();
		}
		// Seeding before the first nextBytes call makes SHA1PRNG output depend on the password
		// alone, so encrypt and decrypt derive the same 16 bytes, a 128-bit AES key.
		random.setSeed(password.getBytes());
		byte[] keyBytes = new byte[16];
		random.nextBytes(keyBytes);
		SecretKey key = new SecretKeySpec(keyBytes, algorithm);
		return key;

	}

	private static byte[] encryptBytes(byte[] cleartext, String password)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException 
	{
		Cipher c = Cipher.getInstance(algorithm);
		c.init(Cipher.ENCRYPT_MODE, AesUtil.deriveKey(password));
		byte[] encryptedBytes = c.doFinal(cleartext);
		return encryptedBytes;
	}

	public static final String decrypt(String key, String encrypted)
			 {
		String clear = null;
		try {
			// Any failure here (bad hex, a wrong key, bad padding) lands in the catch and yields
			// null.
			clear = (new String(AesUtil.decryptBytes(AesUtil.hexToBytes(encrypted.getBytes()), key)));
		} catch (Exception e) {

			clear = null;
			e.printStackTrace();
		}

		return clear;
	}

	private static byte[] hexToBytes(byte[] hexString) {
		Log.e("hex2byte", "~~~" + hexString.length);
		// Each input byte is one ASCII hex digit, so two input bytes make one output byte; an odd
		// length throws, which decrypt turns into null.
		if (hexString.length % 2 != 0) {

			throw new IllegalArgumentException(
					"AESUtil.hex2byte() length is not even number!");
		} else {
			byte[] b = new byte[hexString.length / 2];

			for (int i = 0; i < hexString.length; i += 2) {
				String tmp = new String(hexString, i, 2);
				// For example, "0A1F" yields the pairs "0A" and "1F", giving bytes 10 and 31; a
				// non-hex pair throws NumberFormatException.
				b[i / 2] = (byte) (Integer.parseInt(tmp, 16));
			}

			return b;
		}
	}

	private static byte[] decryptBytes(byte[] encrypted, String password)
			throws InvalidKeyException, NoSuchAlgorithmException,
			BadPaddingException, IllegalBlockSizeException,
			NoSuchPaddingException {
		Cipher c = Cipher.getInstance(algorithm);
		c.init(Cipher.DECRYPT_MODE, AesUtil.deriveKey(password));
		byte[] decryptedBytes = c.doFinal(encrypted);
		return decryptedBytes;
	}

}
