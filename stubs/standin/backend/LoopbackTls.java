/*
 * Part of the stand-in for the app's backend server (stubs/standin/backend, see StandInBackend).
 * TLS for the server's https listener. The app sends some requests over https only (the profile photo upload forces
 * it), so the server needs a certificate the app's HTTP client trusts:
 * - a self-signed certificate for 127.0.0.1, made at run time by the JDK's keytool (the JDK offers no API to make
 *   one), once a process;
 * - made the process's trust store (javax.net.ssl.trustStore), as a device would trust its backend's certificate.
 *   The app's client (OkHttp on the default SSLContext; under Robolectric that is Conscrypt, whose default trust
 *   manager takes the JDK's trust store) then accepts it with no change to the app. The default trust manager is made
 *   once, at the process's first TLS use: this runs before it (StandInBackend.start).
 * The server side uses the first TLS provider too: under Robolectric the JDK's own (SunJSSE) cannot start, its
 * elliptic curve set-up fails on Conscrypt's AlgorithmParameters.
 */
package standin.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocketFactory;

final class LoopbackTls {

	private static final String PASSWORD = "standin";
	private static SSLServerSocketFactory serverSocketFactory;

	private LoopbackTls() {
	}

	static synchronized SSLServerSocketFactory getServerSocketFactory() throws IOException {
		if (serverSocketFactory == null) {
			File keyStoreFile = makeKeyStore();
			System.setProperty("javax.net.ssl.trustStore", keyStoreFile.getPath());
			System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
			System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
			try {
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				InputStream in = new FileInputStream(keyStoreFile);
				try {
					keyStore.load(in, PASSWORD.toCharArray());
				} finally {
					in.close();
				}
				KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				keyManagers.init(keyStore, PASSWORD.toCharArray());
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(keyManagers.getKeyManagers(), null, null);
				serverSocketFactory = context.getServerSocketFactory();
			} catch (GeneralSecurityException e) {
				throw new IOException("Cannot set up TLS with " + keyStoreFile, e);
			}
		}
		return serverSocketFactory;
	}

	/** A PKCS12 key store holding a new key pair and its self-signed certificate for 127.0.0.1. */
	private static File makeKeyStore() throws IOException {
		File keyStoreFile = File.createTempFile("standin-backend", ".p12");
		keyStoreFile.delete();
		keyStoreFile.deleteOnExit();
		String keytool = new File(new File(System.getProperty("java.home"), "bin"), "keytool").getPath();
		Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "EC",
				"-validity", "30", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", keyStoreFile.getPath(),
				"-storetype", "PKCS12", "-storepass", PASSWORD).redirectErrorStream(true).start();
		process.getOutputStream().close();
		byte[] output = readAll(process.getInputStream());
		try {
			if (process.waitFor() != 0) {
				throw new IOException("keytool failed: " + new String(output, "UTF-8"));
			}
		} catch (InterruptedException e) {
			throw new IOException("Interrupted while keytool made the certificate", e);
		}
		return keyStoreFile;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, count);
		}
		return bytes.toByteArray();
	}
}
