/*
 * Downloads the regular files of one remote SFTP folder into a local folder over a JSch password
 * session. The six settings are static fields shared by every caller. The static initializer fills
 * them from PropertiesHelper's sftp.* keys, and withConfigObject replaces them from an executor
 * config, so it has to run before getsFTPFiles for those settings to apply.
 */
package gov.va.ccrs.helpers;

import gov.va.ccrs.fms.download.util.PropertiesHelper;
import gov.va.ccrs.interfaces.executor.CcrsConfigProperties;

import java.io.File;

import org.apache.log4j.Level;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

/**
 * Downloads every regular file of the remote folder into the local folder. Its settings are static
 * and shared, and each withConfigObject call replaces them.
 */
public class sFTPHelper {
	private static String _sftpHost;
	private static String _sftpPort;
	private static String _sftpUserName;
	private static String _sftpPassword;
	private static String _sftpRemoteDir;
	private static String _sftpLocalDir;

	static {
		try {
			LogHelper.Log(Level.INFO, "Trying to read sftp properties using PropertiesHelper");
			_sftpHost = PropertiesHelper.getProperty("sftp.host");
			_sftpPort = PropertiesHelper.getProperty("sftp.port");
			_sftpUserName = PropertiesHelper.getProperty("sftp.username");
			_sftpPassword = PropertiesHelper.getProperty("sftp.password");
			_sftpRemoteDir = PropertiesHelper.getProperty("sftp.remote.dir");
			_sftpLocalDir = PropertiesHelper.getProperty("sftp.local.dir");
		} catch (Exception e) {
			LogHelper.Log(Level.ERROR, e);
		}
	}

	public static void getsFTPFiles() throws Exception {
		// A null or non-numeric port throws NumberFormatException here, before any connection is
		// made.
		Session session = new JSch().getSession(_sftpUserName, _sftpHost, Integer.parseInt(_sftpPort));
		session.setPassword(_sftpPassword);
		session.setConfig("StrictHostKeyChecking", "no");
		session.connect();
		try {
			ChannelSftp channel = (ChannelSftp) session.openChannel("sftp");
			channel.connect();
			channel.cd(_sftpRemoteDir);
			for (ChannelSftp.LsEntry entry : channel.ls(".")) {
				// Filters out the . and .. entries, subfolders and links; each file keeps its
				// remote name, and JSch's default mode overwrites an existing local copy.
				if (entry.getAttrs().isReg()) {
					channel.get(entry.getFilename(), new File(_sftpLocalDir, entry.getFilename()).getPath());
					LogHelper.Log(Level.INFO, "Downloaded " + entry.getFilename() + " to " + _sftpLocalDir);
				}
			}
			channel.disconnect();
		} finally {
			session.disconnect();
		}
	}

	public static void withConfigObject(CcrsConfigProperties conf) {
		try {
			LogHelper.Log(Level.INFO, "Trying to read sftp properties using ConfigObject");
			_sftpHost = (String) conf.getProperty("sftpHost");
			_sftpPort = (String) conf.getProperty("sftpPort");
			_sftpUserName = (String) conf.getProperty("sftpUsername");
			_sftpPassword = (String) conf.getProperty("sftpPassword");
			_sftpRemoteDir = (String) conf.getProperty("sftpRemoteDir");
			_sftpLocalDir = (String) conf.getProperty("sftpLocalDir");
		} catch (Exception e) {
			// A non-String value fails its cast and stops the copying midway: the keys before it
			// already hold new values, and the later ones keep the old.
			LogHelper.Log(Level.ERROR, e);
		}
	}
}
