/*
 * Stand-in for the executor's config object (the executor is a host, not rebuilt here): the
 * settings it hands to a job, by key.
 */
package gov.va.ccrs.interfaces.executor;

import java.io.IOException;
import java.util.Properties;

public class CcrsConfigProperties {
	private final Properties properties;

	public CcrsConfigProperties(Properties properties) {
		this.properties = properties;
	}

	public Object getProperty(String name) throws IOException {
		return properties.get(name);
	}
}
