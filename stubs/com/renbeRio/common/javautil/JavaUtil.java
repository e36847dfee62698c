/*
 * Stand-in for JavaUtil of the maker's common library (jcommon.jar), which can't be had: only the
 * members this project calls, written from its callers.
 */
package com.renbeRio.common.javautil;

import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.jar.Manifest;

public class JavaUtil
{
   /**
    * The exception's text and at most maxLines of its stack lines, one per line.
    */
   public static String getExPrintStackTrace(Exception e, int maxLines)
   {
      StringBuilder sb = new StringBuilder(e.toString());
      StackTraceElement[] stack = e.getStackTrace();
      for (int i = 0; i < stack.length && i < maxLines; i++)
      {
         sb.append("\n\tat ").append(stack[i]);
      }
      return sb.toString();
   }

   /**
    * The main attribute key from the first manifest on the class path that has it, else null.
    */
   public static String getManifestInfo(String key)
   {
      try
      {
         Enumeration<URL> urls = JavaUtil.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
         while (urls.hasMoreElements())
         {
            String value = readManifest(urls.nextElement()).getMainAttributes().getValue(key);
            if (value != null)
            {
               return value;
            }
         }
      }
      catch (Exception e)
      {
         return null;
      }
      return null;
   }

   /**
    * The main manifest attributes of the class-path jar named jarName, as one line.
    */
   public static String getJarBuildInfo(String jarName)
   {
      try
      {
         Enumeration<URL> urls = JavaUtil.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
         while (urls.hasMoreElements())
         {
            URL url = urls.nextElement();
            if (url.getPath().endsWith("/" + jarName + "!/META-INF/MANIFEST.MF"))
            {
               StringBuilder sb = new StringBuilder(jarName);
               for (Map.Entry<Object, Object> entry : readManifest(url).getMainAttributes().entrySet())
               {
                  sb.append(" ").append(entry.getKey()).append("=").append(entry.getValue());
               }
               return sb.toString();
            }
         }
      }
      catch (Exception e)
      {
         return jarName + " build info not readable: " + e.getMessage();
      }
      return jarName + " not found on the class path";
   }

   private static Manifest readManifest(URL url) throws Exception
   {
      try (InputStream in = url.openStream())
      {
         return new Manifest(in);
      }
   }
}
