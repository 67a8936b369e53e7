/*
 * Holds one RSA key pair made by generateKeyPair and encrypts or decrypts strings with a given
 * key. Strings go through UTF-8, the cipher and Base64Helper. encrypt also URL-encodes its output,
 * while decrypt expects plain Base64. Each failure is printed and surfaces as null.
 */
package com.ixvonix.security.crypto;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import com.app.util.Base64Helper;

public class RsaCipher {

	public static final String	algorithm	= "RSA";
	private static final int	keySize	= 1024;
	private PublicKey publicKey = null;
	/**
	 * Both stay null until generateKeyPair succeeds.
	 */
	private PrivateKey privateKey = null;

	/**
	 * 加密数据
	 */
	private byte[] rsaEncrypt(byte[] data, Key key) {
		// A 1024-bit key processes one block per doFinal, so data longer than the key size allows
		// makes doFinal throw, and null is returned.
		Cipher cipher = null;
		byte[] encryptedData = null;
		try {
			cipher = Cipher.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return encryptedData;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return encryptedData;
		}

		try {
			cipher.init(Cipher.ENCRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return encryptedData;
		}

		try {
			encryptedData = cipher.doFinal(data);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return encryptedData;
	}

	/**
	 * 解密数据
	 */
	private byte[] rsaDecrypt(byte[] data, Key key) {
		// Mirrors rsaEncrypt; a wrong key or corrupted data fails in doFinal and returns null.
		Cipher cipher = null;
		byte[] originalData = null;
		try {
			cipher = Cipher.getInstance("RSA");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return originalData;
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
			return originalData;
		}

		try {
			cipher.init(Cipher.DECRYPT_MODE, key);
		} catch (InvalidKeyException e) {
			e.printStackTrace();
			return originalData;
		}

		try {
			originalData = cipher.doFinal(data);
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return originalData;
	}


	public String encrypt(String originalData, Key key) {
		String jobResult=null;
		try
		{
			// Output is URL-encoded, so passing it straight to decrypt needs URL decoding first.
			jobResult=URLEncoder.encode(Base64Helper.encodeToString(rsaEncrypt(originalData.getBytes("UTF8"),key), 0),"UTF-8");
		}
		catch(Exception x)
		{
			x.printStackTrace();
		}
		return jobResult;
	}


	public boolean generateKeyPair()
	{
		KeyPairGenerator keyGen = null;
		try
		{
			keyGen = KeyPairGenerator.getInstance("RSA");
		}
		catch(NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return false;
		}
		// Each call draws new 1024-bit keys, replacing the previous pair.
		keyGen.initialize(keySize);
		KeyPair keyPair = keyGen.genKeyPair();
		publicKey = keyPair.getPublic();
		privateKey = keyPair.getPrivate();
		return true;
	}

	public String decrypt(String encryptedData, Key key)
	{
		String jobResult=null;
		try
		{
			byte[] 	jobResult1=rsaDecrypt(Base64Helper.decode(encryptedData, 0),key);
			// A null from rsaDecrypt makes this constructor throw NullPointerException, which is
			// caught below, so null is returned.
			jobResult=new String(jobResult1,"UTF-8");
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return jobResult;
	}


	public PublicKey getPublicKey()
	{
		return publicKey;
	}


	public PrivateKey getPrivateKey()
	{
		return privateKey;
	}
}
