/*
 * Encrypts a string with an RSA public key using PKCS#1 padding and returns the ciphertext as
 * lowercase hex. It also builds an RSA public key from decimal modulus and exponent strings.
 * Failures give "error" or null instead of an exception.
 */
package com.norvedex.utils;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

public class RsaHelper
{

	/**
	 * Encrypts the text's default-charset bytes with the key and returns them as hex. Any failure,
	 * including a null key, gives the string "error".
	 */
	public static String Sign(String address, PublicKey key)
	{
		String result = "";

		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");

			cipher.init(Cipher.ENCRYPT_MODE, key);

			byte[] miBytes = cipher.doFinal(address.getBytes());

			result = toHex(miBytes);
		} catch (Exception e)
		{
			result = "error";
		}
		return result;
	}

	private static String toHex(byte[] input) throws Exception
	{
		String temp = "";

		for (int i = 0; i < input.length; i++)
		{
			// Adding 0x100 forces three hex digits, and the leading one is dropped. For example
			// byte 0x0A gives 266, which is "10a", then "0a".
			temp += Integer.toString((input[i] & 0x000000FF) + 0x00000100, 16).substring(1);
		}
		return temp;
	}

	/**
	 * 根据modules和exponent获取公钥
	 * @param modules
	 * @param exponent
	 */
	public static RSAPublicKey getPublicKey(String modules, String exponent)
	{
		RSAPublicKey publicKey = null;
		try
		{
			// The BigInteger constructor parses base ten. A bad number or spec is printed and null
			// is returned.
			BigInteger bigModules = new BigInteger(modules);
			BigInteger bigExponent = new BigInteger(exponent);

			KeyFactory keyFactorly = KeyFactory.getInstance("RSA");
			RSAPublicKeySpec pkeyPublic = new RSAPublicKeySpec(bigModules,
					bigExponent);
			publicKey = (RSAPublicKey) keyFactorly.generatePublic(pkeyPublic);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return publicKey;
	}
}
