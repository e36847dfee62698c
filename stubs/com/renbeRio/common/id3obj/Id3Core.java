/*
 * Stand-in for the id3obj data holder of the maker's common library (jcommon.jar), which can't be
 * had: only the members this project calls.
 */
package com.renbeRio.common.id3obj;

public class Id3Core
{
   private String title;
   private String artist;
   private String genre;
   private String album;

   public Id3Core()
   {
   }

   public Id3Core(String title, String artist, String genre, String album)
   {
      this.title = title;
      this.artist = artist;
      this.genre = genre;
      this.album = album;
   }

   public String getTitle()
   {
      return title;
   }

   public void setTitle(String title)
   {
      this.title = title;
   }

   public String getArtist()
   {
      return artist;
   }

   public void setArtist(String artist)
   {
      this.artist = artist;
   }

   public String getGenre()
   {
      return genre;
   }

   public void setGenre(String genre)
   {
      this.genre = genre;
   }

   public String getAlbum()
   {
      return album;
   }

   public void setAlbum(String album)
   {
      this.album = album;
   }
}
