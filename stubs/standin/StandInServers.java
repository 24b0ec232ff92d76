/*
 * Stand-in hosts for this machine (the real servers are not rebuilt here), both on 127.0.0.1 only:
 * an SFTP server (Apache MINA SSHD with its SFTP subsystem, password login) serving a folder, and an
 * SMTPS server (GreenMail) that prints each mail it receives. config.properties and
 * stubs/executor.properties are set to match. Usage: StandInServers [served folder, default sftp-root]
 */
package standin;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.stream.Collectors;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

import com.icegreen.greenmail.mail.MovingMessage;
import com.icegreen.greenmail.user.MessageDeliveryHandler;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class StandInServers {
	public static final String HOST = "127.0.0.1";
	public static SshServer sftp;
	public static GreenMail smtps;

	public static void main(String[] args) throws Exception {
		Path servedFolder = Paths.get(args.length > 0 ? args[0] : "sftp-root");
		start(servedFolder);
		System.out.println("SFTP on " + HOST + ":2222 serving " + servedFolder.toAbsolutePath()
				+ ", SMTPS on " + HOST + ":3465; Ctrl+C stops them");
		Thread.currentThread().join();
	}

	public static void start(Path servedFolder) throws Exception {
		sftp = SshServer.setUpDefaultServer();
		sftp.setHost(HOST);
		sftp.setPort(2222);
		sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
		sftp.setPasswordAuthenticator((user, password, session) -> "fms".equals(user) && "fms-secret".equals(password));
		sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
		sftp.setFileSystemFactory(new VirtualFileSystemFactory(servedFolder.toAbsolutePath()));
		sftp.start();

		// The SMTPS key; the programs' JVMs trust the same file (javax.net.ssl.trustStore).
		System.setProperty("greenmail.tls.keystore.file", "stubs/smtps-standin.p12");
		smtps = new GreenMail(new ServerSetup(3465, HOST, ServerSetup.PROTOCOL_SMTPS));
		smtps.start();
		smtps.setUser("fms@localhost", "fms", "fms-secret");
		MessageDeliveryHandler deliver = smtps.getUserManager().getMessageDeliveryHandler();
		// Unlike GreenMail's own delivery handler, which only stores the mail, this wrapper first
		// prints each mail once, when it reaches the first To recipient. It then passes every
		// recipient to that handler, so storing and the received counts stay as GreenMail does
		// them.
		smtps.getUserManager().setMessageDeliveryHandler((message, recipient) -> {
			if (recipient == message.getToAddresses().get(0))
				print(message);
			return deliver.handle(message, recipient);
		});
	}

	private static void print(MovingMessage moving) throws MessagingException {
		MimeMessage message = moving.getMessage();
		String headers = InternetAddress.toString(message.getAllRecipients());
		String bcc = moving.getToAddresses().stream().map(address -> address.getEmail())
				.filter(address -> !headers.contains(address)).collect(Collectors.joining(", "));
		try {
			System.out.println("Mail received\n  From: " + InternetAddress.toString(message.getFrom())
					+ "\n  To: " + InternetAddress.toString(message.getRecipients(Message.RecipientType.TO))
					+ "\n  Cc: " + InternetAddress.toString(message.getRecipients(Message.RecipientType.CC))
					+ "\n  Bcc: " + bcc + "\n  Subject: " + message.getSubject() + "\n  Text: " + message.getContent());
		} catch (IOException e) {
			throw new MessagingException("Unreadable mail", e);
		}
	}
}
