/*
 * Sends a plain-text notification email over SMTP using settings held in static fields. The static
 * block fills those fields from config.properties through PropertiesHelper when the class is first
 * used, and withConfigObject can overwrite them from the executor's config. Both then call
 * setEmailServerProperties to rebuild the JavaMail properties that every send reads. notifyEmail()
 * mails the static settings with the stored login, while notifyEmail(Email) takes addresses, text
 * and login from its argument.
 */
package gov.va.ccrs.fms.download.util;

import gov.va.ccrs.helpers.LogHelper;
import gov.va.ccrs.interfaces.executor.CcrsConfigProperties;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.apache.log4j.Level;

public class SendMail 
{	
	private static String _smtpHost;
	private static String _smtpSocketFactoryPort;
	private static String _smtpAuth;
	private static String _smtpPort;
	private static String _mailUserName;
	private static String _mailPassword;
	private static String _mailFrom;
	private static String _mailTo;
	private static String _mailToCC;
	private static String _mailToBCC;
	private static String _mailSubject;
	private static String _mailText;
	private static Properties props;
	
	/**
	 * Runs once, at first use of the class and before any method here, so even a caller that goes
	 * on to withConfigObject reads config.properties first; any failure is only logged and leaves
	 * the remaining fields null.
	 */
	static
    {
    	InputStream input = null;
		try {
			LogHelper.Log(Level.INFO, "Tryig to read properties using PropertiesHelper");
			_smtpHost = PropertiesHelper.getProperty("mail.smtp.host");
			_smtpSocketFactoryPort = PropertiesHelper.getProperty("mail.smtp.socketFactory.port");
			_smtpAuth = PropertiesHelper.getProperty("mail.smtp.auth");
			_smtpPort = PropertiesHelper.getProperty("mail.smtp.port");
			_mailUserName = PropertiesHelper.getProperty("mail.username");
			_mailPassword = PropertiesHelper.getProperty("mail.password");
			_mailFrom = PropertiesHelper.getProperty("mail.from");
			_mailTo = PropertiesHelper.getProperty("mail.to");
			_mailToCC = PropertiesHelper.getProperty("mail.to.cc");
			_mailToBCC = PropertiesHelper.getProperty("mail.to.bcc");
			_mailSubject = PropertiesHelper.getProperty("mail.subject");
			_mailText = PropertiesHelper.getProperty("mail.text");
			
			setEmailServerProperties();			
		}
    	catch (IOException ex) {
    		LogHelper.Log(Level.ERROR, ex);
    	} catch (Exception e) {
    		LogHelper.Log(Level.ERROR, e);
    	} finally{
    		if(input!=null){
	    		try {
	    			input.close();
	    		} catch (IOException e) {
	    			LogHelper.Log(Level.ERROR, e);
	    		}
    		}
    	}
    }
    
    /**
     * Must run after the fields are set. Properties rejects null values, so a missing host,
     * socket-factory port, auth flag or port makes put throw, which the caller's catch logs,
     * leaving props partly built.
     */
    private static void setEmailServerProperties()
    {
		props = new Properties();
		props.put("mail.smtp.host", _smtpHost); //SMTP Host
		props.put("mail.smtp.socketFactory.port", _smtpSocketFactoryPort); //SSL Port
		// SSL sockets are used on the socket-factory port, and STARTTLS is also switched on below.
		props.put("mail.smtp.socketFactory.class", "javax.net.ssl.SSLSocketFactory"); //SSL Factory Class
		props.put("mail.smtp.auth", _smtpAuth); //SMTP Authentication flag
		props.put("mail.smtp.port", _smtpPort); //SMTP Port
		props.put("mail.transport.protocol", "smtp");

		props.put("mail.smtp.starttls.enable", "true");
    }
	
	public static void main(String[] args) 
	{
		notifyEmail();
	}
	
	/**
	 * Every value comes from the email argument; only the SMTP server settings are the static ones.
	 */
	public static void notifyEmail(Email email) 
	{
		// The authenticator is asked for the email's login only when the server requires
		// authentication, which mail.smtp.auth decides.
		Session session = Session.getInstance(props,
				new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(email.getUserName(),email.getPassword());
					}
				});
		try {
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(email.getFrom()));
			// InternetAddress.parse takes a comma-separated list, so two addresses in one string
			// become two recipients; CC and BCC are added only when set.
			message.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(email.getTo()));
			if(email.getToCC()!=null){
				message.setRecipients(Message.RecipientType.CC,
						InternetAddress.parse(email.getToCC()));
			}
			if(email.getToBCC()!=null){
				message.setRecipients(Message.RecipientType.BCC,
						InternetAddress.parse(email.getToBCC()));
			}
			message.setSubject(email.getSubject());
			message.setText(email.getBodyText());

			Transport.send(message);
			LogHelper.Log(Level.INFO, "Emails sent successfully");
		}
		 catch (Exception e)
        {
            // Send failures, bad addresses included, are logged and not rethrown, so the caller
            // returns normally either way.
            LogHelper.Log(Level.ERROR, e);
        }
	}
	
	public static void notifyEmail() 
	{
		Session session = Session.getInstance(props,
				new Authenticator() {
					@Override
					protected PasswordAuthentication getPasswordAuthentication() {
						return new PasswordAuthentication(_mailUserName,_mailPassword);
					}
				});
		try {
			Message message = new MimeMessage(session);
			message.setFrom(new InternetAddress(_mailFrom));
			message.setRecipients(Message.RecipientType.TO,
					InternetAddress.parse(_mailTo));
			if(_mailToCC!=null){
				message.setRecipients(Message.RecipientType.CC,
						InternetAddress.parse(_mailToCC));
			}
			if(_mailToBCC!=null){
				message.setRecipients(Message.RecipientType.BCC,
						InternetAddress.parse(_mailToBCC));
			}
			message.setSubject(_mailSubject);
			message.setText(_mailText);
			
			Transport.send(message);
			System.out.println("Emails sent successfully");
		} catch (MessagingException e) {
			// Unlike the Email overload, a failure here propagates as an unchecked exception,
			// which FMSFileTransferDownload.main catches and logs.
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Reads the executor's camelCase keys. CC and BCC are not read, so they keep whatever the
	 * static block loaded from config.properties. A value that is not a String fails the cast and
	 * is logged.
	 */
	public static void withConfigObject(CcrsConfigProperties conf) {
	   	InputStream input = null;
		try {
			LogHelper.Log(Level.INFO, "Tryig to read properties using PropertiesHelper");
			
			_smtpHost = (String) conf.getProperty("mailSmtpHost");
			_smtpSocketFactoryPort = (String) conf.getProperty("mailSmtpSocketFactoryPort");
			_smtpAuth = (String) conf.getProperty("mailSmtpAuth");
			_smtpPort = (String) conf.getProperty("mailSmtpPort");
			_mailUserName = (String) conf.getProperty("mailUsername");
			_mailPassword = (String) conf.getProperty("mailPassword");
			_mailFrom = (String) conf.getProperty("mailFrom");
			_mailTo = (String) conf.getProperty("mailTo");
			_mailSubject = (String) conf.getProperty("mailSubject");
			_mailText = (String) conf.getProperty("mailText");
			
			setEmailServerProperties();			
		}
    	catch (IOException ex) {
    		LogHelper.Log(Level.ERROR, ex);
    	} catch (Exception e) {
    		LogHelper.Log(Level.ERROR, e);
    	} finally{
    		if(input!=null){
	    		try {
	    			input.close();
	    		} catch (IOException e) {
	    			LogHelper.Log(Level.ERROR, e);
	    		}
    		}
    	}
	}

}
