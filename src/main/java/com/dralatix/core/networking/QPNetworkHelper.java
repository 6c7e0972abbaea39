/*
 * Builds an authentication header by AES-encrypting the user agent plus an app key with a server
 * key, then appending the random IV it used. The header is the Base64 ciphertext followed directly
 * by the Base64 IV. A 16-byte IV always encodes to 24 characters, so a receiver can split the
 * header by taking the last 24 characters as the IV.
 */
package com.dralatix.core.networking;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Base64;

public class QPNetworkHelper {

    public static final String SERVER_KEY = "YOUR_SERVER_KEY";

    public static String getUserAgent() {
        return "Android";
    }

	@SuppressLint("NewApi")
	public static String getAuthenticationHeader( String appKey,  String serverKey )
	        throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
	        IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException,
	        DecoderException, ShortBufferException {

	    // Plaintext example: with appKey "abc" this is "Androidabc".
	    String strToEncrypt = getUserAgent() + appKey;

	    byte[] dataToEncrypt = strToEncrypt.getBytes("UTF-8");

	    String myGuid = UUID.randomUUID().toString();

	    // With the dashes removed the UUID is 32 hex characters; the first 16, taken as ASCII
	    // bytes, become the IV, so each call gets a fresh IV.
	    String newMyGuid = myGuid.replace("-", "");

	    byte[] guid = newMyGuid.getBytes("UTF-8");

	    byte[] iv = new byte[16];
	    for (int i = 0; i < 16; i++) {
	        iv[i] = guid[i];
	    }

	    Cipher ecipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
	    IvParameterSpec ips = new IvParameterSpec(iv);

	    // The UTF-8 bytes of serverKey are used directly as the AES key, so they must be 16, 24 or
	    // 32 bytes long, or init rejects the key with InvalidKeyException.
	    byte[] secret = serverKey.getBytes("UTF-8");
	    SecretKeySpec secretKey = new SecretKeySpec(secret, "AES");

	    try {
	        ecipher.init(Cipher.ENCRYPT_MODE, secretKey, ips);
	    } catch (InvalidAlgorithmParameterException e) {

	        e.printStackTrace();
	    }

	    byte[] base64encodedSecretData = Base64
	            .encodeBase64(ecipher.doFinal(dataToEncrypt));
	    byte[] base64encodedSecretIV = Base64.encodeBase64(iv);

	    String secretString = new String(base64encodedSecretData);
	    String secretIV = new String(base64encodedSecretIV);

	    StringBuffer sb = new StringBuffer(secretString);
	    StringBuffer sb2 = new StringBuffer(secretIV);
	    sb.append(sb2);
	    String authHeader = sb.toString();

	    // Removes any line breaks so the value fits on a single header line.
	    String cleanedauthHeader = authHeader.replaceAll("\n", "");
	    cleanedauthHeader = cleanedauthHeader.replaceAll("\r", "");

	    return cleanedauthHeader;
	}



}
