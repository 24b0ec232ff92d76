/*
 * Loads config.properties lazily on the first lookup and answers later lookups from it. It looks
 * on the classpath first and, if the file is not there, in the folder that holds the running code.
 */
package gov.va.ccrs.fms.download.util;

import gov.va.ccrs.helpers.LogHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.util.Properties;

import org.apache.log4j.Level;

public class PropertiesHelper {
	
	private static final String PROPERTY_FILE_NAME = "config.properties";	
	private static Properties prop;

	private static void loadProperties() throws Exception {
		InputStream input = null; 
		try {    			
			input = PropertiesHelper.class.getClassLoader().getResourceAsStream(PROPERTY_FILE_NAME);
			if (input == null) {
				// Reached only when the classpath has no such resource; an IOException from this
				// fallback, such as a missing file, becomes the "Configuration File Not found"
				// exception below.
				loadPropertiesFromJarPath();
			} else {
				prop = new Properties();
				prop.load(input);
			}			
		} catch (IOException ex) {
			throw (new Exception("Configuration File Not found"));
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					LogHelper.Log(Level.ERROR, e);
				}

			}
		}
	}

	private static void loadPropertiesFromJarPath() throws IOException, URISyntaxException {
		// Load properties from the folder containing the jar
		prop = new Properties();
    	// The decoded path, so a folder name with spaces or other special characters is found.
    	String jarPath = PropertiesHelper.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath();    
		// The text before the last slash is the folder, e.g. a path ending "/app/fms.jar" gives
		// "/app" and so "/app/config.properties".
		int lastSlashIndex = jarPath.lastIndexOf("/");
		String parentFolder = jarPath.substring(0, lastSlashIndex);
		String propertiesLocation = parentFolder + "/" + PROPERTY_FILE_NAME;
		FileInputStream file = new FileInputStream(propertiesLocation); 
		prop.load(file); 
		file.close();		
	}

	public static String getProperty(String propertyName) throws Exception {
		// The fallback sets prop before it opens the file, so once that file is missing, later
		// calls skip loading and return null.
		if (prop == null)
			loadProperties();
		return prop.getProperty(propertyName);
	}
	
}
