/*
 * Holds one RSA public key and one private key in static fields shared by every caller.
 * getPublicKey loads the public key from an X.509 certificate stream, and getPrivateKey loads the
 * private key from a PKCS12 stream. Each load must run before the matching publicKeyEncrypt or
 * privateKeyDecrypt call. Encryption returns Base64 text, and decryption takes Base64 text. Errors
 * are printed rather than thrown.
 */
package com.solvitro.app.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.crypto.Cipher;

/**
 * Rsa 加解密
 */

public class CipherUtil{
	private static final String encoding = "utf-8";
	private static PublicKey publicKey = null; // 公钥
	private static PrivateKey privateKey = null; // 私钥
	private static final String CERT_TYPE = "X.509";
	private static String RSA_ANDROID = "RSA/ECB/PKCS1Padding"; // RSA安卓算法
	private static String RSA_JAVA = "RSA/None/PKCS1Padding"; // RSA Java 算法


	/**
	 * 从.p12文件中获取私钥
	 */
	public static void getPrivateKey(InputStream inputStream) {
		// The PKCS12 store is opened with an empty password, and only the first alias found is
		// used to fetch the key.
		char[] typePassword = new char[0]; // 空密码
		try {
			KeyStore mKeyStore = KeyStore.getInstance("PKCS12");
			mKeyStore.load(inputStream, typePassword);
			Enumeration<String> aliases = mKeyStore.aliases();
			String keyAlias = null;
			if (aliases.hasMoreElements()) {
				keyAlias = aliases.nextElement();
			}
			privateKey = (PrivateKey) mKeyStore.getKey(keyAlias, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 从cer文件中获取公钥
	 */
	public static void getPublicKey(InputStream inputStream) {
		try {
			CertificateFactory factory = CertificateFactory.getInstance(CERT_TYPE);
			X509Certificate x509Certificate = (X509Certificate) factory.generateCertificate(inputStream);
			publicKey = x509Certificate.getPublicKey();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 公钥加密，输出Base64字符串
	 */
	public static String publicKeyEncrypt(String content) {
		// Null or empty input returns an empty string without touching the cipher.
		if (StringUtils.isEmpty(content)) {
			content = "";
			return content;
		}
		try {
			Cipher cipher = Cipher.getInstance(RSA_JAVA);
			cipher.init(Cipher.ENCRYPT_MODE, publicKey);
			// The text is encoded as UTF-8 before encryption. With PKCS1 padding, one block holds
			// at most the key size less 11 bytes, for example 245 bytes for a 2048-bit key, and
			// longer input fails.
			byte[] encryptData = cipher.doFinal(content.getBytes(encoding));
			content = Base64Util.encode(encryptData);
		} catch (Exception e) {
			e.printStackTrace();
			// A failed encryption returns null, never the plaintext as if it were encrypted.
			return null;
		}
		return content;
	}

	/**
	 * 私钥解密，输入Base64字符串
	 */
	public static String privateKeyDecrypt(String content) {
		if (StringUtils.isEmpty(content)) {
			content = "";
			return content;
		}
		try {
			Cipher cipher = Cipher.getInstance(RSA_ANDROID);
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] decryptData = cipher.doFinal(Base64Util.decode(content));
			content = new String(decryptData, encoding);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;
	}
}
