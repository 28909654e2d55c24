package com.qualevex.mlink.tot.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The program's settings, read from mlink.properties at the root of the plug-in. A system property of
 * the same name overrides a key.
 */
public class YDMAProperties {

	private static final YDMAProperties instance = new YDMAProperties();

	private final Properties props = new Properties();

	private YDMAProperties() {
		try (InputStream in = YDMAProperties.class.getResourceAsStream("/mlink.properties")) {
			if (in != null)
				props.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static YDMAProperties getInstance() {
		return instance;
	}

	public String getAppProperty(String key) {
		return System.getProperty(key, props.getProperty(key));
	}
}
