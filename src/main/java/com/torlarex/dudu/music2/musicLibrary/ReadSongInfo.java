/*
 * Builds the title, artist, album, duration and size of one audio file from up to three sources
 * tried in turn. The sources are jaudiotagger tags for mp3, flac and wav files, then the media
 * store row found through SystemSongLoader, then the file name. loadLocalPath is the only entry
 * point and fills a fresh instance that the private helpers mutate. It returns null when no title
 * results or any step throws. Tag strings pass through getEncoding and then decodeGb2312 before
 * they are kept.
 */
package com.torlarex.dudu.music2.musicLibrary;

import com.torlarex.dudu.music2.common.AppContext;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.musicLibrary.model.Song;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.flac.FlacFileReader;
import org.jaudiotagger.audio.generic.AudioFileReader;
import org.jaudiotagger.audio.mp3.MP3FileReader;
import org.jaudiotagger.audio.wav.WavFileReader;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class ReadSongInfo {
	
	/**
	 * The empty defaults let later steps tell unset fields apart with CommonUtil.isNull and the
	 * zero checks.
	 */
	private String title="";
	private String artist="";
	private String album="";
	private int duration=0;
	private long size=0;
	
	public long getSize() {
		return size;
	}
	public String getTitle() {
		return title;
	}
	public String getArtist() {
		return artist;
	}
	public String getAlbum() {
		return album;
	}
	public int getDuration() {
		return duration;
	}
	
	/**
	 * The order matters: tags first, then the media store only if the title is still empty, then
	 * the file name only if it is still empty. For other extensions no reader is made, so duration
	 * and size stay 0 unless the media store supplies them.
	 */
	public static ReadSongInfo loadLocalPath(String path) {
		
		ReadSongInfo info= null;
		try{
            info = new ReadSongInfo();
            File file = new File(path);

            AudioFileReader reader = ReadSongInfo.createRead(path);
            if(reader != null) {
                AudioFile f = reader.read(file);
                Tag tag = f.getTag();

                // A file without tags keeps empty fields for the fallbacks below.
                if(tag != null) {
                    info.title = tag.getFirst(FieldKey.TITLE);
                    // The string is re-encoded with the charset it round-trips in and then decoded
                    // as gb2312 where those bytes are valid gb2312. When getEncoding returns "" the
                    // call throws, and the whole result becomes null.
                    info.title=ReadSongInfo.decodeGb2312(info.title,ReadSongInfo.getEncoding(info.title));

                    info.artist = tag.getFirst(FieldKey.ARTIST);
                    info.artist=ReadSongInfo.decodeGb2312(info.artist,ReadSongInfo.getEncoding(info.artist));

                    info.album = tag.getFirst(FieldKey.ALBUM);
                    info.album=ReadSongInfo.decodeGb2312(info.album,ReadSongInfo.getEncoding(info.album));
                }

                // The track length in seconds becomes milliseconds, so 215 s gives 215000.
                info.duration = f.getAudioHeader().getTrackLength() * 1000;
                info.size=file.length();
            }

            putInfoWithSystem(info,file);
            putInfoWithFileName(info,file);

            // A title filled by no source makes the whole result null, even when other fields were
            // read.
            if(CommonUtil.isNull(info.title)){
                info=null;
            }

        }catch(Exception e){
			info=null;
		}

		return info;
	}
    /**
     * When a media store row is found its title is taken as is. Album, artist, size and duration
     * are copied only where the tags left them empty or not positive.
     */
    private static void putInfoWithSystem(ReadSongInfo info,File file){
        if(CommonUtil.isNull(info.title)){
            Song song=SystemSongLoader.getLocalSongInfo(AppContext.self().getApplication(),file.getAbsolutePath());
            if(song!=null){
                info.title = song.title;
                if(CommonUtil.isNull(info.album)){
                    info.album=song.albumName;
                }
                if(CommonUtil.isNull(info.artist)){
                    info.artist=song.artistName;
                }
                if(info.size<=0){
                    info.size=song.size;
                }
                if(info.duration<=0){
                    info.duration=(int)song.duration;
                }
            }
        }
    }
	 /**
	  * The fallback title is the whole file name without its extension. It is split only if the
	  * name holds at least two hyphen-separated parts.
	  */
	 private static void putInfoWithFileName(ReadSongInfo info,File file){
        if(CommonUtil.isNull(info.title)){
            String fileName=ReadSongInfo.getFileNameWithoutExt(file);
            info.title = fileName;
            // "Song-" splits to ["Song"], so its title stays "Song-". In "A - B - C" only A and B
            // are used.
            if(fileName.contains("-")&&fileName.split("\\s*-\\s*").length>=2) {
                // The preference defaults to true. "Song - Singer" then gives title "Song" and
                // artist "Singer", and false swaps them.
                boolean titleFirst=SharedPreUtil.getBoolean("SDATA_SCAN_FILENAME_TITLE_FRIST",true);
                if (titleFirst) {
                    info.artist = fileName.split("\\s*-\\s*")[1].trim();
                    info.title = fileName.split("\\s*-\\s*")[0].trim();
                } else {
                    info.artist = fileName.split("\\s*-\\s*")[0].trim();
                    info.title = fileName.split("\\s*-\\s*")[1].trim();
                }

            }
        }
    }
	
	 /**
	  * Picks a reader by case-insensitive extension. A null or empty path or any other extension
	  * gives null, and loadLocalPath then reads no tags.
	  */
	 private static AudioFileReader createRead(String path){
		 if(CommonUtil.isNull(path)){
			 return null;
		 }else if(path.toLowerCase().endsWith(".mp3")){
			return new MP3FileReader();
		 }else if(path.toLowerCase().endsWith(".flac")){
			return new FlacFileReader();
		 }else if(path.toLowerCase().endsWith(".wav")){
			return new WavFileReader();
		 }
		 
		 return null;
	 }	
	 
	 /**
	  * The text's bytes in the given charset read as gb2312, or the text as it is when those bytes
	  * are no valid gb2312.
	  */
	 private static String decodeGb2312(String text,String encoding) throws UnsupportedEncodingException{
		 String decoded=new String(text.getBytes(encoding),"gb2312");
		 return decoded.indexOf('\uFFFD')<0?decoded:text;
	 }

	 /**
	  * Cuts from the last dot, so "a.b.mp3" gives "a.b" and ".hidden" gives "". A name without a
	  * dot is returned whole.
	  */
	 private static String getFileNameWithoutExt(File file){
		 String name = file.getName();
		 if(name != null && name.length() > 0) {
	            int dot = name.lastIndexOf('.');
	            if(dot > -1 && dot < (name.length())) {
	                name = name.substring(0, dot);
	            }
	      }
	      return name;
	}
	/**
	 * Returns the first charset, in the order GB2312, ISO-8859-1, UTF-8, GBK, UTF-16, in which str
	 * survives an encode and decode unchanged, or "" if none does. Plain ASCII "Hello" gives
	 * "GB2312", and decodeGb2312 then returns it unchanged.
	 */
	private static String getEncoding(String str) {      

	    try {      
	        if (str.equals(new String(str.getBytes("GB2312"), "GB2312")) ) {      
	            return "GB2312";      
	        } 
	    } catch (Exception ignored) {      
	    }              
	    try {      
	    	 if (str.equals(new String(str.getBytes("ISO-8859-1"), "ISO-8859-1"))) {      
	             return "ISO-8859-1";      
	         } 
	    } catch (Exception ignored) {      
	    }
	    
	    try {
	    	if (str.equals(new String(str.getBytes("UTF-8"), "UTF-8"))  ) {      
		            return "UTF-8";      
		    } 
	    } catch (Exception ignored) {      
	    }
	    try {
	    	if (str.equals(new String(str.getBytes("GBK"), "GBK")) ) {      
	            return "GBK";      
	        } 
	    } catch (Exception ignored) {      
	    }
	    try {      
	        if (str.equals(new String(str.getBytes("UTF-16"), "UTF-16")) ) {      
	            return "UTF-16";      
	        } 
	    } catch (Exception ignored) {      
	    }
	    return "";      
	}
	 
	/**
	 * Size is left out of this text.
	 */
	@Override
	public String toString() {
		return "ReadSongInfo{" +
				"title='" + title + '\'' +
				", artist='" + artist + '\'' +
				", album='" + album + '\'' +
				", duration=" + duration +
				'}';
	}
}
