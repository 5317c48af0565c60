/*
 * Hands every trust decision to the platform's default X509 trust manager, so
 * SystemTrustSocketFactory's TLS context accepts just the certificates the system trust store
 * accepts.
 */
package me.alvovia.api;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager {
	final SystemTrustSocketFactory factory;
	// platform trust manager that performs the actual certificate checks
	private final X509TrustManager systemTrustManager;

	SystemTrustManager(SystemTrustSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Passing a null KeyStore makes the factory load the platform's default trust store.
		tmf.init((KeyStore) null);
		X509TrustManager found = null;
		// The first X509TrustManager in the array is used. If there is none, construction fails
		// with a KeyStoreException.
		for (TrustManager manager : tmf.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		systemTrustManager = found;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(cert, authType);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String authType) throws CertificateException {
		// A CertificateException from the platform check propagates, which fails the TLS
		// handshake.
		systemTrustManager.checkServerTrusted(cert, authType);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
