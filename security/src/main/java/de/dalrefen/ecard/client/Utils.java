/*
 * Static helpers for a desktop signing client: file writability checks, copying, moving and
 * recursive deletion, SHA-256 hashing, opening or printing files with the OS, and checks that tell
 * CMS/PKCS#7 and encrypted PDF files apart. Mail is not sent directly: sendMail builds a MIME
 * message with createMimeMessage, writes it as an unsent .eml file and hands that file to openFile
 * on a background thread. Stream helpers chain together: toByteArray uses toOutputStream, which
 * closes the input through closeStream. OS_NAME is read once at class load and steers both
 * openFile and the logging in printFile.
 */
package de.dalrefen.ecard.client;

import de.dalrefen.ci.Hex;
import de.dalrefen.ci.asn1.ParseException;
import de.dalrefen.ci.asn1.cms.CMSSignedData;
import de.dalrefen.ci_view.CIViewSwing;
import de.dalrefen.ecard.client.control.process.ProcessName;
import de.dalrefen.ecard.client.control.process.RootProcessName;
import de.dalrefen.ecard.client.gui.ProcessChooseView;
import de.dalrefen.ecard.client.gui.dialog.ErrorDialog;
import de.dalrefen.ecard.client.model.Config;
import de.dalrefen.ecard.client.model.Document;
import de.dalrefen.gov2.jca_provider.OCFProvider;
import de.drariren.csl.pdf.sign.impl.pdfbox.metadata.PDFMetaData;

import jakarta.activation.DataHandler;
import jakarta.activation.FileDataSource;
import jakarta.mail.Address;
import jakarta.mail.Message;
import jakarta.mail.MessagingException;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;
import jakarta.mail.internet.MimeUtility;

import java.awt.Desktop;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Stellt diverse Hilfsmethoden zur Verfügung.
 */
public class Utils {

	private static final Logger LOG = LogManager.getLogger(Utils.class);
	/**
	 * Lower-cased once so the substring tests in openFile ("linux", "windows", "mac") match
	 * whatever case the JVM reports.
	 */
	private static final String OS_NAME = System.getProperties().getProperty("os.name").toLowerCase();

	/**
	 * Compared by isCMSFile against the lower-cased text after the last dot, so entries must stay
	 * lower case.
	 */
	private static final String[] FILE_EXTENSION_PKCS7 = {"p7", "p7s", "pkcs7"};

	/**
	 * Buffer Size for Streams. (e.g. BufferedInputStream)
	 */
	public static final int BUFFER_SIZE = 8 * 1024;
	
	
	private Utils() {
		// verhindert die Erzeugung des Objektes
		throw new IllegalStateException("Utility class");
	}

	public static boolean notEmpty(String value) {
		// Whitespace counts as content: " " returns true, while null and "" return false.
		return (value != null) && (!"".equals(value));
	}

	/**
	 * Returns true for anything whose URI scheme starts with "http", without probing it. Otherwise
	 * the path must be an existing directory in which a temporary file can be created and opened
	 * for appending. Any failure along the way yields false.
	 */
	public static boolean canWrite(String path) {
		if (path == null) {
			return false;
		}
		try {
			try {
				// A plain path such as "C:\\out" either fails URI parsing or has no scheme, so
				// getScheme returns null and the NullPointerException is caught. Both cases fall
				// through to the file-system check.
				URI u = new URI(path);
				if (u.getScheme().startsWith("http")) {
					return true;
				}
	
			} catch (Exception e) {
				// es handelt sich um einen "Pfad"
			}
	
			File f = new File(path);
			if (false == f.exists()) {
				return false;
			}
			if (false == f.isDirectory()) {
				return false;
			}
			// Creating a real file inside the folder tests write permission more reliably than
			// File.canWrite on the directory.
			f = File.createTempFile("CanDelete", "txt", f);
			boolean result = isFileWriteable(f);
			if (f.exists()) {
				try {
					// The probe file is removed right away. If deletion fails, the JVM is asked to
					// delete it on exit so it does not linger.
					Files.delete(f.toPath());
				} catch (IOException ex) {
					LOG.debug("{} konnte nicht geloescht werden", f.getAbsolutePath());
				    f.deleteOnExit();
				}
			}
			return result;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Opens in append mode, so an existing file keeps its content. A missing file is created as a
	 * side effect.
	 */
	public static boolean isFileWriteable(File f) {
		try {
			FileOutputStream fos = new FileOutputStream(f, true);
			fos.close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}
	
	/**
	* Checks the file to see whether it does not contain an enveloped content,
	* i.e. the content to be signed is retained outside the file. 
	* @param source: The file to be checked
	* @return true if the file is detached, false otherwise
	*/
	public static boolean isDetachedSignature(final File source){
		// Any file that does not parse as CMS is reported as not detached, even if it is a
		// signature in another format.
		try{
		CMSSignedData pdfCMS = new CMSSignedData(source);
		return !pdfCMS.hasEnvelopedContent();
		} catch (ParseException e){
			// file is not CMS
			LOG.trace("{} - is detached signature ? -> false", source);
			LOG.trace(e.getMessage());
			return false;
		}
	}
	

	/**
	 * Open file with the operation system viewer.
	 *
	 * @param file
	 * @throws java.io.IOException
	 */
	public static void openFile(File file) throws IOException {
		// The Desktop API is tried first. The OS-specific commands below run only if Desktop is
		// unsupported or its open call throws.
		if (Desktop.isDesktopSupported()) {
			try {
				LOG.debug("Desktop open: {}", file);
				Desktop.getDesktop().open(file);
				return;
			} catch (IOException e) {
				LOG.error("Desktop Toolkit couldn't open file: {}", file.getAbsolutePath(), e);
				LOG.warn("Try open with cmd...");
			}
		}
		
		LOG.info("Opening file using Desktop did not work, try alternatives for OS: {}", OS_NAME);

		// On an OS whose name matches none of the three branches, nothing is opened and no
		// exception is raised.
		if (OS_NAME.contains("linux")) {
			LOG.debug("{}. Open file: {}", OS_NAME, file.getAbsolutePath());
			openFileLinux(file);
		} else if (OS_NAME.contains("windows")) {
			LOG.debug("{}. Open file: {}", OS_NAME, file.getAbsolutePath());
			openFileWindows(file);
		} else if (OS_NAME.contains("mac")) {
			LOG.debug("{}. Open file: {}", OS_NAME, file.getAbsolutePath());
			openFileMac(file);
		}
	}

	private static void openFileLinux(File file) throws IOException {
		String[] cmd = {"xdg-open", file.getAbsolutePath()};
		LOG.debug(cmd);
		// exec starts the external viewer and returns at once, without waiting for the process or
		// checking its exit code.
		Runtime.getRuntime().exec(cmd);
	}

	private static void openFileWindows(File file) throws IOException {
		String[] cmd = {"explorer", file.getAbsolutePath()};
		LOG.debug(cmd);
		Runtime.getRuntime().exec(cmd);
	}

	private static void openFileMac(File file) throws IOException {
		String[] cmd = {"open", file.getAbsolutePath()};
		LOG.debug(cmd);
		Runtime.getRuntime().exec(cmd);
	}

	/**
	 * There is no command-line fallback here: without Desktop support only an error is logged and
	 * nothing is printed.
	 */
	public static void printFile(final File sourceFile) throws IOException {
		if (Desktop.isDesktopSupported()) {
			LOG.debug("try Desktop.print(..)");
			Desktop.getDesktop().print(sourceFile);
		} else {
			LOG.error("Konnte kein System finden zum Durcken fuer os.name= {}", OS_NAME);
		}
	}

	/**
	 * With ignoreExists false, an existing target is left untouched and false is returned. With
	 * true, the target is truncated and overwritten. A failed copy can leave a partial target
	 * behind.
	 */
	public static boolean copyFile(final File source, final File target, boolean ignoreExists) {
		if (source == null || target == null) {
			return false;
		}

		if (ignoreExists == false && target.exists() == true) {
			return false;
		}

		try (FileInputStream fis = new FileInputStream(source);
				FileOutputStream fos = new FileOutputStream(target);) {
			byte[] buffer = new byte[BUFFER_SIZE];

			int readBytes = fis.read(buffer);
			while (readBytes != -1) {
				fos.write(buffer, 0, readBytes);
				readBytes = fis.read(buffer);
			}
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * Always overwrites an existing target.
	 */
	public static boolean copyFile(final File source, final File target) {
		return copyFile(source, target, true);
	}

	/**
	 * A file argument is replaced by its parent directory. A fixed probe file "test.lock" is then
	 * created there and removed in the finally block, whether or not creation succeeded.
	 */
	public static boolean isFolderWriteable(File storeFile) {
		if (storeFile.isFile() == true) {
			storeFile = storeFile.getParentFile();
		}

		File testFolderFile = new File(storeFile, "test.lock");

		try {
			FileOutputStream ostr = new FileOutputStream(testFolderFile);
			ostr.close();
			return true;
		} catch (Exception ex) {
			LOG.error("", ex);
			return false;
		} finally {
			deleteRecursive(testFolderFile, false);
		}
	}

	/**
	 * 
	 * @param host
	 * @param port
	 * @param path
	 * @return 
	 */
	public static String toURL(String host, final String port, String path) {
		if (host.startsWith("http") == false) {
			host = "http://" + host;
		}

		if (host.endsWith("/") == true) {
			host = host.substring(0, host.lastIndexOf("/"));
		}

		if (path.startsWith("/") == false) {
			path = "/" + path;
		}

		return host + ":" + port + path;
	}

	/***
	 * Die Methode erzeugt einen SHA-256-Hash der Datei.
	 *
	 * @return Einen SHA-256 Wert oder null
	 */
	public static byte[] createSHA256Hash(File file) {
		LOG.info("");

		byte[] aSHA256Bytes = null;

		if (file == null) {
			return aSHA256Bytes;
		}

		if (!file.exists()) {
			return aSHA256Bytes;
		}

		if (!file.isFile()) {
			return aSHA256Bytes;
		}

		try (FileInputStream fileInputStream = new FileInputStream(file);) {
			// The digest comes from the security provider held by the Document singleton, so that
			// provider must already be set up. If it lacks SHA-256, NoSuchAlgorithmException is
			// logged and null is returned.
			MessageDigest aMessageDigest = MessageDigest.getInstance("SHA-256", Document.getInstance().getSecurityProvider());
			byte[] buffer = new byte[BUFFER_SIZE];
			int readBytes = 0;
			// The file is streamed in BUFFER_SIZE chunks, so large files are never held in memory
			// at once.
			while ((readBytes = fileInputStream.read(buffer)) > 0) {
				aMessageDigest.update(buffer, 0, readBytes);
			}
			aSHA256Bytes = aMessageDigest.digest();
		} catch (IOException ex) {
			LOG.error(ex, ex);
		} catch (NoSuchAlgorithmException ex) {
			LOG.error("Es konnte kein Algorithmus zur Erstellung eines SHA-1 Wertes gefunden werden");
		}

		return aSHA256Bytes;
	}

	/**
	 * Prüft, ob die eingelesene Datei die aktuelle geladene Datei korrekt ist
	 *
	 * @param inReadSHA256
	 * @param inCurrentSHA256
	 * @return
	 */
	public static boolean checkSHA(byte[] inReadSHA256, byte[] inCurrentSHA256) {
		// A missing reference hash (null current) accepts anything. A missing read hash fails
		// whenever a reference exists. Otherwise the arrays are compared with
		// MessageDigest.isEqual.
		return inCurrentSHA256 == null || (inReadSHA256 != null && MessageDigest.isEqual(inReadSHA256, inCurrentSHA256));
	}

	/**
	 * Wraps the single recipient and attachment into one-element lists for the list overload.
	 */
	public static void sendMail(final String recipient, final String subject, final String body, final File attachment) throws IOException, MessagingException {
		List<String> recipients = new ArrayList<>();
		recipients.add(recipient);

		List<File> attachments = new ArrayList<>();
		attachments.add(attachment);

		sendMail(recipients, subject, body, attachments);
	}

	public static void sendMail(final List<String> to, final String subject, final String body, final List<File> attachments) throws IOException, MessagingException {
		// This JVM-wide system property affects every later MIME encoding in the process, not just
		// this message.
		System.setProperty("mail.mime.encodeparameters", "false");

		MimeMessage msg = createMimeMessage(to, subject, body, attachments);
		// The X-Unsent header asks mail clients that honour it to open the .eml as a draft for the
		// user to send.
		msg.addHeader("X-Unsent", "1");

		final File eml = File.createTempFile("mail", ".eml");
		// The temp file must survive until the external mail client has read it, so it is only
		// removed when the JVM exits.
		eml.deleteOnExit();
		try (FileOutputStream fos = new FileOutputStream(eml)) {
			msg.writeTo(fos);
		}

		// Opening runs on its own thread so the caller is not blocked. Any failure there is
		// reported through ErrorDialog, not to the caller of sendMail.
		final Thread t = new Thread() {
			@Override
			public void run() {
				try {
					Utils.openFile(eml);
				} catch (Exception e) {
					ErrorDialog.showDialog(null, null, "Mail Error",  "Error sending mail." , e.getLocalizedMessage());
					Thread.currentThread().interrupt();
				}
			}
		};
		t.start();
	}

	private static MimeMessage createMimeMessage(final List<String> toList, final String subject, final String body, final List<File> attachments) throws MessagingException {
		// A null Session is enough because the message is only serialised to a file, never
		// transported.
		MimeMessage mail = new MimeMessage((Session) null);

		// Empfaenger
		for (String to : toList) {
			if (to.startsWith("SMTP:")) {
				to = to.substring("SMTP:".length());
			}

			Address address = new InternetAddress(to);
			LOG.debug("to: {}", to);
			mail.addRecipient(Message.RecipientType.TO, address);
		}

		// Betreff
		mail.setSubject(subject, "utf-8");
		LOG.debug("subject: {}", subject);
		mail.setSentDate(new Date());

		// Multipart Mail
		MimeMultipart mp = new MimeMultipart();

		// text
		LOG.debug("text: {}", body);
		// A null body yields a message with attachment parts only.
		if (body != null) {
			MimeBodyPart mbp1 = new MimeBodyPart();
			mbp1.setContent(body, "text/plain; charset=utf-8");
			mp.addBodyPart(mbp1);
		}

		// Dateien
		LOG.debug("attachment count: {}", attachments.size());
		for (File f : attachments) {
			MimeBodyPart mbp = new MimeBodyPart();
			// FileDataSource reads the file when the message is written, so each attachment must
			// still exist when writeTo runs in sendMail.
			mbp.setDataHandler(new DataHandler(new FileDataSource(f)));

			try {
				// Non-ASCII file names are MIME-encoded in UTF-8. If encoding fails, the part is
				// added without a file name.
				mbp.setFileName(MimeUtility.encodeText(f.getName(), "utf-8", null));
			} catch (UnsupportedEncodingException e) {
			}
			mp.addBodyPart(mbp);
			LOG.debug(f.getAbsolutePath());
		}

		mail.setContent(mp);

		return mail;
	}

	public static boolean isSamePath(final String targetFolderStr, final String parentFolderStr) {
		if (targetFolderStr == null  ||  parentFolderStr == null) {
			return false;
		}
		
		return isSamePath(new File(targetFolderStr), new File(parentFolderStr));
	}

	public static boolean isSamePath(File targetFolder, final String parentFolderStr) {
		if (targetFolder == null  ||  parentFolderStr == null) {
			return false;
		}
		
		File parentFolder = new File(parentFolderStr);
		
		return isSamePath(targetFolder, parentFolder);
	}

	public static boolean isSamePath(final String targetFolderStr, File parentFolder) {
		if (targetFolderStr == null  ||  parentFolder == null) {
			return false;
		}
		
		File targetFolder = new File(targetFolderStr);
		
		return isSamePath(targetFolder, parentFolder);
	}

	/**
	 * Canonical paths resolve "..", "." and symbolic links before comparing. The comparison
	 * ignores case on every OS, and an IOException from resolving either path gives false.
	 */
	public static boolean isSamePath(File targetFolder, File parentFolder) {
		if (targetFolder == null  ||  parentFolder == null) {
			return false;
		}
		
		try {
			return targetFolder.getCanonicalPath().equalsIgnoreCase(parentFolder.getCanonicalPath());
		} catch (IOException ex) {
		}
		
		return false;
	}

	/**
	 * Removes only the listed tags in their exact lower-case forms, such as "<b>" and "</b>". Tags
	 * with attributes or other casing stay in the text. Null input yields "".
	 */
	public static String htmlToAscii(String textHtml) {
		if (textHtml != null) {
			textHtml = parse(textHtml);

			textHtml = removeHTMLTAG(textHtml, "html");
			textHtml = removeHTMLTAG(textHtml, "body");
			textHtml = removeHTMLTAG(textHtml, "b");
			textHtml = removeHTMLTAG(textHtml, "i");
			textHtml = removeHTMLTAG(textHtml, "hr");
			textHtml = removeHTMLTAG(textHtml, "h1");
			textHtml = removeHTMLTAG(textHtml, "h2");
			textHtml = removeHTMLTAG(textHtml, "h3");

			// HTML-Entities ersetzen
			textHtml = textHtml.replace(new StringBuilder("&uuml;"), new StringBuilder("\ufffd"));
			textHtml = textHtml.replace(new StringBuilder("&Uuml;"), new StringBuilder("\ufffd"));

			textHtml = textHtml.replace(new StringBuilder("&auml;"), new StringBuilder("\ufffd"));
			textHtml = textHtml.replace(new StringBuilder("&Auml;"), new StringBuilder("\ufffd"));

			textHtml = textHtml.replace(new StringBuilder("&ouml;"), new StringBuilder("\ufffd"));
			textHtml = textHtml.replace(new StringBuilder("&Ouml;"), new StringBuilder("\ufffd"));

			textHtml = textHtml.replace(new StringBuilder("&suml;"), new StringBuilder("\ufffd"));

			// Line breaks are converted after tag removal; "<br />" with a space is not matched.
			textHtml = textHtml.replace(new StringBuilder("<br>"), new StringBuilder("\n"));
			textHtml = textHtml.replace(new StringBuilder("<br/>"), new StringBuilder("\n"));

			return textHtml;
		}

		return "";
	}

	private static String removeHTMLTAG(String textHtml, final String tag) {
		textHtml = textHtml.replace(new StringBuilder("<" + tag + ">"), new StringBuilder(""));
		textHtml = textHtml.replace(new StringBuilder("</" + tag + ">"), new StringBuilder(""));
		textHtml = textHtml.replace(new StringBuilder("<" + tag + "/>"), new StringBuilder(""));
		return textHtml;
	}

	/**
	 * Rebuilds the string one character at a time, which yields text equal to the input.
	 */
	private static String parse(final String textHtml) {
		StringBuilder builder = new StringBuilder();
		char[] charArray = textHtml.toCharArray();
		for (char c : charArray) {
			builder.append(c);
		}
		return builder.toString();
	}

	/**
	 * Points at <java.home>/lib/security of the running JVM. The directory is not checked for
	 * existence.
	 */
	public static File getSecurityInstallDir() {
		String javaHome = System.getProperty("java.home");
		if (javaHome == null) {
			throw new SecurityException("error.installation.dir.not.found");
		}
		File f = new File(javaHome, "lib");
		f = new File(f, "security");
		return f;
	}

	/**
	 * Loescht eine Datei oder (wenn dir) rekursiv alle Dateien im
	 * Verzeichnis und das Verzeichnis selbst löschen.
	 *
	 * @param dir     - Datei oder Verzeichnis
	 * @param deleteOnExit - nicht loeschbare Dateien beim Beenden loeschen
	 */
	public static void deleteRecursive(final File dir, boolean deleteOnExit) {
		// Children are deleted before the directory itself because Files.delete fails on a
		// non-empty directory.
		if (dir.isDirectory() == true) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					deleteRecursive(file, deleteOnExit);
				}
			}
		}
		try {
			Files.delete(dir.toPath());
		} catch (IOException e) {
			// With deleteOnExit false, an entry that cannot be deleted is silently left in place.
			if (deleteOnExit == true) {
				dir.deleteOnExit();
			}
		}
	}

	/**
	 * Loescht Dateien mit dem angegebenen Praefix im Tempverzeichnis.
	 *
	 * @param javaIoTempdir
	 * @param prefix
	 */
	public static void deleteTempSignedFiles(File javaIoTempdir, final String prefix) {
		LOG.trace("");
		
		if (javaIoTempdir == null) {
			return;
		}
		if (!javaIoTempdir.isDirectory()) {
			return;
		}
		File files[] = javaIoTempdir.listFiles();
		if (files == null) {
			return;
		}
		
		LOG.debug("try delete tmp pdf file start with '{}' in {}", prefix, javaIoTempdir);
		for (File file : files) {
			if (file.getName().startsWith(prefix) == true) {
				try {
					LOG.trace("try delete tmp pdf file : {}", file.getName());
					Files.delete(file.toPath());
					LOG.debug("deleted tmp pdf file : {}", file.getName());
				} catch (IOException e) {
					LOG.error("try delete tmp pdf file on exit : {}", file.getName());
					file.deleteOnExit();
				}
			}
		}
	}

	/**
	 * Falls back to 80 for null, empty or non-numeric input: "abc" gives 80 and "8080" gives 8080.
	 * Out-of-range numbers such as "99999" are returned as they are.
	 */
	public static int getProxyPortAsInt(final String value) {
		int result = 80;
		try {
			result = Integer.parseInt(value);
		} catch (Exception ex) {
			LOG.debug(ex.getMessage());
		}
		return result;
	}

	/**
	 * A rename is tried first. If it fails (for example across file systems), the file is copied
	 * with overwrite and the source is deleted. The result is true even when the source can only
	 * be marked for deletion on exit.
	 */
	public static boolean moveFile(File src, File dest) {
		if (src == null || dest == null) {
			return false;
		}

		if (src.renameTo(dest)) {
			return true;
		}
		if (copyFile(src, dest)) {
			try {
				LOG.trace("try delete : {}", src.getAbsolutePath());
				Files.delete(src.toPath());
				LOG.debug("deleted : {}", src.getAbsolutePath());
			} catch (IOException e) {
				LOG.info("try delete on exit : {}", src.getAbsolutePath());
				src.deleteOnExit();
			}

			return true;
		}
		return false;
	}

	public static byte[] toByteArray(InputStream is) throws IOException {
		// The input stream is closed by toOutputStream; closing the ByteArrayOutputStream has no
		// effect.
		try (ByteArrayOutputStream os = new ByteArrayOutputStream();) {
			Utils.toOutputStream(is, os);
			return os.toByteArray();
		}
	}

	public static void toOutputStream(InputStream is, OutputStream os) throws IOException {
		toOutputStream(is, os, BUFFER_SIZE);
	}

	/**
	 * Kopiert den Eingabestrom in den Ausgabestrom und schliesst den Eingabestrom.
	 *
	 * @param is
	 * @param os
	 * @param bufferSize
	 * @throws java.io.IOException
	 */
	public static void toOutputStream(InputStream is, OutputStream os, int bufferSize) throws IOException {
		try {
			byte[] buffer = new byte[bufferSize];
			int bytesReaded;
			while ((bytesReaded = is.read(buffer)) != -1) {
				os.write(buffer, 0, bytesReaded);
			}
			os.flush();
		} finally {
			Utils.closeStream(is);
		}
	}

	public static void closeStream(Closeable stream) {
		if (stream == null) {
			return;
		}
		try {
			stream.close();
		} catch (IOException e) {
			LOG.error("can not close a stream", e);
		}
	}

	public static void closeConnection(HttpURLConnection con) {
		if (con == null) {
			return;
		}
		con.disconnect();
	}

	/**
	 * The suffix is the text after the last dot, compared case-insensitively: "Sig.P7S" gives
	 * "p7s" and matches. With no dot, the index becomes 0 and the whole name is compared, so a
	 * file named just "p7" also matches.
	 */
	public static boolean isCMSFile(final String value) {
		if (value == null || "".equals(value)) {
			return false;
		}
		String v = value.toLowerCase();
		int index = v.lastIndexOf('.') + 1;
		CharSequence suffix = v.subSequence(index, v.length());
		for (String s : FILE_EXTENSION_PKCS7) {
			if (s.contentEquals(suffix)) {
				return true;
			}
		}
		return false;
	}

	public static void logInformation(Logger log) {
		// Config.getSecurityProvider must not return null here, or the call on it throws.
		log.info("Security provider: {}", Config.getSecurityProvider().getName());
		log.info("----------------------------");
		Provider ocf = Security.getProvider("OCF");
		Provider bc = Security.getProvider("BC");
		log.info("");
		log.info("+++++++++++++++++++++++++ Information +++++++++++++++++++++++++");
		log.info("+++");
		log.info("+++ Application: {}", Config.getComponentName());
		log.info("+++ Tag/Version: {}", Config.getComponentVersion());
		log.info("+++");
		log.info("");

		if (ocf != null) {
			log.info("+++ MCARD: {}", ocf.getName());
			// The provider registered as "OCF" is cast to OCFProvider to read its version. A
			// different class registered under that name would throw ClassCastException.
			log.info("+++ Tag/Version: {}", ((OCFProvider) ocf).getComponentVersion());
			log.info("+++");
		}
		if (bc != null) {
			log.info("+++ Drariren Crypto Provider: {}", bc.getName());
			log.info("+++ SecurityProvider Info: {}", bc.getInfo());
			log.info("+++");
		}
		log.info("+++ {}", Hex.getComponentName());
		log.info("+++ Tag/Version: {}", Hex.getComponentVersion());
		log.info("+++");
		log.info("+++ {}", CIViewSwing.getComponentName());
		log.info("+++ Tag/Version: {}", CIViewSwing.getComponentVersion());
		log.info("+++");
		log.info("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		log.info("");
		log.info("----------------------------");
		// Lists every provider in JCA preference order, which shows which implementation is chosen
		// first for each algorithm.
		Provider[] providers = Security.getProviders();
		for (Provider provider : providers) {
			log.info("Provider: {}", provider.getName());
		}
		log.info("----------------------------");
	}
	
	/**
	 * Prueft, ob die PDF-Datei verschluesselt ist.
	 *
	 * @param selectedPdfFile
	 */
	public static boolean isEncrypted(File selectedPdfFile) {

		// Empty files and names not ending in "pdf" (case-insensitive, dot not required) are
		// reported as not encrypted without being opened.
		if (selectedPdfFile == null) {
			return false;
		}

		if (selectedPdfFile.length() == 0) {
			return false;
		}

		if (!selectedPdfFile.getName().toLowerCase().endsWith("pdf")) {
			return false;
		}

		PDFMetaData pdfMetaData = null;

		try (FileInputStream fileInputStream = new FileInputStream(selectedPdfFile);) {
			/*
			 * PDFMetaData wird genutzt, um festzustellen, ob das
			 * Dokument verschlüsselt ist.
			 */
			pdfMetaData = new PDFMetaData(fileInputStream);
			Utils.closeStream(pdfMetaData);
		} catch (IOException e) {
			/*
			 * Die Fehlermeldung zeigt an, ob das Dokument verschluesselt ist.
			 */
			return (e.getMessage().contains("Cannot decrypt PDF") || e.getMessage().contains("document encrypted")
					|| e.getMessage().contains("document is encrypted")
					|| e.getMessage().contains("document can not be read. Not pdf?"));
		} finally {
			Utils.closeStream(pdfMetaData);
		}
		return false;
	}

	/**
	 * Falls back to the RootProcessName singleton whenever the process chooser has no active
	 * process, so callers never receive null from this method.
	 */
	public static ProcessName getActiveProcess() {
		Document documentInstance = Document.getInstance();
		ProcessChooseView processChooseView = documentInstance.getProcessFactory().getProcessChoose();
		if (processChooseView.getActiveProcess() == null) {
			return RootProcessName.getInstance();
		}
		return processChooseView.getActiveProcess();
	}

}
