/*
 * Returns the value JavaUtil.getManifestInfo gives for the "PSDGEN-Project-Version" key as the
 * version string.
 */
package com.renbeRio.psdgen.version;

import com.renbeRio.common.javautil.JavaUtil;

import org.apache.log4j.Logger;

public class Version {
	static Logger logger = Logger.getLogger(Version.class);

	public static String getVersion() {
		String ver = JavaUtil.getManifestInfo("PSDGEN-Project-Version");
		// A null lookup becomes "n/a", so getVersion never returns null.
		if(null==ver) {
			ver = "n/a";
		}
		return ver;
	}
}
