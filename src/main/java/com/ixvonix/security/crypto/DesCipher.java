/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding. Ciphertext is turned into
 * URL-safe text by Base64Codec encoding followed by URL encoding, and decrypt reverses those
 * steps. Every failure is printed and yields null.
 */
package com.ixvonix.security.crypto;

import java.net.URLDecoder;
import java.net.URLEncoder;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES加密解密
 */
public class DesCipher {

    /**
     *DES加密算法，并返回结果
     */
    private byte[] encryptBytes(byte[] message, String keyStr) {
        // Key bytes come from the key string in the platform default charset. A key that DES
        // cannot accept makes init throw, and null is returned.
        byte[] jobResult=(byte[])null;

        try {
            // Get a cipher object.
            // 获取密码
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // the doFinal method will handle padding
            //最后的方法将填充
            cipher.init(Cipher.ENCRYPT_MODE,
                    new SecretKeySpec(keyStr.getBytes(), "DES"));

            // Encrypt the byte array.
            //将字节数组加密
            jobResult = cipher.doFinal(message); // encrypt
        } // end try
        catch (Exception x) {
            x.printStackTrace();

        } // end catch
        return jobResult;
    } // end encrypt


    private byte[] decryptBytes(byte[] bytes, String key) {
        byte[] jobResult=(byte[])null;

        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    new SecretKeySpec(key.getBytes(), "DES"));
            jobResult = cipher.doFinal(bytes);
        }
        catch (Exception x) {
            x.printStackTrace();
        }
        return jobResult;
    }
    /**
     *DES加密 
     */
    public String encrypt(String message, String keyStr) 
    {
        String jobResult=null;
        // If encryptBytes returns null, Base64Codec.encode throws when reading its length, and the
        // catch below turns that into a null result.
        try
        {
            // 加密并格式化
        	jobResult= URLEncoder.encode(Base64Codec.encode(encryptBytes(message.getBytes("UTF8"),keyStr)),"UTF-8");
        } // end try
        catch (Exception x) 
        {
            x.printStackTrace();
        } // end catch
        return jobResult;
    } // end encrypt

    /** 
     *DES解密 
     */
    public String decrypt(String message, String key)
    {
        String jobResult=null;
        try
        {
        	// URL decoding turns each '+' that stands for an inserted space back into a space,
        	// which Base64Codec then skips. The key must be the same string that was used to
        	// encrypt.
        	jobResult = new String(decryptBytes(Base64Codec.decode(URLDecoder.decode(message,"UTF-8")),key),"UTF8");
        } // end try
        catch (Exception x) 
        {
            x.printStackTrace();
        } // end catch
        return jobResult;
    }
}
