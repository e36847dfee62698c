/*
 * Stand-in for the version class of the maker's common library (jcommon.jar), which can't be had.
 */
package com.renbeRio.common.version;

import com.renbeRio.common.javautil.JavaUtil;

public class Version
{
   /**
    * Reads the common library's version from the manifest key "COMMON-Project-Version", "n/a" when
    * it is absent.
    */
   public static String getVersion()
   {
      String ver = JavaUtil.getManifestInfo("COMMON-Project-Version");
      if (null == ver)
      {
         ver = "n/a";
      }
      return ver;
   }
}
