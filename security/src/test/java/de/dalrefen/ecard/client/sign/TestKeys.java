/*
 * Supplies what the sign tests need before they run. create() makes a fresh RSA key pair and a
 * self-signed certificate and stores both in a PKCS#12 file protected by PIN. installHiddenFrame()
 * makes sure the program's configuration exists and that Document has a main window object. The
 * sign test calls installHiddenFrame before create.
 */
package de.dalrefen.ecard.client.sign;

import de.dalrefen.ecard.client.GUIClientStarter;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Test fixtures: a self-signed RSA key in a PKCS#12 file, and the main window object that the
 * software key asks whether it is showing (an instance that is never shown, made without a
 * display).
 */
public final class TestKeys {

	/**
	 * Used both as the PKCS#12 store password and as the key entry password, so one PIN opens the
	 * file and the key.
	 */
	public static final char[] PIN = "123456".toCharArray();

	public final KeyPair keyPair;
	public final X509Certificate certificate;
	public final File p12;

	private TestKeys(KeyPair keyPair, X509Certificate certificate, File p12) {
		this.keyPair = keyPair;
		this.certificate = certificate;
		this.p12 = p12;
	}

	/**
	 * Registers Bouncy Castle only if it is missing, because the keystore below is created with
	 * that provider. Issuer equals subject, the serial is the current time in milliseconds, and
	 * the critical key usage extension allows signing, non-repudiation and both encipherment
	 * kinds.
	 */
	public static TestKeys create(File folder, String name) throws Exception {
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(3072);
		KeyPair kp = kpg.generateKeyPair();
		X500Name dn = new X500Name("CN=" + name + ",O=Test,C=DE");
		long now = System.currentTimeMillis();
		// 86400000 ms is one day, so the certificate is valid from one day before now to 365 days
		// after now.
		JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(dn, BigInteger.valueOf(now), new Date(now - 86400000L),
				new Date(now + 365L * 86400000L), dn, kp.getPublic());
		builder.addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.digitalSignature | KeyUsage.nonRepudiation
				| KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
		X509Certificate cert = new JcaX509CertificateConverter().getCertificate(
				builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(kp.getPrivate())));
		KeyStore ks = KeyStore.getInstance("PKCS12", BouncyCastleProvider.PROVIDER_NAME);
		ks.load(null, null);
		// The alias is the given name and the file is name.p12 in the folder; for example
		// create(dir, "signer") writes signer.p12.
		ks.setKeyEntry(name, kp.getPrivate(), PIN, new X509Certificate[] { cert });
		File p12 = new File(folder, name + ".p12");
		try (OutputStream out = new FileOutputStream(p12)) {
			ks.store(out, PIN);
		}
		return new TestKeys(kp, cert, p12);
	}

	/**
	 * The configuration of the program, read from a fresh configuration folder.
	 */
	public static void initConfig() throws Exception {
		// getInstance throws IllegalStateException until Config has been initialised. Only then is
		// the folder property pointed at a new temp folder and init run, so a second call leaves
		// the existing config alone.
		try {
			Config.getInstance();
		} catch (IllegalStateException notYet) {
			System.setProperty(Config.CONFIG_FOLDER_PROPERTY, Files.createTempDirectory("boreum").toString());
			Config.init(null, false);
		}
	}

	/**
	 * The software key asks the main window whether it is showing; tests give it one that is
	 * never shown.
	 */
	public static void installHiddenFrame() throws Exception {
		initConfig();
		// Returns early when a frame is already set, so repeated calls in one JVM keep the first
		// frame.
		if (Document.getInstance().getFrame() != null) {
			return;
		}
		// allocateInstance creates a GUIClientStarter without running any constructor, so no
		// window is built and no display is needed. Its fields keep their default values, and the
		// object is reached by reflection on the theUnsafe field.
		Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
		Field field = unsafeClass.getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		Object frame = unsafeClass.getMethod("allocateInstance", Class.class).invoke(unsafe, GUIClientStarter.class);
		Document.getInstance().setFrame((GUIClientStarter) frame);
	}
}
