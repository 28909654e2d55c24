/*
 * Small stand-in replacement for WindowBuilder's org.eclipse.wb.swt.ResourceManager, written for
 * this project because that helper is not served on Maven Central. It offers only the members this
 * project calls: images from a plug-in bundle, plus the colours and fonts of SWTResourceManager.
 */
package org.eclipse.wb.swt;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.graphics.Image;
import org.osgi.framework.Bundle;

/**
 * Images loaded from files inside OSGi bundles, made once per bundle and path and kept for the
 * life of the application.
 */
public class ResourceManager extends SWTResourceManager {

	private static final Map<String, Image> images = new HashMap<>();

	/**
	 * The image at path inside the bundle with this symbolic name, or null when the platform is not
	 * running (plain JVM, tests), the bundle is not installed or the file cannot be read.
	 */
	public static synchronized Image getPluginImage(String symbolicName, String path) {
		String key = symbolicName + '|' + path;
		Image image = images.get(key);
		if (image != null && !image.isDisposed()) {
			return image;
		}
		URL url = find(symbolicName, path);
		if (url == null) {
			return null;
		}
		try (InputStream in = url.openStream()) {
			image = new Image(display(), in);
		} catch (Exception e) {
			return null;
		}
		images.put(key, image);
		return image;
	}

	private static URL find(String symbolicName, String path) {
		try {
			if (!Platform.isRunning()) {
				return null;
			}
			Bundle bundle = Platform.getBundle(symbolicName);
			if (bundle == null) {
				return null;
			}
			return FileLocator.find(bundle, new Path(path), null);
		} catch (RuntimeException | LinkageError e) {
			return null;
		}
	}
}
