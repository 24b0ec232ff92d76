/*
 * Downloads files over SFTP through sFTPHelper, then sends a notification email. Under the
 * executor, run first passes the config object to the helpers and mails without a login; main
 * relies on the helpers' own loading and mails with one.
 */
package gov.va.ccrs.fms.download;

import gov.va.ccrs.fms.download.util.SendMail;
import gov.va.ccrs.fms.download.util.SendMailNoAuthentication;
import gov.va.ccrs.helpers.LogHelper;
import gov.va.ccrs.helpers.sFTPHelper;
import gov.va.ccrs.interfaces.executor.CcrsConfigProperties;
import gov.va.ccrs.interfaces.executor.CcrsInterfaceExecutable;
import gov.va.ccrs.interfaces.executor.exception.CcrsInterfaceExecutionException;

import org.apache.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FMSFileTransferDownload implements CcrsInterfaceExecutable {
	private final static  Logger logger = LogManager.getLogger(FMSFileTransferDownload.class);
 
	public static void main(String[] args) { 
		try {
			// A transfer failure skips the email, and any failure here is only logged.
			sFTPHelper.getsFTPFiles();
			SendMail.notifyEmail();
		}
		catch(Exception e) {
			LogHelper.Log(Level.ERROR, e);			
		}
		logger.trace("File transfer");
	}
	
	@Override
	public String run(String[] args, CcrsConfigProperties conf) throws CcrsInterfaceExecutionException {
		try {
			//Pass the config properties to the helper methods
			sFTPHelper.withConfigObject(conf);
			sFTPHelper.getsFTPFiles();
			
			// send out admin email only if the first argument starts with "va"
			if (args.length > 0 && args[0].startsWith("va")) {
				SendMailNoAuthentication.withConfigObject(conf);
				SendMailNoAuthentication.notifyEmail();
			}
			return "Completed";
		}
		catch(Exception ex) {
			ex.printStackTrace();
			LogHelper.Log(Level.ERROR, ex);	
			// Every failure, transfer or mail, is rethrown with code -1, so the executor gets no
			// "Completed" result.
			throw (new CcrsInterfaceExecutionException(ex.getMessage(), ex, -1));
		}		
	}

}
